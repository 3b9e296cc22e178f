/*
 * Each of the four constants carries a shorter string, such as GOOGLE_LOGIN to "GOOGLE".
 */
package com.solnotra.sdk.auth.ui.model

enum class LoginMethod(val value : String) {
    GOOGLE_LOGIN("GOOGLE"),
    FACEBOOK_LOGIN("FACEBOOK"),
    EMAIL_LOGIN("EMAIL"),
    PHONE_LOGIN("PHONE")
}
