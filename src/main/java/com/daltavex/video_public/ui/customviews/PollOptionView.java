/*
 * Shows one answer row of a poll. setupOption fills in the title, percentage and ids, then either
 * shows the result at once if already answered or waits for a tap. A tap logs the answer, marks
 * the row answered, animates its background fill to the percentage, and reports the option id to
 * the communicator twice: once through onTextAction, then through onTextSelected.
 * applyOptionResult later refreshes the percentage from new data. setCommunicator must be called
 * before a tap or an animated showAnswer(false, ...), since both call the communicator.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.cards.callbacks.TextActionCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.PollAnswerOption;

public class PollOptionView extends FrameLayout implements View.OnClickListener {

    private TextActionCallback communicator;
    private boolean answered;
    /**
     * Read as a percent: showResult prints it with a % sign and multiplies it by 100 to get a
     * drawable level.
     */
    private float percentage;
    private String pollId;
    private String optionId;

    @BindView(R.id.poll_title)
    TextView pollTitleTv;

    @BindView(R.id.poll_percent)
    TextView pollPercentTv;

    @BindView(R.id.content_layout)
    View contentLayout;

    @BindView(R.id.root_view)
    View rootView;

    public PollOptionView(Context context) {
        super(context);
        initView();
    }

    private void showResult(boolean animation) {
        pollPercentTv.setVisibility(VISIBLE);
        // String.valueOf on a float keeps a decimal part, so 42 shows as "42.0%".
        pollPercentTv.setText(String.valueOf(percentage).concat("%"));
        if (animation) {
            ValueAnimator animator;
            // The animated branch gives the answered look: the title turns white_text with an
            // accent shadow and the fill uses the answered level drawable.
            pollTitleTv.setShadowLayer(AppUtils.dpToPxInt(3), AppUtils.dpToPxInt(1), AppUtils.dpToPxInt(1), ContextCompat.getColor(getContext(), R.color.colorAccent));
            pollTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text));
            contentLayout.setBackgroundResource(R.drawable.poll_answered_bg_level);

            // Drawable levels run from 0 to 10000, so 37.5 percent becomes 37.5 * 10000 / 100 =
            // 3750, and the animation grows the fill from level 1 up to 3750.
            animator = ValueAnimator.ofFloat(1f, percentage * 10000 / 100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    contentLayout.getBackground().setLevel(Math.round((Float) animation.getAnimatedValue()));
                }
            });

            rootView.setBackgroundResource(R.drawable.poll_answered_unconvered_bg_level);
            // Level 10000 shows the whole of the root background behind the partial fill.
            rootView.getBackground().setLevel(10_000);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else {
            // Without animation the row uses the unanswered fill and the normal title colour, but
            // the fill still animates up to the percentage.
            ValueAnimator animator;
            pollTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.title_text_color));
            contentLayout.setBackgroundResource(R.drawable.poll_unanswered_bg_level);
            animator = ValueAnimator.ofFloat(1f, percentage * 10000 / 100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    contentLayout.getBackground().setLevel(Math.round((Float) animation.getAnimatedValue()));
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        pollPercentTv.setTextColor(pollTitleTv.getCurrentTextColor()); // readable where the title is, on the fill or off it
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poll_option_view, this, true);
        ButterKnife.bind(this, view);
        rootView.setBackgroundResource(R.drawable.grey_rectangle_stroke2dp_rad6dp);
    }

    public void setupOption(String pollId, String title, String id, float percentage, boolean answered, boolean animation) {
        this.pollId = pollId;
        pollTitleTv.setText(title);
        this.percentage = percentage;
        this.optionId = id;
        this.answered = answered;
        if (answered) {
            showAnswer(answered, animation);
        } else {
            rootView.setOnClickListener(this);
        }
    }

    public void showAnswer(boolean answered, boolean animation) {
        // Forces answered to true whatever the argument is; the argument only decides whether the
        // communicator hears of a fresh answer.
        this.answered = true;
        if (!answered && animation) {
            communicator.onTextAction(optionId);
        }
        showResult(animation);
    }

    public void applyOptionResult(PollAnswerOption option, boolean animation) {
        this.percentage = option.getPercentage();
        showResult(animation);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps after the first, so one row reports at most one tapped answer.
        if (answered) return;
        AnalyticsLogger.logPollAnswered(optionId, pollId);
        answered = true;
        showAnswer(false, true);
        communicator.onTextSelected(optionId);
    }

    public void setCommunicator(TextActionCallback communicator) {
        this.communicator = communicator;
    }
}
