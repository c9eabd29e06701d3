/*
 * Checks the favorites tab: the order of its list, thumbnails or category letters, search, and the
 * detail feed as favorites are removed. The stored order puts the three favorites first, so the
 * list order can be checked against it. Favorites are set straight through the facts repository
 * before the tab is opened. Images are stored for a fact and first shown on the home feed, so they
 * are cached when the favorites screen reads them.
 */
package com.norlefen.ui

import android.graphics.Bitmap
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.norlefen.ui.tabs.favorites.FavoritesViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FavoritesTest : AppHarness() {
    // 13 is a History fact, 25 and 30 are Food & Drinks facts
    private val favorites = listOf(25, 13, 30)

    /**
     * The order starts 25, 13, 30 and then holds the other ids, so the favorites list should
     * follow 25, 13, 30.
     */
    @Before
    fun storedOrder() = positions.putFactsIdsOrder(favorites + (1..36).filter { it !in favorites })

    /**
     * Called with no ids, it only opens the tab, which then shows the empty note.
     */
    private fun openFavorites(vararg ids: Int) {
        runBlocking { ids.forEach { factsRepository.setFactFavorite(it, true) } }
        compose.onNodeWithText("FAVORITES").performClick()
    }

    /**
     * Filters favorites in their stored order, so comparing with a list checks both which facts
     * show and their order.
     */
    private fun shown() = favorites.filter { count(fact(it).fact) > 0 }

    @Test
    @Config(qualifiers = "h1200dp")
    fun favoritesListShowsThumbnailsOrLettersAndFiltersByTextOrCategory() = withStorage { storage ->
        storeImage(storage, 12)
        // image_12 belongs to fact 13, the second home card; waiting for it to show caches it
        // before the favorites tab reads it.
        launch()
        waitFor { compose.onAllNodesWithContentDescription("Fact image").fetchSemanticsNodes().size == 1 }
        openFavorites()
        waitForText("No favorites yet")

        compose.onNodeWithText("HOME").performClick()
        openFavorites(*favorites.toIntArray())
        waitFor { shown() == favorites }
        val tops = favorites.map { compose.onNodeWithText(fact(it).fact).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
        // the History fact has its image in the cache; the others show their category's letter
        assertEquals(0, count("H"))
        // The two Food & Drinks facts each show the letter F and the category name.
        assertEquals(2, count("F"))
        assertEquals(2, count("Food & Drinks"))

        // This query, leading space included, keeps 25 and 13 and drops 30.
        compose.onNode(hasSetTextAction()).performTextInput(" QUILLBY")
        waitFor { shown() == listOf(25, 13) }
        compose.onNode(hasSetTextAction()).performTextReplacement("food")
        // "food" matches by category, keeping the two Food & Drinks facts.
        waitFor { shown() == listOf(25, 30) }
        compose.onNode(hasSetTextAction()).performTextReplacement("zzz")
        waitForText("No results found")
    }

    @Test
    fun detailOpensAtTheTappedFactAndKeepsThePlaceWhenUnfavoriting() {
        launch()
        openFavorites(*favorites.toIntArray())
        waitForText(fact(13).fact)
        compose.onNodeWithText(fact(13).fact).performClick()
        // Fact 13 is the second of the three favorites.
        waitForText("2 / 3")
        compose.onAllNodesWithContentDescription("Go Back")[0].performClick()
        // Back returns to the list, whose search hint is visible again.
        waitForText("Search favorites")

        compose.onNodeWithText(fact(13).fact).performClick()
        waitForText("2 / 3")
        compose.onAllNodesWithContentDescription("Add/remove to favorites")[0].performClick()
        // the next favorite takes the removed one's place
        waitForText("2 / 2")
        waitForText(fact(30).fact)
        compose.onAllNodesWithContentDescription("Add/remove to favorites")[0].performClick()
        // the last one removed: the previous one is shown
        waitForText("1 / 1")
        waitForText(fact(25).fact)
        compose.onAllNodesWithContentDescription("Add/remove to favorites")[0].performClick()
        waitForText("No favorites yet")
    }

    @Test
    fun aThumbnailOfAFactThatCannotBeReadStaysEmpty() = withStorage { storage ->
        storeImage(storage, 24)
        // image_24 belongs to fact 25, the first home card; waiting for it to show caches it.
        launch()
        waitFor { compose.onAllNodesWithContentDescription("Fact image").fetchSemanticsNodes().size == 1 }
        val bitmaps = mutableMapOf<Int, Bitmap?>()
        // A separate view model on the same repository, asked for an unknown id and a known one in
        // the same composition.
        val viewModel = FavoritesViewModel(factsRepository)
        scenario.onActivity {
            it.setContent {
                bitmaps[999] = viewModel.factBitmap(999)
                bitmaps[25] = viewModel.factBitmap(25)
            }
        }
        // the cached image is read after the missing fact has failed
        waitFor { bitmaps[25] != null }
        // The unknown fact yields no bitmap, while the known one still loads.
        assertNull(bitmaps[999])
    }
}
