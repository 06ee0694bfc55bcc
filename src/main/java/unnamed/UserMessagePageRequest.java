/*
 * Fetches one page of the user's messages, with page and pageSize sent as decimal text, marked
 * withToken, with no progress dialog.
 */
package unnamed;

public abstract class UserMessagePageRequest extends BaseApiRequest {

    public UserMessagePageRequest(int page, int pageSize) {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/userMessage/getUserMessagePage");
        withToken();
        addParam("page", page+"");
        addParam("pageSize", pageSize+"");
        enableProgressDialog(false);
        registerResponse();
    }
}
