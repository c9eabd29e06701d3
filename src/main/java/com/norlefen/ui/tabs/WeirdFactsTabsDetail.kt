/*
 * Names two detail screens, each with its own route string.
 */
package com.norlefen.ui.tabs

enum class WeirdFactsTabsDetail(val route: String) {
    CATEGORY("categoryDetail"),
    FAVORITES("favoritesDetail")
}
