/*
 * Builds sorted Locale lists for pickers: every ISO country code and a fixed set of language
 * codes, each wrapped in a Locale and ordered by its name as displayed in the device's default
 * locale at the time of the call.
 */
package com.telmezo.data.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Utility class containing useful locale methods.
 */
public abstract class LocaleUtil {
    /**
     * Language codes offered by getLanguages; their order here does not matter because that method
     * sorts the result by display name.
     */
    public static final String[] LANGUAGES = { "sq", "ar", "be", "bg", "cs", "zh", "hr", "da", "et", "fi", "fr", "ja", "el", "is", "lt", "it", "en", "mk", "no", "nl", "pl", "pt", "ro", "ru", "sr", "sk", "sl", "es", "sv", "de", "tr", "uk", "hu", "te" };

    /**
     * Return a list of object representing ISO countries
     * @return
     */
    public static List<Locale> getCountries() {
        List<Locale> locales = new ArrayList<Locale>(Locale.getISOCountries().length);

        for (String t : Locale.getISOCountries()) {
            // The language is left empty and only the country code is set, so getDisplayCountry is
            // what names and orders each entry.
            locales.add(new Locale("", t));
        }

        Collections.sort(locales, Comparator.comparing(Locale::getDisplayCountry));
        return locales;
    }

    /**
     * Return a list of object representing spoke languages
     * @return
     */
    public static List<Locale> getLanguages() {
        List<Locale> locales = new ArrayList<Locale>(LANGUAGES.length);

        for (String t : LANGUAGES) {
            locales.add(new Locale(t, ""));
        }

        Collections.sort(locales, Comparator.comparing(Locale::getDisplayLanguage));
        return locales;
    }
}
