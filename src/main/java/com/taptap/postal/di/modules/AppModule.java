/*
 * Holds stateless construction recipes that the factories call. It opens the Room database, wraps
 * that database in InboxRepository, wraps SharedPreferences in PreferenceManager and wraps the
 * AnalyticsClient in AnalyticsHelper.
 */
package com.taptap.postal.di.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.taptap.postal.analytics.AnalyticsClient;
import com.taptap.postal.analytics.AnalyticsHelper;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.helpers.PreferenceManager;

import inbox.InboxRepository;

public class AppModule {

    InboxDatabase inboxDatabase(Application application) {
        // fallbackToDestructiveMigration makes Room drop and recreate tables when no migration
        // matches a schema change, discarding stored rows. allowMainThreadQueries lets queries run
        // on the UI thread. The builder passes through InboxDatabase.addCallBack before build.
        return InboxDatabase.addCallBack(Room.databaseBuilder(application, InboxDatabase.class, "word_database").fallbackToDestructiveMigration().allowMainThreadQueries()).build();
    }

    InboxRepository inboxRepository(InboxDatabase inboxDatabase) {
        return new InboxRepository(inboxDatabase);
    }

    com.google.gson.Gson getGson() {
        // A new GsonBuilder is made on every call, so no builder state carries over between calls.
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        return builder.create();
    }

    PreferenceManager getPreferenceManager(SharedPreferences sharedPreferences) {
        return new PreferenceManager(sharedPreferences);
    }

    AnalyticsHelper getAnalyticsHelper(AnalyticsClient interaction) {
        return new AnalyticsHelper(interaction);
    }

    SharedPreferences getSharedPreferences(Application application) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return application.getSharedPreferences("PUBLIC_MESSENGER_DATA", Context.MODE_PRIVATE);
    }

}
