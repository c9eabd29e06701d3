// Stand-in for Firebase Storage (com.google.firebase.storage), which is not served here: the
// bucket is a local folder named by the system property "weirdfacts.storage.dir" (default
// "storage"), and getBytes reads the file at the reference's path under it.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException

class FirebaseStorage private constructor() {
    val reference: StorageReference
        get() = StorageReference("")

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseStorage()
    }
}

class StorageReference internal constructor(val path: String) {
    fun child(pathString: String) = StorageReference(if (path.isEmpty()) pathString else "$path/$pathString")

    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> {
        val file = File(System.getProperty("weirdfacts.storage.dir", "storage"), path)
        return when {
            !file.isFile -> Tasks.forException(IOException("Object does not exist at location: $path"))
            file.length() > maxDownloadSizeBytes -> Tasks.forException(IOException("Object is larger than $maxDownloadSizeBytes bytes: $path"))
            else -> Tasks.forResult(file.readBytes())
        }
    }
}
