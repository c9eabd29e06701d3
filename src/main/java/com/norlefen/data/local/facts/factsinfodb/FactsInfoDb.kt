/*
 * Separate Room database holding only the factInfo table, apart from the fact content.
 */
package com.norlefen.data.local.facts.factsinfodb

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [FactInfoEntity::class],
    exportSchema = false,
    version = 2
)
abstract class FactsInfoDb: RoomDatabase() {
    abstract fun factsInfoDao(): FactsInfoDao
}
