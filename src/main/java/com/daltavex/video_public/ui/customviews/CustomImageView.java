package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.daltavex.video_public.application.MainApplication;

/**
 * ImageView that can force required resize behavior for images.
 *
 */
public class CustomImageView extends AppCompatImageView {

    /**
     * Resize type of the image (0 cover, 1 fixed width, 2 fixed height, 3 stretch, 4 contain, 5 custom)
     **/
    private int displayType = 0;

    /**
     * Shift position (vertical for fixed width type, horizontal for fixed height type)
     **/
    private float displayPosition = 0.5f;

    /**
     * The scale type is forced to MATRIX so the matrix computed in updateImageMatrix controls
     * drawing.
     */
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    /**
     * Values outside 0 to 1 fall back to the centre, 0.5. NaN fails both comparisons and also
     * falls back.
     */
    public static float sanitizePosition(float position) {
        if (!isValidPosition(position)) {
            return 0.5f;
        }
        return position;
    }

    /**
     * Unknown types fall back to cover (0).
     */
    public static int sanitizeType(int type) {
        if (!isValidType(type)) {
            return 0;
        }
        return type;
    }

    /**
     * Parse position from a String into float.
     *
     * @return position as float
     */
    public static float parsePosition(String position) {
        // Empty or unparseable input yields 0.5. An out-of-range value such as "1.5" also yields
        // 0.5.
        try {
            if (!TextUtils.isEmpty(position)) {
                return sanitizePosition(Float.parseFloat(position));
            }
        } catch (Exception e) {
        }
        return 0.5f;
    }

