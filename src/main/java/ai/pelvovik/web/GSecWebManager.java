/*
 * Keeps one PlacementWebController per caller-chosen key in a process-wide singleton. load() and
 * destroyAll() post their work to the UI thread, where the WebViews are created and torn down.
 * getController() and notifyUserConsent() read the map on whatever thread calls them. A controller
 * created by load() stays cached until destroyAll() destroys every controller and empties the map.
 */
package ai.pelvovik.web;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.sdk.code.PlacementWebController;
import ai.pelvovik.sdk.code.StringBuilderUtils;
import ai.pelvovik.web.utils.WebUtils;

import androidx.annotation.Keep;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class GSecWebManager {
    //日志标识
    private static final String TAG = "GSecWebManager";
    private final static class GSecWebManagerHolder {
        private static final GSecWebManager INSTANCE = new GSecWebManager();
    }

    public static GSecWebManager getInstance() {
        return GSecWebManager.GSecWebManagerHolder.INSTANCE;
    }

    private GSecWebManager() {
        // A ConcurrentHashMap lets the posted UI-thread work and calls from other threads share
        // the map without external locking.
        this.mSecWebControllers = new ConcurrentHashMap<>();
    }

    //存储webview
    private final Map<String, PlacementWebController> mSecWebControllers;

    public void destroyAll() {
        ThreadManager.getInstance().runOnUiThread(()->{
            for (String key : mSecWebControllers.keySet()) {
                BaseWebController controller = mSecWebControllers.get(key);
                if (controller != null) {
                    controller.destroy();
                }
            }
            // Clearing after the loop drops the destroyed controllers, so a later load() for the
            // same key builds a fresh one.
            mSecWebControllers.clear();
        });
    }

    public PlacementWebController getController(String key) {
        return mSecWebControllers.get(key);
    }

    public void load(String key, String pid, String game_data) {
        ThreadManager.getInstance().runOnUiThread(()->{
            try {
                // An existing controller for the key is reused and the pid argument is then
                // ignored; load("a","p1",url1) followed by load("a","p2",url2) loads url2 into the
                // controller built with p1.
                PlacementWebController controller = mSecWebControllers.get(key);
                if (controller == null) {
                    controller = new PlacementWebController(ContextUtils.getApplication(), pid);
                    mSecWebControllers.put(key, controller);
                }
                // 加载数据
                controller.loadUrl(game_data);
            } catch (Throwable t) {
                // 记录异常日志
                DevLog.logW(StringBuilderUtils.newStringBuilder("GSecWebManager load create WebController error: ").append(t.getLocalizedMessage()).toString());
            }
        });

    }

    // notify user consent to every cached controller.
    public void notifyUserConsent(String action_name) {
        if (mSecWebControllers.isEmpty()) {
            return;
        }
        // Runs on the caller's thread; the map's iteration is weakly consistent, so controllers
        // added or removed meanwhile may or may not receive the event.
        for (PlacementWebController controller : mSecWebControllers.values()) {
            if (controller == null) {
                continue;
            }
            WebUtils.reportWvEvent(controller, action_name);
        }

    }
}
