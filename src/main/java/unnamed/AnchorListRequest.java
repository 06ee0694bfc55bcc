/*
 * Configures the anchor rank-list call: the given tag id plus the fixed list name ANCHOR_LIST,
 * marked withToken, with no progress dialog.
 */
package unnamed;

public abstract class AnchorListRequest extends BaseApiRequest {

    public AnchorListRequest(String tagId) {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.anchorRankListPath);
        addParam("tagId", tagId);
        addParam("listName", "ANCHOR_LIST");
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
