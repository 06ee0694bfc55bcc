// Stand-in for the Getui push SDK: no push service here; it hands out a client id that stays the same
// for the whole process and records the alias bound to it.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /**
     * Unlike Getui's id, this one changes on every process start.
     */
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    /** The alias last bound; tests read it. */
    public static String boundAlias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i("PushManager", "initialize, cid " + clientId);
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public boolean bindAlias(Context context, String alias) {
        boundAlias = alias;
        Log.i("PushManager", "bindAlias " + alias);
        return true;
    }
}
