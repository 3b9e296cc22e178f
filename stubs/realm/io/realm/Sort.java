// Stand-in for Realm Java (io.realm:realm-android-library): sort orders of a query or result.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
