/*
 * Balance-enquiry call to rest/manage/balanceEnquiry on the show server, marked withToken, with no
 * parameters.
 */
package unnamed;

public abstract class BalanceEnquiryRequest extends BaseApiRequest {

    public BalanceEnquiryRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/manage/balanceEnquiry");
        withToken();
        registerResponse();
    }
}
