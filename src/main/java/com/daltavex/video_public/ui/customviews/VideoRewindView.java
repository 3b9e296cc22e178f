/*
 * Turns taps into backward skips on a PlaybackController, mirroring the forward view. Each
 * accepted ACTION_DOWN adds 5000 ms to the pending offset, and each ACTION_UP seeks to the
 * captured start minus that offset. A reset one second after the last release clears the gesture.
 * It differs in its arrow order, in declining taps at position 0, and in ending the whole seek
 * when the controller is not playing.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;

import app.cards.callbacks.PlaybackController;

import app.media.AppLogger;

public class VideoRewindView extends LinearLayout {
    @BindView(R.id.first_arrow)
    ImageView firstArrow;;

    @BindView(R.id.second_arrow)
    ImageView secondArrow;;

    @BindView(R.id.timer_tv)
    TextView timerTv;;

    private AnimatorSet arrowAnimator;

    /**
     * There is no initializer, so the -1 set in initView is what marks "no gesture". Left at 0,
     * the first touch would skip capturing the position.
     */
    private long startPosition;

    /**
     * Pending rewind in milliseconds, subtracted from startPosition on release.
     */
    long seekOffset;

    private Handler handler;
    /**
     * Set by finishSeek and cleared by an accepted tap; the end listener acts only while it is
     * true.
     */
    private boolean seekFinished;

    PlaybackController seekControl;

    /**
     * Posted one second after each release and removed by the next accepted tap, so it runs only
     * after a quiet second.
     */
    Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            finishSeek(false);
        }
    };

    public VideoRewindView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.rewind_view, this);

        // Must come before setTimerVisible below, which reads timerTv.
        ButterKnife.bind(this);

        handler = new Handler();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        seekOffset = 0;
        startPosition = -1;

        // With a seek hint count of at most 2 the timer is visible from the start.
        if(MainApplication.getSettings().getSeekHintCount() <= 2) {
            setTimerVisible(true, false);
        }
    }

    private void resetArrows() {
        firstArrow.setAlpha(1.0f);
        secondArrow.setAlpha(1.0f);
        firstArrow.setScaleX(1.0f);
        firstArrow.setScaleY(1.0f);
        secondArrow.setScaleX(1.0f);
        secondArrow.setScaleY(1.0f);
    }

    private void seekToTarget() {
        // For example, start 12000 and offset 10000 seek to 2000.
        seekControl.seekTo(startPosition - seekOffset);
    }

    private void updateTimerText() {
        timerTv.setText(seekOffset / 1000L + " seconds");
    }

    private void finishSeek(boolean overrideTimerAnimation) {
        seekFinished = true;
        // While the arrows run, the timer stays up; onAnimationEnd hides it because seekFinished
        // is now true.
        if(!isAnimating()) {
            setTimerVisible(false, overrideTimerAnimation);
        }
        startPosition = -1;
        seekOffset = 0;
    }

    public boolean isAnimating() {
        return arrowAnimator != null && arrowAnimator.isRunning();
    }

    public void setTimerVisible(boolean visible, boolean overrideAnimation) {
        if (visible) {
            // Alpha is restored first because a fade leaves the view VISIBLE but transparent.
            timerTv.setAlpha(1.0f);
            timerTv.setVisibility(VISIBLE);
        } else {
            if (overrideAnimation) {
                timerTv.setVisibility(GONE);
            } else {
                timerTv.animate().alpha(0.0f).setDuration(200L).start();
            }
        }

    }

    public void startArrowAnimation() {
        // Taps during the animation don't restart it.
        if(isAnimating()) {
            return;
        }

        //Reset to initial state
        firstArrow.setAlpha(0.0f);
        secondArrow.setAlpha(0.0f);
        firstArrow.setScaleX(0.0f);
        firstArrow.setScaleY(0.0f);
        secondArrow.setScaleX(0.0f);
        secondArrow.setScaleY(0.0f);

        ObjectAnimator firstAlphaIn = ObjectAnimator.ofFloat(firstArrow, View.ALPHA, 0.0f, 1.0f).setDuration(250L);
        ObjectAnimator firstXIn = ObjectAnimator.ofFloat(firstArrow, View.SCALE_X, 0, 1.0f).setDuration(250L);
        ObjectAnimator firstYIn = ObjectAnimator.ofFloat(firstArrow, View.SCALE_Y, 0, 1.0f).setDuration(250L);

        ObjectAnimator secondAlphaIn = ObjectAnimator.ofFloat(secondArrow, View.ALPHA, 0.0f, 1.0f).setDuration(250L);
        ObjectAnimator secondXIn = ObjectAnimator.ofFloat(secondArrow, View.SCALE_X, 0, 1.0f).setDuration(250L);
        ObjectAnimator secondYIn = ObjectAnimator.ofFloat(secondArrow, View.SCALE_Y, 0, 1.0f).setDuration(250L);



        ObjectAnimator firstAlphaOut = ObjectAnimator.ofFloat(firstArrow, View.ALPHA, 1.0f, 0.0f).setDuration(250L);
        ObjectAnimator firstXOut = ObjectAnimator.ofFloat(firstArrow, View.SCALE_X, 1.0f, 0).setDuration(250L);
        ObjectAnimator firstYOut = ObjectAnimator.ofFloat(firstArrow, View.SCALE_Y, 1.0f, 0).setDuration(250L);

        ObjectAnimator secondAlphaOut = ObjectAnimator.ofFloat(secondArrow, View.ALPHA, 1.0f, 0.0f).setDuration(250L);
        ObjectAnimator secondXOut = ObjectAnimator.ofFloat(secondArrow, View.SCALE_X, 1.0f, 0).setDuration(250L);
        ObjectAnimator secondYOut = ObjectAnimator.ofFloat(secondArrow, View.SCALE_Y, 1.0f, 0).setDuration(250L);



        AnimatorSet firstArrowIn = new AnimatorSet();
        AnimatorSet secondArrowIn = new AnimatorSet();
        AnimatorSet firstArrowOut = new AnimatorSet();
        AnimatorSet secondArrowOut = new AnimatorSet();

        AnimatorSet firstArrowRepeat = new AnimatorSet();
        AnimatorSet secondArrowRepeat = new AnimatorSet();

        firstArrowIn.playTogether(firstAlphaIn, firstXIn, firstYIn);
        secondArrowIn.playTogether(secondAlphaIn, secondXIn, secondYIn);
        firstArrowOut.playTogether(firstAlphaOut, firstXOut, firstYOut);
        secondArrowOut.playTogether(secondAlphaOut, secondXOut, secondYOut);
        firstArrowRepeat.playTogether(firstAlphaIn, firstXIn, firstYIn);
        secondArrowRepeat.playTogether(secondAlphaIn, secondXIn, secondYIn);

        arrowAnimator = new AnimatorSet();


        // The second arrow leads here: second in, first in, second out, first out, then both in
        // sets again, 250 ms per step.
        arrowAnimator.playSequentially(secondArrowIn, firstArrowIn, secondArrowOut, firstArrowOut, secondArrowRepeat, firstArrowRepeat);
        arrowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // True only after the one-second reset has run; in the middle of a gesture nothing
                // happens. cancel() also ends up here.
                if(seekFinished) {
                    seekControl.setPlaying(false);
                    setTimerVisible(false, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        arrowAnimator.start();
    }

    public void cancelArrowAnimation() {
        if(!isAnimating()) {
            return;
        }

        if(arrowAnimator != null) {
            // onAnimationEnd runs during cancel(), before finishSeek below changes seekFinished.
            // Afterwards isAnimating is false, so the timer goes GONE at once.
            arrowAnimator.cancel();
        }
        // Puts both arrows back at full size and opacity, since cancelling can stop them
        // mid-animation.
        resetArrows();
        finishSeek(true);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The start position is captured on any touch of a new gesture and cleared again if
            // the touch is declined below.
            if (startPosition == -1) {
                startPosition = seekControl.getCurrentPosition();
            }

            switch (event.getAction()) {
                case (MotionEvent.ACTION_DOWN):
                    // Unlike the forward view, a controller that is not playing ends the whole
                    // seek. The offset is cleared, seekFinished is set, and the timer is hidden at
                    // once if no animation runs. Returning false keeps the rest of the gesture
                    // away from this view.
                    if(!seekControl.isPlaying()) {
                        finishSeek(true);
                        return false;
                    }

                    // Runs before the position-0 check, so the controller is still called for a
                    // tap at the very start that is then declined.
                    seekControl.seek(Constants.Seek.BACK);

                    // At position 0 there is nothing to rewind.
                    if(startPosition == 0) {
                        finishSeek(true);
                        return false;
                    }

                    seekFinished = false;
                    // Keeps this tap in the current gesture, on the same start position.
                    handler.removeCallbacks(resetRunnable);

                    // With start 12000, the first tap makes the offset 5000 (12000 > 0). A second
                    // tap within a second makes it 10000 (7000 > 0).
                    if(startPosition - seekOffset > 0) {
                        seekOffset += 5000L;
                    }

                    updateTimerText();
                    setTimerVisible(true, false);

                    startArrowAnimation();

                    // True so the following ACTION_UP reaches this view.
                    return true;
                case (MotionEvent.ACTION_UP):
                    // Each release seeks at once to the accumulated target.
                    seekToTarget();
                    handler.postDelayed(resetRunnable, 1000L);
                    return true;
            }

        } catch (Exception e) {
            // A controller not yet set by setSeekInfo also ends up here; the event then falls to
            // default handling.
            AppLogger.logException(e);
        }
        return super.onTouchEvent(event);
    }

    public void setSeekInfo(PlaybackController seekControl) {
        this.seekControl = seekControl;
    }
}
