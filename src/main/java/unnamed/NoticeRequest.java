/*
 * Requests one system notice by id along with the active user's identity. Subclasses handle the
 * reply in onSuccess and onFailed.
 */
package unnamed;

import com.valrotra.lib.modules.Platform;

public abstract class NoticeRequest extends BaseApiRequest {
    public NoticeRequest(String noticeId) {
        super();
        setRequestAddress(Platform.getInstance().getHostAddress() + ApiConstants.sysNoticeOnePath);
        addParam("noticeId", noticeId);
        withToken();
        registerResponse();
    }

}