    /**
     * Parse resize type from a String into int.
     *
     * @return resize type as int
     */
    public static int parseType(String type) {
        // Matching is exact and case-sensitive. "Cover" or any unknown name yields 0 (cover).
        try {
            if (!TextUtils.isEmpty(type)) {
                if ("cover".equals(type)) {
                    return 0;
                }
                if ("fixed_width".equals(type)) {
                    return 1;
                }
                if ("fixed_height".equals(type)) {
                    return 2;
                }
                if ("stretch".equals(type)) {
                    return 3;
                }
                if ("contain".equals(type)) {
                    return 4;
                }
                if ("custom".equals(type)) {
                    return 5;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Applies the display type and position to the image matrix.
     */
    protected void updateImageMatrix() {
        // Invalid values set earlier are replaced with defaults here, so the getters can return
        // different values after layout.
        sanitizeFields();

        final Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        // Resized scale for the image.
        float scale = 1.f;

        // Horizontal offset of the scaled image.
        float ox = 0;
        // Vertical offset of the scaled image.
        float oy = 0;

        final int dw = d.getIntrinsicWidth();
        final int dh = d.getIntrinsicHeight();
        final int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vh = getHeight() - getPaddingTop() - getPaddingBottom();

        final Matrix matrix = getImageMatrix();

        // A negative intrinsic size means the drawable has none, and that axis counts as fitting.
        final boolean widthFits = (dw < 0) || (vw == dw);
        final boolean heightFits = (dh < 0) || (vh == dh);

        // Drawables without an intrinsic size are stretched to the content area with an identity
        // matrix.
        if (dw > 0 && dh > 0) {
            if (widthFits && heightFits) {
                // We don't need to scale for the image.
                d.setBounds(0, 0, dw, dh);
                setImageMatrix(null);
            } else {
                // stretch keeps the current bounds
                if (displayType != 3) {
                    d.setBounds(0, 0, dw, dh);
                }


                // Cover ignores displayPosition and always centres. Example: a 200x100 image in a
                // 100x100 view gives 20000 > 10000, so it fills the height with scale 1 and ox
                // (100-200)*0.5 = -50.
                if (displayType == 0) {
                    // cover
                    if (dw * vh <= vw * dh) {
                        // Fill to the width
                        scale = (float) vw / (float) dw;
                        oy = (vh - dh * scale) * 0.5f;
                    } else {
                        // Fill to the height
                        scale = (float) vh / (float) dh;
                        ox = (vw - dw * scale) * 0.5f;
                    }
                } else if (displayType == 4) {
                    // contain
                    if (dw * vh <= vw * dh) {
                        scale = (float) vh / (float) dh;
                        ox = (vw - dw * scale) * displayPosition;
                    } else {
                        scale = (float) vw / (float) dw;
                        oy = (vh - dh * scale) * displayPosition;
                    }
                } else if (displayType == 1) {
                    // Fill to the width
                    scale = (float) vw / (float) dw;
                    // displayPosition 0 aligns to the top and 1 to the bottom. oy is negative when
                    // the scaled image is taller than the view.
                    oy = (vh - dh * scale) * displayPosition;
                } else if (displayType == 2) {
                    // Fill to the height
                    scale = (float) vh / (float) dh;
                    ox = (vw - dw * scale) * displayPosition;
                } else if (displayType == 5) {
                    // custom: fill to the side whose crop stays under the configured percentage
                    double aspectRatio = (double) dh / (double) dw;
                    double viewAspectRatio = (double) vh / (double) vw;

                    if (viewAspectRatio < aspectRatio) {
                        double maxViewResize = 1.0 * vw * aspectRatio;
                        double maxResizePercentage = ((maxViewResize - vh) / maxViewResize) * 100;

                        if (maxResizePercentage < MainApplication.getSettings().getMaxHeightCropPercentage()) {
                            // Fill to the width
                            scale = (float) vw / (float) dw;
                            oy = (vh - dh * scale) * 0.5f;
                        } else {
                            // Fill to the height
                            scale = (float) vh / (float) dh;
                            ox = (vw - dw * scale) * displayPosition;
                        }
                    } else {
                        double maxViewResize = 1.0 * vh / aspectRatio;
                        double maxResizePercentage = ((maxViewResize - vw) / maxViewResize) * 100;

                        if (maxResizePercentage < MainApplication.getSettings().getMaxWidthCropPercentage()) {
                            // Fill to the height
                            scale = (float) vh / (float) dh;
                            ox = (vw - dw * scale) * 0.5f;
                        } else {
                            // Fill to the width
                            scale = (float) vw / (float) dw;
                            oy = (vh - dh * scale) * displayPosition;
                        }
                    }

                } else if (displayType == 3) {
                    // stretch
                    scale = (float) vw / (float) dw;
                    float scaleY = (float) vh / (float) dh;
                    matrix.setScale(scale, scaleY);
                    setImageMatrix(matrix);
                    return;
                }

                matrix.setScale(scale, scale);
                matrix.postTranslate(ox, oy);
                setImageMatrix(matrix);
            }
        } else {
            d.setBounds(0, 0, vw, vh);
            setImageMatrix(null);
        }
    }

    protected void initScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Returns the shift position of the displayed image, from 0.0f (top or left)
     * to 1.0f (bottom or right).
     */
    public float getDisplayPosition() {
        return displayPosition;
    }

    /**
     * Returns how the image is displayed: cover, fixed width, fixed height, stretch, contain or custom.
     */
    public int getDisplayType() {
        return displayType;
    }

    protected void sanitizeFields() {
        // sanitize display type
        displayType = sanitizeType(displayType);

        // sanitize the shift position.
        displayPosition = sanitizePosition(displayPosition);
    }

    public static boolean isValidPosition(float position) {
        return position >= 0 && position <= 1.f;
    }

    public static boolean isValidType(int type) {
        return type >= 0 && type <= 5;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on each layout. The display setters do not request a layout themselves, so
        // their values apply at the next one.
        updateImageMatrix();
    }

    /**
     * Sets how much to shift the image when it is larger than the view after scaling,
     * from 0.0f (top or left) to 1.0f (bottom or right).
     */
    public void setDisplayPosition(float scrollPosition) {
        this.displayPosition = scrollPosition;
    }

    /**
     * Set the scaling of the ImageView on the view.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame, so getWidth and getHeight still hold the previous frame
        // here. onLayout recomputes with the new size.
        updateImageMatrix();
        return super.setFrame(l, t, r, b);
    }

}
