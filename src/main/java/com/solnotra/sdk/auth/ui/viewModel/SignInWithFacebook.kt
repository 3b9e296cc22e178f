/*
 * Starts Facebook sign-in through the FIREBASE auth manager; nothing happens if none is returned.
 */
package com.solnotra.sdk.auth.ui.viewModel

import com.solnotra.sdk.auth.ui.model.AuthType

internal suspend fun AuthViewModel.signInWithFacebook() {
    val firebaseProvider = authService.providers.getAuthManager(AuthType.FIREBASE)
    firebaseProvider?.signInWithFacebook()
}
