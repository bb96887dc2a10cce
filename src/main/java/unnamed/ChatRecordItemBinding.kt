package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.Observer
import com.valletia.ai.business.user.impl.R

/** Binding of chat_record_item: the record's title and last question, its selection, its menu. */
class ChatRecordItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val recordTitleTv: TextView = root.findViewById(R.id.recordTitleTv)
    val recordQuestionTv: TextView = root.findViewById(R.id.recordQuestionTv)
    val recordMoreIv: TextView = root.findViewById(R.id.recordMoreIv)

    var handler: RecordItemBinder.RecordViewHolder? = null
        set(value) {
            field = value
            root.setOnClickListener { handler?.openRecordDetail() }
            recordMoreIv.setOnClickListener { handler?.showActionMenu(it) }
        }

    private val titleObserver = Observer<String?> { recordTitleTv.text = it }
    private val questionObserver = Observer<String?> { recordQuestionTv.text = it }
    private val selectedObserver = Observer<Boolean?> { root.isSelected = it == true }

    var model: RecordItemBinder.RecordItemModel? = null
        set(value) {
            val owner = lifecycleOwner
            // A recycled row stops following the record it showed before (its own observers only:
            // another row may show that record now).
            field?.run {
                titleState.removeObserver(titleObserver)
                questionState.removeObserver(questionObserver)
                selectedState.removeObserver(selectedObserver)
            }
            field = value
            if (owner == null || value == null) return
            value.titleState.observe(owner, titleObserver)
            value.questionState.observe(owner, questionObserver)
            value.selectedState.observe(owner, selectedObserver)
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatRecordItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_record_item, parent, attach))
    }
}
