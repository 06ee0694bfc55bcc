/*
 * Handles push broadcasts whose extras carry an integer action code. Code 10001 delivers a
 * payload. When the VR plugin exists and is in VR mode, the raw text goes to it through
 * sendMessageToUnity. Otherwise the text is parsed as a PushMessage and, for types 0 and 3, queued
 * on the push handler. Code 10002 delivers a client id, which is saved to the config store; any
 * other code is ignored.
 */
package com.valrotra.show.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.model.PushMessage;
import com.valrotra.lib.modules.Constants;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;

import unnamed.PushEvent;
import unnamed.SdkConfigStore;

/**
 * 个推消息到达广播
 *
 */
public class GTPushReciver extends BroadcastReceiver {
    private static String TAG="GTPushReciver";

    private PushMessage pushMessage;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001:
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The payload bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    Log.e(TAG, "======\u4e2a\u63a8\u900f\u4f20\u6d88\u606f:taskid = " + taskid +" _msgId:"+messageid+"_msgContent = "+data);
                    // With no VR plugin set, the payload is dropped whatever it contains.
                    if(MyController.vrPlugin!=null){
                        if(MyController.vrPlugin.isVrMode()){
                        //vr模式
                            sendMessageToUnity(data);
                            Log.e(TAG,"======push msg to unity");
                        }else{
                            //other system not vr mode
                            try{
                                // Parse errors are caught and printed so a malformed payload does
                                // not end onReceive with an exception.
                                pushMessage = JSON.parseObject(data, PushMessage.class);
                            }catch(Throwable e){
                                e.printStackTrace();
                            }
                            // Only messages of type 0 or 3 are passed on. Other types, and a
                            // handler that is null, leave the message unqueued.
                            if (pushMessage != null && (pushMessage.getType() == 0 || pushMessage.getType() == 3)){
                                if ( MyController.pushHandler!=null ) {
                                    // Every qualifying message is queued. Only when the handler is
                                    // not yet registered does it also register and post a
                                    // PushEvent; later messages are just queued.
                                    MyController.pushHandler.offerMessage(pushMessage);
                                    //未注册时注册并发送推送事件
                                    if(!MyController.pushHandler.isRegistered()){
                                        MyController.pushHandler.register();
                                        Platform.getInstance().getEventManager().post(new PushEvent());
                                    }
                                }
                            }
                        }
                    }

                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // The client id is kept in the config store under KEY_GETUI_CLIENT_ID so other
                // code can read it later.
                SdkConfigStore.putString(context, Constants.KEY_GETUI_CLIENT_ID, cid);
                break;

            default:
                break;
        }
    }

    /**
     * unity本地通知通知事件处理
     * **/
    private void sendMessageToUnity(String msgContent){
        // Wraps the text in a NativeCallbackResult tagged PushMsg with an empty second field. It
        // then serialises that to JSON and sends it to the Scene target's onNativeCallback method.
        String localMsg = JSON.toJSONString(new NativeCallbackResult("PushMsg","",msgContent));
        MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", localMsg);
        Log.e(TAG, "===send pushmsg to unity:"+localMsg);
    }


}
