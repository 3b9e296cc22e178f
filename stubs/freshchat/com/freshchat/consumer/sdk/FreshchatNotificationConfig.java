// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk, not served here): how
// chat notifications look.
package com.freshchat.consumer.sdk;

/**
 * Only stores these settings; nothing here reads them, so unlike the real SDK no notification is
 * styled by them.
 */
public class FreshchatNotificationConfig {
    private boolean soundEnabled;
    private int smallIcon;
    private String activityOnFinish;
    private int priority;
    private int importance;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int icon) {
        this.smallIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        this.activityOnFinish = activityClassName;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public FreshchatNotificationConfig setImportance(int importance) {
        this.importance = importance;
        return this;
    }
}
