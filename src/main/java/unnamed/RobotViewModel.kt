package unnamed

import androidx.lifecycle.LiveData
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.getAppString

class RobotViewModel : BaseViewModel() {

    val message = z03<String>()
    val loading = z03<Boolean>(false)
    val enabled = z03<Boolean>(false)
    val submitEnabled = z03<Boolean>(false)
    /**
     * Empty label while enabled, otherwise the get-captcha string; recomputed whenever enabled
     * changes.
     */
    val buttonText: LiveData<String> = enabled.b {
        if (it) {
            ""
        } else {
            getAppString(R.string.user_login_input_captcha_get)
        }
    }

    class Factory : androidx.lifecycle.w.b {
        /**
         * Unchecked cast: every requested model class receives a RobotViewModel.
         */
        override fun <T : en5> a(modelClass: Class<T>): T {
            return RobotViewModel() as T
        }
    }

    val textWatcher = PhoneNumberTextWatcher().apply {
        setListener(object : PhoneNumberListener {
            override fun onChanged(raw: String?, valid: Boolean) {
                // loading follows the validity flag; message holds the unformatted input, which
                // may be null.
                loading.postOrSetValue(valid)
                message.postOrSetValue(raw)
                Logger.e("zhangsan") { "afterTextChanged unformatted: $raw, isPhoneNumberValid: $valid" }
            }
        })
    }
}
