/*
 * Static varargs guards that each inspect a fixed number of leading arguments.
 */
package analytics.internal;

import android.text.TextUtils;

public final class Checks {
    /**
     * Returns false if either of the first two arguments is null; passing fewer than two throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isNonNull(Object... objects)
    {
        for (int i=0; i<2; i++)
            if (objects[i] == null)
                return false;

        return true;
    }

    /**
     * Checks the first four strings; TextUtils counts null and "" as empty.
     */
    public static boolean isNonEmpty(String... strings)
    {
        for (int i=0; i<4; i++)
            if (TextUtils.isEmpty(strings[i]))
                return false;

        return true;
    }
}
