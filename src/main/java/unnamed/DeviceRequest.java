package unnamed;

public abstract class DeviceRequest extends BaseApiRequest {

    public DeviceRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.coinOrderAvailableRechargePath);
        addParam("device", "0");
        enableProgressDialog(false);
        registerResponse();
    }
}
