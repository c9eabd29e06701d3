package com.norlefen.ui

import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.norlefen.ui.tabs.SettingsState
import com.norlefen.ui.tabs.WeirdFactsTabs
import com.norlefen.ui.tabs.WeirdFactsTabsDetail
import com.norlefen.ui.tabs.rememberSettingsState
import com.norlefen.ui.theme.Theme

/**
 * The returned state is rebuilt only when scaffoldState, controller, theme or isVisible changes.
 * Because settingsState is not a key, passing a new settingsState alone keeps the earlier state
 * object.
 */
@Composable
internal fun rememberNorleFenState(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    controller: NavHostController = rememberNavController(),
    settingsState: SettingsState = rememberSettingsState(),
    theme: Theme,
    isVisible: MutableState<Boolean> = remember { mutableStateOf(true) }
) = remember(scaffoldState, controller, theme, isVisible) {
    NorleFenState(
        scaffoldState = scaffoldState,
        navController = controller,
        settingsState = settingsState,
        theme = theme,
        isVisible = isVisible
    )

}

/**
 * A route without "/" is returned unchanged, and so is an empty string. A route with "/" maps its
 * first segment to the tab that owns it.
 */
internal fun String.toTabRoute(): String = if (this.split("/").size != 1) {
    when (this.split("/")[0]) {
        WeirdFactsTabsDetail.CATEGORY.route -> {
            WeirdFactsTabs.CATEGORIES.route
        }
        WeirdFactsTabsDetail.FAVORITES.route -> {
            WeirdFactsTabs.FAVORITES.route
        }
        else -> {
            WeirdFactsTabs.HOME.route
        }
    }
} else {
    this
}
