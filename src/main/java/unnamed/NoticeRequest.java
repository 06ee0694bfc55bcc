package unnamed;

import com.valrotra.lib.modules.Platform;

public abstract class NoticeRequest extends BaseApiRequest {
    public NoticeRequest() {
        super();
        setRequestAddress(Platform.getInstance().getHostAddress() + ApiConstants.sysNoticeOnePath);
        addParam("noticeId","51");
        withToken();
        registerResponse();
    }

}
