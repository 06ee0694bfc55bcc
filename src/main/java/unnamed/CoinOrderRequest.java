/*
 * Creates a coin order by sending the active user's identity, coin count, amount, title and order
 * channel to the order-creation path on the platform host. Results go to the subclass handlers.
 */
package unnamed;

import com.valrotra.lib.modules.Platform;

public abstract class CoinOrderRequest extends BaseApiRequest {
    public CoinOrderRequest(int coinNumber, int amount, String title,String orderChannel) {
        withToken();
        addParam("coinNumber", "" + coinNumber);
        addParam("amount", "" + amount);
        addParam("title", title);
        addParam("orderChannel", orderChannel);
        setRequestAddress(Platform.getInstance().getHostAddress() + ApiConstants.coinOrderCreatePath);
        registerResponse();
    }
}
