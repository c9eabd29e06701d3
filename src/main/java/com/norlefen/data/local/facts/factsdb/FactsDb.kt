/*
 * Room database over the factCategories and factSources tables, reached through FactsDao.
 */
package com.norlefen.data.local.facts.factsdb

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [FactAndCategoryEntity::class, SourceEntity::class],
    version = 5,
    exportSchema = false
)
abstract class FactsDb : RoomDatabase() {
    abstract fun factsDao(): FactsDao
}
