// Stand-in for the publisher SDK's exit callback.
package com.deepsea.sdk.callback;

public interface ExitCallback {
    void onExit(boolean exit);
}
