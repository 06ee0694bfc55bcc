/*
 * Sends an authenticated, paged request for gift history: the action name (receive or send) is
 * filled into the path template, and the page number and fixed page size are added as parameters.
 * Subclasses handle the response.
 */
package com.valrotra.show.net;

import unnamed.ApiPaths;
import unnamed.ApiUrls;
import unnamed.BaseApiRequest;
import unnamed.ResourceUtils;

/*******************************************************************************
 *
 * 礼物历史
 *
 ********************************************************************************/
public abstract class GiftHistoryRequest extends BaseApiRequest {
    public static enum GiftActionDef {
        receive,     //收礼物历史
        send,        //赠送的礼物历史
    }

    private GiftActionDef action;

    public GiftHistoryRequest(GiftActionDef action, int page) {
        this.action = action;

        String path = ResourceUtils.replaceArgs(ApiPaths.giftHistoryPath,this.action.toString());
        setRequestAddress(ApiUrls.getShowServerUrl() +path);

        addParam("page",  page+"");
        addParam("pageSize",ApiPaths.pageSize+"");

        withToken();
        registerResponse();
    }
}
