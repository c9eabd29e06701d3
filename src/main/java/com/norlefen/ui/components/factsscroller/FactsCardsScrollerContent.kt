/*
 * Renders a scrolling list of fact cards and, under items the caller marks as visible, banner ads.
 * It reports user actions back through the mutable states it is given. For each position it looks
 * the fact id up in the app state's ordering, fetches the fact and an optional colour swatch, and
 * wires the card's click handlers to the shared states or to per-item remembered state. Ad views
 * sit in a map keyed by list index: rendering an item may add an ad further ahead and drops
 * non-null entries behind it that have left the visible set. The map is always replaced with a new
 * copy, never changed in place, so observers see the write.
 */
package com.norlefen.ui.components.factsscroller

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.palette.graphics.Palette
import com.google.android.gms.ads.AdView
import com.norlefen.FACTS_ADS_FREQUENCY
import com.norlefen.model.Fact
import com.norlefen.ui.components.FactCard
import com.norlefen.ui.theme.WeirdFactsTheme

@Composable
internal fun FactsCardsScrollerContent(
    lazyListState: LazyListState,
    appState: FactsCardsScrollerAppState,
    shareFactIdState: MutableState<Int?>,
    context: Context,
    factToSetFavoriteState: MutableState<Pair<Int?, Boolean>>,
    showSourcesDialogState: MutableState<Pair<Int, Boolean>>,
    sourcesColorSwatchState: MutableState<Palette.Swatch?>,
    visibleLazyColumnItemsState: MutableState<List<Int>>,
    adViewsState: MutableState<Map<Int, AdView?>>
) {
    LazyColumn(
        state = lazyListState
    ) {
        // The item count comes from totalFacts while ids are read from factsIdsOrderList by index,
        // so that list must hold at least totalFacts entries.
        items(count = appState.totalFacts) { index ->
            val factId = appState.factsIdsOrderList[index]

            val favsIds: List<Int>? = appState.favsIds()

            // State holding the fact id and position passed to `getFact()`
            val factState = remember(factId) { mutableStateOf(Pair(factId, 0)) }

            // The pair starts as (factId, 0); factState is handed to IdPairIncrementer for the
            // reload-image click, and any new value written to it makes getFact run again with the
            // changed pair.
            val fact: Fact = appState.getFact(idPair = factState.value)

            // Keyed on both the fact id and the favourites list, so the local flag resets whenever
            // favsIds returns a different list; a null list counts as not favourite.
            val isFactFavorite = remember(key1 = fact.id, key2 = favsIds) {
                mutableStateOf(favsIds?.contains(fact.id) ?: false)
            }

            // Don't use the property delegation (getValue)
            val factSwatch: Palette.Swatch? = if (WeirdFactsTheme.colors.isColored) {
                // A swatch is only requested under a coloured theme; the null otherwise flows to
                // both the card and the sources dialog opener.
                appState.getFactSwatch(fact = fact)
            } else {
                null
            }

            Column {
                FactCard(
                    Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 0.dp),
                    fact.copy(isFavorite = isFactFavorite.value),
                    factSwatch,
                    onFavoriteClick = FavoriteToggleHandler(
                        state = appState,
                        index = index,
                        isFavoriteState = isFactFavorite,
                        factToSetFavorite = factToSetFavoriteState
                    ),
                    onSourceClick = SourcesDialogOpener(
                        showSourcesDialog = showSourcesDialogState,
                        colorSwatch = factSwatch,
                        sourcesColorSwatch = sourcesColorSwatchState
                    ),
                    onShareClick = remember(key1 = shareFactIdState) {
                        // Remembered per state object so the same handler instance survives
                        // recompositions.
                        ShareFactIdSetter(shareFactId = shareFactIdState)
                    },
                    onReloadImageClick = remember(key1 = factState) {
                        IdPairIncrementer(idPair = factState)
                    },
                )
                // The visible-index list is supplied by the caller; items outside it never show or
                // schedule ads.
                if (visibleLazyColumnItemsState.value.contains(element = index)) {
                    // If we have to display an Ad...
                    val currentAdView: AdView? = adViewsState.value[index]
                    // The comparison with false is also false when the map has no view, so a
                    // missing or still-loading ad renders nothing.
                    if (currentAdView?.isLoading == false) {
                        AdmobBannerAd(view = currentAdView)
                        if (adViewsState.value[index + FACTS_ADS_FREQUENCY] == null) { // If there's no ad loaded three items ahead...
                            // The null check is true both for an absent key and for a key mapped
                            // to null, so either case gets a fresh ad view.
                            adViewsState.value = adViewsState.value.toMutableMap()
                                .apply {
                                    this[index + FACTS_ADS_FREQUENCY] = context.loadAdView()
                                }
                        }
                    }
                }

                // Unload AdMob ads that are no longer visible
                val adsIdsToDelete: List<Int> = adViewsState.value.mapNotNull { adViewEntry: Map.Entry<Int, AdView?> ->
                    if (adViewEntry.key < index && // Ad position is before item = index
                        !visibleLazyColumnItemsState.value.contains(element = adViewEntry.key) // Ad is no longer visible
                        && adViewEntry.value != null // Ad hasn't been removed before
                    ) {
                        // Only keys that are below the current index, no longer visible and still
                        // non-null are collected.
                        adViewEntry.key
                    } else {
                        null
                    }
                }
                // Removing the entry makes the `index + 3` check above treat that slot as empty
                // again, so scrolling back loads a new ad there. The removed AdView is destroyed.
                adViewsState.value = adViewsState.value.toMutableMap().apply {
                    // The map is reassigned even when nothing is removed; removed views are
                    // destroyed through the safe call.
                    adsIdsToDelete.forEach { adKeyToDelete ->
                        this.remove(key = adKeyToDelete)?.destroy()
                    }
                }
            }
        }

        // Bottom padding spacer
        item(content = `ComposableSingletons$FactsCardsScrollerKt`.lambda_1)
    }
}
