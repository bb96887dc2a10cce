/*
 * Extension functions over Android LiveData and MediatorLiveData for one-shot observation,
 * thread-aware writes and derived values. Most writers go through postOrSetValue, which picks
 * setValue or postValue by thread, so the refresh, update, setIf and increment helpers can be
 * called from any thread. The map helpers feed a data-binding observable through a mediator that
 * is kept active with observeForever. The zip, combine and merge families attach each source to
 * the receiving mediator. Each source callback reads the other sources' current values, so a
 * change in any one source recomputes from the latest of all; the families differ in whether equal
 * results are skipped.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableByte
import androidx.databinding.ObservableChar
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import androidx.databinding.ObservableShort
import com.valletia.ai.common.util.whenPaused
import com.valletia.ai.common.util.whenResumed

/**
 * Delivers the first value that reaches the observer while the owner is active, then stops. If the
 * LiveData already holds a value, that value is the one delivered.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observeOnceIf(lifecycleOwner, { true }, observer)
}

/**
 * Values for which the predicate is false are ignored and the wrapper stays registered. Its
 * lifecycle binding removes it when the owner is destroyed, even if no value ever matched.
 */
fun <T> LiveData<T>.observeOnceIf(lifecycleOwner: LifecycleOwner, predicate: (T) -> Boolean, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            if (predicate(t)) {
                // The wrapper is removed before the callback runs, so a value set from inside the
                // callback cannot reach this wrapper a second time.
                removeObserver(this)
                observer.onChanged(t)
            }
        }
    })
}

/**
 * Not tied to any lifecycle, so if the LiveData never emits, the wrapper stays registered
 * indefinitely.
 */
fun <T> LiveData<T>.observeForeverOnce(observer: Observer<T>) {
    observeForeverIf(predicate = { true }, observer = observer)
}

/**
 * Values are checked as they arrive, and the first one that passes the predicate is delivered
 * before the wrapper detaches. Like every observeForever call, this must run on the main thread.
 */
fun <T> LiveData<T>.observeForeverIf(predicate: (T) -> Boolean, observer: Observer<T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(t: T) {
            if (predicate(t)) {
                // Removal comes first here too, so a re-entrant set from the callback does not
                // trigger a second delivery.
                removeObserver(this)
                observer.onChanged(t)
            }
        }
    })
}

/**
 * The same observer instance is registered in the whenResumed block and removed in the whenPaused
 * block. Callers must therefore pass one stable Observer object, since removeObserver matches by
 * instance.
 */
fun <T> LiveData<T>.observeWhileActive(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    lifecycleOwner.whenResumed {
        observe(lifecycleOwner, observer)
    }
    lifecycleOwner.whenPaused {
        removeObserver(observer)
    }
}

// Sets the value directly on the main thread, posts it from any other thread.
@SuppressLint("RestrictedApi")
fun <T> MutableLiveData<T>.postOrSetValue(value: T?) {
    // On the main thread setValue stores the value and dispatches it synchronously. Elsewhere
    // postValue only schedules it, so several posts made before the main thread runs collapse into
    // the last one, and reading value just after a post still returns the old value.
    if (ArchTaskExecutor.getInstance().isMainThread) {
        this.value = value
    } else {
        this.postValue(value)
    }
}

/**
 * Re-emits the current value, including null. LiveData dispatches on every set without comparing
 * values, so active observers run again even though nothing changed.
 */
@SuppressLint("RestrictedApi")
fun <T> MutableLiveData<T>.refresh() {
    postOrSetValue(value)
}

/**
 * Mutates the held object in place and then re-emits the same reference, so observers see the
 * change. If the value is null the action is skipped, but null is still emitted again.
 */
fun <T> MutableLiveData<T>.updateWith(action: T.() -> Unit) {
    val oldValue = value
    // The receiver is the stored object itself. After this call any code holding that reference
    // sees the mutation, even before the re-emit below is dispatched.
    oldValue?.action()
    postOrSetValue(oldValue)
}

