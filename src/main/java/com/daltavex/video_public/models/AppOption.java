/*
 * An immutable settings-style option described by int values for its name, sub-name and light and
 * dark icons. It also carries an input type that tells whether the option shows nothing, a list or
 * a switch. The text colours are optional and can be set only through the seven-argument
 * constructor.
 */
package com.daltavex.video_public.models;

public class AppOption {

    private final int optionName;
    private final int subOptionName;
    private final int optionIcon;
    private final int optionIconDark;
    private final AppOptionInputType appOptionInputType;
    /**
     * Stays 0 when the five-argument constructor is used, as does textColorDark.
     */
    private int textColor;
    private int textColorDark;

    public AppOption(int optionName, int subOptionName, int optionIcon, int optionIconDark, AppOptionInputType appOptionInputType) {
        this.optionName = optionName;
        this.subOptionName = subOptionName;
        this.optionIcon = optionIcon;
        this.optionIconDark = optionIconDark;
        this.appOptionInputType = appOptionInputType;
    }

    public AppOption(int optionName, int subOptionName, int optionIcon, int optionIconDark, int textColor, int textColorDark, AppOptionInputType appOptionInputType) {
        this.optionName = optionName;
        this.subOptionName = subOptionName;
        this.optionIcon = optionIcon;
        this.optionIconDark = optionIconDark;
        this.textColor = textColor;
        this.textColorDark = textColorDark;
        this.appOptionInputType = appOptionInputType;
    }

    /**
     * Selects how the option takes input: NONE, LIST or SWITCH.
     */
    public enum AppOptionInputType {
        NONE,
        LIST,
        SWITCH
    }

    public AppOptionInputType getAppOptionInputType() {
        return appOptionInputType;
    }

    public int getOptionIcon() {
        return optionIcon;
    }

    public int getOptionIconDark() {
        return optionIconDark;
    }

    public int getOptionName() {
        return optionName;
    }

    public int getSubOptionName() {
        return subOptionName;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColorDark() {
        return textColorDark;
    }
}
