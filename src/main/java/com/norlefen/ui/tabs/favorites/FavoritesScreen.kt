/*
 * Shows the user's favourite facts as a searchable list, with an empty message when there are none
 * and a loader until the list arrives. The view model supplies the full list and a per-fact bitmap
 * lookup. Typing in the search bar replaces a locally held filtered copy. Any change in the
 * filtered count scrolls the list back to its top. Each row opens its fact by id through the
 * caller's click callback.
 */
package com.norlefen.ui.tabs.favorites

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlefen.R
import com.norlefen.model.Fact
import com.norlefen.model.Category
import com.norlefen.toSp
import com.norlefen.ui.components.ScrollableTopAppBar
import com.norlefen.ui.components.WeirdFactsSearchBar
import com.norlefen.ui.components.dialogs.ScreenLoader
import com.norlefen.ui.theme.WeirdFactsPreviewer
import com.norlefen.ui.theme.WeirdFactsTheme

@Composable
fun Favorites(
    modifier: Modifier = Modifier,
    onFactClick: (Int) -> Unit,
) {

    // Tracks whether the search bar has focus, so the top bar is told not to scroll to top while
    // the user is typing.
    val (isSearchFocused, setIsSearchFocused) = remember { mutableStateOf(false) }
    val favoritesViewModel = hiltViewModel<FavoritesViewModel>()
    val allFactsText = favoritesViewModel.factsText()
    // Filtered copy of the list, seeded once from the first composed value; the search callback
    // overwrites it, and the view model list itself is never changed.
    var factsText by remember { mutableStateOf(allFactsText) }


    /*Scroll back to position zero when search items size has changes*/
    val lazyListState = rememberLazyListState()
    // Keyed on the count only, so a query that swaps items but keeps the same count does not
    // scroll.
    LaunchedEffect(key1 = factsText?.size) {
        lazyListState.scrollToItem(0, 0)
    }

    ScreenLoader(
        modifier = modifier,
        isScreenReady = allFactsText != null
    ) {

        // The !! assumes this block is composed only while isScreenReady is true, that is, while the
        // list is non-null.
        if (allFactsText!!.isEmpty()) {
            // Shown only when the user has no favourites at all, as opposed to a search that
            // matches nothing.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.no_favorites_yet),
                    style = MaterialTheme.typography.h6
                )
            }
        } else {

            // The search bar lives inside the collapsing top bar, so typing refilters the list
            // below it without leaving the screen.
            ScrollableTopAppBar(
                topAppBarHeight = 64.dp,
                scrollToTop = !isSearchFocused,
                topAppBar = {
                    WeirdFactsSearchBar(
                        searchHint = stringResource(id = R.string.search_favorites_hint),
                        onQueryChange = {

                            val query = it.lowercase().trim()
                            factsText = allFactsText.filter { fact ->
                                fact.fact.lowercase()
                                    .contains(query) || fact.category.name.lowercase()
                                    .contains(query)
                            }
                        },
                        onSearchFocused = setIsSearchFocused
                    )

                }
            ) {

                // A non-empty store with an empty filtered list means the query matched nothing,
                // so NoResultFound is shown instead of an empty list.
                if (factsText!!.isNotEmpty()) LazyColumn(
                    state = lazyListState
                ) {

                    // This spacer item is index 0, so scrollToItem(0, 0) lands
                    // above the first fact.
                    item(content = `ComposableSingletons$FavoritesKt`.lambda_1)

                    // Items are addressed by position in the filtered list, so positions shift
                    // whenever the query changes.
                    items(factsText!!.size) {
                        // The view model's bitmap lookup is passed down unchanged and runs inside
                        // each row's own composition.
                        FavoriteFactItem(
                            fact = factsText!![it],
                            onFactClick = onFactClick,
                            getFactBitmap = favoritesViewModel.factBitmap
                        )
                    }

                    item(content = `ComposableSingletons$FavoritesKt`.lambda_2)

                } else NoResultFound()
            }


        }
    }
}

/**
 * Draws one favourite as a row with a round 64 dp thumbnail and text on the right, calling
 * onFactClick with the fact's id when tapped. The outer padding comes before the clip and click,
 * so the ripple stays inside the rounded shape and stays inset from the list edges. The inner
 * padding comes after them, so the tap area also covers the space around the content. When
 * getFactBitmap returns null, a coloured circle shows the category's first letter instead. For
 * example, the category "animal" gives "A". This requires a non-empty category name.
 */
@Composable
internal fun FavoriteFactItem(
    fact: Fact,
    onFactClick: (id: Int) -> Unit,
    getFactBitmap: @Composable (factId: Int) -> Bitmap?
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 4.dp)
        .clip(MaterialTheme.shapes.medium)
        .clickable { onFactClick(fact.id) }
        .padding(horizontal = 8.dp, vertical = 8.dp)
        .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically) {

        Box(
            modifier =
            Modifier
                .padding(end = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {

            // Called during composition for every row, so the lookup runs again each time the row
            // recomposes.
            val factBitmap = getFactBitmap(fact.id)

            // Image and placeholder share the same 64 dp circle, so rows keep the same height
            // whether or not a bitmap exists.
            if (factBitmap != null) {
                Image(
                    bitmap = factBitmap.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {

                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape)
                        .background(WeirdFactsTheme.colors.secondary),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = fact.category.name[0].toString().uppercase(),
                        color = WeirdFactsTheme.colors.onSecondary,
                        fontSize = 32.dp.toSp()
                    )
                }
            }
        }

        // The category name is kept to one line and the fact text to two, with ellipses, so long
        // facts don't make rows taller.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {


            Text(
                text = fact.category.name,
                fontWeight = FontWeight.W300,
                style = MaterialTheme.typography.subtitle1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = fact.fact,
                style = MaterialTheme.typography.body2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

        }

    }
}

/**
 * Centred message for a search with no matches, padded so it sits below the search bar and not at
 * the very top.
 */
@Composable
private fun NoResultFound() {

    Text(
        text = stringResource(R.string.no_results_found),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp),
        textAlign = TextAlign.Center
    )
}

/**
 * Uses a fact text far longer than two lines to show the ellipsis. With a null bitmap, the preview
 * shows the letter placeholder.
 */
@Preview("Fav Item")
@Composable
private fun FavoriteItemPreview() {
    WeirdFactsPreviewer {
        FavoriteFactItem(
            fact = Fact(
                fact = "The quick brown fox jumps over the lazy dog, The quick brown fox jumps over the lazy dog, The quick brown fox jumps over the lazy dog ",
                category = Category("animal"),
                id = 0
            ),
            onFactClick = { },
            getFactBitmap = { null }
        )
    }
}
