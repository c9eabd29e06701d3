/*
 * Keeps the home tab's facts scroller state and the enjoying-app dialog flag for composition. The
 * factsCardsState lambda loads the fact id order and the saved home position whenever showAds
 * changes. The scroller's callback onVisibleItemsFetched then restores that position, offset
 * included, on the first completed fetch and marks the state ready. Until both have happened the
 * state stays not ready, with the progress indicator on.
 */
package com.norlefen.ui.tabs.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import com.norlefen.R
import com.norlefen.data.local.facts.FactPosition
import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.data.repository.facts.FactsRepositoryInterface
import com.norlefen.ui.components.factsscroller.FactsCacheList
import com.norlefen.ui.components.factsscroller.FactsCardsScrollerAppState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Stores the [FactsCardsScrollerAppState] of the home tab.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val appRepository: AppRepositoryInterface,
    private val factsRepository: FactsRepositoryInterface
) : ViewModel() {
    /**
     * A composable lambda, so collectAsState runs inside composition; it yields false until the
     * repository flow emits.
     */
    val showIsEnjoyingAppDialog: @Composable () -> State<Boolean> = {
        appRepository.showIsEnjoyingAppDialog().collectAsState(false)
    }

    fun setEnjoyingAppDialogToShown() = appRepository.setEnjoyingAppDialogToShown()

    /**
     * Reading _factsCardsState.value here makes callers recompose whenever the effect or
     * onVisibleItemsFetched replaces the state. The lambda can refer to properties declared below
     * because it only runs after construction.
     */
    val factsCardsState: @Composable () -> FactsCardsScrollerAppState = {
        val topAppBarTitle = stringResource(R.string.app_name_all_builds)
        val showAds = appRepository.showAds().collectAsState(false).value

        //I am fetching the fact id list and current fact position every time showAds changes.
        LaunchedEffect(showAds) {
            //List of fact ids in order of appearance
            val factsOrder = factsRepository.getFactsIdsOrder()

            //number of facts (ids)
            val numOfFacts = factsOrder.size

            //current fact position
            val factHomePosition = factsRepository.getFactHomePosition()
            // Kept so onVisibleItemsFetched can apply the full saved position, offset included,
            // once the visible items are fetched.
            firstFactPosition = factHomePosition
            // Example: a saved index of 12 with offset 340 gives factPosition (12, 0) on the first
            // load while the state is not ready, and onVisibleItemsFetched later applies (12,
            // 340). After a showAds change with the state ready, the offset is kept.
            _factsCardsState.value = _factsCardsState.value.copy(
                    factsIdsOrderList = factsOrder,
                    totalFacts = numOfFacts,
                    factPosition = FactPosition(
                            factHomePosition.factIndex,
                            // the saved offset is only kept once the state is ready
                            if (_factsCardsState.value.isStateReady) factHomePosition.factOffset else 0,
                            factHomePosition.isLastItem
                    ),
                    topAppBarTitle = topAppBarTitle,
                    showAds = showAds
            )
        }
        _factsCardsState.value
    }

    private lateinit var firstFactPosition: FactPosition
    /**
     * Set once, so later fetches can no longer reset isStateReady or reapply the first position.
     */
    private var hasPositionBeenRestored = false
    private val factsCacheList = FactsCacheList()
    private val _factsCardsState = mutableStateOf(
            FactsCardsScrollerAppState(
                    isStateReady = false,
                    showProgressIndicator = true,
                    factsRepository = factsRepository,
                    saveCurrentFactPosition = factsRepository::setFactHomePosition,
                    onVisibleItemsFetched = this::onVisibleItemsFetched,
                    factsCacheList = factsCacheList
            )
    )

    private fun onVisibleItemsFetched(fetchCompleted: Boolean) {
        // Without a loaded position or a completed fetch, the state is marked not ready, but only
        // before the first restore.
        if (!::firstFactPosition.isInitialized || !fetchCompleted) {
            if (!hasPositionBeenRestored) {
                _factsCardsState.value = _factsCardsState.value.copy(isStateReady = false)
            }
            return
        }
        if (!hasPositionBeenRestored) {
            hasPositionBeenRestored = true
            _factsCardsState.value = _factsCardsState.value.copy(
                    isStateReady = true,
                    factPosition = firstFactPosition,
                    showProgressIndicator = false
            )
        }
    }
}
