/*
 * Drives the thumbs-up and thumbs-down feedback row and the loading indicator of one chat message
 * item. bind must run first: it stores the holder's binding, which every other method reads, and
 * it lays the row out for the item's feedback choice. Each play method animates to the layout that
 * bind produces for the matching choice. It then hides the other container and calls onFinish.
 * startLoading plays a one-shot intro that hands off to a looping animation through
 * loadingEndListener.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import com.valletia.ai.common.util.setGoneIfNotNull
import com.valletia.ai.common.util.setVisibleIfNotNull

class ThumbFeedbackDelegate : MessageAction {

    /**
     * Assigned on every bind and read by all other methods, so calling startLoading or a play
     * method before any bind throws for the uninitialised lateinit. It holds only the views of the
     * most recently bound holder.
     */
    private lateinit var itemViewBinding: ChatItemBinding

    /**
     * 绑定消息条目：先恢复按钮初始态，
     * 再根据 feedbackChoiceLive 的值分两档处理。
     */
    override fun ChatMessageViewHolder.bind(item: ChatMessageItem) {
        itemViewBinding = binding

        // --- 先把两个容器恢复初始态 ---
        itemViewBinding.thumbUpContainer.setVisibleIfNotNull()
        itemViewBinding.thumbUpContainer.alpha = 1f
        itemViewBinding.thumbUpUnselectedIv.setVisibleIfNotNull()
        itemViewBinding.thumbUpSelectedIv.setVisibleIfNotNull()
        itemViewBinding.thumbUpUnselectedIv.alpha = 1f
        itemViewBinding.thumbUpSelectedIv.alpha = 0f

        itemViewBinding.thumbDownContainer.setVisibleIfNotNull()
        itemViewBinding.thumbDownContainer.alpha = 1f
        itemViewBinding.thumbDownUnselectedIv.setVisibleIfNotNull()
        itemViewBinding.thumbDownSelectedIv.setVisibleIfNotNull()
        itemViewBinding.thumbDownUnselectedIv.alpha = 1f
        itemViewBinding.thumbDownSelectedIv.alpha = 0f

        // Margins are reset to absolute values before the when block because slideMarginOut
        // subtracts from the current margin. Without the reset, binding the same views again would
        // shift them a further 52dp each time.
        itemViewBinding.thumbDownContainer.setMarginStartPx(DensityUtils.dpToPx(52))
        itemViewBinding.shareChatIv.setMarginStartPx(DensityUtils.dpToPx(104))

        // Any other value, including null, keeps the reset state: both containers visible with the
        // unselected icons showing.
        when (item.feedbackChoiceLive.value) {
            // —— 点赞 = 1：隐藏点踩容器，点赞图标显示为选中 ——
            1 -> {
                // Choice 1 moves only the share button, from 104dp to 52dp; the thumb-up container
                // keeps its place.
                itemViewBinding.shareChatIv.slideMarginOut()
                itemViewBinding.thumbDownContainer.setGoneIfNotNull()
                itemViewBinding.thumbUpContainer.setVisibleIfNotNull()
                itemViewBinding.thumbUpSelectedIv.setVisibleIfNotNull()
                itemViewBinding.thumbUpSelectedIv.alpha = 1f
                itemViewBinding.thumbUpUnselectedIv.alpha = 0f
            }

            // —— 点踩 = 2：隐藏点赞容器，点踩图标显示为选中 ——
            2 -> {
                // Choice 2 also moves the thumb-down container from 52dp to 0dp, the same end
                // position that playThumbDownAnimation reaches.
                itemViewBinding.shareChatIv.slideMarginOut()
                itemViewBinding.thumbDownContainer.slideMarginOut()
                itemViewBinding.thumbUpContainer.setGoneIfNotNull()
                itemViewBinding.thumbDownContainer.setVisibleIfNotNull()
                itemViewBinding.thumbDownSelectedIv.setVisibleIfNotNull()
                itemViewBinding.thumbDownSelectedIv.alpha = 1f
                itemViewBinding.thumbDownUnselectedIv.alpha = 0f
            }
        }
    }

    /** 显示并播放开始 loading 动画。 */
    override fun startLoading() {
        itemViewBinding.loadingAnimation.clearAnimation()
        itemViewBinding.loadingAnimation.setVisibleIfNotNull()
        // The listener is detached here and attached again only after setAnimation, so replacing
        // whatever was playing cannot trigger the switch to common_loading early.
        itemViewBinding.loadingAnimation.removeAnimatorListener(loadingEndListener)
        // The intro plays once so that it reaches its end, which is what fires loadingEndListener.
        itemViewBinding.loadingAnimation.loop(false)
        itemViewBinding.loadingAnimation.setAnimation("lottie/chat_ai_loading_start.json")
        itemViewBinding.loadingAnimation.addAnimatorListener(loadingEndListener)
        itemViewBinding.loadingAnimation.playAnimation()
    }

    /**
     * 不满意动作。
     *
     * 视觉：
     * 1. 点踩容器上移 4dp → 下移 4dp（复位）
     * 2. 点踩图标：unselected 淡出 150ms + selected 淡入 150ms
     * 3. 点赞容器淡出 250ms（延迟 100ms）
     * 4. 分享按钮左移 52dp + 点踩容器左移 52dp
     * 5. 完成后隐藏点赞容器，调用 onFinish
     */
    override fun playThumbDownAnimation(onFinish: () -> Unit) {
        // 上移 + 下移
        val translateUp = ObjectAnimator.ofFloat(
            itemViewBinding.thumbDownContainer,
            View.TRANSLATION_Y,
            0f,
            -DensityUtils.dpToPx(4).toFloat()
        ).apply {
            duration = TRANSLATION_DURATION_MS
        }
        val translateDown = ObjectAnimator.ofFloat(
            itemViewBinding.thumbDownContainer,
            View.TRANSLATION_Y,
            -DensityUtils.dpToPx(4).toFloat(),
            0f
        ).apply {
            duration = TRANSLATION_DURATION_MS
        }

        val translationSet = AnimatorSet().apply {
            playSequentially(translateUp, translateDown)
        }

        // 点踩图标 cross fade（150ms）
        val iconCrossFade = createCrossFade(
            fadeInView = itemViewBinding.thumbDownSelectedIv,
            fadeOutView = itemViewBinding.thumbDownUnselectedIv,
            duration = TRANSLATION_DURATION_MS
        )

        // The bounce takes 150 + 150 = 300ms while the 150ms cross fade runs beside it, so
        // phaseOne lasts 300ms. phaseTwo then waits 100ms and runs 250ms, so onFinish runs at
        // about 650ms.
        val phaseOne = AnimatorSet().apply {
            playTogether(translationSet, iconCrossFade)
        }

        // 点赞淡出 + 分享按钮左移 + 点踩容器左移
        val thumbUpFade = createAlphaAnimator(itemViewBinding.thumbUpContainer)
        val shareOut = createMarginAnimator(itemViewBinding.shareChatIv)
        val thumbDownOut = createMarginAnimator(itemViewBinding.thumbDownContainer)

        val phaseTwo = AnimatorSet().apply {
            startDelay = START_DELAY_MS
            // A duration set on an AnimatorSet overrides each child's own duration, so the fade
            // and both margin animators, which set none, all run 250ms.
            duration = FINAL_DURATION_MS
            playTogether(thumbUpFade, shareOut, thumbDownOut)
        }

        AnimatorSet().apply {
            playSequentially(phaseOne, phaseTwo)
            addListener(object : AnimatorListenerAdapter() {
                // onAnimationEnd also fires when the set is cancelled, so in that case the
                // container is still hidden and onFinish still runs.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // 点赞容器变 GONE
                    itemViewBinding.thumbUpContainer.setGoneIfNotNull()
                    onFinish()
                }
            })
        }.start()
    }

    /**
     * The thumbs-up animation follows the same two-phase plan as the thumbs-down one, with a
     * rotation wobble in place of the bounce. phaseOne takes 100 + 100 = 200ms, and phaseTwo
     * starts 100ms later and runs 250ms, ending at about 550ms. Only the share button slides here,
     * which matches bind's layout for choice 1.
     */
    override fun playThumbUpAnimation(onFinish: () -> Unit) {
        // 点赞容器旋转动画：先逆时针转 20°，再归位
        val rotateOut = ObjectAnimator.ofFloat(
            itemViewBinding.thumbUpContainer,
            View.ROTATION,
            0f,
            -20f
        ).apply { duration = ROTATION_DURATION_MS }

        val rotateBack = ObjectAnimator.ofFloat(
            itemViewBinding.thumbUpContainer,
            View.ROTATION,
            -20f,
            0f
        ).apply { duration = ROTATION_DURATION_MS }

        val rotateSet = AnimatorSet().apply {
            playSequentially(rotateOut, rotateBack)
        }

        // 图标交叉渐变：unselected 淡出 + selected 淡入
        val iconCrossFade = createCrossFade(
            fadeInView = itemViewBinding.thumbUpSelectedIv,
            fadeOutView = itemViewBinding.thumbUpUnselectedIv,
            duration = ROTATION_DURATION_MS
        )

        // 第一段：旋转 + 图标切换 并行
        val phaseOne = AnimatorSet().apply {
            playTogether(rotateSet, iconCrossFade)
        }

        // 第二段：不满意按钮淡出 + 分享按钮左移
        val thumbDownFade = createAlphaAnimator(itemViewBinding.thumbDownContainer)
        val shareOut = createMarginAnimator(itemViewBinding.shareChatIv)

        val phaseTwo = AnimatorSet().apply {
            startDelay = START_DELAY_MS
            duration = FINAL_DURATION_MS
            playTogether(thumbDownFade, shareOut)
        }

        // 串联 + 回调：结束后点踩容器变 GONE
        AnimatorSet().apply {
            playSequentially(phaseOne, phaseTwo)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    itemViewBinding.thumbDownContainer.setGoneIfNotNull()
                    onFinish()
                }
            })
        }.start()
    }

    // ---- 辅助方法 ----

    /** 切换到 common_loading 动画并播放。 */
    private fun playLoadingAnimation(listener: Animator.AnimatorListener) {
        // Removed first: setAnimation cancels the running animation, whose end would call back here.
        itemViewBinding.loadingAnimation.removeAnimatorListener(listener)
        itemViewBinding.loadingAnimation.setAnimation("lottie/common_loading.json")
        // Looping keeps common_loading running until something replaces it. The hand-off listener
        // is already detached, so these repeats do not call back.
        itemViewBinding.loadingAnimation.loop(true)
        itemViewBinding.loadingAnimation.playAnimation()
    }

    /** 开始 loading 动画结束或重复时，切换为 common_loading 动画。 */
    val loadingEndListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit
        // Passing this lets playLoadingAnimation detach this exact listener, so the switch to
        // common_loading happens once per startLoading.
        override fun onAnimationEnd(animation: Animator) = playLoadingAnimation(this)
        override fun onAnimationRepeat(animation: Animator) = playLoadingAnimation(this)
        override fun onAnimationCancel(animation: Animator) = Unit
    }

    /**
     * The set's duration is applied to both children, so the fade-in and fade-out run in step.
     * Both start from fixed alpha values, not from the views' current alpha.
     */
    fun createCrossFade(fadeInView: View, fadeOutView: View, duration: Long): AnimatorSet {
        val fadeIn = ObjectAnimator.ofFloat(fadeInView, View.ALPHA, 0f, 1f)
        val fadeOut = ObjectAnimator.ofFloat(fadeOutView, View.ALPHA, 1f, 0f)
        return AnimatorSet().apply {
            this.duration = duration
            playTogether(fadeIn, fadeOut)
        }
    }

    /**
     * This animator has no duration of its own, so it takes the duration of the set that plays it,
     * 250ms in both play methods. On each frame it writes the animated value, from 1 to 0, into
     * the target's alpha.
     */
    fun createAlphaAnimator(target: View): ValueAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        addUpdateListener { target.alpha = it.animatedValue as Float }
    }

    fun createMarginAnimator(target: View): ValueAnimator {
        // The cast requires the view to sit in a RelativeLayout. The start margin is read when the
        // animator is built, so the run starts from the margin that bind left, for example 104dp
        // down to 52dp for the share button.
        val layoutParams = target.layoutParams as RelativeLayout.LayoutParams
        val startMargin = layoutParams.marginStart
        val endMargin = startMargin - DensityUtils.dpToPx(52).toInt()
        return ValueAnimator.ofInt(startMargin, endMargin).apply {
            addUpdateListener {
                layoutParams.marginStart = it.animatedValue as Int
                // Reassigning the same params object makes the view lay out again; changing
                // marginStart alone would not request a layout.
                target.layoutParams = layoutParams
            }
        }
    }

    fun View.slideMarginOut() {
        val lp = layoutParams as RelativeLayout.LayoutParams
        // The shift is relative to the current margin, so the result depends on bind having reset
        // the margins first.
        lp.marginStart -= DensityUtils.dpToPx(52).toInt()
        layoutParams = lp
    }

    fun View.setMarginStartPx(px: Int) {
        val lp = layoutParams as RelativeLayout.LayoutParams
        // The margin is set as an absolute value in pixels, and reassigning layoutParams applies
        // it.
        lp.marginStart = px
        layoutParams = lp
    }

    companion object {
        const val TAG = "MessageActionDelegate"
        /**
         * Durations are in milliseconds. ROTATION covers each half of the thumbs-up wobble and its
         * icon fade, and TRANSLATION covers each half of the thumbs-down bounce and its icon fade.
         * START_DELAY and FINAL set the delay and length of phaseTwo in both play methods.
         */
        const val ROTATION_DURATION_MS = 100L
        const val TRANSLATION_DURATION_MS = 150L
        const val START_DELAY_MS = 100L
        const val FINAL_DURATION_MS = 250L
    }
}
