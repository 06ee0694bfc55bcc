package unnamed;

import com.valrotra.lib.modules.Platform;

public abstract class CoinOrderRequest extends BaseApiRequest {
    public CoinOrderRequest(int productId, int payType, String desc,String payPlate) {
        withToken();
        addParam("coinNumber", "" + productId);
        addParam("amount", "" + payType);
        addParam("title", desc);
        addParam("orderChannel", payPlate);
        setRequestAddress(Platform.getInstance().getHostAddress() + ApiConstants.coinOrderCreatePath);
        registerResponse();
    }
}
