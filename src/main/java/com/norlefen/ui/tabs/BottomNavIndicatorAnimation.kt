/*
 * A suspend lambda object that moves the indicator's Animatable index to targetIndex with
 * animSpec. The call suspends until the animation finishes.
 */
package com.norlefen.ui.tabs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope

internal class BottomNavIndicatorAnimation(
    private val indicatorIndex: Animatable<Float, AnimationVector1D>,
    private val targetIndex: Float,
    private val animSpec: AnimationSpec<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Another animateTo on the same Animatable cancels this one, so the latest target wins.
        indicatorIndex.animateTo(targetIndex, animSpec)
    }
}
