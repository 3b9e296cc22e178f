/*
 * Stores a phone contact in Realm, keyed by a Long id, with a name and number that are set only
 * through the constructor since there are no setters.
 */
package com.daltavex.video_public.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PhoneContact extends RealmObject {

    @PrimaryKey
    Long id;

    String name;
    String number;

    public PhoneContact() {

    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public PhoneContact(Long id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}
