/*
 * Describes a dropdown: an id, a label, a title, the ValuesModel options and the current value
 * string. All are set once by the constructor and read through getters.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DropdownSelectGroup implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("label")
    String label;
    @SerializedName("title")
    String title;
    @SerializedName("value")
    String value;

    public List<ValuesModel> getValuesModels() {
        return valuesModels;
    }

    List<ValuesModel> valuesModels;

    public DropdownSelectGroup(String id, String label, String title, List<ValuesModel> valuesModels, String value) {
        this.id = id;
        this.label = label;
        this.title = title;
        this.valuesModels = valuesModels;
        // The current value is stored as given; it is not checked against the entries in
        // valuesModels.
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
