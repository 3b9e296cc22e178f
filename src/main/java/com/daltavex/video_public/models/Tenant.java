/*
 * Lists the app's content languages, each with a short code, a suffix, an upper-case full name and
 * a label written in that language. The two lookups match incoming text against the code or the
 * full name, ignoring case. When nothing matches, they fall back to the tenant AppUtils reports as
 * current.
 */
package com.daltavex.video_public.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.helpers.AppUtils;

public enum Tenant {
    /**
     * ENGLISH is the only tenant whose suffix is null, so callers of suffix() or getSuffix() must
     * handle null.
     */
    ENGLISH("en", null, "ENGLISH", "English"),
    HINDI("hi", "hi", "HINDI", "हिंदी"),
    TELUGU("te", "te", "TELUGU", "తెలుగు"),
    BENGALI("bn", "bn", "BENGALI", "বাংলা"),
    GUJARATI("gu", "gu", "GUJARATI", "ગુજરાતી"),
    MALAYALAM("ml", "ml", "MALAYALAM", "മലയാളം"),
    MARATHI("mr", "mr", "MARATHI", "मराठी"),
    KANNADA("kn", "kn", "KANNADA", "ಕನ್ನಡ"),
    ORIYA("or", "or", "ORIYA", "\u0b13\u0b21\u0b3c\u0b3f\u0b06"),
    ASSAMESE("as", "as", "ASSAMESE", "\u0985\u09b8\u09ae\u09c0\u09df\u09be"),
    BAHASA("id", "id", "BAHASA", "Bahasa Indonesia"),
    SUNDANESE("su", "su", "SUNDANESE", "Bahasa Sunda"),
    PUNJABI("pa", "pa", "PUNJABI", "ਪੰਜਾਬੀ"),
    TAMIL("ta", "ta", "TAMIL", "தமிழ்");

    private final String string;
    private final String suffix;
    private final String fullName;
    private final String label;

    Tenant(String string, String suffix, String fullName, String label) {
        this.string = string;
        this.suffix = suffix;
        this.fullName = fullName;
        this.label = label;
    }

    /**
     * Empty or null text and unknown names both return the current tenant: "tamil" gives TAMIL,
     * while an unlisted name gives whatever is current.
     */
    public static @Nullable
    Tenant fromFullName(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            return AppUtils.getCurrentTenant();
        }

        for (Tenant tenant : Tenant.values()) {
            if (tenant.fullName().equalsIgnoreCase(fullName)) {
                return tenant;
            }
        }

        return AppUtils.getCurrentTenant();
    }

    /**
     * Matches the short code, so "TE" gives TELUGU; null or unknown codes keep the current tenant.
     */
    @NonNull
    public static Tenant fromString(String value) {
        Tenant tenant = AppUtils.getCurrentTenant();
        for (Tenant _tenant : Tenant.values()) {
            if (_tenant.getString().equalsIgnoreCase(value)) {
                tenant = _tenant;
                break;
            }
        }
        return tenant;
    }

    public String fullName() {
        return fullName;
    }

    public String getLabel() {
        return label;
    }

    public String getString() {
        return string;
    }

    public String getSuffix() {
        return suffix;
    }

    public String string() {
        return string;
    }

    public String suffix() {
        return suffix;
    }
}
