package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;

import app.cards.callbacks.AdCommunicator;

/**
 * These fields are filled by the same ids that HomePugmarkView_ViewBinding uses, so a change to
 * the shared layout ids affects both classes.
 */
public class HomePugmarksViewAdDesign extends LinearLayout {

    @BindView
    View swipePugmarkParentView;

    @BindView
    View container;

    @BindView
    View pugmarkArrowMark;

    @BindView
    TextView swipePugText;

    @BindView
    View firstArrow;

    @BindView
    View secondArrow;

    @BindView
    TextView commentPugText;

    @BindView
    TextView followPugView;

    @BindView
    TextView plusButtonPugmark;

    @BindView
    View videoRightClickPugmark;

    @BindView
    View clickRightGradient;

    @BindView
    View videoLeftClickPugmark;

    @BindView
    View clickLeftGradient;

    @BindView
    View leftTouchIcon;

    @BindView
    TextView leftTouchMsg;

    @BindView
    View rightTouchIcon;

    @BindView
    TextView rightTouchMsg;

    private AdCommunicator communicator;

    static {
        // Runs once when the class loads. The AppCompat vector flag is process-wide, so it also
        // applies to every other view in the app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected HomePugmarksViewAdDesign() {
        super(null);
    }

    public void setCommunicator(AdCommunicator communicator) {
        this.communicator = communicator;
    }
}
