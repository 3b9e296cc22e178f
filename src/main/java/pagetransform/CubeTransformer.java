package pagetransform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class CubeTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        // Left pages pivot on their right edge, the others on their left, so neighbours hinge on
        // the shared edge; 90 degrees per page, so -0.5 gives -45.
        float pivotX = position < 0f ? page.getWidth() : 0f;
        float pivotY = page.getHeight() * 0.5f;
        float rotation = 90f * position;
        page.setPivotX(pivotX);
        page.setPivotY(pivotY);
        page.setRotationY(rotation);

        if (position < -1f) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0f);

        } else if (position <= 0f) { // [-1,0]
            // Fully visible.
            page.setAlpha(1f);

        } else if (position <= 1f) { // (0,1]
            // Fade the page out.
            page.setAlpha(1f - (position / 2));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
