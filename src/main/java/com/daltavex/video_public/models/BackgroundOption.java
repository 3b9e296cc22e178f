/*
 * AppOption subtype that passes every constructor argument straight to its parent and adds one
 * drawable constant for the day-mode background selector.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.R;

public class BackgroundOption extends AppOption {
    public static final int BACKGROUND_COLOR_DAY_MODE = R.drawable.selector_secondary_option_day;

    public BackgroundOption(int titleRes, int subtitleRes, int checkValue, int infoRes, AppOptionInputType appOptionInputType) {
        super(titleRes, subtitleRes, checkValue, infoRes, appOptionInputType);
    }
}
