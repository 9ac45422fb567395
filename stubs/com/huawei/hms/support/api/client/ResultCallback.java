// Stand-in for the HMS SDK's ResultCallback: told the result of a PendingResult.
package com.huawei.hms.support.api.client;

public interface ResultCallback<T> {
    void onResult(T result);
}
