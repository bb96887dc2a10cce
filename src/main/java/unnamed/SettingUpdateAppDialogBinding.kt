/*
 * Hand-written bindings for the app update dialog, the about page and the common loading dialog,
 * all on SimpleDataBinding. Each class only looks up its views in the constructor and exposes
 * them. No listeners or observers are set here, so the hosting code fills the texts, drives the
 * progress bar and attaches clicks itself. The update dialog and the about page offer inflate as
 * well as bind. The loading dialog offers only bind, so its view has to be inflated elsewhere
 * first.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.setting.impl.R

/** Binding of setting_update_app_dialog (the code also calls the layout dialog_app_update). */
class SettingUpdateAppDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val settingUpdateTitleTv: TextView = root.findViewById(R.id.settingUpdateTitleTv)
    val settingUpdateContentTv: TextView = root.findViewById(R.id.settingUpdateContentTv)
    val settingUpdatePb: ProgressBar = root.findViewById(R.id.settingUpdatePb)
    val settingUpdateOkTv: TextView = root.findViewById(R.id.settingUpdateOkTv)
    val settingUpdateCancelTv: TextView = root.findViewById(R.id.settingUpdateCancelTv)

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingUpdateAppDialogBinding(null, view)

        // JvmOverloads gives Java callers inflate(inflater), inflate(inflater, parent) and the
        // full form; the defaults inflate a view with no parent that is not attached.
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.setting_update_app_dialog, parent, attach))
    }
}

/**
 * Lets code that names the binding DialogAppUpdateBinding use this class unchanged.
 */
typealias DialogAppUpdateBinding = SettingUpdateAppDialogBinding

/** Binding of setting_about_app_fragment. */
class SettingAboutAppFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val aboutVersionTv: TextView = root.findViewById(R.id.aboutVersionTv)
    val aboutCheckUpdateTv: TextView = root.findViewById(R.id.aboutCheckUpdateTv)
    val aboutUserAgreementTv: TextView = root.findViewById(R.id.aboutUserAgreementTv)
    val aboutPrivacyPolicyTv: TextView = root.findViewById(R.id.aboutPrivacyPolicyTv)

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingAboutAppFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.setting_about_app_fragment, parent, attach))
    }
}

/** Binding of common_loading_dialog. */
class CommonLoadingDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val loadingView: ImageView = root.findViewById(R.id.loadingView)
    val loadingText: TextView = root.findViewById(R.id.loadingText)

    companion object {
        @JvmStatic
        fun bind(view: View) = CommonLoadingDialogBinding(null, view)
    }
}
