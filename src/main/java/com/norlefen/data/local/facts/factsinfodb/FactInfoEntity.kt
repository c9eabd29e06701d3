/*
 * Per-fact user state in factInfo: a favorite flag that defaults to false in Kotlin and 0 in the
 * column.
 */
package com.norlefen.data.local.facts.factsinfodb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "factInfo"
)
data class FactInfoEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(defaultValue = "0") val isFavorite: Boolean = false
)
