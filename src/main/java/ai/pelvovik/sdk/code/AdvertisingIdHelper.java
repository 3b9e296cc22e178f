/*
 * Obtains the device's advertising ID and limit-ad-tracking flag, and keeps the latest result in
 * the static cachedInfo that every method here reads or writes. getAdvertisingInfo first tries
 * getAdvertisingInfoReflect, which calls AdvertisingIdClient through reflection. If that yields no
 * ID, it schedules fetchAdvertisingInfo on a background executor. fetchAdvertisingInfo binds to
 * the Play services advertising ID service, waits for GmsServiceConnection to hand over the
 * binder, and reads both values with two binder transactions. Both fetch paths refuse to run on
 * the main thread because they block.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.log.DevLog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * GAID Information acquisition class
 */
public class AdvertisingIdHelper {
    /**
     * Hands the binder from bindService to the waiting thread through a single-slot queue. bound
     * marks a connection already used for a bind, and fetchAdvertisingInfo throws if it finds it
     * set.
     */
    public static final class GmsServiceConnection implements ServiceConnection {
        public boolean bound = false;
        public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks while the slot is full. An exception here is dropped, and the poller
                // then times out.
                binders.put(service);
            } catch (Throwable th) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public interface AdvertisingIdCallback {
        void onGaidReady();
    }

    public final static class AdvertisingIdInfo {
        public final String id;
        public final boolean limitAdTracking;
        // Time taken to fetch the info, in milliseconds
        public final long elapsedMs;
        public AdvertisingIdInfo(final String id, boolean limitAdTracking, long elapsedMs) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
            this.elapsedMs = elapsedMs;
        }
    }

    private static final String LOG_TAG = "a";

    /**
     * Last result from either fetch path. An entry with an empty id counts as missing, so callers
     * fetch again.
     */
    public static AdvertisingIdInfo cachedInfo;

    public static AdvertisingIdInfo getAdvertisingInfoReflect(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Returns null on the main thread instead of blocking. Reflection and Play services errors
        // propagate to the caller, and getAdvertisingInfo catches them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            DevLog.logD(LOG_TAG + " reflect getAdvertisingInfo Cannot be called from the main thread!");
            return null;
        }

        long start = SystemClock.elapsedRealtime();

        // Naming the class forces AdvertisingIdClient to be loaded
        Class<?> clientClass = AdvertisingIdClient.class;
        Method getAIdMethod = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class);
        // getAdvertisingIdInfo is static, so invoke ignores the receiver. The call blocks until
        // Play services answers.
        Object advertisingIdInfo = getAIdMethod.invoke(AdvertisingIdClient.class, context);
        Method idMethod = advertisingIdInfo.getClass().getMethod("getId");
        Method limitMethod = advertisingIdInfo.getClass().getMethod("isLimitAdTrackingEnabled");
        String id = idMethod.invoke(advertisingIdInfo).toString();
        boolean isLimitAdTrackingEnabled = (Boolean) limitMethod.invoke(advertisingIdInfo);

        long elapsed = SystemClock.elapsedRealtime() - start;
        return new AdvertisingIdInfo(id, isLimitAdTrackingEnabled, elapsed);
    }

    /**
     * Fills cachedInfo from the advertising ID service, then notifies the callback on success and
     * failure alike. When a non-empty id is already cached, it notifies and returns at once
     * without a lookup.
     */
    public static void fetchAdvertisingInfo(Context context, AdvertisingIdHelper.AdvertisingIdCallback callback) {
        // If Info has been obtained, it can be returned immediately
        if (cachedInfo != null && !TextUtils.isEmpty(cachedInfo.id)) {
            if (callback != null)
                ((DeviceIdsProvider)callback).onGaidReady();
            return;
        }
        AdvertisingIdInfo info = null;
        // Cannot be called on the main thread
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            DevLog.logD(LOG_TAG + " Connection getAdvertisingIdInfo Cannot be called from the main thread!");
        } else {
            long start = SystemClock.elapsedRealtime();
            GmsServiceConnection connection = null;
            try {
                connection = new GmsServiceConnection();
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                if (context.bindService(intent, connection, 1)) {
                    if (connection.bound)
                        throw new IllegalStateException();
                    connection.bound = true;
                    // Waits up to 3000 ms for onServiceConnected. On timeout binder is null,
                    // transact throws, and the catch logs the error, leaving info null. elapsed
                    // covers binding and waiting, not the two transactions.
                    IBinder binder = connection.binders.poll(3000, TimeUnit.MILLISECONDS);
                    long elapsed = SystemClock.elapsedRealtime() - start;
                    String id = null;
                    boolean limitAdTrackingEnabled = false;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel2 = Parcel.obtain();
                    try {
                        // Each transaction writes the interface token first and calls
                        // readException before reading the reply. The finally blocks recycle the
                        // parcels even when transact throws.
                        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        binder.transact(1, parcel, parcel2, 0);
                        parcel2.readException();
                        id = parcel2.readString();
                    } finally {
                        parcel2.recycle();
                        parcel.recycle();
                    }
                    parcel = Parcel.obtain();
                    parcel2 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        parcel.writeInt(1);
                        binder.transact(2, parcel, parcel2, 0);
                        parcel2.readException();
                        limitAdTrackingEnabled = parcel2.readInt() != 0;
                    } finally {
                        parcel2.recycle();
                        parcel.recycle();
                    }
                    info = new AdvertisingIdInfo(id, limitAdTrackingEnabled, elapsed);
                }
            } catch (Throwable th) {
                // If logging itself throws, the connection is unbound here before the rethrow,
                // because the unbind below would then be skipped.
                try {
                    DevLog.logW(LOG_TAG + " get GAID error: " + th.getMessage());
                } catch (Throwable e) {
                    if (connection != null) {
                        try {
                            context.unbindService(connection);
                        } catch (Throwable ignored) {
                        }
                    }
                    throw e;
                }
            }
            if (connection != null) {
                try {
                    context.unbindService(connection);
                } catch (Throwable ignored) {
                }
            }
        }

        // Runs after failures too, so a failed lookup replaces any earlier cached value with null.
        cachedInfo = info;
        if (callback != null)
            ((DeviceIdsProvider)callback).onGaidReady();
    }

    /**
     * Returns the cache when it holds an ID. Otherwise it tries the reflection path synchronously,
     * which gives null on the main thread, and if there is still no ID it starts a background
     * fetch. So this call can return null while a later call sees the fetched value.
     */
    @Nullable
    public static AdvertisingIdInfo getAdvertisingInfo(Context context) {
        if (cachedInfo == null || TextUtils.isEmpty(cachedInfo.id)) {
            try {
                cachedInfo = getAdvertisingInfoReflect(context);
            } catch (Throwable t) {
                DevLog.logE("a" + "reflect getGAIDInfo getAdvertisingInfo failed");
            }
            if (cachedInfo == null || TextUtils.isEmpty(cachedInfo.id)) {
                ExecutorManager.getInstance().execute(() -> {
                    fetchAdvertisingInfo(context, null);
                });
            }
        }
        return cachedInfo;
    }
}
