/*
 * Seeds the legacy myth and general-value databases, then launches the app and checks what it
 * imports on first start. Myth rows give the id order and the favorites. General values give the
 * home position and the ad-removal purchase. The legacy accessors are singletons, so each test
 * clears them first to get its own database.
 */
package com.norlefen.ui

import com.norlefen.data.local.app.AppLocalDataSource
import com.norlefen.data.local.legacy.generalValuesDatabase.GeneralDbObject
import com.norlefen.data.local.legacy.generalValuesDatabase.GeneralValues
import com.norlefen.data.local.legacy.mythDatabase.MythDbList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LegacyImportTest : AppHarness() {

    /** The legacy singletons keep the database of the test that opened them: start each test anew. */
    @Before
    fun forgetLegacyDatabases() {
        MythDbList.sMythDbList = null
        // The field is private and static, so it is cleared through reflection.
        GeneralDbObject::class.java.getDeclaredField("sGeneralDbObject").apply { isAccessible = true }.set(null, null)
    }

    private fun favorites() = runBlocking { factsRepository.getFavoriteFactsIdsOrder().first() }

    @Test
    fun firstStartImportsFavoritesOrderPositionAndPurchaseOnce() {
        val myths = MythDbList.get(context)
        // Legacy ids are zero-based: 9, 3, 0 and 20 become 10, 4, 1 and 21 at the head of the
        // order.
        listOf(9, 3, 0, 20).forEach { myths.addMyth(it, "old", false, 0) }
        // A second row for id 3, marked true, makes fact 4 the only favorite.
        myths.addMyth(3, "old", true, 0)
        // The third value, 2, opens home at "3 / 36"; the last value, 1, marks ads as removed.
        GeneralDbObject.get(context).addGeneralValue(GeneralValues(0, 0, 2, 0, 1))

        launch()
        val order = positions.getFactsIdsOrder()
        assertEquals(listOf(10, 4, 1, 21), order.take(4))
        // The remaining ids of the 36 follow the imported ones.
        assertEquals((1..36).toList(), order.sorted())
        assertEquals(listOf(4), favorites())
        waitForText("3 / 36")
        waitForText(fact(1).fact)
        assertTrue(AppLocalDataSource(context).hasRemovedAds())

        // Unfavoriting, then relaunching, shows the import does not run twice: favorites stay
        // empty and the order is unchanged.
        runBlocking { factsRepository.setFactFavorite(4, false) }
        scenario.close()
        launch()
        assertTrue(favorites().isEmpty())
        assertEquals(order, positions.getFactsIdsOrder())
    }

    @Test
    fun onlyTheGeneralValuesGiveThePositionAndThePurchase() {
        GeneralDbObject.get(context).addGeneralValue(GeneralValues(0, 0, 7, 0, 0))
        // Set before launch; the import replaces it with the general values, whose last value is
        // 0.
        AppLocalDataSource(context).setRemoveAds(true)

        launch()
        // Position 7 opens at "8 / 36".
        waitForText("8 / 36")
        assertFalse(context.getDatabasePath("valuesBase.db").exists())
        assertTrue(favorites().isEmpty())
        assertEquals((1..36).toList(), positions.getFactsIdsOrder().sorted())
        assertFalse(AppLocalDataSource(context).hasRemovedAds())
    }
}
