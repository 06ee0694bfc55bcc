/*
 * Lives only long enough to hand its launch intent to the WeChat SDK, with itself as the event
 * handler, so the SDK's answer comes back through onReq or onResp.
 */
package com.valrotra.show.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.WeChatAuthHelper;

/**
 * WeChat's callback activity: WeChat starts it with its answer, which goes to WeChatAuthHelper.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatAuthHelper.createApi(this).handleIntent(getIntent(), this);
        // Finishes at once, so the activity shows no screen of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only login (SendAuth) responses are forwarded; any other response type is dropped.
        if (resp instanceof SendAuth.Resp) {
            WeChatAuthHelper.getInstance().onAuthResp((SendAuth.Resp) resp);
        }
    }
}
