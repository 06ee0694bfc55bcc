/*
 * Loads a notice in two steps. It first requests a notice id; if the JSON status is "OK", it
 * starts a NoticeRequest for the returned data. When that second reply is also "OK", its data is
 * parsed into NewsOne and passed to onNewsLoaded. Any other status, and a failure at either step,
 * ends without calling onNewsLoaded.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NewsOne;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.Platform;

public abstract class NewsRequest extends BaseApiRequest {
    public NewsRequest() {
        super();
        setRequestAddress(Platform.getInstance().getHostAddress() + ApiConstants.maxNoticeIdPath);
        withToken();
        registerResponse();
    }

    @Override
    protected void onSuccess(Result result) {
        if ("OK".equals(result.getJsonData().getString("status"))) {
            NoticeRequest noticeRequest = new NoticeRequest(result.getJsonData().getString("data")) {
                @Override
                protected void onSuccess(Result result) {
                    if ("OK".equals(result.getJsonData().getString("status"))) {
                        NewsOne news = JSON.parseObject(result.getJsonData().getString("data"), NewsOne.class);
                        onNewsLoaded(news);
                    }
                }

                @Override
                protected void onFailed(int statusCode, String msg) {

                }
            };
            // The second request starts inside the first one's success handler, which the base
            // class runs on the main thread.
            noticeRequest.connect();
        }
    }

    @Override
    protected void onFailed(int statusCode, String msg) {

    }

    protected abstract void onNewsLoaded(NewsOne news);
}
