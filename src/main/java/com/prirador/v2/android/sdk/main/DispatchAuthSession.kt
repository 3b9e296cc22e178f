/*
 * Delivers an auth session by calling onUid first, and only when uid is non-null, then always
 * calling onSession.
 */
package com.prirador.v2.android.sdk.main

import Mc.AuthSession

internal fun dispatchAuthSession(
    authSession: AuthSession,
    onSession: (AuthSession) -> Unit,
    onUid: (String) -> Unit
) {
    authSession.uid?.let { onUid(it) }
    onSession(authSession)
}
