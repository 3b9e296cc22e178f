/*
 * Template for ViewPager page transformers: each transformPage call first resets the page to a
 * neutral state, then applies the subclass's onTransform, then optional extras. This order keeps
 * properties set in an earlier frame from carrying over.
 */
package pagetransform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        applyDefaults(page, position);
        onTransform(page, position);
        applyExtras(page, position);
    }

    /**
     * Do transformation stuff per individual page
     */
    protected abstract void onTransform(View page, float position);

    protected void applyExtras(View page, float position) {
        // Nothing to do by default.
    }

    protected void applyDefaults(View page, float position) {
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);

        // Pages not marked horizontal get -width*position, which cancels the pager's sideways
        // offset and holds the page in place so the subclass can move it.
        final float translationX = isHorizontal() ? 0 : -width * position;
        page.setTranslationX(translationX);

        if (shouldFadeOut()) {
            // Only pages strictly between -1 and 1 stay visible: position 0.5 gives alpha 1, and
            // position -1 gives 0.
            final float alpha = (position <= -1f || position >= 1f) ? 0f : 1f;
            page.setAlpha(alpha);
            page.setEnabled(false);
        } else {
            page.setEnabled(true);
            page.setAlpha(1);
        }
    }

    protected boolean shouldFadeOut() {
        return true;
    }

    protected abstract boolean isHorizontal();
}
