/*
 * Category model: name defaults to id; position and readPercentage default to zero.
 */
package com.norlefen.model

import com.norlefen.R
import com.norlefen.data.local.facts.FactPosition

data class Category(
    val id: String,
    val name: String = id,
    val icon: Int = R.drawable.category_placeholder,
    val position: FactPosition = FactPosition(0, 0),
    val readPercentage: Int = 0,
)
