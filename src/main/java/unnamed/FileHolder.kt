/*
 * Pairs a reply item's file Uri with a live retry tag. fileIdLive exposes that same LiveData
 * read-only, so its observers see every tag change. FileHolderImpl starts with no Uri and an empty
 * tag.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The file a reply item stands for: the Uri to upload again on retry and the retry tag ("9527"
 * marks a failed upload, which is retried by uploading, not by asking again).
 */
interface FileHolder {
    var filePath: Uri?
    val retryTag: MutableLiveData<String>

    fun fileIdLive(): LiveData<String> = retryTag
}

class FileHolderImpl(chatMessage: ChatMessage3, position: ItemPosition?) : FileHolder {
    override var filePath: Uri? = null
    override val retryTag = MutableLiveData("")
}
