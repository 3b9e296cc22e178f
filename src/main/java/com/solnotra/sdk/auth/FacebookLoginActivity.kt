package com.solnotra.sdk.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider
import di.AuthModule

/**
 * Runs one Facebook login and signs in to Firebase with its access token, then finishes with
 * RESULT_OK and the extras the sign-in screens read: auth_success, and user_id and token, or
 * error_message. A cancelled Facebook login finishes with RESULT_CANCELED and no extras.
 */
class FacebookLoginActivity : ComponentActivity() {
    private val callbackManager = AuthModule.provideCallbackManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token = result.accessToken.token
                AuthModule.provideFirebaseAuth()
                    .signInWithCredential(FacebookAuthProvider.getCredential(token))
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            finishWith(Intent().putExtra("auth_success", true)
                                .putExtra("user_id", task.result?.user?.uid)
                                .putExtra("token", token))
                        } else {
                            finishWith(Intent().putExtra("auth_success", false)
                                .putExtra("error_message", task.exception?.message ?: "Firebase sign-in failed"))
                        }
                    }
            }

            override fun onCancel() {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            override fun onError(error: FacebookException) {
                finishWith(Intent().putExtra("auth_success", false)
                    .putExtra("error_message", error.message ?: "Facebook sign-in failed"))
            }
        })
        // Only the first creation starts the login; a recreated activity waits for its result.
        if (savedInstanceState == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        LoginManager.getInstance().unregisterCallback(callbackManager)
        super.onDestroy()
    }

    private fun finishWith(data: Intent) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
