/*
 * Describes one button: an id, a title, an optional background id and a ButtonClickListener
 * callback. The callback can be set only through a constructor, since the class has no setter for
 * it; title and background id can be changed later.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ButtonGroup implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("background_id")
    int backgroundId = -1;

    public int getBackgroundId() {
        return backgroundId;
    }

    public ButtonClickListener getButtonClickListener() {
        return buttonClickListener;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    ButtonClickListener buttonClickListener;


    public ButtonGroup(String id, String title, ButtonClickListener buttonClickListener) {
        this.id = id;
        this.title = title;
        this.buttonClickListener = buttonClickListener;

    }

    public ButtonGroup(String id, String title, int backgroundId, ButtonClickListener buttonClickListener) {
        this.id = id;
        this.title = title;
        this.backgroundId = backgroundId;
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Single-method callback that the group holds and hands out through getButtonClickListener.
     */
    public interface ButtonClickListener {
        void onButtonClick();
    }
}
