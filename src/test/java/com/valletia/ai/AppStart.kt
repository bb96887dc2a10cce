package com.valletia.ai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valletia.ai.business.home.impl.ui.HomeActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The app's start command (see README): boots the app in its host, Robolectric, with its manifest and
 * Application and the backend stand-in (stubs/backend), opens the launcher activity, prints the texts on screen and saves a PNG of the window.
 * Not part of the test run (surefire only picks up *Test classes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /** The backend stand-in, with the app pointed at it. */
    @get:Rule
    val backend = BackendRule()

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Runs 60 rounds of 100 ms simulated time, 6 s in all, with a 20 ms real pause in each
        // round. This lets main-thread tasks posted by network threads run.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        println("== ${activity.javaClass.simpleName} is showing:")
        texts(root).forEach { println("  $it") }
        // Only dialogs still showing are printed; dismissed dialogs stay in Robolectric's list.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("== and over it, a dialog:")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        // The path comes from the screenshot system property and defaults to a file under target;
        // missing folders are created first.
        val file = File(System.getProperty("screenshot", "target/screenshots/home.png")).absoluteFile
        file.parentFile.mkdirs()
        // The bitmap takes the decor view's size from the layout done by setup, and draw renders
        // into it because the graphics mode is native.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: $file")
    }

    /**
     * Walks the tree depth-first in child order. A hidden view drops its whole subtree, and blank
     * or null texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
