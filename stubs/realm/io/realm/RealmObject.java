// Stand-in for Realm Java (io.realm:realm-android-library): base class of model records. A record
// is managed while an in-memory RealmStore holds this very object.
package io.realm;

public abstract class RealmObject implements RealmModel {
    private transient boolean removed;

    void markRemoved() {
        removed = true;
    }

    public final boolean isManaged() {
        return RealmStore.holding(this) != null;
    }

    /** Unmanaged objects are always valid; a managed one stops being valid once deleted. */
    public final boolean isValid() {
        return !removed;
    }

    public final void deleteFromRealm() {
        RealmStore store = RealmStore.holding(this);
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.remove(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).deleteFromRealm();
        } else {
            RealmStore store = RealmStore.holding(object);
            if (store == null) {
                throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
            }
            store.remove(object);
        }
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.holding(object) != null;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object instanceof RealmObject ? ((RealmObject) object).isValid() : object != null;
    }
}
