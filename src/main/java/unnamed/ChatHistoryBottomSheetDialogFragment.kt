/*
 * Hosts the user centre's fragment, fetched from the ServiceLocator's LoginService, inside a
 * bottom sheet. onCreateView makes an empty frame whose generated id serves as the child's
 * container, and show stores the two callbacks before the sheet appears.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The user's chat history in a bottom sheet: the user centre's records list, where a record opens
 * its chat. The callers' [onGotoChat] and [onGotoCharacter] are kept for the pages that use them.
 */
class ChatHistoryBottomSheetDialogFragment : BottomSheetDialogFragment() {

    var onGotoChat: () -> Unit = {}
    var onGotoCharacter: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is added only on first creation; when savedInstanceState is present, the child
        // fragment manager is left with what it restored.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(view.id, ServiceLocator.get(LoginService::class.java).getUserCenterFragment())
                .commit()
        }
    }

    companion object {
        const val TAG = "ChatHistoryBottomSheetDialogFragment"

        fun show(fragmentManager: FragmentManager, onGotoChat: () -> Unit, onGotoCharacter: () -> Unit) {
            ChatHistoryBottomSheetDialogFragment().apply {
                this.onGotoChat = onGotoChat
                this.onGotoCharacter = onGotoCharacter
            }.show(fragmentManager, TAG)
        }
    }
}
