/*
 * An AppOption variant whose two constructors pass straight to the parent; the second also
 * forwards a secondary icon and title.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.R;

public class TertiaryAppOption extends AppOption {

    /**
     * Holds a drawable selector resource id, not a color resource.
     */
    public static final int BACKGROUND_COLOR_DAY_MODE = R.drawable.selector_tertiary_option_day;

    public TertiaryAppOption(int icon, int title, int rowId, int inputId, AppOptionInputType inputType) {
        super(icon, title, rowId, inputId, inputType);
    }

    public TertiaryAppOption(int icon, int title, int rowId, int inputId, int secondaryIcon, int secondaryTitle, AppOptionInputType inputType) {
        super(icon, title, rowId, inputId, secondaryIcon, secondaryTitle, inputType);
    }
}
