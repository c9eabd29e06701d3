/*
 * Checks the buttons on each card of the home feed: favorites, the sources dialog, share, and the
 * storage permission prompt. An order of ids 1 to 36 is stored before each launch, so card index n
 * holds fact n+1, and the tall screen keeps three cards laid out. Results are read back through
 * the facts repository and from the intents Robolectric records as started.
 */
package com.norlefen.ui

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norlefen.RequestPermission
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class FactCardActionsTest : AppHarness() {
    /**
     * Robolectric's shadow of the application records each started intent; nextStartedActivity
     * hands them out in order.
     */
    private val startedActivities get() = shadowOf(context as Application)

    private fun favorites() = runBlocking { factsRepository.getFavoriteFactsIdsOrder().first() }

    private fun onCard(description: String, index: Int) =
        compose.onAllNodesWithContentDescription(description)[index].performClick()

    /**
     * Runs before launch, so the app reads this order instead of making its own.
     */
    @Before
    fun storedOrder() = positions.putFactsIdsOrder((1..36).toList())

    @Test
    fun heartKeepsTheFactAsFavoriteUntilTappedAgain() {
        launch()
        waitForText("1 / 36")
        onCard("Add/remove to favorites", 0)
        // Fact 1 is the first card, so the heart on card 0 makes it the only favorite.
        waitFor { favorites() == listOf(1) }

        compose.onNodeWithText("FAVORITES").performClick()
        waitForText(fact(1).fact)
        compose.onNodeWithText("HOME").performClick()
        waitForText("1 / 36")
        onCard("Add/remove to favorites", 0)
        // A second tap on the same heart, back on home, removes it again.
        waitFor { favorites().isEmpty() }
    }

    @Test
    fun sourcesDialogListsTheLinksAndOpensTheTappedOne() {
        launch()
        waitForText("1 / 36")
        onCard("Fact sources", 0)
        // A fact with one source gets the singular heading.
        waitForText("Source")
        compose.onNodeWithText("http://example.org/fact/1").performClick()
        assertEquals("http://example.org/fact/1", startedActivities.nextStartedActivity.dataString)

        onCard("Fact sources", 1)
        // Fact 2 has two sources, so the heading is plural.
        waitForText("Sources")
        val links = fact(2).sources.map { it.sourceUrl }
        assertEquals(listOf("https://example.com/archive/2", "http://example.org/fact/2"), links)
        compose.onNodeWithText(links[0]).assertExists()
        compose.onNodeWithText(links[1]).performClick()
        val intent = startedActivities.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(links[1], intent.dataString)
        // Opening a link closes the dialog, so the other link is gone.
        compose.onNodeWithText(links[0]).assertDoesNotExist()
        assertTrue(fact(3).sources.isEmpty())
        // fact 3 has none: the three cards on the screen hold two info buttons
        assertEquals(2, compose.onAllNodesWithContentDescription("Fact sources").fetchSemanticsNodes().size)
    }

    /**
     * image_0 belongs to fact 1, the first card; fact 2 has no stored image, so sharing it must
     * fail.
     */
    @Test
    fun shareSendsTheFactWithItsImageOrTellsItCannot() = withStorage { storage ->
        storeImage(storage, 0)
        launch()
        waitFor { compose.onAllNodesWithContentDescription("Fact image").fetchSemanticsNodes().size == 1 }
        onCard("Share fact", 0)
        waitFor { startedActivities.peekNextStartedActivity() != null }
        val chooser = startedActivities.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(fact(1).fact))
        // The send intent carries both the fact's text and a URI for its image.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        onCard("Share fact", 1)
        waitFor { ShadowToast.getTextOfLatestToast() == "Unable to share this fact" }
        // A failed share starts no activity.
        assertFalse(startedActivities.peekNextStartedActivity() != null)
    }

    @Test
    fun aHeldStoragePermissionLetsTheShareStartOnce() {
        launch()
        // Granted before the prompt is composed, so it reports the permission as already held.
        startedActivities.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val grants = mutableListOf<Int>()
        var composition by mutableIntStateOf(0)
        scenario.onActivity {
            it.setContent {
                val current = composition
                RequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, { grants.add(current) }, {})
            }
        }
        compose.waitForIdle()
        // Recomposing with a new value must not fire the grant callback again.
        composition++
        compose.waitForIdle()
        // Only the callback from the first composition ran.
        assertEquals(listOf(0), grants)
    }

    @Test
    fun favoriteOfAnUnknownFactIsRefused() {
        launch()
        // Id 999 is outside 1..36; the call returns false and adds nothing.
        assertFalse(runBlocking { factsRepository.setFactFavorite(999, true) })
        assertTrue(favorites().isEmpty())
    }
}
