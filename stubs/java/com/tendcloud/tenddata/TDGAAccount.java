// Stand-in for the TalkingData Game Analytics account API: records and logs calls; no data leaves the device.
package com.tendcloud.tenddata;

public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS, REGISTERED, QQ, TYPE1, TYPE2
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TCAgent.record("GA setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        TCAgent.record("GA setAccountType " + accountId + " " + type);
    }

    public void setAccountName(String name) {
        TCAgent.record("GA setAccountName " + accountId + " " + name);
    }

    public void setLevel(int level) {
        TCAgent.record("GA setLevel " + accountId + " " + level);
    }
}
