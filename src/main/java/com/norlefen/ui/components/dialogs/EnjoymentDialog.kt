/*
 * Runs a short feedback flow of at most two dialogs: first a question about enjoying the app, then
 * either a rate prompt or a not-enjoying message. Three remembered visibility flags drive it. Each
 * button callback clears the current flag and may set the next one, and recomposition then renders
 * whichever dialog the if/else-if chain picks. The second dialog reports back through the caller's
 * onDismissRequest, passing true only when the rate prompt is confirmed.
 */
package com.norlefen.ui.components.dialogs

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.norlefen.R

/**
 * The flow restarts at the enjoying question whenever this call enters composition, because
 * remember keeps the flags only while the call stays in composition.
 */
@Composable
fun EnjoymentDialog(onDismissRequest: (showRateApp: Boolean) -> Unit) {
    val context = LocalContext.current
    // Every string is resolved up front because stringResource is composable and cannot be called
    // from the click lambdas below. The rate confirmation's toast uses thankYouText captured this
    // way.
    val thankYouText = stringResource(id = R.string.thank_you)

    val enjoyingAppDialogTitle = stringResource(id = R.string.enjoying_app_dialog_title)
    val enjoyingAppDialogDescription = stringResource(id = R.string.enjoying_app_dialog_description)
    val enjoyingAppDialogPositiveButton = stringResource(id = R.string.enjoying_app_dialog_positive_button)
    val enjoyingAppDialogNegativeButton = stringResource(id = R.string.enjoying_app_dialog_negative_button)

    val notEnjoyingAppDialogTitle = stringResource(id = R.string.not_enjoying_app_dialog_title)
    val notEnjoyingAppDialogDescription = stringResource(id = R.string.not_enjoying_app_dialog_description)

    val rateAppDialogTitle = stringResource(id = R.string.rate_app_dialog_title)
    val rateAppDialogDescription = stringResource(id = R.string.rate_app_dialog_description)
    val rateAppDialogPositiveButton = stringResource(id = R.string.rate_app_dialog_positive_button)
    val rateAppDialogNegativeButton = stringResource(id = R.string.rate_app_dialog_negative_button)

    // Starts true, so the first composition shows the opening question. Transitions only move from
    // this flag to one of the other two, or to none, so at most one flag is ever true.
    var isEnjoyingAppDialogVisible by remember { mutableStateOf(true) }
    var isRateAppDialogVisible by remember { mutableStateOf(false) }
    var isNotEnjoyingAppDialogVisible by remember { mutableStateOf(false) }

    // The else-if chain renders a single dialog at a time. This one passes false for
    // dismissOnBackPress and dismissOnClickOutside, and its two buttons choose the next step:
    // confirm leads to the rate prompt, cancel to the not-enjoying message.
    if (isEnjoyingAppDialogVisible) {
        WeirdFactsAlertDialog(
            dialogTitle = enjoyingAppDialogTitle,
            onDismissRequest = {
                isEnjoyingAppDialogVisible = false
            },
            confirmButtonText = enjoyingAppDialogPositiveButton,
            dismissButtonText = enjoyingAppDialogNegativeButton,
            onConfirmation = {
                isEnjoyingAppDialogVisible = false
                isRateAppDialogVisible = true
            },
            onCancellation = {
                isEnjoyingAppDialogVisible = false
                isNotEnjoyingAppDialogVisible = true
            },
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            dialogText = {
                Text(
                    text = enjoyingAppDialogDescription,
                    modifier = Modifier.padding(vertical = 0.dp, horizontal = 16.dp)
                )
            }
        )
    } else if (isNotEnjoyingAppDialogVisible) {
        // Dismissing and confirming both end the flow with false. No onCancellation or button
        // texts are passed, so WeirdFactsAlertDialog's own defaults apply to those.
        WeirdFactsAlertDialog(
            dialogTitle = notEnjoyingAppDialogTitle,
            onDismissRequest = {
                isNotEnjoyingAppDialogVisible = false
                onDismissRequest(false)
            },
            onConfirmation = {
                isNotEnjoyingAppDialogVisible = false
                onDismissRequest(false)
            },
            dialogText = {
                Text(
                    text = notEnjoyingAppDialogDescription,
                    modifier = Modifier.padding(vertical = 0.dp, horizontal = 16.dp)
                )
            }
        )
    } else if (isRateAppDialogVisible) {
        // Confirming hides the dialog, shows a short thank-you toast and reports true to the
        // caller before launching an ACTION_VIEW intent for the app's store page. Declining or
        // dismissing reports false without opening anything.
        WeirdFactsAlertDialog(
            dialogTitle = rateAppDialogTitle,
            onDismissRequest = {
                isRateAppDialogVisible = false
                onDismissRequest(false)
            },
            confirmButtonText = rateAppDialogPositiveButton,
            dismissButtonText = rateAppDialogNegativeButton,
            onConfirmation = {
                isRateAppDialogVisible = false
                Toast.makeText(context, thankYouText, Toast.LENGTH_SHORT).show()
                onDismissRequest(true)
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norlefen")
                )
                ContextCompat.startActivity(context, intent, null)
            },
            onCancellation = {
                isRateAppDialogVisible = false
                onDismissRequest(false)
            },
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            dialogText = {
                Text(
                    text = rateAppDialogDescription,
                    modifier = Modifier.padding(vertical = 0.dp, horizontal = 16.dp)
                )
            }
        )
    }
}
