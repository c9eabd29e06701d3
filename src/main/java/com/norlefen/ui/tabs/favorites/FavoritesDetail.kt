/*
 * Shows the favorite facts in a card scroller that opens at factId and keeps a sensible position
 * as favorites are removed. The view model's ordered id list is null until its first emission. The
 * scroller's favorite callback records an index, and the next list uses that index in place of
 * factId.
 */
package com.norlefen.ui.tabs.favorites

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlefen.ui.components.factsscroller.FactsCardsScroller

@Composable
fun FavoritesDetail(
    modifier: Modifier = Modifier,
    factId: Int,
    onBackClick: () -> Unit
) {
    BackHandler { onBackClick() }
    // Index of the fact whose favorite was removed, kept to restore the position.
    val pendingCurrentFactIndex = remember { mutableStateOf<Int?>(null) }
    val viewModel = hiltViewModel<FavoritesDetailViewModel>()
    val factsIdsOrder = viewModel.factsIdsOrder().value
    // Nothing is drawn while the list is still null.
    if (factsIdsOrder != null) {
        val currentFactIndex = remember(factsIdsOrder) {
            mutableStateOf(
                if (pendingCurrentFactIndex.value != null) {
                    pendingCurrentFactIndex.value.let {
                        // An index equal to the new size points past the end, as when the last
                        // card was unfavorited. With three ids and index 2, the list shrinks to
                        // two, so the index becomes 1.
                        if (it == factsIdsOrder.size) {
                            factsIdsOrder.size - 1
                        } else {
                            it!!
                        }
                    }
                } else {
                    // An id that is not in the list falls back to the first card.
                    factsIdsOrder.indexOf(factId).takeIf { it != -1 } ?: 0
                }
            )
        }

        if (factsIdsOrder.isEmpty()) {
            // Go back if user deleted last favorite.
            onBackClick()
        } else {
            val appState = viewModel.state(
                factsIdsOrder,
                currentFactIndex.value
            ) { index ->
                pendingCurrentFactIndex.value = index
            }

            appState.onTopBarBackClick = onBackClick

            FactsCardsScroller(modifier = modifier, state = appState)
        }
    }
}
