// Stand-in for the Baidu voice recognition SDK's session settings; there is no engine to apply them to.
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {

    /**
     * Settings are discarded here; Baidu's SDK applies them to the session.
     */
    public void setProp(int prop) {
    }

    public void setLanguage(String language) {
    }

    public void enableVoicePower(boolean enable) {
    }

    public void setSampleRate(int rate) {
    }
}
