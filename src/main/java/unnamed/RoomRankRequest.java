/*
 * Fetches one page of the rank for the current show in a room, sending page, pageSize and roomId
 * as text, marked withToken, with no progress dialog.
 */
package unnamed;

public abstract class RoomRankRequest extends BaseApiRequest {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    public RoomRankRequest(String roomId, int page, int pageSize) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/room/acquireRankForThisShow");
        withToken();
        addParam("page", page+"");
        addParam("pageSize", pageSize+"");
        addParam("roomId", roomId);
        enableProgressDialog(false);
        registerResponse();
    }

}
