/*
 * Parses an install referrer query string into public fields for card, campaign, source, audience
 * group, feed, tenant and an integer dd value. The public constructor turns the string into a
 * decoded key-value map, and the private one reads each known key from that map. A missing key, or
 * a dd value that is not an integer, leaves its field null, and no parsing error escapes the
 * constructor.
 */
package com.daltavex.video_public.models;

import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.media.AppLogger;

public class InstallReferrerData {
    private static final String TAG = "InstallReferrerData";
    public String cardId;
    public String campaign;
    public Integer dd;
    public String source;
    public String audienceGroup;
    public String feedId;
    public String tenant;

    private static final String KEY_CARD_ID = "card_id";
    private static final String KEY_CAMPAIGN = "utm_campaign";
    private static final String KEY_SOURCE = "utm_source";
    private static final String KEY_AUDIENCE_GROUP = "audience_group";
    private static final String KEY_DD = "dd";
    private static final String KEY_FEED_ID = "feed_id";
    private static final String KEY_TENANT = "tenant";

    public InstallReferrerData(String referrer) {
        this(getReferrerParams(referrer));
    }

    private InstallReferrerData(Map<String, String> referrer) {
        this.cardId = getString(referrer, KEY_CARD_ID);
        this.campaign = getString(referrer, KEY_CAMPAIGN);
        this.source = getString(referrer, KEY_SOURCE);
        this.audienceGroup = getString(referrer, KEY_AUDIENCE_GROUP);
        this.dd = getInteger(referrer, KEY_DD);
        this.feedId = getString(referrer, KEY_FEED_ID);
        this.tenant = getString(referrer, KEY_TENANT);
    }

    /**
     * Returns the value when the key is present, otherwise null.
     */
    private static String getString(Map<String, String> referrer, String key) {
        try {
            if (referrer.containsKey(key)) {
                return referrer.get(key);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Uses Integer.parseInt, so "dd=7" gives 7 while "dd=seven" or "dd=" gives null, because the
     * parse exception is swallowed.
     */
    private static Integer getInteger(Map<String, String> referrer, String key) {
        try {
            if (referrer.containsKey(key)) {
                return Integer.parseInt(referrer.get(key));
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static Map<String, String> getReferrerParams(String refURL) {
        Map<String, String> referralMap = new HashMap<String, String>();
        try {
            // The string is split first, then each key and value is decoded once.
            // Example: "utm_source=x&dd=3" gives utm_source -> x and dd -> 3.
            String[] pairs = refURL.split("&");
            for (String pair : pairs) {
                // The limit of 2 keeps any further '=' inside the value, so "a=b=c" maps a to
                // "b=c". A pair with no '=' has length 1 and is skipped, and a repeated key keeps
                // its last value.
                String[] values = pair.split("=", 2);
                // URLDecoder turns '+' and %20 into spaces, and a malformed escape throws, which
                // ends the loop early.
                if (values != null && values.length > 1)
                    referralMap.put(URLDecoder.decode(values[0], "UTF-8"), URLDecoder.decode(values[1], "UTF-8"));
            }
        } catch (Exception ex) {
            // A null referrer makes split throw. The map built so far, possibly empty, is still
            // returned.
            Log.e(TAG, "caught exception in getReferrerParams", ex);
            AppLogger.logException(ex);
        }
        return referralMap;
    }
}
