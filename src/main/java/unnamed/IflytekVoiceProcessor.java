/*
 * Implements VoiceProcessor by passing each call on to the static SpeechUtil helper, and logs
 * start and both stops under the channel's name. No state is kept here, so every instance works on
 * the same SpeechUtil state.
 */
package unnamed;

import android.util.Log;

import com.valrotra.lib.iflytek.SpeechUtil;
import com.valrotra.lib.voice.VoiceChannel;

public class IflytekVoiceProcessor implements VoiceProcessor {

    @Override
    public boolean startRecognition() {
        Log.e(VoiceChannel.iflytek.toString(),"startRecognizer");
        return SpeechUtil.startRecognizer();
    }

    @Override
    public void init() {
        SpeechUtil.init();
    }

    @Override
    public void stopRecognition() {
        Log.e(VoiceChannel.iflytek.toString(),"stopVoiceRecognition");
        SpeechUtil.stopSpeech();
    }

    @Override
    public void stopListening() {
        Log.e(VoiceChannel.iflytek.toString(),"stopListening");
        SpeechUtil.stopListening();
    }
}
