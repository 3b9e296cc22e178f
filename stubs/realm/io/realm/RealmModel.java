// Stand-in for Realm Java (io.realm:realm-android-library), whose native core does not load on
// the JVM: the marker interface of model classes.
package io.realm;

public interface RealmModel {
}
