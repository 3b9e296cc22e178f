package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.media.AppLogger;
import app.media.StringUtils;

/**
 * Text view that picks the largest text size, not below the minimum text size,
 * at which its text fits the available width within the maximum number of lines.
 */
public class MaxLinesTextView extends AppCompatTextView {

    /**
     * Interface for testing a specific text size.
     */
    interface SizeTester {
        /**
         * @param suggestedSize size to test
         * @return true if the text fits at <i>suggestedSize</i>
         */
        boolean fits(final int suggestedSize);
    }

    /**
     * A copy of the view's paint, used only for measuring, so trial sizes never change the drawn
     * text.
     */
    TextPaint paint;
    private boolean fixedHeight;
    // Maximum number of lines to render
    private int maxLinesLimit;

    float lineSpacingMultiplier = 1.0f;
    float lineSpacingExtra = 0.0f;
    private float minTextSize = 8;
    private float requestedTextSize;
    private boolean autoFit;
    /**
     * Stays false until the first onSizeChanged. This also stops refitText during construction,
     * before paint and sizeTester exist.
     */
    private boolean hasSize;
    int availableWidth;
    private boolean scrollDisabled;

    private final SizeTester sizeTester = new SizeTester() {
        @Override
        public boolean fits(final int suggestedSize) {
            try {
                // Update the text paint object
                paint.setTextSize(suggestedSize);
                String actualText = getTransformedText();
                int maxLines = getMaxLines();
                boolean singleLine = maxLines == 1;
                if (singleLine) {
                    // Single-line text is checked by width alone.
                    float textWidth = paint.measureText(actualText);
                    return textWidth <= availableWidth;
                }
                // -1 means no line limit, so every size fits and the search settles on the
                // requested size.
                if (maxLines == -1) {
                    return true;
                }
                // Text with at least maxLines hard breaks has too many lines at any size. For
                // example, two breaks give three lines against a limit of two. Such text is
                // accepted at full size instead of being shrunk.
                int lineTokens = StringUtils.countOccurrences(actualText, "\n");
                if(lineTokens >= maxLines) {
                    return true;
                }
                // Draw using a static layout
                StaticLayout layout = new StaticLayout(actualText, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
                // Check that the rendered text does not exceed the line limit
                int itemCount = layout.getLineCount();
                return itemCount <= maxLines;
            } catch (Exception ex) {
                // Any measuring error counts as a fit, so the text keeps the requested size.
                AppLogger.logException(ex);
            }

            return true;

        }
    };

    public MaxLinesTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isAutoFit() {
        return autoFit;
    }


    public boolean isFixedHeight() {
        return fixedHeight;
    }

    /**
     * Re size the font so the specified text fits in the text box
     */
    private void refitText() {
        // Do not resize if the view does not have dimensions yet
        if (!hasSize) {
            return;
        }

        if(!this.isAutoFit()) {
            return;
        }
        // Get the initial height of the view
        final int heightLimit =  getHeight();
        // Lower bound of the search
        final int targetTextSize = (int) minTextSize;
        // Get the width of the text box
        availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

        // Searches from the minimum up to the requested size, both truncated to whole pixels.
        int finalTextSize = findMaxTextSize(targetTextSize, (int) requestedTextSize, sizeTester);
        applyTextSize(finalTextSize);

        // Pins the layout height to its value before refitting, so shrinking text does not shrink
        // the view.
        if(isFixedHeight()) {
            getLayoutParams().height = heightLimit;
        }
    }

    // Binary search for the largest size in [minSize, maxSize] that fits.
    private static int findMaxTextSize(int minSize, int maxSize, final MaxLinesTextView.SizeTester sizeTester) {
        // The lower bound is assumed to fit and is never tested. It is returned even when nothing
        // fits, and also when maxSize is below minSize.
        int size = minSize;
        while (minSize < maxSize) {
            // Uses the upper midpoint so a range of two still moves. Example with 8 and 20: tries
            // 14 (fits), 17 (no), 15 (fits), 16 (no), and returns 15.
            size = (maxSize - minSize + 1) / 2 + minSize;
            if (sizeTester.fits(size)) {
                minSize = size;
            } else {
                maxSize = size - 1;
            }
        }
        size = minSize;
        return size;
    }

    private void init() {
        paint = new TextPaint(getPaint());
        // max size defaults to the initially specified text size
        requestedTextSize = getTextSize();
        fixedHeight = false;
        // The superclass constructor applies XML line settings through the overridden setters
        // before this runs. 0 is taken to mean none was set, and becomes -1 for no limit.
        if(maxLinesLimit == 0) {
            maxLinesLimit = -1;
        }
    }

    /**
     * Apply the given text size in pixels
     */
    private void applyTextSize(final float size) {
        // Calls the superclass setter so the requested size, which is the search's upper bound, is
        // not overwritten by the fitted size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public boolean canScrollHorizontally(final int direction) {
        // While scrolling is disabled, both directions report false.
        if(scrollDisabled) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(final int direction) {
        if(scrollDisabled) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public int getMaxLines() {
        // Returns the tracked limit, or -1 for none, which is what the fit test reads.
        return maxLinesLimit;
    }

    /**
     * Get the minimum text size
     *
     * @return minimum text size
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    String getTransformedText() {
        CharSequence text = getText();
        if (text != null) {
            TransformationMethod transformation = getTransformationMethod();
            if (transformation != null) {
                text = transformation.getTransformation(text, this);
            }
        }
        return text == null ? null : text.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Set before refitting so the first size change can fit the text.
        hasSize = true;
        super.onSizeChanged(w, h, oldw, oldh);

        // Only width affects the fit test, so height-only changes skip refitting.
        if (w != oldw) {
            refitText();
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        // Refits on every text change once the view has a size.
        refitText();
    }

    /**
     * Set auto fitting on or off.<br></br>
     * If it's on, it will auto re-sizes the text to the biggest size that can fit in the view.<br></br>
     * If you want the text to have a fixed size, set this to false..
     *
     * @param autoFit true for on, false for off
     */
    public void setAutoFit(final boolean autoFit) {
        this.autoFit = autoFit;
        // Turning auto-fit off leaves the last fitted size in place.
        if(this.autoFit) {
            refitText();
        }
    }

    public void setCanScrollDisabled(final boolean canScrollDisabled) {
        this.scrollDisabled = canScrollDisabled;
    }

    public void setFixedHeight(final boolean fixedHeighted) {
        this.fixedHeight = fixedHeighted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLineSpacing(final float add, final float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    /**
     * {@inheritDoc}
     *
     * @see #setMaxLines(int)
     */
    @Override
    public void setLines(final int lines) {
        super.setLines(lines);
        // An exact line count also becomes the fitting limit.
        maxLinesLimit = lines;
        refitText();
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLinesLimit = maxLines;
        refitText();
    }

    /**
     * Set the minimum text size to the given value
     *
     * @param minTextSize min text size to set min TextView Size
     */
    public void setMinTextSize(final float minTextSize) {
        this.minTextSize = minTextSize;
        refitText();
    }

    /**
     * {@inheritDoc}
     *
     * @see #setSingleLine(boolean)
     */
    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLinesLimit = 1;
        refitText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSingleLine(final boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLinesLimit = 1;
        } else {
            // -1 means no line limit.
            maxLinesLimit = -1;
        }
        refitText();
    }

    /**
     * Sets the text size in pixels and uses it as the upper bound when fitting.
     * @param size
     */
    @Override
    public void setTextSize(final float size) {
        requestedTextSize = size;
        applyTextSize(size);
        refitText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTextSize(final int unit, final float size) {
        final Context context = getContext();
        // Falls back to the system display metrics when there is no context.
        final Resources resources = context == null ? Resources.getSystem() : context.getResources();
        // Stored in pixels. For example, 16sp at a scaled density of 2 becomes 32px.
        requestedTextSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        applyTextSize(requestedTextSize);
        refitText();
    }

}
