/*
 * Reads the screen size and a density figure from the application. It rounds the density to one
 * decimal and clamps it to the range 1.6 to 2.0. It then uses that scale to pick density-specific
 * resources and to size grid items.
 */
package app.media;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;

public class ScreenMetrics {
    private int width, height;

    private final float density;

    protected float scale;

    public ScreenMetrics(Context context) {
        int[] size = MainApplication.getScreenSize(context);
        width = size[0];
        height = size[1];
        density = MainApplication.getScreenAspectRatio(context);

        // Density 2.75 rounds to 2.8 and is clamped to 2.0, while 1.5 stays 1.5 and is raised to
        // 1.6. The scale is therefore always one of 1.6, 1.7, 1.8, 1.9 or 2.0.
        scale = Math.round(density * 10) / 10.0f;
        scale = Math.max(scale,1.6f);
        scale = Math.min(scale,2.0f);
    }

    /**
     * Appends the scale as printed by String.valueOf, so item_size becomes item_size_1.8. When
     * that lookup returns 0, the original id is used instead.
     */
    private int resolveDensityResource(int id) {
        String name = MainApplication.getInstance().getResources().getResourceName(id);

        name += "_" + String.valueOf(scale);

        int resolvedId = AppUtils.getResourceIdentifier(MainApplication.getInstance().getApplicationContext(), name);

        if(resolvedId != 0) {
            return resolvedId;
        }

        return id;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    protected int getDimensionPx(int id) {
        return AppUtils.getDimensionPixels(resolveDensityResource(id));
    }

    protected int computeGridSize(int count, boolean forImageOnly) {
        int x = Math.min(width * 2, height);
        int y = AppUtils.getScaledValue(AppUtils.getDimensionPixels(resolveDensityResource(count)));

        // count is used as a resource id. Each divisor is 360 times the scale, from 576 = 360 ×
        // 1.6 up to 720 = 360 × 2.0, so the result is ceil(x × y / (360 × scale)). For example, x
        // = 1920, y = 100 and scale 2.0 give ceil(266.7) = 267.
        if(scale == 1.6f) {
            return (int) Math.ceil((double) (x * y) / 576);
        } else if(scale == 1.7f) {
            return (int) Math.ceil((double) (x * y) / 612);
        } else if(scale == 1.8f) {
            return (int) Math.ceil((double) (x * y) / 648);
        } else if(scale == 1.9f) {
            return (int) Math.ceil((double) (x * y) / 684);
        } else {
            return (int) Math.ceil((double) (x * y) / 720);
        }
    }

    public float getScale() {
        return scale;
    }
}
