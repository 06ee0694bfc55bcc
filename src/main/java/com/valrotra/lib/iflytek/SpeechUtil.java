/*
 * Drives cloud speech recognition through the iFlytek SDK and relays each recognizer event to the
 * VR plugin as JSON. init creates the shared static recognizer from the top activity and must run
 * before startRecognizer, stopSpeech or stopListening, which otherwise dereference a null mIat.
 * startRecognizer applies the engine parameters and starts a session with one static listener.
 * That listener wraps each event it forwards as a NativeCallbackResult with channel "Chat", an
 * event name and a payload, and sends it to the "Scene" target's onNativeCallback method.
 */
package com.valrotra.lib.iflytek;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.voice.VoiceChannel;
import com.valrotra.lib.voice.VoiceRecognitionEvent;

import unnamed.SpeechResultFormatter;

/**
 * description: 讯飞语音识别
 */
public class SpeechUtil {

    //基本数据定义
    private static final String TAG = VoiceChannel.iflytek.toString();
    /**
     * Shared by all callers; stays null if init has not run or failed.
     */
    private static SpeechRecognizer mIat;//语音识别主类入口
    /**
     * Read by startRecognizer to choose Chinese (Mandarin) or English parameters.
     */
    private static boolean isCN = true;//是否中文

    private static InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.e(TAG, "SpeechRecognizer init() code = " + code);
        }
    };
    private static RecognizerListener mRecoListener = new RecognizerListener() {
        // Set in onBeginOfSpeech and read in onResult to log elapsed milliseconds; one field
        // serves every session because the listener is static.
        private long beginTime;

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }


        @Override
        public void onResult(RecognizerResult results, boolean islast) {
            String resultStr = results.getResultString();
            try {
                //json处理
                Log.e(TAG, "onResult result:" + resultStr + ", isLast:" + islast);
                // The raw SDK string is reformatted before being sent; the VoiceRecognizing
                // message carries the formatted text.
                String sResult = SpeechResultFormatter.format(results.getResultString());
                Log.e(TAG, sResult);
                Log.e(TAG, "onResult--->" + (System.currentTimeMillis() - beginTime));
                String jsonStr = JSON.toJSONString(new NativeCallbackResult("Chat", VoiceRecognitionEvent.VoiceRecognizing.toString(), sResult));
                MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", jsonStr);


                // Every result sends VoiceRecognizing; only the result flagged last also sends
                // VoiceFinish with an empty payload, so the receiver sees Recognizing and then
                // Finish.
                if (islast) {
                    Log.e(TAG, "onResult VoiceFinish--->" + (System.currentTimeMillis() - beginTime));
                    jsonStr = JSON.toJSONString(new NativeCallbackResult("Chat", VoiceRecognitionEvent.VoiceFinish.toString(), ""));
                    MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", jsonStr);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Log.e(TAG, "onResult  exception");
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle extras) {
        }

        @Override
        public void onError(SpeechError error) {
            try {

                Log.e(TAG, "onError " + error.getErrorCode() + "," + error.getErrorDescription() + ", " + error.getMessage());
                String msg = error.getPlainDescription(true);
                // The payload is the SDK's error description.
                String jsonStr = JSON.toJSONString(new NativeCallbackResult("Chat", VoiceRecognitionEvent.VoiceError.toString(), error.getErrorDescription()));
                MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", jsonStr);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "onError  exception");
            }
        }

        @Override
        public void onEndOfSpeech() {
            try {

                Log.e(TAG, "onEndOfSpeech");
                String jsonStr = JSON.toJSONString(new NativeCallbackResult("Chat", VoiceRecognitionEvent.VoiceEnd.toString(), ""));
                MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", jsonStr);
            } catch (Throwable e) {
                Log.e(TAG, "onEndOfSpeech " + e.getClass().getSimpleName() + " " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onBeginOfSpeech() {
            try {
                beginTime = System.currentTimeMillis();
                Log.e(TAG, "onBeginOfSpeech  VoiceBegin " + beginTime);
                NativeCallbackResult msg=new NativeCallbackResult("Chat", VoiceRecognitionEvent.VoiceBegin.toString(), "");
                // Unlike the other events, VoiceBegin is sent only while the plugin reports VR
                // mode; beginTime is recorded either way.
                if (MyController.vrPlugin.isVrMode()) {
                    String jsonStr = JSON.toJSONString(msg);
                    MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", jsonStr);
                }
            } catch (Throwable e) {
                Log.e(TAG, "onBeginOfSpeech " + e.getClass().getSimpleName() + " " + e.getMessage());
                e.printStackTrace();
            }
        }
    };

    /**
     * 设置识别语言为中文
     */
    public static void judgeLanguage() {
        // Takes no input and always sets the flag to Chinese.
        SpeechUtil.isCN = true;
    }

    /**
     * 初始化
     */
    public static void init() {
        try {

            // The recognizer is bound to whichever activity is on top at this moment.
            Activity activity = Platform.getInstance().getTopActivity();
            SpeechUtility.createUtility(activity, "appid=YOUR_IFLYTEK_APPID");
            mIat = SpeechRecognizer.createRecognizer(activity, mInitListener);
            Log.e(TAG, "Android init excute");
        } catch (Throwable e) {
            // Failures are only printed, leaving mIat unchanged, which means null on a first call.
            e.printStackTrace();
        }

    }

    /**
     * 开启识别
     */
    public static boolean startRecognizer() {
        // 引擎参数设置
        mIat.setParameter("engine_type", "cloud");
        // Parameters are set again on every call, so a change to isCN takes effect at the next
        // start.
        mIat.setParameter("domain", "iat");
        if (isCN) {
            // 设置语言
            mIat.setParameter("language", "ZH_CN");
            // 设置语言区域
            mIat.setParameter("accent", "mandarin");
        } else {
            Log.i(TAG, "Language is " + "EN_US");
            mIat.setParameter("language", "EN_US");

        }

        // 设置不带标点
        mIat.setParameter("ptt", "0");

        // 设置返回结果级别
        mIat.setParameter("result_level", "complete");
        // 前端点超时时间，超过这个时间不说话则报错
        mIat.setParameter("vad_bos", "4000");
        // 后端点超时时间，超过这个时间不说话视为说话完毕
        mIat.setParameter("vad_eos", "1500");

        mIat.setParameter("text_encoding", "utf-8");

        // 开始听写
        int ret = mIat.startListening(mRecoListener);
        Log.e(TAG, "Android startRecognizer excute ret:" + ret);

        // True only when startListening returns 0, the success code noted beside it.
        return ret == 0; // ErrorCode.SUCCESS
    }

    /**
     * 停止语音识别
     */
    public static void stopSpeech() {
        Log.e(TAG, "stopSpeech Excute");
        // 取消听写
        mIat.cancel();
        // Here cancel runs before stopListening; stopListening alone, below, is the path
        // documented to deliver the final result through onResult.
        mIat.stopListening();
    }
    /**
     * 停止录音，并把录音转换成识别结果，
     * 结果通过 {@link RecognizerListener#onResult(RecognizerResult, boolean)} 返回
     */
    public static void stopListening(){
        mIat.stopListening();
    }

}
