package com.taptap.postal.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.db.dao.MessageDao;
import com.taptap.postal.db.dao.ThreadDao;
import com.taptap.postal.db.entities.InboxMessage;
import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.helpers.Logger;

/**
 * The inbox module's Room database: the messages of each thread and one row per thread for the
 * inbox list. Its one instance is the one the SDK's component holds.
 */
@Database(entities = {MessageEntity.class, InboxMessage.class}, version = 1, exportSchema = false)
public abstract class InboxDatabase extends RoomDatabase {

    private static final String TAG = "InboxDatabase";

    public abstract MessageDao messageDao();

    public abstract ThreadDao threadDao();

    public static InboxDatabase getINSTANCE() {
        return PostalSdk.getINSTANCE().getAppComponent().getInboxDatabase();
    }

    /**
     * Adds the callback that logs when the inbox database is created and opened.
     */
    public static <T extends RoomDatabase> Builder<T> addCallBack(Builder<T> builder) {
        return builder.addCallback(new Callback() {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                Logger.d(TAG, "Inbox database created");
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                Logger.d(TAG, "Inbox database opened");
            }
        });
    }
}
