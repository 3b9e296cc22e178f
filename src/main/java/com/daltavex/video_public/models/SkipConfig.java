package com.daltavex.video_public.models;

import io.realm.RealmObject;

/**
 * A model of the app's Realm schema (DefaultRealmModuleMediator lists it). No field of it is read
 * or written anywhere in the app, so it holds none. Realm needs the public no-arg constructor.
 */
public class SkipConfig extends RealmObject {

    public SkipConfig() {
    }
}
