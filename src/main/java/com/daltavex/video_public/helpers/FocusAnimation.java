/*
 * Holds the settings for one focus animation. The constructor calls setName first, which fills in
 * the slide-up and slide-down defaults and duration 52, and then overrides only the values
 * actually given, so this call order matters. Calling setName later discards any custom animations
 * and duration.
 */
package com.daltavex.video_public.helpers;

import android.text.TextUtils;

public class FocusAnimation {
    private String name;
    private String inAnimation;
    private String outAnimation;
    private int duration;
    private String label;
    private FocusHelper.FocusType focusType;

    /**
     * Empty or null strings and a null duration keep the defaults; for example, a null
     * in-animation with duration 300 yields "SLIDE_UP_IN" with 300. focusType is always taken as
     * given, even when null.
     */
    public FocusAnimation(String name, String inAnimation, String outAnimation, Integer duration, String label, FocusHelper.FocusType focusType) {
        setName(name);
        if (!TextUtils.isEmpty(inAnimation)) {
            this.inAnimation = inAnimation;
        }
        if (!TextUtils.isEmpty(outAnimation)) {
            this.outAnimation = outAnimation;
        }
        if (duration != null) {
            this.duration = duration;
        }
        if (!TextUtils.isEmpty(label)) {
            this.label = label;
        }
        this.focusType = focusType;
    }

    public String getInAnimation() {
        return inAnimation;
    }

    public String getOutAnimation() {
        return outAnimation;
    }

    public String getLabel() {
        return label;
    }

    public FocusHelper.FocusType getFocusType() {
        return focusType;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    // Also resets the animations and the duration to their defaults
    public void setName(String name) {
        this.name = name;
        this.inAnimation = "SLIDE_UP_IN";
        this.outAnimation = "SLIDE_DOWN_OUT";
        this.duration = 52;
    }

    // The full story posts its url as the name and the card id as the label.
    public String getUrl() {
        return name;
    }

    public String getCardId() {
        return label;
    }
}
