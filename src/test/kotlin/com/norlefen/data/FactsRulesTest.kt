/*
 * Checks the data rules of the facts app under Robolectric, using Room databases and repositories
 * assembled the way the Dagger modules assemble them. The tests cover the global fact order, the
 * order of favorites, the fact cache, read percentages, forward-only category positions, the
 * conditions for ads and the rating dialog, and the round trip of stored positions. Most tests
 * write through the shared positions source before calling the code under test.
 */
package com.norlefen.data

import android.content.Context
import android.os.Looper
import com.norlefen.data.local.app.AppLocalDataSource
import androidx.test.core.app.ApplicationProvider
import com.norlefen.data.local.facts.FactPosition
import com.norlefen.data.local.facts.FactsIdsPositionLocalDataSource
import com.norlefen.data.repository.facts.FactsRepositoryHelper.mapCategoryFromFactsDb
import com.norlefen.data.repository.facts.FactsRepositoryHelper.updateCategoryPosition
import com.norlefen.di.AppModule
import com.norlefen.di.DataSourcesModule
import com.norlefen.di.RepositoryModule
import com.norlefen.model.Category
import com.norlefen.model.Fact
import com.norlefen.ui.components.factsscroller.FactsCacheList
import com.norlefen.ui.components.factsscroller.FactsCardsScrollerAppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the Android context and the main looper used below.
 */
