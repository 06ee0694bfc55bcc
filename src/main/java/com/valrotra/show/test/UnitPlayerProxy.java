/*
 * Unity player subclass whose kill override only logs and does not call the superclass version.
 */
package com.valrotra.show.test;

import android.content.ContextWrapper;

import com.baidu.android.common.logging.Log;
import com.unity3d.player.UnityPlayer;

public class UnitPlayerProxy extends UnityPlayer{
    private static String TAG="UnitPlayerProxy";
    public UnitPlayerProxy(ContextWrapper cw) {
        super(cw);
    }

    @Override
    protected void kill() {
        Log.e(TAG,"=======>kill mathod called");
    }


}
