/*
 * Animation curve that rises linearly up to 0.6, follows a parabola up to 1, and returns 0 beyond
 * that.
 */
package app.support;

import android.view.animation.Interpolator;

public class QuadraticInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // For example, 0.6 gives 0.1 + 0.9 = 1.0.
        if (input <= 0.6) {
            return 0.1f + 1.5f * input;
        }
        if (input <= 1.0f) {
            // For example, 0.8 gives 0.9 and 1.0 gives 0.9 + 2.5 × 0.04 = 1.0.
            return 0.9f + quadraticScale(input - 0.8f, 2.5f);
        }
        return 0.0f;
    }

    private float quadraticScale(float value, float scale) {
        return scale * (value * value);
    }


}
