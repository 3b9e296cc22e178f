package inbox;

import android.content.Context;
import android.os.Bundle;

import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.taptap.postal.analytics.AnalyticsClient;

import listeners.ActionListener;

/**
 * What the inbox module asks of the app (PostalSdk.build takes it): its events go to the app's
 * analytics, a tapped user opens that user's profile, and a block goes out as the profile screen
 * sends one.
 */
public class InboxAppActions implements AnalyticsClient {

    @Override
    public void trackEvent(String name, Bundle attributes, boolean batchLock) {
        AnalyticsLogger.logRawEvent(name, attributes, batchLock);
    }

    @Override
    public void openUserProfile(Context context, String userId, String userName) {
        AppUtils.openUserProfile(context, userId, userName, "inbox");
    }

    @Override
    public void blockUser(String userId, boolean block, ActionListener callback) {
        AppUtils.submitFeedback(userId, block, callback::done, "inbox");
    }
}
