/*
 * Downloads a fact's image from Firebase Storage on the IO dispatcher and decodes it into a
 * Bitmap. It turns the Storage task's success and failure callbacks into a suspending call that
 * returns a Result rather than throwing.
 */
package data.remote

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.firebase.storage.FirebaseStorage
import com.norlefen.data.remote.FactImageRemoteDataSourceInterface
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class FactImageRemoteDataSource(
    private val firebaseStorage: FirebaseStorage,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FactImageRemoteDataSourceInterface {

    override suspend fun getFactImage(id: Int): Result<Bitmap> = withContext(ioDispatcher) {
        // Ids are shifted down by one, so fact id 1 reads facts_images/image_0.
        val imageRef = firebaseStorage.reference.child("facts_images/image_${id - 1}")

        // The download is capped at 1024 * 1024 * 5 = 5,242,880 bytes, and the coroutine resumes
        // once, from whichever listener fires.
        suspendCancellableCoroutine { continuation ->
            imageRef.getBytes(1024 * 1024 * 5)
                .addOnSuccessListener { imageInBytes ->
                    val imageBitmap =
                        BitmapFactory.decodeByteArray(imageInBytes, 0, imageInBytes.size, BitmapFactory.Options())
                    continuation.resume(Result.success(imageBitmap))
                }
                .addOnFailureListener {
                    continuation.resume(Result.failure(Exception("Error downloading fact image")))
                }
        }
    }
}
