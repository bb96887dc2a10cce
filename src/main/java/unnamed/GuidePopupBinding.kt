/*
 * Binds the guide popup view, keeping its GuideParam and shifting the arrow horizontally by the
 * param's arrowOffset.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import com.valletia.ai.common.util.R

/** Binding of common_guide_popup (GuidePopupWindow): the arrow is moved by the param's arrowOffset. */
class GuidePopupBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val guideArrow: View = root.findViewById(R.id.guideArrow)

    var param: GuideParam? = null
        private set

    /**
     * The offset is applied only here, so changing arrowOffset later on the same object needs
     * another setParam call. A null param puts the arrow back at 0.
     */
    fun setParam(value: GuideParam?) {
        param = value
        guideArrow.translationX = (value?.arrowOffset ?: 0).toFloat()
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = GuidePopupBinding(null, view)

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.common_guide_popup, parent, attach))
    }
}
