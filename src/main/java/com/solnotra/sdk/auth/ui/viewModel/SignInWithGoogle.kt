/*
 * Passes the given intent to the FIREBASE auth manager's Google sign-in, and does nothing when
 * that manager is absent.
 */
package com.solnotra.sdk.auth.ui.viewModel

import android.content.Intent
import com.solnotra.sdk.auth.ui.model.AuthType

internal suspend fun AuthViewModel.signInWithGoogle(intent: Intent) {
    val firebaseProvider = authService.providers.getAuthManager(AuthType.FIREBASE)
    firebaseProvider?.signInWithGoogle(intent)
}
