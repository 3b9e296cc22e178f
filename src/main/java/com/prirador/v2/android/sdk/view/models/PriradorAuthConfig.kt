/*
 * Authentication options, mapped by Gson by field name and parceled by hand in a fixed order that
 * the creator must read back.
 */
package com.prirador.v2.android.sdk.view.models

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import creators.AuthConfigCreator

internal data class PriradorAuthConfig(
    @SerializedName("isForeground") val isForeground: Boolean = true,
    @SerializedName("otp") val otp: String = "",
    @SerializedName("tid") val tid: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isForeground) 1 else 0)
        parcel.writeString(otp)
        // A null tid is written as an empty string, so the parcel never holds null for it.
        parcel.writeString(tid ?: "")
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = AuthConfigCreator()
    }
}
