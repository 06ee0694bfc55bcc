package com.valrotra.lib.net;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.modules.MyController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.HttpMethods;
import unnamed.ResultCallback;

/**
 * An HTTP request: address, method, params and the callback that receives the Result. connect()
 * sends it through MyController.defaultClient, which calls onConnectStart/onConnectStop around
 * the exchange.
 */
public abstract class Request {

    /**
     * getContentType returns json only when isJsonEntity is set.
     */
    public enum ContentType {
        xwwwformurlencoded, json
    }

    // When set, jsonEntity is the POST body, sent as JSON
    protected boolean isJsonEntity;
    protected String jsonEntity;

    private Map<String, String> paramMap = new HashMap<String, String>();
    private String requestAddress;
    // Compared by identity with the HttpMethods constants
    private String requestMethod = HttpMethods.METHOD_POST;
    private ResultCallback response;
    /**
     * Nothing here clears this flag once set.
     */
    private boolean interrupted;

    /**
     * A later value replaces an earlier one under the same key; a null value is not sent.
     */
    public void addParam(String key, String value) {
        if (value != null) {
            paramMap.put(key, value);
        }
    }

    public Map<String, String> getParamMap() {
        // The map is returned as is, so changes made through it alter the body.
        return paramMap;
    }

    public void setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setResponse(ResultCallback response) {
        this.response = response;
    }

    public ResultCallback getResponse() {
        return response;
    }

    public void interrupt() {
        interrupted = true;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public ContentType getContentType() {
        return isJsonEntity ? ContentType.json : ContentType.xwwwformurlencoded;
    }

    /**
     * The POST body: jsonEntity for a JSON request, otherwise the params as k=v&k2=v2 with the
     * values URL-encoded.
     */
    public String getRequestBody() {
        if (isJsonEntity) {
            // For a JSON request, paramMap is ignored.
            return jsonEntity;
        }
        StringBuilder body = new StringBuilder();
        try {
            // HashMap order, so the order of pairs in the body is not fixed.
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (body.length() > 0) {
                    body.append("&");
                }
                // Only values are encoded, not keys: name with value "a b" gives name=a+b.
                body.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is not expected to be reached.
            throw new RuntimeException(e);
        }
        return body.toString();
    }

    /**
     * True when the reply carries a status other than "OK"; its "error" array then holds the
     * cause. A reply without a status (such as a third-party one) counts as valid.
     */
    public boolean checkInValidResponse(JSONObject jsonObject) {
        String status = jsonObject.getString("status");
        // Case-sensitive: "OK" and a missing status give false, while "ERROR" or "ok" give true.
        return status != null && !"OK".equals(status);
    }

    /**
     * These are hooks for subclasses and are empty by default.
     */
    public void onConnectStart() {
    }

    public void onConnectStop() {
    }

    public void connect() {
        MyController.defaultClient.execute(this);
    }
}
