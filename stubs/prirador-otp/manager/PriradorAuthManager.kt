// Stand-in for the Prirador OTP vendor's sign-in (the PRIRADOR provider; its SDK and servers are not
// to be had here): only the members the auth service calls. It starts signed out; a phone sign-in
// sends a code that it prints (System.out and Log) and accepts that code alone. As the Firebase
// manager does, it hands each code check's result to the host's AuthListener before its event.
package manager

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.solnotra.sdk.auth.domain.model.AuthResult
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.components.ResendChannel
import common.Constants
import core.AppModule
import event.AuthEvent
import java.security.SecureRandom
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class PriradorAuthManager : AuthManager {
    private val eventFlow = MutableSharedFlow<AuthEvent>(replay = 1)
    private var phone: String? = null
    private var code: String? = null

    override val events: SharedFlow<AuthEvent>
        get() = eventFlow.asSharedFlow()

    override fun setActivity(activity: Activity) {}

    override suspend fun signInWithPhone(phoneNumber: String, countryCode: String, isResend: Boolean) {
        eventFlow.emit(AuthEvent.PhoneSignInStarted(AuthType.PRIRADOR))
        send("$countryCode$phoneNumber")
    }

    override suspend fun resendOtp(phoneNumber: String, countryCode: String, channel: ResendChannel) {
        send("$countryCode$phoneNumber")
    }

    private suspend fun send(number: String) {
        phone = number
        code = String.format("%06d", SecureRandom().nextInt(1_000_000))
        val line = "Verification code for $number: $code"
        println(line)
        Log.i("PriradorStub", line)
        eventFlow.emit(AuthEvent.OtpSent(AuthType.PRIRADOR))
    }

    override suspend fun verifyOtp(otp: String) {
        val expected = code
        if (expected == null || otp != expected) {
            AppModule.getInstance().authListener?.onAuthResult(
                AuthResult(success = false, errorMessage = Constants.DEFAULT_ERROR_MESSAGE, errorCode = 901)
            )
            eventFlow.emit(
                AuthEvent.Failure(AuthType.PRIRADOR, LoginMethod.PHONE_LOGIN, "901", Constants.DEFAULT_ERROR_MESSAGE)
            )
            eventFlow.emit(AuthEvent.OtpError(AuthType.PRIRADOR))
            return
        }
        code = null
        val result = AuthResult(success = true, token = "prirador:$phone", id = phone, phoneNumber = phone)
        AppModule.getInstance().authListener?.onAuthResult(result)
        eventFlow.emit(AuthEvent.Success(AuthType.PRIRADOR, LoginMethod.PHONE_LOGIN, result))
    }

    override suspend fun signInWithFacebook() {
        eventFlow.emit(
            AuthEvent.Failure(AuthType.PRIRADOR, LoginMethod.FACEBOOK_LOGIN, "901", Constants.DEFAULT_ERROR_MESSAGE)
        )
    }

    override suspend fun signInWithGoogle(data: Intent) {
        eventFlow.emit(
            AuthEvent.Failure(AuthType.PRIRADOR, LoginMethod.GOOGLE_LOGIN, "901", Constants.DEFAULT_ERROR_MESSAGE)
        )
    }

    override suspend fun cancelVerification() {
        code = null
    }

    override fun destroy() {}
}
