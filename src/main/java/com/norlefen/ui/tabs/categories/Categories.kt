/*
 * Shows a searchable list of category cards, with categories and filtering supplied by a
 * Hilt-provided view model. Categories reads the view model's state and sends every search query
 * to filterCategories. Before the state is ready, ScreenLoader gets a content holding only the
 * search bar. Once ready, the list sits under a scrolling top bar that holds the same search bar,
 * or a no-results message shows if the list is empty. Each card shows the category icon with a
 * translucent strip that holds the name and read percentage, and tapping a card hands its Category
 * to the caller.
 */
package com.norlefen.ui.tabs.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

import com.norlefen.R
import com.norlefen.toSp
import com.norlefen.model.Category
import com.norlefen.ui.components.ScrollableTopAppBar
import com.norlefen.ui.components.WeirdFactsSearchBar
import com.norlefen.ui.components.dialogs.ScreenLoader
import com.norlefen.ui.theme.WeirdFactsTheme

@Composable
fun Categories(
    modifier: Modifier = Modifier,
    onCategoryClick: (Category) -> Unit
) {
    val viewModel: CategoriesViewModel = hiltViewModel()

    // Read on every recomposition; only categories and isStateReady are used from it.
    val state = viewModel.categoriesState()

    // Hoisted here so the LaunchedEffect below can scroll the list back to its first item.
    val categoriesLazyColumnState = rememberLazyListState()

    // Set by both search bars; while it is true, the top bar is told not to scroll to top.
    var isSearchFocused by remember { mutableStateOf(false) }

    // Stays true until the first non-empty list arrives, so the initial load does not trigger a
    // scroll to the top.
    var justLoaded by remember { mutableStateOf(true) }

    // Keyed on size only, so a filter that returns a list of the same length does not rerun this.
    // For example, sizes 0 then 12 clear justLoaded without scrolling; a later change from 12 to 3
    // scrolls to item 0.
    LaunchedEffect(state.categories.size) {
        if (!justLoaded) {
            categoriesLazyColumnState.scrollToItem(0)
        } else if (state.categories.isNotEmpty()) {
            justLoaded = false
        }
    }

    ScreenLoader(
        modifier = modifier,
        isScreenReady = state.isStateReady,
        beforeScreenReadyContent = {
            WeirdFactsSearchBar(
                searchHint = stringResource(R.string.search_categories_hint),
                onQueryChange = viewModel::filterCategories,
                onSearchFocused = { focus -> isSearchFocused = focus }
            )
        },
        content = {
            ScrollableTopAppBar(
                topAppBarHeight = 64.dp,
                scrollToTop = isSearchFocused.not(),
                topAppBar = {
                    WeirdFactsSearchBar(
                        searchHint = stringResource(R.string.search_categories_hint),
                        onQueryChange = viewModel::filterCategories,
                        onSearchFocused = { focus -> isSearchFocused = focus }
                    )
                }
            ) {
                // An empty list here also covers a search that matched nothing.
                if (state.categories.isNotEmpty()) {
                    LazyColumn(state = categoriesLazyColumnState) {
                        // Items are built by index from the current list, so each filtered result
                        // replaces the whole set.
                        items(state.categories.size) { index ->
                            CategoriesCard(
                                modifier = Modifier.padding(16.dp),
                                category = state.categories[index],
                                onCategoryClick = onCategoryClick
                            )
                        }
                    }
                } else {
                    Text(
                        text = stringResource(R.string.no_results_found),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 16.dp,
                                vertical = 32.dp
                            ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}

/**
 * Draws one category as a 16:9 card whose whole area is tappable.
 */
@Composable
private fun CategoriesCard(
    modifier: Modifier = Modifier,
    category: Category,
    onCategoryClick: (Category) -> Unit
) {
    // Taken from the theme's surface and onSurface; the strip below reuses the background at 80%
    // of its alpha.
    val (backgroundColor, textColor) = with(WeirdFactsTheme.colors) { surface to onSurface }
    // The starting font size, 22dp converted to sp, from which the shrinking below begins.
    val textSize = 22.dp.toSp()
    // Remembered per name so the shrunk size survives recomposition instead of resetting to the
    // starting size and overflowing again, and another category shown here starts again from it.
    var textStyle by remember(category.name) {
        mutableStateOf(TextStyle.Default.copy(fontSize = textSize, fontWeight = FontWeight.Bold))
    }
    Card(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(16 / 9f),
        backgroundColor = backgroundColor,
        contentColor = textColor
    ) {
        Box(
            modifier = Modifier.clickable { onCategoryClick(category) },
            contentAlignment = Alignment.TopStart
        ) {
            // FillBounds stretches the icon to the card's 16:9 box, ignoring the image's own
            // aspect ratio.
            Image(
                painter = painterResource(id = category.icon),
                contentDescription = category.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            // A 48dp strip pinned 24dp above the card's bottom edge, drawn over the image.
            Box(
                contentAlignment = Alignment.CenterStart,
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(backgroundColor.copy(alpha = backgroundColor.alpha * 0.8f))
            ) {
                // SpaceBetween pushes the percentage to the right edge, after the name.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the name the width left after the percentage, which is what
                    // the overflow check measures against.
                    Text(
                        text = category.name,
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .weight(1f),
                        maxLines = 1,
                        style = textStyle,
                        onTextLayout = { textLayoutResult: TextLayoutResult ->
                            // Shrink the shared text style until the name fits on one line.
                            if (textLayoutResult.hasVisualOverflow) {
                                // Each overflowing layout cuts the size by 5% and lays the text
                                // out again, repeating until it fits. For example, 22sp becomes
                                // 20.9sp, then 19.855sp. The shrink is kept while the same name is
                                // shown, because the style is remembered for it.
                                textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.95f)
                            }
                        }
                    )
                    // Uses the same textStyle, so it shrinks together with the name and the two
                    // stay the same size.
                    Text(text = "${category.readPercentage}%", maxLines = 1, style = textStyle)
                }
            }
        }
    }
}
