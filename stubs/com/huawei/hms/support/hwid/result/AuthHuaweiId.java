// Stand-in for the HMS SDK's AuthHuaweiId: the result of a silent sign-in, which the game does
// not read.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
}
