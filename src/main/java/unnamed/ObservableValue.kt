package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A value views observe: set it from any thread with [updateValue].
 */
class ObservableValue<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun updateValue(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
