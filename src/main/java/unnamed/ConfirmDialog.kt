package unnamed

import androidx.fragment.app.FragmentManager

/** The chat's form of the confirm dialog ([CommonConfirmDialogFragment]). */
object ConfirmDialog {
    fun show(
        manager: FragmentManager,
        title: String,
        content: CharSequence,
        positiveText: String,
        negativeText: String = "",
        cancelable: Boolean = true,
        onResult: (dialog: CommonConfirmDialogFragment, confirmed: Boolean) -> Unit,
    ) = CommonConfirmDialogFragment.show(
        manager, title, content, btnConfirm = positiveText, btnCancel = negativeText,
        cancelableOutside = cancelable, onClick = onResult,
    )
}
