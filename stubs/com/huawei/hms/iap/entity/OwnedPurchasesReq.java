// Stand-in for the HMS SDK's OwnedPurchasesReq: a query for the purchases not yet consumed.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
