/*
 * The kinds of contact a VerifiedContact holds; the ordinal is parceled.
 */
package com.prirador.v2.android.sdk.view.models

internal enum class ContactType {
    PHONE, EMAIL
}
