/*
 * Keeps a key/value table, reached through a ContentResolver, mirrored in an in-memory concurrent
 * map. The constructor asks the provider to create the table, and prepare loads the stored rows
 * into the map. set and delete write the table first and change the map afterwards. get,
 * getFromMem, containsKey and getKeys read only the map, so values stored in earlier runs appear
 * only after prepare. setMEM changes the map alone.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.provider.SdkProvider;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.IOUtils;
import ai.pelvovik.common.util.SQLUtils;
import ai.pelvovik.common.util.log.DevLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyValueProvider extends SdkProvider {
    private static final String COLUMN_KEY = "KEY";
    private static final String COLUMN_VALUE = "VALUE";
    private static final String TABLE_CREATE_COLUMN = "KEY VARCHAR,VALUE VARCHAR";
    private static final String TAG = KeyValueProvider.class.getSimpleName();

    /**
     * A ConcurrentHashMap rejects null keys and values, which is why setMEM removes an entry
     * rather than storing a null value.
     */
    private final Map<String, Object> mHashMap;

    public abstract String getTableName();

    /**
     * Sends CREATE TABLE IF NOT EXISTS through ContentResolver.call with the execSQL method, so
     * building several instances over one table is harmless. KEY has no uniqueness constraint; set
     * keeps to one row per key by updating keys that are already cached.
     */
    public KeyValueProvider(String tableName) {
        this.mHashMap = new ConcurrentHashMap<>();

        String sql = String.format(
                "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,%s)",
                tableName,
                TABLE_CREATE_COLUMN
        );

        Context context = ContextUtils.getApplication();
        Uri callUri = getUri(context, "execSQL");
        context.getContentResolver().call(callUri, "execSQL", sql, null);
    }

    /**
     * Copies each row with a non-empty key and a non-null value into the cache. The map is not
     * cleared first, so cached entries missing from the table stay. A failure is logged and keeps
     * the rows already loaded, and the cursor is closed in finally.
     */
    private void hashSet(Context context) {
        Cursor cursor = null;
        try {
            Uri uri = getUri(context, getTableName());
            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{"KEY", "VALUE"},
                    null,
                    null,
                    null
            );

            if (cursor == null) {
                return;
            }

            String[] columnNames = cursor.getColumnNames();

            while (cursor.moveToNext()) {
                // Columns are taken by position, matching the KEY, VALUE order of the projection.
                int keyIndex = cursor.getColumnIndexOrThrow(columnNames[0]);
                String key = cursor.getString(keyIndex);

                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                int valueIndex = cursor.getColumnIndexOrThrow(columnNames[1]);
                int valueType = cursor.getType(valueIndex);
                Object value = SQLUtils.getCursorValue(valueType, cursor, valueIndex);

                if (value != null) {
                    mHashMap.put(key, value);
                }
            }
        } catch (Exception e) {
            DevLog.logW(TAG + " hashSet error: " + e.getMessage());
        } finally {
            IOUtils.close(cursor);
        }
    }

    /**
     * Converts through the string form of the value: a stored "42" asked for as int.class becomes
     * Integer 42, while "abc" throws, is logged and yields null. Boolean.valueOf never throws, and
     * anything but "true" becomes false. Other classes, including boxed ones such as
     * Integer.class, get the value back unchanged.
     */
    private <T> T typeSet(Class<T> clazz, Object value) {
        try {
            String str = String.valueOf(value);
            if (clazz == String.class) {
                value = str;
            } else if (clazz == int.class) {
                value = Integer.valueOf(str);
            } else if (clazz == long.class) {
                value = Long.valueOf(str);
            } else if (clazz == float.class) {
                value = Float.valueOf(str);
            } else if (clazz == boolean.class) {
                value = Boolean.valueOf(str);
            } else if (clazz == double.class) {
                value = Double.valueOf(str);
            }
        } catch (Exception e) {
            value = null;
            ExceptionUtils.appendExceptionMessage(e, new StringBuilder().append(TAG).append(" typeSet error: "));
        }
        return (T) value;
    }

    public void prepare(Context context) {
        hashSet(context);
    }

    /**
     * Keys missing from the cache are left in the table. The delete removes every row with that
     * key, and the cache entry goes only if at least one row was deleted.
     */
    public void delete(String key) {
        try {
            if (!mHashMap.containsKey(key)) {
                return;
            }
            String[] selectionArgs = {key};
            Uri uri = getUri(ContextUtils.getApplication(), getTableName());
            int rows = ContextUtils.getApplication().getContentResolver().delete(uri, "KEY = ?", selectionArgs);
            if (rows > 0) {
                mHashMap.remove(key);
            }
        } catch (Exception e) {
            ExceptionUtils.appendExceptionMessage(e, new StringBuilder().append(TAG).append(" delete error: "));
        }
    }

    /**
     * Inserts an uncached key; otherwise updates its rows and inserts if none matched. An equal
     * cached value skips the write. Equality uses equals, so replacing Integer 1 with Long 1 still
     * writes. On an exception the cache is left unchanged.
     */
    public void set(String key, Object value) {
        try {
            Context context = ContextUtils.getApplication();
            Uri tableUri = getUri(context, getTableName());

            if (!mHashMap.containsKey(key)) {
                ContentValues newValues = new ContentValues();
                SQLUtils.putObject(newValues, "KEY", key);
                SQLUtils.putObject(newValues, "VALUE", value);
                context.getContentResolver().insert(tableUri, newValues);
            } else {
                Object oldValue = mHashMap.get(key);
                if (oldValue == null || oldValue.equals(value)) {
                    return;
                }
                ContentValues newValues = new ContentValues();
                SQLUtils.putObject(newValues, "KEY", key);
                SQLUtils.putObject(newValues, "VALUE", value);
                int rows = context.getContentResolver().update(tableUri, newValues, "KEY = ?", new String[]{key});
                if (rows == 0) {
                    context.getContentResolver().insert(tableUri, newValues);
                }
            }
            mHashMap.put(key, value);
        } catch (Exception e) {
            ExceptionUtils.appendExceptionMessage(e, new StringBuilder().append(TAG).append(" set error: "));
        }
    }

    /**
     * Empty keys are ignored and nothing is persisted, so the value lasts only for this process
     * unless set is also called.
     */
    public void setMEM(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value != null) {
            mHashMap.put(key, value);
        } else {
            mHashMap.remove(key);
        }
    }

    public <T> T get(String key, Class<T> clazz) {
        return mHashMap.containsKey(key) ? typeSet(clazz, mHashMap.get(key)) : null;
    }

    /**
     * Unchecked cast with no conversion; a wrong type shows up as ClassCastException where the
     * caller uses the result.
     */
    public <T> T getFromMem(String key, Class<T> clazz) {
        return mHashMap.containsKey(key) ? (T) mHashMap.get(key) : null;
    }

    public boolean containsKey(String key) {
        return mHashMap.containsKey(key);
    }

    public List<String> getKeys() {
        return new ArrayList<>(mHashMap.keySet());
    }
}
