/*
 * Declares a callback receiving one Result, without the IProguardFree marker.
 */
package unnamed;

import com.valrotra.lib.model.Result;

public interface ResultListener
{
    public void onResult(Result result);
}
