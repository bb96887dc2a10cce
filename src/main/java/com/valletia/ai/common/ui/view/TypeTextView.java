/*
 * A text view that reveals its text a few characters at a time, optionally rendered as Markdown.
 * typeText or typeTextWithDelay stores the full text and starts a chain of one-shot Timer ticks.
 * Each tick hops to the UI thread, shows a longer prefix, and either schedules the next tick or
 * finishes. The typing state and the listener callbacks (start, typing, finished) are updated
 * along that chain. showTextImmediately and setShowTextString show text without animating, and
 * setShowTextString does nothing while typing is under way.
 */
package com.valletia.ai.common.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

import io.noties.markwon.Markwon;
import unnamed.TypeState;

public class TypeTextView extends BaseTextView {
    public static final int defaultDelay = 80;

    /**
     * Text being revealed, already converted to Markdown when a Markwon instance is set; each tick
     * shows a prefix of it.
     */
    public CharSequence fullText = null;

    public Context context = null;

    public Markwon markwon;

    public MediaPlayer mediaPlayer = null;

    public TypeState state = TypeState.END;

    /**
     * Shows the next few characters on each tick and schedules the following tick
     * until the whole text is shown.
     */
    public class TypingTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs ticks on a background thread, so view access and callbacks are posted to
            // the UI thread.
            TypeTextView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (getText().length() <= fullText.length()) {
                        // With step 3 and a 10-character text, successive ticks show 3, 6, 9, then
                        // 10 characters, so about four delays (4 × 80 ms by default).
                        int len = Math.min(getText().length() + step, fullText.length());
                        CharSequence temp = fullText.subSequence(0, len);
                        if (temp instanceof Spanned && markwon != null) {
                            markwon.setParsedMarkdown(TypeTextView.this, (Spanned) temp);
                        } else {
                            setText(temp);
                        }
                        if (temp.length() == fullText.length()) {
                            state = TypeState.END;
                            if (listener != null) {
                                listener.onFinished();
                            }
                            // The last tick cancels the timer rather than leaving an idle Timer
                            // thread alive.
                            releaseTimer();
                        } else {
                            state = TypeState.TYPING;
                            if (listener != null) {
                                listener.onTyping();
                            }
                            // Each tick schedules only the next one, so the chain stops as soon as
                            // no new tick is scheduled.
                            scheduleTick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                }
            });
        }
    }

    public Timer timer = null;

    public int delay = defaultDelay;

    /**
     * Characters added per tick.
     */
    public int step = 3;

    public TypeListener listener = null;

    public TypeTextView(Context context) {
        super(context);
        initContext(context);
    }


    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public final void initContext(Context context) {
        this.context = context;
    }

    /**
     * Nulling the field after cancel lets later calls see that no tick is pending.
     */
    public final void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void typeText(CharSequence text) {
        typeTextWithDelay(text, defaultDelay);
    }

    public void typeTextWithDelay(final CharSequence text, final int delay) {
        // Empty text or a negative delay returns before the state changes or onStart fires.
        if (TextUtils.isEmpty(text) || delay < 0) {
            return;
        }
        state = TypeState.TYPING;
        if (listener != null) {
            listener.onStart();
        }
        // The text conversion and the first tick happen on the UI thread, after onStart has
        // already been called on the caller's thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (markwon != null) {
                    fullText = markwon.toMarkdown(text.toString());
                } else {
                    fullText = text;
                }
                TypeTextView.this.delay = delay;
                setText("");
                scheduleTick();
            }
        });
    }

    public final void scheduleTick() {
        // Cancelling first keeps at most one pending tick, even if a new text is started
        // mid-animation.
        releaseTimer();
        timer = new Timer();
        timer.schedule(new TypingTask(), delay);
    }

    public void showTextImmediately(CharSequence text) {
        fullText = text;
        setText(text);
        releaseTimer();
    }

    @Override
    public boolean bringPointIntoView(int offset) {
        return false;
    }

    public void setMarkwon(Markwon markwon) {
        this.markwon = markwon;
    }

    public void setOnTypeViewListener(TypeListener listener) {
        // A listener replaced during typing still gets onFinished, so it is not left waiting.
        if (this.listener != null && state == TypeState.TYPING) {
            this.listener.onFinished();
        }
        this.listener = listener;
    }

    /**
     * onTyping and onFinished are called from posted ticks on the UI thread; onStart is called
     * synchronously from typeTextWithDelay.
     */
    public interface TypeListener {
        /**
         * 在开始打字之前调用
         */
        void onStart();

        /**
         * 在正在打字的过程中调用
         */
        void onTyping();

        /**
         * 打字完成调用
         */
        void onFinished();
    }

    // Only replaces the text while no typing animation is running.
    public void setShowTextString(CharSequence response) {
        if (response == null) {
            return;
        }
        if (state == TypeState.END) {
            if (markwon != null) {
                fullText = markwon.toMarkdown(response.toString());
            } else {
                fullText = response;
            }
            // Markdown output is applied through Markwon when it is Spanned; otherwise it is set
            // as plain text.
            if (markwon != null && fullText instanceof Spanned) {
                markwon.setParsedMarkdown(this, (Spanned) fullText);
            } else {
                setText(fullText);
            }
        }
    }

}
