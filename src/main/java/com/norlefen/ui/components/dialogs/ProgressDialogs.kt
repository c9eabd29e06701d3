/*
 * Shows a loading spinner that fills the screen, with optional caller content above it, and a
 * dialog wrapping that spinner which the user cannot close. ProgressIndicator stacks the content,
 * a gap and the spinner in a column; ProgressDialog shows it with its default theme colours.
 */
package com.norlefen.ui.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.norlefen.ui.theme.WeirdFactsTheme

@Composable
fun ProgressIndicator(
    progressColor: Color = WeirdFactsTheme.colors.onBackground,
    backgroundColor: Color = WeirdFactsTheme.colors.background,
    content: @Composable () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
        // The 16dp gap is added even when content is empty, so the spinner area always starts 16dp
        // below the top.
        Spacer(modifier = Modifier.height(16.dp))
        // weight(1F) gives this box all height left after content and spacer, so the spinner
        // centres in that remainder rather than the whole screen.
        Box(
            modifier = Modifier
                .weight(1F)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = progressColor)
        }
    }
}

@Composable
fun ProgressDialog() {
    // With an empty dismiss callback and both dismiss flags off, the dialog stays until the caller
    // stops composing ProgressDialog.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
        content = {
            ProgressIndicator()
        },
    )
}
