package com.daltavex.analytics.internal;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Small checks on text, collections and maps, and file path preparation.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return isNullOrEmpty(text);
    }

    public static boolean isListEmpty(List<?> list) {
        return isNullOrEmpty(list);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isNullOrEmpty(map);
    }

    /**
     * Makes the folders a file at this path will be written into.
     */
    public static void preparePath(String path) {
        if (isNullOrEmpty(path)) return;
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
