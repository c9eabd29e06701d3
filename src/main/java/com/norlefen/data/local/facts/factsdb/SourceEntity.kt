/*
 * Stores one source string attached to a fact.
 */
package com.norlefen.data.local.facts.factsdb

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * id references factCategories, so deleting a fact or changing its id cascades here; keying on id
 * plus source allows many distinct sources per fact.
 */
@Entity(
    tableName = "factSources",
    foreignKeys = [
        ForeignKey(
            entity = FactAndCategoryEntity::class,
            parentColumns = ["id"],
            childColumns = ["id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    primaryKeys = ["id", "source"]
)
data class SourceEntity(
    val id: Int,
    val source: String
)
