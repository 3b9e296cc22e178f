/*
 * Wraps the "response" array, which Gson reads into NotificationReceived entries;
 * getNotificationList returns null when that key is missing.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.NotificationReceived;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {
    @SerializedName("response")
    List<NotificationReceived> notificationList;

    public List<NotificationReceived> getNotificationList() {
        return notificationList;
    }
}
