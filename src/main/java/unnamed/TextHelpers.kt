/*
 * Small helpers for app strings, emptiness checks, link extraction and file MIME types.
 */
package unnamed

import android.webkit.MimeTypeMap
import androidx.annotation.StringRes
import com.valletia.ai.common.util.getAppString
import java.io.File

fun resString(@StringRes resId: Int, vararg args: Any): String = getAppString(resId, *args)

fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

/**
 * A match stops at whitespace, quotes and angle brackets, so a link inside quoted text ends before
 * the quote; trailing punctuation such as a period is kept.
 */
private val httpUrl = Regex("https?://[^\\s\"'<>]+", RegexOption.IGNORE_CASE)

/** The first http(s) link in the text, or null when it has none. */
fun parseFirstHttpUrl(text: String?): String? = text?.let { httpUrl.find(it)?.value }

/** The file's MIME type from its extension, or "" when unknown. */
fun File.mimeType(): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: ""
