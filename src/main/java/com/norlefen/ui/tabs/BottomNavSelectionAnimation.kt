/*
 * A suspend lambda object that animates selectionFraction to target with animSpec.
 */
package com.norlefen.ui.tabs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope

internal class BottomNavSelectionAnimation(
    private val selectionFraction: Animatable<Float, AnimationVector1D>,
    private val target: Float,
    private val animSpec: AnimationSpec<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This suspends until the animation finishes. A newer animateTo on the same Animatable
        // cancels it.
        selectionFraction.animateTo(target, animSpec)
    }
}
