/*
 * Converts the node's measured pixel height to Dp with the given density and stores it in shared
 * state on each positioning callback; at density 2.0, 112 px becomes 56 dp.
 */
package com.norlefen.ui.components.factsscroller

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class TopAppBarHeightMeasurer(private val density: Density, private val topAppBarHeight: MutableState<Dp>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        topAppBarHeight.value = with(density) { ((coordinates.size.height).toDp()) }
    }
}
