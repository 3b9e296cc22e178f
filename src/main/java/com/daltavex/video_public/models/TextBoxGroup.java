/*
 * Holds one editable text box's id, title, value and option list, plus a listener through which
 * the box reports edits and reads values keyed by that id.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TextBoxGroup implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("value")
    String value;
    @SerializedName("editable")
    ValueListener listener;
    /**
     * Set only by the constructor; no setter changes it afterwards.
     */
    boolean editable;
    List<ValuesModel> valuesModelList;
    boolean generateImage;

    public boolean isGenerateImage() {
        return generateImage;
    }

    /**
     * Stores the list reference as passed, so later changes to that list show through
     * getValuesModelList.
     */
    public TextBoxGroup(String id, String title, String value, ValueListener listener, boolean editable, List<ValuesModel> valuesModelList, boolean generateImage) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.listener = listener;
        this.editable = editable;
        this.valuesModelList = valuesModelList;
        this.generateImage = generateImage;
    }

    public List<ValuesModel> getValuesModelList() {
        return valuesModelList;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getId() {
        return id;
    }

    public ValueListener getListener() {
        return listener;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Implementers receive each edit as notifyDataUpdated(id, text) and answer getValue(id) for
     * the box with that id, so one listener can serve several boxes.
     */
    public interface ValueListener {
        public void notifyDataUpdated(String id, String text);

        public String getValue(String id);
    }
}
