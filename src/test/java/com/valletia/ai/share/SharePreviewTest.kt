/*
 * Checks sharing a chat reply as an image. The test gives SharePreviewBridge a reply and the list
 * holding its question, linked by userMsgID "u1", then attaches the bridge to a home page and
 * builds the SharePreviewActivity it started. The preview must show the answer together with that
 * question. The share button must start an intent that wraps an ACTION_SEND in EXTRA_INTENT,
 * carrying a PNG through the app's FileProvider. The image is then decoded straight from the cache
 * dir to prove it has a real size.
 */
package com.valletia.ai.share

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import com.valletia.ai.business.home.impl.ui.HomeActivity
import com.valletia.ai.business.share.impl.ui.SharePreviewActivity
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ChatMessage
import unnamed.ServiceLocator
import unnamed.ShareImagePreviewFragmentBinding
import unnamed.SharePreviewBridge
import unnamed.ShareSource

@RunWith(RobolectricTestRunner::class)
class SharePreviewTest {

    /** FileProvider keeps each authority's roots in a static cache: this sandbox outlives the test's own dirs. */
    @Before @After
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @Test
    fun aSharedReplyIsPreviewedWithItsQuestionAndSentAsAnImage() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val question = ChatMessage(msgID = "u1", msgType = "user", msgContent = "What is rain?")
        val reply = ChatMessage(msgID = "s1", userMsgID = "u1", msgType = "system", msgContent = "Water falling from clouds.")
        val bridge = ServiceLocator.get(SharePreviewBridge::class.java)
        bridge.setSharePreviewMessageData(reply, listOf(question, reply), ShareSource.Reply)
        // The message data is set before attach, which starts the preview page from the home page.
        bridge.attach(home)

        val page = Robolectric.buildActivity(SharePreviewActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The binding is cast to the image preview's binding, the layout expected for a shared
        // reply.
        val binding = page.fragment!!.binding as ShareImagePreviewFragmentBinding
        assertEquals("Water falling from clouds.", binding.answerTv.text.toString())
        assertEquals("What is rain?", binding.questionTv.text.toString())

        binding.shareBtn.performClick()
        // The started intent wraps the send intent in EXTRA_INTENT.
        val send = shadowOf(page).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The uri path names the provider's root and then the file. Below, its /cache/ prefix is
        // stripped to find the file under cacheDir.
        assertEquals("com.valletia.ai.fileprovider", uri.authority)
        // the provider's "cache" root is the cache dir (reading through the resolver needs java.io opened to Robolectric)
        val image = BitmapFactory.decodeFile(File(page.cacheDir, uri.path!!.removePrefix("/cache/")).path)
        // A decodable bitmap with a positive size shows the file is a real image.
        assertTrue(image.width > 0 && image.height > 0)
    }
}
