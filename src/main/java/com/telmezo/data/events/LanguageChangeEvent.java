/*
 * Event carrying the newly chosen language string. create is shorthand for the constructor, and
 * the value is fixed at construction.
 */
package com.telmezo.data.events;

public class LanguageChangeEvent {
    private final String _language;

    public LanguageChangeEvent(String language) {
        _language = language;
    }

    public String getLanguage() {
        return _language;
    }

    public static LanguageChangeEvent create(String language) {
        return new LanguageChangeEvent(language);
    }
}
