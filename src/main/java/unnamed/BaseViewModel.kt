/*
 * Every accessor here returns the one pageState object, so an observer attached through any of
 * them sees every change.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The base of the app's view models.
 */
abstract class BaseViewModel : ViewModel() {
    /** The page's load state (loading, error, content). */
    val pageState = MutableLiveData<PageState>()

    fun uiStateLiveData(): MutableLiveData<PageState> = pageState

    /** The home category page's name for [pageState]. */
    val viewState: MutableLiveData<PageState> get() = pageState
}
