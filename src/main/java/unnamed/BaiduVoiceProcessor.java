/*
 * Adapts a voice recognition client to the VoiceProcessor contract. init must run first to obtain
 * the client for the current top activity. Each start then builds a config from the static
 * RecognitionSettings values, and both stop calls go straight to the client. Status changes come
 * back on the inner listener, which updates the recording flag and sends VoiceBegin, VoiceEnd,
 * VoiceFinish, VoiceRecognizing and VoiceError events as JSON to the Scene object's
 * onNativeCallback through MyController.vrPlugin.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;

import java.util.List;

public class BaiduVoiceProcessor implements VoiceProcessor {

    private static final int MAX_RESULTS = 100;
    private final String logTag = "Voice";
    private BaiduStatusListener listener;
    private VoiceRecognitionClient recognizer;
    /**
     * Written only by the listener: set to true on status 0, and cleared on status 5, on status
     * 61440 and on any error.
     */
    private boolean recording = false;

    public BaiduVoiceProcessor() {
        listener=new BaiduStatusListener();
    }

    @Override
    public boolean startRecognition() {
        // A fresh config is built on every start, so changes to RecognitionSettings take effect
        // the next time recognition starts. The sample rate is always 8000, whatever the settings
        // hold.
        VoiceRecognitionConfig config = new VoiceRecognitionConfig();
        config.setProp(RecognitionSettings.prop);
        config.setLanguage(RecognitionSettings.getLanguage());
        config.enableVoicePower(RecognitionSettings.voicePowerEnabled);
        config.setSampleRate(8000);
        // A return code of 0 from the client counts as a successful start, and any other code
        // gives false. recognizer is null until init has run.
        return recognizer.startVoiceRecognition(listener, config) == 0;
    }

    @Override
    public void init() {
        // Uses the current top activity as the client's context, so init needs an activity on top
        // when it is called.
        recognizer = VoiceRecognitionClient.getInstance(Platform.getInstance().getTopActivity());
        recognizer.setTokenApis("YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    @Override
    public void stopRecognition() {
        recognizer.stopVoiceRecognition();
    }

    @Override
    public void stopListening() {
        // Maps stopListening onto the client's speakFinish call, while stopRecognition uses
        // stopVoiceRecognition.
        recognizer.speakFinish();
    }

    /**
     * Receives every status code the client reports. Codes without a case below are only logged.
     */
    class BaiduStatusListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {

        @Override  // com.baidu.voicerecognition.android.VoiceRecognitionClient$VoiceClientStatusChangeListener
        public void onClientStatusChange(int status, Object data) {
            // Exceptions and UnsatisfiedLinkError are caught and printed, so a failure while
            // building JSON or calling the native bridge does not propagate back into the client.
            try {
                Log.e("Voice", "baidu onClientStatusChange " + status);
                switch(status) {
                    case 0: {
                        recording = true;
                        break;
                    }
                    case 2: {
                        NativeCallbackResult datas = new NativeCallbackResult("Chat", "VoiceBegin", "");

                        String jsonStr = JSON.toJSONString(datas);
                        MyController.vrPlugin.sendMessage("Scene","onNativeCallback", jsonStr);
                        Log.i("Voice", "baidu voice ....VoiceBegin.");
                        break;
                    }
                    case 4: {
                        Log.e("Voice", "baidu VoiceEnd ");
                        MyController.vrPlugin.sendMessage("Scene","onNativeCallback", JSON.toJSONString(new NativeCallbackResult("Chat", "VoiceEnd", "")));
                        break;
                    }
                    case 5: {
                        recording = false;
                        Log.e("Voice", "baidu VoiceFinish ");

                        NativeCallbackResult datas = new NativeCallbackResult("Chat", "VoiceFinish", "");
                        String jsonStr = JSON.toJSONString(datas);
                        MyController.vrPlugin.sendMessage("Scene","onNativeCallback", jsonStr);
                        break;
                    }
                    // A null state means data was null, not a list or empty, and in that case
                    // nothing is sent. Nested and flat results both go out under the same
                    // VoiceRecognizing event, with the text built by getResultText.
                    case 10: {
                        String state = this.getResultState(data);
                        if (state != null) {
                            Log.e("Voice", "baidu VoiceRecognizing ---" + state + "," + this.getResultText(data));
                            NativeCallbackResult datas = new NativeCallbackResult("Chat", "VoiceRecognizing", this.getResultText(data));
                            String jsonStr = JSON.toJSONString(datas);
                            MyController.vrPlugin.sendMessage("Scene","onNativeCallback", jsonStr);
                        }

                        break;
                    }
                    case 61440: {
                        recording = false;
                        break;
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            catch(UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

        @Override  // com.baidu.voicerecognition.android.VoiceRecognitionClient$VoiceClientStatusChangeListener
        public void onError(int errorType, int errorCode) {
            try {
                Log.e("Voice", "baidu VoiceError " + errorType + "," + errorCode);
                // Every error clears recording and sends VoiceError with an empty payload. The
                // error type and code only reach the log.
                recording = false;
                String str = JSON.toJSONString(new NativeCallbackResult("Chat", "VoiceError", ""));
                MyController.vrPlugin.sendMessage("Scene","onNativeCallback", str);
                Log.e("Unity", "onError " + errorType + "," + errorCode);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            catch(UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

        /**
         * Gives "success" when the first element is itself a list and "recognizing" when it is
         * anything else. Null, non-list or empty data gives null. Example: [[c1],[c2]] gives
         * success, and ["hel"] gives recognizing.
         */
        public String getResultState(Object results) {
            if(results != null && results instanceof List && ((List)results).size() > 0) {
                return ((List)results).get(0) instanceof List ? "success" : "recognizing";
            }

            return null;
        }

        /**
         * For nested data, joins the word of the first Candidate in each inner list and skips null
         * or empty inner lists; for example, [[a,b],[c]] gives the word of a followed by the word
         * of c. For flat data, returns only the first element's toString. Null, non-list or empty
         * data gives null. An inner element that is not a Candidate makes the cast throw, and the
         * caller's catch absorbs it.
         */
        public String getResultText(Object results) {
            if(results != null && results instanceof List && ((List)results).size() > 0) {
                if(((List)results).get(0) instanceof List) {
                    StringBuffer texts = new StringBuffer();
                    for(Object item: ((List<Object>)results)){
                        List dataList= (List) item;
                        if(dataList != null && dataList.size() > 0) {
                            texts.append(((Candidate)dataList.get(0)).getWord());
                        }
                    }
                    return texts.toString();
                }

                return ((List)results).get(0).toString();
            }

            return null;
        }


        @Override
        public void onNetworkStatusChange(int i, Object o) {

        }
    };

}
