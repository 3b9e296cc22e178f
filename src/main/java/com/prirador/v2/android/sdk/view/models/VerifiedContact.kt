/*
 * A contact that can be picked, mapped by Gson by field name and parceled by hand in a fixed
 * order. The selected mark is declared in the body, so equals, hashCode and copy ignore it, but it
 * is still parceled last.
 */
package com.prirador.v2.android.sdk.view.models

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import creators.VerifiedContactCreator

internal data class VerifiedContact(
    @SerializedName("contact") val contact: String,
    @SerializedName("providerName") val providerName: String,
    @SerializedName("contactType") val contactType: ContactType,
    @SerializedName("uuid") val uuid: String,
) : Parcelable {

    val contactText get() = contact

    // 1 when this contact was picked in the dialog, -1 when another one was
    var selected = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contact)
        parcel.writeString(providerName)
        // Written as the ordinal, so reordering ContactType changes what a parceled value means.
        parcel.writeInt(contactType.ordinal)
        parcel.writeString(uuid)
        parcel.writeInt(selected)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = VerifiedContactCreator()
    }
}
