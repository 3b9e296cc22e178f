/*
 * Moves single values between SQLite and Java: getCursorValue reads a cursor column as the Java
 * type matching its storage class, and putObject stores a Java value in ContentValues through the
 * matching typed put.
 */
package ai.pelvovik.common.util;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Moving values between ContentValues, cursors and Java objects by their type.
 */
public final class SQLUtils {
    private SQLUtils() {
    }

    /**
     * type is expected to be what Cursor.getType returns for the same column; integers always come
     * back as Long and reals as Double, whatever the column's declared type, while FIELD_TYPE_NULL
     * or an unknown type gives null.
     */
    public static Object getCursorValue(int type, Cursor cursor, int index) {
        switch (type) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            default:
                return null;
        }
    }

    public static void putObject(ContentValues values, String key, Object value) {
        // A null value is stored as SQL NULL rather than skipped, so the column is cleared on
        // update.
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            // Any other type is stored as its text, e.g. a Character 'x' becomes the string "x".
            values.put(key, value.toString());
        }
    }
}
