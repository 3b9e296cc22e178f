package db

import com.daltavex.video_public.R

/** Drawables of the sign-in screens. */
object ResourceIds {
    @JvmField val sms: Int = R.drawable.signin_ic_sms
    @JvmField val whatsapp: Int = R.drawable.signin_ic_whatsapp
}
