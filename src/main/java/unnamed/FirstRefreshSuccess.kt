/*
 * A single shared RefreshResult value that carries its own name as a label.
 */
package unnamed

object FirstRefreshSuccess : RefreshResult("FirstRefreshSuccess")
