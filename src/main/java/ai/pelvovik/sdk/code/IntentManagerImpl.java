/*
 * Builds and starts Android intents for the SDK: app launch, browser, Play Store, deep-link URIs
 * and an in-app web view. Launches go through openIntent, which starts from the current
 * LifeCycleManager activity when there is one and from the application context otherwise. Every
 * intent this class passes to openIntent therefore carries FLAG_ACTIVITY_NEW_TASK. The open
 * methods catch and log exceptions, except openIntent and openWebView, whose start errors reach
 * the caller.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.LifeCycleManager;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.IntentManager;
import ai.pelvovik.common.util.RomUtils;
import ai.pelvovik.common.util.log.DevLog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class IntentManagerImpl implements IntentManager.IIntentManager {
    /**
     * Turns an encoded "%23Intent&" marker into the "#Intent;" form, then parses the string with
     * flag 1, which is Intent.URI_INTENT_SCHEME. Any parse error returns null.
     */
    public static Intent parseGpIntent(String url) {
        try {
            int index = url.indexOf("%23Intent&");
            if (index != -1) {
                // Everything after the marker has each '&' replaced by ';', so
                // "x?id=a%23Intent&p=b&end" becomes "x?id=a#Intent;p=b;end".
                url = url.substring(0, index) + "#" + url.substring(index + 3).replace('&', ';');
            }
            return Intent.parseUri(url, 1);
        } catch (Exception e) {
            DevLog.logE(StringConcat.concat("c", " parseGPIntent error: ").append(e.getMessage()).toString());
            return null;
        }
    }

    @Override
    public Intent buildIntent(Class<?> cls) {
        Intent intent;
        // The current activity is used as context when one exists, and the new-task flag is still
        // set so the intent can also be started from the application context.
        if (ContextUtils.getActivity() != null) {
            intent = new Intent(ContextUtils.getActivity(), cls);
        } else {
            intent = new Intent(ContextUtils.getApplication(), cls);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Intent getAppOpenIntentByPackageName(Context context, String pkg) {
        Intent launchIntent;
        try {
            PackageManager pm = context.getPackageManager();
            // From API 30 on, the launch-intent lookup is skipped and the launcher query below is
            // always used.
            launchIntent = (Build.VERSION.SDK_INT < 30) ? pm.getLaunchIntentForPackage(pkg) : null;
            if (launchIntent == null) {
                // 尝试查找入口Activity
                Intent probe = new Intent(Intent.ACTION_MAIN, null);
                probe.addCategory(Intent.CATEGORY_LAUNCHER);
                probe.setPackage(pkg);
                List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(probe, 0);
                // Only the first matching launcher activity is used. An empty result throws
                // NoSuchElementException, which the catch turns into a null return.
                ResolveInfo info = infos.iterator().next();
                if (info != null) {
                    launchIntent = new Intent(Intent.ACTION_MAIN);
                    String activityName = info.activityInfo.name;
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setComponent(new ComponentName(pkg, activityName));
                }
            } else {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return launchIntent;

        } catch (Exception e) {
            ExceptionUtils.appendExceptionMessage(e, new StringBuilder().append("c").append(" getAppOpenIntentByPackageName ").append(pkg).append(", error: "));
            return null;
        }
    }

    @Override
    public void openBrowser(String url) {
        try {
            Intent intent = null;
            // Strings starting with "intent" are parsed as intent URIs. A parse failure goes to
            // the catch and nothing opens, with no plain-URL fallback.
            if (url.startsWith("intent")) {
                intent = Intent.parseUri(url, 1);
            }

            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Component and selector are cleared so the parsed intent can resolve only by
                // action, category and data.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // On Huawei ROMs the browsable category is not added to the plain view intent.
                if (!RomUtils.isHuawei()) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                }
                // setFlags replaces any existing flags with only the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            openIntent(intent);
        } catch (Exception e) {
            DevLog.logW(new StringBuilder().append("c").append(" openBrowser error: ").toString(), e);
        }

    }

    @Override
    public void openGooglePlay(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pins the view intent to the Play Store package, so a device without that app fails
            // the start, and the failure is logged.
            intent.setPackage("com.android.vending");
            intent.setData(uri);
            openIntent(intent);
        } catch (Exception e) {
            ExceptionUtils.appendExceptionMessage(e, new StringBuilder().append("c").append(" openGooglePlay ").append(uri).append(", error: "));
        }
    }

    @Override
    public void openIntent(Intent intent) {
        if (LifeCycleManager.getInstance().getActivity() != null) {
            // There is no catch here, so an ActivityNotFoundException or other start error goes to
            // the caller.
            LifeCycleManager.getInstance().getActivity().startActivity(intent);
        } else {
            ContextUtils.getApplication().startActivity(intent);
        }
    }

    @Override
    public void openIntentByUri(Uri uri) {
        try {
            String uriString = uri.toString();
            Intent intent;
            if (uriString.startsWith("android-app://")) {
                intent = Intent.parseUri(uriString, 2);
            } else {
                intent = parseGpIntent(uriString);
            }

            if (intent == null) {
                return;
            }

            // 清空组件信息，增加 FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String scheme = uri.getScheme();

            // scheme可能为null，需要判空；配置google play包名
            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("market")) {
                intent.setPackage("com.android.vending");
            }
            openIntent(intent);
        } catch (Exception e) {
            ExceptionUtils.appendExceptionMessage(e, StringConcat.concat("c", " openIntentByUri error: "));
        }
    }

    @Override
    public void openWebView(Class<?> cls, String url) {
        Intent intent;
        if (ContextUtils.getActivity() != null) {
            intent = new Intent(ContextUtils.getActivity(), cls);
        } else {
            intent = new Intent(ContextUtils.getApplication(), cls);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page address travels in the "Url" extra for the target class to read.
        intent.putExtra("Url", url);
        if (ContextUtils.getActivity() != null) {
            ContextUtils.getActivity().startActivity(intent);
        } else {
            ContextUtils.getApplication().startActivity(intent);
        }
    }

}
