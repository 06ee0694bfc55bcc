package com.valrotra.lib.model;

/**
 * A message for Unity's Scene.onNativeCallback, sent as JSON: the category (for example "Chat",
 * "Headset", "NetSwitch" or "PushMsg"), the event within it and its data.
 */
public class NativeCallbackResult {

    private String type;
    private String event;
    private String data;

    /**
     * All three fields are fixed here, with no setters, so each message is a new instance.
     */
    public NativeCallbackResult(String type, String event, String data) {
        this.type = type;
        this.event = event;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }
}
