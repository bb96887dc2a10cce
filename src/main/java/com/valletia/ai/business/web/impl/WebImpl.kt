/*
 * One object serves both web entry points, registered under WebRouter through TargetClass.
 * openWebPage and openWeb start WebActivity with the same url and title, so the two behave the
 * same.
 */
package com.valletia.ai.business.web.impl

import android.content.Context
import com.valletia.ai.business.web.impl.ui.WebActivity
import unnamed.TargetClass
import unnamed.WebLauncher
import unnamed.WebRouter

/** The web module's services: both open [WebActivity]. */
@TargetClass(WebRouter::class)
class WebImpl : WebRouter, WebLauncher {
    override fun openWebPage(context: Context, url: String, title: String) = WebActivity.start(context, url, title)

    override fun openWeb(context: Context, url: String, title: String) = WebActivity.start(context, url, title)
}
