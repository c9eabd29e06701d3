/*
 * Declares the facts repository contract: positions stored per category and for home, fact id
 * orders, category lookup, favourite changes, a single fact as a Flow of Result, favourite lists
 * as Flows, and preparing data sources.
 */
package com.norlefen.data.repository.facts

import com.norlefen.FACTS_IMAGES_REMOTE_FETCH_DELAY
import com.norlefen.data.local.facts.FactPosition
import com.norlefen.model.Category
import com.norlefen.model.Fact
import kotlinx.coroutines.flow.Flow

interface FactsRepositoryInterface {

    fun setFactCategoryPosition(
        category: Category,
        factPosition: FactPosition,
    )

    fun getFactCategoryPosition(
        category: Category,
    ): FactPosition
    fun getFactHomePosition(): FactPosition
    fun setFactHomePosition(factPosition: FactPosition)

    suspend fun getFactsIdsOrder(): List<Int>
    suspend fun getCategories(): List<Category>
    suspend fun getCategory(categoryId: String): Result<Category>
    suspend fun getCategoryIdsOrder(category: Category): Result<List<Int>>
    suspend fun setFactFavorite(id: Int, isFavorite: Boolean): Boolean

    /**
     * Callers that leave out remoteFetchDelay get FACTS_IMAGES_REMOTE_FETCH_DELAY.
     */
    fun getFact(id: Int, remoteFetchDelay: Long = FACTS_IMAGES_REMOTE_FETCH_DELAY): Flow<Result<Fact>>

    fun getFavoriteFactsText(): Flow<List<Fact>>
    fun getFavoriteFactsIdsOrder(): Flow<List<Int>>

    /**
     * This overload takes a filter string; the one without it takes no argument.
     */
    fun getFavoriteFactsIdsOrder(filter: String): Flow<List<Int>>

    suspend fun prepareDataSources()
}
