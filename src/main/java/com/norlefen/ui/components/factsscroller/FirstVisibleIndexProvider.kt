package com.norlefen.ui.components.factsscroller

import androidx.compose.foundation.lazy.LazyListState

/**
 * Passed to derivedStateOf, so readers recompose only when this index changes.
 */
class FirstVisibleIndexProvider(private val lazyListState: LazyListState) : () -> Int {
    // 1-based position of the first visible fact
    override fun invoke() = lazyListState.firstVisibleItemIndex + 1
}
