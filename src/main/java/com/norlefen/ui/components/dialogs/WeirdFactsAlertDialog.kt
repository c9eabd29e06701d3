/*
 * Builds a Material AlertDialog from the theme's dialog colours, the given labels and the
 * callbacks. The confirm button always calls onConfirmation. A back press or a tap outside goes to
 * onDismissRequest instead, and either one can be turned off through the two dismissOn flags.
 */
package com.norlefen.ui.components.dialogs

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.norlefen.ui.theme.WeirdFactsTheme

/**
 * Alert dialog in the theme's dialog colours. The dismiss button is shown only with an
 * [onCancellation] action.
 */
@Composable
fun WeirdFactsAlertDialog(
    dialogTitle: String,
    onDismissRequest: () -> Unit,
    confirmButtonText: String = stringResource(android.R.string.ok),
    dismissButtonText: String = stringResource(android.R.string.cancel),
    onConfirmation: () -> Unit,
    onCancellation: (() -> Unit)? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    buttonColor: Color = WeirdFactsTheme.colors.dialogContent,
    backgroundColor: Color = WeirdFactsTheme.colors.dialogBackground,
    dialogText: @Composable () -> Unit
) {
    // buttonColor is used both for the button labels and as contentColor, so the title and the
    // text inherit it unless they set their own colour.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirmation) { Text(confirmButtonText, color = buttonColor) }
        },
        dismissButton = onCancellation?.let { onCancel ->
            { TextButton(onClick = onCancel) { Text(dismissButtonText, color = buttonColor) } }
        },
        title = { Text(dialogTitle) },
        text = dialogText,
        backgroundColor = backgroundColor,
        contentColor = buttonColor,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    )
}
