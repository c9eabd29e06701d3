package com.norlefen.ui.components

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.norlefen.ui.components.dialogs.ProgressDialog
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * Restricts the number of [LazyList] item column or row an end user can scroll within 1 scroll.
 * Useful when the [LazyList] contains big items, and the end can scroll more than 1 big item in 1 scroll.
 *
 * @param modifier The modifier associated with the [LazyList].
 * @param maximumItemsScrolled The maximum number of items scrolled.
 * @param dialogLifespan Time in ms, wait until the progress dialog to be shown closed.
 * @param forceScrollToPosition Pass true to this param if the first visible item is changing e.g. due the underlying list might be keep changing, thus to preserve the scroll position.
 * @param firstVisibleItemIndex The first visible item index.
 * @param firstVisibleItemOffset The first visible item scroll offset.
 * @param isVerticalScroll Is the [LazyList] is vertical or horizontal.
 * @param onScrollStop Lambda, when the scroll stops.
 * @param onVisibleItems Lambda, lists the visible items' indexes.
 * @param content The content of [LazyItemsScrollLimiter].
 */
@Composable
fun LazyItemsScrollLimiter(
    modifier: Modifier = Modifier,
    maximumItemsScrolled: Int = 3,
    dialogLifespan: Long = 1000L,
    forceScrollToPosition: Boolean = false,
    firstVisibleItemIndex: Int = 0,
    firstVisibleItemOffset: Int = 0,
    isVerticalScroll: Boolean = true,
    onScrollStop: (firstVisibleItemIndex: Int, firstVisibleItemOffset: Int) -> Unit = { _, _ -> },
    onVisibleItems: (visibleItems: List<Int>) -> Unit = {},
    content: @Composable (lazyState: LazyListState) -> Unit,
) {

    var showProgressDialog by remember { mutableStateOf(value = false) }
    // Restarts whenever the flag flips. After dialogLifespan ms it clears the flag, which hides
    // the dialog.
    LaunchedEffect(key1 = showProgressDialog) {
        delay(timeMillis = dialogLifespan)
        showProgressDialog = false
    }

    val lazyState: LazyListState = rememberLazyListState(
        initialFirstVisibleItemIndex = firstVisibleItemIndex,
        initialFirstVisibleItemScrollOffset = firstVisibleItemOffset
    )

    val layoutInfo by remember { derivedStateOf { lazyState.layoutInfo } }
    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    // Called on every recomposition, so the same visible indexes may be reported more than once.
    onVisibleItems(visibleItemsInfo.map { it.index })

    LaunchedEffect(key1 = firstVisibleItemIndex, key2 = firstVisibleItemOffset) {
        lazyState.scrollToItem(
            index = firstVisibleItemIndex,
            scrollOffset = firstVisibleItemOffset
        )
    }

    LaunchedEffect(key1 = forceScrollToPosition) {
        if (forceScrollToPosition) {
            // Reapplies the position when the flag turns true, even if the index and offset did
            // not change.
            lazyState.scrollToItem(
                index = firstVisibleItemIndex,
                scrollOffset = firstVisibleItemOffset
            )
        }
    }

    val currentIndex by remember { derivedStateOf { lazyState.firstVisibleItemIndex } }
    val currentOffset by remember { derivedStateOf { lazyState.firstVisibleItemScrollOffset } }
    val isScrolling by remember { derivedStateOf { lazyState.isScrollInProgress } }
    var firstStillItemIndex by remember { mutableStateOf(value = firstVisibleItemIndex) }

    if (isScrolling) {
        // abs() makes backward scrolls count too. Example: still at item 2, now at item 5 gives 3,
        // which meets the default limit of 3.
        val absoluteItemsCount = abs(currentIndex - firstStillItemIndex)

        if (absoluteItemsCount >= maximumItemsScrolled) {
            // While this stays true, the effect below keeps its key and so does not relaunch on
            // each recomposition.
            showProgressDialog = true

            // Interrupts the ongoing fling by running a no-op scroll that blocks user input
            LaunchedEffect(key1 = showProgressDialog) {
                lazyState.scroll(scrollPriority = MutatePriority.PreventUserInput) {
                    scrollBy(pixels = 0f)
                }
            }
        }
    } else {
        // Runs on every recomposition while idle, so onScrollStop can fire repeatedly with the
        // same position.
        onScrollStop(currentIndex, currentOffset)
        // The resting index becomes the baseline the next scroll is measured from.
        firstStillItemIndex = currentIndex
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val scrollDelta = if (isVerticalScroll) available.y else available.x

                // A tiny delta means a new gesture is starting from rest
                if (abs(scrollDelta) < 10f) {
                    // currentIndex is read at call time, so the baseline follows the list even
                    // though this object is remembered once.
                    firstStillItemIndex = currentIndex
                }

                // Consumes nothing, so the list still receives the full scroll.
                return Offset.Zero
            }
        }
    }

    if (showProgressDialog) {
        ProgressDialog()
    }

    Box(
        modifier = modifier.nestedScroll(connection = nestedScrollConnection),
        contentAlignment = Alignment.TopStart,
        content = { content(lazyState) }
    )

}
