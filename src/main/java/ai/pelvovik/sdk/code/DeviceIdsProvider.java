/*
 * Collects two device identifiers, the advertising id and the OAID, and tells listeners once both
 * lookups have reported back. Each source calls onGaidReady or onOaidReady when it finishes, and
 * each of these increments a shared counter and then checks it. The counter reaching 2 marks
 * readiness. prepareIds resets the counter and starts both lookups. The getters read the latest
 * values from AdvertisingIdHelper and OaidHelper rather than storing them here.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.DeviceIdsManager;
import ai.pelvovik.common.util.log.DevLog;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceIdsProvider implements DeviceIdsManager.IDeviceIdsManager, AdvertisingIdHelper.AdvertisingIdCallback, OaidHelper.Callback2 {
    /**
     * Counts how many of the two id sources have finished since the last prepareIds. It is atomic
     * because the callbacks can arrive on different threads.
     */
    public final AtomicInteger readyCount = new AtomicInteger(0);
    /**
     * A copy-on-write list lets notifyIfReady iterate while other threads add or remove listeners.
     */
    public final List<DeviceIdsManager.OnGetIdsFinishedListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(DeviceIdsManager.OnGetIdsFinishedListener listener) {
        this.listeners.add(listener);
    }

    @Override // ai.pelvovik.common.DeviceIdsManager.IDeviceIdsManager
    public boolean getAdTrackLimited(Context context) {
        AdvertisingIdHelper.AdvertisingIdInfo info = AdvertisingIdHelper.getAdvertisingInfo(context);
        boolean limited;
        // When no advertising info is available, tracking is reported as limited, which is the
        // cautious default.
        if (info == null) {
            limited = true;
        } else {
            limited = info.limitAdTracking;
        }
        return limited;
    }

    @Override // ai.pelvovik.common.DeviceIdsManager.IDeviceIdsManager
    public String getGaid(Context context) {
        AdvertisingIdHelper.AdvertisingIdInfo info = AdvertisingIdHelper.getAdvertisingInfo(context);
        String gaid;
        if (info == null) {
            gaid = null;
        } else {
            gaid = info.id;
        }
        return gaid;
    }

    @Override // ai.pelvovik.common.DeviceIdsManager.IDeviceIdsManager
    public long getGaidDuration(Context context) {
        AdvertisingIdHelper.AdvertisingIdInfo info = AdvertisingIdHelper.getAdvertisingInfo(context);
        long duration;
        if (info == null) {
            // When no info is available, a duration of 0 is reported.
            duration = 0L;
        } else {
            duration = info.elapsedMs;
        }
        return duration;
    }

    @Override // ai.pelvovik.common.DeviceIdsManager.IDeviceIdsManager
    public String getOaid() {
        return OaidHelper.InstanceHolder.instance.oaid;
    }

    @Override // ai.pelvovik.common.DeviceIdsManager.IDeviceIdsManager
    public boolean isReady() {
        return this.readyCount.get() >= 2;
    }

    @Override // ai.pelvovik.common.DeviceIdsManager.IDeviceIdsManager
    public void prepareIds(Context context) {
        DevLog.logD("d".concat(" prepareIds"));
        // Resetting to 0 first makes isReady false until both sources report again for this round.
        this.readyCount.set(0);
        AdvertisingIdHelper.fetchAdvertisingInfo(context, this);
        OaidHelper helper = OaidHelper.InstanceHolder.instance;


        // Locking the shared OaidHelper keeps two concurrent prepareIds calls from starting the
        // OAID lookup twice.
        synchronized (helper) {
            try {
                // An OAID already fetched in an earlier round counts as ready at once, with no new
                // lookup.
                if (helper.finished.get()) {
                    helper.finished.set(true);
                    this.onOaidReady();
                } else {
                    boolean hasMsaSdk = false;
                    try {
                        Class.forName("com.bun.miitmdid.core.InfoCode");
                        hasMsaSdk = true;
                    } catch (Throwable e) {
                        Log.w("OaidHelper", "com.bun.miitmdid.core.InfoCode Not Found error: " + e.getMessage());
                    }

                    // When the MSA classes are present, the OAID is requested asynchronously and
                    // this object is passed as the callback for completion.
                    if (hasMsaSdk) {
                        helper.requestOaid(context, this);
                    } else {
                        boolean hasHmsSdk = false;

                        try {
                            Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
                            hasHmsSdk = true;
                        } catch (Throwable e) {
                        }

                        // Without MSA, the HMS identifier client is used if present, and a null
                        // context stores an empty OAID. Without either SDK, the oaid field is left
                        // unchanged and the source is still counted as finished.
                        if (hasHmsSdk) {
                            helper.oaid = context == null ? "" : AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                        }

                        helper.finished.set(true);
                        this.onOaidReady();
                    }
                }
            } catch (Throwable e) {
                // Any failure still marks the lookup finished and counts it, so a broken OAID
                // source cannot keep isReady false indefinitely.
                helper.finished.set(true);
                this.onOaidReady();
            }

        }
    }

    @Override
    public void removeListener(DeviceIdsManager.OnGetIdsFinishedListener listener) {
        this.listeners.remove(listener);
    }

    @Override // ai.pelvovik.sdk.code.OaidHelper.Callback2
    public void onOaidReady() {
        DevLog.logD("d".concat(", onGetOaid"));
        this.readyCount.incrementAndGet();
        this.notifyIfReady();
    }

    /**
     * Listeners fire on whichever thread delivered the last callback. Each call with the count at
     * 2 or more notifies every registered listener again.
     */
    public void notifyIfReady() {
        boolean ready;
        if (this.readyCount.get() >= 2) {
            ready = true;
        } else {
            ready = false;
        }

        if (ready && !this.listeners.isEmpty()) {


            for (final DeviceIdsManager.OnGetIdsFinishedListener listener : this.listeners) {
                listener.onGetIdsFinished();
            }
        }

    }




    @Override // ai.pelvovik.sdk.code.AdvertisingIdHelper.AdvertisingIdCallback
    public void onGaidReady() {
        DevLog.logD("d".concat(", GetGaid"));
        this.readyCount.incrementAndGet();
        this.notifyIfReady();
    }
}
