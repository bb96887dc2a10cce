/*
 * Top-level Kotlin extension helpers for Android views cover several jobs: casting and editing
 * layout params, margins and padding; measuring visible and on-screen rectangles; searching the
 * view tree; alpha, translation, scale and height animations; Glide image loading; text input
 * filters; and reflection tweaks on ViewPager2. Most functions act on the receiver at once, and
 * those that change size or margins call requestLayout unless the caller passes false. Shared
 * state is small: a global clickEnable flag used by performSingleClick, one SimpleDateFormat used
 * by formatTime, and view tags that hold a pending hide Runnable or the time of the last accepted
 * click. Deferred work, such as delayed scrolls, retries and auto-hide, is posted to the main
 * handler from AppHandlers.
 */
package com.valletia.ai.common.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.animation.doOnEnd
import androidx.core.view.forEach
import androidx.core.view.get
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.tencent.mmkv.MMKV
import com.valletia.ai.common.ui.view.BaseTextView
import com.valletia.ai.common.ui.view.TypeTextViewV2
import kotlin.math.abs
import kotlin.reflect.KClass
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import unnamed.AppHandlers
import androidx.databinding.BindingAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import unnamed.FitStartBitmapTransformation
import com.bumptech.glide.load.engine.GlideException
import com.airbnb.lottie.model.KeyPath
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.value.LottieValueCallback
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.airbnb.lottie.SimpleColorFilter
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.Transformation
import androidx.core.view.ViewCompat

/**
 * Default window for isFastClick, read once from ViewConfiguration when the file's top-level
 * values are first initialised and widened to Long.
 */
val jumpTapTimeout: Long = ViewConfiguration.getJumpTapTimeout().toLong()

val tapTimeout: Long = ViewConfiguration.getTapTimeout().toLong()

/**
 * 全局点击开关，用于 [performSingleClick] 防止重复点击
 */
var clickEnable: Boolean = true

/**
 * Shared by formatTime; the pattern yields a 24-hour hours:minutes:seconds string in the default
 * time zone, with no date part.
 */
val dateFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

/**
 * Default charset for ellipsizeByBytes, whose trimming logic relies on double-byte characters
 * encoding as bytes with the high bit set, which are negative as Kotlin Bytes.
 */
val charsetGB: Charset = Charset.forName("GB2312")

/**
 * The receiver is read as epoch milliseconds and formatted with the shared dateFormat.
 */
fun Long.formatTime(): String = dateFormat.format(this)

/**
 * These getters use unchecked casts, so they throw when the parent is a different layout type;
 * only the grid and staggered variants below return null instead.
 */
fun View.getFrameLayoutParams(): FrameLayout.LayoutParams = layoutParams as FrameLayout.LayoutParams

fun View.getCoordinatorLayoutParams(): CoordinatorLayout.LayoutParams = layoutParams as CoordinatorLayout.LayoutParams

fun View.getLinearLayoutParams(): LinearLayout.LayoutParams = layoutParams as LinearLayout.LayoutParams

fun View.getConstraintLayoutParams(): ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams

fun View.getRelativeLayoutParams(): RelativeLayout.LayoutParams = layoutParams as RelativeLayout.LayoutParams

/**
 * The safe cast returns null for views that are not RecyclerView children under this layout
 * manager.
 */
fun View.getGridLayoutParams(): GridLayoutManager.LayoutParams? = layoutParams as? GridLayoutManager.LayoutParams

fun View.getStaggeredGridLayoutParams(): StaggeredGridLayoutManager.LayoutParams? = layoutParams as? StaggeredGridLayoutManager.LayoutParams

/**
 * The cast to CoordinatorLayout params is unchecked, while the behavior cast is safe, so a
 * non-AppBarLayout behavior gives null.
 */
val View.appBarLytBehavior: AppBarLayout.Behavior?
    get() = (layoutParams as CoordinatorLayout.LayoutParams).behavior as? AppBarLayout.Behavior

/**
 * Mutates the existing layoutParams in place, so the view must already have params;
 * animateToHeight passes false here on every frame.
 */
fun View.setLayoutWidth(width: Int, shouldRequestLayout: Boolean = true) {
    layoutParams.width = width
    if (shouldRequestLayout) requestLayout()
}

fun View.setLayoutHeight(height: Int, shouldRequestLayout: Boolean = true) {
    layoutParams.height = height
    if (shouldRequestLayout) requestLayout()
}

fun View.setLayoutSize(width: Int, height: Int, shouldRequestLayout: Boolean = true) {
    layoutParams.width = width
    layoutParams.height = height
    if (shouldRequestLayout) requestLayout()
}

/**
 * Unlike the single-side setters below, this assigns all four margins and requests layout even
 * when nothing changed; it throws if the params do not support margins.
 */
fun View.setMargins(
    left: Int, top: Int, right: Int, bottom: Int,
    shouldRequestLayout: Boolean = true
) {
    val lp = layoutParams as ViewGroup.MarginLayoutParams
    lp.apply {
        topMargin = top
        leftMargin = left
        rightMargin = right
        bottomMargin = bottom
        if (shouldRequestLayout) requestLayout()
    }
}

fun View.setAllMargins(
    size: Int, shouldRequestLayout: Boolean = true
) {
    val lp = layoutParams as ViewGroup.MarginLayoutParams
    lp.apply {
        topMargin = size
        leftMargin = size
        rightMargin = size
        bottomMargin = size
        if (shouldRequestLayout) requestLayout()
    }
}

/**
 * Assigns and requests layout only when the value differs, so repeated calls with the same size
 * cost no layout pass.
 */
fun View.setTopMargin(size: Int, shouldRequestLayout: Boolean = true) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        if (topMargin != size) {
            topMargin = size
            if (shouldRequestLayout) {
                requestLayout()
            }
        }
    }
}

fun View.setBottomMargin(size: Int, shouldRequestLayout: Boolean = true) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        if (bottomMargin != size) {
            bottomMargin = size
            if (shouldRequestLayout) {
                requestLayout()
            }
        }
    }
}

fun View.setLeftMargin(size: Int, shouldRequestLayout: Boolean = true) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        if (leftMargin != size) {
            leftMargin = size
            if (shouldRequestLayout) {
                requestLayout()
            }
        }
    }
}

fun View.setRightMargin(size: Int, shouldRequestLayout: Boolean = true) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        if (rightMargin != size) {
            rightMargin = size
            if (shouldRequestLayout) {
                requestLayout()
            }
        }
    }
}

