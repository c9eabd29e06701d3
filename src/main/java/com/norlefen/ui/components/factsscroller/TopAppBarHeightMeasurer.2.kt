package com.norlefen.ui.components.factsscroller

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Measures the height (in Dp) of a composable and updates a state variable when measured
 */
class TopAppBarHeightMeasurer(private val localDensity: Density, private val topAppBarHeight: MutableState<Dp>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // Converts the pixel height with the current density, e.g. 168 px at density 2.0 gives 84
        // dp. Runs on every layout callback.
        topAppBarHeight.value = with(receiver = localDensity) { layoutCoordinates.size.height.toDp() }
    }
}
