package ai.pelvovik.common.notch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import java.util.List;

/** One maker's way of drawing into, and measuring, the screen's notch. */
public interface NotchSupport {
    interface RectsCallback {
        void onRectsReady(List<Rect> rects);
    }

    void addNotchSupportFlag(Activity activity);

    void fetchNotchRects(Activity activity, RectsCallback callback);

    boolean isNotchPresent(Context context);
}
