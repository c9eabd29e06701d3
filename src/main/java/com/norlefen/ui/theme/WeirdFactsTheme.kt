/*
 * Makes the active WeirdFactsColors available to composables through a composition local and
 * applies the matching Material colors. WeirdFactsTheme provides the palette, the object reads it,
 * and the previewer wraps content in the light theme.
 */
package com.norlefen.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.norlefen.R

object WeirdFactsTheme {
    val colors: WeirdFactsColors
        @Composable get() = LocalWeirdFactsColors.current
}

/**
 * Reading this outside a WeirdFactsTheme fails with an error. Theme changes still reach readers,
 * because the provided instance stays the same and its state is updated in place.
 */
val LocalWeirdFactsColors = staticCompositionLocalOf<WeirdFactsColors> {
    error("No WeirdFactsColors provided")
}

val fontPacifico = FontFamily(Font(R.font.pacifico_regular))

/**
 * Provides the colors of [theme]. One remembered instance is updated in place, so a theme change
 * recomposes only the readers of the colors that differ.
 */
@Composable
fun WeirdFactsTheme(theme: Theme, content: @Composable () -> Unit) {
    val palette = theme.colorPalette
    // Copying once keeps update from changing the theme's own palette.
    val colors = remember { palette.copy() }
    // Runs on every recomposition, and only the values that differ invalidate their readers.
    colors.update(palette)
    // lightColors always marks itself light, so isLight is reset from the palette's isDark.
    val materialColors = lightColors(
        primary = palette.primary, primaryVariant = palette.primaryVariant,
        secondary = palette.secondary, secondaryVariant = palette.secondaryVariant,
        background = palette.background, surface = palette.surface,
        onPrimary = palette.onPrimary, onSecondary = palette.onSecondary,
        onBackground = palette.onBackground, onSurface = palette.onSurface,
    ).copy(isLight = !palette.isDark)
    CompositionLocalProvider(LocalWeirdFactsColors provides colors) {
        MaterialTheme(colors = materialColors, shapes = shapes, content = content)
    }
}

@Composable
fun WeirdFactsPreviewer(content: @Composable () -> Unit) {
    WeirdFactsTheme(Theme.LIGHT, content)
}
