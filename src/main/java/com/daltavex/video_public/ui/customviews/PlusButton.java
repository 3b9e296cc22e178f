/*
 * An image button showing a plus icon that toggles between two states with a 300 ms animation.
 * Collapsed is tinted perf_black at 0 degrees; expanded is tinted white_text and rotated 45
 * degrees. Each layout pass installs a touch delegate on the parent that enlarges the tappable
 * area by 20 dp on each side, and touches are refused while the view is GONE.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;

import androidx.appcompat.content.res.AppCompatResources;

public class PlusButton extends AppCompatImageView {

    /**
     * False at creation and flipped by toggle as soon as the animation starts, so isExpanded
     * reports the target state even mid-animation.
     */
    private boolean expanded;

    static {
        // Runs once when the class loads, before any instance loads its vector icon through
        // AppCompatResources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public PlusButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        expanded = false;
        setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_plus));
    }

    // Enlarges the touch area of the view by the given dp on every side.
    public TouchDelegate createTouchDelegate(View view, int padding) {
        // Example: if the conversion yields 40 px and the hit rect is (10, 10, 50, 50), the
        // delegate rect becomes (-30, -30, 90, 90), in the parent coordinates that getHitRect
        // reports.
        padding = AppUtils.dpToPxInt(padding);
        Rect r = new Rect();
        view.getHitRect(r);
        r.top -= padding;
        r.bottom += padding;
        r.left -= padding;
        r.right += padding;
        return new TouchDelegate(r, view);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        ValueAnimator colorAnimator = null;
        ObjectAnimator rotateAnimator = null;
        // Both branches build the colour and rotation animators from fixed endpoints, so a toggle
        // during a running animation starts from the end value rather than the current tint and
        // angle.
        if (!expanded) {
            colorAnimator = ValueAnimator.ofArgb(ContextCompat.getColor(getContext(), R.color.perf_black), ContextCompat.getColor(getContext(), R.color.white_text));
            colorAnimator.setDuration(300);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PlusButton.this.setColorFilter((int) animation.getAnimatedValue());
                }
            });

            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 45f);
            rotateAnimator.setDuration(300);
        } else {
            colorAnimator = ValueAnimator.ofArgb(ContextCompat.getColor(getContext(), R.color.white_text), ContextCompat.getColor(getContext(), R.color.perf_black));
            colorAnimator.setDuration(300);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PlusButton.this.setColorFilter((int) animation.getAnimatedValue());
                }
            });
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 45f, 0f);
            rotateAnimator.setDuration(300);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        // The colour and rotation animators run in parallel for the set's 300 ms.
        animatorSet.playTogether(colorAnimator, rotateAnimator);
        animatorSet.start();
        expanded = !expanded;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The touch delegate is rebuilt after every layout because the hit rect changes when the
        // view moves or resizes. It replaces any delegate the parent already had, and the parent
        // must be a View.
        super.onLayout(changed, left, top, right, bottom);
        ((View)getParent()).setTouchDelegate(createTouchDelegate(this, 20));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != GONE) {
            // While GONE the event is not consumed, so it passes on to other views.
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
