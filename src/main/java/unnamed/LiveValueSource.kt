/*
 * Contract for a value holder that can follow a LiveData source or accept posted values.
 */
package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.DisposableHandle

interface LiveValueSource<T> {
    val currentValue: T?

    suspend fun awaitSource(source: LiveData<T>): DisposableHandle
    suspend fun postValue(value: T)
}
