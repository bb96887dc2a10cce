/*
 * Turns a schema string from the intent extra into navigation, then closes at once. onCreate runs
 * handleIntent and then finish, so the activity never stays visible. http and https schemas are
 * handed to ACTION_VIEW. Other schemas are dispatched on the URI host (web, chat, launchApp), and
 * an unknown host does nothing. Failures are logged, not rethrown.
 */
package com.valletia.ai.business.router.impl.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.net.toUri
import com.valletia.ai.common.ui.activity.BaseActivity
import unnamed.ApkInstaller
import unnamed.Logger
import unnamed.ChatHistoryHost
import unnamed.ServiceLocator
import unnamed.WebRouter
import unnamed.isNotNullOrEmpty
import unnamed.setActivityStatusBarColorWithDefaults

/**
 * Handles the route schema passed in the intent, then finishes.
 * */
class RouteActivity : BaseActivity() {

    private fun buildSchemaUri(host: String, params: Map<String, String>): String {
        val uriBuilder = StringBuilder()
        uriBuilder.append("valletia://")
        uriBuilder.append(host)
        val paramsStr = params.entries.map {
            "${it.key}=${it.value}"
        }.joinToString(separator = "&")
        uriBuilder.append("?").append(paramsStr)
        return uriBuilder.toString()
    }

    private fun openUri(schema: String) {
        val uri = schema.toUri()
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun handleIntent() {
        val schema = intent.getStringExtra(SCHEMA_EXTRA_KEY)
        if (schema.isNullOrEmpty()) {
            Logger.e(LOG_TAG) { "schema empty" }
            return
        }
        // A schema that fails to parse is logged and dropped.
        val uri = try {
            schema.toUri()
        } catch (t: Exception) {
            Logger.e(LOG_TAG) { "invalid schema:$schema" }
            return
        }
        val context = this

        // The check runs on the raw string and is case-sensitive, so an upper-case scheme falls
        // through to the host dispatch.
        if (schema.startsWith("http://") || schema.startsWith("https://")) {
            openUri(schema)
            return
        }

        try {
            when (uri.host) {
                "web" -> {
                    val url = uri.getQueryParameter("url")
                    val title = uri.getQueryParameter("title")
                    // A missing or empty url opens nothing. A missing title becomes an empty
                    // string.
                    if (url.isNotNullOrEmpty()) {
                        ServiceLocator.get(WebRouter::class.java).openWebPage(context, url!!, title ?: "")
                    }
                }
                "chat" -> {
                    val id = uri.getQueryParameter("id")
                    // An empty pdf parameter counts as absent, so launchEntryUri becomes null.
                    val pdfUrl = uri.getQueryParameter("pdf")?.let {
                        if (it.isNotNullOrEmpty()) {
                            it
                        } else {
                            null
                        }
                    }?.toUri()
                    ServiceLocator.get(ChatHistoryHost::class.java)
                        .launchChatActivity(context, id ?: "", launchEntryUri = pdfUrl)
                }
                "launchApp" -> ApkInstaller.launchApp(context)
            }
        } catch (e: Exception) {
            // Exceptions thrown by the router calls are caught here, together with the URI.
            Logger.e(LOG_TAG) { "handling $uri occurs exception:$e" }
        }
    }

    override var isJumpToMainOnFinish: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityStatusBarColorWithDefaults(this, isLiteTheme = true)
        handleIntent()
        // Runs whatever handleIntent did, including its early returns.
        finish()
    }

    companion object {
        fun start(context: Context?, schema: String) {
            // A null context makes this a no-op.
            if (context != null) {
                val intent = Intent(context, RouteActivity::class.java)
                intent.putExtra(SCHEMA_EXTRA_KEY, schema)
                context.startActivity(intent)
            }
        }

        const val SCHEMA_EXTRA_KEY = "ROUTE_SCHEMA_KEY"
        const val LOG_TAG = "RouteAct"
    }

}
