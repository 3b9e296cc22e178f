/*
 * Reads named text fields from one of two native ad types and turns them into strings, lists and
 * flags. Each constructor stores the same five standard attributes plus one ad object. Every
 * getter checks customFormatAd first and otherwise reads the same field name from fallbackAd. Text
 * values pass through StringUtils.toStringOrNull, list fields are split on commas, and flag fields
 * count as true only when they parse to the integer 1.
 */
package app.ads;

import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.Arrays;
import java.util.List;

import app.media.StringUtils;

import mediation.GoogleNativeAd;

public class CustomFormatAdWrapper {
    // standard attrs
    private String adUnitId;
    private long startTime;
    private long endTime;
    private boolean enabled;
    private int priority;

    /**
     * Set only by the first constructor; whenever it is null, every getter reads fallbackAd
     * instead.
     */
    private NativeCustomFormatAd customFormatAd;
    /**
     * Set only by the second constructor, which leaves customFormatAd null, so getters on such an
     * instance always take the fallback branch.
     */
    private mediation.GoogleNativeAd fallbackAd;


    /**
     * Leaves fallbackAd null, so a null customFormatAd passed here leaves both ads null.
     */
    public CustomFormatAdWrapper(String adUnitId, long startTime, long endTime, boolean enabled, int priority, NativeCustomFormatAd customFormatAd) {
        this.adUnitId = adUnitId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.priority = priority;
        this.customFormatAd = customFormatAd;
    }

    public CustomFormatAdWrapper(String adUnitId, long startTime, long endTime, boolean enabled, int priority, mediation.GoogleNativeAd fallback) {
        this.adUnitId = adUnitId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.priority = priority;
        this.fallbackAd = fallback;
    }

    public NativeCustomFormatAd getCustomFormatAd() {
        return customFormatAd;
    }

    public mediation.GoogleNativeAd getFallbackAd() {
        return fallbackAd;
    }

    public String getBody() {
        if (customFormatAd != null) {
            return StringUtils.toStringOrNull(customFormatAd.getText("Body"));
        }
        return StringUtils.toStringOrNull(fallbackAd.getText("Body"));
    }
    public List<String> getDeeplinks() {
        String deeplinksValue;
        if (customFormatAd != null) {
            deeplinksValue = StringUtils.toStringOrNull(customFormatAd.getText("Deeplinks"));
        } else {
            deeplinksValue = StringUtils.toStringOrNull(fallbackAd.getText("Deeplinks"));
        }

        // A null value and an empty value both yield null rather than an empty list.
        if (!TextUtils.isEmpty(deeplinksValue)) {
            // A value such as "a,b" becomes ["a", "b"]. Pieces are not trimmed, so "a, b" gives "
            // b", and a trailing comma adds no empty entry. The list from Arrays.asList is
            // fixed-size, so add or remove throws.
            return Arrays.asList(deeplinksValue.split(","));
        } else {
            return null;
        }

    }

    public List<String> getImages() {
        String imagesValue;
        if (customFormatAd != null) {
            imagesValue = StringUtils.toStringOrNull(customFormatAd.getText("Images"));
        } else {
            imagesValue = StringUtils.toStringOrNull(fallbackAd.getText("Images"));
        }
        // Parsed as in getDeeplinks: null or empty gives null, otherwise a fixed-size list of
        // untrimmed comma-separated pieces.
        if (!TextUtils.isEmpty(imagesValue)) {
            return Arrays.asList(imagesValue.split(","));
        } else {
            return null;
        }

    }

    /**
     * Only a value that parses to exactly 1 enables swipe, and "0" or "2" give false. Values such
     * as null, "true" or " 1" make parseInt throw NumberFormatException, which the catch turns
     * into false.
     */
    public boolean isUserSwipeEnabled() {
        try {
            if (customFormatAd != null) {
                String swipeValue = StringUtils.toStringOrNull(customFormatAd.getText("EnableUserSwipe"));
                if (Integer.parseInt(swipeValue) == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                String swipeValue = StringUtils.toStringOrNull(fallbackAd.getText("EnableUserSwipe"));
                if (Integer.parseInt(swipeValue) == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception raised while reading or parsing the field, not only a bad number, ends
            // here as false.
            return false;
        }
    }

    public String getCampaign() {
        if (customFormatAd != null) {
            return StringUtils.toStringOrNull(customFormatAd.getText("Campaign"));
        } else {
            return StringUtils.toStringOrNull(fallbackAd.getText("Campaign"));
        }
    }

    public String getCta() {
        if (customFormatAd != null) {
            return StringUtils.toStringOrNull(customFormatAd.getText("Cta"));
        }
        return StringUtils.toStringOrNull(fallbackAd.getText("Cta"));

    }

    public String getDisplayPosition() {
        if (customFormatAd != null) {
            return StringUtils.toStringOrNull(customFormatAd.getText("DisplayPosition"));
        }
        return StringUtils.toStringOrNull(fallbackAd.getText("DisplayPosition"));

    }

    public String getDisplayType() {
        if (customFormatAd != null) {
            return StringUtils.toStringOrNull(customFormatAd.getText("DisplayType"));
        }
        return StringUtils.toStringOrNull(fallbackAd.getText("DisplayType"));

    }

    public String getHeadline() {
        if (customFormatAd != null) {
            return StringUtils.toStringOrNull(customFormatAd.getText("Headline"));
        }
        return StringUtils.toStringOrNull(fallbackAd.getText("Headline"));

    }

    public String getImage() {
        if (customFormatAd != null) {
            return StringUtils.toStringOrNull(customFormatAd.getText("Image"));
        }
        return StringUtils.toStringOrNull(fallbackAd.getText("Image"));

    }

    /**
     * Parsed like isUserSwipeEnabled: "1" gives true, and anything else, including a missing or
     * non-numeric field, gives false.
     */
    public boolean isShowExactText() {
        try {
            if (customFormatAd != null) {
                String showExactTextVal = StringUtils.toStringOrNull(customFormatAd.getText("ShowExactText"));
                if (Integer.parseInt(showExactTextVal) == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                String showExactTextVal = StringUtils.toStringOrNull(fallbackAd.getText("ShowExactText"));
                if (Integer.parseInt(showExactTextVal) == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    public String getTextColor() {
        if (customFormatAd != null) {
            return StringUtils.toStringOrNull(customFormatAd.getText("TextColor"));
        }
        return StringUtils.toStringOrNull(fallbackAd.getText("TextColor"));

    }

    /**
     * Only the enabled flag has a setter; the other standard attributes are fixed at construction.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
