package com.norlefen.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModel

import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.ui.theme.Theme

import javax.inject.Inject

class NorleFenViewModel @Inject constructor(
    private val appRepository: AppRepositoryInterface
) : ViewModel() {
    /**
     * Created inside composition because rememberNorleFenState must be called from a
     * composable.
     */
    private lateinit var _appState: MutableState<NorleFenState>
    val appState: @Composable () -> NorleFenState =
        @Composable {

            //Create a state object that contains hoisted state for the app.
            if (this::_appState.isInitialized.not()) {
                // The !! throws if the repository has no theme yet at first composition.
                _appState = mutableStateOf(
                    rememberNorleFenState(
                        theme = appRepository.currentTheme.value!!
                    )
                )
            }

            appRepository.currentTheme.observeAsState()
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
