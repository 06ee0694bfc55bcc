package unnamed;

public abstract class SimpleRequest extends BaseApiRequest {

    public SimpleRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.cardBoardInfosPath);
        registerResponse();
    }
}
