/*
 * Pairs a factCategories row with all factSources rows that share its id, giving one fact together
 * with its sources.
 */
package com.norlefen.data.local.facts.factsdb

import androidx.room.Embedded
import androidx.room.Relation

data class FactEntity(
    @Embedded val factAndCategory: FactAndCategoryEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "id"
    )
    val sources: List<SourceEntity>
)
