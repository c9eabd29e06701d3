/*
 * Renders the fact title top bar as a composable function object. While it is laid out, it records
 * the bar's height into shared state. It also shows the 1-based position of the first visible list
 * item, taken from the scroll state.
 */
package com.norlefen.ui.components.factsscroller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.norlefen.ui.components.FactTitleTopAppBar

class TopAppBarContent(
    private val topAppBarHeight: MutableState<Dp>,
    private val density: Density,
    private val state: FactsCardsScrollerAppState,
    private val lazyListState: LazyListState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        // Keyed on the height state and density, so the same positioning callback is reused across
        // recompositions until one of them changes.
        val modifier = Modifier.onGloballyPositioned(
            remember(topAppBarHeight, density) { TopAppBarHeightMeasurer(density, topAppBarHeight) }
        )
        // derivedStateOf triggers recomposition only when the computed position changes, not on
        // every scroll offset; for example, first visible index 0 shows as fact 1.
        val currentFact = remember { derivedStateOf(FirstVisibleIndexProvider(lazyListState)) }

        FactTitleTopAppBar(
            modifier = modifier,
            title = state.topAppBarTitle,
            totalFacts = state.totalFacts,
            factIndex = currentFact.value,
            isLastItem = state.isLastItemVisible.value,
            onBackClick = state.onTopBarBackClick,
        )
    }
}
