/*
 * Launches the app and checks the bottom bar, the title and the first card, and that tab
 * navigation still works after the activity is recreated. The first card must be the first id of
 * the stored order, which holds each of the 36 ids once.
 */
package com.norlefen.ui

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppHarness() {

    @Test
    fun startShowsTheBottomBarAndTheFirstFactOfTheStoredOrder() {
        launch()
        waitForText("1 / 36")
        listOf("HOME", "CATEGORIES", "FAVORITES", "SETTINGS").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Weird Facts").assertExists()

        val order = positions.getFactsIdsOrder()
        assertEquals((1..36).toSet(), order.toSet())
        waitForText(fact(order.first()).fact)
    }

    @Test
    fun aRecreatedActivityKeepsNavigatingBetweenTabs() {
        launch()
        // Recreating tears down and rebuilds the activity, so the tabs must keep working from the
        // new instance.
        scenario.recreate()
        waitForText("1 / 36")
        compose.onNodeWithText("CATEGORIES").performClick()
        waitForText("Animals")
        compose.onNodeWithText("HOME").performClick()
        waitForText("1 / 36")
    }
}
