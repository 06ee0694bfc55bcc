/*
 * Declares a callback that receives one Result, and extends IProguardFree.
 */
package unnamed;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.IProguardFree;

public interface ResultCallback extends IProguardFree
{
    public void onResult(Result result);
}
