/*
 * Controls NFC tag detection for the current top activity; its module load and dump hooks do
 * nothing. initNFCData checks that an adapter exists and is enabled, and shows a toast otherwise.
 * Only when both hold does it build the PendingIntent and tag filter. startNfcListener and
 * stopNfcListener enable or disable foreground dispatch on whatever activity Platform reports as
 * top at that moment, so initNFCData must succeed first. The hex helper formats byte arrays as
 * uppercase hex.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.util.Log;

public class NfcHelper extends Module {

    private NfcAdapter nfcAdapter = null;
    private PendingIntent pi = null;
    private IntentFilter tagDetected = null;

    /**
     * Set true at the start of initNFCData and cleared when the adapter is missing or disabled.
     */
    private boolean isNFC_support = false;

    @Override
    protected void onLoad(Parameter param) {
    }

    @Override
    protected void onDump() {
    }


//----------------------------------Nfc----------------------------------//

    /**
     * 初始化NFC数据
     */
    public void initNFCData(){
        Log.e("Android", "initNFCData ........1");
        isNFC_support = true;
        // Platform must already have a top activity; a null one makes the next line throw.
        Activity activity = Platform.getInstance().getTopActivity();
        Log.e("Android", "initNFCData ........2");
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        Log.e("Android", "initNFCData ........3");
        // A null default adapter means the device has no NFC hardware.
        if (nfcAdapter == null) {
            Log.e("Android", "initNFCData ........4");
            MyController.uiHelper.showToast("设备不支持NFC！");
            isNFC_support = false;
            Log.e("Android", "initNFCData ........5");
        }else if ( ! nfcAdapter.isEnabled()) {
            Log.e("Android", "initNFCData ........6");
            MyController.uiHelper.showToast("请在系统设置中先启用NFC功能！");
            isNFC_support = false;
            Log.e("Android", "initNFCData ........7");
        }
        Log.e("Android", "initNFCData ........8");
        if(isNFC_support){
            Log.e("Android", "initNFCData ........9");
            init_NFC();
            Log.e("Android", "initNFCData ........10");
        }

    }

    private String bytesToHexString(byte[] src) { return  bytesToHexString(src, true); }
    /**
     * Each byte gives two uppercase hex digits after an optional "0x". For {10, -1}, -1 widens to
     * an int, and >>> 4 then & 0x0F gives F, so the result is "0x0AFF". The mask keeps negative
     * bytes to one digit.
     */
    private String bytesToHexString(byte[] src, boolean isPrefix) {

        // 输出形式为：  0x2E4E100C
        StringBuilder stringBuilder = new StringBuilder();
        if(isPrefix)
            stringBuilder.append("0x");
        // Null or empty input returns null rather than the bare prefix.
        if (src == null || src.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            buffer[0] = Character.toUpperCase(Character.forDigit((src[i] >>> 4) & 0x0F, 16));
            buffer[1] = Character.toUpperCase(Character.forDigit(src[i] & 0x0F, 16));
            System.out.println(buffer);
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }


    /**
     * Nfc启动监听
     */
    public void startNfcListener(){
        Activity activity = Platform.getInstance().getTopActivity();
        // If the adapter is null or init never ran, this throws. The filter matches any
        // discovered tag.
        nfcAdapter.enableForegroundDispatch(activity, pi, new IntentFilter[] { tagDetected }, null);

    }
    /**
     * Nfc停止监听
     */
    public void stopNfcListener(){
        Activity activity = Platform.getInstance().getTopActivity();
        // Any exception, such as a null adapter before initialization, is printed and swallowed.
        try {	nfcAdapter.disableForegroundDispatch(activity);	} catch (Exception e) {	e.printStackTrace(); }
    }
    /**
     * 初始化NFC监听状态
     */
    private void init_NFC(){
        Activity activity = Platform.getInstance().getTopActivity();
        // The intent reopens the same activity class with SINGLE_TOP, so a tag event reaches the
        // running instance; request code and flags are both 0.
        pi = PendingIntent.getActivity( activity, 0,
               new Intent( activity, activity.getClass() ).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP ), 0 );
        // The filter matches ACTION_TAG_DISCOVERED with the default category, i.e. any discovered
        // tag.
        tagDetected = new IntentFilter( NfcAdapter.ACTION_TAG_DISCOVERED );
        tagDetected.addCategory( Intent.CATEGORY_DEFAULT );
    }

}
