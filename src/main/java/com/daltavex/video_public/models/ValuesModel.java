/*
 * Carries one configuration entry parsed from JSON whose fields serve several shapes:
 * id-value-label entries, URL entries with a selected flag and name, and text or image overlays
 * placed by size, clearances, colour, alignment and font style. Each constructor fills only the
 * fields its shape needs. Helper methods turn stored strings into Android values: alignment names
 * into Layout.Alignment, colour strings into ARGB ints, style names into Roboto typefaces, and
 * size strings such as "320x50px" into integer lists.
 */
package com.daltavex.video_public.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.daltavex.video_public.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.media.AppLogger;

public class ValuesModel implements Serializable {

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "label")
    private String label;

    @SerializedName(value = "value")
    private String value;

    @SerializedName(value = "show_on_app")
    private boolean showOnApp;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "selected")
    private boolean selected;

    @SerializedName(value = "name")
    private String name;

    /**
     * Clearances and limits are plain numbers; no method here converts them to pixels or checks
     * their range.
     */
    @SerializedName("bottom_clearance")
    private int bottomClearance;

    @SerializedName("incremental_left_clearance")
    private int incrementalLeftClearance;

    @SerializedName("left_clearance")
    private int leftClearance;

    /**
     * Stored as given; getSizeAsList reads it as "WxH" with an optional "px" suffix.
     */
    @SerializedName("size")
    private String size;

    /**
     * A string for Color.parseColor, turned into an int through getColorConverted.
     */
    @SerializedName("colour")
    private String color;

    @SerializedName("text_size")
    private int textSize;

    @SerializedName("text_align")
    private String textAlign;

    @SerializedName("text_limit")
    private int textLimit;

    @SerializedName("text_style")
    private String textStyle;

    @SerializedName("video_url")
    private String videoUrl;

    /**
     * The threshold fields are stored and returned as parsed; no method here reads them.
     */
    @SerializedName("text_threshold_align")
    private String textThresholdAlign;

    @SerializedName("text_threshold_limit")
    private int textThresholdLimit;

    @SerializedName("text_threshold_bottom_clearance")
    private int textThresholdBottomClearance;

    @SerializedName("text_threshold_left_clearance")
    private int textThresholdLeftClearance;

    @SerializedName("text_threshold_size")
    private String textThresholdSize;

    @SerializedName("offset_color")
    private String offsetColor;

    @SerializedName("text_threshold_color")
    private String textThresholdColor;

    @SerializedName("shape")
    private String shape;

    /**
     * No constructor sets it; it changes only through setSavedFilePath.
     */
    private String savedFilePath;

    /**
     * Each constructor assigns only its own arguments, and every other field keeps its Java
     * default of null, 0 or false.
     */
    public ValuesModel(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public ValuesModel(String id, String value, String label, boolean showOnApp) {
        this.id = id;
        this.value = value;
        this.label = label;
        this.showOnApp = showOnApp;
    }

    public ValuesModel(String id, String url, boolean selected, String name) {
        this.id = id;
        this.url = url;
        this.selected = selected;
        this.name = name;
    }

    public ValuesModel(String id, String size, int bottomClearance, int leftClearance) {
        this.id = id;
        this.size = size;
        this.bottomClearance = bottomClearance;
        this.leftClearance = leftClearance;
    }

    public ValuesModel(String id, String size, int bottomClearance, int leftClearance, int incrementalLeftClearance) {
        this.id = id;
        this.size = size;
        this.bottomClearance = bottomClearance;
        this.leftClearance = leftClearance;
        this.incrementalLeftClearance = incrementalLeftClearance;
    }

    public ValuesModel(String id, String size, String color, int bottomClearance, int leftClearance, int textSize, String textAlign, int textLimit) {
        this.id = id;
        this.size = size;
        this.color = color;
        this.bottomClearance = bottomClearance;
        this.leftClearance = leftClearance;
        this.textSize = textSize;
        this.textAlign = textAlign;
        this.textLimit = textLimit;
    }

    /**
     * Sets the eight text fields plus the threshold set; threshold colour, offset colour, shape,
     * text style and video URL still stay unset.
     */
    public ValuesModel(String id, String size, String color, int bottomClearance, int leftClearance, int textSize,
                       String textAlign, int textLimit, String textThresholdAlign, int textThresholdLimit,
                       int textThresholdBottomClearance, int textThresholdLeftClearance, String textThresholdSize) {
        this.id = id;
        this.size = size;
        this.color = color;
        this.bottomClearance = bottomClearance;
        this.leftClearance = leftClearance;
        this.textSize = textSize;
        this.textAlign = textAlign;
        this.textLimit = textLimit;
        this.textThresholdAlign = textThresholdAlign;
        this.textThresholdLimit = textThresholdLimit;
        this.textThresholdBottomClearance = textThresholdBottomClearance;
        this.textThresholdLeftClearance = textThresholdLeftClearance;
        this.textThresholdSize = textThresholdSize;
    }

    /**
     * Takes the alignment as a parameter, so callers pass textAlign or textThresholdAlign
     * themselves. Layout alignments follow text direction: ALIGN_NORMAL is the start side and
     * ALIGN_OPPOSITE the end side, so "right" lands on the left edge in right-to-left text. Any
     * other string, including other letter case such as "Center", falls back to ALIGN_NORMAL.
     */
    public Layout.Alignment getAlignment(String alignment) {
        switch (alignment) {

            case "center":
                return Layout.Alignment.ALIGN_CENTER;

            case "left":
                return Layout.Alignment.ALIGN_NORMAL;

            case "right":
                return Layout.Alignment.ALIGN_OPPOSITE;
        }

        return Layout.Alignment.ALIGN_NORMAL;
    }

    public int getBottomClearance() {
        return bottomClearance;
    }

    public String getColor() {
        return color;
    }

    /**
     * Returns 0, a fully transparent colour, for null or empty input, and opaque black 0xFF000000
     * after logging when parsing throws. "#FF0000" gives 0xFFFF0000, while a string
     * Color.parseColor cannot read ends in the catch and gives black.
     */
    public int getColorConverted(String c) {
        if (TextUtils.isEmpty(c)) return 0;
        try {
            return Color.parseColor(c);
        } catch (Exception e) {
            AppLogger.logException(e);
            return 0xFF000000;
        }
    }

    /**
     * Reads the textStyle field rather than a parameter. Null, unknown or differently cased styles
     * all get roboto_regular, loaded from resources through the given Context.
     */
    public Typeface getFontFromStyle(Context context) {
        if (textStyle == null) return ResourcesCompat.getFont(context, R.font.roboto_regular);

        switch (textStyle) {

            case "medium":
                return ResourcesCompat.getFont(context, R.font.roboto_medium);

            case "bold":
                return ResourcesCompat.getFont(context, R.font.roboto_bold);

            case "black":
                return ResourcesCompat.getFont(context, R.font.roboto_black);

            case "light":
                return ResourcesCompat.getFont(context, R.font.roboto_light);

            default:
                return ResourcesCompat.getFont(context, R.font.roboto_regular);
        }
    }

    public String getId() {
        return id;
    }

    public int getIncrementalLeftClearance() {
        return incrementalLeftClearance;
    }

    public String getLabel() {
        return label;
    }

    public int getLeftClearance() {
        return leftClearance;
    }

    public String getName() {
        return name;
    }

    public String getOffsetColor() {
        return offsetColor;
    }

    public String getSavedFilePath() {
        return savedFilePath;
    }

    public String getShape() {
        return shape;
    }

    public String getSize() {
        return size;
    }

    /**
     * Strips one trailing "px", splits on lowercase "x" and parses each piece, so "320x50px" gives
     * [320, 50]. Any exception, from a null argument or a piece such as " 50" or "50dp", clears
     * partial results and returns [300, 300]. The length follows the input: "300" gives [300], and
     * "300x" also gives [300] because split drops trailing empty strings.
     */
    public List<Integer> getSizeAsList(String size) {
        List<Integer> integerList = new ArrayList<>();

        try {
            if (size.endsWith("px")) {
                size = size.substring(0, size.length() - 2);
            }

            String[] sizeArray = size.split("x");
            for (String num : sizeArray) {
                integerList.add(Integer.parseInt(num));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            integerList.clear();

            // Defaults
            integerList.add(300);
            integerList.add(300);
        }

        return integerList;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public int getTextLimit() {
        return textLimit;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public String getTextThresholdAlign() {
        return textThresholdAlign;
    }

    public int getTextThresholdBottomClearance() {
        return textThresholdBottomClearance;
    }

    public String getTextThresholdColor() {
        return textThresholdColor;
    }

    public int getTextThresholdLeftClearance() {
        return textThresholdLeftClearance;
    }

    public int getTextThresholdLimit() {
        return textThresholdLimit;
    }

    public String getTextThresholdSize() {
        return textThresholdSize;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowOnApp() {
        return showOnApp;
    }

    public void setSavedFilePath(String savedFilePath) {
        this.savedFilePath = savedFilePath;
    }
}
