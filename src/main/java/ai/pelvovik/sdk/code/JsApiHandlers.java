/*
 * Bridge handlers that page JavaScript invokes. All but sendHttpRequest share the (controller,
 * params, callbackId) shape; requestAsync runs sendHttpRequest on a background thread. A handler
 * mostly reads its input from the "param" entry of params and acts on controller state, Android
 * system services, SharedPreferences or the network. It then reports the outcome through
 * WebUtils.invokeSuccess or invokeFailed with the same callback id. Many handlers cast the
 * controller to PlacementWebController, so they rely on being called with that type. They share
 * state through controller fields such as mStatus, token, mPid, urlParams and adSize, and through
 * the global config holder.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.ConvertUtils;
import ai.pelvovik.common.util.DeviceUtils;
import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.Gzip;
import ai.pelvovik.common.util.PermissionManager;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.SPManager;
import ai.pelvovik.common.util.ScreenUtils;
import ai.pelvovik.common.util.http.HttpResponse;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.common.util.log.LogSettings;
import ai.pelvovik.component.GWebActivity;
import ai.pelvovik.web.BaseWebController;
import ai.pelvovik.web.JsMethods;
import ai.pelvovik.web.utils.WebUtils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 中 JS 调用的各个 handler。每个方法签名一致 (controller, json, callbackId)。
 */
public final class JsApiHandlers {

    /** 获取 JS 侧要透传的 placement 配置，并附带 adsize。 */
    public static void getPlacement(BaseWebController controller, JSONObject params, String callbackId) {
        // The cast throws ClassCastException if a controller of another type reaches this handler.
        PlacementWebController pc = (PlacementWebController) controller;
        String pid = pc.getPid();
        String adSize = pc.adSize;

        JSONObject placementObj = null;
        try {
            AdPlacementInfo info;
            if (TextUtils.isEmpty(pid)) {
                info = null;
            } else {
                SdkConfig config = ActivityHost.ConfigHolder.instance.config;
                Map<String, AdPlacementInfo> placements;
                // When no config or no headers map is loaded, the lookup falls back to an empty
                // map, so a missing config ends as a failed callback instead of an exception.
                if (config == null || (placements = config.headers) == null) {
                    placements = Collections.emptyMap();
                }
                info = placements.get(pid);
            }
            if (info != null) {
                // The stored placementJson string is parsed again on every call, so adding adsize
                // changes only this copy and never the string kept in AdPlacementInfo. A malformed
                // string lands in the catch and leaves placementObj null.
                JSONObject obj = new JSONObject(info.placementJson);
                if (!TextUtils.isEmpty(adSize)) {
                    obj.put("adsize", adSize);
                }
                placementObj = obj;
            }
        } catch (JSONException e) {
            DevLog.logW("ʾ" + "getPlacementJsString JSONException: ", e);
        }

        // Null here covers an empty pid, an unknown pid and a parse failure alike; JS sees the
        // same failure for all three.
        if (placementObj == null) {
            WebUtils.invokeFailed(controller, callbackId);
            return;
        }
        WebUtils.invokeSuccess(controller, callbackId, placementObj);
    }

