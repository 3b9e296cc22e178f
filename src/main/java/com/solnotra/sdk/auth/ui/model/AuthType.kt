/*
 * Two constants with no attached data: FIREBASE has ordinal 0, PRIRADOR 1.
 */
package com.solnotra.sdk.auth.ui.model

enum class AuthType {
    FIREBASE,
    PRIRADOR
}
