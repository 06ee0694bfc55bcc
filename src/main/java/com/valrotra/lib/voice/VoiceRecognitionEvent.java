/*
 * Names the events speech recognition can report, from voice begin through finish or error.
 */
package com.valrotra.lib.voice;

public enum VoiceRecognitionEvent {

    VoiceBegin,
    VoiceRecognizing,
    VoiceEnd,
    VoiceFinish,
    VoiceError
}
