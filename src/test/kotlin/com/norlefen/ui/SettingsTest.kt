/*
 * Checks the settings sheet: its two theme switches, the stored theme, the Instagram and share
 * rows, and how the colored theme tints cards. Each toggle waits first for the repository's theme
 * and then for the window's status bar color, so each step is done before the next. Default themes
 * are read straight from local data, with and without the night qualifier.
 */
package com.norlefen.ui

import android.app.Application
import android.content.Intent
import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.graphics.asAndroidBitmap
import com.norlefen.data.local.app.AppLocalDataSource
import com.norlefen.ui.theme.Theme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppHarness() {
    /**
     * Reads the current value of the repository's theme state.
     */
    private fun theme() = appRepository.getCurrentTheme().value

    /** The last row of the sheet is laid out only while the sheet is open. */
    private fun isSheetOpen() = compose.onNodeWithText("Share app").fetchSemanticsNode().boundsInRoot.height > 0

    private fun openSettings() {
        compose.onNodeWithText("SETTINGS").performClick()
        waitFor { isSheetOpen() }
    }

    /**
     * The status bar takes the new theme's primaryVariant, so a match shows the theme reached the
     * window.
     */
    private fun toggle(row: String, expected: Theme) {
        compose.onNodeWithText(row).performClick()
        waitFor { theme() == expected }
        waitFor {
            var statusBar = 0
            scenario.onActivity { statusBar = it.window.statusBarColor }
            statusBar == expected.colorPalette.primaryVariant.toArgb()
        }
    }

    @Test
    fun switchesChangeTheThemeAtOnceAndItIsKeptForTheNextStart() {
        launch()
        assertEquals(Theme.LIGHT, theme())
        waitForText("1 / 36")
        openSettings()
        // The two switches combine: dark and colored together pick one of four themes, as the
        // calls below trace.
        toggle("Dark theme", Theme.DARK)
        toggle("Colored", Theme.DARK_COLORED)
        toggle("Dark theme", Theme.LIGHT_COLORED)
        toggle("Colored", Theme.LIGHT)
        toggle("Dark theme", Theme.DARK)

        compose.onNodeWithText("HOME").performClick()
        // Leaving the sheet closes it, and the feed is visible again.
        waitFor { !isSheetOpen() }
        compose.onNodeWithText("1 / 36").assertIsDisplayed()

        scenario.close()
        launch()
        // The last chosen theme is read back after a restart.
        assertEquals(Theme.DARK, theme())
    }

    @Test
    fun instagramAndShareAppStartTheirIntents() {
        launch()
        openSettings()
        val started = shadowOf(context as Application)
        compose.onNodeWithText("Find us on Instagram").performClick()
        val view = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.dataString!!.contains("instagram.com"))
        compose.onNodeWithText("Share app").performClick()
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The share row sends a fixed text through a chooser.
        assertEquals("Read weird facts every day with the Weird Facts app!", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun coloredThemeTakesTheCardColoursFromTheImage() = withStorage { storage ->
        positions.putFactsIdsOrder((1..36).toList())
        // Stored before launch, so the app starts in the light colored theme.
        AppLocalDataSource(context).setCurrentTheme(Theme.LIGHT_COLORED)
        storeImage(storage, 0)
        launch()
        waitFor { compose.onAllNodesWithContentDescription("Fact image").fetchSemanticsNodes().size == 1 }
        val text = fact(1).fact
        waitFor {
            // the card around the fact's text takes the red of the image
            val bounds = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
            val pixel = compose.onRoot().captureToImage().asAndroidBitmap()
                .getPixel((bounds.left - 8).toInt(), bounds.center.y.toInt())
            // Counts as red when red is above 200 and green and blue are below 80.
            Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80
        }
    }

    @Test
    @Config(qualifiers = "night")
    fun withoutAStoredThemeNightModeChoosesDark() {
        // With no stored theme, the night qualifier selects DARK.
        assertEquals(Theme.DARK, AppLocalDataSource(context).getCurrentTheme())
    }

    @Test
    fun withoutAStoredThemeDayModeChoosesLight() {
        assertEquals(Theme.LIGHT, AppLocalDataSource(context).getCurrentTheme())
    }
}
