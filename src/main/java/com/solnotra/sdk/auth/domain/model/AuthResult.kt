/*
 * Holds the outcome of an authentication attempt as a Parcelable value, so it can be passed inside
 * a Bundle or Intent. The parcel constructor must read fields in exactly the order that
 * writeToParcel writes them.
 */
package com.solnotra.sdk.auth.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AuthResult(
    val success: Boolean,
    val token: String? = null,
    val id: String? = null,
    val phoneNumber: String? = null,
    val errorMessage: String? = null,
    val errorCode: Int? = null
) : Parcelable {
    /**
     * Reads the presence flag first, and reads the error code only when that flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0 and decoded by comparing the value to 1.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(token)
        parcel.writeString(id)
        parcel.writeString(phoneNumber)
        parcel.writeString(errorMessage)
        // A presence flag precedes the optional error code
        val errorCode = errorCode
        if (errorCode == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(errorCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator through a static CREATOR field, which this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<AuthResult> {
        override fun createFromParcel(parcel: Parcel): AuthResult {
            return AuthResult(parcel)
        }

        override fun newArray(size: Int): Array<AuthResult?> {
            return arrayOfNulls(size)
        }
    }
}
