// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk, not served here). There is
// no chat service here: the stand-in keeps the user, their properties and the messages sent; its
// chat screen (ConversationActivity) lists the messages sent and takes more, and no one answers.
// Identifying a user without a restore id gives them a new one and sends the SDK's "restore id
// generated" broadcast, as the real SDK does once the server answers.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Freshchat {
    public static final String FRESHCHAT_USER_RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated";
    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private final Context context;
    private FreshchatConfig config;
    private FreshchatNotificationConfig notificationConfig;
    private FreshchatUser user = new FreshchatUser();
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<FreshchatMessage> sentMessages = new ArrayList<>();
    private String pushToken;

    private Freshchat(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat(context);
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void setPushRegistrationToken(String token) {
        this.pushToken = token;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) {
        userProperties.putAll(properties);
    }

    public void identifyUser(String externalId, String restoreId) {
        if (restoreId == null) {
            user.identify(externalId, UUID.randomUUID().toString());
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(FRESHCHAT_USER_RESTORE_ID_GENERATED));
        } else {
            user.identify(externalId, restoreId);
        }
    }

    public static void resetUser(Context context) {
        Freshchat chat = getInstance(context);
        chat.user = new FreshchatUser();
        chat.userProperties.clear();
        chat.sentMessages.clear();
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).sentMessages.add(message);
    }

    /** Opens the chat screen on the messages sent under the options' tags. */
    public static void showConversations(Context context, ConversationOptions options) {
        context.startActivity(new Intent(context, ConversationActivity.class)
                .putStringArrayListExtra(ConversationActivity.EXTRA_TAGS, new ArrayList<>(options.tags))
                .putExtra(ConversationActivity.EXTRA_TITLE, options.filteredViewTitle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The texts of the messages sent under any of the tags (all of them when there are none), oldest first. */
    List<String> messagesTagged(List<String> tags) {
        List<String> texts = new ArrayList<>();
        for (FreshchatMessage message : sentMessages) {
            if (tags == null || tags.isEmpty() || tags.contains(message.getTag())) {
                texts.add(message.getMessage());
            }
        }
        return texts;
    }

    /** Freshchat's pushes carry "source": "freshchat_user" in their data. */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return message != null && message.getData() != null
                && "freshchat_user".equals(message.getData().get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage message) {
        Log.i(TAG, "handleFcmMessage: no support chat in this build");
    }
}
