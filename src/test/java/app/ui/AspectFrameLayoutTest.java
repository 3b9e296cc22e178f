/*
 * Measures an AspectFrameLayout against an exact 1080 by 2000 spec with different layout-param
 * heights. It shows that only a wrap-content height is replaced by a 16:9 height computed from the
 * width.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectFrameLayoutTest {

    /**
     * The measure spec is always exactly 1080 by 2000; only the layout params' height changes
     * between tests.
     */
    private AspectFrameLayout measured(int height) {
        AspectFrameLayout layout = new AspectFrameLayout(ApplicationProvider.getApplicationContext(), null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        return layout;
    }

    @Test
    public void wrapContentHeightIsSixteenByNineOfTheWidth() {
        // 1080 × 9 / 16 = 607.5, and the expected 607 shows that the fraction is dropped.
        assertEquals(607, measured(ViewGroup.LayoutParams.WRAP_CONTENT).getMeasuredHeight());
    }

    @Test
    public void anyOtherHeightIsMeasuredAsGiven() {
        assertEquals(2000, measured(ViewGroup.LayoutParams.MATCH_PARENT).getMeasuredHeight());
    }
}
