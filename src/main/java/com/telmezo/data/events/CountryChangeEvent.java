/*
 * Event carrying the newly chosen country string. create is a static shorthand for the
 * constructor, and the value cannot change once set.
 */
package com.telmezo.data.events;

public class CountryChangeEvent {
    private final String _country;

    public CountryChangeEvent(String country) {
        _country = country;
    }

    public String getCountry() {
        return _country;
    }

    public static CountryChangeEvent create(String country) {
        return new CountryChangeEvent(country);
    }
}
