/*
 * Defines the raw colors and the four WeirdFactsColors palettes that the Theme enum attaches to
 * LIGHT, LIGHT_COLORED, DARK and DARK_COLORED. The two colored palettes draw on the brown shades
 * plus Yellow, and the plain ones on white, grey, black and teal. Each palette also carries its
 * own theme string and isDark flag.
 */
package com.norlefen.ui.theme

import androidx.compose.ui.graphics.Color

val Black = Color(0xFF000000)

val DarkGrey = Color(0xFF262626)
val DarkWhite = Color(0xFFFCFCFC)
val White = Color(0xFFFFFFFF)
val IGLikeRed = Color(0xFFFF3040)
val Yellow = Color(0xFFFDD835)
val DarkTeal = Color(0xFF00C1B2)
val Teal = Color(0xFF00CCBC)

val Brown0 = Color(0xFFF2F0E0)
val Brown1 = Color(0xFFFEDDBD)
val Brown2 = Color(0xFFFFB869)
val Brown3 = Color(0xFFAD7F4D)
val Brown4 = Color(0xFFB28F5A)
val Brown5 = Color(0xFF885200) // darkest

/**
 * statusBarDarkIcons is true in both light palettes and false in both dark ones, matching their
 * light or dark backgrounds.
 */
val lightColorPalette = WeirdFactsColors(
    primary = White,
    primaryVariant = DarkWhite,
    secondary = Teal,
    background = DarkWhite,
    surface = White,
    onPrimary = Black,
    onSecondary = White,
    onBackground = Black,
    onSurface = DarkGrey,
    statusBarDarkIcons = true,
    bottomNavSelectedIconBackground = Teal.copy(alpha = 0.2f),
    textSelectedHandleColor = Teal,
    textSelectedBackgroundColor = Teal.copy(alpha = 0.4f),
    theme = "light",
    isDark = false
)

/**
 * isColored is passed only to the two brown palettes; the other two leave it to the
 * WeirdFactsColors constructor.
 */
val lightColoredColorPalette = WeirdFactsColors(
    primary = Brown2,
    primaryVariant = Brown3,
    secondary = Brown4,
    background = Brown0,
    surface = Brown1,
    onPrimary = Black,
    onSecondary = White,
    onBackground = Brown5,
    onSurface = Brown5,
    statusBarDarkIcons = true,
    bottomNavSelectedIconBackground = Brown1,
    textSelectedHandleColor = Brown5,
    textSelectedBackgroundColor = Brown3.copy(alpha = 0.4f),
    theme = "light_colored",
    isColored = true,
    isDark = false
)

/**
 * The highlight colors reuse DarkTeal at 0.3 and 0.4 alpha over the black and dark grey surfaces.
 */
val darkColorPalette = WeirdFactsColors(
    primary = DarkGrey,
    primaryVariant = Black,
    secondary = DarkTeal,
    background = Black,
    surface = DarkGrey,
    onPrimary = White,
    onSecondary = Black,
    onBackground = DarkWhite,
    onSurface = DarkWhite,
    statusBarDarkIcons = false,
    bottomNavSelectedIconBackground = DarkTeal.copy(alpha = 0.3f),
    textSelectedHandleColor = DarkTeal,
    textSelectedBackgroundColor = DarkTeal.copy(alpha = 0.4f),
    theme = "dark",
    isDark = true
)

val darkColoredColorPalette = WeirdFactsColors(
    primary = Brown5,
    primaryVariant = Black,
    secondary = Yellow,
    background = Black,
    surface = DarkGrey,
    onPrimary = Brown0,
    onSecondary = Black,
    onBackground = Brown1,
    onSurface = Brown0,
    statusBarDarkIcons = false,
    bottomNavSelectedIconBackground = Brown3,
    textSelectedHandleColor = Yellow,
    textSelectedBackgroundColor = Yellow.copy(alpha = 0.4f),
    theme = "dark_colored",
    isColored = true,
    isDark = true
)
