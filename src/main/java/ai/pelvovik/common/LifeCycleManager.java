/*
 * Gives the whole process one ILifeCycleManager, built as an AppStatusTracker and reached only
 * through getInstance(). Its interface covers the current activity, the last cached referrer,
 * whether the app is in the foreground, and two kinds of listener: per-activity lifecycle
 * callbacks and foreground/background switch listeners. Each add method has a matching remove, and
 * registerLifecycleCallback has a matching unregisterLifecycleCallback taking the same
 * Application, so whoever adds a listener or registers should also undo it.
 */
package ai.pelvovik.common;

import ai.pelvovik.sdk.code.AppStatusTracker;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Keep;

/**
 * app生命周期管理类
 */
@Keep
public class LifeCycleManager {
    /**
     * app生命周期管理能力接口，可以获取当前Activity，添加移除前后台切换监听器，判断当前app是前台还是后台
     */
    @Keep
    public interface ILifeCycleManager {
        /**
         * 获取当前Activity
         */
        Activity getActivity();

        /**
         * 获取app缓存的上一个referrer
         *
         * @return app 缓存的上一个 referrer
         */
        Uri getLastReferrer();

        /**
         * 添加 Activity 生命周期回调
         */
        void addOnActivityLifecycleCallback( OnActivityLifecycleCallbacks onActivityLifecycleCallbacks);

        /**
         * 移除 Activity 生命周期回调
         */
        void removeOnActivityLifecycleCallback( OnActivityLifecycleCallbacks onActivityLifecycleCallbacks);

        /**
         * 添加前后台切换监听器
         */
        void addOnAppStatusChangedListener( OnAppStatusChangedListener listener);

        /**
         * 移除前后台切换监听器
         */
        void removeOnAppStatusChangedListener( OnAppStatusChangedListener listener);

        /**
         * 判断当前app是前台还是后台
         * @return true是前台，false是后台
         */
        boolean isAppForeground();

        /**
         * 注册Activity生命周期监听
         */
        void registerLifecycleCallback( Application application);

        /**
         * 注销Activity生命周期监听
         */
        void unregisterLifecycleCallback( Application application);
    }

    /**
     * 前后台监听器
     */
    @Keep
    public interface OnAppStatusChangedListener {
        /**
         * app从后台切到前台事件
         */
        void onForeground( Activity activity, boolean startedFromLaunch);

        /**
         * app从前台切到后台事件
         */
        void onBackground( Activity activity, boolean finished);
    }

    /**
     * Carries six of the Application.ActivityLifecycleCallbacks events and has no
     * save-instance-state event, so implementers only see create, start, resume, pause, stop and
     * destroy.
     */
    @Keep
    public interface OnActivityLifecycleCallbacks {

        /**
         * 当前Activity创建后事件
         */
        void onActivityCreated( Activity activity,  Bundle data);

        /**
         * 当前Activity启动事件
         */
        void onActivityStarted( Activity activity);

        /**
         * activity展示在前台事件
         */
        void onActivityResumed( Activity activity);

        /**
         * 当前Activity暂停事件
         */
        void onActivityPaused( Activity activity);

        /**
         * 当前Activity停止事件
         */
        void onActivityStopped( Activity activity);

        /**
         * 当前Activity销毁前事件
         */
        void onActivityDestroyed( Activity activity);
    }

    // 单例模式
    public final static class LifeCycleHolder {
        /**
         * The JVM initializes this holder only on first access, so the tracker is created once,
         * lazily and under class-init locking, at the first getInstance() call.
         */
        public static final ILifeCycleManager instance = new AppStatusTracker();
    }

    /**
     * 单例
     */
    public static ILifeCycleManager getInstance() {
        return LifeCycleHolder.instance;
    }

    // 私有构造方法
    private LifeCycleManager() {
    }
}
