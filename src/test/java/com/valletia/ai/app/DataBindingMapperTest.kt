/*
 * Guards the cross-module data binding setup by inflating every layout in the app's R class.
 * Layouts whose root tag starts with layout/ are the ones bindings are generated for.
 * DataBindingUtil must return a binding for each of them, which needs the app's mapper to reach
 * the mapper of every module.
 */
package com.valletia.ai.app

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.valletia.ai.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBindingMapperTest {

    /**
     * DataBindingUtil reaches every module's mapper through the app's mapper: each layout whose root
     * carries a binding tag inflates into its binding.
     */
    @Test
    fun everyTaggedLayoutBindsThroughTheAppMapper() {
        val context = RuntimeEnvironment.getApplication()
        // The app theme is applied so that layouts using theme attributes can be inflated.
        context.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        // Reflection over the R.layout fields lists every layout id merged into the app. A layout
        // whose inflation throws is dropped through runCatching.
        val tagged = R.layout::class.java.fields.filter { field ->
            // Library layouts (merge roots among them) carry no binding tag.
            val root = runCatching { inflater.inflate(field.getInt(null), parent, false) }.getOrNull()
            (root?.tag as? String)?.startsWith("layout/") == true
        }
        val unbound = tagged.filter { DataBindingUtil.inflate<ViewDataBinding>(inflater, it.getInt(null), parent, false) == null }
        // A floor of 60 fails the test if the filter quietly matches almost nothing.
        assertTrue("only ${tagged.size} tagged layouts", tagged.size >= 60)
        assertTrue("not bound: ${unbound.map { it.name }}", unbound.isEmpty())
    }
}
