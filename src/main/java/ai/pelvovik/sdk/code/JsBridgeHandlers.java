/*
 * Implements the native side of calls that web pages make through the JS bridge. Each handler
 * reads its arguments from the message JSON, mostly from its "param" entry, does the work, and
 * answers with WebUtils.invokeSuccess or invokeFailed under the given callbackId. Several handlers
 * do their work on the ExecutorManager pool and answer from that thread. The shake handlers share
 * state in the ShakeDetector singleton, whose controllers map ties each web controller to its
 * listener; closeWebView removes that entry.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.RomUtils;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.core.IAdvManager;
import ai.pelvovik.reward.ow.service.GService;
import ai.pelvovik.web.BaseWebController;
import ai.pelvovik.web.GSecWebManager;
import ai.pelvovik.web.utils.WebUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS bridge message handlers for capabilities exposed to the web layer.
 * Each handler reports its result back through the bridge using the callback id.
 */
public final class JsBridgeHandlers {

    /**
     * Answers with the app's foreground seconds over the past week, or 0 when no package is given
     * or the query fails. For example, 90500 ms of foreground time becomes 90.
     */
    public static void getAppUsage(BaseWebController controller, JSONObject json, String callbackId) {
        String pkgName = json.optString("param");
        Number result;
        if (TextUtils.isEmpty(pkgName)) {
            result = 0;
        } else {
            long usageSeconds = 0L;
            try {
                long now = System.currentTimeMillis();
                // Look back over the last 7 days
                long weekAgo = now - 604800000L;
                usageSeconds = UsageStatsHelper.queryForegroundTime(ContextUtils.getApplication(), weekAgo, now, pkgName).foregroundTime / 1000L;
            } catch (Throwable e) {
                DevLog.logE("j" + ", getAppUsage error: " + e.getMessage());
            }
            result = usageSeconds;
        }
        WebUtils.invokeSuccess(controller, callbackId, result);
    }

    /**
     * Starts GService only when the JSON has a non-empty "is" array, parses into an AdBid with
     * steps, and TrackedAppRepo accepts it for this controller's pid. It answers true whether or
     * not the service started. It answers failure only if that check or the start throws.
     */
    public static void startTaskService(JSONObject json, BaseWebController controller, String callbackId) {
        boolean hasTask = false;
        try {
            if (json != null) {
                JSONArray steps = json.optJSONArray("is");
                if (steps != null && steps.length() > 0) {
                    AdBid adBid = AdBid.fromJson(json);
                    hasTask = adBid != null && adBid.steps != null && !adBid.steps.isEmpty();
                }
            }
        } catch (Throwable t) {
            hasTask = false;
        }
        try {
            if (hasTask && TrackedAppRepo.matchesTask(controller.getPid(), json)) {
                GService.startServiceTask(ai.pelvovik.common.util.ContextUtils.getApplication());
            }
            WebUtils.invokeSuccess(controller, callbackId, Boolean.TRUE);
        } catch (Throwable e) {
            WebUtils.invokeFailed(controller, callbackId);
        }
    }

