/*
 * Loads a fact's image by id as a Bitmap wrapped in Result.
 */
package com.norlefen.data.remote

import android.graphics.Bitmap

interface FactImageRemoteDataSourceInterface {
    suspend fun getFactImage(id: Int): Result<Bitmap>
}
