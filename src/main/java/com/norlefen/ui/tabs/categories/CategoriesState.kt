/*
 * Snapshot of the category list, not ready until loading sets isStateReady.
 */
package com.norlefen.ui.tabs.categories

import com.norlefen.model.Category

data class CategoriesState(
    val isStateReady: Boolean = false,
    val categories: List<Category>
)
