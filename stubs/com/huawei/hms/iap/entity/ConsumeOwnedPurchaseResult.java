// Stand-in for the HMS SDK's ConsumeOwnedPurchaseResult: a consume that went through, which the
// game does not read.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