    /**
     * Answers with an object keyed by package name that holds each package's info, skipping empty
     * names. A missing param gives an empty object.
     */
    public static void getInstalledAppsInfo(BaseWebController controller, JSONObject json, String callbackId) {
        JSONArray param = json.optJSONArray("param");
        JSONObject ret = new JSONObject();
        if (param != null) {
            try {
                if (param.length() != 0) {
                    PackageManager pm = ContextUtils.getApplication().getPackageManager();
                    int n = param.length();
                    for (int i = 0; i < n; i++) {
                        String pkgName = param.optString(i);
                        if (!TextUtils.isEmpty(pkgName)) {
                            AppInfo appInfo = PackageInfoReader.getAppInfo(pm, pkgName);
                            ret.put(pkgName, appInfo.toJson());
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop, but the handler still answers success with the
                // entries added so far.
                ExceptionUtils.appendExceptionMessage(e, new StringBuilder().append("getInstalledAppsInfo failed: "));
            }
        }
        WebUtils.invokeSuccess(controller, callbackId, ret);
    }

    public static void openApp(BaseWebController controller, JSONObject json, String callbackId) {
        JSONObject params = json.optJSONObject("param");
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            String appId = params.optString("appId");
            url = "market://details?id=" + appId;
        }
        boolean ret = IAdvManager.openAppWithPkgName(ContextUtils.getApplication(), url);
        WebUtils.invokeSuccess(controller, callbackId, ret);
    }

    public static void shareContent(BaseWebController controller, JSONObject json, String callbackId) {
        // Sharing runs on the executor, so the page is answered from that thread after
        // shareFromParams returns or throws.
        ExecutorManager.getInstance().execute(() -> {
            try {
                ShareHelper.shareFromParams(json);
                WebUtils.invokeSuccess(controller, callbackId, "");
            } catch (Throwable e) {
                DevLog.logE("j" + " share error, error: " + e.getMessage());
                WebUtils.invokeFailed(controller, callbackId);
            }
        });
    }

    public static void loadWebView(BaseWebController controller, JSONObject json, String callbackId) {
        JSONObject param = json.optJSONObject("param");
        if (param == null) {
            WebUtils.invokeFailed(controller, callbackId);
            return;
        }
        String pid = param.optString("pid");
        String url = param.optString("url");
        // The new web view id is the prefix plus the current millisecond clock, for example
        // GS_12345, and it is sent back to the page as the result.
        String wvId = "GS_" + System.currentTimeMillis();
        DevLog.logW("j" + " loadWebView" + " " + "wvId:" + wvId + ", pid: " + pid);
        GSecWebManager.getInstance().load(wvId, pid, url);
        WebUtils.invokeSuccess(controller, callbackId, wvId);
    }

    public static void closeWebView(BaseWebController controller, JSONObject json, String callbackId) {
        // Only removes this controller's shake listener, then answers success at once.
        ShakeDetector.SingletonHolder.INSTANCE.removeController(controller);
        WebUtils.invokeSuccess(controller, callbackId, "");
    }

    /**
     * Adds, once per controller, a listener that reports wv.shake to that controller's page; a
     * controller that already has one just gets success. The sensor is registered only on the
     * first call while registered is false, so later calls' threshold and interval are ignored.
     * Values of 0 or below keep the detector's current settings.
     */
    public static void registerShakeListener(BaseWebController controller, JSONObject json, String callbackId) {
        ShakeDetector sd = ShakeDetector.SingletonHolder.INSTANCE;
        ShakeDetector.ShakeListener existing = controller == null ? null
                : (ShakeDetector.ShakeListener) sd.controllers.get(controller);
        if (existing != null) {
            WebUtils.invokeSuccess(controller, callbackId, "");
            return;
        }
        Context context = ContextUtils.getApplication();
        JSONObject param = json.optJSONObject("param");
        int shakeThreshold = 0;
        int intervalMs = 0;
        if (param != null) {
            shakeThreshold = param.optInt("sensor");
            intervalMs = param.optInt("interval");
        }
        ShakeDetector.ShakeListener listener = () -> WebUtils.reportWvEvent(controller, "wv.shake");
        if (controller != null) {
            sd.controllers.put(controller, listener);
        }
        // Register the sensor listener only once
        if (!sd.registered) {
            if (shakeThreshold > 0) {
                sd.shakeThreshold = shakeThreshold;
            }
            if (intervalMs > 0) {
                sd.minIntervalMs = intervalMs;
            }
            // The sensor manager and accelerometer are looked up once and reused by later
            // registrations.
            if (sd.accelerometer == null) {
                try {
                    sd.sensorManager = (SensorManager) context.getApplicationContext()
                            .getSystemService(Context.SENSOR_SERVICE);
                    sd.accelerometer = sd.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                } catch (Exception e) {
                    DevLog.logE(ShakeDetector.logTag + " register exception: " + e.getMessage());
                }
            }
            sd.sensorManager.registerListener(sd, sd.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sd.registered = true;
        }

        WebUtils.invokeSuccess(controller, callbackId, "");
    }

    /**
     * Answers with this app's label, package name and icon, the icon as a Base64 string without
     * line breaks, or null when there is no drawable. Any exception during the lookup leaves ret
     * null, so the page gets a failure.
     */
    public static void getAppInfo(BaseWebController controller, JSONObject json, String callbackId) {
        JSONObject ret = null;
        Context context = controller.getWebView().getContext();
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    String strName = applicationInfo.loadLabel(pm).toString();
                    Drawable drawable = applicationInfo.loadIcon(pm);
                    String icon = null;
                    if (drawable != null) {
                        icon = Base64.encodeToString(ImageLoader.drawableToBytes(drawable), Base64.NO_WRAP);
                    }
                    ret = new JSONObject();
                    ret.put("name", strName);
                    ret.put("icon", icon);
                    ret.put("bundle", context.getPackageName());
                }
            } catch (Exception e) {
            }
        }

        if (ret != null) {
            WebUtils.invokeSuccess(controller, callbackId, ret);
        } else {
            WebUtils.invokeFailed(controller, callbackId);
        }
    }

