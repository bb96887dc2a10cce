/*
 * A MutableLiveData with plain get, set and post names, plus updateValue, which picks setValue or
 * postValue by thread.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A value views observe: set it from any thread with [updateValue].
 */
class ObservableValue<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    /** Observes with no lifecycle, until removeObserver. */
    fun addObserver(observer: Observer<in T>) = observeForever(observer)

    fun get(): T? = value

    fun set(value: T) = setValue(value)

    fun post(value: T) = postValue(value)

    fun updateValue(value: T) {
        // On the main thread the value is set at once. Elsewhere postValue queues it, so a read
        // right after may still see the old value.
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}

/** The records' name for an observable value. */
typealias ValueLiveData<T> = ObservableValue<T>
