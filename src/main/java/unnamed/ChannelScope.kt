/*
 * A coroutine scope that can also send elements, with asSendChannel returning its channel side.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

interface ChannelScope<in E> : CoroutineScope, SendChannel<E> {

    fun asSendChannel(): SendChannel<E>
}
