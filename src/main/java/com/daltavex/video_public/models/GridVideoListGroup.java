/*
 * Describes a titled grid of ValuesModel entries, with Gson keys on each field. The id is fixed
 * once constructed, while the title and the list can be replaced through setters.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GridVideoListGroup implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;

    public List<ValuesModel> getValuesModels() {
        return valuesModels;
    }

    /**
     * Read from the JSON key "value_models", while the Java name is valuesModels.
     */
    @SerializedName("value_models")
    List<ValuesModel> valuesModels;

    public GridVideoListGroup(String id, String title, List<ValuesModel> valuesModels) {
        this.id = id;
        this.title = title;
        this.valuesModels = valuesModels;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the stored reference without copying, so the caller's list becomes the group's
     * list.
     */
    public void setValuesModels(List<ValuesModel> valuesModels) {
        this.valuesModels = valuesModels;
    }
}
