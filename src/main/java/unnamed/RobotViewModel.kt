package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.getAppString

class RobotViewModel : BaseViewModel() {

    val message = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>(false)
    val enabled = MutableLiveData<Boolean>(false)
    val submitEnabled = MutableLiveData<Boolean>(false)
    /**
     * Empty label while enabled, otherwise the get-captcha string; recomputed whenever enabled
     * changes.
     */
    val buttonText: LiveData<String> = enabled.map {
        if (it) {
            ""
        } else {
            getAppString(R.string.user_login_input_captcha_get)
        }
    }

    class Factory : ViewModelProvider.Factory {
        /**
         * Unchecked cast: every requested model class receives a RobotViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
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
