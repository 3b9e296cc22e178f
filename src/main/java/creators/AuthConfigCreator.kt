/*
 * Rebuilds the config from a parcel field by field; the reads must follow the write order exactly,
 * or every later field is read from the wrong bytes.
 */
package creators

import android.os.Parcel
import android.os.Parcelable
import com.prirador.v2.android.sdk.view.models.PriradorAuthConfig

/** Reads a [PriradorAuthConfig] in the order its writeToParcel writes it. */
internal class AuthConfigCreator : Parcelable.Creator<PriradorAuthConfig> {
    /**
     * The flag is true only for 1, so 0 or any other int gives false; a null first string becomes
     * empty, while the second stays nullable.
     */
    override fun createFromParcel(parcel: Parcel): PriradorAuthConfig =
        PriradorAuthConfig(
            parcel.readInt() == 1,
            parcel.readString() ?: "",
            parcel.readString()
        )

    override fun newArray(size: Int): Array<PriradorAuthConfig?> = arrayOfNulls(size)
}
