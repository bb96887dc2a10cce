/*
 * Gives hand-written bindings the ViewDataBinding type that fragments and dialogs expect, while
 * turning off the expression-evaluation machinery.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Base of the binding classes written by hand for the layouts (the databinding processor does not
 * run in this build): it ties the binding to its root view, and a subclass only holds the views.
 * Bindings with variables override [setVariable] or keep their own properties.
 */
abstract class SimpleDataBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    init {
        // Stores this binding as the root view's tag, so DataBindingUtil.getBinding on that view
        // returns this object.
        setRootTag(root)
    }

    /**
     * There are no binding expressions, so pending bindings never run anything.
     */
    override fun executeBindings() {}

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * Returning false reports any variable set by id as unused.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false
}
