package com.valrotra.show.utils;

/**
 * Shared constants.
 */
public class GlobalType {

    /**
     * Unity scene names; toString() is the name handed to the player.
     */
    public enum SceneType {
        /**
         * Renaming a constant changes the scene name handed to the player.
         */
        HallScene, LiveRoom, LiveRoom_2D
    }
}
