package unnamed;

public abstract class RoomListPageRequest extends BaseApiRequest {

    public RoomListPageRequest(int page, int pageSize) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.sendGiftHistoryPath);
        addParam("page", ""+page);
        addParam("pageSize", ""+pageSize);
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
