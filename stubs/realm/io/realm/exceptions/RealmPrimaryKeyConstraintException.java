// Stand-in for Realm Java (io.realm:realm-android-library): thrown when a record is added under a
// primary key that is already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
