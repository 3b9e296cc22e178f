// Stands in for Huawei HMS Core's OAID client (com.huawei.hms:ads-identifier), which Maven Central
// does not serve. This host has no HMS Core, so asking for the ID fails as it does on a device
// without it.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not installed");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
