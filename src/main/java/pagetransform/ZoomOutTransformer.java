/*
 * Zoom-out page effect: the page moving toward positive positions rises, shrinks toward 0.92 and
 * fades, while the page at or before the center stays full size.
 */
package pagetransform;

import android.view.View;

public class ZoomOutTransformer extends BasePageTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Pages at or beyond ±1 get alpha 1, which overrides the base class's fade to 0.
        if (position >= 1 || position <= -1) {
            page.setTranslationY(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
        } else if (position <= 0.0) {
            page.setTranslationY(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1.0) {
            page.setAlpha(1-0.8f*position);
            page.setPivotX(page.getWidth() * 0.5f);
            page.setTranslationY(page.getHeight() * -position);
            // At position 0.5 this gives alpha 0.6, scale 0.96 and a lift of half the page height,
            // scaled about the horizontal center and the top edge.
            float scaleFactor = 0.92f + (1-Math.abs(position))*(1-0.92f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
