/*
 * Holds one mutable setting, the debug IP string, which stays null until set.
 */
package com.valrotra.lib.config;

public class ServerConfig {
    private String debugIp;

    public String getDebugIp() {
        return debugIp;
    }

    public void setDebugIp(String debugIp) {
        this.debugIp = debugIp;
    }
}
