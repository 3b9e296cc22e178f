package ai.pelvovik.sdk.code;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Chrome client of a placement page: a page's file input opens the system chooser from the
 * activity that shows the page; the answer comes back through BaseWebActivityController.
 */
public class ActivityChromeClient extends WebChromeClient {
    public WeakReference<Activity> activityRef;
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return false;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            Intent intent = params.createIntent();
            activity.startActivityForResult(intent, 10000002);
            return true;
        } catch (Throwable e) {
            filePathCallback = null;
            return false;
        }
    }
}
