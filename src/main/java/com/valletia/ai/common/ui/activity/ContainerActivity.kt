/*
 * Hosts one fragment of type T in contentViewId. It reuses a fragment already in that container
 * and filters repeated back presses through a counter flow. onCreate sets the content view, then
 * finds or adds the fragment, then starts collecting back presses.
 */
package com.valletia.ai.common.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.valletia.ai.common.ui.fragment.ContainerFragment
import com.valletia.ai.common.util.isAttachedAndAlive
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.ref.WeakReference

abstract class ContainerActivity<T : ContainerFragment> : BaseActivity() {

    override val eventBusEnabled: Boolean = false

    open val layoutResId: Int = 0

    open val fragmentTag: String? = null

    /**
     * The fragment is held weakly, so fragment returns null once it has been collected.
     */
    var fragmentRef = WeakReference<T>(null)

    val fragment: T?
        get() = fragmentRef.get()

    open fun setupContentView() {
        // A layoutResId of zero means no layout is set, and the fragment goes straight into
        // android.R.id.content.
        if (layoutResId != 0) {
            setContentView(layoutResId)
        }
    }

    abstract fun createFragment(): T

    open val contentViewId: Int = android.R.id.content

    open fun initFragment(): Fragment {
        // An existing fragment in the container is reused, so a restored activity does not add a
        // second one.
        val fragment: T = supportFragmentManager.findFragmentById(contentViewId) as? T
            ?: createFragment().also {
                supportFragmentManager.beginTransaction().add(contentViewId, it, fragmentTag)
                    .commit()
            }
        fragmentRef = WeakReference(fragment)
        return fragment
    }

    private val backPressCounter = MutableStateFlow(0)

    fun initBackPressFlow() {
        // 500ms 内重复按返回键只响应第一次
        lifecycleScope.launchWhenCreated {
            backPressCounter.collect { value ->
                if (value == 1) {
                    val fragment = fragmentRef.get()
                    // Default back handling runs only when the fragment is missing, not alive, or
                    // does not handle the press itself.
                    if (fragment == null || !fragment.isAttachedAndAlive() || !fragment.handlesBackPress()) {
                        super.onBackPressed()
                    }
                    delay(500)
                    backPressCounter.value = 0
                }
            }
        }
    }

    override fun onBackPressed() {
        // This only counts presses. The collector started in initBackPressFlow decides what
        // happens, so no back handling occurs before it runs.
        backPressCounter.value = backPressCounter.value + 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView()
        initFragment()
        initBackPressFlow()
    }

}
