/*
 * Bindings for the two views that show a page's load state, each looking its child views up by id
 * in the given root. bind wraps an existing view, while inflate first creates the view from its
 * layout. The error binding's state property also decides whether a retry button is offered.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.common.util.R

/** Binding of common_loading_view: a page's loading view (PageStateContext). */
class LoadingStateBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * The layout must contain this id; a missing view fails when the binding is built.
     */
    val tvMessage: TextView = root.findViewById(R.id.tvMessage)

    companion object {
        @JvmStatic
        fun bind(view: View) = LoadingStateBinding(null, view)

        // With the defaults, the view is inflated without a parent and is not attached; the caller
        // adds it.
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.common_loading_view, parent, attach))
    }
}

/** Binding of common_error_view: a page's error view, whose retry button runs the state's retry. */
class ErrorStateBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val errorMsgTv: TextView = root.findViewById(R.id.errorMsgTv)
    val errorRetryBtn: TextView = root.findViewById(R.id.errorRetryBtn)

    /**
     * Each assignment re-derives the button: with no retry it is hidden, otherwise it is shown and
     * wired to this state's retry, replacing any earlier listener.
     */
    var state: ErrorState? = null
        set(value) {
            field = value
            val retry = value?.retry
            errorRetryBtn.visibility = if (retry != null) View.VISIBLE else View.GONE
            errorRetryBtn.setOnClickListener { retry?.invoke() }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ErrorStateBinding(null, view)

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.common_error_view, parent, attach))
    }
}
