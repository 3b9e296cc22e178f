package com.daltavex.video_public.networks.models;

import android.text.TextUtils;

import logging.ErrorLogger;
import of.d_2;

/**
 * Counts are ints, so any count left unset reads as 0, the same as a real zero.
 */
public class CovidStats {
    @pf.c("name")
    String name;

    @pf.c("cases")
    int total;

    @pf.c("recovered")
    int recovered;

    @pf.c("deaths")
    int deaths;

    public int getDeaths() {
        return deaths;
    }

    public String getName() {
        return name;
    }

    public int getRecovered() {
        return recovered;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns null for a null or empty string without calling the parser. Any parse failure is
     * logged and also gives null, so callers must handle null.
     */
    public static CovidStats fromJson(String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            return new d_2().j(jsonString, CovidStats.class);
        } catch (Exception | IncompatibleClassChangeError e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * Gives null both for a null input and for a failed write, so a null result cannot tell the
     * two apart.
     */
    public static String toJson(CovidStats object) {
        if (object != null) {
            try {
                return new d_2().r(object);
            } catch (Exception | IncompatibleClassChangeError e) {
                ErrorLogger.logException(e);
                return null;
            }
        } else return null;
    }
}
