/*
 * Converts between HTML strings and Spanned text through HtmlCompat, parsing in legacy mode and
 * writing consecutive paragraph lines by default.
 */
package unnamed

import androidx.core.text.HtmlCompat

import android.text.Html
import android.text.Spanned

fun String.toSpanned(
    flags: Int = Html.FROM_HTML_MODE_LEGACY,
    imageGetter: Html.ImageGetter? = null,
    tagHandler: Html.TagHandler? = null
): Spanned = HtmlCompat.fromHtml(this, flags, imageGetter, tagHandler)

fun Spanned.toHtmlString(
    option: Int = Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE
): String = HtmlCompat.toHtml(this, option)
