/*
 * A constraint block that links a composable's bottom edge to its parent's bottom edge in a
 * ConstraintLayout.
 */
package com.norlefen.ui.tabs

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomNavLayoutConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
