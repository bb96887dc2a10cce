/*
 * Helpers let fragments, dialogs, view pagers and views reach their host activity, ancestor
 * fragments, pager children and view lifecycle, or defer work until fragments attach or resume.
 * Finishing, dismissing and withActivity go through checks that reject a missing or finishing
 * host, so the call is skipped instead. Pager lookup relies on getPagerFragmentTag building the
 * same tag that getPagerItemId parses.
 */
package com.valletia.ai.common.util

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager.widget.ViewPager
import unnamed.DensityUtils
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LifecycleOwner

const val KEY_EVENT_BUNDLE = "KEY_EVENT_BUNDLE"

/**
 * Only acts while the fragment is added to a host that is not finishing; allowing state loss lets
 * it run after the state has been saved.
 */
fun DialogFragment.dismissIfAlive() {
    if (isAttachedAndAlive) {
        dismissAllowingStateLoss()
    }
}

/**
 * True only if this fragment and every parentFragment above it report isVisible.
 */
fun Fragment.isRecursivelyVisible(): Boolean {
    if (isVisible) {
        parentFragment?.run {
            return isRecursivelyVisible()
        }
        return true
    }
    return false
}

// Pager fragment tags have the form "android:switcher:<viewId>:<itemId>".
fun Fragment.getPagerItemId(): Long? {
    // Takes the fourth colon-separated piece, so "android:switcher:7:2" yields 2; a missing tag or
    // a non-numeric piece gives null.
    return tag?.split(":")?.getOrNull(3)?.toLongOrNull()
}

fun FragmentManager.runWhenFragmentsReady(callback: () -> Unit) {
    if (fragments.isEmpty()) {
        // With no fragments yet, waits for the next attach, runs the callback once and unregisters
        // so later attaches do not repeat it.
        addFragmentOnAttachListener(object : FragmentOnAttachListener {
            override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
                callback()
                removeFragmentOnAttachListener(this)
            }
        })
    } else {
        callback()
    }
}

/**
 * Runs again for each new view, such as after a back-stack return; null emissions while the view
 * is gone are skipped.
 */
fun Fragment.whenViewCreated(block: LifecycleOwner.() -> Unit) {
    viewLifecycleOwnerLiveData.observe(this) {
        it?.run {
            block()
        }
    }
}

fun Fragment.runWhenResumedOnce(action: () -> Unit) {
    if (isResumed) {
        action()
    } else {
        // Otherwise waits for ON_RESUME, then removes the observer so later resumes do not rerun
        // the action.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    action()
                    lifecycle.removeObserver(this)
                }
            }
        })
    }
}

/**
 * Same single-run behaviour as runWhenResumedOnce.
 */
fun Fragment.runWhenResumed(action: () -> Unit) = runWhenResumedOnce(action)

fun ViewPager.getPagerFragmentTag(position: Int): String {
    // The adapter must be a FragmentPagerAdapter or the cast throws.
    return "android:switcher:$id:${(adapter as FragmentPagerAdapter).getItemId(position)}"
}

inline fun <reified T : Fragment> ViewPager.findPagerFragment(fragmentManager: FragmentManager, position: Int): T? {
    // Checked first so getPagerFragmentTag never casts a missing adapter.
    return if (adapter == null) {
        null
    } else {
        fragmentManager.findFragmentByTag(getPagerFragmentTag(position)) as T?
    }
}

inline fun <reified T : Fragment> FragmentManager.findTypedFragment(tag: String): T? {
    return findFragmentByTag(tag) as T?
}

inline fun <reified T : Fragment> Fragment.findChildFragmentByTag(tag: String): T? {
    return childFragmentManager.findFragmentByTag(tag) as T?
}

inline fun <reified T : Fragment> Fragment.findChildFragmentById(id: Int): T? {
    return childFragmentManager.findFragmentById(id) as T?
}

fun Fragment.finishHostActivity() {
    withActivity {
        it.finish()
    }
}

fun <T> Fragment.withActivity(action: (AppCompatActivity) -> T): T? {
    // Returns null without calling the action when the host is missing, finishing or destroyed.
    return securityActivity?.let {
        action(it)
    }
}

fun Fragment.withViewLifecycleOwner(block: LifecycleOwner.() -> Unit) {
    viewLifecycleOwner.run {
        block()
    }
}

fun Fragment.getIntentOrEmpty(): Intent {
    return activity?.intent ?: Intent()
}

// The host activity, or null once it is finishing or destroyed.
val Fragment.securityActivity: AppCompatActivity?
    get() {
        val hostActivity = activity
        return if (hostActivity != null && !hostActivity.isFinishing && !hostActivity.isDestroyed) {
            hostActivity as AppCompatActivity
        } else {
            null
        }
    }

val Fragment.isAttachedAndAlive: Boolean
    get() = activity != null && isAdded && activity?.isFinishing == false

@JvmName("checkAttachedAndAlive")
fun Fragment.isAttachedAndAlive(): Boolean = isAttachedAndAlive

val Fragment?.isViewNullOrDestroyed: Boolean
    get() {
        // Order matters: viewLifecycleOwner throws when there is no view, so the null checks must
        // short-circuit first.
        return this == null || view == null || viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED
    }

val Fragment.childFragments: List<Fragment>
    get() = childFragmentManager.fragments

val Fragment.actionBarHeight: Int
    get() = activity?.getActionBarSize() ?: DensityUtils.dp(44f)

inline fun View.getTaggedFragment(): Fragment? {
    return getTag(R.id.fragment_container_view_tag) as? Fragment
}

// Walks up the view hierarchy until a view carrying a fragment tag is found.
fun View.findFragment(): Fragment? {
    var view: View? = this
    while (view != null) {
        val fragment = view.getTaggedFragment()
        if (fragment != null) {
            return fragment
        }
        // Stops with null once the parent is not a View, as at the root.
        view = view.parent as? View
    }
    return null
}

fun View.findActiveFragment(): Fragment? {
    // A parentless view counts as detached, and a fragment whose view is gone counts as inactive.
    if (parent == null) {
        return null
    }
    val fragment = findFragment()
    return if (fragment != null && !fragment.isViewNullOrDestroyed) fragment else null
}

val View.lifecycleState: Lifecycle.State?
    get() = findFragment()?.lifecycle?.currentState
