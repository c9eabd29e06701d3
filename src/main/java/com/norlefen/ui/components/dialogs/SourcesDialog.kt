/*
 * Shows a dialog that lists source URLs, where tapping a row dismisses the dialog and then opens
 * that URL with an ACTION_VIEW intent. Colors come from the optional palette swatch and fall back
 * to the theme's dialog colors. The single content color tints both the button and the dividers.
 * An empty list composes nothing at all.
 */
package com.norlefen.ui.components.dialogs

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.norlefen.R
import com.norlefen.model.Source
import com.norlefen.ui.components.WeirdFactsDivider
import com.norlefen.ui.theme.WeirdFactsTheme

/**
 * Pops up a [WeirdFactsAlertDialog] populated with a list of Sources.
 *
 * @param[sources] The list of [Source] to display.
 * @param[swatch] [Palette.Swatch] consisting of the colors to apply to the dialog.
 * @param[onDismissRequest] The callback to be executed when this dialog is requested to be closed.
 */
@Composable
fun SourcesDialog(
    sources: List<Source>,
    swatch: Palette.Swatch? = null,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    // The plural title is used only for two or more sources, so a single source gets the singular
    // string.
    val title: String = if (sources.size > 1) {
        context.getString(R.string.sources)
    } else {
        context.getString(R.string.source)
    }
    // Swatch colors are packed ARGB ints, so they are wrapped in Color; a null swatch selects the
    // theme colors.
    val contentColor = swatch?.bodyTextColor?.let { Color(it) } ?: WeirdFactsTheme.colors.dialogContent
    // With no sources, no dialog appears and onDismissRequest is not triggered by this function.
    if(sources.isNotEmpty()) {
        // Confirming and dismissing both run the same callback, so the button only closes the
        // dialog.
        WeirdFactsAlertDialog(
            dialogTitle = title,
            onConfirmation = onDismissRequest,
            buttonColor = contentColor,
            backgroundColor = swatch?.rgb?.let { Color(it) } ?: WeirdFactsTheme.colors.dialogBackground,
            onDismissRequest = onDismissRequest
        ) {
            Column {
                sources.forEachIndexed { index, source ->
                    val sourceIntent = Intent(Intent.ACTION_VIEW, Uri.parse(source.sourceUrl))
                    // The context is read here, in composable scope, because the clickable lambda
                    // cannot read composition locals.
                    val webContext = LocalContext.current

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The dialog is closed before the viewing activity is launched.
                                onDismissRequest()
                                ContextCompat.startActivity(webContext, sourceIntent, null)
                            }
                    ) {
                        // Long URLs are cut to two lines with an ellipsis.
                        Text(
                            text = source.sourceUrl,
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 8.dp,
                                end = 16.dp,
                                bottom = 8.dp
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.caption
                        )
                        // Dividers go only between rows, so three sources give two dividers.
                        if (index != sources.lastIndex) {
                            WeirdFactsDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = contentColor
                            )
                        }
                    }
                }
            }
        }
    }
}
