/*
 * Fetches card board info from the show server, sending no parameters.
 */
package unnamed;

public abstract class CardBoardInfosRequest extends BaseApiRequest {

    public CardBoardInfosRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.cardBoardInfosPath);
        registerResponse();
    }
}
