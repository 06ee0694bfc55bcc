/*
 * All four values arrive through the constructor and there are no setters, so a serializer that
 * reads getters emits appId, userId, appChannel and scopes.
 */
package com.valrotra.lib.modules;

import java.util.List;

/**
 * Body of an app authorization request, serialized to JSON through its getters.
 */
public class AppAuthorParam {
    private String appId;
    private String userId;
    private String appChannel;
    /**
     * The list is stored as given, not copied, so later changes made by the caller appear in the
     * body.
     */
    private List<String> scopes;

    public AppAuthorParam(String appId, String userId, String appChannel, List<String> scopes) {
        this.appId = appId;
        this.userId = userId;
        this.appChannel = appChannel;
        this.scopes = scopes;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public List<String> getScopes() {
        return scopes;
    }
}
