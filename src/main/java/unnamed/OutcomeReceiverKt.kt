/*
 * Exposes androidx core's Continuation-to-OutcomeReceiver adapter in this package; the import
 * alias keeps the call from resolving to this same function.
 */
@file:RequiresApi(Build.VERSION_CODES.S)

package unnamed

import androidx.core.os.asOutcomeReceiver as coreAsOutcomeReceiver

import android.os.Build
import android.os.OutcomeReceiver
import androidx.annotation.RequiresApi
import kotlin.coroutines.Continuation

@RequiresApi(Build.VERSION_CODES.S)
fun <R, E : Throwable> Continuation<R>.asOutcomeReceiver(): OutcomeReceiver<R, E> =
    coreAsOutcomeReceiver()
