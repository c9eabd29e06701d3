/*
 * Builds and holds the facts-scroller state for a single category. setCategoryId stores the id,
 * and the state composable then reacts to each showAds value by loading the category's fact id
 * order, its saved position and its name into the shared _state. The scroller reports fetches
 * through onVisibleItemsFetched, which restores the saved position once. It also saves positions
 * back under the same category id. The id must be set before the effect runs, or nothing loads.
 */
package com.norlefen.ui.tabs.categories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.norlefen.data.local.facts.FactPosition
import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.data.repository.facts.FactsRepositoryInterface
import com.norlefen.model.Category
import com.norlefen.ui.components.factsscroller.FactsCardsScrollerAppState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CategoryDetailViewModel @Inject constructor(
    private val appRepository: AppRepositoryInterface,
    private val factsRepository: FactsRepositoryInterface,
) : ViewModel() {
    private lateinit var factsIdsOrder: List<Int>

    /**
     * onVisibleItemsFetched checks isInitialized because the scroller can report a fetch before
     * the effect has loaded this.
     */
    private lateinit var firstFactPosition: FactPosition

    /**
     * Becomes true once and stays true, so the saved position is applied only once per ViewModel.
     */
    private var hasPositionBeenRestored = false

    /**
     * The effect is keyed only on showAds, so changing this id later does not reload by itself.
     */
    private var categoryId = mutableStateOf<String?>(null)

    /**
     * saveCurrentFactPosition reads categoryId only when it is invoked, so setCategoryId must have been
     * called by then or the !! throws.
     */
    private var _state = mutableStateOf(
        FactsCardsScrollerAppState(
            isStateReady = false,
            showProgressIndicator = true,
            factsRepository = factsRepository,
            saveCurrentFactPosition = { factPosition ->
                factsRepository.setFactCategoryPosition(
                    category = Category(id = categoryId.value!!),
                    factPosition = factPosition,
                )
            },
            onVisibleItemsFetched = this::onVisibleItemsFetched,
        )
    )

    fun setCategoryId(categoryId: String) {
        this.categoryId.value = categoryId
    }

    val state: @Composable () -> FactsCardsScrollerAppState = {
        val appState = _state

        val showAds = appRepository.showAds().collectAsState(initial = false).value

        LaunchedEffect(showAds) {
            // With no id yet, the effect exits and only runs again when showAds changes.
            if (categoryId.value == null) {
                return@LaunchedEffect
            }

            // getOrNull()!! throws when the repository returns a failed result.
            factsIdsOrder =
                factsRepository.getCategoryIdsOrder(Category(id = categoryId.value!!))
                    .getOrNull()!!
            val categoryIdsCount = factsIdsOrder.size
            firstFactPosition =
                factsRepository.getFactCategoryPosition(Category(id = categoryId.value!!))

            val category = factsRepository.getCategory(categoryId.value!!).getOrNull()!!

            // Before the state is ready, only the saved index is used and the offset is 0. For
            // example, a saved position of (12, 40) becomes (12, 0) here, and the full (12, 40) is
            // applied later in onVisibleItemsFetched.
            appState.value = appState.value.copy(
                totalFacts = categoryIdsCount,
                factsIdsOrderList = factsIdsOrder,
                factPosition = FactPosition(
                    factIndex = firstFactPosition.factIndex,
                    factOffset = if (!appState.value.isStateReady) 0 else firstFactPosition.factOffset,
                    isLastItem = firstFactPosition.isLastItem
                ),
                topAppBarTitle = category.name,
                showAds = showAds,
            )
        }

        appState.value
    }

    // Restores the stored position once, after the first completed fetch.
    private fun onVisibleItemsFetched(fetchCompleted: Boolean) {
        // Until the saved position is loaded and a fetch completes, isStateReady is kept
        // false. Once restored, later fetches leave the state untouched.
        if (!this::firstFactPosition.isInitialized || !fetchCompleted || hasPositionBeenRestored) {
            if (!hasPositionBeenRestored) {
                _state.value = _state.value.copy(
                    isStateReady = false,
                )
            }
            return
        }

        // This is set before the state is updated, so any later callbacks take the early return.
        hasPositionBeenRestored = true

        _state.value = _state.value.copy(
            showProgressIndicator = false,
            isStateReady = true,
            factPosition = firstFactPosition
        )
    }
}
