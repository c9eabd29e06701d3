/*
 * Drives the categories tab of the launched app and checks what it lists, how its search filters,
 * and how a category's detail feed moves and stores its place. Each test goes through the bottom
 * bar and waits on visible text. Results are compared against the facts repository and the stored
 * position data. The last test sets its own content on the activity, to count how often a
 * lifecycle observer fires across recompositions.
 */
package com.norlefen.ui

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import com.norlefen.model.Category
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall screen lets all six category rows be laid out at once, so every name can be found and
 * measured.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class CategoriesTest : AppHarness() {
    /**
     * Listed in alphabetical order, so a screen sorted by name gives row tops that are already
     * ascending.
     */
    private val names = listOf("Animals", "Astronomy", "Food & Drinks", "Heroes of Humanity", "History", "Science & Technology")

    private fun openCategories() {
        compose.onNodeWithText("CATEGORIES").performClick()
        waitForText("Animals")
    }

    /**
     * Keeps the order of names, so comparing the result with a list checks which rows are shown,
     * not where they are.
     */
    private fun shownNames() = names.filter { count(it) > 0 }

    @Test
    fun categoriesAreSortedByNameAndFilteredBySearch() {
        launch()
        openCategories()
        waitFor { shownNames() == names }
        val tops = names.map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
        // Every category starts at 0%, so the count of "0%" equals the six rows.
        assertEquals(names.size, count("0%"))

        // Even with leading and trailing spaces and mixed case, the query must match History
        // alone.
        compose.onNode(hasSetTextAction()).performTextInput("  hIST ")
        waitFor { shownNames() == listOf("History") }
        compose.onNode(hasSetTextAction()).performTextReplacement("zzz")
        waitForText("No results found")
    }

    @Test
    fun categoryDetailShowsItsFactsInTheGlobalOrderAndStoresItsPosition() {
        launch()
        val order = positions.getFactsIdsOrder()
        openCategories()
        compose.onNodeWithText("Food & Drinks").performClick()
        waitForText("1 / 6")
        // Filters the stored global order, so foodIds holds the category's facts in that order;
        // the detail's first card must be the first of them.
        val foodIds = order.filter { fact(it).category.id == "Food & Drinks" }
        waitForText(fact(foodIds[0]).fact)
        // the title bar names the category
        assertEquals(0f, compose.onAllNodesWithText("Food & Drinks")[0].fetchSemanticsNode().boundsInRoot.top)

        // Scrolling to index 2 shows "3 / 6" and should store factIndex 2 for this category.
        feed().performScrollToIndex(2)
        waitForText("3 / 6")
        waitFor { positions.getFactCategoryPosition(Category("Food & Drinks")).factIndex == 2 }
        // Going back to index 1 leaves the stored index at 2, which the assert after waitForIdle
        // checks.
        feed().performScrollToIndex(1)
        waitForText("2 / 6")
        compose.waitForIdle()
        assertEquals(2, positions.getFactCategoryPosition(Category("Food & Drinks")).factIndex)

        compose.onAllNodesWithContentDescription("Go Back")[0].performClick()
        // Three of the six facts have been reached, so the category row now reads 50%.
        waitForText("50%")
        compose.onNodeWithText("Animals").performClick()
        waitForText("1 / 6")
        // System back closes the Animals detail and returns to the list.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("Astronomy")
        assertEquals(0, compose.onAllNodesWithText("1 / 6").fetchSemanticsNodes().size)
    }

    @Test
    fun searchBarObservesTheLifecycleOnceWhileItsKeysStayEqual() {
        launch()
        val events = mutableListOf<Pair<Int, Lifecycle.Event>>()
        // Bumping this state recomposes the content while the key "colors" stays the same.
        var composition by mutableIntStateOf(0)
        scenario.onActivity {
            it.setContent {
                val current = composition
                ComposableLifecycle("colors", onEvent = { _, event -> events.add(current to event) })
            }
        }
        compose.waitForIdle()
        composition++
        compose.waitForIdle()
        // Only one ON_RESUME arrives, and it carries 0, so the observer from the first composition
        // was kept rather than set up again.
        assertEquals(listOf(0 to Lifecycle.Event.ON_RESUME), events.filter { it.second == Lifecycle.Event.ON_RESUME })
    }
}
