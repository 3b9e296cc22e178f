/*
 * Wraps one SharedPreferences file for two pieces of state: the MQTT token and topic pair, and a
 * string set of thread ids that have unread messages. The inner InboxUnreadManager reads and
 * writes that same file through the outer instance, so each PreferenceManager owns exactly one
 * unread manager. All writes use apply(), so they return before the data reaches disk.
 */
package com.taptap.postal.helpers;

import android.content.SharedPreferences;

import com.taptap.postal.tasks.commons.RegisterMqttTask;

import java.util.HashSet;
import java.util.Set;

/**
 * The inbox module's stored state: the MQTT registration and the ids of unread threads.
 */
public class PreferenceManager {

    private static final String KEY_MQTT_TOKEN = "mqtt_token";
    private static final String KEY_MQTT_TOPIC = "mqtt_topic";
    private static final String KEY_UNREAD_THREADS = "unread_threads";

    private final SharedPreferences sharedPreferences;
    private final InboxUnreadManager inboxUnreadManager;

    public PreferenceManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.inboxUnreadManager = new InboxUnreadManager();
    }

    /**
     * When nothing was ever saved, both fields of the returned registration are null rather than
     * the result being null.
     */
    public RegisterMqttTask.MqttRegistration getMqttData() {
        return new RegisterMqttTask.MqttRegistration(
                sharedPreferences.getString(KEY_MQTT_TOKEN, null),
                sharedPreferences.getString(KEY_MQTT_TOPIC, null));
    }

    public void saveMqttData(RegisterMqttTask.MqttRegistration mqttRegistration) {
        sharedPreferences.edit()
                .putString(KEY_MQTT_TOKEN, mqttRegistration.getToken())
                .putString(KEY_MQTT_TOPIC, mqttRegistration.getTopic())
                .apply();
    }

    public InboxUnreadManager getInboxUnreadManager() {
        return inboxUnreadManager;
    }

    /**
     * Forgets the MQTT registration and the unread threads, as on logout.
     */
    public void clear() {
        // Clears every key in this preferences file, not only the three defined above, so any
        // other data stored in the same file is lost too.
        sharedPreferences.edit().clear().apply();
    }

    /**
     * The set of thread ids that hold unread messages.
     */
    public class InboxUnreadManager {

        /**
         * Copies the stored set, because the set returned by getStringSet must not be modified in
         * place. Without a stored value it starts empty.
         */
        private Set<String> read() {
            return new HashSet<>(sharedPreferences.getStringSet(KEY_UNREAD_THREADS, new HashSet<String>()));
        }

        /**
         * Synchronized, so two concurrent read-modify-write cycles cannot drop each other's id. A
         * write happens only when the id was actually new.
         */
        public synchronized void addToInbox(String threadId) {
            Set<String> threads = read();
            if (threads.add(threadId)) {
                sharedPreferences.edit().putStringSet(KEY_UNREAD_THREADS, threads).apply();
            }
        }

        public synchronized void removeFromInbox(String threadId) {
            Set<String> threads = read();
            if (threads.remove(threadId)) {
                sharedPreferences.edit().putStringSet(KEY_UNREAD_THREADS, threads).apply();
            }
        }

        /**
         * Not synchronized. It counts a fresh copy of the stored set, so an empty or missing set
         * gives 0.
         */
        public int getUnreadCount() {
            return read().size();
        }
    }
}
