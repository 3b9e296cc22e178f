/*
 * Turns the email and mobile lists into OneTapIdentity lists, either separately or combined, with
 * emails first and mobiles after. A null or empty list adds nothing, so each method returns an
 * empty list rather than null. Each call builds a new list. For example, two emails and one mobile
 * give three entries from toOneTapIdentities, with the email entries at index 0 and 1.
 */
package com.prirador.v2.android.sdk.network.model

import models.OneTapIdentity

data class UserDetails(
    val email: List<Email>?,
    val mobile: List<Mobile>?
) {
    fun toEmailOneTapIdentities(): List<OneTapIdentity> {
        val oneTaps = arrayListOf<OneTapIdentity>()
        if (!email.isNullOrEmpty()) {
            email.forEach {
                oneTaps.add(it.toOneTapIdentity())
            }
        }
        return oneTaps
    }

    fun toMobileOneTapIdentities(): List<OneTapIdentity> {
        val oneTaps = arrayListOf<OneTapIdentity>()
        if (!mobile.isNullOrEmpty()) {
            mobile.forEach {
                oneTaps.add(it.toOneTapIdentity())
            }
        }
        return oneTaps
    }

    fun toOneTapIdentities(): List<OneTapIdentity> {
        val oneTaps = arrayListOf<OneTapIdentity>()
        if (!email.isNullOrEmpty()) {
            email.forEach {
                oneTaps.add(it.toOneTapIdentity())
            }
        }
        if (!mobile.isNullOrEmpty()) {
            mobile.forEach {
                oneTaps.add(it.toOneTapIdentity())
            }
        }
        return oneTaps
    }

}
