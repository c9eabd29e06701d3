/*
 * Checks the home feed's order and saved place, how a drag moves the cards, and how fact images
 * load and are retried. Positions and the id order are read back from stored data. Fact text comes
 * from the facts repository and is used to find cards on screen. Image loading is followed through
 * the "Fact image" descriptions and each fact's imageResult.
 */
package com.norlefen.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : AppHarness() {

    @Test
    fun feedFollowsTheStoredOrderAndReopensAtTheSavedCard() {
        launch()
        val order = positions.getFactsIdsOrder()
        waitForText("1 / 36")
        waitForText(fact(order[0]).fact)

        // Index 5 shows "6 / 36", and that index must be stored before the relaunch.
        feed().performScrollToIndex(5)
        waitForText("6 / 36")
        waitForText(fact(order[5]).fact)
        waitFor { positions.getFactHomePosition().factIndex == 5 }

        scenario.close()
        launch()
        waitForText("6 / 36")
        waitForText(fact(order[5]).fact)
        // The relaunch keeps the stored order rather than making a new one.
        assertEquals(order, positions.getFactsIdsOrder())
    }

    @Test
    fun aDragMovesTheCardsAsFarAsTheFinger() {
        launch()
        val text = fact(positions.getFactsIdsOrder()[0]).fact
        waitForText(text)
        fun top() = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
        // Moving just past the touch slop starts the drag first, so the next move is applied in
        // full.
        feed().performTouchInput { down(center); moveBy(Offset(0f, -viewConfiguration.touchSlop - 1f)) }
        compose.waitForIdle()
        val before = top()
        feed().performTouchInput { moveBy(Offset(0f, -30f)) }
        compose.waitForIdle()
        // A 30 px move must shift the card by 30 px, within 1 px.
        assertEquals(30f, before - top(), 1f)
        feed().performTouchInput { up() }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun imagesComeFromTheStorageOnceThenFromTheCacheAndReloadOnTap() {
        withStorage { storage ->
            positions.putFactsIdsOrder((1..36).toList())
            // Only image_0 exists, for fact 1; fact 2, the second card, fails and shows the retry
            // text.
            storeImage(storage, 0)
            launch()
            waitFor { compose.onAllNodesWithContentDescription("Fact image").fetchSemanticsNodes().size == 1 }
            waitForText(UNABLE_TO_LOAD)
            // the first emission of a fact comes from the disk cache
            assertTrue(fact(1).imageResult!!.isSuccess)
            assertEquals(null, fact(2).imageResult)

            storeImage(storage, 1)
            // image_1 now exists, so tapping the retry text loads fact 2 and two images show.
            compose.onAllNodesWithText(UNABLE_TO_LOAD)[0].performClick()
            waitFor { compose.onAllNodesWithContentDescription("Fact image").fetchSemanticsNodes().size == 2 }
        }
    }

    private companion object {
        /**
         * The retry prompt shown on a card whose image failed to load.
         */
        const val UNABLE_TO_LOAD = "Unable to load the image. Tap to try again."
    }
}
