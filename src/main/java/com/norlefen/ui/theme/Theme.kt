package com.norlefen.ui.theme

/**
 * Stores 4 color palettes for the four possible app themes.
 */
enum class Theme(val colorPalette: WeirdFactsColors) {
    /**
     * Each theme is bound to exactly one fixed palette.
     */
    LIGHT(lightColorPalette),
    LIGHT_COLORED(lightColoredColorPalette),
    DARK(darkColorPalette),
    DARK_COLORED(darkColoredColorPalette);
}
