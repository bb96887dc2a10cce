/*
 * Binds chat-record list rows. onCreateViewHolder inflates the row, onBindViewHolder hands each
 * RecordItemModel to its holder, and the holder loads it into a data binding whose handler is the
 * holder itself. The action menu leads to rename or delete. Delete asks for confirmation, calls
 * the record API on the IO dispatcher, then on the main thread dismisses the dialog and posts an
 * event carrying the removed record. Opening a row launches the chat screen for its record id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.ItemBinder
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.util.AppFrontBackHelper
import com.valletia.ai.common.util.findFragmentManager
import com.valletia.ai.common.util.getActivity
import com.valletia.ai.common.util.getAppDrawable
import com.valletia.ai.common.util.getAppString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class RecordItemBinder :
    ItemBinder<RecordItemBinder.RecordItemModel, RecordItemBinder.RecordViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecordViewHolder {
        val view = inflater.inflate(
            R.layout.chat_record_item,
            parent,
            false
        )
        return RecordViewHolder(view)
    }

    class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            // 删除
            const val TYPE_DELETE = 1
            // 重命名
            const val TYPE_RENAME = 2
        }
        /**
         * The layout's handler variable points back at this holder so layout expressions can call
         * its methods. The lifecycle owner is the hosting activity, so the model's live values
         * update the bound views.
         */
        private val binding = ChatRecordItemBinding.bind(view).apply {
            handler = this@RecordViewHolder
            lifecycleOwner = view.getActivity()
        }

        // 绑定数据
        fun bind(item: RecordItemModel) {
            binding.model = item
            // Runs the pending bindings now instead of on the next frame, so the row shows this
            // item before it is drawn.
            binding.executePendingBindings()
        }

        // 删除记录
        private fun handleDeleteRecord() {
            // The dialog is hosted by whichever activity is resumed. If there is no resumed
            // activity or no fragment manager, the press does nothing.
            val topActivity = AppFrontBackHelper.getResumedActivity() ?: return
            val fManager = findFragmentManager(topActivity) ?: return
            // The record of this press: the row may be bound to another before the delete ends.
            val model = binding.model
            CommonConfirmDialogFragment.show(
                fragmentManager = fManager,
                title = getAppString(R.string.chat_delete_history_title),
                desc = binding.model?.titleState?.value ?: "",
                btnConfirm = getAppString(R.string.delete),
                btnCancel = getAppString(R.string.cancel),
                singleButton = true, dismissAfterClick = false
            ) { dialog, confirm ->
                if (confirm) {
                    GlobalScope.launch {
                        var deleteResp: BaseResp2<RecordBean>? = null
                        withContext(Dispatchers.IO) {
                            deleteResp = RecordApi.deleteRecord(
                                model?.recordId ?: "0"
                            )
                        }
                        withContext(Dispatchers.Main) {
                            // Because dismissAfterClick is false, a failed or null response leaves
                            // the dialog open, so the user can confirm again or cancel.
                            if (deleteResp?.isSuccess() == true) {
                                dialog.dismiss()
                                EventBus.getDefault().post(RecordDeletedEvent(model?.bean!!))
                            }
                        }
                    }
                } else {

                    dialog.dismiss()
                }
            }
        }

        // 显示重命名对话框
        private fun showRenameDialog() {
            // Uses this row's own activity, not the resumed one, and returns silently when the
            // view has no activity.
            val fragmentManager = itemView.getActivity()?.supportFragmentManager
                ?: return
            val data = binding.model
            RenameRecordDialogFragment.show(fragmentManager, data?.recordId ?: "", data?.titleState?.value ?: "")
        }

        // 打开提问记录详情
        fun openRecordDetail() {
            ServiceLocator.get<ChatHistoryHost>().launchChatActivity(
                context = itemView.context,
                chatId = binding.model?.recordId ?: ""
            )
        }

        // 显示操作菜单
        fun showActionMenu(view: View) {
            val actionMenu = ActionMenu()
            // If either icon fails to load, the return exits showActionMenu and no menu appears.
            val list = listOf(
                ActionMenuItem(
                    id = TYPE_RENAME,
                    title = getAppString(R.string.rename),
                    icon = getAppDrawable(R.drawable.user_edit_ic) ?: return
                ),
                ActionMenuItem(
                    id = TYPE_DELETE,
                    title = getAppString(R.string.delete),
                    icon = getAppDrawable(R.drawable.common_delete_ic) ?: return
                )
            )
            actionMenu.show(
                targetView = view,
                items = list,
                listener = {
                    when(it.id){
                        // Item ids are the companion constants given to the menu items above. Any
                        // other id is ignored.
                        TYPE_DELETE -> handleDeleteRecord()
                        TYPE_RENAME -> showRenameDialog()
                    }
                }
            )
        }
    }

    override fun onBindViewHolder(holder: RecordViewHolder, item: RecordItemModel) {
        holder.bind(item)
    }

    /**
     * Wraps one record for a row. Title and question sit in live values that the bound views
     * observe, and selectedState starts false.
     */
    class RecordItemModel (
        val bean: RecordBean
    ) : Identifiable {
        // 记录标题
        val titleState = ValueLiveData(bean.title)
        // 问题内容
        val questionState = ValueLiveData(bean.content)
        // 记录ID
        val recordId : String? = bean.recordId
        // 记录是否被选中
        val selectedState = ValueLiveData(false)
        override val id: Long get() {
            // The list identity is the numeric record id, so "42" gives 42. Without a record id it
            // falls back to this object's hash code, which is per instance.
            return recordId?.toLong() ?: hashCode().toLong()
        }
    }
}
