/*
 * Lays a top app bar over scrolling content and slides the bar up out of view as the content
 * scrolls down, then back into view as it scrolls up. A nested scroll connection on the outer box
 * intercepts each scroll delta before the child scrolls, moves the bar's pixel offset between
 * minus its height and zero, and reports that movement as consumed. The same offset shrinks a
 * spacer above the content, so the content rises with the bar.
 */
package com.norlefen.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.norlefen.ui.theme.WeirdFactsTheme

@Composable
fun ScrollableTopAppBar(
    modifier: Modifier = Modifier,
    topAppBarHeight: Dp,
    hideTopAppBarEnabled: Boolean = true,
    scrollToTop: Boolean = true, // if true the top app bar is shown again
    topAppBar: @Composable () -> Unit,
    scrollableContent: @Composable () -> Unit,
) {
    // Vertical offset of the top app bar in pixels (0 = fully visible)
    var toolbarOffsetY by remember { mutableStateOf(0f) }

    var toolbarHeight by remember {mutableStateOf(topAppBarHeight)}

    // Keep track of the scroll state
    val scrollToTopState = remember(scrollToTop) {mutableStateOf(scrollToTop)}

    // This resets the bar to fully visible once per new scrollToTop value, then clears the flag so
    // that later recompositions keep the scrolled offset.
    if(scrollToTopState.value) {
        toolbarOffsetY = 0f
        toolbarHeight = topAppBarHeight
        scrollToTopState.value = false
    }

    if (!hideTopAppBarEnabled) {
        toolbarOffsetY = 0f
    }

    // The spacer height is the bar height plus the negative offset, so it shrinks to zero when the
    // bar is fully hidden.
    toolbarHeight = if (hideTopAppBarEnabled) {
        with(LocalDensity.current) { toolbarOffsetY.toDp() + topAppBarHeight }
    } else {
        topAppBarHeight
    }

    // This is the lowest allowed offset, in pixels: the bar may move up by at most its own height.
    val minimumToolbarOffset = -with(LocalDensity.current) { topAppBarHeight.toPx() }

    // Connection to intercept scroll events
    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            val previousOffsetY = toolbarOffsetY
            if (hideTopAppBarEnabled) {
                // For example, with a 56px bar, an offset of -50 and a delta of -30, the offset
                // clamps to -56, so -6 is consumed and the child scrolls -24.
                toolbarOffsetY = (available.y + toolbarOffsetY).coerceIn(minimumToolbarOffset, 0f)
            }
            // The spacer below already moves the content by the bar's change, so that part is
            // consumed and the child scrolls only by the rest of the delta.
            return Offset(0f, toolbarOffsetY - previousOffsetY)
        }
    }

    Box(
        modifier = modifier
            .background(WeirdFactsTheme.colors.background)
            .nestedScroll(nestedScrollConnection)
    ) {
        Box(
            modifier = Modifier
                .offset { IntOffset(x = 0, y = toolbarOffsetY.toInt()) }
        ) {
            topAppBar()
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(Modifier.height(toolbarHeight))
            scrollableContent()
        }
    }
}
