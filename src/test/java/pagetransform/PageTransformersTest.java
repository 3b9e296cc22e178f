/*
 * Applies each page transformer to a laid-out page of 1080 by 1920 at chosen positions, then
 * checks the view's alpha, scale, rotation, pivot and translations against numbers worked out for
 * that size.
 */
package pagetransform;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTransformersTest {

    private View page() {
        View page = new FrameLayout(ApplicationProvider.getApplicationContext());
        // Layout gives the page its width and height. The expected pivots and translations below
        // are fractions of 1080 and 1920.
        page.layout(0, 0, 1080, 1920);
        return page;
    }

    @Test
    public void zoomOutRaisesFadesAndShrinksTheIncomingPage() {
        View page = page();
        new ZoomOutTransformer().transformPage(page, 0.5f);

        // At position 0.5 the page is expected at alpha 0.6, lifted by half the 1920 height to
        // -960, scaled to 0.96 and pivoted at half the width, with no horizontal shift.
        assertEquals(0.6f, page.getAlpha(), 1e-4f);
        assertEquals(-960f, page.getTranslationY(), 1e-3f);
        assertEquals(0.96f, page.getScaleX(), 1e-4f);
        assertEquals(540f, page.getPivotX(), 1e-3f);
        assertEquals(0f, page.getTranslationX(), 1e-3f);
    }

    @Test
    public void zoomOutShowsPagesAFullPositionAwayThoughTheBaseHidesThem() {
        View page = page();
        // A scale set beforehand would survive if the transformer ignored it. The expected 1 shows
        // that it is reset.
        page.setScaleX(0.5f);
        new ZoomOutTransformer().transformPage(page, 1.5f);

        // At 1.5 the page is fully opaque and at full scale, yet disabled.
        assertEquals(1f, page.getAlpha(), 1e-4f);
        assertEquals(1f, page.getScaleX(), 1e-4f);
        assertEquals(false, page.isEnabled());
    }

    @Test
    public void cubeHingesOnTheSharedEdgeAndFadesTheRightPage() {
        View left = page();
        new CubeTransformer().transformPage(left, -0.5f);
        // At -0.5 the left page turns -45 degrees about its right edge at x 1080 and stays opaque.
        assertEquals(-45f, left.getRotationY(), 1e-3f);
        assertEquals(1080f, left.getPivotX(), 1e-3f);
        assertEquals(1f, left.getAlpha(), 1e-4f);

        View right = page();
        new CubeTransformer().transformPage(right, 0.5f);
        // At 0.5 the right page hinges on its left edge at x 0 and is faded to 0.75.
        assertEquals(0f, right.getPivotX(), 1e-3f);
        assertEquals(0.75f, right.getAlpha(), 1e-4f);

        View far = page();
        new CubeTransformer().transformPage(far, 2f);
        // Two positions away the page is fully transparent.
        assertEquals(0f, far.getAlpha(), 1e-4f);
    }
}