/**
 * The predicate receives the current value, which may be null, and decides whether observers are
 * re-notified.
 */
@SuppressLint("RestrictedApi")
fun <T> MutableLiveData<T>.refreshIf(predicate: (oldValue: T?) -> Boolean) {
    if (predicate.invoke(value)) {
        refresh()
    }
}

/**
 * Same gate as refreshIf, but a passing check also applies the mutation through updateWith.
 */
fun <T> MutableLiveData<T>.updateIf(predicate: (oldValue: T?) -> Boolean, block: T.() -> Unit) {
    if (predicate.invoke(value)) {
        updateWith(block)
    }
}

/**
 * The decision function gets the candidate first and the current value second. For example, action
 * = { new, old -> (new ?: 0) > (old ?: 0) } with current 4 accepts 5 and rejects 3.
 */
fun <T> MutableLiveData<T>.setIfAccepted(newValue: T?, action: (T?, T?) -> Boolean) {
    if (action.invoke(newValue, value)) {
        postOrSetValue(newValue)
    }
}

/**
 * Equality is checked with equals, so an equal but distinct object does not emit. Null and null
 * count as equal, and so do a null value and a LiveData that has never been set.
 */
fun <T> MutableLiveData<T>.setIfChanged(newValue: T?, doOnChanged: ((T?, T?) -> Unit)? = null) {
    val oldValue = value
    if (oldValue != newValue) {
        // The callback runs before the store. Inside it, value still returns the old value, and
        // the arguments arrive as (new, old).
        doOnChanged?.invoke(newValue, oldValue)
        // Off the main thread the stored value changes only when the post is dispatched. A second
        // call made before then compares against the same old value.
        postOrSetValue(newValue)
    }
}

/**
 * A null or unset value counts as 0. For example, unset plus 5 stores 5, and 3 plus -1 stores 2.
 * Int addition wraps, so Int.MAX_VALUE + 1 stores Int.MIN_VALUE.
 */
fun MutableLiveData<Int>.incrementInt(increment: Int) {
    val currentValue = value ?: 0
    postOrSetValue(increment + currentValue)
}

/**
 * Same rule with 0L as the base. Long overflow wraps the same way.
 */
fun MutableLiveData<Long>.incrementLong(increment: Long) {
    val currentValue = value ?: 0L
    postOrSetValue(increment + currentValue)
}

/**
 * Returns a new mediator that stores a transformed value only when it differs by equals from the
 * mediator's current value. The source is observed only while that mediator has active observers.
 */
fun <S, T> LiveData<S>.mapIfChanged(transform: (S) -> T): MediatorLiveData<T> {
    val result: MediatorLiveData<T> = MediatorLiveData()
    result.addSource(this) { x ->
        val y = transform.invoke(x)
        // At first the result holds null, so a first transform that yields null is skipped and the
        // result stays unset. For example, transform = { it.length } over "ab" then "cd" stores 2
        // once.
        val valueIsChanged = y != result.value
        if (valueIsChanged) {
            result.value = y
        }
    }
    return result
}

/**
 * Copies each transformed source value into a new ObservableByte. Until the source emits, the
 * observable holds its default of 0.
 */
fun <X> LiveData<X>.mapToByte(function: (X) -> Byte): ObservableByte {
    val result = ObservableByte()
    val mediator = MediatorLiveData<Any>()

    // Setting the observable from the source callback is the mediator's only job. The mediator's
    // own value is never set.
    mediator.addSource(this) {
        val y = function.invoke(it)
        result.set(y)
    }
    // A mediator observes its sources only while it is observed itself.
    mediator.observeForever { }

    return result
}

/**
 * Same bridge as mapToByte, into an ObservableShort that starts at 0.
 */
fun <X> LiveData<X>.mapToShort(function: (X) -> Short): ObservableShort {
    val result = ObservableShort()
    val mediator = MediatorLiveData<Any>()

    mediator.addSource(this) {
        val y = function.invoke(it)
        result.set(y)
    }
    // Each map helper keeps its own mediator active with this call, which must run on the main
    // thread. No reference to the mediator or the empty observer is returned.
    mediator.observeForever { }

    return result
}

