package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import com.valletia.ai.common.ui.bottomsheet.BottomSheetBehavior
import com.valletia.ai.common.ui.bottomsheet.CommonBottomSheetDialog
import com.valletia.ai.common.ui.bottomsheet.CommonBottomSheetDialogFragment
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.runWhenResumed
import com.valletia.ai.common.util.whenStarted

abstract class BaseBottomSheetDialogFragment : CommonBottomSheetDialogFragment() {

    /**
     * Backed by cancelable, which defaults to false.
     */
    override fun isCancelable() = cancelable
    open val isFullScreen: Boolean = false
    open val isHideable: Boolean = true
    open val defaultHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * AUTO_HEIGHT makes setSheetHeight use the content's measured height.
     */
    open val customHeight: Int = AUTO_HEIGHT

    var cancelable: Boolean = false

    /**
     * Sizes the sheet container now, then passes a height to the behavior after layout.
     */
    fun setSheetHeight(height: Int) {
        val dialog = this.dialog as? CommonBottomSheetDialog
        dialog?.getDelegate()?.findViewById<View>(
            R.id.design_bottom_sheet
        )?.layoutParams?.height = height
        view?.let { contentView ->
            contentView.doOnPreDraw {
                dialog?.behavior?.G0(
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

        (dialog as? CommonBottomSheetDialog)?.apply {
            // Both the behavior and the dialog are made non-hideable so neither path can dismiss
            // the sheet.
            if (!isHideable) {
                behavior.E0(false)
                setHideable(false)
            }
            if (isFullScreen) {
                behavior.K0(3)
            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Deferred until resumed, because the sheet's FrameLayout parent exists only after the
        // dialog attaches the view.
        runWhenResumed {
            if (isFullScreen) {
                (view?.parent as? FrameLayout)
                    ?.also {
                        BottomSheetBehavior.f0(it)
                            .y0(object : BottomSheetBehavior.g() {
                                override fun b(
                                    bottomSheet: View,
                                    newState: Int
                                ) {
                                    // Whenever the callback reports state 1, the full-screen sheet
                                    // is put back to state 3.
                                    if (newState == 1) {
                                        (dialog as? CommonBottomSheetDialog)?.behavior?.K0(3)
                                    }
                                }

                                override fun a(
                                    bottomSheet: View,
                                    slideOffset: Float
                                ) {
                                }
                            })
                    }
            }
        }
        // Runs once started, when the dialog and its container exist.
        whenStarted {
            setSheetHeight(defaultHeight)
        }

    }

    companion object {
        // Custom height value meaning "use the content's measured height"
        const val AUTO_HEIGHT = -1
    }
}