    /**
     * Passes only the param object to startTaskService on the executor, so the "is" array must sit
     * inside param. A missing param fails at once.
     */
    public static void startTaskServiceAsync(BaseWebController controller, JSONObject json, String callbackId) {
        JSONObject task = json.optJSONObject("param");
        if (task == null) {
            WebUtils.invokeFailed(controller, callbackId);
            return;
        }

        ExecutorManager.getInstance().execute(() -> startTaskService(task, controller, callbackId));
    }

    public static void loadFiles(BaseWebController controller, JSONObject json, String callbackId) {
        JSONObject param = json.optJSONObject("param");
        JSONArray files = param.optJSONArray("files");
        // FileLoader calls back with null on failure, which becomes invokeFailed. Any other result
        // is sent back unchanged.
        FileLoader.load(files, (fileObjs) -> {
            if (fileObjs == null) {
                WebUtils.invokeFailed(controller, callbackId);
            } else {
                WebUtils.invokeSuccess(controller, callbackId, fileObjs);
            }
        });
    }

    public static void getMainPlacementId(BaseWebController controller, JSONObject json, String callbackId) {
        WebUtils.invokeSuccess(controller, callbackId, IAdvManager.getMainOWPlacementId());
    }

    public static void showPreloadActivity(BaseWebController controller, JSONObject json, String callbackId) {
        JSONObject param = json.optJSONObject("param");
        if (param != null) {
            String pid = param.optString("pid");
            String wvId = param.optString("wvId");
            String js = param.optString("js");
            // The optional script runs in the calling page, only while the controller is
            // available, before the preload screen is shown. A missing param answers failure.
            if (!TextUtils.isEmpty(js) && controller != null && controller.available()) {
                WebUtils.evaluateJavascript(controller, js);
            }
            IAdvManager.showPreloadActivity(pid, wvId);
            WebUtils.invokeSuccess(controller, callbackId, "");
        } else {
            WebUtils.invokeFailed(controller, callbackId);
        }
    }

    /**
     * On Huawei and Oppo, opens a vendor permission screen by explicit component; on Xiaomi, uses
     * the Xiaomi helper; otherwise, opens the app details page. If launching throws, it falls back
     * to app details, and success with null is sent after the attempt.
     */
    public static void openPermissionSettings(BaseWebController controller, JSONObject json, String callbackId) {
        Context context = controller.getWebView().getContext();
        try {
            if (RomUtils.isHuawei()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("packageName", context.getPackageName());
                ComponentName comp = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
            } else if (RomUtils.isOppo()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("packageName", context.getPackageName());
                ComponentName comp = new ComponentName("com.color.safecenter",
                        "com.color.safecenter.permission.PermissionManagerActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
            } else if (RomUtils.isXiaomi()) {
                XiaomiPermission.openSettings(context);
            } else {
                IAdvManager.openAppDetail(context);
            }
        } catch (Exception e) {
            IAdvManager.openAppDetail(context);
        }
        WebUtils.invokeSuccess(controller, callbackId, null);
    }
}
