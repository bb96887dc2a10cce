/*
 * A hand-written binding for the web_fragment layout. It looks up the toolbar and the web view by
 * id once, at construction, and keeps whatever fragment setFragment is given. inflate inflates the
 * layout and passes the root to bind, which builds the binding with no binding component.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.web.impl.R
import com.valletia.ai.business.web.impl.ui.WebFragment

/** Binding of web_fragment. */
class WebFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * The ids are looked up into non-null properties, so a layout that lacks either id fails as
     * soon as the binding is constructed.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val webView: WebView = root.findViewById(R.id.webView)

    private var fragment: WebFragment? = null

    fun setFragment(fragment: WebFragment?) {
        this.fragment = fragment
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = WebFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.web_fragment, parent, attach))
    }
}
