/*
 * Pays a room's living cost, sending room id, cost, user id and uuid exactly as passed, without
 * calling withToken.
 */
package unnamed;

public abstract class LivingCostPayRequest extends BaseApiRequest {

    public LivingCostPayRequest(String roomId, String cost, String userId, String uuid) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/room/living/cost/pay");
        addParam("roomId", roomId);
        addParam("cost", cost);
        addParam("userId", userId);
        addParam("uuid", uuid);
        registerResponse();
    }
}
