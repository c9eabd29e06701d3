/*
 * Moves the home feed to chosen indexes and checks the enjoyment dialog, its rating and feedback
 * branches, and when ad views appear. scrollHomeTo waits until the stored home position matches,
 * so each step is in step with what the app saved before the next check. Ads are found by walking
 * the activity's view tree for attached AdView instances. The showAds flag is read straight from
 * the app repository.
 */
package com.norlefen.ui

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import com.google.android.gms.ads.AdView
import com.norlefen.data.local.app.AppLocalDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EnjoymentAndAdsTest : AppHarness() {

    /**
     * Waiting on the stored index rather than on the screen makes sure the app has acted on
     * reaching that card.
     */
    private fun scrollHomeTo(index: Int) {
        feed().performScrollToIndex(index)
        waitFor { positions.getFactHomePosition().factIndex == index }
    }

    private fun adViews(): List<AdView> {
        // Walks the view tree depth-first; an AdView counts only while attached, so ads dropped
        // from the feed are not returned.
        fun find(view: View): List<AdView> = listOfNotNull(view as? AdView).filter { it.isAttachedToWindow } +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { find(group.getChildAt(it)) } } ?: emptyList())
        var views = emptyList<AdView>()
        scenario.onActivity { views = find(it.window.decorView) }
        return views
    }

    /**
     * getLocationInWindow fills x, then y; index 1 is the top edge in window pixels.
     */
    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    private fun showAds() = runBlocking { appRepository.showAds().first() }

    @Test
    fun enjoymentDialogAtIndex25LeadsToRatingAndDoesNotComeBack() {
        launch()
        waitForText("1 / 36")
        // At index 24 the dialog must not show yet.
        scrollHomeTo(24)
        assertEquals(0, count("Enjoying Weird Facts?"))
        (25..26).forEach { scrollHomeTo(it) }
        waitForText("Enjoying Weird Facts?")
        compose.onNodeWithText("Yes").performClick()
        waitForText("Rate the app")
        compose.onNodeWithText("Rate").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Thank you!" }
        // Rating starts a view intent to the app's store page.
        val store = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.contains("details?id=com.norlefen"))
        assertEquals(0, count("Rate the app"))

        scenario.close()
        launch()
        // After the restart the dialog counts as shown, so passing index 27 brings no dialog.
        scrollHomeTo(27)
        compose.waitForIdle()
        assertEquals(0, count("Enjoying Weird Facts?"))
    }

    @Test
    fun notEnjoyingLeadsToTheFeedbackNoteOnce() {
        launch()
        waitForText("1 / 36")
        (24..26).forEach { scrollHomeTo(it) }
        waitForText("Enjoying Weird Facts?")
        compose.onNodeWithText("Not really").performClick()
        waitForText("Sorry to hear that")
        compose.onNodeWithText("OK").performClick()
        waitFor { count("Sorry to hear that") == 0 }
        // The shown flag is stored even though the answer was no.
        assertTrue(AppLocalDataSource(context).hasEnjoyingAppDialogBeenShown())
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun consentAtIndex12BringsAnAdThreeCardsFromTheCurrentOne() {
        launch()
        waitForText("1 / 36")
        scrollHomeTo(5)
        compose.waitForIdle()
        // At index 5 there is no ad, and ads are not enabled yet.
        assertEquals(0, adViews().size)
        assertFalse(showAds())
        scrollHomeTo(12)
        waitFor { showAds() }
        // the first slot is after card 14, the third from the current card
        waitFor { adViews().size == 1 }
        val first = adViews().single()
        val order = positions.getFactsIdsOrder()
        val card14 = compose.onNodeWithText(fact(order[14]).fact).fetchSemanticsNode().boundsInWindow
        assertTrue(top(first) > card14.bottom)
        // The ad sits below card 14 and takes the room card 15 would have used, so card 15 is not
        // laid out.
        assertEquals(0, count(fact(order[15]).fact))
        // card by card, as a reader scrolls: 14's ad is dropped once scrolled away
        (13..16).forEach { scrollHomeTo(it) }
        waitFor { !first.isAttachedToWindow }
    }

    @Test
    fun removedAdsShowNoneAfterConsent() {
        // Set before launch, so the app sees the purchase from the start.
        AppLocalDataSource(context).setRemoveAds(true)
        launch()
        waitForText("1 / 36")
        scrollHomeTo(12)
        scrollHomeTo(14)
        compose.waitForIdle()
        // Even after index 12 has been passed, ads stay off.
        assertFalse(showAds())
        assertEquals(0, adViews().size)
    }
}