/**
 * Start and end margins are resolved against layout direction, so in RTL layouts marginStart ends
 * up on the right.
 */
fun View.setMarginStart(size: Int, shouldRequestLayout: Boolean = true) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        if (marginStart != size) {
            marginStart = size
            if (shouldRequestLayout) {
                requestLayout()
            }
        }
    }
}

fun View.setMarginEnd(size: Int, shouldRequestLayout: Boolean = true) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        if (marginEnd != size) {
            marginEnd = size
            if (shouldRequestLayout) {
                requestLayout()
            }
        }
    }
}

/**
 * Each padding helper rewrites one side and passes the other three through from their current
 * values.
 */
fun View.setPaddingTop(padding: Int) {
    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
}

fun View.setPaddingBottom(padding: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, padding)
}

fun View.setPaddingLeft(padding: Int) {
    setPadding(padding, paddingTop, paddingRight, paddingBottom)
}

fun View.setPaddingRight(padding: Int) {
    setPadding(paddingLeft, paddingTop, padding, paddingBottom)
}

/**
 * Copies every constraint of the parent, changes only this view's ratio and applies the whole set
 * back; the parent must be a ConstraintLayout and the view needs an id. For example, 1.5f becomes
 * the string "1.5", which ConstraintSet reads as width divided by height.
 */
fun View.setDimensionRatio(ratio: Float) {
    val parentView = parent as ConstraintLayout
    val constraintSet = ConstraintSet()
    constraintSet.clone(parentView)
    constraintSet.setDimensionRatio(id, ratio.toString())
    constraintSet.applyTo(parentView)
}

/**
 * Reassigning layoutParams makes the framework request layout, so the new gravity takes effect
 * without an explicit requestLayout call.
 */
fun View.setLayoutGravity(gravity: Int) {
    val lp = getFrameLayoutParams()
    lp.gravity = gravity
    layoutParams = lp
}

val View.layoutGravity: Int get() = getFrameLayoutParams().gravity

/**
 * No-op when the view is detached or its parent is not a ViewGroup.
 */
fun View.removeFromParent() {
    val parentViewGroup = parent as? ViewGroup
    parentViewGroup?.removeView(this)
}

/**
 * Walks up parents recursively and returns the nearest DrawerLayout; it stops with null at the
 * first parent that is not a View, such as the view root.
 */
fun View.getDrawerLayout(): DrawerLayout? {
    val parent = parent ?: return null
    return when (parent) {
        is DrawerLayout -> parent
        is View -> parent.getDrawerLayout()
        else -> null
    }
}

/**
 * 对所在的 DrawerLayout 按 gravity 操作抽屉
 */
fun View.operateDrawer(gravity: Int): Unit? {
    // Returns null when no DrawerLayout ancestor exists; otherwise it calls openDrawer with the
    // given gravity and returns Unit.
    return getDrawerLayout()?.openDrawer(gravity)
}

val View.appContext: Context get() = context.applicationContext

val View.displayMetrics: DisplayMetrics get() = context.resources.displayMetrics

/**
 * Applies the stored statusBarHeight at once, then corrects it whenever window insets arrive.
 */
@SuppressLint("ObsoleteSdkInt")
fun View.applyStatusBarPadding() {
    setPaddingTop(context.statusBarHeight)
    setOnApplyWindowInsetsListener { v, insets ->
        val insetTop = insets.systemWindowInsetTop.takeIf { it != 0 }
        val top = if (insetTop != null) {
            // Saves the measured inset in MMKV under "status_bar_height" every time non-zero
            // insets arrive.
            MMKV.defaultMMKV().encode("status_bar_height", insetTop)
            insetTop
        } else {
            v.context.statusBarHeight
        }
        v.setPaddingTop(top)
        // Returning the insets unconsumed lets child views still receive them.
        insets
    }
}

/**
 * Adds vertical margins to the laid-out height; for example, a height of 100 with margins of 8 and
 * 12 gives 120. Views without margin params count as having zero margins.
 */
val View.outerHeight: Int
    get() = height + (layoutParams as? ViewGroup.MarginLayoutParams)
        .let { mlp -> (mlp?.topMargin ?: 0) + (mlp?.bottomMargin ?: 0) }

/**
 * Returns a new Rect on each call, and it is empty when no part of the view is visible.
 */
val View.globalVisibleRect: Rect
    get() {
        val rect = Rect()
        if (!getGlobalVisibleRect(rect)) {
            rect.setEmpty()
        }
        return rect
    }

val View.globalVisibleHeight: Int
    get() {
        val rect = Rect()
        getGlobalVisibleRect(rect)
        return rect.height()
    }

/**
 * Uses absolute screen coordinates and allocates a fresh array on each read.
 */
val View.leftOnScreen: Int
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return location[0]
    }

val View.topOnScreen: Int
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return location[1]
    }

/**
 * Derived from leftOnScreen, so it costs another getLocationOnScreen call; for example, a left of
 * 40 and a width of 200 give 240.
 */
val View.rightOnScreen: Int get() = leftOnScreen + width

val View.bottomOnScreen: Int get() = topOnScreen + height

/**
 * Makes one location lookup and builds right and bottom from the view's width and height.
 */
val View.rectOnScreen: Rect
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        val left = location[0]
        return Rect(left, location[1], width + left, location[1] + height)
    }

/**
 * Setting alpha first makes the animation start from a known value even if an earlier fade stopped
 * midway. ViewPropertyAnimator replaces any running alpha animation on the same view, and the end
 * action runs only when the animation ends normally, not when it is cancelled.
 */
fun View.animateAlpha(duration: Long = 200L, startAlpha: Float, endAlpha: Float, onEnd: (() -> Unit)? = null) {
    alpha = startAlpha
    animate()
        .alpha(endAlpha)
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .withEndAction(onEnd?.let { Runnable(it) })
        .start()
}

/**
 * 递归地把 view 及其所有子 View 加入 list
 */
fun collectViews(view: View?, list: MutableList<View>) {
    // Pre-order depth-first traversal: a parent is added before its children, and children are
    // visited in index order. A null view adds nothing.
    if (view == null) return
    list.add(view)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            collectViews(view.getChildAt(i), list)
        }
    }
}

/**
 * Uses the view's own local coordinates, so a fully visible view usually starts at 0,0; the rect
 * is empty when the view is fully clipped.
 */
fun View.getFrame(): Rect {
    return Rect().let {
        if (!getLocalVisibleRect(it)) {
            it.setEmpty()
        }
        it
    }
}

