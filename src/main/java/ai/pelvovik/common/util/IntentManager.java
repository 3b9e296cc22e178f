/*
 * Gives callers one shared IIntentManager, an IntentManagerImpl built the first time IntentHolder
 * is touched, through getInstance(); the interface covers building intents and opening browser,
 * Play store, URI and web-view screens, so callers depend only on the interface.
 */
package ai.pelvovik.common.util;

import ai.pelvovik.sdk.code.IntentManagerImpl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

@Keep
public class IntentManager {
    @Keep
    public interface IIntentManager {
        Intent buildIntent(Class<?> cls);

        Intent getAppOpenIntentByPackageName(Context context, String pkg);

        void openBrowser(String url);

        void openGooglePlay(Uri uri);

        void openIntent(Intent intent);

        void openIntentByUri(Uri uri);

        void openWebView(Class<?> cls, String url);
    }

    public final static class IntentHolder {
        public static final IIntentManager instance = new IntentManagerImpl();
    }

    public static IIntentManager getInstance() {
        return IntentHolder.instance;
    }

    private IntentManager() {
    }
}
