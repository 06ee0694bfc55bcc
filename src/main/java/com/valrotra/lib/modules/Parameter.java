package com.valrotra.lib.modules;

import java.util.HashMap;

/**
 * String parameters handed to a module when it loads.
 */
public class Parameter extends HashMap<String, String> {

    /**
     * Returns null when the key is absent.
     */
    public String optString(String key) {
        // A key that maps to null also returns null.
        return get(key);
    }
}