fun TextView.setBottomDrawableResWithPadding(
    drawableRes: Int,
    padding: Int = 0
) {
    // Only positive resource ids are applied; 0 leaves the current compound drawables untouched.
    if (drawableRes > 0) {
        setBottomDrawableWithPadding(drawableRes.drawable, padding)
    }
}

fun TextView.setBottomDrawableWithPadding(
    drawable: Drawable?,
    padding: Int = 0
) {
    // The relative setter clears the other three compound drawables. Start and end follow layout
    // direction, and a padding of 0 keeps the existing compoundDrawablePadding.
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
    if (padding != 0) {
        compoundDrawablePadding = padding
    }
}

fun TextView.setEndDrawableResWithPadding(
    drawableRes: Int,
    padding: Int = 0
) {
    if (drawableRes > 0) {
        setEndDrawableWithPadding(drawableRes.drawable, padding)
    }
}

fun TextView.setEndDrawableWithPadding(
    drawable: Drawable?,
    padding: Int = 0
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    if (padding != 0) {
        compoundDrawablePadding = padding
    }
}

fun TextView.setTopDrawableResWithPadding(
    drawableRes: Int,
    padding: Int = 0
) {
    if (drawableRes > 0) {
        setTopDrawableWithPadding(drawableRes.drawable, padding)
    }
}

fun TextView.setStartDrawableResWithPadding(
    drawableRes: Int,
    padding: Int = 0
) {
    if (drawableRes > 0) {
        setStartDrawableWithPadding(drawableRes.drawable, padding)
    }
}

fun TextView.setStartDrawableWithPadding(
    drawable: Drawable?,
    padding: Int = 0
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    if (padding != 0) {
        compoundDrawablePadding = padding
    }
}

fun TextView.setTopDrawableWithPadding(
    drawable: Drawable?,
    padding: Int = 0
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
    if (padding != 0) {
        compoundDrawablePadding = padding
    }
}

fun RecyclerView.smoothScroll(dy: Int) {
    // The scroll runs 50 ms later on the main handler, not at once, and the lambda keeps the
    // RecyclerView referenced until then.
    AppHandlers.mainHandler().postDelayed({ smoothScrollBy(0, dy) }, 50)
}

/**
 * 带延迟的平滑滚动到底部
 */
fun RecyclerView.smoothScrollToBottomDelayed() {
    // Int.MAX_VALUE as dy means the scroll simply continues until RecyclerView reaches the end of
    // its content.
    AppHandlers.mainHandler().postDelayed({ smoothScrollBy(0, Int.MAX_VALUE) }, 50)
}

/**
 * 带延迟的滚动到底部
 */
fun RecyclerView.scrollToBottom() {
    // Same 50 ms posting as the smooth variant, but it jumps instead of animating.
    AppHandlers.mainHandler().postDelayed({ scrollBy(0, Int.MAX_VALUE) }, 50)
}

val View.activity: AppCompatActivity?
    get() {
        // Walks from this view up through parents and asks each view's context for an activity
        // through the Context activity extension, so a view whose own context is not an activity
        // can still find one through an ancestor.
        var view: View? = this
        while (view != null) {
            val ctx = view.context.activity
            if (ctx is AppCompatActivity) {
                return ctx
            }
            view = view.parent as? View
        }
        return null
    }

/**
 * 未销毁且未结束的 Activity
 */
val View.securityActivity: AppCompatActivity?
    get() = activity?.takeIf { !it.isDestroyed && !it.isFinishing }

