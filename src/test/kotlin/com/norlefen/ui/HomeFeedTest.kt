package com.norlefen.ui

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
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

        feed().performScrollToIndex(5)
        waitForText("6 / 36")
        waitForText(fact(order[5]).fact)
        waitFor { positions.getFactHomePosition().factIndex == 5 }

        scenario.close()
        launch()
        waitForText("6 / 36")
        waitForText(fact(order[5]).fact)
        assertEquals(order, positions.getFactsIdsOrder())
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun imagesComeFromTheStorageOnceThenFromTheCacheAndReloadOnTap() {
        withStorage { storage ->
            positions.putFactsIdsOrder((1..36).toList())
            storeImage(storage, 0)
            launch()
            waitFor { compose.onAllNodesWithContentDescription("Fact image").fetchSemanticsNodes().size == 1 }
            waitForText(UNABLE_TO_LOAD)
            // the first emission of a fact comes from the disk cache
            assertTrue(fact(1).imageResult!!.isSuccess)
            assertEquals(null, fact(2).imageResult)

            storeImage(storage, 1)
            compose.onAllNodesWithText(UNABLE_TO_LOAD)[0].performClick()
            waitFor { compose.onAllNodesWithContentDescription("Fact image").fetchSemanticsNodes().size == 2 }
        }
    }

    private companion object {
        const val UNABLE_TO_LOAD = "Unable to load the image. Tap to try again."
    }
}
