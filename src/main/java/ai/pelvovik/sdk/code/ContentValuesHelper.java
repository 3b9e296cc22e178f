/*
 * Writes one arbitrary value into ContentValues using the typed put that matches its runtime
 * class. Boxed numbers and byte arrays keep their type, and everything else is stored as its
 * string form.
 */
package ai.pelvovik.sdk.code;

import android.content.ContentValues;

public class ContentValuesHelper {
    public static void putValue(ContentValues values, String key, Object value) {
        // A null value is skipped, so the key is left absent instead of being stored as SQL NULL.
        if (value == null) {
            return;
        }
        if (value instanceof Byte) {
            values.put(key, ((Byte)value).byteValue());
        } else if (!(value instanceof String) && !(value instanceof Character)) {
            if (value instanceof Short) {
                values.put(key, ((Short)value).shortValue());
            } else if (value instanceof Integer) {
                values.put(key, ((Integer)value).intValue());
            } else if (value instanceof Long) {
                values.put(key, ((Long)value).longValue());
            } else if (value instanceof Float) {
                values.put(key, ((Float)value).floatValue());
            } else if (value instanceof Double) {
                values.put(key, ((Double)value).doubleValue());
            } else if (!(value instanceof CharSequence) && value instanceof byte[]) {
                values.put(key, (byte[])value);
            } else {
                values.put(key, String.valueOf(value));
            }
        } else {
            values.put(key, String.valueOf(value));
        }
    }
}