fun EditText.hideKeyboard() {
    // Goes through the application context, and flags 0 hide the keyboard without extra
    // conditions.
    val manager = context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    manager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * The nullable receiver lets optional or binding-generated views be hidden without a null check.
 */
fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.visible() {
    this?.visibility = View.VISIBLE
}



/*
* View.VISIBLE — 显示
View.INVISIBLE — 不显示（但占位
View.GONE — 不显示（不占位
* */
@Deprecated(message = "use `View.isVisible = <Boolean>` instead", replaceWith = ReplaceWith("View.isVisible"))
@SuppressLint("SetVisible")
fun View.setVisibleCompat(value: Boolean) {
    // False maps to GONE, not INVISIBLE, so the view also stops taking space.
    visibility = if (value) View.VISIBLE else View.GONE
}

inline fun <reified T : View> View?.findChildOfType(): T? = findChildOfType(T::class)

/**
 * The receiver itself is never tested. All direct children are checked first, then each child
 * group is searched recursively in order. For example, for a root holding [a group containing
 * TextView x, TextView y], searching for TextView returns y.
 */
fun <T : View> View?.findChildOfType(type: KClass<T>): T? {
    val childViewGroup = ArrayList<View>()
    if (this is ViewGroup) {
        val totalChilds = childCount
        for (i in 0 until totalChilds) {
            val child = getChildAt(i)
            if (type.isInstance(child)) {
                @Suppress("UNCHECKED_CAST")
                return child as T
            }
            if (child is ViewGroup) {
                childViewGroup.add(child)
            }
        }
        for (group in childViewGroup) {
            val childView = group.findChildOfType(type)
            if (childView != null) return childView
        }
    }
    return null
}

/**
 * 返回自身或父容器中第一个符合类型 [T] 的 View
 */
inline fun <reified T> View?.findParentOfType(): T? {
    // Checks the receiver, then only its direct parent; higher ancestors are not examined.
    if (this is T) return this
    val group = this?.parent as? ViewGroup
    if (group != null && group is T) {
        return group
    }
    return null
}

/**
 * 从自身（需为 ViewGroup）开始向上查找指定 id 的容器
 */
fun View?.findParentById(id: Int): View? {
    // A receiver that is not a ViewGroup returns null at once, and the walk then climbs only
    // through ViewGroup parents.
    var view: View? = this as? ViewGroup
    while (view != null) {
        if (view.id == id) return view
        view = view.parent as? ViewGroup
    }
    return null
}

/**
 * 返回第一个满足条件的子 View，若它是 ViewGroup 则继续向下查找
 */
fun ViewGroup.findFirstChildLeaf(): View? {
    // Commits to the first laid-out child: if that child is a group whose own search finds
    // nothing, null is returned and later siblings are not tried.
    forEach { child ->
        if (ViewCompat.isLaidOut(child)) {
            return if (child is ViewGroup) child.findFirstChildLeaf() else child
        }
    }
    return null
}

fun View.isVisibleInHierarchy(): Boolean {
    // Checks only visibility flags on the view and its ViewGroup ancestors; alpha, size, clipping
    // and attachment are not considered.
    if (visibility != View.VISIBLE) return false
    var view: View? = parent as? ViewGroup
    while (view != null) {
        if (view.visibility != View.VISIBLE) return false
        view = view.parent as? ViewGroup
    }
    return true
}

fun View?.isVisiblePercent(percent: Int): Boolean {
    // The percent is turned into a fraction and compared with the area ratio; for example, 30
    // becomes 0.3, so a view one third visible passes.
    return getVisibleRatio() >= percent / 100f
}

fun View?.isMostlyVisible(): Boolean {
    return isVisiblePercent(50)
}

fun View?.getVisibleHeightPercent(): Int {
    // Returns visible height as a truncated percent of measuredHeight; for example, 150 visible
    // pixels of 400 give 37. A null view, a hidden view or a zero measured height all give 0.
    if (this == null) return 0
    val rect = Rect()
    val isVisible = getLocalVisibleRect(rect)
    val hasHeightVisible = rect.height() != 0
    return if (isVisible && hasHeightVisible) {
        val visibleArea = rect.height() * 100f
        val totalViewArea = measuredHeight
        if (totalViewArea != 0) {
            (visibleArea / totalViewArea).toInt()
        } else {
            0
        }
    } else {
        0
    }
}

/**
 * 返回 View 的可见比率，范围在[0, 1]
 */
fun View?.getVisibleRatio(rect: Rect? = null): Float {
    // All early zeros cover a null, non-VISIBLE, detached or not-shown view; a caller-supplied
    // rect receives the visible bounds for reuse.
    if (this == null || visibility != View.VISIBLE || parent == null || !isShown) return 0F
    val visibleRect = rect ?: Rect()
    if (!getGlobalVisibleRect(visibleRect)) return 0F
    val totalRect = height.toFloat() * width
    // Area ratio of the visible part to the full view; for example, a 100 by 200 view with 100 by
    // 50 showing gives 0.25. A zero-sized view gives 0.
    return if (totalRect <= 0F) 0F else abs(visibleRect.height() * visibleRect.width()) / totalRect
}

/**
 * 自身在屏幕上完整可见
 */
fun View.isFullyVisible(): Boolean {
    var fullyVisible = false
    if (visibility == View.VISIBLE && parent != null && isShown) {
        val rect = Rect()
        // Full visibility means the visible rect is at least as tall and as wide as the view
        // itself.
        if (getGlobalVisibleRect(rect) && rect.height() >= height && rect.width() >= width) {
            fullyVisible = true
        }
    }
    return fullyVisible
}

fun View.isVisibleWithRect(rect: Rect = Rect()): Boolean {
    // The default Rect is discarded; pass one in to read the visible bounds back.
    return getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0
}

/**
 * 自身是 android.R.id.content 容器的第一个子 View
 */
fun View?.isContentRootChild(): Boolean {
    val group = this?.parent as? ViewGroup
    // True only when the direct parent is the android.R.id.content frame and this view sits at
    // index 0.
    return group != null && group.id == android.R.id.content && group[0] == this
}

/**
 * 屏幕上没有可见区域时，返回最近的可见父容器
 */
val View.visibleAncestorOrSelf: View
    get() {
        // Climbs until a view reports some visible area or there is no ViewGroup parent; in that
        // last case the topmost view reached is returned even if it is not visible.
        if (!getGlobalVisibleRect(Rect())) {
            val group = parent as? ViewGroup
            if (group != null) {
                return group.visibleAncestorOrSelf
            }
        }
        return this
    }

fun View.containsViewBounds(target: View): Boolean {
    // Compares only the visible parts of both views, not their full bounds.
    val parentRect = Rect().apply { getGlobalVisibleRect(this) }
    val childRect = Rect().apply { target.getGlobalVisibleRect(this) }
    return parentRect.contains(childRect)
}

fun View.isIntersectWith(target: View): Boolean {
    val rect = Rect().apply { getGlobalVisibleRect(this) }
    val targetRect = Rect().apply { target.getGlobalVisibleRect(this) }
    // Rect.intersect changes only the local rect; rects that just share an edge do not count as
    // intersecting.
    return rect.intersect(targetRect)
}

fun View.isBottomAbove(target: View): Boolean {
    val rect = Rect().apply { getGlobalVisibleRect(this) }
    val targetRect = Rect().apply { target.getGlobalVisibleRect(this) }
    // Screen y grows downward, so "above" means a smaller bottom coordinate.
    return rect.bottom < targetRect.bottom
}

fun View.isBottomBelow(target: View): Boolean {
    val rect = Rect().apply { getGlobalVisibleRect(this) }
    val targetRect = Rect().apply { target.getGlobalVisibleRect(this) }
    return rect.bottom > targetRect.bottom
}

fun View.isTouchIn(e: MotionEvent): Boolean {
    // Raw event coordinates are truncated to Int before the contains check.
    return globalVisibleRect.contains(e.rawX.toInt(), e.rawY.toInt())
}

fun View.containsGlobalPoint(x: Float, y: Float): Boolean {
    val rect = Rect().apply { this@containsGlobalPoint.getGlobalVisibleRect(this) }
    return rect.contains(x.toInt(), y.toInt())
}

fun View.containsPointBounds(x: Float, y: Float): Boolean {
    val rect = this.globalVisibleRect
    // Unlike Rect.contains, this check includes the right and bottom edges, so x equal to
    // rect.right still counts as inside.
    return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom
}

fun View.containsPointHit(x: Float, y: Float): Boolean {
    // getHitRect is in the parent's coordinate space, so x and y must be given in parent
    // coordinates, not screen or global ones.
    val hitRect = Rect().apply { this@containsPointHit.getHitRect(this) }
    return hitRect.contains(x.toInt(), y.toInt())
}

// 拓展点击区域
fun View.expandTouchArea(left: Int, top: Int, bottom: Int, right: Int) {
    (parent as? View)?.post {
        // Posted to the parent so the hit rect is read after layout. A parent holds a single
        // TouchDelegate, so expanding another child of the same parent replaces this one. Note the
        // parameter order is left, top, bottom, right.
        val bounds = Rect()
        isEnabled = true
        getHitRect(bounds)
        bounds.top -= top
        bounds.bottom += bottom
        bounds.left -= left
        bounds.right += right
        val touchDelegate = TouchDelegate(bounds, this)
        if (View::class.java.isInstance(parent)) {
            (parent as View).touchDelegate = touchDelegate
        }
    }
}

/**
 * 在 RecyclerView 不处于计算布局的状态下执行回调操作
 *
 * 正在计算布局，或执行时抛出 `IllegalStateException`，则抛到主线程稍后重试。
 */
fun RecyclerView.whenNotComputingLayout(action: (RecyclerView) -> Unit) {
    // Every retry is posted to the main handler with no limit, so an action that keeps throwing
    // IllegalStateException is reposted each loop; other exception types propagate to the caller.
    if (isComputingLayout) {
        AppHandlers.mainHandler().post { whenNotComputingLayout(action) }
    } else {
        try {
            action(this)
        } catch (e: IllegalStateException) {
            // 捕获异常，并延迟再次尝试执行操作
            AppHandlers.mainHandler().post { whenNotComputingLayout(action) }
        }
    }
}

/**
 * Glide 图片加载
 */
@SuppressLint("CheckResult")
fun ImageView.setImage(
    url: String?,
    uri: Uri? = null,
    thumbnailUrl: String? = null,
    isCircle: Boolean = false,
    noTransform: Boolean = false,
    centerCrop: Boolean = false,
    fitStart: Boolean = false,
    placeholder: Drawable? = null,
    placeholderRes: Int = 0,
    error: Drawable? = null,
    errorRes: Int = 0,
    radius: Float = 0f,
    skipMemoryCache: Boolean = false,
    size: Pair<Int, Int>? = null,
    onFailed: ((Exception?) -> Unit)? = null,
    onReady: ((Drawable?) -> Unit)? = null,
) {
    // Glide.with(this) ties the request to the view's lifecycle, and a non-null uri takes
    // precedence over url.
    val requestManager = Glide.with(this)
    val builder = (if (uri != null) requestManager.load(uri) else requestManager.load(url))
        .transition(DrawableTransitionOptions.withCrossFade())
    if (!thumbnailUrl.isNullOrBlank()) {
        // The thumbnail is a separate request bound to the context, used only for non-blank
        // thumbnail URLs.
        builder.thumbnail(Glide.with(context).load(thumbnailUrl))
    }
    // A Drawable wins over a resource id, and an id of 0 means none for both the placeholder and
    // the error image.
    if (placeholder != null) {
        builder.placeholder(placeholder)
    } else if (placeholderRes != 0) {
        builder.placeholder(placeholderRes)
    }
    if (error != null) {
        builder.error(error)
    } else if (errorRes != 0) {
        builder.error(errorRes)
    }
    if (size != null) {
        builder.override(size.first, size.second)
    }
    // Transformations are applied in the order added: center crop, then circle or rounded corners
    // (circle wins when both are set), then fit-start. For example, centerCrop with a radius of
    // 12.5f gives [CenterCrop, RoundedCorners(12)], because the radius is truncated to Int.
    if (noTransform) {
        builder.dontTransform()
    } else {
        val transformations = ArrayList<Transformation<Bitmap>>()
        if (centerCrop) {
            transformations.add(CenterCrop())
        }
        if (isCircle) {
            transformations.add(CircleCrop())
        } else if (radius != 0f) {
            transformations.add(RoundedCorners(radius.toInt()))
        }
        if (fitStart) {
            transformations.add(FitStartBitmapTransformation())
        }
        if (transformations.isNotEmpty()) {
            builder.transform(*transformations.toTypedArray())
        }
    }
    if (skipMemoryCache) {
        builder.skipMemoryCache(true)
    }
    // Both callbacks return false, so Glide still sets the result or error drawable on the view
    // after they run.
    if (onReady != null || onFailed != null) {
        builder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                onFailed?.invoke(e)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                onReady?.invoke(resource)
                return false
            }
        })
    }
    builder.into(this)
}

