/*
 * Stores fact images as JPEG entries in a size-limited disk LRU cache in the app cache directory,
 * keyed by the fact id as text. prepareDataSource must finish before getFactImage or addFactImage
 * is called, because both use the lateinit cache it opens. Each operation runs on the IO
 * dispatcher while holding one shared lock, so reads and writes never overlap.
 */
package com.norlefen.data.local.facts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jakewharton.disklrucache.DiskLruCache
import com.norlefen.FACTS_IMAGES_CACHE_SIZE
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FactImageLocalDataSource(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private lateinit var diskLruCache: DiskLruCache

    private val diskCacheLock = ReentrantLock()
    private val diskCacheLockCondition = diskCacheLock.newCondition()


    suspend fun prepareDataSource() {
        withContext(ioDispatcher) {
            val imagesPath = context.cacheDir.path + File.separator + "facts_images"
            val imagesDir = File(imagesPath)

            // Set up disk cache
            diskCacheLock.withLock {
                // App version 1 and one value per entry, so each entry's image bytes are always at
                // value index 0.
                diskLruCache = DiskLruCache.open(imagesDir, 1, 1, FACTS_IMAGES_CACHE_SIZE)
                diskCacheLockCondition.signalAll()
            }
        }
    }

    suspend fun getFactImage(id: Int): Result<Bitmap> = withContext(ioDispatcher) {
        diskCacheLock.withLock {
            // A null snapshot means there is no entry for this id, so the caller gets a failure
            // Result instead of an exception.
            val snapshot = diskLruCache.get(id.toString())
            if (snapshot != null) {
                val bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0))
                snapshot.close()
                Result.success(bitmap)
            } else {
                // NOTE this is a cache miss
                Result.failure(Exception("Bitmap not found"))
            }
        }
    }

    suspend fun addFactImage(id: Int, bitmap: Bitmap) {
        withContext(ioDispatcher) {
            diskCacheLock.withLock {
                try {
                    val editor = diskLruCache.edit(id.toString())
                    if (editor != null) {
                        val outputStream = BufferedOutputStream(editor.newOutputStream(0))
                        // This copy is what bitmapToByteArray compresses and then recycles, so the
                        // caller's bitmap stays usable.
                        val copyData = bitmap.copy(bitmap.config!!, true)
                        outputStream.write(bitmapToByteArray(copyData))
                        outputStream.close()
                    }
                    // Committing makes the new entry visible to get; if edit returned null,
                    // nothing is written or committed.
                    editor?.commit()
                } catch (_: Exception) {
                }
            }
        }
    }

    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        // This frees the pixels of the bitmap passed in, which is why addFactImage passes a
        // throwaway copy.
        bitmap.recycle()
        return byteArray
    }
}
