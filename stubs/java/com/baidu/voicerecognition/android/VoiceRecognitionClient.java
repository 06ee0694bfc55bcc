// Stand-in for the Baidu voice recognition SDK's client. There is no engine or microphone here: the
// run or test hands in what was "said" (handInText) or an engine error (handInError). A session hears
// recording start and speech start, then the next handed-in answer: speech end, the text as the
// final results (a list of candidate lists) and finish, or onError. Callbacks run on the main thread.
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class VoiceRecognitionClient {

    public interface VoiceClientStatusChangeListener {

        void onClientStatusChange(int status, Object data);

        void onError(int errorType, int errorCode);

        void onNetworkStatusChange(int status, Object data);
    }

    private static final int STATUS_START_RECORDING = 0;
    private static final int STATUS_SPEECH_START = 2;
    private static final int STATUS_SPEECH_END = 4;
    private static final int STATUS_FINISH = 5;
    private static final int STATUS_UPDATE_RESULTS = 10;
    private static final int STATUS_USER_CANCELED = 61440;

    private static VoiceRecognitionClient instance;
    private static final Queue<Object> answers = new LinkedList<Object>();
    private static VoiceClientStatusChangeListener session;

    private VoiceRecognitionClient() {
    }

    public static synchronized VoiceRecognitionClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecognitionClient();
        }
        return instance;
    }

    /** Test/run hook: the text the user says, delivered to the running (or next) session. */
    public static synchronized void handInText(String text) {
        answers.add(text);
        answerSession();
    }

    /** Test/run hook: an engine error, delivered to the running (or next) session's onError. */
    public static synchronized void handInError(int errorType, int errorCode) {
        answers.add(new int[]{errorType, errorCode});
        answerSession();
    }

    /**
     * The keys are dropped here; Baidu's SDK uses them to authenticate with its recognition
     * service.
     */
    public void setTokenApis(String apiKey, String secretKey) {
    }

    public int startVoiceRecognition(VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config) {
        synchronized (VoiceRecognitionClient.class) {
            session = listener;
            status(listener, STATUS_START_RECORDING, null);
            status(listener, STATUS_SPEECH_START, null);
            answerSession();
        }
        return 0;
    }

    public void stopVoiceRecognition() {
        synchronized (VoiceRecognitionClient.class) {
            if (session != null) {
                status(session, STATUS_USER_CANCELED, null);
                session = null;
            }
        }
    }

    /** The user has finished speaking; the session still waits for its result. */
    public void speakFinish() {
    }

    private static void answerSession() {
        if (session == null || answers.isEmpty()) {
            return;
        }
        final VoiceClientStatusChangeListener listener = session;
        final Object answer = answers.poll();
        session = null;
        if (answer instanceof int[]) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(((int[]) answer)[0], ((int[]) answer)[1]);
                }
            });
        } else {
            List<Candidate> candidates = Collections.singletonList(new Candidate((String) answer));
            status(listener, STATUS_SPEECH_END, null);
            status(listener, STATUS_UPDATE_RESULTS, Collections.singletonList(candidates));
            status(listener, STATUS_FINISH, null);
        }
    }

    private static void status(final VoiceClientStatusChangeListener listener, final int status, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onClientStatusChange(status, data);
            }
        });
    }
}
