// Plain stand-in for the Amazon IVS broadcast SDK (com.amazonaws.ivs.broadcast), a device SDK that
// Maven Central does not serve: a broadcast session with no camera, encoder or ingest connection. A
// start goes through the connection states (connecting, connected) and a stop disconnects, each told
// to the listener on the main thread (none after release); an empty ingest address or stream key is reported as an error.
// Each attach or detach logs the devices then attached.
package com.amazonaws.ivs.broadcast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BroadcastSession {

    public enum State {
        INVALID,
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        ERROR
    }

    /** Receives the session's state changes and errors. */
    public abstract static class Listener {
        public abstract void onStateChanged(State state);

        public abstract void onError(BroadcastException exception);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private final List<Device.Descriptor> attached = new ArrayList<>();

    public BroadcastSession(Context context, Listener listener, BroadcastConfiguration configuration,
                            Device.Descriptor[] startDevices) {
        this.listener = listener;
        if (startDevices != null) {
            attached.addAll(Arrays.asList(startDevices));
        }
    }

    /** The device's front and back cameras and its microphone. */
    public static Device.Descriptor[] listAvailableDevices(Context context) {
        return new Device.Descriptor[]{
                new Device.Descriptor("camera:front", Device.Descriptor.DeviceType.CAMERA),
                new Device.Descriptor("camera:back", Device.Descriptor.DeviceType.CAMERA),
                new Device.Descriptor("microphone", Device.Descriptor.DeviceType.MICROPHONE)};
    }

    public void start(String ivsServerUrl, String streamKey) {
        if (ivsServerUrl == null || ivsServerUrl.isEmpty() || streamKey == null || streamKey.isEmpty()) {
            BroadcastException error = new BroadcastException(ErrorType.ERROR_INVALID_STATE, 1,
                    "No ingest address or stream key", "BroadcastSession.start", 0, true);
            handler.post(() -> listener.onError(error));
            handler.post(() -> listener.onStateChanged(State.ERROR));
            return;
        }
        handler.post(() -> listener.onStateChanged(State.CONNECTING));
        handler.post(() -> listener.onStateChanged(State.CONNECTED));
    }

    public void stop() {
        handler.post(() -> listener.onStateChanged(State.DISCONNECTED));
    }

    public void release() {
        attached.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void attachDevice(Device.Descriptor descriptor) {
        attached.add(descriptor);
        logAttached();
    }

    public void detachDevice(Device.Descriptor descriptor) {
        attached.remove(descriptor);
        logAttached();
    }

    private void logAttached() {
        StringBuilder ids = new StringBuilder();
        for (Device.Descriptor d : attached) {
            ids.append(' ').append(d.deviceId);
        }
        Log.i("BroadcastSession", "attached devices:" + ids);
    }

    public Device.Descriptor[] listAttachedDevices() {
        return attached.toArray(new Device.Descriptor[0]);
    }
}
