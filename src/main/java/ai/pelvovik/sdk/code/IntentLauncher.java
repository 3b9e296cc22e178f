/*
 * Starts activities from outside an Activity. launchGSecActivity opens the in-app web page screen,
 * passing the URL, placement and optional campaign data as extras. openUrlIntent sends a URL to an
 * external viewer, optionally pinned to one package.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.component.GSecActivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds and launches intents for in-app web pages and external URLs.
 */
public class IntentLauncher {

    public static void launchGSecActivity(int from, String placementId, String url, CampaignRegistry.Campaign2 sessionCmpn, String adSizeFormat) {
        Context application = ContextUtils.getApplication();
        Intent intent = new Intent(application, GSecActivity.class);
        // The application context is not an Activity, so startActivity needs the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newWv", true);
        intent.putExtra("Url", url);
        intent.putExtra("from", from);
        intent.putExtra("PlacementId", placementId);
        if (sessionCmpn != null)
            intent.putExtra("campaign", sessionCmpn);
        if (!TextUtils.isEmpty(adSizeFormat))
            intent.putExtra("adSizeFormat", adSizeFormat);
        application.startActivity(intent);
    }

    public static boolean openUrlIntent(Context context, String url, String defaultBrowser){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(!TextUtils.isEmpty(defaultBrowser)) {
            intent.setPackage(defaultBrowser);
        }
        // Returns false without starting anything when no installed activity accepts the intent,
        // for example when defaultBrowser names a package that cannot view this URL.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }


}
