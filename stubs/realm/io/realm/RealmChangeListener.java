// Stand-in for Realm Java (io.realm:realm-android-library): told when its thread's Realm refreshes.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
