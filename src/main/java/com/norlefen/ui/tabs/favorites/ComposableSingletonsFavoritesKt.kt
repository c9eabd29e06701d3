/*
 * Holds reusable composable lambdas for the favorites screen. Two add vertical spacing to lazy
 * list items, at 4 dp and 8 dp. The third renders one FavoriteFactItem with a fixed fact.
 */
package com.norlefen.ui.tabs.favorites

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norlefen.model.Category
import com.norlefen.model.Fact

internal object `ComposableSingletons$FavoritesKt` {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(4.dp))
    }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * The fact has id -1 and text "Lorem ipsum test" in the Astronomy category. Its callbacks do
     * nothing, and the second one returns null.
     */
    internal val lambda_3: @Composable () -> Unit = {
        FavoriteFactItem(
            fact = Fact(
                id = -1,
                fact = "Lorem ipsum test",
                category = Category(id = "Astronomy"),
            ),
            {},
            { null },
        )
    }
}
