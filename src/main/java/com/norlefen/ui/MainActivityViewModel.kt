/*
 * Prepares the facts and app repositories in two concurrent coroutines and sets
 * areDataSourcesReady to true once both have finished. viewModelScope runs on the main thread, so
 * the two completion blocks never interleave.
 */
package com.norlefen.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.data.repository.facts.FactsRepositoryInterface
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainActivityViewModel @Inject constructor(
    private val appRepository: AppRepositoryInterface,
    private val factsRepository: FactsRepositoryInterface
): ViewModel() {

    val areDataSourcesReady: MutableLiveData<Boolean> = MutableLiveData(false)
    fun prepareDataSources() {
        // Each coroutine sets its own flag and checks the other's.
        var factsDataSourceReady = false
        var appDataSourceReady = false

        viewModelScope.launch {
            factsRepository.prepareDataSources().also {
                factsDataSourceReady = true
                // If facts finish first, appDataSourceReady is still false here, so the app
                // coroutine sets the value later.
                if(appDataSourceReady) areDataSourcesReady.value = true
            }
        }

        viewModelScope.launch {
            appRepository.prepareDataSources().also {
                appDataSourceReady = true
                if(factsDataSourceReady) areDataSourcesReady.value = true
            }
        }

    }
}
