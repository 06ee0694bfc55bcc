/*
 * Common contract for speech recognition backends, used through VoiceChannelManager, which calls
 * init right after creating each one.
 */
package unnamed;

public interface VoiceProcessor {

    /** 开始录音 */
    boolean startRecognition();

    void init();

    void stopRecognition();

    void stopListening();
}