/**
 * 显示 View，并在 timeout 毫秒后渐隐
 */
fun View.setVisibleAutoHide(
    visible: Boolean,
    timeout: Long = TimeUnit.SECONDS.toMillis(5),
    onEnd: (() -> Unit)? = null
) {
    // The hide Runnable is cached in the view's plain tag, so the same instance can later be
    // removed from the handler; the cast throws if the tag already holds some other object.
    var task: Runnable? = tag as Runnable?
    if (task == null) {
        task = Runnable {
            // When this check passes the fade is skipped. When it fails, fadeOut only animates
            // alpha to 0 and leaves visibility VISIBLE.
            if (findFragment().isViewNullOrDestroyed) return@Runnable
            fadeOut(onEndAction = onEnd)
        }
        tag = task
    }
    if (visible) {
        visibility = View.VISIBLE
        // 未完全不透明时渐显
        if (alpha != 1f) fadeIn()
        // Removing before reposting keeps one pending hide and restarts the countdown; for
        // example, showing at 0 s and again at 3 s with a 5 s timeout hides at 8 s.
        AppHandlers.mainHandler().removeCallbacks(task)
        // 延迟隐藏
        AppHandlers.mainHandler().postDelayed(task, timeout)
    } else {
        // Hiding is immediate, with no fade, and it cancels any pending auto-hide.
        visibility = View.GONE
        AppHandlers.mainHandler().removeCallbacks(task)
    }
}

/**
 * 渐显样式显示 View
 * @param duration 渐显时间
 */
fun View.fadeIn(duration: Long = 200L, onEndAction: (() -> Unit)? = null) {
    // Always restarts from alpha 0, even if the view is already opaque.
    animateAlpha(duration, 0f, 1f, onEndAction)
}

/**
 * 执行显示渐显
 */
fun View.fadeInIfHidden(duration: Long = 200L) {
    // 如果 View 已经显示，就不需要再执行显示渐显
    if (visibility == View.VISIBLE) return
    // Visibility must be VISIBLE before the fade, or the animation would run unseen.
    visibility = View.VISIBLE
    fadeIn(duration)
}

/**
 * 渐隐样式隐藏 View
 * @param duration 渐隐时间
 */
fun View.fadeOut(duration: Long = 200L, onEndAction: (() -> Unit)? = null) {
    // Only alpha changes here, so the view keeps its space and still receives touches;
    // fadeOutIfVisible is the variant that sets GONE afterwards.
    animateAlpha(duration, 1f, 0f, onEndAction)
}

/**
 * 可见时渐隐，结束后设为 GONE
 */
fun View.fadeOutIfVisible(duration: Long = 200L) {
    if (visibility == View.VISIBLE) {
        // The end action runs only if the fade completes, so a cancelled fade leaves the view
        // visible.
        fadeOut(duration) {
            isVisible = false
        }
    }
}

/**
 * 渐显渐隐样式切换文本
 * @param newText 新的文本内容
 * @param duration 动画时长(毫秒)
 */
