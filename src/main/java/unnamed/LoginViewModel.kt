/*
 * Holds the state of the phone login page. A PhoneNumberTextWatcher feeds phone and phoneValid as
 * the user types, and buttonText follows requesting. submitEnabled and requesting are plain flags
 * that the page sets; nothing here derives them.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.getAppString

class LoginViewModel : BaseViewModel() {

    val phone = MutableLiveData<String>()
    /**
     * Starts false, so the page treats the input as invalid until the watcher reports otherwise.
     */
    val phoneValid = MutableLiveData<Boolean>(false)
    val requesting = MutableLiveData<Boolean>(false)
    val submitEnabled = MutableLiveData<Boolean>(false)
    /**
     * Empty label while requesting, otherwise the get-captcha string; recomputed whenever
     * requesting changes.
     */
    val buttonText: LiveData<String> = requesting.map {
        if (it) {
            ""
        } else {
            getAppString(R.string.user_login_input_captcha_get)
        }
    }

    /**
     * Lets a ViewModelProvider build this model, which takes no constructor arguments.
     */
    class Factory : ViewModelProvider.Factory {
        /**
         * Unchecked cast: every requested model class receives a LoginViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LoginViewModel() as T
        }
    }

    /**
     * The watcher and its listener are created with the model and live as long as it does.
     */
    val textWatcher = PhoneNumberTextWatcher().apply {
        setListener(object : PhoneNumberListener {
            override fun onChanged(raw: String?, valid: Boolean) {
                // phoneValid follows the validity flag; phone holds the unformatted input, which
                // may be null.
                phoneValid.postOrSetValue(valid)
                phone.postOrSetValue(raw)
                Logger.e("zhangsan") { "afterTextChanged unformatted: $raw, isPhoneNumberValid: $valid" }
            }
        })
    }
}
