/*
 * Read-only queries over factCategories: row counts, whole facts with their sources, id lists
 * filtered by text or category, and the distinct categories.
 */
package com.norlefen.data.local.facts.factsdb

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface FactsDao {
    @Query("SELECT count(id) FROM factCategories")
    suspend fun countFacts(): Int

    @Query("SELECT * FROM factCategories")
    suspend fun getAllFacts(): List<FactEntity>

    /**
     * Transaction makes the fact row and its separate sources query read together; an unknown id
     * returns null.
     */
    @Transaction
    @Query("SELECT * FROM factCategories WHERE id = :id")
    suspend fun getFact(id: Int): FactEntity?

    @Query("SELECT DISTINCT id FROM factCategories WHERE fact LIKE :filter")
    suspend fun getFactsIds(filter: String): List<Int>

    @Query("SELECT id FROM factCategories")
    suspend fun getIds(): List<Int>

    @Query("SELECT DISTINCT category FROM factCategories")
    suspend fun getCategories(): List<String>

    @Query("SELECT DISTINCT id FROM factCategories WHERE category = :category")
    suspend fun getCategoryIds(category: String): List<Int>
}
