/*
 * Holds the captcha screen state: a subtitle built from the phone number, and a 60-second
 * countdown whose seconds value is mapped into the resend text. The timer is created but not
 * started here; once start() is called on it, it updates timerSeconds every second until it
 * reaches 0. The factory supplies the phone number when the ViewModel is created.
 */
package unnamed

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.getAppString

// 倒计时 ViewModel
class CaptchaViewModel(val phone: String) : BaseViewModel() {
    val subtitle = R.string.input_captcha_sub_title.getAppString(
        " +86 $phone"
    )
    val timerSeconds = ObservableValue(60)
    val timerText = timerSeconds.map(CaptchaTimerTextProvider)

    val timer: CountDownTimer = object : CountDownTimer(60_000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so 42,300 ms left shows as 42.
            timerSeconds.updateValue((millisUntilFinished / 1000).toInt().coerceAtLeast(0))
        }

        override fun onFinish() {
            timerSeconds.updateValue(0)
        }
    }

    private object CaptchaTimerTextProvider : Function1<Int, String> {
        override fun invoke(second: Int): String {
            // A count of 0 selects the plain resend text; any positive count selects the timer
            // text with the seconds filled in.
            return if (second > 0)
                R.string.user_login_input_captcha_get_again_timer.getAppString(second)
            else
                R.string.user_login_input_captcha_get_again.getAppString()
        }
    }

    class CaptchaViewModelFactory(private val phone: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CaptchaViewModel(phone) as T
        }
    }
}
