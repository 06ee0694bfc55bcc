/*
 * Module that saves and reads string values by key in one private SharedPreferences file, using
 * the kernel's context. The kernel must be set, which happens through Module loading, before save
 * or load is called.
 */
package com.valrotra.lib.modules;

import android.content.Context;
import android.content.SharedPreferences;

public class HCache extends Module {

    private static final String SP_NAME = "HCACHE_SP";

    @Override
    protected void onLoad(Parameter parameter) {

    }

    public void save(String key, String value) {
        SharedPreferences sp =
            kernel.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is persisted when save returns.
        editor.commit();
    }

    public String load(String key) {
        // Returns null for a key that was never saved.
        return load(key, null);
    }

    public String load(String key, String defaultValue) {
        SharedPreferences sp =
            kernel.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    @Override
    protected void onDump() {

    }
}
