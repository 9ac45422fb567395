// Stand-in for the HMS SDK's AuthAccount: a signed-in account, always of the plain kind (flag 0).
package com.huawei.hms.support.account.result;

public class AuthAccount {
    public int getAccountFlag() {
        return 0;
    }
}
