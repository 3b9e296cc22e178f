/*
 * Static string helpers for null-tolerant conversion, substring counting, resource lookup, blank
 * checks and comma splitting.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

public class StringUtils {

    public static String toStringOrNull(CharSequence sequence) {
        return sequence == null ? null : sequence.toString();
    }

    /**
     * Counts overlapping matches by testing every start index, so "aaa" with "aa" gives 2. A null
     * or empty argument gives 0.
     */
    public static int countOccurrences(String container, CharSequence target) {
        if (TextUtils.isEmpty(container) || TextUtils.isEmpty(target) || !container.contains(target)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < container.length(); i++) {
            if (container.startsWith(target.toString(), i)) {
                count++;
            }
        }
        return count;
    }

    public static String getStringRes(Context context, int stringId){
        return context.getResources().getString(stringId);
    }

    public static boolean isBlankString(String str){
        return str == null || str.trim().isEmpty();
    }

    /**
     * Returns null, not an empty array, for null or empty input. String.split drops trailing empty
     * parts, so "a,b," gives two elements.
     */
    public static String[] splitCommas(String input){
        if(TextUtils.isEmpty(input)){
            return null;
        }
        return input.split(",");
    }
}
