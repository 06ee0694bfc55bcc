package com.valrotra.lib.model;

/**
 * The WeChat authorisation answer: the code to exchange for an access token.
 */
public class WXAuthorizeReturn {

    /**
     * Set only by the constructor.
     */
    private String code;

    public WXAuthorizeReturn(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "WXAuthorizeReturn{code=" + code + "}";
    }
}
