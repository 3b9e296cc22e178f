/*
 * Reaches vendor classes by reflection. One method sets a vendor window flag and reapplies the
 * layout, one reads the notch size into a rectangle, and one asks whether the screen has a notch.
 * When the vendor classes are missing or a call fails, the error is caught: the flag step does
 * nothing, the rectangle callback receives null, and the presence check returns false.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.notch.NotchSupport;
import ai.pelvovik.common.notch.NotchSupport.RectsCallback;
import ai.pelvovik.common.util.ScreenUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.O)
public class HuaweiNotchHelper implements NotchSupport {
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    @Override
    public void addNotchSupportFlag(Activity activity){
        try {
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(android.view.WindowManager.LayoutParams.class);
            // The wrapper is built around the window's own LayoutParams, and addHwFlags is invoked
            // on it with the flag value.
            Object layoutParamsExObj = con.newInstance(winParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x10000);
            // updateViewLayout is called on the decor view so the window manager applies the
            // updated parameters.
            win.getWindowManager().updateViewLayout(win.getDecorView(), win.getDecorView().getLayoutParams());
        } catch (Throwable e) {
        }
    }

    @SuppressLint("PrivateApi")
    @Override
    public void fetchNotchRects(Activity activity, RectsCallback callback) {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The methods are static, so Method.invoke ignores the Class object passed as
            // receiver; the first two array entries become the arguments to calculateNotchRect.
            int[] notchSize = (int[]) get.invoke(HwNotchSizeUtil);
            ArrayList<Rect> notchRects = new ArrayList<>();
            notchRects.add(ScreenUtils.calculateNotchRect(activity, notchSize[0], notchSize[1]));
            // On success the callback receives a one-element list; the catch block passes null
            // instead.
            callback.onRectsReady(notchRects);
        } catch (Throwable e) {
            callback.onRectsReady(null);
        }
    }

    @SuppressLint("PrivateApi")
    @Override
    public boolean isNotchPresent(Context context){
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return hasNotch;
    }
}
