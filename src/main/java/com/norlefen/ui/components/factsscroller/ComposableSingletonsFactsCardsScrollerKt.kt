/*
 * Keeps one lambda that draws a 32 dp spacer as a lazy list item; since it is a field of an
 * object, every reference gets the same instance.
 */
package com.norlefen.ui.components.factsscroller

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$FactsCardsScrollerKt` {
    // Bottom spacer item of the facts list
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(32.dp))
    }
}
