/*
 * A text layout callback that shrinks a tab label until it fits. Each overflowing layout scales
 * the font size by 0.95 and copies the new size to the shared tabTextSize, which recomposes the
 * readers of these states and lays them out again. A layout that fits sets the calculated flag.
 */
package com.norlefen.ui.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle

internal class TabTextSizeLayoutListener(
    private val textStyleState: MutableState<TextStyle>,
    private val textSizeCalculatedState: MutableState<Boolean>
) : (TextLayoutResult) -> Unit {
    override fun invoke(textLayoutResult: TextLayoutResult) {
        // For example, a 14.sp label that overflows becomes 13.3.sp, and if that still overflows
        // it becomes about 12.64.sp.
        if (textLayoutResult.hasVisualOverflow) {
            // Text overflowed, reduce size and try again
            textStyleState.value = textStyleState.value.copy(fontSize = textStyleState.value.fontSize * 0.95f)
            // update the size of text to all subscribers
            tabTextSize.value = textStyleState.value.fontSize
        } else {
            // The size that fits is kept; only the flag changes.
            textSizeCalculatedState.value = true
        }
    }
}
