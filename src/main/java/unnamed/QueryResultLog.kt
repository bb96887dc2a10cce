/*
 * Builds a log line of a URI query's size, name, title and data, printing any null as "null" and
 * formatting only when invoked.
 */
package unnamed

import android.net.Uri

internal class QueryResultLog(
    private val uri: Uri,
    private val size: Long?,
    private val name: String?,
    private val title: String?,
    private val data: String?,
) :
    Function0<String> {
    override fun invoke(): String = "Query $uri result size:$size name:$name title:$title data:$data"
}