@RunWith(RobolectricTestRunner::class)
class FactsRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One positions source per test instance, shared by every repository the test builds, so
     * values put here are what the repository reads.
     */
    private val positions = DataSourcesModule.provideFactsIdsPositionLocalDataSource(context)

    /** The facts repository joined as the Dagger modules join it. */
    private fun factsRepository() = AppModule.provideIoDispatcher().let { io ->
        RepositoryModule.provideFactsRepository(
            context,
            DataSourcesModule.provideFactsLocalDbDataSource(AppModule.provideFactsDb(context)),
            DataSourcesModule.provideFactsInfoLocalDbDataSource(AppModule.provideFactsInfoDb(context)),
            DataSourcesModule.provideFactImageLocalDataSource(context, io),
            DataSourcesModule.provideFactImageRemoteDataSource(AppModule.provideFirebaseStorage(), io),
            positions,
            io
        )
    }

    /**
     * A stored order of [3, 1] must survive preparation as the first two ids. Sorting the full
     * result to 1..36 shows that each id appears exactly once, with the other 34 appended.
     */
    @Test
    fun prepareDataSourcesKeepsTheStoredIdsInPlaceAndAppendsTheMissingOnes() {
        positions.putFactsIdsOrder(listOf(3, 1))
        runBlocking { factsRepository().prepareDataSources() }
        val order = positions.getFactsIdsOrder()
        assertEquals(listOf(3, 1), order.take(2))
        assertEquals((1..36).toList(), order.sorted())
    }

    @Test
    fun favoritesFollowTheGlobalOrder() {
        // The reverse order 36..1 makes favorites come back by position rather than by id: 30,
        // then 17, then 2.
        positions.putFactsIdsOrder((36 downTo 1).toList())
        val repository = factsRepository()
        runBlocking {
            repository.prepareDataSources()
            listOf(2, 30, 17).forEach { repository.setFactFavorite(it, true) }
            assertEquals(listOf(30, 17, 2), repository.getFavoriteFactsIdsOrder().first())
        }
    }

    @Test
    fun factsCacheListReplacesTheSameIdAndEvictsTheOldest() {
        // Twelve adds leave ids 2..12, so the oldest entry, 1, is dropped. Adding id 5 again
        // removes the old 5 and puts the new one last, and 2 is dropped as well, leaving ten
        // entries.
        val cache = FactsCacheList()
        (1..12).forEach { cache.add(Fact(id = it)) }
        assertEquals((2..12).toList(), cache.map { it.id })
        cache.add(Fact(id = 5, fact = "new"))
        assertEquals(listOf(3, 4, 6, 7, 8, 9, 10, 11, 12, 5), cache.map { it.id })
        assertEquals("new", cache.getFactById(5)!!.fact)
    }

    @Test
    fun anUnknownFactHasNoSourcesAndNothingToShare() = runBlocking {
        // Id 999 is unknown. It has no sources, its fetch fails within the 10-second timeout, and
        // no progress dialog is left showing afterwards.
        val state = FactsCardsScrollerAppState(factsRepository = factsRepository())
        assertEquals(null, state.getSources(999))
        assertTrue(withTimeout(10_000) { state.getFactWithImage(999) }.isFailure)
        assertFalse(state.showProgressDialogState.value)
    }

    @Test
    fun readPercentageIsZeroBeforeReadingFullOnlyAtTheLastItemAndCappedBelow() {
        // Stores the position first when one is given. With null nothing is stored, so the first
        // call sees the category as unread.
        fun percentage(position: FactPosition?): Int {
            position?.let { positions.putFactCategoryPosition(Category("Animals"), it) }
            return "Animals".mapCategoryFromFactsDb(context, positions, 10).readPercentage
        }
        assertEquals(0, percentage(null))
        // With 10 passed in, index 0 gives 10 and index 4 gives 50, so each index adds a tenth.
        // Index 9 reaches only 99 until the third field is true.
        assertEquals(10, percentage(FactPosition(0, 10)))
        assertEquals(50, percentage(FactPosition(4, 0)))
        assertEquals(99, percentage(FactPosition(9, 0)))
        assertEquals(100, percentage(FactPosition(9, 0, true)))
    }

    @Test
    fun categoryPositionOnlyMovesForward() {
        // Position (5, 100) holds against a smaller offset at index 5 and against index 4. It
        // moves on to (6, 0), and the finished flag lets (2, 0, true) replace it even though the
        // index is lower.
        val repository = factsRepository()
        val category = Category("Animals")
        repository.setFactCategoryPosition(category, FactPosition(5, 100))
        repository.setFactCategoryPosition(category, FactPosition(5, 40))
        repository.setFactCategoryPosition(category, FactPosition(4, 300))
        assertEquals(FactPosition(5, 100), repository.getFactCategoryPosition(category))
        repository.setFactCategoryPosition(category, FactPosition(6, 0))
        assertEquals(FactPosition(6, 0), repository.getFactCategoryPosition(category))
        repository.setFactCategoryPosition(category, FactPosition(2, 0, true))
        assertEquals(FactPosition(2, 0, true), repository.getFactCategoryPosition(category))
    }

    @Test
    fun homeProgressMovesTheCategoryPastItsLastReadFact() {
        val category = Category("Animals")
        val factsIds = (1..10).toList()
        val categoryIds = listOf(2, 5, 9)
        // Home index 6 is id 7. The category's ids 2 and 5 come before it, so its position becomes
        // index 2, the next unread id, 9.
        positions.putFactHomePosition(FactPosition(6, 0))
        category.updateCategoryPosition(positions, factsIds, categoryIds)
        assertEquals(FactPosition(2, 0), positions.getFactCategoryPosition(category))
        // a home position before the category's fact leaves it in place
        positions.putFactHomePosition(FactPosition(3, 0))
        // Home index 3 is id 4, which is past only id 2 and would give index 1, so the stored
        // index 2 is kept.
        category.updateCategoryPosition(positions, factsIds, categoryIds)
        assertEquals(FactPosition(2, 0), positions.getFactCategoryPosition(category))
        positions.putFactHomePosition(FactPosition(9, 0, true))
        // A finished home position also marks the category as finished, keeping index 2.
        category.updateCategoryPosition(positions, factsIds, categoryIds)
        assertEquals(FactPosition(2, 0, true), positions.getFactCategoryPosition(category))
    }

    @Test
    fun adsShowOnlyAfterConsentAndUnlessRemoved() = runBlocking {
        val local = AppLocalDataSource(context)
        // Ads need consent and no removal flag. Each first() reads the current value after the
        // change made just before it.
        val repository = RepositoryModule.provideAppRepository(context, local, positions)
        assertFalse(repository.showAds().first())
        repository.setConsentedToAdmobForm(true)
        assertTrue(repository.showAds().first())
        local.setRemoveAds(true)
        assertFalse(repository.showAds().first())
    }

    @Test
    fun enjoymentDialogIsAskedFromIndex25UntilShown() = runBlocking {
        val local = AppLocalDataSource(context)
        val repository = RepositoryModule.provideAppRepository(context, local, positions)
        // Unconfined starts collecting at once, so the first value, false, is taken before the
        // home position moves to 24 and then to 25.
        val asked = async(Dispatchers.Unconfined) { repository.showIsEnjoyingAppDialog().take(2).toList() }
        positions.putFactHomePosition(FactPosition(24))
        positions.putFactHomePosition(FactPosition(25))
        // Runs the work queued on the main looper, so the move to index 25 reaches the flow.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), asked.await())
        repository.setEnjoyingAppDialogToShown()
        // Once the dialog has been shown, the flow yields a single false and completes, so toList
        // returns.
        assertEquals(listOf(false), repository.showIsEnjoyingAppDialog().toList())
    }

    @Test
    fun positionsAreSavedAndReadBack() {
        // With no stored home position, the default is index 0, offset 0, not finished.
        assertEquals(FactPosition(0, 0, false), positions.getFactHomePosition())
        positions.putFactHomePosition(FactPosition(3, 120, true))
        // A new data source instance reads the same values, so positions are persisted and not
        // only held in memory.
        assertEquals(FactPosition(3, 120, true), FactsIdsPositionLocalDataSource(context).getFactHomePosition())
        positions.putFactCategoryPosition(Category("Animals"), FactPosition(2, 40))
        assertEquals(FactPosition(2, 40), positions.getFactCategoryPosition(Category("Animals")))
        // An empty order is stored and read back as an empty list.
        positions.putFactsIdsOrder(emptyList())
        assertEquals(emptyList<Int>(), positions.getFactsIdsOrder())
    }
}
