/*
 * Overlay of text labels, icons and gradients about swiping, commenting, following, the plus
 * button and left and right taps, going by its string resources. The constructor inflates the
 * layout into this LinearLayout, binds the views, and gives each label its background drawable and
 * text. It also holds a listener that restarts an AnimatorSet each time the set ends, so the set
 * loops.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;

import androidx.appcompat.content.res.AppCompatResources;

import app.cards.callbacks.AdCommunicator;

public class HomePugmarkView extends LinearLayout {
    @BindView(R.id.swipe_pug_text)
    TextView swipePugText;;
    @BindView(R.id.comment_pug_text)
    TextView commentPugText;;
    @BindView(R.id.follow_pug_text)
    TextView followPugView;;
    @BindView(R.id.left_touch_msg)
    TextView leftTouchMsg;;
    @BindView(R.id.right_touch_msg)
    TextView rightTouchMsg;;
    @BindView(R.id.left_touch_icon)
    View leftTouchIcon;;
    @BindView(R.id.right_touch_icon)
    View rightTouchIcon;;
    @BindView(R.id.left_gradient)
    View clickLeftGradient;;
    @BindView(R.id.right_gradient)
    View clickRightGradient;;
    @BindView(R.id.plsuButton_pug_text)
    TextView plusButtonPugmark;;
    @BindView(R.id.pugmark_arrow_mark)
    View pugmarkArrowMark;;
    @BindView(R.id.swipe_pugmark_parent_view)
    View swipePugmarkParentView;;
    @BindView(R.id.second_arrow)
    View secondArrow;;
    @BindView(R.id.first_arrow)
    View firstArrow;;
    @BindView(R.id.video_left_click_pugmark)
    View videoLeftClickPugmark;
    @BindView(R.id.video_right_click_pugmark)
    View videoRightClickPugmark;
    @BindView(R.id.container)
    View container;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private AnimatorSet animatorSet;
    private AdCommunicator communicator;

    public HomePugmarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public void setCommunicator(AdCommunicator communicator) {
        this.communicator = communicator;
    }

    private void setupViews() {
        // attachToRoot is true, so the layout's views become children of this view and
        // ButterKnife.bind(this) can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.home_swipe_up_pugmark, this, true);
        ButterKnife.bind(this);

        // AppCompatResources loads these backgrounds, which lets vector drawables work on
        // platforms without native vector support.
        commentPugText.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_comment_bg));
        followPugView.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_follow_bg));
        plusButtonPugmark.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_plus_bg));

        rightTouchMsg.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_right_click_bg));
        leftTouchMsg.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_pugmark_left_click_bg));

        rightTouchIcon.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_click_pugmark_icon));
        // Both tap icons share one drawable resource.
        leftTouchIcon.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_click_pugmark_icon));

        // The texts come from AppUtils.getLocalizedString rather than being fixed in the layout.
        swipePugText.setText(AppUtils.getLocalizedString(getContext(), R.string.swipe_pug_text));
        commentPugText.setText(AppUtils.getLocalizedString(getContext(), R.string.comment_pug_text));
        followPugView.setText(AppUtils.getLocalizedString(getContext(), R.string.follow_pug_text));
        rightTouchMsg.setText(AppUtils.getLocalizedString(getContext(), R.string.right_tap_pug_text));
        leftTouchMsg.setText(AppUtils.getLocalizedString(getContext(), R.string.left_tap_pug_text));
        plusButtonPugmark.setText(AppUtils.getLocalizedString(getContext(), R.string.plus_pug_text));
    }

    /**
     * Makes animatorSet loop: at each end the set starts again with no start delay, so a delay set
     * for the first run is not repeated. Once animatorSet is null, the loop stops.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animatorSet == null)
                return;
            animatorSet.setStartDelay(0);
            animatorSet.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
}