    /** 重置内部状态，并清除 JsLoaded 标记。 */
    public static void resetStatus(BaseWebController controller, JSONObject params, String callbackId) {
        PlacementWebController pc = (PlacementWebController) controller;
        // Only a status of 1 makes isReady answer true, so after this reset isReady reports false
        // until other code sets the status back to 1.
        pc.mStatus = 3;
        pc.setJsLoaded(false);
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 返回当前状态是否为 1。 */
    public static void isReady(BaseWebController controller, JSONObject params, String callbackId) {
        PlacementWebController pc = (PlacementWebController) controller;
        // The answer is a plain boolean computed from mStatus at call time; nothing here waits for
        // the status to change.
        WebUtils.invokeSuccess(controller, callbackId, pc.mStatus == 1);
    }

    /** 返回 controller 持有的 token，为空则失败。 */
    public static void getToken(BaseWebController controller, JSONObject params, String callbackId) {
        String token = ((PlacementWebController) controller).token;
        if (TextUtils.isEmpty(token)) {
            WebUtils.invokeFailed(controller, callbackId);
        } else {
            WebUtils.invokeSuccess(controller, callbackId, token);
        }
    }

    /** 打开 GWebActivity。 */
    public static void openWebActivity(BaseWebController controller, JSONObject params, String callbackId) {
        PlacementWebController pc = (PlacementWebController) controller;
        // The click listener fires only when useAltUrl is set and a listener is attached; the
        // activity below opens in every case.
        if (pc.useAltUrl && pc.placementListener != null) {
            pc.placementListener.onClicked();
        }
        String pid = pc.mPid;
        CampaignRegistry.Campaign2 campaign = pc.urlParams;
        String adSize = pc.adSize;

        Application application = ContextUtils.getApplication();
        Intent intent = new Intent(application, GWebActivity.class);
        // The activity is started from the application context, which has no task of its own, so
        // Android requires FLAG_ACTIVITY_NEW_TASK here or startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The placement id is always put in the intent, even when null. The campaign and ad size
        // extras are added only when they are present.
        intent.putExtra("PlacementId", pid);
        if (campaign != null) {
            intent.putExtra("campaign", campaign);
        }
        if (!TextUtils.isEmpty(adSize)) {
            intent.putExtra("adSizeFormat", adSize);
        }
        application.startActivity(intent);
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 按 controller 当前的 pid/campaign/adSize 上报事件 (param 非空时)。 */
    public static void reportEvent(BaseWebController controller, JSONObject params, String callbackId) {
        // optString returns an empty string for a missing key, so without a param nothing is
        // launched, yet the listener still fires and the callback still succeeds.
        String param = params.optString("param");
        PlacementWebController pc = (PlacementWebController) controller;
        if (!TextUtils.isEmpty(param)) {
            IntentLauncher.launchGSecActivity(0, pc.mPid, param, pc.urlParams, pc.adSize);
        }
        if (pc.useAltUrl && pc.placementListener != null) {
            pc.placementListener.onClicked();
        }
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 请求权限；PACKAGE_USAGE_STATS 需要跳转到系统设置页。 */
    public static void requestPermission(BaseWebController controller, JSONObject params, String callbackId) {
        // The permission name comes in as a string; an empty or missing name fails at once, before
        // any host lookup.
        String permission = params.optString("param");
        if (TextUtils.isEmpty(permission)) {
            WebUtils.invokeFailed(controller, callbackId);
            return;
        }
        // When no activity host is attached, nothing is requested, but the callback still reports
        // success.
        PermissionRequest2 requester = ((PlacementWebController) controller).activityHost;
        if (requester != null) {
            BaseWebActivityController requesterImpl = (BaseWebActivityController) requester;
            // Usage access cannot be granted through the runtime permission dialog, so the user is
            // sent to a settings screen instead.
            if (TextUtils.equals(permission, "android.permission.PACKAGE_USAGE_STATS")) {
                Context context = requesterImpl.activity;
                try {
                    Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                    // From API 29 on, the intent carries this app's package URI so that settings
                    // can open on this app's own entry.
                    if (Build.VERSION.SDK_INT >= 29) {
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    }
                    intent.setFlags(805339136);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // 依次降级到其它设置页
                    try {
                        // The fallbacks are tried in order; if the last one also throws, the
                        // exception is swallowed and the handler still reports success.
                        context.startActivity(new Intent()
                                .setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.SubSettings")).setFlags(805339136));
                    } catch (Exception e1) {
                        try {
                            context.startActivity(new Intent()
                                    .setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$SecuritySettingsActivity")).setFlags(805339136));
                        } catch (Exception e2) {}
                    }
                }
            } else {
                // Every other permission goes through PermissionManager with the host's activity
                // and a fixed request code; the grant result is not awaited before the callback.
                PermissionManager.getInstance().grantPermission(requesterImpl.activity, permission, 10000001);
            }
        }
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 优先用 Google Play 打开链接，失败则用默认方式打开；返回是否走了 Google Play。 */
    public static void openStore(BaseWebController controller, JSONObject params, String callbackId) {
        JSONObject param = params.optJSONObject("param");
        String url = param.optString("url");
        if (TextUtils.isEmpty(url)) {
            url = "market://details?id=" + param.optString("appId");
        }
        Application application = ContextUtils.getApplication();
        boolean openedInPlay;
        // openUrlIntent is first tried with the Play Store package. A false result triggers a
        // second try with no package. The callback value is true only when the first try succeeds,
        // whatever the second try returns.
        if (IntentLauncher.openUrlIntent(application, url, "com.android.vending")) {
            openedInPlay = true;
        } else {
            IntentLauncher.openUrlIntent(application, url, null);
            openedInPlay = false;
        }
        WebUtils.invokeSuccess(controller, callbackId, openedInPlay);
    }

    /** 把 param 连同当前 pid 转发出去。 */
    public static void sendEvent(BaseWebController controller, JSONObject params, String callbackId) {
        String param = params.optString("param");
        // The page's param string is forwarded with the controller's pid; the callback succeeds
        // right after dispatch returns.
        JsEventDispatcher.dispatch(((PlacementWebController) controller).mPid, param);
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 取消当前震动。 */
    public static void cancelVibrate(BaseWebController controller, JSONObject params, String callbackId) {
        DeviceUtils.cancelVibrate(ContextUtils.getApplication());
        WebUtils.invokeSuccess(controller, callbackId, "");
    }

    /**
     * 发起 HTTP GET/POST，并把解压过的 body + 响应头回传。
     * <p>
     * {@code param: { url, method, header, body, redirect, gzip }}。
     */
    public static void sendHttpRequest(JSONObject param, String url, String method,
                                       BaseWebController controller, String callbackId) {
        // optString turns a missing header or body into an empty string, and optBoolean turns a
        // missing gzip or redirect flag into false.
        String header = param.optString("header");
        String body = param.optString("body");
        boolean gzip = param.optBoolean("gzip");
        boolean redirect = param.optBoolean("redirect");

        HttpResponse response = null;
        try {
            Map<String, String> headerMap = ConvertUtils.convertHeader(header);
            // The method is compared without regard to case; any method other than GET or POST
            // leaves response null and ends in failure.
            if ("GET".equalsIgnoreCase(method)) {
                response = RequestManager.getInstance().get(url, headerMap, redirect);
            } else if ("POST".equalsIgnoreCase(method)) {
                // Gzip applies only to a POST body, and the redirect flag only to a GET.
                byte[] bodyBytes = body.getBytes(BaseConstants.UTF_8);
                if (gzip) {
                    bodyBytes = Gzip.inGZip(bodyBytes);
                }
                response = RequestManager.getInstance().post(url, headerMap, bodyBytes);
            }
        } catch (Exception e) {
            // Any exception while converting headers, compressing or sending is folded into the
            // null response, so JS receives a plain failure.
            response = null;
        }

        if (response == null) {
            WebUtils.invokeFailed(controller, callbackId);
            return;
        }

        JSONObject result = new JSONObject();
        try {
            result.put("code", response.getCode());
            // The body source is chosen in order: the raw response bytes, then the message text,
            // then nothing. The "response" key is left out when both are empty.
            byte[] responseBytes = new byte[0];
            if (response.getResponse() != null) {
                responseBytes = response.getResponse();
            } else if (!TextUtils.isEmpty(response.getMsg())) {
                responseBytes = response.getMsg().getBytes(BaseConstants.UTF_8);
            }
            if (responseBytes != null && responseBytes.length > 0) {
                // Bytes are decompressed only when they carry the gzip signature, so plain bodies
                // pass through as they are.
                if (Gzip.isGzip(responseBytes)) {
                    responseBytes = Gzip.unGZip(responseBytes);
                }
                result.put("response", new String(responseBytes, BaseConstants.UTF_8));
            }
            // If anything in this block throws, the fields added so far stay, and a partial result
            // still goes back as success; for example, "code" may be present without "header".
            result.put("header", ConvertUtils.convertMap2JSonObject(response.getHeaders()));
        } catch (Exception e) {
            // ignore: 异常时返回部分字段即可
        }
        WebUtils.invokeSuccess(controller, callbackId, result);
    }

    /** 从 SharedPreferences 读一组 key。 */
    public static void getStoredValues(BaseWebController controller, JSONObject params, String callbackId) {
        // A missing or empty key array fails. Otherwise each key maps to its stored string, and a
        // key whose put throws is simply skipped.
        JSONArray keys = params.optJSONArray("param");
        if (keys != null && keys.length() != 0) {
            JSONObject result = new JSONObject();
            for (int i = 0; i < keys.length(); i++) {
                try {
                    String key = keys.optString(i);
                    // The context comes from the WebView, so the preferences read here are the
                    // same ones that storeValues writes.
                    result.put(key, SPManager.getInstance().getString(controller.getWebView().getContext(), key));
                } catch (JSONException e) {}
            }
            WebUtils.invokeSuccess(controller, callbackId, result);
            return;
        }
        WebUtils.invokeFailed(controller, callbackId);
    }

    /** 按 {@code dur} 时长序列与 {@code repeat} 触发震动。 */
    public static void vibrate(BaseWebController controller, JSONObject params, String callbackId) {
        JSONObject param = params.optJSONObject("param");
        JSONArray durations = param.optJSONArray("dur");
        if (durations != null) {
            // Each entry becomes one pattern slot; for example, dur [0,200,100] gives {0,200,100}.
            // optLong turns non-numeric entries into 0.
            long[] pattern = new long[durations.length()];
            for (int i = 0; i < durations.length(); i++) {
                pattern[i] = durations.optLong(i);
            }
            // A missing repeat defaults to 0 and is passed through to DeviceUtils unchanged.
            int repeat = param.optInt("repeat");
            DeviceUtils.vibrate(ContextUtils.getApplication(), pattern, repeat);
            WebUtils.invokeSuccess(controller, callbackId, "");
        } else {
            WebUtils.invokeFailed(controller, callbackId);
        }
    }

    /** 返回当前是否 dev-debug 模式。 */
    public static void isDevDebugEnabled(BaseWebController controller, JSONObject params, String callbackId) {
        // The value is read from LogSettings on each call rather than cached.
        WebUtils.invokeSuccess(controller, callbackId, LogSettings.isDevDebugEnabled());
    }

    /** 返回系统状态栏高度（dp）。 */
    public static void getStatusBarHeight(BaseWebController controller, JSONObject params, String callbackId) {
        Application application = ContextUtils.getApplication();
        // The status bar height is read in pixels and converted to dp with the application's
        // display density before being returned.
        WebUtils.invokeSuccess(controller, callbackId,
                ScreenUtils.px2dip(application, ScreenUtils.getStatusBarHeight(application)));
    }

    /** 把 params.param 里的 key-value 字符串写入 SharedPreferences。 */
    public static void storeValues(BaseWebController controller, JSONObject params, String callbackId) {
        JSONObject param = params.optJSONObject("param");
        if (param == null) {
            WebUtils.invokeFailed(controller, callbackId);
            return;
        }
        // Every value is stored as a string, because optString turns numbers and booleans into
        // text; stored keys absent from param are left untouched.
        Iterator<String> iterator = param.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = param.optString(key);
            SPManager.getInstance().putString(controller.getWebView().getContext(), key, value);
        }
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 把 params.param 回写到当前 pid 的 placement 配置上。 */
    public static void updatePlacement(BaseWebController controller, JSONObject params, String callbackId) {
        JSONObject param = params.optJSONObject("param");
        // The pid comes from the base controller type, so this handler needs no cast.
        String pid = controller.getPid();
        Set<String> keys = PlacementOverrides.keys;
        if (param != null) {
            // Overrides are applied only when param is a JSON object; a missing object still
            // answers success.
            PlacementOverrides.apply(pid, param);
        }
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 由 JS 主动关闭整张页面。 */
    public static void closeWindow(BaseWebController controller, JSONObject params, String callbackId) {
        PlacementWebController pc = (PlacementWebController) controller;
        // The controller is closed before the callback is sent, so the success reply goes to a
        // controller that has already been closed.
        pc.close();
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 在后台线程发起 HTTP 请求；params.param.{url,method} 必填。 */
    public static void requestAsync(BaseWebController controller, JSONObject params, String callbackId) {
        JSONObject param = params.optJSONObject("param");
        // Both url and method must be non-empty for the request to be queued; either one missing
        // fails at once.
        String url = param.optString("url");
        String method = param.optString("method");
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(method)) {
            // The request runs on the ExecutorManager pool, so this method returns before any
            // reply, and sendHttpRequest sends the callback from the worker thread.
            ExecutorManager.getInstance().execute(() -> sendHttpRequest(param, url, method, controller, callbackId));
            return;
        }
        WebUtils.invokeFailed(controller, callbackId);
    }

    /** 返回设备信息。 */
    public static void getDeviceInfo(BaseWebController controller, JSONObject params, String callbackId) {
        try {
            // Any exception while collecting the base request fields turns into a failed callback.
            WebUtils.invokeSuccess(controller, callbackId, DeviceInfoProvider.getBaseRequestFields());
        } catch (Exception e) {
            WebUtils.invokeFailed(controller, callbackId);
        }
    }

    /** 过滤出 param 中尚未授权的权限列表返回。 */
    public static void checkPermissions(BaseWebController controller, JSONObject params, String callbackId) {
        JSONArray permissions = params.optJSONArray("param");
        Context context = controller.getWebView().getContext();
        JSONArray missing = new JSONArray();
        try {
            // The loop runs inside one try block, so any exception, including one from a missing
            // array, ends the loop. The array collected so far is returned as success; with no
            // array the result is empty.
            int length = permissions.length();
            for (int i = 0; i < length; i++) {
                String permission = permissions.optString(i);
                // Usage access is checked through its own method, because it is granted through
                // settings and not as a runtime permission.
                if (TextUtils.equals(permission, "android.permission.PACKAGE_USAGE_STATS")
                        ? !PermissionManager.getInstance().hasUsagePermission(context)
                        : !PermissionManager.getInstance().hasPermission(context, permission)) {
                    missing.put(permission);
                }
            }
        } catch (Exception e) {}
        WebUtils.invokeSuccess(controller, callbackId, missing);
    }

    /** 修改关闭按钮可见性。 */
    public static void setCloseVisible(BaseWebController controller, JSONObject params, String callbackId) {
        // optBoolean makes a missing or unparseable param false, which hides the close button.
        boolean visible = params.optBoolean("param");
        ((PlacementWebController) controller).setCloseVisible(visible);
        WebUtils.invokeSuccess(controller, callbackId, null);
    }

    /** 判断 Java 侧是否注册了名为 param 的 JS 方法。 */
    public static void hasJsMethod(BaseWebController controller, JSONObject params, String callbackId) {
        String method = params.optString("param");
        if (TextUtils.isEmpty(method)) {
            WebUtils.invokeFailed(controller, callbackId);
            return;
        }
        // Success carries an empty string when a handler is registered under that name; an unknown
        // name fails the same way an empty one does.
        if (JsMethods.getJsMethodHandler(method) != null) {
            WebUtils.invokeSuccess(controller, callbackId, "");
            return;
        }
        WebUtils.invokeFailed(controller, callbackId);
    }
}
