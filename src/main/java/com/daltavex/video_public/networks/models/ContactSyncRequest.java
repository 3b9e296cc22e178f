/*
 * Request body for syncing a user's contacts: the user's number plus one list of contacts to add
 * and one to remove, serialized by Gson under the keys shown.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.models.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncRequest {
  @SerializedName("number")
  String number;

  @SerializedName("contact_list")
  List<ContactModel> contactList = new ArrayList<>();

  @SerializedName("remove_contact_list")
  List<ContactModel> removeContactList;

  public ContactSyncRequest(String userNumber,  List<ContactModel> addContacts,
      List<ContactModel> removeContactsList) {
    contactList = new ArrayList<>();
    number = userNumber;
    contactList = addContacts;
    // Both lists are kept as the references passed in, so later changes to them by the caller show
    // up here.
    removeContactList = removeContactsList;
  }

}
