// Stand-in for the iFlytek MSC speech recognizer. There is no engine or microphone here: the run or
// test hands in what was "said" (handInText) or an engine error (handInError). A listening session
// hears speech begin, then the next handed-in answer: speech end and the text as iFlytek's dictation
// JSON ({"ws":[{"cw":[{"w":text}]}]}) in onResult, or the error in onError. Callbacks run on the
// main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Queue;

public class SpeechRecognizer {

    private static final Queue<Object> answers = new LinkedList<Object>();
    private static RecognizerListener session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    /** Test/run hook: the text the user says, delivered to the listening (or next) session. */
    public static synchronized void handInText(String text) {
        answers.add(text);
        answerSession();
    }

    /** Test/run hook: an engine error, delivered to the listening (or next) session's onError. */
    public static synchronized void handInError(SpeechError error) {
        answers.add(error);
        answerSession();
    }

    /**
     * Every parameter is dropped and true returned, whereas iFlytek's recognizer applies them to
     * its sessions, so settings such as the language have no effect here.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        synchronized (SpeechRecognizer.class) {
            session = listener;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBeginOfSpeech();
                }
            });
            answerSession();
        }
        return 0;
    }

    /** Recording ends; the session still waits for its result. */
    public void stopListening() {
    }

    public void cancel() {
        synchronized (SpeechRecognizer.class) {
            session = null;
        }
    }

    private static void answerSession() {
        if (session == null || answers.isEmpty()) {
            return;
        }
        final RecognizerListener listener = session;
        final Object answer = answers.poll();
        session = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof SpeechError) {
                    listener.onError((SpeechError) answer);
                } else {
                    listener.onEndOfSpeech();
                    listener.onResult(new RecognizerResult(dictationJson((String) answer)), true);
                }
            }
        });
    }

    private static String dictationJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
