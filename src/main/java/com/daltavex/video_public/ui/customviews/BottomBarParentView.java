package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;

/**
 * Enlarges the tap areas of the home, discover, bell and user icons through one
 * MultiTouchDelegate.
 */
public class BottomBarParentView extends ConstraintLayout {

    MultiTouchDelegate touchDelegates;

    public BottomBarParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchDelegates();
    }

    private void initTouchDelegates() {
        touchDelegates = new MultiTouchDelegate(this);
    }

    private void updateTouchDelegates() {
        initTouchDelegates();
        for (int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i).getId() == R.id.home_icon || getChildAt(i).getId() == R.id.discover_icon || getChildAt(i).getId() == R.id.bell_icon || getChildAt(i).getId() == R.id.user_icon) {
                View view = getChildAt(i);
                // onLayout runs many times, so the delegates are rebuilt on each pass and their
                // bounds follow the current layout.
                if(!touchDelegates.hasDelegate(view)) {
                    touchDelegates.addDelegate(view, createTouchDelegate(view, 20));
                }
            }
        }
    }


    // Widens the touch area of the view horizontally and stretches it over the parent's full height
    public TouchDelegate createTouchDelegate(final View view, int dpToExpand)
    {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Added on each side. At density 3, 20 dp becomes 60 px.
        final int PIXELS_TO_EXPAND = AppUtils.dpToPxInt(dpToExpand);

        final Rect bounds = new Rect();
        view.getHitRect(bounds);

        Rect parentBounds =  new Rect();
        parent.getHitRect(parentBounds);

        // Top and bottom span the parent's full height in its own coordinates, so any vertical
        // tap within that span reaches the icon.
        bounds.top = 0;
        bounds.bottom = parentBounds.height();
        bounds.left -= PIXELS_TO_EXPAND;
        bounds.right += PIXELS_TO_EXPAND;

        return new TouchDelegate(bounds, view);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTouchDelegates();
        // Runs after super.onLayout so child hit rects reflect the new layout.
        setTouchDelegate(touchDelegates);
    }
}
