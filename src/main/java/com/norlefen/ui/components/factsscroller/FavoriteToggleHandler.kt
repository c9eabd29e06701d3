/*
 * Handles a favorite toggle for one card: it reports the card's list index to the app state, then
 * stores the new flag locally and as a pending pair.
 */
package com.norlefen.ui.components.factsscroller

import androidx.compose.runtime.MutableState

class FavoriteToggleHandler(
    private val state: FactsCardsScrollerAppState,
    private val index: Int,
    private val isFavoriteState: MutableState<Boolean>,
    private val factToSetFavorite: MutableState<Pair<Int?, Boolean>>,
) : (Int, Boolean) -> Unit {

    override fun invoke(factId: Int, shouldBeFavorite: Boolean) {
        state.onFavoriteClick.invoke(index)
        isFavoriteState.value = shouldBeFavorite
        // The pair holds the fact id, not the list index, together with the requested flag.
        factToSetFavorite.value = factId to shouldBeFavorite
    }
}
