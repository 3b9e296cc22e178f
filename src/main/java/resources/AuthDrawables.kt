/*
 * Exposes the login buttons' drawable ids to Java as static int fields through @JvmField.
 */
package resources

import com.daltavex.video_public.R

/** Icons of the login-method buttons. */
object AuthDrawables {
    @JvmField val google: Int = R.drawable.signin_ic_google
    @JvmField val facebook: Int = R.drawable.signin_ic_facebook
    @JvmField val phone: Int = R.drawable.signin_ic_phone
}
