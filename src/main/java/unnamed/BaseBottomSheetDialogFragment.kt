/*
 * Base for bottom sheet dialogs that inflate a layout, hold an optional view binding and shape the
 * sheet from overridable flags. Subclasses set layoutId and bindView; onCreateView inflates,
 * onViewCreated binds and onDestroyView clears the binding. onCreateDialog applies the hideable
 * and full-screen flags to the dialog's behavior. onCreate schedules two later steps: a drag
 * callback that keeps full-screen sheets expanded, and a setSheetHeight call with defaultHeight.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.runWhenResumed
import com.valletia.ai.common.util.whenStarted

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Cancelling follows the cancelable field, which starts false, so a sheet is not cancelable
     * unless a subclass or caller sets it.
     */
    override fun isCancelable() = cancelable
    open val isFullScreen: Boolean = false
    open val isHideable: Boolean = true
    /**
     * Applied as the layout height of the sheet container by setSheetHeight, from the whenStarted
     * block set up in onCreate.
     */
    open val defaultHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Peek height override; AUTO_HEIGHT makes setSheetHeight use the content view's measured
     * height instead.
     */
    open val customHeight: Int = AUTO_HEIGHT

    @set:JvmName("setSheetCancelable") // DialogFragment has its own setCancelable
    var cancelable: Boolean = false

    /** The sheet's content: [layoutId] inflated and bound through [bindView]. */
    open val layoutId: Int = 0

    private var viewBinding: ViewBinding? = null

    /**
     * Throws IllegalStateException when read before onViewCreated, after onDestroyView, or when
     * bindView returned null.
     */
    open val binding: ViewBinding
        get() = checkNotNull(viewBinding) { "binding is only available between onViewCreated and onDestroyView" }

    /**
     * Subclasses return the binding for the inflated view; the default null leaves binding
     * unusable.
     */
    open fun bindView(view: View): ViewBinding? = null

    /**
     * A zero layoutId inflates nothing and yields a null view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layoutId != 0) inflater.inflate(layoutId, container, false) else null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = bindView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared once the view is destroyed so the binding no longer holds the old view
        // hierarchy.
        viewBinding = null
    }

    /**
     * Sets the height of the dialog's design_bottom_sheet container, then waits for the content's
     * next pre-draw so its measured height is known before the peek height is set. Example: with
     * AUTO_HEIGHT and content measured at 600 px the peek height becomes 600; with customHeight
     * 400 it is 400. The container step is skipped when the dialog is not a BottomSheetDialog, and
     * the peek step when the view is null.
     */
    fun setSheetHeight(height: Int) {
        val dialog = this.dialog as? BottomSheetDialog
        dialog?.getDelegate()?.findViewById<View>(
            R.id.design_bottom_sheet
        )?.layoutParams?.height = height
        view?.let { contentView ->
            contentView.doOnPreDraw {
                dialog?.behavior?.setPeekHeight(
                    if (customHeight == AUTO_HEIGHT) contentView.measuredHeight else customHeight
                )
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.CommonBottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(
            savedInstanceState
        )

        (dialog as? BottomSheetDialog)?.apply {
            // A non-hideable sheet also makes the dialog itself uncancelable.
            if (!isHideable) {
                behavior.isHideable = false
                setCancelable(false)
            }
            if (isFullScreen) {
                // Opens expanded; the drag callback set up in onCreate keeps it there.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // view?.parent is null until the content sits inside the sheet's FrameLayout, and the cast
        // yields null for any other parent; in either case no callback is added.
        runWhenResumed {
            if (isFullScreen) {
                (view?.parent as? FrameLayout)
                    ?.also {
                        BottomSheetBehavior.from(it)
                            .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                                override fun onStateChanged(
                                    bottomSheet: View,
                                    newState: Int
                                ) {
                                    // Whenever the sheet is dragged, the full-screen sheet is put
                                    // back to expanded.
                                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                    }
                                }

                                // Sliding needs no handling; only state changes matter here.
                                override fun onSlide(
                                    bottomSheet: View,
                                    slideOffset: Float
                                ) {
                                }
                            })
                    }
            }
        }
        // Applies defaultHeight to the sheet container and sets the peek height through
        // setSheetHeight.
        whenStarted {
            setSheetHeight(defaultHeight)
        }

    }

    companion object {
        // Custom height value meaning "use the content's measured height"
        const val AUTO_HEIGHT = -1
    }
}
