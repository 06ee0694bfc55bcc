/*
 * Asks the show server which recharge options are available, sending device as 0, with no progress
 * dialog.
 */
package unnamed;

public abstract class AvailableRechargeRequest extends BaseApiRequest {

    public AvailableRechargeRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + ApiPaths.coinOrderAvailableRechargePath);
        addParam("device", "0");
        enableProgressDialog(false);
        registerResponse();
    }
}
