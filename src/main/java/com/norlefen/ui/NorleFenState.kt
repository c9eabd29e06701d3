package com.norlefen.ui

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.norlefen.model.Category
import com.norlefen.ui.tabs.SettingsState
import com.norlefen.ui.tabs.WeirdFactsTabs
import com.norlefen.ui.tabs.WeirdFactsTabsDetail
import com.norlefen.ui.theme.Theme

/**
 * A state object that can be hoisted to control and observe things like the bottom bar tab and
 * [ScaffoldState] for the entire app.
 *
 */
data class NorleFenState(
    val scaffoldState: ScaffoldState,
    val navController: NavHostController,
    val settingsState: SettingsState,
    val theme: Theme,
    var isShowingHome: MutableState<Boolean>,
) {
    // Tab route that was current when the settings were opened.
    private var routeBeforeSettings: String? = null

    val bottomBarTabs = WeirdFactsTabs.values()

    /**
     * Wrapper around [navController.currentBackStackEntryAsState] that overrides the tab to
     * [WeirdFactsTabs.SETTINGS] while the settings animation is showing.
     *
     * When the current screen is not the top level entry of the tab, getCurrentTabRoute() will display the
     * route of the top level entry of the tab. Without a current destination the tab is [WeirdFactsTabs.HOME].
     */
    @Composable
    fun getCurrentTabRoute(): String? {
        var currentTabRoute: String? = when {
            // This class never navigates to the settings route, so the back stack cannot report
            // it; the animation flag alone marks settings as the current tab.
            settingsState.showAnimation.value -> WeirdFactsTabs.SETTINGS.route
            else -> {
                // Observed as state, so a navigation change recomposes the caller with the new
                // route.
                val currentNavBackStackEntry by navController.currentBackStackEntryAsState()
                currentNavBackStackEntry?.destination?.route ?: WeirdFactsTabs.HOME.route
            }
        }
        currentTabRoute = currentTabRoute?.toTabRoute()
        return currentTabRoute
    }

    /**
     * When navigating to a detail destination of a tab, the bottom navigation bar should actually display under the current route's root tab.
     * This computes the tab of the current route based on it's root (the tab a detail destination started from).
     *
     * @return route of current tab
     */
    private fun currentTabRoute(): String? {
        return navController.currentDestination?.route?.run {
            toTabRoute()
        }
    }

    /**
     * Route of the current destination, if any.
     */
    private fun currentRoute(): String? {
        return navController.currentDestination?.route
    }

    /**
     * Navigate to a top level tab, using a consistent navigation between tabs.
     *
     * @param route top level tab route
     */
    fun navigateToBottomBarRoute(route: String) {
        if (route == WeirdFactsTabs.SETTINGS.route) {
            settingsState.showAnimation.value = true
            // Remembered before settings opens; with no destination yet, home is assumed.
            routeBeforeSettings = currentTabRoute() ?: WeirdFactsTabs.HOME.route
            return
        }
        // Set even when the route is already current, so returning from settings to the same tab
        // still updates it.
        isShowingHome.value = WeirdFactsTabs.HOME.route == route
        settingsState.showAnimation.value = false
        // Choosing the tab already shown only closes settings; no back stack entry is added.
        if (route != currentRoute()) {
            navController.navigate(route) {
                // Popping to the start destination keeps at most one tab above it, so back from
                // any tab leads to the start tab.
                popUpTo(navController.graph.findStartDestination().id) {
                    // Don't save the state of the favorites tab when switching from it
                    saveState = currentRoute() != WeirdFactsTabs.FAVORITES.route
                }
                launchSingleTop = true
                // Restore the state of the target tab unless it is the favorites tab
                restoreState = route != WeirdFactsTabs.FAVORITES.route
            }
        }
    }

    fun navigateToCategoryDetail(category: Category) {
        navController.navigate(WeirdFactsTabsDetail.CATEGORY.route + "/${category.id}") {
            // Inclusive removes the categories entry itself, so the detail replaces it; its saved
            // state is restored by onCategoryDetailBackClick. The !! throws if the graph has no
            // categories node.
            popUpTo(navController.graph.findNode(WeirdFactsTabs.CATEGORIES.route)!!.id) {
                // Save the state of the categories tab when switching from it
                saveState = true
                inclusive = true
            }
        }
    }

    fun onCategoryDetailBackClick() {
        // Back navigates forward to the tab instead of popping, since the tab entry was removed on
        // the way in.
        navController.navigate(WeirdFactsTabs.CATEGORIES.route) {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }

    fun navigateToFavoritesDetail(id:Int) {
        navController.navigate(WeirdFactsTabsDetail.FAVORITES.route + "/${id}") {
            popUpTo(navController.graph.findNode(WeirdFactsTabs.FAVORITES.route)!!.id) {
                // Don't save the state of the favorites tab when switching from it
                saveState = false
                inclusive = true
            }
        }
    }

    fun onFavoritesDetailBackClick() {
        navController.navigate(WeirdFactsTabs.FAVORITES.route) {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = false
            }
            launchSingleTop = true
            // Nothing was saved for favorites, so the list is always rebuilt fresh.
            restoreState = false
        }
    }
}
