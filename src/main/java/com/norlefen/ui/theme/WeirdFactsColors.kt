/*
 * Holds the app's color palette, plus status bar, theme name, colored and dark flags, in Compose
 * snapshot state, so composables that read a value recompose when it changes. Constructor defaults
 * derive many colors from a few required ones. Since every setter is private, update is the only
 * way to change an existing palette: it copies all values from another palette in place. copy
 * builds a separate instance; the theme composable remembers one such copy and calls update on it
 * each time it recomposes.
 */
package com.norlefen.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Defaults chain in parameter order: secondaryVariant falls back to secondary, which falls back to
 * primary, so passing only primary fills all four. bottomNavUnselectedIcon defaults to onPrimary
 * at 0.7 alpha, so an opaque white onPrimary gives white at 70% opacity. A Kotlin default may
 * refer only to earlier parameters, so reordering parameters can stop these defaults from
 * compiling.
 */
class WeirdFactsColors(
    primary: Color,
    primaryVariant: Color = primary,
    secondary: Color = primary,
    secondaryVariant: Color = secondary,
    background: Color,
    surface: Color,
    onPrimary: Color,
    onSecondary: Color = onPrimary,
    onBackground: Color,
    onSurface: Color,
    statusBarDarkIcons: Boolean,
    favoriteIconTint: Color = IGLikeRed,
    bottomNav: Color = primary,
    onBottomNav: Color = onPrimary,
    bottomNavSelectedIcon: Color = onPrimary,
    bottomNavUnselectedIcon: Color = onPrimary.copy(alpha = 0.7f),
    bottomNavSelectedIconBackground: Color = Color.Transparent,
    bottomNavSelectedIconBorder: Color = onPrimary,
    textSelectedHandleColor: Color,
    textSelectedBackgroundColor: Color,
    dialogBackground: Color = surface,
    dialogContent: Color = onSurface,
    onPrimarySwitchColor: Color = onPrimary,
    theme: String,
    isColored: Boolean = false,
    isDark: Boolean
) {
    // Backed by snapshot state so that update() recomposes readers
    var primary by mutableStateOf(primary)
        /**
         * Private setters keep outside code from changing single fields, so a palette only changes
         * when update copies another one into it.
         */
        private set
    var primaryVariant by mutableStateOf(primaryVariant)
        private set
    var secondary by mutableStateOf(secondary)
        private set
    var secondaryVariant by mutableStateOf(secondaryVariant)
        private set
    var background by mutableStateOf(background)
        private set
    var surface by mutableStateOf(surface)
        private set
    var onPrimary by mutableStateOf(onPrimary)
        private set
    var onSecondary by mutableStateOf(onSecondary)
        private set
    var onBackground by mutableStateOf(onBackground)
        private set
    var onSurface by mutableStateOf(onSurface)
        private set
    var statusBarDarkIcons by mutableStateOf(statusBarDarkIcons)
        private set
    var favoriteIconTint by mutableStateOf(favoriteIconTint)
        private set
    var bottomNav by mutableStateOf(bottomNav)
        private set
    var onBottomNav by mutableStateOf(onBottomNav)
        private set
    var bottomNavSelectedIcon by mutableStateOf(bottomNavSelectedIcon)
        private set
    var bottomNavUnselectedIcon by mutableStateOf(bottomNavUnselectedIcon)
        private set
    var bottomNavSelectedIconBackground by mutableStateOf(bottomNavSelectedIconBackground)
        private set
    var bottomNavSelectedIconBorder by mutableStateOf(bottomNavSelectedIconBorder)
        private set
    var textSelectedHandleColor by mutableStateOf(textSelectedHandleColor)
        private set
    var textSelectedBackgroundColor by mutableStateOf(textSelectedBackgroundColor)
        private set
    var dialogBackground by mutableStateOf(dialogBackground)
        private set
    var dialogContent by mutableStateOf(dialogContent)
        private set
    var onPrimarySwitchColor by mutableStateOf(onPrimarySwitchColor)
        private set
    /**
     * The theme name and both flags are state as well, so code that branches on them recomposes
     * when they change.
     */
    var theme by mutableStateOf(theme)
        private set
    var isColored by mutableStateOf(isColored)
        private set
    var isDark by mutableStateOf(isDark)
        private set

    /**
     * Writes all 26 values from other. mutableStateOf uses structural equality by default, so
     * writing a value equal to the current one does not invalidate its readers, and only readers
     * of values that differ recompose. A value added to the class has to be added here and in copy
     * too, or update will leave it at its old value.
     */
    fun update(other: WeirdFactsColors) {
        primary = other.primary
        primaryVariant = other.primaryVariant
        secondary = other.secondary
        secondaryVariant = other.secondaryVariant
        background = other.background
        surface = other.surface

        onPrimary = other.onPrimary
        onSecondary = other.onSecondary
        onBackground = other.onBackground
        onSurface = other.onSurface

        // The status bar flag is copied like the colors, so readers that pick status bar icons
        // also follow theme changes.
        statusBarDarkIcons = other.statusBarDarkIcons

        favoriteIconTint = other.favoriteIconTint
        bottomNav = other.bottomNav
        onBottomNav = other.onBottomNav
        bottomNavSelectedIcon = other.bottomNavSelectedIcon
        bottomNavUnselectedIcon = other.bottomNavUnselectedIcon
        bottomNavSelectedIconBackground = other.bottomNavSelectedIconBackground
        bottomNavSelectedIconBorder = other.bottomNavSelectedIconBorder
        textSelectedHandleColor = other.textSelectedHandleColor
        textSelectedBackgroundColor = other.textSelectedBackgroundColor
        dialogBackground = other.dialogBackground
        dialogContent = other.dialogContent
        onPrimarySwitchColor = other.onPrimarySwitchColor

        theme = other.theme
        isColored = other.isColored
        isDark = other.isDark
    }

    /**
     * Each parameter defaults to the current value rather than to the constructor's derived
     * default, so copy(primary = x) leaves secondary at its old value and does not follow x. The
     * result holds its own state, so later update calls on the copy do not change this palette.
     */
    fun copy(
        primary: Color = this.primary,
        primaryVariant: Color = this.primaryVariant,
        secondary: Color = this.secondary,
        secondaryVariant: Color = this.secondaryVariant,
        background: Color = this.background,
        surface: Color = this.surface,
        onPrimary: Color = this.onPrimary,
        onSecondary: Color = this.onSecondary,
        onBackground: Color = this.onBackground,
        onSurface: Color = this.onSurface,
        statusBarDarkIcons: Boolean = this.statusBarDarkIcons,
        favoriteIconTint: Color = this.favoriteIconTint,
        bottomNav: Color = this.bottomNav,
        onBottomNav: Color = this.onBottomNav,
        bottomNavSelectedIcon: Color = this.bottomNavSelectedIcon,
        bottomNavUnselectedIcon: Color = this.bottomNavUnselectedIcon,
        bottomNavSelectedIconBackground: Color = this.bottomNavSelectedIconBackground,
        bottomNavSelectedIconBorder: Color = this.bottomNavSelectedIconBorder,
        textSelectedHandleColor: Color = this.textSelectedHandleColor,
        textSelectedBackgroundColor: Color = this.textSelectedBackgroundColor,
        dialogBackground: Color = this.dialogBackground,
        dialogContent: Color = this.dialogContent,
        onPrimarySwitchColor: Color = this.onPrimarySwitchColor,
        theme: String = this.theme,
        isColored: Boolean = this.isColored,
        isDark: Boolean = this.isDark
    ): WeirdFactsColors = WeirdFactsColors(
        primary = primary,
        primaryVariant = primaryVariant,
        secondary = secondary,
        secondaryVariant = secondaryVariant,
        background = background,
        surface = surface,
        onPrimary = onPrimary,
        onSecondary = onSecondary,
        onBackground = onBackground,
        onSurface = onSurface,
        statusBarDarkIcons = statusBarDarkIcons,
        favoriteIconTint = favoriteIconTint,
        bottomNav = bottomNav,
        onBottomNav = onBottomNav,
        bottomNavSelectedIcon = bottomNavSelectedIcon,
        bottomNavUnselectedIcon = bottomNavUnselectedIcon,
        bottomNavSelectedIconBackground = bottomNavSelectedIconBackground,
        bottomNavSelectedIconBorder = bottomNavSelectedIconBorder,
        textSelectedHandleColor = textSelectedHandleColor,
        textSelectedBackgroundColor = textSelectedBackgroundColor,
        dialogBackground = dialogBackground,
        dialogContent = dialogContent,
        onPrimarySwitchColor = onPrimarySwitchColor,
        theme = theme,
        isColored = isColored,
        isDark = isDark
    )
}
