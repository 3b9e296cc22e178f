package db

import com.daltavex.video_public.R

/** Resources of the sign-in screens: the resend channels' icons and the social providers' labels. */
object ResourceIds {
    @JvmField val sms: Int = R.drawable.signin_ic_sms
    @JvmField val whatsapp: Int = R.drawable.signin_ic_whatsapp
    @JvmField val google: Int = R.string.signin_provider_google
    @JvmField val facebook: Int = R.string.signin_provider_facebook
    @JvmField val email: Int = R.string.signin_provider_email
}
