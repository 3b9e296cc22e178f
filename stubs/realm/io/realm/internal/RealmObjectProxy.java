// Stand-in for Realm Java (io.realm:realm-android-library): the interface of Realm's generated
// proxy classes. The in-memory stand-in keeps the model objects themselves, so no object is a
// proxy; models only test for it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
