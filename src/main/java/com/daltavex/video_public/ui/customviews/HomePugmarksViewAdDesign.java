/*
 * A LinearLayout that holds seventeen child views under the same ids HomePugmarkView uses, plus an
 * AdCommunicator reference. Nothing here inflates a layout or binds the fields;
 * HomePugmarksViewAdDesign_ViewBinding assigns them from a source view and nulls them again on
 * unbind. A static block turns on AppCompat vector loading from resources when the class is first
 * loaded.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;

import app.cards.callbacks.AdCommunicator;
import com.daltavex.video_public.R;

public class HomePugmarksViewAdDesign extends LinearLayout {

    /**
     * Fields are package-private rather than private so the binding class in this package can
     * assign and null them directly.
     */
    @BindView(R.id.swipe_pugmark_parent_view)
    View swipePugmarkParentView;;

    @BindView(R.id.container)
    View container;;

    @BindView(R.id.pugmark_arrow_mark)
    View pugmarkArrowMark;;

    @BindView(R.id.swipe_pug_text)
    TextView swipePugText;;

    @BindView(R.id.first_arrow)
    View firstArrow;;

    @BindView(R.id.second_arrow)
    View secondArrow;;

    @BindView(R.id.comment_pug_text)
    TextView commentPugText;;

    @BindView(R.id.follow_pug_text)
    TextView followPugView;;

    @BindView(R.id.plsuButton_pug_text)
    TextView plusButtonPugmark;;

    @BindView(R.id.video_right_click_pugmark)
    View videoRightClickPugmark;;

    @BindView(R.id.right_gradient)
    View clickRightGradient;;

    @BindView(R.id.video_left_click_pugmark)
    View videoLeftClickPugmark;;

    @BindView(R.id.left_gradient)
    View clickLeftGradient;;

    @BindView(R.id.left_touch_icon)
    View leftTouchIcon;;

    @BindView(R.id.left_touch_msg)
    TextView leftTouchMsg;;

    @BindView(R.id.right_touch_icon)
    View rightTouchIcon;;

    @BindView(R.id.right_touch_msg)
    TextView rightTouchMsg;;

    /**
     * Set through setCommunicator; it stays null until a caller supplies one.
     */
    private AdCommunicator communicator;

    static {
        // This switch is process-wide and takes effect once, on class load, before any instance is
        // built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Protected, so instances come from subclasses or code in this package, with attrs passed
     * straight to LinearLayout.
     */
    protected HomePugmarksViewAdDesign(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCommunicator(AdCommunicator communicator) {
        this.communicator = communicator;
    }
}
