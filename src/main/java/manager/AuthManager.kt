/*
 * Declares what each sign-in provider must offer: Facebook, Google (from the result Intent) and
 * phone sign-in with OTP resend, verification and cancellation, plus an Activity hook, a teardown,
 * and a shared flow through which outcomes arrive as auth events.
 */
package manager

import android.app.Activity
import android.content.Intent
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.components.ResendChannel
import event.AuthEvent
import kotlinx.coroutines.flow.SharedFlow

/** One sign-in provider (Firebase, Prirador) behind the auth service. */
interface AuthManager {
    suspend fun signInWithFacebook()
    suspend fun signInWithGoogle(data: Intent)
    fun setActivity(activity: Activity)
    suspend fun signInWithPhone(phoneNumber: String, countryCode: String, isResend: Boolean)
    suspend fun resendOtp(phoneNumber: String, countryCode: String, channel: ResendChannel)
    suspend fun verifyOtp(otp: String)
    suspend fun cancelVerification()
    fun destroy()
    val events: SharedFlow<AuthEvent>
}
