/*
 * Tracks every LiveData observer it adds, so subclasses can remove them all at once. Observers use
 * the lifecycle owner when one is set and otherwise observe forever.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * A hand-written binding whose variables are LiveData holders: [bindLive] applies a value to the
 * views now and on every change, for as long as the binding's lifecycle owner lives, until the
 * variable is set again ([unbindAll]).
 */
abstract class ObservingDataBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    private val bound = mutableListOf<Pair<LiveData<*>, Observer<*>>>()

    protected fun <T> bindLive(live: LiveData<T>, apply: (T?) -> Unit) {
        val observer = Observer<T> { apply(it) }
        val owner = lifecycleOwner
        // The owner is read when this is called. With none set, the observer lives until
        // unbindAll, and setting an owner later does not change that.
        if (owner != null) live.observe(owner, observer) else live.observeForever(observer)
        bound += live to observer
    }

    @Suppress("UNCHECKED_CAST")
    protected fun unbindAll() {
        // The casts are needed because the pairs are stored with erased types. Each observer was
        // created for its own LiveData, so the types match.
        bound.forEach { (live, observer) -> (live as LiveData<Any?>).removeObserver(observer as Observer<Any?>) }
        bound.clear()
    }
}