/**
 * Same bridge into an ObservableInt that starts at 0.
 */
fun <X> LiveData<X>.mapToInt(function: (X) -> Int): ObservableInt {
    val result = ObservableInt()
    val mediator = MediatorLiveData<Any>()

    mediator.addSource(this) {
        val y = function.invoke(it)
        result.set(y)
    }
    mediator.observeForever { }

    return result
}

/**
 * Same bridge into an ObservableLong that starts at 0.
 */
fun <X> LiveData<X>.mapToLong(function: (X) -> Long): ObservableLong {
    val result = ObservableLong()
    val mediator = MediatorLiveData<Any>()

    mediator.addSource(this) {
        val y = function.invoke(it)
        result.set(y)
    }
    mediator.observeForever { }

    return result
}

/**
 * Same bridge into an ObservableFloat that starts at 0.0.
 */
fun <X> LiveData<X>.mapToFloat(function: (X) -> Float): ObservableFloat {
    val result = ObservableFloat()
    val mediator = MediatorLiveData<Any>()

    mediator.addSource(this) {
        val y = function.invoke(it)
        result.set(y)
    }
    mediator.observeForever { }

    return result
}

/**
 * Same bridge into an ObservableChar, whose default before any emission is the zero char.
 */
fun <X> LiveData<X>.mapToChar(function: (X) -> Char): ObservableChar {
    val result = ObservableChar()
    val mediator = MediatorLiveData<Any>()

    mediator.addSource(this) {
        val y = function.invoke(it)
        result.set(y)
    }
    mediator.observeForever { }

    return result
}

/**
 * Same bridge into an ObservableBoolean that starts false.
 */
fun <X> LiveData<X>.mapToBoolean(function: (X) -> Boolean): ObservableBoolean {
    val result = ObservableBoolean()
    val mediator = MediatorLiveData<Any>()

    mediator.addSource(this) {
        val y = function.invoke(it)
        result.set(y)
    }
    mediator.observeForever { }

    return result
}

/**
 * Same bridge into an ObservableField, which holds null until the source emits.
 */
fun <X, Y> LiveData<X>.mapToObject(function: (X) -> Y): ObservableField<Y> {
    val result = ObservableField<Y>()
    val mediator = MediatorLiveData<Any>()

    mediator.addSource(this) {
        val y = function.invoke(it)
        result.set(y)
    }
    mediator.observeForever { }

    return result
}

/**
 * Adds both sources to this mediator and returns it for chaining. Every emission from either
 * source stores a fresh result with no equality check. Adding a LiveData that is already a source
 * of this mediator under another observer throws IllegalArgumentException, so liveData1 and
 * liveData2 must differ.
 */
fun <X, Y, R> MediatorLiveData<R>.zipTwo(liveData1: LiveData<X>,
                                         liveData2: LiveData<Y>,
                                         observer: (X?, Y?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        // A source that holds no value yet, or a null, is passed to the observer as null.
        value = observer.invoke(it, liveData2.value)
    }
    // This mirrors the first callback with the roles swapped. For example, observer = { a, b -> a
    // to b } with source 1 at 7 and source 2 unset yields 7 to null, and a later 9 from source 2
    // yields 7 to 9.
    addSource(liveData2) {
        value = observer.invoke(liveData1.value, it)
    }
    return this
}

/**
 * Three-source form of zipTwo. Each emission recomputes from all current values and stores the
 * result unconditionally.
 */
fun <X, Y, Z, R> MediatorLiveData<R>.zipThree(liveData1: LiveData<X>,
                                              liveData2: LiveData<Y>,
                                              liveData3: LiveData<Z>,
                                              observer: (X?, Y?, Z?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        // A source that holds no value yet, or a null, is passed to the observer as null.
        value = observer.invoke(it, liveData2.value, liveData3.value)
    }
    addSource(liveData2) {
        value = observer.invoke(liveData1.value, it, liveData3.value)
    }
    addSource(liveData3) {
        value = observer.invoke(liveData1.value, liveData2.value, it)
    }
    return this
}

