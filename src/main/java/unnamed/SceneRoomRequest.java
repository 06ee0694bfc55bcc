/*
 * Checks whether a room can be entered, sending the room id, the mobile model and a scene code
 * derived from sceneType.
 */
package unnamed;

import com.valrotra.show.utils.GlobalType;

public abstract class SceneRoomRequest extends BaseApiRequest {

    public SceneRoomRequest(long roomId, String mobileModel, GlobalType.SceneType sceneType) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.enterRoomCheckPath);
        // 场景类型: LiveRoom 为 1, LiveRoom_2D 为 0, 其他为 -1
        int scenes = -1;
        // Compared by toString names, so a null sceneType throws; for example, LiveRoom_2D gives
        // scenes 0, sent as "0".
        if (sceneType.toString().equals(GlobalType.SceneType.LiveRoom.toString())) {
            scenes = 1;
        } else if (sceneType.toString().equals(GlobalType.SceneType.LiveRoom_2D.toString())) {
            //2D直播房
            scenes = 0;
        }
        withToken();
        withToken();
        addParam("roomId", roomId + "");
        addParam("mobileModel", mobileModel);
        addParam("scenes", "" + scenes);
        registerResponse();
    }
}