fun TextView.setTextWithFade(newText: String, duration: Long = 200L) {
    if (newText == text) return
    
    // 如果当前没有文本，直接淡入新文本
    if (text.isNullOrEmpty()) {
        alpha = 0f
        setText(newText)
        fadeIn()
        return
    }
    
    // 否则先淡出旧文本，然后设置新文本并淡入
    fadeOut(duration) {
        // The text swap happens inside the fade-out end action, so the new text appears only after
        // the old text is fully transparent.
        setText(newText)
        fadeIn(duration)
    }
}

/**
 * 从下方滑入
 * @param offsetY 滑动高度，为 0 时先设为 INVISIBLE，并以 View 的高度作为起始位置
 */
fun View.slideInFrom(parent: ViewGroup? = null, offsetY: Float = height.toFloat(), onEnd: (() -> Unit)? = null) {
    // 向父容器中添加 View
    if (parent != null) {
        // The default offsetY is read from height at call time, which is 0 for a view not yet laid
        // out; in that case the view is hidden as INVISIBLE until the animation starts.
        parent.addView(this)
        if (offsetY == 0f) {
            isInvisible = true
        }
    }
    // 判断是否已经执行过 layout
    if (isLaidOut && !isLayoutRequested) {
        // For example, a laid-out view 300 tall with the default offset starts 300 px lower and
        // slides up to 0 over 300 ms.
        translationY = if (offsetY == 0f) height.toFloat() else offsetY
        animate()
            .translationY(0f)
            .setDuration(300L)
            .withStartAction(ShowViewRunnable(this))
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(onEnd?.let { Runnable(it) })
            .start()
    } else {
        // 监听 OnLayoutChange 的回调，手动设置动画起始位置为 View 的高度
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // 移除 OnLayoutChangeListener
                v.removeOnLayoutChangeListener(this)
                // After layout, a zero offset is replaced by the measured height, because height
                // was 0 when the function was called; the listener removes itself first so the
                // animation starts only once.
                translationY = if (offsetY == 0f) {
                    v.height.toFloat()
                } else {
                    offsetY
                }
                animate()
                    .translationY(0f)
                    .setDuration(300L)
                    .withStartAction(ShowViewRunnable(v))
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction(onEnd?.let { Runnable(it) })
                    .start()
            }
        })
    }
}

/**
 * 从顶部滑入
 */
fun View.slideInFromTop(parent: ViewGroup? = null, onEnd: (()->Unit)? = null) {
    parent?.addView(this)
    if (parent?.translationY == 0f) { this.isInvisible = true }
    if (isLaidOut && !isLayoutRequested) {
        // A view already moved away from 0 keeps its current translationY as the start; otherwise
        // it starts one height above its final place.
        translationY = if (translationY == 0f) -height.toFloat() else translationY
        animate()
            .translationY(0f)
            .setDuration(300.toLong())
            .withStartAction(ShowViewRunnable(this))
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(onEnd?.let { Runnable(it) })
            .start()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                this@slideInFromTop.translationY = if (translationY == 0f) -v.height.toFloat() else translationY
                this@slideInFromTop.animate()
                    .translationY(0f)
                    .setDuration(300)
                    .withStartAction(ShowViewRunnable(v))
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction(onEnd?.let { Runnable(it) })
                    .start()
            }
        })
    }
}

/**
 * 向上滑出，结束后从父容器中移除
 */
fun View.slideOutTop(parent: ViewGroup? = null, onEnd: (()-> Unit)? = null) {
    // The animation starts from translationY 0 regardless of any earlier offset. The view is
    // removed only when a parent is passed, and only if the animation completes.
    translationY = 0f
    animate()
        .translationY(-this.height.toFloat())
        .setDuration(300.toLong())
        .setInterpolator(DecelerateInterpolator())
        .withEndAction { parent?.removeView(this); onEnd?.invoke() }
        .start()
}

/**
 * 向下滑出，结束后从父容器中移除
 * @param offsetY 滑动高度
 */
fun View.slideOutTo(parent: ViewGroup? = null, offsetY: Float = height.toFloat(), onEnd: (() -> Unit)? = null) {
    // Slides down by offsetY, which defaults to the height read at call time, and then removes the
    // view from the passed parent.
    translationY = 0f
    animate()
        .translationY(offsetY)
        .setDuration(300.toLong())
        .setInterpolator(DecelerateInterpolator())
        .withEndAction { parent?.removeView(this); onEnd?.invoke() }
        .start()
}


fun View.scaleIn(onEnd: (() -> Unit)? = null) {
    // The view starts from zero scale; OvershootInterpolator briefly passes 1 before settling
    // there.
    scaleX = 0f
    scaleY = 0f
    animate()
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(300L)
        .setInterpolator(OvershootInterpolator())
        .withEndAction(onEnd?.let { Runnable(it) })
        .start()
}

fun View.scaleOut(onEnd: (() -> Unit)? = null) {
    // The view stays attached at zero scale afterwards; only onEnd can remove or hide it.
    scaleX = 1f
    scaleY = 1f
    animate()
        .scaleX(0f)
        .scaleY(0f)
        .setDuration(300L)
        .withEndAction(onEnd?.let { Runnable(it) })
        .start()
}

fun View.rotate(degree: Float = 360f, duration: Long = 800L, onEnd: (() -> Unit)? = null) {
    // Rotation is an absolute target, not a delta: a second call with 360 after one has finished
    // changes nothing, because the view is already at 360.
    animate()?.cancel()
    animate()
        .rotation(degree)
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .withEndAction(onEnd?.let { Runnable(it) })
        .start()
}

fun View.animateToHeight(targetHeight: Int, duration: Long = 100L, onEnd: ((Animator) -> Unit)? = null) {
    // Returning early skips onEnd. When the animation runs, each frame writes layoutParams.height
    // with shouldRequestLayout set to false.
    if (height == targetHeight) return
    val animator = ValueAnimator.ofInt(height, targetHeight).setDuration(duration)
    animator.apply {
        interpolator = DecelerateInterpolator()
        addUpdateListener { setLayoutHeight(it.animatedValue as Int, false) }
        if (onEnd != null) {
            doOnEnd(onEnd)
        }
    }
    animator.start()
}

/**
 * 通过动画执行背景颜色变化
 */
@SuppressLint("ObsoleteSdkInt")
fun View.animateBackgroundColor(fromColor: Int, toColor: Int) {
    // ofArgb interpolates each colour channel separately over 200 ms, starting from fromColor
    // rather than the current background.
    val colorAnimation = ValueAnimator.ofArgb(fromColor, toColor).apply {
        duration = 200
        addUpdateListener { animation: ValueAnimator ->
            setBackgroundColor(animation.animatedValue as Int)
        }
    }
    colorAnimation.start()
}

