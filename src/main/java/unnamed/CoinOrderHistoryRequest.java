/*
 * Requests one page of coin order history, sending page and pageSize as decimal text (page 2
 * becomes "2"), with no progress dialog.
 */
package unnamed;

public abstract class CoinOrderHistoryRequest extends BaseApiRequest {

    public CoinOrderHistoryRequest(int page, int pageSize) {
        addParam("page", "" + page);
        addParam("pageSize", "" + pageSize);
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.coinOrderHistoryPath);
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
