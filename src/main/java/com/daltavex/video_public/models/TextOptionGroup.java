/*
 * Describes one tappable option row: a title with an optional subtitle and top and bottom
 * captions, flags for a right icon and a trash icon, and a ClickListener run when the row's button
 * is pressed. Four constructors cover different sets of fields. Any field a constructor does not
 * take stays null or false.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextOptionGroup implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("sub_title")
    String subTitle;
    @SerializedName("top_title")
    String topTitle;
    @SerializedName("bottom_title")
    String bottomTitle;
    /**
     * Both icon flags default to false; only the eight-argument constructor sets trashIconVisible,
     * and no setter changes it later.
     */
    @SerializedName("right_icon")
    boolean rightIconVisible;
    @SerializedName("trash_icon")
    boolean trashIconVisible;
    @SerializedName("on_button_click")
    ClickListener iOnButtonClick;

    /**
     * Leaves id null and trashIconVisible false.
     */
    public TextOptionGroup(String title, String subTitle, String topTitle, String bottomTitle, boolean rightIconVisible, ClickListener iOnButtonClick) {
        this.title = title;
        this.subTitle = subTitle;
        this.topTitle = topTitle;
        this.bottomTitle = bottomTitle;
        this.rightIconVisible = rightIconVisible;
        this.iOnButtonClick = iOnButtonClick;
    }

    /**
     * Leaves id, topTitle and bottomTitle null, so getId() returns null for rows built here.
     */
    public TextOptionGroup(String title, String subTitle, boolean rightIconVisible, ClickListener iOnButtonClick) {
        this.title = title;
        this.subTitle = subTitle;
        this.rightIconVisible = rightIconVisible;
        this.iOnButtonClick = iOnButtonClick;
    }

    /**
     * Same as the eight-argument form, with trashIconVisible left false.
     */
    public TextOptionGroup(String id, String title, String subTitle, String topTitle, String bottomTitle, boolean rightIconVisible, ClickListener iOnButtonClick) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.topTitle = topTitle;
        this.bottomTitle = bottomTitle;
        this.rightIconVisible = rightIconVisible;
        this.iOnButtonClick = iOnButtonClick;
    }

    public TextOptionGroup(String id, String title, String subTitle, String topTitle, String bottomTitle, boolean rightIconVisible, boolean trashIconVisible, ClickListener iOnButtonClick) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.topTitle = topTitle;
        this.bottomTitle = bottomTitle;
        this.rightIconVisible = rightIconVisible;
        this.trashIconVisible = trashIconVisible;
        this.iOnButtonClick = iOnButtonClick;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getId() {
        return id;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTopTitle() {
        return topTitle;
    }

    /**
     * Returns whatever listener was passed or set, null included.
     */
    public ClickListener getiOnButtonClick() {
        return iOnButtonClick;
    }

    public boolean isRightIconVisible() {
        return rightIconVisible;
    }

    public boolean isTrashIconVisible() {
        return trashIconVisible;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public void setRightIconVisible(boolean rightIconVisible) {
        this.rightIconVisible = rightIconVisible;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public void setiOnButtonClick(ClickListener iOnButtonClick) {
        this.iOnButtonClick = iOnButtonClick;
    }

    /**
     * Takes no arguments, so a listener that needs to know which row fired must capture it when
     * created; getId() gives the row's id where one was set.
     */
    public interface ClickListener {
        public void onClick();
    }

}
