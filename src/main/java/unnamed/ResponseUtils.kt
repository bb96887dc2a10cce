/*
 * Two null-tolerant checks on a reply, each the negation of the other.
 */
package unnamed

object ResponseUtils {
    /** A missing reply counts as an error, as does any code but 0. */
    fun isError(resp: BaseResp<*>?): Boolean = resp?.isSuccess() != true
}

fun BaseResp<*>?.isSuccessful(): Boolean = this?.isSuccess() == true
