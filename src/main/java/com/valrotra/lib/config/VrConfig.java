/*
 * Mutable VR settings: an integer field of view that starts at 0 and a gaze flag that starts on.
 */
package com.valrotra.lib.config;

/**
 * Vr相关的配置类
 */
public class VrConfig {
    private int fov;
    private boolean gaze = true;

    public int getFov() {
        return fov;
    }

    public void setFov(int fov) {
        this.fov = fov;
    }

    public boolean isGaze() {
        return gaze;
    }

    public void setGaze(boolean gaze) {
        this.gaze = gaze;
    }

}
