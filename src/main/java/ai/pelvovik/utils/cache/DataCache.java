/*
 * Process-wide key-value store backed by the table "g_tb", created lazily on the first
 * getInstance() call through the holder-class idiom.
 */
package ai.pelvovik.utils.cache;

import ai.pelvovik.sdk.code.KeyValueProvider;

import androidx.annotation.Keep;

@Keep
public class DataCache extends KeyValueProvider {


    private static final class DataCacheHolder {
        private static final DataCache INSTANCE = new DataCache();
    }

    public static DataCache getInstance() {
        return DataCacheHolder.INSTANCE;
    }

    private DataCache() {
        super("g_tb");
    }

    @Override
    public String getTableName() {
        // Kept identical to the name given to the superclass constructor.
        return "g_tb";
    }
}
