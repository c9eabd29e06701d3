/*
 * Opens the sources dialog for one card: each call marks the given index as shown and publishes
 * that card's swatch, which may be null, for the dialog to use.
 */
package com.norlefen.ui.components.factsscroller

import androidx.compose.runtime.MutableState
import androidx.palette.graphics.Palette

class SourcesDialogOpener(
    private val showSourcesDialog: MutableState<Pair<Int, Boolean>>,
    private val colorSwatch: Palette.Swatch?,
    private val sourcesColorSwatch: MutableState<Palette.Swatch?>,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        showSourcesDialog.value = index to true
        sourcesColorSwatch.value = colorSwatch
    }
}
