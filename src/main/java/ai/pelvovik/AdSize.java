/*
 * Describes an ad slot size in density-independent units, with predefined constants and negative
 * sentinel values for sizes resolved at runtime. The pixel getters branch on those sentinels.
 * resize replaces the smart banner's sentinels with the current screen size in dp.
 */
package ai.pelvovik;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.ScreenUtils;
import ai.pelvovik.sdk.code.ErrorLogger;
import ai.pelvovik.sdk.code.StringBuilderUtils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public final class AdSize {
    @NonNull
    public static final AdSize BANNER = new AdSize(320, 50);
    @NonNull
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    @NonNull
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    @NonNull
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    @NonNull
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    @NonNull
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    /**
     * The -1 width and -2 height mark a size taken from the screen; the pixel getters and resize
     * treat these values specially.
     */
    @NonNull
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Returned to mark an unusable size; isValidAdSize tests for this exact instance.
     */
    @NonNull
    public static final AdSize INVALID = new AdSize(0, 0);

    private int width;
    private int height;

    /**
     * Acts only on the SMART_BANNER instance itself and changes that shared constant, so every
     * holder of it sees the new size. Pixels are divided by density and rounded, so 1080 px at
     * density 2.75 gives 393. If either pixel size is not positive, the sentinels stay, and any
     * failure is logged rather than thrown.
     */
    public void resize() {
        if (this == SMART_BANNER) {
            try {
                Context context = ContextUtils.getApplication();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int screenWidthPx = displayMetrics.widthPixels;
                int screenHeightPx = ScreenUtils.getAutoHeightPixels(context);
                if (screenWidthPx > 0 && screenHeightPx > 0) {
                    width = Math.round(screenWidthPx / displayMetrics.density);
                    height = Math.round(screenHeightPx / displayMetrics.density);
                }
            } catch (Throwable throwable) {
                ErrorLogger.log(throwable, StringBuilderUtils.newStringBuilder("AdSize resize failed: "));
            }
        }
    }

    /**
     * Zero sizes pass the check, which the 0x0 INVALID constant relies on.
     */
    public AdSize(int width, int height) {
        // Negative values are only allowed as the special widths -1/-3 and heights -2/-4.
        if (width < 0 && width != -1 && width != -3) {
            throw new IllegalArgumentException("Invalid width for AdSize: " + width);
        } else if (height < 0 && height != -2 && height != -4) {
            throw new IllegalArgumentException("Invalid height for AdSize: " + height);
        } else {
            this.width = width;
            this.height = height;
        }
    }

    public static boolean isValidAdSize(AdSize bannerAdSize) {
        // Compares by identity, so a separately built 0x0 size still counts as valid.
        return bannerAdSize != null && bannerAdSize != INVALID;
    }

    public String format() {
        // BANNER formats as 320x50; sentinel values print as they are, for example -1x-2.
        return this.width + "x" + this.height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getHeightInPixels(@NonNull Context context) {
        // -3 and -4 both map to -1, -2 maps to the auto height from ScreenUtils, and any other
        // value is converted from dp.
        switch (this.height) {
            case -4:
            case -3:
                return -1;
            case -2:
                return ScreenUtils.getAutoHeightPixels(context);
            default:
                return ScreenUtils.dip2px(context, this.height);
        }
    }

    public int getWidth() {
        return this.width;
    }

    public int getWidthInPixels(@NonNull Context context) {
        // -3 maps to -1, -1 maps to the full display width in pixels, and any other value is
        // converted from dp.
        switch (this.width) {
            case -3:
                return -1;
            case -1:
                return context.getResources().getDisplayMetrics().widthPixels;
            default:
                return ScreenUtils.dip2px(context, this.width);
        }
    }

    public String toString() {
        return this.format();
    }
}
