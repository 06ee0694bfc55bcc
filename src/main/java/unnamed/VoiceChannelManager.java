/*
 * Picks between two voice processors and forwards start and stop calls to the one for the current
 * channel. The constructor restores the channel name saved in MyController.localCache, defaults to
 * iflytek, and then builds and initializes both processors up front. setVoiceChannel switches the
 * channel and saves it. A processor whose constructor threw is stored as null, so calls on that
 * channel do nothing and startRecognition returns false.
 */
package unnamed;

import android.util.Log;

import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.voice.VoiceChannel;

import java.util.HashMap;
import java.util.Map;

public class VoiceChannelManager {

    private Map<String, VoiceProcessor> processors = new HashMap<>();
    private VoiceChannel channel;
    public VoiceChannel getVoiceChannel() {
        return channel;
    }

    public void setVoiceChannel(VoiceChannel channel) {
        this.channel= channel;
        MyController.localCache.setVoiceChannel(channel.toString());
        MyController.localCache.saveConfig();
    }

    public VoiceChannelManager() {
        String channelName=MyController.localCache.getVoiceChannel();
        VoiceChannel tempChannel=null;
        if(channelName!=null&&(!channelName.equals(""))){
            // valueOf throws IllegalArgumentException when the saved name matches no enum
            // constant, and that exception is not caught here.
            tempChannel=VoiceChannel.valueOf(channelName);
        }
        if(tempChannel!=null){
            channel=tempChannel;
        }else{
            channel=VoiceChannel.iflytek;
        }
        processors.put(VoiceChannel.iflytek.toString(),createProcessor(VoiceChannel.iflytek));
        processors.put(VoiceChannel.baidu.toString(),createProcessor(VoiceChannel.baidu));

    }

    /**
     * Any channel other than iflytek gets the Baidu processor. If the constructor throws, the
     * error is printed and null is returned. If only init throws, the processor is still returned,
     * without having been initialized.
     */
    public VoiceProcessor createProcessor(VoiceChannel channel ) {
        VoiceProcessor ret=null;
        try {
            if ( channel == VoiceChannel.iflytek) {

                ret=new IflytekVoiceProcessor();
            } else{

                ret=new BaiduVoiceProcessor();
            }
            ret.init();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return ret;
    }

    public boolean startRecognition() {
        VoiceProcessor processor=getProcessor(channel);
        return processor!=null?processor.startRecognition():false;
    }

    public void stopRecognition() {
        VoiceProcessor processor=getProcessor(channel);
        if(processor!=null){
            processor.stopRecognition();
        }
    }

    public void stopListening(){
        VoiceProcessor processor=getProcessor(channel);
        if(processor!=null){
            processor.stopListening();
        }
    }

    /**
     * Returns null when the map has no entry for the channel's name, or when the stored processor
     * is null.
     */
    public VoiceProcessor getProcessor(VoiceChannel voiceChannel){
        Log.e("Unity","getVoiceProcessor:"+voiceChannel.name());
        if(processors.containsKey(voiceChannel.name())){
            return processors.get(voiceChannel.toString());
        }
       return  null;
    }
}