fun View.delayRun(delay: Long, action: Runnable) {
    postDelayed(action, delay)
}

/**
 * 首次滚动时执行一次 action
 */
@SuppressLint("ObsoleteSdkInt")
fun View.doOnScroll(action: () -> Unit) {
    // The view holds a single scroll-change listener, so this replaces any existing one; clearing
    // it before calling action makes the action run at most once.
    setOnScrollChangeListener { _, _, _, _, _ ->
        setOnScrollChangeListener(null)
        action()
    }
}

/**
 * 两次点击间隔小于 timeOut 时视为快速点击
 */
fun View.isFastClick(timeOut: Long = jumpTapTimeout): Boolean {
    // The time of the last accepted click is kept in a view tag and updated only when a click is
    // not fast, so the window counts from the last accepted click. For example, with a 300 ms
    // timeout, clicks at 0, 200 and 350 ms give false, true and false.
    val key = R.id.clickTimestamp
    val lastTime = getTag(key) as? Long
    val currentTime = System.currentTimeMillis()
    var isFast = false
    if (lastTime == null) {
        setTag(key, currentTime)
    } else {
        if (abs(currentTime - lastTime) < timeOut) {
            isFast = true
        }
        if (!isFast) {
            setTag(key, currentTime)
        }
    }
    return isFast
}

/**
 * 500 毫秒内只响应一次点击
 */
fun View.performSingleClick(onClick: () -> Unit) {
    // clickEnable is global, so while the 500 ms window is open a click on any view going through
    // this function is ignored, and this view is also made non-clickable.
    if (clickEnable) {
        isClickable = false
        clickEnable = false
        onClick()
        AppHandlers.mainHandler().postDelayed({
            isClickable = true
            clickEnable = true
        }, 500L)
    }
}

fun View.performLongPressFeedback() {
    // FLAG_IGNORE_VIEW_SETTING gives feedback even when the view's hapticFeedbackEnabled is false.
    performHapticFeedback(
        HapticFeedbackConstants.LONG_PRESS,
        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
    )
}

fun View.setGrayMode(gray: Boolean) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    if (gray) {
        // Zero saturation maps every colour to grey, and the layer paint applies that filter to
        // everything the view draws.
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    } else {
        setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }
}

/**
 * 倒计时，每秒回调剩余秒数
 */
fun countDown(seconds: Int, onTime: (Int) -> Unit, onEnd: () -> Unit) {
    object : CountDownTimer(seconds * 1100L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 4,300 ms remaining reports 4.
            onTime((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            onEnd()
        }
    }.start()
}

/**
 * The globstar KeyPath matches every layer and shape, so this single colour filter recolours the
 * whole animation.
 */
@Suppress("SpellCheckingInspection")
fun LottieAnimationView.setLottieColorFilter(primaryColor: Int) {
    // 设置颜色过滤器
    addValueCallback(
        KeyPath("**"),
        LottieProperty.COLOR_FILTER,
        LottieValueCallback(SimpleColorFilter(primaryColor)),
    )
}

/**
 * 为 TabLayout.Tab 设置小红点样式的角标
 */
fun TabLayout.Tab.setTabBadge() {
    // 设置小红点并显示
    orCreateBadge.apply {
        badgeGravity = Gravity.TOP or Gravity.END //设置小红点的位置
        setVisible(true) // 显示小红点
    }
}

/**
 * 获取给定视图及其所有子视图（深度优先）。
 *
 * @return 返回一个包含该视图及其所有子视图的列表。
 */
fun View.getAllChildren(): List<View> {
    // The receiver itself is the first element, followed by all descendants in pre-order.
    val descendants = ArrayList<View>()
    collectViews(this, descendants)
    return descendants
}

/**
 * 扩展函数：获取给定 View 的前一个兄弟节点（同层级的前一个节点）
 *
 * @receiver 当前的 View，要查找其前一个兄弟节点
 * @return 返回前一个兄弟节点的 View，如果没有前一个兄弟节点，则返回 null
 */
fun View.getPreviousSibling(): View? {
    // 获取父容器（ViewGroup）
    val parentView = parent as? ViewGroup

    // 如果父容器存在
    parentView?.let {
        // 获取当前 View 在父容器中的索引位置
        val index = it.indexOfChild(this)

        // 查找前一个兄弟节点，确保索引有效
        val previousSiblingIndex = index - 1
        // If the view is not found in the parent, indexOfChild gives -1, the previous index is -2,
        // and null is returned.
        return if (previousSiblingIndex >= 0 && previousSiblingIndex < it.childCount) {
            it[previousSiblingIndex] // 返回前一个兄弟节点
        } else {
            null // 如果没有前一个兄弟节点，返回 null
        }
    }

    return null // 如果父容器为 null，则返回 null
}

/**
 * lineCount is 0 before layout, so the layout is not touched then. Only the last line is checked
 * for ellipsis.
 */
val TextView.isEllipsized: Boolean
    get() = lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0

fun EditText.setMultiLineInput() {
    // 设置 `EditText` 的输入类型为多行文本输入，以支持换行
    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE // inputType="textMultiLine"

    // 设置 `EditText` 的输入法动作按钮为“发送”
    imeOptions = EditorInfo.IME_ACTION_SEND

    // 设置 `EditText` 是否允许横向滚动，这里设置为 false 表示可以换行
    setHorizontallyScrolling(false)

    // 设置 `EditText` 允许的最大行数为 10，防止文本过多时布局过大
    maxLines = 10 // android:maxLines="10"
}

/**
 * 只允许字母、数字和中文字符，其余字符被过滤掉
 */
fun createAlphanumericFilter(): InputFilter = object : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Input that already consists wholly of letters, digits or CJK ideographs returns null,
        // which accepts it unchanged; anything else has the other characters stripped. A deletion
        // passes an empty source, which fails the match and is replaced by an empty string, so
        // deleting still works.
        return if (!Pattern.compile("^[a-zA-Z0-9\\u4E00-\\u9FA5]+\$").matcher(source.toString()).matches()
            && source != null
        ) {
            Regex("[^a-zA-Z0-9\\u4E00-\\u9FA5]").replace(source, "")
        } else {
            null
        }
    }
}

/**
 * 把换行符替换为空格
 */
