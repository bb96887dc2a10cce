/*
 * Shows one web page in a WebView under a toolbar title, and lets Back step through the page
 * history before it leaves. The url and title are read lazily from the arguments Bundle that
 * newInstance sets. onViewCreated does the wiring: it registers the file-chooser launcher,
 * configures the WebView, installs a chrome client that serves popup windows and file requests,
 * loads the url and styles the toolbar. A page's file request waits in filePathCallback until
 * onFileChosen answers it and clears it.
 */
package com.valletia.ai.business.web.impl.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.doOnPreDraw
import com.valletia.ai.business.web.impl.R
import com.valletia.ai.common.util.findChildOfType
import com.valletia.ai.common.util.getAppColor
import unnamed.BaseWebViewClient
import com.valletia.ai.common.ui.fragment.ContainerFragment
import unnamed.Logger
import unnamed.WebFragmentBinding
import unnamed.dpToPx
import unnamed.isNotNullOrEmpty
import unnamed.toMimeType

class WebFragment : ContainerFragment() {

    companion object {
        const val TAG = "WebFragment"
        const val ARGUMENTS_KEY = "ARGUMENTS_KEY"
        const val URL_PARAM_KEY = "URL_PARAM_KEY"
        const val TITLE_PARAM_KEY = "TITLE_PARAM_KEY"

        fun newInstance(bundle: Bundle?): WebFragment {
            return WebFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Holds the WebView made for the latest popup window, and each new popup replaces it.
     */
    private var popupWebView: WebView? = null

    /**
     * Back moves one page back in the WebView history when that is possible, and only with no
     * history left does the superclass decide.
     */
    override fun handlesBackPress(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.handlesBackPress()
    }


    override val layoutId: Int get() = R.layout.web_fragment


    override val binding: WebFragmentBinding
        get() = super.binding as WebFragmentBinding

    /**
     * Gives an empty string if the key is missing, while requireArguments throws if no Bundle was
     * set at all.
     */
    private val url by lazy {
        requireArguments().getString(URL_PARAM_KEY, "")
    }


    private val title by lazy {
        requireArguments().getString(TITLE_PARAM_KEY, "")
    }

    /**
     * Set in onViewCreated and null before that, so a launch attempted earlier does nothing.
     */
    private var fileChooserLauncher: ActivityResultLauncher<String>? = null
    private val contract by lazy { GetContentContract() }
    /**
     * The pending WebView file request. Only one is kept at a time, and a newer request overwrites
     * an older one.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null


    /**
     * Delivers the picked Uri (none on a cancel) to the stored callback and then clears it.
     */
    private fun onFileChosen(uri: Uri?) {
        Logger.e(TAG) {
            "choose result :${uri}"
        }
        val callback = filePathCallback
        if (callback != null) {
            callback.onReceiveValue(uri?.let { arrayOf(it) })
        }
        // Cleared so that a later result cannot reach a callback that has already been answered.
        filePathCallback = null
    }

    private fun onNavigationClick(view: View) {
        finishHostActivity()
    }

    private fun finishHostActivity() {
        activity?.finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the page loads, so the result callback is in place before the page can
        // ask for a file.
        fileChooserLauncher = registerForActivityResult(
            contract
        ) { uri ->
            onFileChosen(uri)
        }
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true

        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Together with the line above, this lets window.open calls from the page reach
        // onCreateWindow below.
        webSettings.setSupportMultipleWindows(true)
        WebView.setWebContentsDebuggingEnabled(false)

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {

                // Built for each popup: WebView refuses a popup target that has been used before.
                run {
                    // With no attached context no popup can be built, and returning false refuses
                    // the new window.
                    val context = this@WebFragment.context ?: return false
                    popupWebView = WebView(context).apply {
                        webViewClient = object : WebViewClient() {
                            // Links in the popup never load there; each goes to an external
                            // ACTION_VIEW handler instead, if an app handles it.
                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {
                                val intent = Intent(Intent.ACTION_VIEW, request?.url)
                                try {
                                    startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    // No app handles the link, so it is not opened.
                                }
                                return true
                            }
                        }
                        settings.apply {
                            javaScriptEnabled = true
                            builtInZoomControls = true
                            domStorageEnabled = true
                            allowFileAccess = true
                            useWideViewPort = true
                            loadWithOverviewMode = true
                            javaScriptCanOpenWindowsAutomatically = true
                            setSupportMultipleWindows(true)
                            WebView.setWebContentsDebuggingEnabled(false)
                        }
                    }
                }
                // The message carries a WebViewTransport, and setting the new WebView on it and
                // then sending the message is what attaches the popup to the page that asked for
                // it.
                val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
                transport.webView = popupWebView
                resultMsg?.sendToTarget()

                return true
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                val type = fileChooserParams?.acceptTypes?.toMimeType()

                Logger.e(TAG) {
                    "onShowFileChooser type:${type}"
                }
                // Returning false tells WebView that no chooser was shown.
                if (filePathCallback == null) {
                    return false
                }
                // The fragment field is named explicitly because the parameter shadows it, and
                // onFileChosen later reads this field.
                this@WebFragment.filePathCallback = filePathCallback
                fileChooserLauncher?.launch(if (!type.isNotNullOrEmpty()) "*/*" else type.orEmpty())
                return true
            }
        }
        // Clients are set before loadUrl so that the very first navigation already goes through
        // them.
        binding.webView.webViewClient = BaseWebViewClient()
        binding.webView.loadUrl(url)

        val toolbar = binding.toolbar
        toolbar.title = title
        toolbar.navigationIcon?.setTint(getAppColor(R.color.c1))
        toolbar.setNavigationOnClickListener { view -> onNavigationClick(view) }

        // The toolbar's title TextView is found by its type, then centered, stretched to full
        // width and kept to one line that ends in an ellipsis.
        val textView = toolbar.findChildOfType<TextView>()
        textView?.run {
            gravity = Gravity.CENTER
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            textSize = 17f
            ellipsize = TextUtils.TruncateAt.END
            setLines(1)
            setTextColor(getAppColor(R.color.c1))
        }
        // Waits until layout so the navigation button's width is known. The right padding equals
        // that width plus 10dp and balances the button on the left, so for a 48px button the
        // centered title sits at the toolbar's true middle.
        toolbar.doOnPreDraw {
            val navigationButton = toolbar.findChildOfType<ImageButton>()
            navigationButton?.run {
                textView?.setPadding(10.dpToPx(), 0, width + 10.dpToPx(), 0)

            }
        }

    }

    /**
     * Binds the inflated view and hands this fragment to the binding.
     */
    override fun bindView(view: View): WebFragmentBinding {
        return WebFragmentBinding.bind(view).apply {
            setFragment(this@WebFragment)
        }
    }


}
