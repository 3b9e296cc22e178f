/*
 * Rebuilds a contact from a parcel: three strings with null read as empty, an enum stored as its
 * ordinal, and the selected int set after construction.
 */
package creators

import android.os.Parcel
import android.os.Parcelable
import com.prirador.v2.android.sdk.view.models.ContactType
import com.prirador.v2.android.sdk.view.models.VerifiedContact

/** Reads a [VerifiedContact] in the order its writeToParcel writes it, selected last. */
internal class VerifiedContactCreator : Parcelable.Creator<VerifiedContact> {
    override fun createFromParcel(parcel: Parcel): VerifiedContact {
        // The int is an index into ContactType.values(), so reordering the enum changes which
        // constant comes back, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        val contact = VerifiedContact(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            ContactType.values()[parcel.readInt()],
            parcel.readString() ?: ""
        )
        // selected is not a constructor parameter, so it is written last, read last and assigned
        // once the contact exists.
        contact.selected = parcel.readInt()
        return contact
    }

    override fun newArray(size: Int): Array<VerifiedContact?> = arrayOfNulls(size)
}
