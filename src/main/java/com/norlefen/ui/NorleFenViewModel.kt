package com.norlefen.ui

import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.ui.tabs.SettingsState
import com.norlefen.ui.tabs.WeirdFactsTabs
import com.norlefen.ui.tabs.WeirdFactsTabsDetail
import com.norlefen.ui.tabs.rememberSettingsState
import com.norlefen.ui.theme.Theme

import javax.inject.Inject

class NorleFenViewModel @Inject constructor(
    private val appRepository: AppRepositoryInterface
) : ViewModel() {
    /**
     * Created inside composition because rememberNorleFenState must be called from a
     * composable, and kept by that composition, not by this view model, so that an activity
     * recreated on a configuration change gets its own navigation controller.
     */
    val appState: @Composable () -> NorleFenState =
        @Composable {

            //Create a state object that contains hoisted state for the app.
            // The !! throws if the repository has no theme yet at first composition.
            val initialState = rememberNorleFenState(
                theme = appRepository.getCurrentTheme().value!!
            )
            val _appState = remember { mutableStateOf(initialState) }

            appRepository.getCurrentTheme().observeAsState()
                .value
                ?.let {
                    // A copy with an equal theme compares equal, so no recomposition follows.
                    _appState.value = _appState.value.copy(theme = it)
                }

            _appState.value
        }

    fun changeTheme(theme: Theme) {
        appRepository.setCurrentTheme(theme)
    }
}

/**
 * The returned state is rebuilt only when scaffoldState, controller, theme or isShowingHome changes.
 * Because settingsState is not a key, passing a new settingsState alone keeps the earlier state
 * object.
 */
@Composable
internal fun rememberNorleFenState(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    controller: NavHostController = rememberNavController(),
    settingsState: SettingsState = rememberSettingsState(),
    theme: Theme,
    isShowingHome: MutableState<Boolean> = remember { mutableStateOf(true) }
) = remember(scaffoldState, controller, theme, isShowingHome) {
    NorleFenState(
        scaffoldState = scaffoldState,
        navController = controller,
        settingsState = settingsState,
        theme = theme,
        isShowingHome = isShowingHome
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
