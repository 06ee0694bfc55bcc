/*
 * Lets the user choose between two speech recognition channels kept in
 * MyController.voiceRecognition. onCreate reads the current channel to place the check mark.
 * Tapping a row that is not already selected switches the channel, shows a toast, moves the check
 * mark, logs an event and returns to the previous screen. setEngineChecked keeps the check image
 * on one row and hides it on the other.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;

import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.voice.VoiceChannel;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageText;
import com.valrotra.showuilib.ui.custom.ImageTextImage;

import unnamed.EditTextListeners;
import unnamed.ResourceUtils;

public class SpeechEngineActivity extends HandleActivity {

    private ImageText backButton;//返回按钮
    private ImageTextImage iflyItem;//科大讯飞
    private ImageTextImage baiduItem;//百度语音


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_engine);
        backButton = (ImageText) this.findViewById(R.id.cl_speech_back);
        iflyItem = (ImageTextImage) this.findViewById(R.id.cl_iti_ifly);
        baiduItem = (ImageTextImage) this.findViewById(R.id.cl_iti_baidu);
        // Any channel other than iflytek puts the mark on the baidu row.
        if (MyController.voiceRecognition.getVoiceChannel().equals(VoiceChannel.iflytek)) {
            setEngineChecked(true, R.drawable.check);
        } else {
            setEngineChecked(false, R.drawable.check);
        }


        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });

        iflyItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {
                // Tapping the row already selected does nothing and keeps the screen open.
                if (!MyController.voiceRecognition.getVoiceChannel().equals(VoiceChannel.iflytek)) {
                    MyController.voiceRecognition.setVoiceChannel(VoiceChannel.iflytek);
                    MyController.uiHelper.showToast(SpeechEngineActivity.this.getResources().getString(R.string.ifly_set_success));
                    setEngineChecked(true, R.drawable.check);
                    VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                            ResourceUtils.getString(R.string.setting_speech_engine), ResourceUtils.getString(R.string.ifly)));
                    // The check mark is moved before leaving, so it is correct if the screen is
                    // shown again.
                    toFromActivity();
                }
            }
        });
        baiduItem.setOnRelativeLayoutClickListener(new EditTextListeners.OnRelativeLayoutClickListener() {
            @Override
            public void onRelativeLayoutClick(View v) {

                // Same flow as the other row: switch only when the channel differs, then mark, log
                // and go back.
                if (!MyController.voiceRecognition.getVoiceChannel().equals(VoiceChannel.baidu)) {
                    MyController.voiceRecognition.setVoiceChannel(VoiceChannel.baidu);
                    MyController.uiHelper.showToast(SpeechEngineActivity.this.getResources().getString(R.string.baidu_set_success));
                    setEngineChecked(false, R.drawable.check);
                    VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1",
                            ResourceUtils.getString(R.string.setting_speech_engine), ResourceUtils.getString(R.string.baidu)));
                    toFromActivity();
                }
            }
        });
    }


    /**
     * isIfly true shows resid on the ifly row and hides the baidu row's image; false does the
     * reverse.
     */
    private void setEngineChecked(boolean isIfly, int resid) {
        if (isIfly) {
            baiduItem.setImageTwoVisibility(View.GONE);
            iflyItem.setImageTwoVisibility(View.VISIBLE);
            iflyItem.setImageTwoResource(resid);
        } else {
            iflyItem.setImageTwoVisibility(View.GONE);
            baiduItem.setImageTwoVisibility(View.VISIBLE);
            baiduItem.setImageTwoResource(resid);
        }
    }


}
