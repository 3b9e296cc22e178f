/*
 * Stores VersionedParcelable objects in a Bundle and reads them back. writeToBundle wraps the
 * object in a ParcelImpl, puts that into a fresh inner Bundle under the key "a", and stores the
 * inner Bundle under the caller's key. readFromBundle reverses these steps and turns any
 * RuntimeException into null.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;

public class ParcelBridge {
    private ParcelBridge() {

    }

    /**
     * Anything other than a ParcelImpl, null included, throws IllegalArgumentException. The result
     * is cast to T without a check, so a wrong T fails only where the caller uses it.
     */
    public static <T extends VersionedParcelable> T fromParcelable(Parcelable parcelable) {
        if (parcelable instanceof ParcelImpl){
            return ((ParcelImpl)parcelable).getVersionedParcel();
        }else{
            throw new IllegalArgumentException("Invalid parcel");
        }
    }

    @Nullable
    public static <T extends VersionedParcelable> T readFromBundle(@NonNull Bundle bundle, @NonNull String key){
        try {
            Bundle b = bundle.getParcelable(key);
            if(b == null){
                return null;
            }
            // The class loader is set before the nested read so that the inner ParcelImpl can be
            // resolved.
            b.setClassLoader(ParcelBridge.class.getClassLoader());
            return fromParcelable(b.getParcelable("a"));
         } catch (RuntimeException ignore) {
            return null;
        }
    }

    public static void writeToBundle(@NonNull Bundle bundle, @NonNull String key, @Nullable VersionedParcelable parcelable){
        // A null value writes nothing, so any earlier entry under the key is left in place.
        if(parcelable == null){
            return;
        }
        Bundle b = new Bundle();
        b.putParcelable("a", toParcelable(parcelable));
        bundle.putParcelable(key, b);
    }

    public static Parcelable toParcelable(VersionedParcelable parcelable) {
        return new ParcelImpl(parcelable);
    }
}
