// Stand-in for the TalkingData Game Analytics item API: records and logs calls; no data leaves the device.
package com.tendcloud.tenddata;

public class TDGAItem {

    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TCAgent.record("GA onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        TCAgent.record("GA onUse " + item + " " + itemNumber);
    }
}
