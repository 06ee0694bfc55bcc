/*
 * Checks a room password on the show server, sending the room id and password, marked withToken.
 */
package unnamed;

public abstract class EnterRoomPasswordCheckRequest extends BaseApiRequest {

    public EnterRoomPasswordCheckRequest(String roomPassword, String roomId) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/room/enterRoomPasswordCheck");
        withToken();
        addParam("roomId", roomId);
        addParam("roomPassword", roomPassword);
        registerResponse();
    }
}
