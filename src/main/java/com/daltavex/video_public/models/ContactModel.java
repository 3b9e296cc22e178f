/*
 * Turns phone contacts into name and number pairs that Gson writes under "name" and "number".
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactModel {
    @SerializedName("name")
    String name;

    @SerializedName("number")
    String number;

    public ContactModel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public static ContactModel convertFromPhoneContact(PhoneContact phoneContact) {
        if (phoneContact == null)
            return null;

        return new ContactModel(phoneContact.getName(), phoneContact.getNumber());
    }

    /**
     * Needs a non-null list, because the for-each loop dereferences it. Null entries are skipped,
     * so [a, null, b] gives two models in the same order.
     */
    public static List<ContactModel> convertFromPhoneContact(List<PhoneContact> phoneContacts) {
        List<ContactModel> contactModels = new ArrayList<>();
        for (PhoneContact phoneContact: phoneContacts){
            ContactModel contactModel = ContactModel.convertFromPhoneContact(phoneContact);
            // Drops entries that the single-contact overload turned into null.
            if(contactModel!= null)
                contactModels.add(contactModel);
        }
        return contactModels;
    }
}
