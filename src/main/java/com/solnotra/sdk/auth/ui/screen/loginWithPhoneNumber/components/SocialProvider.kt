package com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.components

import db.ResourceIds

/**
 * Enum representing supported social providers.
 *
 * Each enum constant includes the corresponding resource ID.
 */
enum class SocialProvider(val labelRes: Int) {
    /**
     * values() and ordinal follow this declaration order.
     */
    GOOGLE(ResourceIds.google),
    FACEBOOK(ResourceIds.facebook),
    EMAIL(ResourceIds.email)
}
