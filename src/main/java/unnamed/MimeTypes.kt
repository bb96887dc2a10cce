package unnamed

import android.webkit.MimeTypeMap

/**
 * The MIME type a web page's file input accepts (its `accept` list: types like "image/png" or
 * extensions like ".pdf"), from the first entry that names one; null when none does.
 */
fun Array<String>.toMimeType(): String? = asSequence().map { it.trim() }.filter { it.isNotEmpty() }
    .map { if (it.contains('/')) it else MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.removePrefix(".").lowercase()) }
    .firstOrNull { it != null }
