/*
 * Every route call starts RouteActivity with the given context and url unchanged; nothing is
 * checked or parsed here.
 */
package com.valletia.ai.business.router.impl

import android.content.Context
import com.valletia.ai.business.router.impl.route.RouteActivity
import unnamed.TargetClass
import unnamed.UrlRouter

/** The router module's service: hands the url to [RouteActivity]. */
@TargetClass(UrlRouter::class)
class UrlRouterImpl : UrlRouter {
    override fun route(context: Context, url: String) = RouteActivity.start(context, url)
}
