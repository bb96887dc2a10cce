/*
 * A bottom-sheet dialog for renaming a record. show() builds it and sets chatId and originTitle,
 * which must be set before bindView reads originTitle into the data binding. The binding is also
 * given the fragment itself. onSaveClick closes without a call when the text is unchanged and
 * rejects blank text. Otherwise it renames on the IO dispatcher, then on Main either toasts, posts
 * a RenameHistoryEvent with the trimmed name and dismisses, or hands the response to
 * ResponseHandler.
 */
package unnamed

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.valletia.ai.business.user.impl.R
import unnamed.RenameRecordDialogBinding
import com.valletia.ai.common.util.createInputFilters
import com.valletia.ai.common.util.showAppResToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class RenameRecordDialogFragment : BaseBottomSheetDialogFragment() {
    private val fullScreen = true
    /**
     * Lazy so that binding is read only on first use, in onViewCreated, and not when the fragment
     * is constructed.
     */
    private val nameFilters: Array<InputFilter> by lazy {
        arrayOf(
            createInputFilters(binding.renameEdittext, 200, showToast = false).get(0)
        )
    }

    /**
     * Both are set only by show(); reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatId: String
    lateinit var originTitle: String

    override val isFullScreen: Boolean
        get() = fullScreen

    override val layoutId: Int
        get() = R.layout.rename_record_dialog

    override fun bindView(rootView: View): ViewBinding {
        dialog?.setCanceledOnTouchOutside(true)

        return RenameRecordDialogBinding.bind(rootView).also {
            it.originTitle = originTitle
            it.fragment = this
            it.executePendingBindings()
        }
    }

    override val binding: RenameRecordDialogBinding get() = super.binding as RenameRecordDialogBinding

    override fun onResume() {
        super.onResume()
        binding.renameEdittext.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.renameEdittext.filters = nameFilters
    }

    override fun getTheme(): Int {
        return R.style.CommonBottomSheetDialog_AdjustResize
    }

    fun onSaveClick() {
        val text = binding.renameEdittext.text.toString()
        // This compares the untrimmed text. For example, "Title " against "Title" counts as a
        // change, and the rename is then sent with "Title".
        if (text == originTitle) {
            // 不修改
            dismissDialog()
        } else {
            val trim = text.trim().toString()
            // 先判断是否为空
            if (text.isBlank()) {
                showAppResToast(R.string.name_should_not_be_empty)
            } else {
                // The coroutine is not bound to the fragment lifecycle, so it runs to completion
                // even if the dialog closes first.
                GlobalScope.launch {
                    val resp = withContext(Dispatchers.IO) {
                        RecordRepository.renameRecord(chatId, trim)
                    }
                    withContext(Dispatchers.Main) {
                        // A null response and an unsuccessful one both take the error path.
                        if (resp != null && resp.isSuccess()) {
                            showAppResToast(R.string.modify_success)
                            EventBus.getDefault().post(RenameHistoryEvent(chatId, trim))
                            dismissDialog()
                        } else {
                            ResponseHandler.handleError(resp)
                        }
                    }
                }
            }
        }
    }

    fun dismissDialog() {
        dismiss()
    }

    companion object {
        fun show(fm: FragmentManager, chatId: String, originTitle: String) {
            RenameRecordDialogFragment().also {
                it.chatId = chatId
                it.originTitle = originTitle
            }.show(fm, TAG)
        }
        const val TAG: String = "RenameRecordDialogFragment"
    }
}
