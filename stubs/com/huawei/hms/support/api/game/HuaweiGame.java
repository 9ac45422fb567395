// Stand-in for the HMS SDK's HuaweiGame: the game API's float window (DeviceState.floatWindowShown)
// and the player's certification (DeviceState.ageState).
package com.huawei.hms.support.api.game;

import android.app.Activity;

import com.huawei.hms.DeviceState;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiGame {
    public static final String GAME_API = "HuaweiGame.API";

    public static class HuaweiGameApi {
        /**
         * The client and activity are ignored and the status is always 0, so float window calls
         * never fail in this stub, while the SDK reports failures through this status.
         */
        public static PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client, Activity activity) {
            DeviceState.floatWindowShown = true;
            return new PendingResult<ShowFloatWindowResult>(new ShowFloatWindowResult(new Status(0)));
        }

        public static PendingResult<ShowFloatWindowResult> hideFloatWindow(HuaweiApiClient client, Activity activity) {
            DeviceState.floatWindowShown = false;
            return new PendingResult<ShowFloatWindowResult>(new ShowFloatWindowResult(new Status(0)));
        }

        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            return new PendingResult<PlayerCertificationInfo>(
                    new PlayerCertificationInfo(new Status(0), DeviceState.ageState));
        }
    }
}