fun createNewlineFilter(): InputFilter = object : InputFilter {
    // One regex is shared by every filter call of this instance.
    val regex = Regex("\n")

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning source unchanged is the same as accepting it. Each newline becomes one space;
        // for example, pasted "a\nb" becomes "a b".
        return if (source != null && regex.containsMatchIn(source)) regex.replace(source, " ") else source
    }
}

/**
 * 输入长度限制，超出时提示
 */
/** The filters of [createInputFilters]; without [showToast] input past [length] is cut silently. */
fun LifecycleOwner.createInputFilters(view: EditText, length: Int, showToast: Boolean): Array<InputFilter> =
    if (showToast) createInputFilters(view, length) else arrayOf(InputFilter.LengthFilter(length))

fun LifecycleOwner.createInputFilters(
    view: EditText,
    length: Int,
    toast: Int = R.string.input_max_length,
    useToastV2: Boolean = true,
): Array<InputFilter> {
    // The toast string resource is formatted with the length limit as its argument.
    return arrayOf(object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // keep is the room left after removing the replaced range. For example, with a limit
            // of 10 and 8 existing characters, pasting 5 gives keep 2, so a toast is shown and
            // only the first 2 are inserted; with 3 characters selected, keep is 5 and the paste
            // is accepted.
            val keep = length - ((dest?.length ?: 0) - (dend - dstart))
            if (keep >= end - start) return null
            Toast.makeText(view.context, view.context.getString(toast, length), Toast.LENGTH_SHORT).show()
            return if (keep <= 0) "" else source?.subSequence(start, start + keep)
        }
    })
}

/**
 * 按字节长度截断字符串，超出时追加后缀
 */
fun ellipsizeByBytes(
    source: String,
    length: Int,
    charset: Charset = charsetGB,
    suffix: String = "..."
): String {
    var result = source
    // length counts encoded bytes, not characters.
    val bytes = source.toByteArray(charset)
    if (bytes.size > length) {
        var cut = bytes.sliceArray(0 until length)
        val lastIndex = length - 1
        var negativeCount = 0
        var i = lastIndex
        // Counts the run of negative bytes ending at the cut point; an odd run means the cut
        // splits a double-byte character, so the last byte is dropped.
        while (-1 < i && bytes[i] < 0) {
            negativeCount++
            i--
        }
        // 避免截断半个双字节字符
        if (negativeCount % 2 > 0) {
            cut = bytes.sliceArray(0 until lastIndex)
        }
        // If the last two kept bytes have the same sign (their Int product is positive), two more
        // bytes are dropped. For example, "ab" plus two double-byte characters (6 bytes) with
        // length 5 gives an odd run of 3, cuts to 4 bytes, drops 2 more and returns "ab...".
        val trimmed = if (cut.size > 2 && cut[cut.size - 1] * cut[cut.size - 2] > 0) {
            cut.sliceArray(0 until cut.size - 2)
        } else {
            cut
        }
        result = String(trimmed, charset) + suffix
    }
    return result
}

/**
 * 为文本中的指定片段设置点击事件
 */
fun TextView.setClickableLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannable = SpannableString(text)
    var index = -1
    for (link in links) {
        // Overriding updateDrawState without calling super sets only the link colour, so the
        // fragment is not underlined.
        val span = object : ClickableSpan() {
            override fun onClick(view: View) {
                link.second.onClick(view)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = textPaint.linkColor
            }
        }
        // Each search starts just after the previous match's start. Fragments must therefore be
        // passed in the order they appear in the text, and a repeated fragment maps to its next
        // occurrence. A fragment that is not found is skipped.
        index = text.toString().indexOf(link.first, index + 1).takeIf { it >= 0 } ?: continue
        spannable.setSpan(span, index, link.first.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // A zero highlight colour removes the tint while a link is pressed; LinkMovementMethod is what
    // lets the spans receive clicks.
    highlightColor = 0
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}

/**
 * 开启软键盘 - 聚焦输入
 */
fun EditText.openKeyboard() {
    requestFocus()
    // Puts the caret after the last character before showing the keyboard, with flags 0.
    setSelection(text.length)
    val inputUtils = context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputUtils?.showSoftInput(this, 0)
}

/**
 * Data-binding adapter for the markdown attribute; a null value leaves the current text unchanged.
 */
@BindingAdapter("markdown")
fun setMarkdown(textView: BaseTextView, markdown: String?) {
    if (markdown != null) {
        unnamed.markdown.setMarkdown(textView, markdown)
    }
}

/**
 * All four attributes must be bound, and a null text value is treated as an empty string.
 */
@BindingAdapter(requireAll = true, value = ["needType", "typeSpeed", "defaultContent", "hasTypedTextBeforeRecycle"])
fun setTypeText(
    typeTextView: TypeTextViewV2,
    needType: Boolean,
    typeSpeed: Int,
    defaultContent: CharSequence?,
    hasTypedTextBeforeRecycle: CharSequence?
) {
    typeTextView.markwon = unnamed.markdown
    if (needType) {
        // typeSpeed is multiplied by 6 before it is passed on; for example, 5 becomes 30.
        typeTextView.startTyping(defaultContent ?: "", typeSpeed * 6, hasTypedTextBeforeRecycle ?: "")
    } else {
        typeTextView.showText(defaultContent ?: "")
    }
}

/**
 * 设置 ViewPager2 的滚动 Fling 阈值
 *
 * 通过反射放大内部 RecyclerView 的 fling 速度字段
 *
 * @param scale 阈值放大比例，用于调整滚动灵敏度
 */
fun ViewPager2.setSensitivity(scale: Int = 3) {
    // Reads private fields by reflection inside safeRun. Each call multiplies the current maximum
    // fling velocity again, so two calls with scale 3 give nine times the original.
    safeRun {
        // 通过反射获取 ViewPager2 内部的 RecyclerView 实例
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView

        // 通过反射获取 RecyclerView 中的 fling 速度字段
        val flingField = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
        flingField.isAccessible = true
        val maxFlingVelocity = flingField.get(recyclerView) as Int

        // 设置新的值
        flingField.set(recyclerView, maxFlingVelocity * scale)
    }
}

/**
 * 设置 ViewPager2 的过度滚动模式
 *
 * @param mode 过度滚动模式
 */
fun ViewPager2.setInnerOverScrollMode(mode: Int) {
    // The mode is applied to ViewPager2's inner RecyclerView, reached by reflection, rather than
    // to the ViewPager2 itself.
    safeRun {
        // 通过反射获取 ViewPager2 内部的 RecyclerView 实例
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView

        // 设置 RecyclerView 的过度滚动模式
        recyclerView.overScrollMode = mode
    }
}
