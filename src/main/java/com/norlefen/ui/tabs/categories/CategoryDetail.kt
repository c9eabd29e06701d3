/*
 * Shows one category's facts in a card scroller and sends both system back and the scroller's
 * top-bar back to onBackClick.
 */
package com.norlefen.ui.tabs.categories

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel

import com.norlefen.ui.components.factsscroller.FactsCardsScroller

@Composable
fun CategoryDetail(
    modifier: Modifier = Modifier,
    categoryId: String,
    onBackClick: () -> Unit
) {
    BackHandler { onBackClick() }

    val categoryDetailViewModel = hiltViewModel<CategoryDetailViewModel>()
    // Runs on every recomposition, so the view model receives the current id each time.
    categoryDetailViewModel.setCategoryId(categoryId)

    categoryDetailViewModel.state().onTopBarBackClick = onBackClick

    FactsCardsScroller(
        modifier = modifier,
        state = categoryDetailViewModel.state()
    )
}
