/*
 * Builds the app's root screen from the state that the view model exposes. The theme in that state
 * sets both the status bar colors and the themed scaffold. The scaffold's bottom bar and its
 * navigation host share one nav controller held in the state. Tab routes and their detail routes
 * go into one graph, with navigation and back callbacks bound to the state's methods. A settings
 * panel is composed alongside, and a theme picked there is passed back to the view model.
 */
package com.norlefen.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.norlefen.ui.components.WeirdFactsScaffold
import com.norlefen.ui.tabs.Settings
import com.norlefen.ui.tabs.WeirdFactsBottomBar
import com.norlefen.ui.tabs.WeirdFactsTabs
import com.norlefen.ui.tabs.addTabsDetailsToGraph
import com.norlefen.ui.tabs.addTabsToGraph
import com.norlefen.ui.tabs.bottomNavHeight
import com.norlefen.ui.theme.Theme
import com.norlefen.ui.theme.WeirdFactsTheme
import androidx.navigation.compose.NavHost

@Composable
fun NorleFen(model: NorleFenViewModel = viewModel()) {
    // Read on every recomposition; this one object supplies the theme, tabs, nav controller and
    // settings used below.
    val state = model.appState()

    ManageStatusBarColor(state.theme)

    WeirdFactsTheme(state.theme) {
        WeirdFactsScaffold(
            bottomBar = {
                WeirdFactsBottomBar(
                    tabs = state.bottomBarTabs,
                    currentRoute = state.getCurrentTabRoute(),
                    navigateToRoute = state::navigateToBottomBarRoute
                )
            }
        ) { innerPaddingModifier ->
            NavHost(
                navController = state.navController,
                startDestination = WeirdFactsTabs.HOME.route,
                modifier = Modifier.padding(innerPaddingModifier)
            ) {
                // Top-level tab destinations, where opening a category or favorite goes through
                // the state's navigate methods.
                addTabsToGraph(
                    navigateToCategoryDetail = state::navigateToCategoryDetail,
                    navigateToFavoritesDetail = state::navigateToFavoritesDetail
                )
                // Detail destinations, whose back actions are handled by the state rather than
                // popping the controller here.
                addTabsDetailsToGraph(
                    onCategoryDetailBackClick = state::onCategoryDetailBackClick,
                    onFavoritesDetailBackClick = state::onFavoritesDetailBackClick
                )
            }
            // Composed after the NavHost in the same content, with bottom padding equal to
            // bottomNavHeight.
            Settings(
                modifier = Modifier.padding(bottom = bottomNavHeight),
                settingsState = state.settingsState,
                onThemeChange = { theme -> model.changeTheme(theme) }
            )
        }
    }
}

@Composable
private fun ManageStatusBarColor(theme: Theme) {
    val systemUiController = rememberSystemUiController()
    val darkIcons = theme.colorPalette.statusBarDarkIcons
    val color = theme.colorPalette.primaryVariant
    // Keyed on the controller and both derived values, so the status bar is set again only when
    // the theme's color or icon choice changes. The dispose block is empty, so the last colors
    // stay in place after this leaves composition.
    DisposableEffect(systemUiController, darkIcons, color) {
        systemUiController.setStatusBarColor(
            color = theme.colorPalette.primaryVariant,
            darkIcons = theme.colorPalette.statusBarDarkIcons
        )
        onDispose {}
    }
}
