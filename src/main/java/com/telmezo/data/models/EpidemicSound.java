/*
 * Holds one flag, false until set; the setter returns the object for chaining.
 */
package com.telmezo.data.models;

import java.io.Serializable;

/**
 * Whether the user may use the Epidemic Sound music library.
 */
public class EpidemicSound implements Serializable {
    private boolean _enabled;

    public boolean isEnabled() {
        return _enabled;
    }

    public EpidemicSound setEnabled(boolean enabled) {
        _enabled = enabled;
        return this;
    }
}
