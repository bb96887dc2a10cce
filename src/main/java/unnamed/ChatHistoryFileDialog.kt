/*
 * Lists the user's earlier chat files and hands the tapped one to onChoose. bindView registers
 * FileItemBinder for FileBean, then loads the list in a coroutine on the view's lifecycle scope,
 * so the request is cancelled when the view is destroyed. The adapter starts empty and is filled
 * once the repository answers. A tap calls onChoose first and then dismisses the dialog.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.ItemBinder
import kotlinx.coroutines.launch

/**
 * The files of earlier chats (GET /v1/api/chat/files); tapping one hands it to [onChoose], which
 * opens a chat about it.
 */
class ChatHistoryFileDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "ChatHistoryFileDialog"

        /**
         * onChoose is set before show, so it is in place by the first tap.
         */
        fun show(fragmentManager: FragmentManager, onChoose: (FileBean) -> Unit) {
            ChatHistoryFileDialog().apply { this.onChoose = onChoose }.show(fragmentManager, TAG)
        }
    }

    /**
     * Defaults to doing nothing.
     */
    var onChoose: (FileBean) -> Unit = {}

    override val layoutId: Int = R.layout.chat_history_file_dialog

    override val binding: ChatHistoryFileDialogBinding
        get() = super.binding as ChatHistoryFileDialogBinding

    override fun bindView(view: View): ChatHistoryFileDialogBinding = ChatHistoryFileDialogBinding.bind(view).apply {
        val adapter = MultiTypeAdapter()
        adapter.register(FileBean::class.java, FileItemBinder { file ->
            onChoose(file)
            dismissDialog()
        })
        fileList.layoutManager = LinearLayoutManager(view.context)
        fileList.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // A null answer shows an empty list; the whole list is replaced, so the adapter is
            // told that everything changed.
            adapter.items = HistoryRepository.getChatHistoryFileList()?.files ?: emptyList()
            adapter.notifyDataSetChanged()
        }
    }

    class FileItemBinder(private val onClick: (FileBean) -> Unit) :
        ItemBinder<FileBean, FileItemBinder.ViewHolder>() {

        class ViewHolder(val binding: ChatHistoryFileItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(ChatHistoryFileItemBinding.inflate(inflater, parent, false))

        /**
         * Each bind replaces the row's click listener with one for the item now shown, so a
         * recycled row never reports the file it showed before.
         */
        override fun onBindItem(holder: ViewHolder, item: FileBean) {
            holder.binding.item = item
            holder.binding.root.setOnClickListener { onClick(item) }
        }
    }
}

/** Binding of chat_history_file_dialog. */
class ChatHistoryFileDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val fileList: RecyclerView = root.findViewById(R.id.fileList)

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatHistoryFileDialogBinding(null, view)
    }
}

/** Binding of chat_history_file_item: a file's name, size and date. */
class ChatHistoryFileItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val fileName: TextView = root.findViewById(R.id.fileName)
    val fileInfo: TextView = root.findViewById(R.id.fileInfo)

    /**
     * Setting null clears both texts.
     */
    var item: FileBean? = null
        set(value) {
            field = value
            fileName.text = value?.fileName
            // Joins size and date with two spaces, dropping null or empty parts: a size of 2 MB
            // with no date gives just 2 MB, and neither part gives an empty line.
            fileInfo.text = listOf(value?.fileSize, value?.fileCreateDate).filter { !it.isNullOrEmpty() }.joinToString("  ")
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatHistoryFileItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_history_file_item, parent, attach))
    }
}
