// Stand-in for Realm Java (io.realm:realm-android-library): an ordered collection of records.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean deleteAllFromRealm();
}
