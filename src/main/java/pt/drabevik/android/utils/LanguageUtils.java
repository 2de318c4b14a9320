/*
 * Builds the language query parameter for service URLs, mapping a two-letter code to a
 * language-country tag.
 */
package pt.drabevik.android.utils;

import android.content.Context;

public abstract class LanguageUtils {

    /**
     * Matching ignores case, but lang is appended as given, so "PT" yields "?language=PT-PT".
     * Unknown codes fall back to "en-US", and a null context or lang leaves only "?language=".
     */
    public static String getLanguageStringForService(Context context, String lang) {
        StringBuilder languageSB = new StringBuilder();

        languageSB.append("?language=");

        if(context != null && lang != null) {
            if (lang.equalsIgnoreCase(Globals.LOCALE_LANGUAGE_PT)) {
                languageSB.append(lang);
                languageSB.append("-");
                languageSB.append(Globals.LOCALE_COUNTRY_PT);
            } else if (lang.equalsIgnoreCase(Globals.LOCALE_LANGUAGE_EN)) {
                languageSB.append(lang);
                languageSB.append("-");
                languageSB.append(Globals.LOCALE_COUNTRY_US);
            } else if (lang.equalsIgnoreCase(Globals.LOCALE_LANGUAGE_DE)) {
                languageSB.append(lang);
                languageSB.append("-");
                languageSB.append(Globals.LOCALE_COUNTRY_DE);
            } else {
                languageSB.append(Globals.LOCALE_LANGUAGE_EN);
                languageSB.append("-");
                languageSB.append(Globals.LOCALE_COUNTRY_US);
            }
        }

        return languageSB.toString();
    }
}
