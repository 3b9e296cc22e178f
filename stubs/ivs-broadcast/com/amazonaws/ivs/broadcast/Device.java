// Plain stand-in for the Amazon IVS broadcast SDK (com.amazonaws.ivs.broadcast), a device SDK that
// Maven Central does not serve: the input devices a broadcast session attaches.
package com.amazonaws.ivs.broadcast;

public interface Device {

    /** Names one input device and its kind. */
    class Descriptor {

        public enum DeviceType {
            CAMERA,
            MICROPHONE
        }

        public final String deviceId;
        public final DeviceType type;

        public Descriptor(String deviceId, DeviceType type) {
            this.deviceId = deviceId;
            this.type = type;
        }
    }
}
