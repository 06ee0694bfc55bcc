/*
 * Fetches normal system notices, marked withToken, with no parameters and no progress dialog.
 */
package unnamed;

public abstract class SysNoticeRequest extends BaseApiRequest {

    public SysNoticeRequest() {
        setRequestAddress(ApiUrls.getShowServerUrl() + "rest/manage/notice/sys/normal");
        withToken();
        enableProgressDialog(false);
        registerResponse();
    }
}
