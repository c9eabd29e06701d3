/*
 * Material shapes: small is fully rounded through 50 percent corners, medium has 20dp corners and
 * large is square.
 */
package com.norlefen.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val shapes = Shapes(
        small = RoundedCornerShape(50),
        medium = RoundedCornerShape(20.dp),
        large = RoundedCornerShape(0.dp)
)
