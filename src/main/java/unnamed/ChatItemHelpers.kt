/*
 * Gathers aliases for the chat's row types and small view helpers. getRect turns a view's screen
 * position into a Rect, setNightMode reaches only views that implement ThemeAware, and
 * AvatarDrawable draws an oval in the colour that AvatarSource resolves from the app context.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.valletia.ai.business.chat.impl.R

/*
 * Names the chat's list items and their rows use, and the view helpers they call (a view's
 * rectangle on screen, night mode, the AI's avatar).
 */

typealias ChatMessageItem = ChatMessageDelegate.ChatMessageItem
typealias ChatMessageViewHolder = ChatMessageDelegate.ChatMessageViewHolder

/** The loading row under a question ("thinking", "uploading", "parsing"). */
typealias FileUploadState = LoadingItemBinder.LoadingItem

/** A question row, and the message rows the history cursor reads. */
typealias QuestionItem = UserMessageItemBinder.Item
typealias MessageItem = UserMessageItemBinder.Item

typealias TypingState = TypeState

typealias LiveValue<T> = ObservableValue<T>

/**
 * Shorthand for updateValue.
 */
fun <T> ObservableValue<T>.update(value: T) = updateValue(value)

/** The view's rectangle on screen. */
fun View.getRect(): Rect {
    // getLocationOnScreen fills x and then y; for example, a 50 by 30 view at (100, 200) gives
    // Rect(100, 200, 150, 230).
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

/** A view that can switch to night colours. */
interface ThemeAware<V : View> {
    fun isNightMode(): Boolean

    fun setIsNightMode(isNightMode: Boolean)

    fun initAttrs(view: V, context: Context, attrs: android.util.AttributeSet?)
}

/**
 * Views that are not ThemeAware are left unchanged.
 */
fun View.setNightMode(night: Boolean) {
    (this as? ThemeAware<*>)?.setIsNightMode(night)
}

fun View.setDarkThemeEnabled(enabled: Boolean) = setNightMode(enabled)

/** Where the AI's avatar comes from: the app's own mark. */
class AvatarSource private constructor(val color: Int) {
    companion object {
        /**
         * Resolves the colour again on every call, from the context held by AppHolder.
         */
        fun current(): AvatarSource =
            AvatarSource(ContextCompat.getColor(AppHolder.instance.context, R.color.chat_ai_avatar))
    }
}

/** The AI's round avatar, drawn in its source's colour and turned by [rotation] degrees. */
class AvatarDrawable(source: AvatarSource, rotation: Int) : GradientDrawable() {
    init {
        shape = OVAL
        setColor(source.color)
        // The gradient's x centre moves with rotation: 90 gives 0.5 + 0.25 = 0.75, and 0 keeps it
        // at 0.5.
        setGradientCenter(0.5f + rotation / 360f, 0.5f)
    }
}

/**
 * Passes a possibly null context straight to the Context? extension.
 */
fun dpToPx(context: Context?, dp: Float): Int = context.dpToPx(dp)
