package app.media;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.cards.callbacks.RefreshCallback;

/**
 * The countdown shown before recording: the text counts the seconds down over the dimming layer,
 * one per second. At the end both are hidden, the recording timer starts and the callback runs.
 */
public class CountdownAnimator {
    private final TextView countDownTv;
    private final int seconds;
    private final View opacityLayer;
    private final CountDownTimer recordTimer;
    private final RefreshCallback onDone;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                countDownTv.setText(String.valueOf(remaining));
                remaining--;
                handler.postDelayed(this, 1000);
            } else {
                hide();
                recordTimer.start();
                onDone.onRefresh();
            }
        }
    };

    public CountdownAnimator(TextView countDownTv, int seconds, View opacityLayer, CountDownTimer recordTimer, RefreshCallback onDone) {
        this.countDownTv = countDownTv;
        this.seconds = seconds;
        this.opacityLayer = opacityLayer;
        this.recordTimer = recordTimer;
        this.onDone = onDone;
    }

    public void start() {
        handler.removeCallbacks(tick);
        remaining = seconds;
        countDownTv.setVisibility(View.VISIBLE);
        opacityLayer.setVisibility(View.VISIBLE);
        tick.run();
    }

    /**
     * Stops a countdown in progress; the recording timer is left to its owner.
     */
    public void reset() {
        handler.removeCallbacks(tick);
        hide();
    }

    private void hide() {
        countDownTv.setVisibility(View.GONE);
        opacityLayer.setVisibility(View.GONE);
    }
}