/**
 * Four-source form of zipTwo. When the mediator becomes active, each source that already holds a
 * value emits in turn, so the observer can run up to four times at once.
 */
fun <X1, X2, X3, X4, R> MediatorLiveData<R>.zipFour(liveData1: LiveData<X1>,
                                                    liveData2: LiveData<X2>,
                                                    liveData3: LiveData<X3>,
                                                    liveData4: LiveData<X4>,
                                                    observer: (X1?, X2?, X3?, X4?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        // A source that holds no value yet, or a null, is passed to the observer as null.
        value = observer.invoke(it, liveData2.value, liveData3.value, liveData4.value)
    }
    addSource(liveData2) {
        value = observer.invoke(liveData1.value, it, liveData3.value, liveData4.value)
    }
    addSource(liveData3) {
        value = observer.invoke(liveData1.value, liveData2.value, it, liveData4.value)
    }
    addSource(liveData4) {
        value = observer.invoke(liveData1.value, liveData2.value, liveData3.value, it)
    }
    return this
}


/**
 * Only calls back with both current values and never sets this mediator's value, so observers of
 * the mediator receive nothing. It returns Unit rather than the mediator. With a null callback the
 * sources are still attached but nothing happens.
 */
fun <X, Y, R> MediatorLiveData<R>.combineLatest(liveData1: LiveData<X>,
                                                liveData2: LiveData<Y>,
                                                observer: ((X?, Y?) -> Unit)? = null) {
    addSource(liveData1) {
        observer?.invoke(liveData1.value, liveData2.value)
    }
    addSource(liveData2) {
        observer?.invoke(liveData1.value, liveData2.value)
    }
}

/**
 * When the mediator becomes active, both sources that hold values emit one after the other. Each
 * callback reads the other's current value, so both calls see full data. With skipEqual the
 * second, identical result is dropped.
 */
