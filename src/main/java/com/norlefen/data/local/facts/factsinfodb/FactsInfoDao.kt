/*
 * Reads and writes the per-fact favorite flags in factInfo; the Flow queries re-emit when the
 * table changes, while the suspend queries return one snapshot.
 */
package com.norlefen.data.local.facts.factsinfodb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
abstract class FactsInfoDao {

    @Query("SELECT id FROM factInfo WHERE isFavorite = 1")
    abstract fun getFavoriteIds(): Flow<List<Int>>

    @Query("SELECT * FROM factInfo")
    abstract fun getAllFactsInfo(): Flow<List<FactInfoEntity>>

    @Query("SELECT id FROM factInfo")
    abstract suspend fun getIds(): List<Int>

    /**
     * IGNORE skips ids already present, so seeding again leaves existing favorites untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertFactInfo(factInfoEntities: List<FactInfoEntity>)

    /**
     * Matches the row by its id; if no row has that id, nothing changes.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun updateFactInfo(factInfoEntity: FactInfoEntity)

    /**
     * Emits null while no row exists for the id.
     */
    @Query("SELECT * FROM factInfo WHERE id = :id")
    abstract fun getFactInfo(id: Int): Flow<FactInfoEntity?>

    @Query("SELECT * FROM factInfo WHERE id = :id")
    abstract suspend fun getFactInfoInstance(id: Int): FactInfoEntity?

    @Query("SELECT count(id) FROM factInfo")
    abstract suspend fun countFactsInfo(): Int
}
