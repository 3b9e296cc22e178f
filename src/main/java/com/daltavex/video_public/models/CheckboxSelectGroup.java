package com.daltavex.video_public.models;

import app.cards.callbacks.IntentLauncher;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a checkbox selection group: an id, a label, an IntentLauncher listener, the
 * AdBookingPhotoModel entries, a maximum selectable count and an editable flag. Only the single
 * constructor sets these; the class has no setters.
 */
public class CheckboxSelectGroup implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("label")
    String label;
    public IntentLauncher getListener() {
        return listener;
    }

    IntentLauncher listener;

    public List<AdBookingPhotoModel> getConvertCheckboxSelectList() {
        return convertCheckboxSelectList;
    }

    List<AdBookingPhotoModel> convertCheckboxSelectList;

    public boolean isEditable() {
        return editable;
    }

    boolean editable;

    public int getMaxSelectable() {
        return maxSelectable;
    }

    /**
     * Stored as given; nothing here checks it against the size of convertCheckboxSelectList.
     */
    int maxSelectable;

    public CheckboxSelectGroup(String id, String label, IntentLauncher listener,
                               List<AdBookingPhotoModel> convertCheckboxSelectList, int maxSelectable,
                               boolean editable) {
        this.id = id;
        this.label = label;
        this.listener = listener;
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // through the getter.
        this.convertCheckboxSelectList = convertCheckboxSelectList;
        this.maxSelectable = maxSelectable;
        this.editable = editable;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }


}
