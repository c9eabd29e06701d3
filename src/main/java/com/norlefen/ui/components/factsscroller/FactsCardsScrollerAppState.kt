/*
 * Holds the state and callbacks behind a scrolling list of fact cards, backed by a facts
 * repository and a local FactsCacheList. The composable getters return a cached fact or a
 * placeholder first, then refresh it from the repository and write the result back into the cache.
 * Visible-item reports are checked against that same cache and forwarded through
 * onVisibleItemsFetched. Scroll positions are saved only once isStateReady is true, and image
 * lookups check the cache before fetching, with showProgressDialogState raised while the fetch
 * runs.
 */
package com.norlefen.ui.components.factsscroller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.palette.graphics.Palette
import com.norlefen.FACTS_IMAGES_REMOTE_FETCH_DELAY
import com.norlefen.data.local.facts.FactPosition
import com.norlefen.data.repository.facts.FactsRepositoryInterface
import com.norlefen.model.Category
import com.norlefen.model.Fact
import com.norlefen.model.Source
import com.norlefen.ui.theme.WeirdFactsTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

data class FactsCardsScrollerAppState(
    val isStateReady: Boolean = false,
    val totalFacts: Int = 0,
    val factsIdsOrderList: List<Int> = emptyList(),
    val factPosition: FactPosition = FactPosition(0, 0, false),
    val showProgressIndicator: Boolean = false,
    val factsRepository: FactsRepositoryInterface,
    val topAppBarTitle: String = "",
    val showTopAppBar: Boolean = false,
    val showAds: Boolean = false,
    val saveCurrentFactPosition: (FactPosition) -> Unit = {},
    val onVisibleItemsFetched: (Boolean) -> Unit = {},
    var onTopBarBackClick: (() -> Unit)? = null,
    val onFavoriteClick: (Int) -> Unit = {},
    private val factsCacheList: FactsCacheList = FactsCacheList()
) {

    // Written by onVisibleItemsAvailable and read by saveCurrentPosition to fill
    // FactPosition.isLastItem.
    var isLastItemVisible = mutableStateOf(false)
        private set
    var showProgressDialogState = mutableStateOf(false)
        private set
    // Yields null until the repository's favorite-ids flow emits its first value.
    val favsIds: @Composable () -> List<Int>? = {
        factsRepository.getFavoriteFactsIdsOrder().collectAsState(null).value
    }

    @Composable
    fun getFact(idPair: Pair<Int, Int>): Fact {

        // Keyed on idPair, so a new pair rebuilds the state from the cache, falling back to a
        // placeholder with id 0 and empty text.
        var stateFact by remember(idPair) {
            val cachedFact = factsCacheList.getFactById(idPair.first)
            if (cachedFact != null)
                mutableStateOf(cachedFact)
            else
                mutableStateOf(
                    Fact(
                        id = 0,
                        fact = "",
                        category = Category("", "")
                    )
                )
        }

        /***
         * if the Fact is cached then it is returned from the cached list,
         * if not then an empty fact with id of 0 is returned;
         * in both cases the fact is then fetched and the cache is updated
         * **/
        LaunchedEffect(idPair) {
            //Initial Fetching Of The Fact:
            factsRepository.getFact(id = idPair.first, remoteFetchDelay = FACTS_IMAGES_REMOTE_FETCH_DELAY)
                .collect { fact ->
                    if (fact.isSuccess) {
                        // Only successful results replace the shown fact; a failure leaves the
                        // cached or placeholder value in place.
                        stateFact = fact.getOrNull()!!
                        factsCacheList.add(stateFact)
                    }

                }

        }

        return stateFact
    }

    @Composable
    fun getFactSwatch(fact: Fact): Palette.Swatch? {
        // Generation runs asynchronously, so the first composition returns null and the swatch
        // appears once the callback writes this state.
        val palette = remember { mutableStateOf<Palette.Swatch?>(null) }

        val isInDarkTheme = WeirdFactsTheme.colors.isDark
        fact.imageResult?.getOrNull()?.also { bitmap ->
            Palette.from(bitmap).generate { pal ->
                palette.value = pal?.let { getSwatchPalette(it, isInDarkTheme) }
            }
        }

        return palette.value
    }

    fun onVisibleItemsAvailable(items: List<Int>) {


        if (factsIdsOrderList.isEmpty() || items.isEmpty())
            return

        // Items are list indices; any index at or past the list size is dropped before mapping to
        // fact ids. With three ids and items [1, 2, 3], only indices 1 and 2 are mapped.
        val visibleFactsIds = items.filter { it < factsIdsOrderList.size }
            .map { factsIdsOrderList[it] }

        // True only when every visible id is already cached; if no indices survive the filter,
        // containsAll on an empty list gives true.
        val itemsCached = factsCacheList.map { it.id }.containsAll(visibleFactsIds)

        onVisibleItemsFetched(itemsCached)

        // An index equal to or greater than the id list size counts as the last item; with three
        // ids, item 3 sets this to true.
        isLastItemVisible.value = items.max() >= factsIdsOrderList.size

    }

    fun saveCurrentPosition(firstVisibleFactIndex: Int, firstVisibleFactOffset: Int) {
        // Calls made before the state is ready are ignored, so no position is stored.
        if (isStateReady)
            saveCurrentFactPosition(
                FactPosition(
                    factIndex = firstVisibleFactIndex,
                    factOffset = firstVisibleFactOffset,
                    isLastItem = isLastItemVisible.value,
                )
            )
    }

    suspend fun setFactFavorite(id: Int, isFavorite: Boolean) =
        factsRepository.setFactFavorite(id = id, isFavorite = isFavorite)


    // Uses the cached sources when present; otherwise takes only the first repository emission,
    // giving null if that emission is a failure.
    suspend fun getSources(id: Int): List<Source>? {
        return factsCacheList.getFactById(id)?.sources
            ?: factsRepository.getFact(id)
                .first()
                .getOrNull()
                ?.sources
    }


    /**
     * If the cached fact already has an image, it is returned directly.
     * Otherwise a progress dialog is shown and the fact is fetched until
     * a result with an image or a failure arrives, then the dialog is hidden and that result is
     * returned; a fetch that ends without one returns a failure.
     * **/
    suspend fun getFactWithImage(id: Int): Result<Fact> {
        val fact = factsCacheList.getFactById(id)
        return if (fact?.imageResult?.getOrNull() != null) Result.success(fact)
        else {
            showProgressDialogState.value = true
            // firstOrNull() stops collecting at the first failure or result whose imageResult is
            // set; earlier results are ignored.
            flow {
                factsRepository.getFact(id)
                    .collect {
                        // Intermediate successes without an image are skipped, so the first
                        // failure or imaged fact ends the wait.
                        if (it.isFailure || it.getOrNull()?.imageResult != null) {
                            emit(it)
                        }
                    }
            }.firstOrNull().also { showProgressDialogState.value = false }
                ?: Result.failure(NoSuchElementException("Fact $id has no image"))
        }

    }

    private fun getSwatchPalette(
        palette: Palette,
        isDarkTheme: Boolean
    ): Palette.Swatch? {
        // Candidates are in priority order, from vibrant to dark muted.
        val swatchesArray = arrayOf(
            palette.vibrantSwatch,
            palette.lightVibrantSwatch,
            palette.lightMutedSwatch,
            palette.mutedSwatch,
            palette.darkVibrantSwatch,
            palette.darkMutedSwatch
        )
        if (isDarkTheme)
            // In a dark theme the order flips, so the dark muted swatch is tried first.
            swatchesArray.reverse()
        // Null when the palette produced none of these six swatches.
        return swatchesArray.firstOrNull { it != null }
    }

}
