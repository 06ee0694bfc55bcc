/*
 * Enumerates the two voice channels that can be selected for speech recognition.
 */
package com.valrotra.lib.voice;

public enum VoiceChannel {

    baidu,
    iflytek
}
