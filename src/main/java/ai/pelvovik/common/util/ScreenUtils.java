/*
 * Converts between dp and pixels with the display density and reads screen height, status bar
 * height and a centred top notch rectangle from the context's resources.
 */
package ai.pelvovik.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, giving 28.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100 px at density 2.75 is about 36.36, giving 36.
        return (int) (px / density + 0.5f);
    }

    /** Height of the screen in pixels. */
    public static int getAutoHeightPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen is looked up by name; an id of 0 means it was not found, and the
        // height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The notch rectangle of the given size, centred at the top of the screen. */
    public static Rect calculateNotchRect(Context context, int notchWidth, int notchHeight) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Integer division leaves an odd pixel on the right: width 1080 and notch 201 give left
        // 439 and right 640.
        int left = (screenWidth - notchWidth) / 2;
        return new Rect(left, 0, left + notchWidth, notchHeight);
    }
}
