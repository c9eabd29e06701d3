package com.norlefen.ui.theme

import androidx.compose.runtime.Composable

object WeirdFactsTheme {
    val colors: WeirdFactsColors
        /**
         * The getter is composable because CompositionLocal.current can be read only during
         * composition.
         */
        @Composable get() = LocalWeirdFactsColors.current
}
