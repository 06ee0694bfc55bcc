/*
 * Fetches a room's fans rank, sending the room id and the fixed prefix FANS_RANK7, with no
 * progress dialog.
 */
package unnamed;

public abstract class FansRankRequest extends BaseApiRequest {
    public FansRankRequest(String roomId) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/room/acquireFansRank");
        addParam("prefix", "FANS_RANK7");
        withToken();
        addParam("roomId", roomId);
        enableProgressDialog(false);
        registerResponse();
    }

}
