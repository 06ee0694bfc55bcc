/*
 * Fetches one page of sent-gift history, with page and pageSize sent as text, marked withToken,
 * with no progress dialog.
 */
package unnamed;

public abstract class SendGiftHistoryRequest extends BaseApiRequest {

    public SendGiftHistoryRequest(int page, int pageSize) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.sendGiftHistoryPath);
        addParam("page", ""+page);
        addParam("pageSize", ""+pageSize);
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
