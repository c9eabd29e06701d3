/*
 * Defines the app's top-level tabs, each pairing a string resource title, a rounded Material icon
 * and a navigation route string.
 */
package com.norlefen.ui.tabs

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Category
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.ui.graphics.vector.ImageVector

import com.norlefen.R

enum class WeirdFactsTabs(
    @StringRes val title: Int,
    val icon: ImageVector,
    val route: String
) {
    /**
     * Declaration order here is the order that entries and values() return.
     */
    HOME(R.string.tab_home, Icons.Rounded.Home, "home"),
    CATEGORIES(R.string.tab_categories, Icons.Rounded.Category, "categories"),
    FAVORITES(R.string.tab_favorites, Icons.Rounded.Favorite, "favorites"),
    SETTINGS(R.string.tab_settings, Icons.Rounded.Settings, "settings")
}
