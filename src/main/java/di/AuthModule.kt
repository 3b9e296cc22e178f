package di

import com.facebook.CallbackManager
import com.google.firebase.auth.FirebaseAuth

/** The platform objects the Firebase auth manager works with. */
object AuthModule {
    @JvmStatic
    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    @JvmStatic
    fun provideCallbackManager(): CallbackManager = CallbackManager.Factory.create()
}
