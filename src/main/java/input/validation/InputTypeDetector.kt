/*
 * Decides whether a view is a text field to treat as sensitive: a password, card number, person
 * name, postal address, phone or email field. isSensitiveField is the only public entry point. It
 * returns false for views that are not TextViews and otherwise ORs the private checks, stopping at
 * the first one that is true. Every method follows the same CrashShieldHandler pattern: it returns
 * false while the handler reports a crash and hands any thrown error to the handler. As a result,
 * each failure path ends in "not sensitive".
 */
package input.validation

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.facebook.appevents.codeless.internal.ViewHierarchy
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

object InputTypeDetector {

    /**
     * Checks if the EditText is a password field
     */
    private fun isPasswordInput(editText: TextView): Boolean {
        // Every check here returns false early when CrashShieldHandler.isObjectCrashing reports this object.
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            val transformationMethod = editText.transformationMethod
            // A field counts as a password if its inputType equals the password variation, or if
            // its text is masked by PasswordTransformationMethod, whatever its input type.
            val inputT = InputType.TYPE_TEXT_VARIATION_PASSWORD

            (
                             editText.inputType == inputT
                                     || transformationMethod is PasswordTransformationMethod
                    )
        } catch (e: Throwable) {
            // A failure is passed to CrashShieldHandler.handleThrowable, and the field then counts as not sensitive.
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    /**
     * Checks if the EditText is a person name field
     */
    private fun isPersonNameInput(editText: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            editText.inputType == InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    private fun isPostalAddressInput(editText: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            editText.inputType == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    private fun isPhoneInput(editText: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            editText.inputType == InputType.TYPE_CLASS_PHONE
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    private fun isEmailInput(editText: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            // The email variation returns true at once. Otherwise the current text is matched
            // against Patterns.EMAIL_ADDRESS, so a plain field that already holds an address
            // counts, while null or empty text does not.
            if (editText.inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                return true
            }
            val text = ViewHierarchy.getTextOfView(editText)
            if (text.isNullOrEmpty()) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(text).matches()
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    /**
     * Runs a Luhn check on the field's text. Whitespace is removed first; a length outside 12 to
     * 19 or any non-digit gives false. Starting from the rightmost digit, every second digit is
     * doubled.
     */
    private fun isCardNumber(editText: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            val input: String =
                ViewHierarchy.getTextOfView(editText).replace("\\s".toRegex(), "")
            if (input.length < 12 || input.length > 19) {
                return false
            }
            var sum = 0
            var alternate = false
            for (i in input.length - 1 downTo 0) {
                val n = input[i]
                if (!Character.isDigit(n)) {
                    return false
                }
                var digit = n.digitToInt()
                if (alternate) {
                    digit *= 2
                    if (digit > 9) {
                        // Doubling 0 to 9 gives at most 18, so digit % 10 + 1 equals digit - 9;
                        // for example, 8 doubles to 16 and becomes 7.
                        digit = digit % 10 + 1
                    }
                }
                sum += digit
                alternate = !alternate
            }
            // For 4111 1111 1111 1111, the undoubled digits sum to 8 and the doubled ones to 7
            // times 2 plus 8, which is 22. The total of 30 is divisible by 10, so the result is
            // true.
            return sum % 10 == 0
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    @JvmStatic
    fun isSensitiveField(view: View): Boolean {
        if (CrashShieldHandler.isObjectCrashing(InputTypeDetector::class.java)) return false
        return try {
            // The checks run in this order and stop at the first true; anything that is not a
            // TextView is never sensitive.
            if (view is TextView) {
                (isPasswordInput(view) || isCardNumber(view) || isPersonNameInput(view)
                        || isPostalAddressInput(view) || isPhoneInput(view) || isEmailInput(view))
            } else false
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, InputTypeDetector::class.java)
            false
        }
    }
}
