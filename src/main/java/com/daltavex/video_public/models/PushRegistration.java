/*
 * JSON payload that registers a device for push messages. It carries the device token, whether
 * notifications are on, and two device-specific fields. Which constructor is used decides which
 * fields get filled: the one taking two booleans leaves miRegistrationId null and isMiDevice
 * false.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PushRegistration {

    @SerializedName("device_token")
    private String token;

    @SerializedName("push_notification_status")
    private boolean pushNotificationStatus;

    /**
     * Has no getter or setter; only the constructor whose third parameter is a String sets it.
     */
    @SerializedName("mi_registration_id")
    private String miRegistrationId;

    @SerializedName("is_mi_device")
    private boolean isMiDevice;

    // Only the token and the status are stored; the two flags are ignored.
    public PushRegistration(String token, boolean pushNotificationStatus, boolean isMiDevice, boolean isMiRegistered) {
        this.token = token;
        this.pushNotificationStatus = pushNotificationStatus;
    }

    public boolean getPushNotificationStatus() {
        return pushNotificationStatus;
    }

    public String getToken() {
        return token;
    }

    public void setPushNotificationStatus(boolean pushNotificationStatus) {
        this.pushNotificationStatus = pushNotificationStatus;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores all four fields. The two constructors are told apart only by whether the third
     * parameter is a String or a boolean.
     */
    public PushRegistration(String token, boolean pushNotificationStatus, String miRegistrationId, boolean isMiDevice) {
        this.token = token;
        this.pushNotificationStatus = pushNotificationStatus;
        this.miRegistrationId = miRegistrationId;
        this.isMiDevice = isMiDevice;
    }
}
