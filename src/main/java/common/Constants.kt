package common

import com.daltavex.video_public.R

/** Fixed values of the sign-in module. */
object Constants {
    /** What the flows tell the screens whenever a sign-in fails, whatever the cause. */
    const val DEFAULT_ERROR_MESSAGE = "Something went wrong. Please try again."

    /** Error code carried by a failed call to the auth API. */
    const val API_ERROR_CODE = 902

    /** What the OTP screen shows for a code the provider refused. */
    const val INVALID_OTP_MESSAGE = "Invalid OTP. Please try again."

    @JvmField val smsLabel: Int = R.string.signin_resend_sms
    @JvmField val whatsappLabel: Int = R.string.signin_resend_whatsapp
}
