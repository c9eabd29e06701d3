/*
 * One factCategories row: a fact's text and category, keyed by id.
 */
package com.norlefen.data.local.facts.factsdb

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "factCategories"
)
data class FactAndCategoryEntity (
    @PrimaryKey
    val id: Int,
    val fact: String,
    val category: String
)
