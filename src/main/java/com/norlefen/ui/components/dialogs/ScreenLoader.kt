/*
 * Shows the screen's content once isScreenReady is true, and otherwise a ProgressIndicator that is
 * given beforeScreenReadyContent.
 */
package com.norlefen.ui.components.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ScreenLoader(
    modifier: Modifier = Modifier,
    isScreenReady: Boolean,
    beforeScreenReadyContent: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    if (isScreenReady) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    } else {
        // The caller's modifier is not passed here, so it only affects the ready state's Box.
        ProgressIndicator(
            content = beforeScreenReadyContent
        )
    }
}
