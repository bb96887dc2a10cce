@file:RequiresApi(Build.VERSION_CODES.N)

package unnamed

import androidx.core.util.asConsumer as coreAsConsumer


import android.os.Build
import androidx.annotation.RequiresApi
import java.util.function.Consumer
import kotlin.coroutines.Continuation

/**
 * Wraps this [Continuation] as a [Consumer].
 */
@RequiresApi(Build.VERSION_CODES.N)
fun <T> Continuation<T>.asConsumer(): Consumer<T> = coreAsConsumer()
