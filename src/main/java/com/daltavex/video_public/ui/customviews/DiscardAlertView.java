/*
 * A confirmation panel that inflates its own layout and slides in and out through a MotionLayout.
 * show() makes the view visible and runs the transition to its end state, and hide() runs it back
 * to the start. The transition listener sets the view GONE whenever a transition settles anywhere
 * but the end state. Tapping the cancel label or the shadow hides the panel, and setWarningTexts
 * fills its three labels.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;

import org.jetbrains.annotations.NotNull;

public class DiscardAlertView extends ConstraintLayout {

    @BindView(R.id.discard_bg)
    View discardBg;

    @BindView(R.id.sep1)
    View sep1;

    @BindView(R.id.shadow)
    View shadowView;

    @BindView(R.id.discard_warning)
    TextView discardWarning;

    @BindView(R.id.discard_bt)
    TextView discardButton;

    @BindView(R.id.cancel_bt)
    TextView cancelButton;

    @BindView(R.id.motion_layout)
    MotionLayout motionLayout;

    public DiscardAlertView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout and returns this view, so bind(View)
        // fills this object's @BindView fields; motionLayout stays null until this line runs.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.discard_alert_view, this));
        // transitionListener is an instance field initializer, so it is already assigned by the
        // time the constructor body calls initViews.
        motionLayout.setTransitionListener(transitionListener);
    }

    public void hide() {
        motionLayout.transitionToStart();
    }

    public boolean isExpanded() {
        return motionLayout.getCurrentState() == R.id.end;
    }

    /**
     * Without the listener nothing sets the view GONE after hide(), so it stays VISIBLE once the
     * transition back to the start completes.
     */
    public void clearTransitionListener() {
        motionLayout.setTransitionListener(null);
    }

    public void show() {
        // Visibility is set before the transition starts so the slide-in can be seen; the listener
        // leaves the view GONE after a hide.
        setVisibility(VISIBLE);
        motionLayout.transitionToEnd();
    }

    // Keeps the view visible only while the motion layout rests in its end state.
    MotionLayout.TransitionListener transitionListener = new MotionLayout.TransitionListener() {
        @Override
        public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
            if (R.id.end == currentId) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }

        @Override
        public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
        }

        @Override
        public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
        }

        @Override
        public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
        }
    };

    /**
     * All three arguments are string resource ids, resolved through AppUtils so the text is
     * localized.
     */
    public void setWarningTexts(int warningText, int discardButtonText, int cancelButtonText) {
        discardWarning.setText(AppUtils.getLocalizedString(getContext(), warningText));
        discardButton.setText(AppUtils.getLocalizedString(getContext(), discardButtonText));
        cancelButton.setText(AppUtils.getLocalizedString(getContext(), cancelButtonText));
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        hide();
    }

    /**
     * A tap on the shadow behind the panel counts as cancel and hides the panel.
     */
    @OnClick(R.id.shadow)
    public void shadowOnClicked() {
        onCancelButtonClicked();
    }

}
