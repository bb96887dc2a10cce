package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The base of the app's view models.
 */
abstract class BaseViewModel : ViewModel() {
    /** The page's load state (loading, error, content). */
    val pageState = MutableLiveData<AbstractBase>()

    fun uiStateLiveData(): MutableLiveData<AbstractBase> = pageState

    /** The home category page's name for [pageState]. */
    val viewState: MutableLiveData<AbstractBase> get() = pageState
}
