/*
 * Pairs a locale with its telephone country code. toString shows both as a flag emoji, the
 * locale's display country name and "+code".
 */
package com.daltavex.video_public.models;

import java.util.Locale;

public final class CountryCode {
    private final Locale locale;
    private final String countryIso;
    private final int countryPhoneCode;

    /**
     * Calls getCountry straight away, so a null locale throws here.
     */
    public CountryCode(Locale locale, int countryCode) {
        this.locale = locale;
        this.countryIso = locale.getCountry();
        this.countryPhoneCode = countryCode;
    }


    // Maps each letter of the country code to its regional indicator symbol to form a flag emoji.
    public static String localeToEmoji(Locale locale) {
        String countryCode = locale.getCountry();
        // For "IN", 'I' - 'A' is 8, which gives 0x1F1EE. A country string shorter than two
        // characters makes codePointAt throw.
        int codePointA = Character.codePointAt(countryCode, 0) - 'A' + 0x1F1E6;
        int codePointB = Character.codePointAt(countryCode, 1) - 'A' + 0x1F1E6;
        return new String(Character.toChars(codePointA)) + new String(Character.toChars(codePointB));
    }

    public int getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return localeToEmoji(locale) + " " + locale.getDisplayCountry() + " +" + countryPhoneCode;
    }
}
