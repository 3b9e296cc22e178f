/*
 * One input field of a booking template, mapped by Gson. It holds an id, a label, a type, a rank,
 * a compulsory flag, limits and optional preset values. The constructors cover local building.
 * editable, field_type and selectionLimit have no constructor parameter, so locally built fields
 * keep false, null and 0 for them and only parsed JSON fills them. A ValuesModel list is attached
 * only through the third constructor or JSON.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookingTemplateFields implements Serializable {

    @SerializedName("compulsory")
    private boolean compulsory;

    @SerializedName("editable")
    private boolean editable;

    @SerializedName("field_type")
    private String field_type;

    @SerializedName("id")
    private String id;

    @SerializedName("label")
    private String label;

    @SerializedName("media_limit")
    private int mediaLimit;

    @SerializedName("rank")
    private int rank;

    @SerializedName("selection_limit")
    private int selectionLimit;

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private List<ValuesModel> value;

    /**
     * Sets the media limit, while value stays null.
     */
    public BookingTemplateFields(String id, String label, String type, int rank, boolean compulsory, int mediaLimit) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.rank = rank;
        this.compulsory = compulsory;
        this.mediaLimit = mediaLimit;
    }

    /**
     * Leaves mediaLimit 0 and value null.
     */
    public BookingTemplateFields(String id, String label, String type, int rank, boolean compulsory) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.rank = rank;
        this.compulsory = compulsory;

    }

    /**
     * Attaches preset values, while mediaLimit stays 0.
     */
    public BookingTemplateFields(String id, String label, String type, int rank, boolean compulsory, List<ValuesModel> value) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.rank = rank;
        this.compulsory = compulsory;
        this.value = value;
    }

    public String getField_type() {
        return field_type;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getMediaLimit() {
        return mediaLimit;
    }

    public int getRank() {
        return rank;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }

    public String getType() {
        return type;
    }

    public List<ValuesModel> getValue() {
        return value;
    }

    public boolean isCompulsory() {
        return compulsory;
    }

    public boolean isEditable() {
        return editable;
    }
}
