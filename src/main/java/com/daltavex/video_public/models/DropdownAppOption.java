/*
 * Extends AppOption with a flag for showing a down arrow and a day-mode background color resource
 * id.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.R;

public class DropdownAppOption extends AppOption {

    /**
     * Holds an R.color resource id, not a resolved color value.
     */
    public static final int BACKGROUND_COLOR_DAY_MODE = R.color.option_primary_bg_color_day_mode;

    private boolean showDownArrow;

    /**
     * Delegates with showDownArrow set to false, so options built this way show no arrow.
     */
    public DropdownAppOption(int icon, int title, int rowId, int inputId, AppOptionInputType inputType) {
        this(icon, title, rowId, inputId,inputType, false);
    }

    public boolean isShowDownArrow() {
        return showDownArrow;
    }

    public DropdownAppOption(int icon, int title, int rowId, int inputId,
                             AppOptionInputType inputType, boolean showDownArrow) {
        super(icon, title, rowId, inputId, inputType);
        this.showDownArrow = showDownArrow;
    }

    public static int getBackgroundColorDayMode() {
        return BACKGROUND_COLOR_DAY_MODE;
    }
}
