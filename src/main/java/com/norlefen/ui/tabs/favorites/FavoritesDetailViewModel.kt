/*
 * Supplies the favorites detail screen with the ordered favorite ids and the state for its card
 * scroller, both as composable lambdas that must be called during composition. The state starts
 * not ready and shows a progress indicator. A LaunchedEffect then fills in the list, position,
 * title and callbacks, and the first successful visible-items fetch marks it ready.
 */
package com.norlefen.ui.tabs.favorites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import com.norlefen.R
import com.norlefen.data.local.facts.FactPosition
import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.data.repository.facts.FactsRepositoryInterface
import com.norlefen.ui.components.factsscroller.FactsCardsScrollerAppState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt injects both repositories, which are used only inside the composable lambdas.
 */
@HiltViewModel
class FavoritesDetailViewModel @Inject constructor(
    private val appRepository: AppRepositoryInterface,
    private val factsRepository: FactsRepositoryInterface
) : ViewModel() {

    /**
     * Collects the repository's favorite id order as Compose state. The value stays null until the
     * flow emits, and FavoritesDetail draws nothing until then.
     */
    val factsIdsOrder: @Composable () -> State<List<Int>?> = {
        factsRepository.getFavoriteFactsIdsOrder().collectAsState(initial = null)
    }

    /**
     * Builds the scroller state for a list and a starting index. onFavoriteClick is handed to the
     * state unchanged, so the screen learns which index was unfavorited.
     */
    val state: @Composable (
        factsIdsOrder: List<Int>,
        factIndex: Int,
        onFavoriteClick: (index: Int) -> Unit
    ) -> FactsCardsScrollerAppState = { factsIdsOrder, factIndex, onFavoriteClick ->
        val tabName = stringResource(R.string.favorites)

        val state = remember(factsIdsOrder, factIndex) {
            // Keyed on the list and index, so a new list or index starts again from a fresh
            // not-ready state before the effect below fills it.
            mutableStateOf(
                FactsCardsScrollerAppState(
                    false,
                    showProgressIndicator = true,
                    factsRepository = factsRepository
                )
            )
        }

        val onVisibleItemsFetch: (fetched: Boolean) -> Unit = { fetched ->
            if (fetched) {
                // A successful fetch marks the state ready and clears showProgressIndicator; a
                // false report leaves it unchanged.
                state.value = state.value.copy(
                    true,
                    showProgressIndicator = false
                )
            }
        }

        // Only used as a key so the state is rebuilt when the ads setting changes.
        val showAds = appRepository.showAds().collectAsState(initial = false).value

        LaunchedEffect(factsIdsOrder, factIndex, showAds) {
            // Reruns when the list, index or ads setting changes, replacing the state with a
            // not-ready copy holding the whole list; the list position goes into FactPosition.factIndex.
            state.value = state.value.copy(
                false,
                totalFacts = factsIdsOrder.size,
                factsIdsOrderList = factsIdsOrder,
                factPosition = FactPosition(
                    factIndex = factIndex,
                    factOffset = 0,
                    isLastItem = false
                ),
                showProgressIndicator = true,
                factsRepository = factsRepository,
                topAppBarTitle = tabName,
                showAds = true,
                onVisibleItemsFetched = onVisibleItemsFetch,
                onFavoriteClick = onFavoriteClick
            )
        }
        state.value
    }
}