fun <X, Y, R> MediatorLiveData<R>.combineTwo(liveData1: LiveData<X>,
                                             liveData2: LiveData<Y>,
                                             skipEqual: Boolean = true,
                                             observer: (X?, Y?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        val result = observer.invoke(it, liveData2.value)
        // When skipEqual is true, an equal result is dropped. Otherwise every source change emits,
        // even when the result is the same. Source callbacks run on the main thread, so
        // setIfChanged stores the value synchronously here.
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    // Example with observer = { a, b -> (a ?: 0) + (b ?: 0) }: sources at 1 and 2 store 3. If
    // source 1 moves to 2 and source 2 then moves to 1, the result is 4 and then 3, and each
    // differs from the one before.
    addSource(liveData2) {
        val result = observer.invoke(liveData1.value, it)
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    return this
}

/**
 * Three-source form of combineTwo, with the same skipEqual rule for every source.
 */
fun <X, Y, Z, R> MediatorLiveData<R>.combineThree(liveData1: LiveData<X>,
                                                  liveData2: LiveData<Y>,
                                                  liveData3: LiveData<Z>,
                                                  skipEqual: Boolean = true,
                                                  observer: (X?, Y?, Z?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        // A missing source value arrives as null. Setting skipEqual to false emits on every change
        // from any source.
        val result = observer.invoke(it, liveData2.value, liveData3.value)
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    addSource(liveData2) {
        val result = observer.invoke(liveData1.value, it, liveData3.value)
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    addSource(liveData3) {
        val result = observer.invoke(liveData1.value, liveData2.value, it)
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    return this
}

/**
 * Four-source form of combineTwo. The explicit R? type on each result matches the nullable
 * observer return passed to setIfChanged.
 */
fun <X1, X2, X3, X4, R> MediatorLiveData<R>.combineFour(liveData1: LiveData<X1>,
                                                        liveData2: LiveData<X2>,
                                                        liveData3: LiveData<X3>,
                                                        liveData4: LiveData<X4>,
                                                        skipEqual: Boolean = true,
                                                        observer: (X1?, X2?, X3?, X4?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        // A missing source value arrives as null. Setting skipEqual to false emits on every change
        // from any source.
        val result: R? = observer.invoke(it, liveData2.value, liveData3.value, liveData4.value)
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    addSource(liveData2) {
        val result: R? = observer.invoke(liveData1.value, it, liveData3.value, liveData4.value)
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    addSource(liveData3) {
        val result: R? = observer.invoke(liveData1.value, liveData2.value, it, liveData4.value)
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    addSource(liveData4) {
        val result: R? = observer.invoke(liveData1.value, liveData2.value, liveData3.value, it)
        if (skipEqual) {
            setIfChanged(result)
        } else {
            value = result
        }
    }
    return this
}

/**
 * Unlike combineTwo through combineFour, there is no skipEqual here. Every emission from any of
 * the five sources stores the result, even when it is unchanged.
 */
fun <X1, X2, X3, X4, X5, R> MediatorLiveData<R>.combineFive(liveData1: LiveData<X1>,
                                                            liveData2: LiveData<X2>,
                                                            liveData3: LiveData<X3>,
                                                            liveData4: LiveData<X4>,
                                                            liveData5: LiveData<X5>,
                                                            observer: (X1?, X2?, X3?, X4?, X5?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        value = observer.invoke(it, liveData2.value, liveData3.value, liveData4.value, liveData5.value)
    }
    addSource(liveData2) {
        value = observer.invoke(liveData1.value, it, liveData3.value, liveData4.value, liveData5.value)
    }
    addSource(liveData3) {
        value = observer.invoke(liveData1.value, liveData2.value, it, liveData4.value, liveData5.value)
    }
    addSource(liveData4) {
        value = observer.invoke(liveData1.value, liveData2.value, liveData3.value, it, liveData5.value)
    }
    addSource(liveData5) {
        value = observer.invoke(liveData1.value, liveData2.value, liveData3.value, liveData4.value, it)
    }
    return this
}

/**
 * Six-source form with no deduplication. A source that holds no value yet contributes null to the
 * observer.
 */
fun <X1, X2, X3, X4, X5, X6, R> MediatorLiveData<R>.combineSix(liveData1: LiveData<X1>,
                                                               liveData2: LiveData<X2>,
                                                               liveData3: LiveData<X3>,
                                                               liveData4: LiveData<X4>,
                                                               liveData5: LiveData<X5>,
                                                               liveData6: LiveData<X6>,
                                                               observer: (X1?, X2?, X3?, X4?, X5?, X6?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        value = observer.invoke(it, liveData2.value, liveData3.value, liveData4.value, liveData5.value, liveData6.value)
    }
    addSource(liveData2) {
        value = observer.invoke(liveData1.value, it, liveData3.value, liveData4.value, liveData5.value, liveData6.value)
    }
    addSource(liveData3) {
        value = observer.invoke(liveData1.value, liveData2.value, it, liveData4.value, liveData5.value, liveData6.value)
    }
    addSource(liveData4) {
        value = observer.invoke(liveData1.value, liveData2.value, liveData3.value, it, liveData5.value, liveData6.value)
    }
    addSource(liveData5) {
        value = observer.invoke(liveData1.value, liveData2.value, liveData3.value, liveData4.value, it, liveData6.value)
    }
    addSource(liveData6) {
        value = observer.invoke(liveData1.value, liveData2.value, liveData3.value, liveData4.value, liveData5.value, it)
    }
    return this
}

/**
 * There is no flag here; the result is stored only when it differs by equals. With observer = { a,
 * b -> a != null && b != null }, it emits false and then true once both sources have values.
 */
fun <X, Y, R> MediatorLiveData<R>.mergeTwo(liveData1: LiveData<X>,
                                           liveData2: LiveData<Y>,
                                           observer: (X?, Y?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        // This always deduplicates by equals, the same as combineTwo with skipEqual set to true.
        val mergedResult = observer.invoke(it, liveData2.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData2) {
        val mergedResult = observer.invoke(liveData1.value, it)
        setIfChanged(mergedResult)
    }
    return this
}

/**
 * Three-source form of mergeTwo with the same equals-based skipping.
 */
fun <X, Y, Z, R> MediatorLiveData<R>.mergeThree(liveData1: LiveData<X>,
                                                liveData2: LiveData<Y>,
                                                liveData3: LiveData<Z>,
                                                observer: (X?, Y?, Z?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        val mergedResult = observer.invoke(it, liveData2.value, liveData3.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData2) {
        val mergedResult = observer.invoke(liveData1.value, it, liveData3.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData3) {
        val mergedResult = observer.invoke(liveData1.value, liveData2.value, it)
        setIfChanged(mergedResult)
    }
    return this
}

/**
 * Four-source form of mergeTwo. Because each callback reads the other sources' live values, the
 * order in which the sources emit does not change the final result, only how many distinct
 * intermediate results are emitted.
 */
fun <X1, X2, X3, X4, R> MediatorLiveData<R>.mergeFour(liveData1: LiveData<X1>,
                                                      liveData2: LiveData<X2>,
                                                      liveData3: LiveData<X3>,
                                                      liveData4: LiveData<X4>,
                                                      observer: (X1?, X2?, X3?, X4?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        val mergedResult = observer.invoke(it, liveData2.value, liveData3.value, liveData4.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData2) {
        val mergedResult = observer.invoke(liveData1.value, it, liveData3.value, liveData4.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData3) {
        val mergedResult = observer.invoke(liveData1.value, liveData2.value, it, liveData4.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData4) {
        val mergedResult = observer.invoke(liveData1.value, liveData2.value, liveData3.value, it)
        setIfChanged(mergedResult)
    }
    return this
}

/**
 * Six-source form of mergeTwo. Each source emission recomputes from all six current values, and a
 * null stands in for any source that has not emitted yet.
 */
fun <X1, X2, X3, X4, X5, X6, R> MediatorLiveData<R>.mergeSix(liveData1: LiveData<X1>,
                                                             liveData2: LiveData<X2>,
                                                             liveData3: LiveData<X3>,
                                                             liveData4: LiveData<X4>,
                                                             liveData5: LiveData<X5>,
                                                             liveData6: LiveData<X6>,
                                                             observer: (X1?, X2?, X3?, X4?, X5?, X6?) -> R?): MediatorLiveData<R> {
    addSource(liveData1) {
        val mergedResult = observer.invoke(it, liveData2.value, liveData3.value, liveData4.value, liveData5.value, liveData6.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData2) {
        val mergedResult = observer.invoke(liveData1.value, it, liveData3.value, liveData4.value, liveData5.value, liveData6.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData3) {
        val mergedResult = observer.invoke(liveData1.value, liveData2.value, it, liveData4.value, liveData5.value, liveData6.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData4) {
        val mergedResult = observer.invoke(liveData1.value, liveData2.value, liveData3.value, it, liveData5.value, liveData6.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData5) {
        val mergedResult = observer.invoke(liveData1.value, liveData2.value, liveData3.value, liveData4.value, it, liveData6.value)
        setIfChanged(mergedResult)
    }
    addSource(liveData6) {
        val mergedResult = observer.invoke(liveData1.value, liveData2.value, liveData3.value, liveData4.value, liveData5.value, it)
        setIfChanged(mergedResult)
    }
    return this
}

/** Sets the value on the main thread, posts it from any other. */
fun <T> MutableLiveData<T>.setValueSafely(value: T) = postOrSetValue(value)

/** Sets the value at once on the main thread, posts it from any other (postOrSetValue). */
fun <T> MutableLiveData<T>.post(value: T?) {
    postOrSetValue(value)
}
