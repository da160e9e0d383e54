/*
 * Event naming the preference that changed; the name is a public final field and is also returned
 * by getName.
 */
package com.telmezo.data.events;

public class PreferenceChangeEvent {
    public final String _name;
    
    public PreferenceChangeEvent (String name) {
        _name = name;
    }
    
    public String getName () {
        return _name;
    }
    
    public static PreferenceChangeEvent create (String name) {
        return new PreferenceChangeEvent(name);
    }
}
