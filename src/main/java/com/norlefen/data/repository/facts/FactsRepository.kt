/*
 * Keeps the fact texts, their favorite flags, the reading order of fact ids and the fact images
 * consistent, and serves them as flows of `Fact` and id lists. `prepareDataSources` must run
 * first: it fills in missing info rows and order entries, and it fills the two caches that
 * `setFactHomePosition` reads. The global order is a persisted shuffled id list, and the favorite
 * and category orders are intersections that keep its order. `getFact` merges text and favorite
 * state, then adds an image from local storage or, failing that, from the remote source.
 */
package com.norlefen.data.repository.facts

import android.content.Context
import com.norlefen.REST_TIMEOUT
import com.norlefen.data.local.facts.FactImageLocalDataSource
import com.norlefen.data.local.facts.FactPosition
import com.norlefen.data.local.facts.FactsIdsPositionLocalDataSource
import com.norlefen.data.local.facts.FactsInfoLocalDbDataSource
import com.norlefen.data.local.facts.FactsLocalDbDataSource
import com.norlefen.data.local.facts.factsdb.FactEntity
import com.norlefen.data.local.facts.factsinfodb.FactInfoEntity
import com.norlefen.data.remote.FactImageRemoteDataSourceInterface
import com.norlefen.data.repository.facts.FactsRepositoryHelper.mapCategoryFromFactsDb
import com.norlefen.data.repository.facts.FactsRepositoryHelper.toFact
import com.norlefen.data.repository.facts.FactsRepositoryHelper.updateCategoryPosition
import com.norlefen.model.Category
import com.norlefen.model.Fact
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class FactsRepository(
    @ApplicationContext private val context: Context,
    internal val factsLocalDbDataSource: FactsLocalDbDataSource,
    private val factsInfoLocalDbDataSource: FactsInfoLocalDbDataSource,
    internal val factsImageLocalDataSource: FactImageLocalDataSource,
    internal val factsImageRemoteDataSource: FactImageRemoteDataSourceInterface,
    internal val factsIdsPositionLocalDataSource: FactsIdsPositionLocalDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : FactsRepositoryInterface {

    /**
     * cache for global facts ids order
     */
    private lateinit var factsIdsList: List<Int>

    /**
     * cache for categories facts ids order
     */
    private val categoriesIdsLists = mutableMapOf<String, List<Int>>()

    /**
     * Runs its steps in a fixed order, because the later steps rely on the rows and order entries
     * added by the earlier ones. `factsIdsList` is lateinit, so calling `setFactHomePosition`
     * before this method throws `UninitializedPropertyAccessException`.
     */
    override suspend fun prepareDataSources() {
        // no facts info yet: restore data of old versions first
        var factsInfoCount = factsInfoLocalDbDataSource.countFactsInfo()
        if (factsInfoCount == 0) {
            // An empty info table is the signal to migrate older stored data, and the count is
            // read again afterwards so the next check sees the migrated rows.
            FactsRepositoryHelper.restoreOldVersions(
                context,
                factsInfoLocalDbDataSource,
                factsIdsPositionLocalDataSource
            )
            factsInfoCount = factsInfoLocalDbDataSource.countFactsInfo()
        }

        if (factsLocalDbDataSource.countFacts() != factsInfoCount) {
            // Only the difference is inserted, so existing favorite flags are kept. With fact ids
            // {1,2,3} and info ids {1}, new default rows are created for 2 and 3. The check
            // compares counts only.
            val idsFactsInfo = (factsLocalDbDataSource.getIds() - factsInfoLocalDbDataSource.getIds()).map {
                FactInfoEntity(
                    id = it
                )
            }
            factsInfoLocalDbDataSource.insertFactsInfo(idsFactsInfo)
        }

        if (factsIdsPositionLocalDataSource.getFactsIdsOrder().size != factsLocalDbDataSource.countFacts()) {
            val factsIdsOrderPreference = factsIdsPositionLocalDataSource.getFactsIdsOrder()
            // The stored order is kept and only unseen ids are appended, in random order. With
            // order [3,1] and facts {1,2,3,4}, the result is [3,1] followed by a shuffle of [2,4].
            val missingFactsIds = (factsLocalDbDataSource.getIds() - factsIdsOrderPreference).shuffled()
            factsIdsPositionLocalDataSource.putFactsIdsOrder(factsIdsOrderPreference + missingFactsIds)
        }

        factsIdsList = factsIdsPositionLocalDataSource.getFactsIdsOrder()
        for (category in factsLocalDbDataSource.getCategories()) {
            // `!!` throws if a category from the facts database has no facts, because
            // `getCategoryIdsOrder` returns a failure for an empty id list.
            categoriesIdsLists[category.id] =
                getCategoryIdsOrder(category).getOrNull()!!
        }

        factsImageLocalDataSource.prepareDataSource()
    }

    override suspend fun getFactsIdsOrder(): List<Int> {
        return factsIdsPositionLocalDataSource.getFactsIdsOrder()
    }

    override fun getFavoriteFactsIdsOrder(): Flow<List<Int>> {
        // `intersect` keeps the order of its receiver, so favorites come back in the global
        // reading order, and a new list is produced on every favorites emission.
        return factsInfoLocalDbDataSource.getFavoriteIds().map { favoriteIds ->
            factsIdsPositionLocalDataSource.getFactsIdsOrder().intersect(favoriteIds).toList()
        }
    }


    override fun getFavoriteFactsIdsOrder(filter: String): Flow<List<Int>> {
        return getFavoriteFactsIdsOrder().map { favoriteIds ->
            val filteredIds = factsLocalDbDataSource.getFactsIds(filter.trim())
            favoriteIds.intersect(filteredIds).toList()
        }
    }

    override suspend fun getCategoryIdsOrder(category: Category): Result<List<Int>> {
        val categoryFactsIds = factsLocalDbDataSource.getCategoryIds(category)
        return if (categoryFactsIds.isEmpty()) {
            Result.failure(Exception("Category not found"))
        } else {
            // With global order [5,2,9,1] and category ids {1,5}, the result is [5,1].
            Result.success(getFactsIdsOrder().intersect(categoryFactsIds).toList())
        }
    }

    override fun getFact(id: Int, remoteFetchDelay: Long): Flow<Result<Fact>> {
        val dbFactsFlow = flow<Result<FactEntity>> {
            val dbFact = factsLocalDbDataSource.getFact(id)
            if (dbFact.isFailure) {
                emit(Result.failure(Exception("Fact not found")))
            } else {
                emit(Result.success(dbFact.getOrNull()!!))
            }
        }

        // `dbFactsFlow` emits once, but `combine` re-emits with that value whenever the info flow
        // emits, so changing a favorite produces a new `Fact`.
        val textDataFlow = combine(
            dbFactsFlow,
            factsInfoLocalDbDataSource.getFactInfo(id)
        ) { dbFactResult, infoFactResult ->
            if (dbFactResult.exceptionOrNull() != null) {
                return@combine Result.failure(dbFactResult.exceptionOrNull()!!)
            }
            if (infoFactResult.exceptionOrNull() != null) {
                return@combine Result.failure(infoFactResult.exceptionOrNull()!!)
            }
            Result.success(
                dbFactResult.getOrThrow().toFact(
                    context,
                    infoFactResult.getOrThrow(),
                    factsIdsPositionLocalDataSource
                ) { getCategoryIdsOrder(it) }
            )
        }

        // For each text result the local image is tried first. If it is missing, the text-only
        // fact is emitted at once, and the remote fetch starts only after `remoteFetchDelay` ms.
        return flow {
            textDataFlow.collect { textDataResult ->
                if (textDataResult.isSuccess) {
                    val noImageFact = textDataResult.getOrNull()!!
                    val factImage = factsImageLocalDataSource.getFactImage(id)
                    if (factImage.isSuccess) {
                        emit(Result.success(noImageFact.copy(imageResult = factImage)))
                    } else {
                        emit(textDataResult)
                        delay(remoteFetchDelay)
                        // A timeout after REST_TIMEOUT ms becomes a failed Result instead of cancelling
                        // the flow. The text stays emitted either way.
                        val bitmapRemoteResult = try {
                            withTimeout(REST_TIMEOUT) { factsImageRemoteDataSource.getFactImage(id) }
                        } catch (e: TimeoutCancellationException) {
                            Result.failure(e)
                        }
                        if (!bitmapRemoteResult.isFailure) {
                            val completeFact = noImageFact.copy(imageResult = bitmapRemoteResult)
                            // A remote image is saved locally so the next emission for this id
                            // finds it there.
                            factsImageLocalDataSource.addFactImage(id, bitmapRemoteResult.getOrThrow())
                            emit(Result.success(completeFact))
                        } else {
                            // A failed image still yields a successful outer `Result` whose
                            // `imageResult` holds the failure. Only a text failure makes the outer
                            // `Result` fail.
                            emit(Result.success(noImageFact.copy(imageResult = bitmapRemoteResult)))
                        }
                    }
                } else {
                    // Only the string form of the underlying exception is kept.
                    emit(Result.failure(FactTextDataException(textDataResult.exceptionOrNull()!!.toString())))
                }
            }
        }
    }

    override fun getFavoriteFactsText(): Flow<List<Fact>> {
        val factsTextFlow = flow {
            emit(factsLocalDbDataSource.getAllFacts())
        }
        val factsInfoFlow = factsInfoLocalDbDataSource.getAllFactsInfo()
        // Recomputes on every info emission from the fact list loaded once. `first` throws
        // `NoSuchElementException` if a favorite id has no fact row, and every entry is built with
        // its favorite flag set to true.
        return combine(factsTextFlow, factsInfoFlow) { factsDb, factsInfo ->
            getFavoriteFactsIdsOrder().first().map { id ->
                factsDb.first { it.factAndCategory.id == id }.let { fact ->
                    fact.toFact(
                        context,
                        FactInfoEntity(id, true),
                        factsIdsPositionLocalDataSource
                    ) { category -> getCategoryIdsOrder(category) }
                }
            }
        }
    }

    override suspend fun getCategories(): List<Category> {
        // The category size comes from its ordered id list, so `!!` throws for a category without
        // facts.
        return factsLocalDbDataSource.getCategories().map { category ->
            category.id.mapCategoryFromFactsDb(
                context,
                factsIdsPositionLocalDataSource,
                getCategoryIdsOrder(category).getOrNull()!!.size
            )
        }
    }

    override suspend fun getCategory(categoryId: String): Result<Category> {
        return try {
            // `first` throws `NoSuchElementException` when no id matches, and that exception
            // becomes a failed `Result`.
            Result.success(getCategories().first { it.id == categoryId })
        } catch (e: NoSuchElementException) {
            Result.failure(e)
        }
    }

    override suspend fun setFactFavorite(id: Int, isFavorite: Boolean): Boolean {
        return factsInfoLocalDbDataSource.setFactFavorite(id, isFavorite)
    }

    override fun setFactHomePosition(factPosition: FactPosition) {
        factsIdsPositionLocalDataSource.putFactHomePosition(factPosition)

        // Passes the cached orders from `prepareDataSources` to the helper for each category, so
        // categories added after that call are not updated.
        categoriesIdsLists.keys.forEach { categoryId ->
            Category(categoryId).updateCategoryPosition(
                factsIdsPositionLocalDataSource,
                factsIdsList,
                categoriesIdsLists[categoryId]!!
            )
        }
    }

    override fun getFactHomePosition(): FactPosition = factsIdsPositionLocalDataSource.getFactHomePosition()

    override fun setFactCategoryPosition(category: Category, factPosition: FactPosition) {
        val previousPositionTopFact = getFactCategoryPosition(category)
        // A category position only moves forward. From index 4 offset 10, a new index 4 offset 30
        // or index 5 is stored, while index 3 is ignored. Reaching the last item is always stored.
        if (previousPositionTopFact.factIndex < factPosition.factIndex
            || (previousPositionTopFact.factIndex == factPosition.factIndex && previousPositionTopFact.factOffset < factPosition.factOffset)
            || (!previousPositionTopFact.isLastItem && factPosition.isLastItem)
        ) {
            factsIdsPositionLocalDataSource.putFactCategoryPosition(category, factPosition)
        }
    }

    override fun getFactCategoryPosition(category: Category): FactPosition {
        return factsIdsPositionLocalDataSource.getFactCategoryPosition(category)
    }
}
