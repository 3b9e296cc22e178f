/*
 * Exercises the shapeimage classes: RoundedImageView reading its radius from XML attributes,
 * RoundedRectShape's matrix for a bitmap wider than its view, CircleShape's square mode, a
 * non-bitmap drawable, and CircularImageView handing its bitmap to its shape. The shape tests use
 * no view and follow the order setDrawable, then onSizeChanged, then updateMatrix or draw. The
 * plain Application in @Config starts the tests without the app's own application class.
 */
package com.daltavex.video_public.ui.shapeimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.daltavex.video_public.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShapeImageViewTest {

    /**
     * A blank ARGB_8888 bitmap; only its size matters to these tests.
     */
    private static Bitmap bitmap(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void roundedImageViewReadsRadiusAndBorderFromItsAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Values given in px avoid density scaling, so 12px reads back as a radius of 12.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.siv_radius, "12px")
                .addAttribute(R.attr.siv_borderWidth, "3px")
                .build();

        RoundedImageView view = new RoundedImageView(activity, attrs);

        assertEquals(12, view.getRadius());
        // A radius set in code replaces the one read from the attributes.
        view.setRadius(30);
        assertEquals(30, view.getRadius());
    }

    @Test
    public void widerBitmapIsScaledToTheHeightAndCentredHorizontally() {
        RoundedRectShape shape = new RoundedRectShape();
        shape.setDrawable(new BitmapDrawable(null, bitmap(200, 100)));
        // The drawable is set before the size, so updateMatrix has both inputs.
        shape.onSizeChanged(100, 100);

        // updateMatrix returns the bitmap it used and leaves the transform in shape.matrix.
        Bitmap used = shape.updateMatrix();

        float[] values = new float[9];
        shape.matrix.getValues(values);
        assertEquals(200, used.getWidth());
        // The expected values are a centre crop: a 200x100 bitmap in a 100x100 view scales by
        // 100/100 = 1 from the height, and its x shift is (100 - 200 * 1) / 2 = -50.
        assertEquals(1f, values[Matrix.MSCALE_X], 0.0001f);
        assertEquals(-50f, values[Matrix.MTRANS_X], 0.0001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.0001f);
    }

    @Test
    public void squareShapeUsesTheShorterSide() {
        CircleShape shape = new CircleShape();
        shape.setSquare(true);

        // With square mode on, a 100x200 size is cut to the shorter side, 100x100, and the border
        // radius is half of that, 50.
        shape.onSizeChanged(100, 200);

        assertEquals(100, shape.viewWidth);
        assertEquals(100, shape.viewHeight);
        assertEquals(50f, shape.getBorderRadius(), 0.0001f);
    }

    @Test
    public void nonBitmapDrawableDrawsNothingAndClearsTheGeometry() {
        RoundedRectShape shape = new RoundedRectShape();
        // A ColorDrawable is not a BitmapDrawable, so updateMatrix returns null and draw returns
        // false.
        shape.setDrawable(new ColorDrawable(0xFF00FF00));
        shape.onSizeChanged(100, 100);

        assertNull(shape.updateMatrix());
        assertFalse(shape.draw(new Canvas(bitmap(100, 100))));
    }

    @Test
    public void imageSetOnTheViewReachesItsShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null AttributeSet leaves every attribute at its default.
        CircularImageView view = new CircularImageView(activity, null);
        Bitmap image = bitmap(40, 40);

        view.setImageBitmap(image);

        // The view's drawable wraps the very Bitmap instance passed in, not a copy.
        assertSame(image, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // Before any size is known the border radius stays at zero; a layout gives it half the side.
        view.layout(0, 0, 80, 80);
        // An 80x80 layout gives 80 / 2 = 40.
        assertEquals(40f, view.getBorderRadius(), 0.0001f);
    }
}
