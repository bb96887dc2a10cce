/*
 * Binds one category page by hand. Setting vm or host marks the binding dirty and requests a
 * rebind. executeBindings then attaches the host's adapter and retry listener and, once per view
 * model, observes its items, loading flag and view state. Items go straight into the adapter
 * followed by a full refresh, and the empty view is recomputed when items or state change.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.home.impl.R

/**
 * Binding of home_category_fragment: the grid shows [vm]'s items through [host]'s list adapter;
 * the loading view follows vm.isLoading, the error view (with its retry button) an ErrorState, the
 * empty text a finished load without items.
 */
class HomeCategoryFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val loadingView: View = root.findViewById(R.id.homeCategoryLoading)
    val emptyView: View = root.findViewById(R.id.homeCategoryEmpty)
    val errorView: View = root.findViewById(R.id.homeCategoryError)
    val retryButton: Button = root.findViewById(R.id.homeCategoryRetry)

    /**
     * Starts true so the first pass runs; hasPendingBindings reports it.
     */
    private var dirty = true
    /**
     * The view model whose observers are registered, kept so a repeated pass for the same vm does
     * not register them twice.
     */
    private var observed: HomeCategoryFragment.ViewModel? = null

    var vm: HomeCategoryFragment.ViewModel? = null
        set(value) { field = value; dirty = true; requestRebind() }

    var host: HomeCategoryFragment? = null
        set(value) { field = value; dirty = true; requestRebind() }

    override fun executeBindings() {
        dirty = false
        host?.let {
            // The identity check keeps a rebind from resetting the adapter, which would make
            // RecyclerView drop its views.
            if (recyclerView.adapter !== it.listAdapter) recyclerView.adapter = it.listAdapter
            retryButton.setOnClickListener(it.retryListener)
        }
        val model = vm ?: return
        // With no lifecycle owner yet, observed stays unchanged, so a later pass that has an owner
        // still registers the observers.
        val owner = lifecycleOwner ?: return
        if (observed === model) return
        observed = model
        model.items.observe(owner) { items ->
            host?.listAdapter?.let {
                it.items = items
                it.notifyDataSetChanged()
            }
            showEmpty(model)
        }
        model.isLoading.observe(owner) { loadingView.isVisible = it }
        model.viewState.observe(owner) {
            errorView.isVisible = it is ErrorState
            showEmpty(model)
        }
    }

    private fun showEmpty(model: HomeCategoryFragment.ViewModel) {
        // The empty view shows only for a TextContent state with null or empty items. An
        // ErrorState with no items shows the error view but not this one.
        emptyView.isVisible = model.viewState.value is TextContent && model.items.value.isNullOrEmpty()
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty

    companion object {
        @JvmStatic
        fun bind(view: View) = HomeCategoryFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.home_category_fragment, parent, attach))
    }
}
