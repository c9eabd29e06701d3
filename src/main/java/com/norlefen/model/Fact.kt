/*
 * Fact model: null imageResult holds no outcome; otherwise a bitmap or failure.
 */
package com.norlefen.model

import android.graphics.Bitmap

data class Fact(
    val id: Int = 0,
    val fact: String = "",
    val category: Category = Category(id = ""),
    val isFavorite: Boolean = false,
    val imageResult: Result<Bitmap>? = null,
    val sources: List<Source> = emptyList()
)
