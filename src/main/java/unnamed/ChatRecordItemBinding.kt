package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.user.impl.R

/** Binding of chat_record_item: the record's title and last question, its selection, its menu. */
class ChatRecordItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val recordTitleTv: TextView = root.findViewById(R.id.recordTitleTv)
    val recordQuestionTv: TextView = root.findViewById(R.id.recordQuestionTv)
    val recordMoreIv: ImageView = root.findViewById(R.id.recordMoreIv)

    var handler: RecordItemBinder.RecordViewHolder? = null
        set(value) {
            field = value
            root.setOnClickListener { handler?.openRecordDetail() }
            recordMoreIv.setOnClickListener { handler?.showActionMenu(it) }
        }

    var model: RecordItemBinder.RecordItemModel? = null
        set(value) {
            val owner = lifecycleOwner
            // A recycled row stops following the record it showed before.
            if (owner != null) field?.run { listOf(titleState, questionState, selectedState).forEach { it.removeObservers(owner) } }
            field = value
            if (owner == null || value == null) return
            value.titleState.observe(owner) { recordTitleTv.text = it }
            value.questionState.observe(owner) { recordQuestionTv.text = it }
            value.selectedState.observe(owner) { root.isSelected = it == true }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatRecordItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_record_item, parent, attach))
    }
}
