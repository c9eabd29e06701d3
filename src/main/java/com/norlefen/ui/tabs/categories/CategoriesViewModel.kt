/*
 * Loads categories from the facts repository and exposes them as name-sorted, filterable Compose
 * state. The composable getter loads them once into allCategories and marks the state ready.
 * filterCategories narrows that cached list, so filtering before the load finishes yields nothing.
 */
package com.norlefen.ui.tabs.categories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.norlefen.data.repository.facts.FactsRepositoryInterface
import com.norlefen.model.Category

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class CategoriesViewModel @Inject constructor(
    private val factsRepository: FactsRepositoryInterface
) : ViewModel() {

    var allCategories: List<Category> = emptyList()
    private val _categoriesState: MutableState<CategoriesState> = mutableStateOf(
        CategoriesState(
            categories = allCategories
        )
    )
    /**
     * LaunchedEffect(Unit) runs once while this call stays in the composition, so recompositions
     * read the current value without reloading.
     */
    val categoriesState: @Composable () -> CategoriesState = {
        // Loads the categories once and publishes them sorted by name
        LaunchedEffect(Unit) {
            allCategories = factsRepository.getCategories()
            _categoriesState.value = _categoriesState.value.copy(
                isStateReady = true,
                categories = allCategories.sortedBy { it.name }
            )
        }
        _categoriesState.value
    }

    /**
     * Case-insensitive substring match on the trimmed filter; a blank filter keeps all, and "  Sci
     * " matches "Science".
     */
    fun filterCategories(filter: String) {
        val filtered = allCategories
            .filter { category ->
                category.name.lowercase().contains(filter.lowercase().trim())
            }
            .sortedBy { it.name }

        // copy leaves isStateReady as it was.
        _categoriesState.value = _categoriesState.value.copy(
            categories = filtered
        )
    }
}
