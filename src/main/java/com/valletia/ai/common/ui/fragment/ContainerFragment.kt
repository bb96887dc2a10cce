/*
 * A base fragment whose lifecycle drives the subclass hooks in order. onCreateView inflates the
 * layout, onViewCreated stores the binding and then calls initViews, and onDestroyView drops the
 * binding. EventBus registration is opt-in through enableEventBus and is undone in onDestroy.
 */
package com.valletia.ai.common.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import org.greenrobot.eventbus.EventBus

/**
 * The page a ContainerActivity hosts: inflates [layoutId], binds it through [bindView], then calls
 * [initViews]. A back press reaches [handlesBackPress] first.
 */
abstract class ContainerFragment : Fragment() {

    /**
     * With 0, onCreateView returns no view, so onViewCreated, bindView and initViews never run.
     */
    open val layoutId: Int = 0

    private var viewBinding: ViewBinding? = null

    /**
     * Subclasses override this and cast it to their own binding type.
     */
    open val binding: ViewBinding
        get() = checkNotNull(viewBinding) { "binding is only available between onViewCreated and onDestroyView" }

    open fun bindView(view: View): ViewBinding? = null

    open fun initViews(view: View, savedInstanceState: Bundle?) {}

    /** True when the fragment consumed the back press. */
    open fun handlesBackPress(): Boolean = false

    open fun enableEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check keeps a second register call from throwing.
        if (enableEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before initViews so the subclass can read binding there.
        viewBinding = bindView(view)
        initViews(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not hold views after they are destroyed; reading binding
        // after this throws.
        viewBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registered, which also covers subclasses that never turned the bus
        // on.
        EventBus.getDefault().takeIf { it.isRegistered(this) }?.unregister(this)
    }
}
