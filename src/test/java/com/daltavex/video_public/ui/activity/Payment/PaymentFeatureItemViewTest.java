/*
 * Checks that a payment feature item sizes itself from the screen width, leaving margins and
 * splitting the rest three ways, and shows the text it was built with.
 */
package com.daltavex.video_public.ui.activity.Payment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PaymentFeatureItemViewTest {

    /**
     * 80dp are kept for margins and the rest of the screen width is shared by three features.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sharesTheScreenWidthLessMarginsByThree() {
        Context context = ApplicationProvider.getApplicationContext();
        // The constructor sets the view's own layout params, so they can be read without adding
        // the view to any parent.
        PaymentFeatureItemView view = new PaymentFeatureItemView(context, "http://127.0.0.1/icon.png", "Ad-free videos");

        // The qualifiers give 360 dp at density 3, so the width is 360 × 3 = 1080 px, and the 80
        // dp of margins are 80 × 3 = 240 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(1080, screenWidth);
        assertEquals(3.0f, density, 0.0f);
        // (1080 - 240) / 3
        assertEquals(280, view.getLayoutParams().width);
        // Only the width is computed; the height is left to the item's content.
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
        assertEquals("Ad-free videos", view.itemText.getText().toString());
    }
}
