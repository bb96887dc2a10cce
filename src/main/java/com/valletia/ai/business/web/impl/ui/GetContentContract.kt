/*
 * Turns a MIME type into an ACTION_GET_CONTENT intent for openable files, wrapped in a system
 * chooser, and reads the picked Uri back from the result intent's data, or null.
 */
package com.valletia.ai.business.web.impl.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class GetContentContract : ActivityResultContract<String, Uri?>() {
    override fun createIntent(context: Context, type: String): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(type).let { Intent.createChooser(it, null) }
    }


    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return intent?.data
    }


}
