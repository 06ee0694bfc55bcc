/*
 * Push payload with a numeric type, a text and a delay, each read and written through a plain
 * accessor pair.
 */
package com.valrotra.lib.model;

/**
 * Push payload. The delay is in seconds.
 */
public class PushMessage {

    private int type;
    private String message;
    /**
     * Seconds, not milliseconds; 0 when never set.
     */
    private int delay;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
