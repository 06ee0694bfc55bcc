package unnamed;

public abstract class PagedRequest extends BaseApiRequest {

    public PagedRequest(int page, int pageSize) {
        addParam("page", "" + page);
        addParam("pageSize", "" + pageSize);
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.coinOrderHistoryPath);
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
