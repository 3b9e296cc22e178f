/*
 * Serves one lazily opened SQLite database through ContentProvider calls, taking the table from
 * the last path segment of each URI that getUri builds. onCreate does no database work: it stores
 * the application in ContextUtils and registers lifecycle callbacks, and Android runs it before
 * Application.onCreate. Tables come only from SQL sent through call, since the helper's onCreate
 * and onUpgrade are empty.
 */
package ai.pelvovik.common.provider;

import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.LifeCycleManager;
import ai.pelvovik.common.util.ContextUtils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

/**
 * The SDK's own store: one SQLite database (BaseConstants.DB_NAME) served to the SDK's processes
 * through this provider, one table a path segment. The provider starts with the app, hands the
 * application to ContextUtils and starts the activity tracking.
 */
public class SdkProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    public static Uri getUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + BaseConstants.URI_AUTHORITY + "/" + path);
    }

    /**
     * Synchronized so concurrent binder threads share one helper; the first call creates it.
     */
    private synchronized SQLiteDatabase db() {
        Context context = getContext();
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), BaseConstants.DB_NAME, null, BaseConstants.DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // This may create the database file. Because onCreate and onUpgrade are empty, a new file
        // or a version bump gets no tables here.
        return helper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        ContextUtils.setApplication(getContext());
        LifeCycleManager.getInstance().registerLifecycleCallback(ContextUtils.getApplication());
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name, or a null arg, is ignored, and null is returned in every case.
        if (BaseConstants.METHOD_EXEC.equals(method) && arg != null) {
            db().execSQL(arg);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping is applied. For example, a URI built by getUri(context, "events") queries
        // the table events.
        return db().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().insert(uri.getLastPathSegment(), null, values);
        // insert returns -1 on failure, which maps to a null Uri. Otherwise the row id is
        // appended, so id 7 on .../events gives .../events/7.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }
}
