// Stand-in for the HMS SDK's PlayerCertificationInfo: the player's age state (1 adult, 0 minor,
// -1 guest) and the status of the query.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
    private final Status status;
    private final int ageState;

    public PlayerCertificationInfo(Status status, int ageState) {
        this.status = status;
        this.ageState = ageState;
    }

    public Status getStatus() {
        return status;
    }

    public int hasAdault() {
        return ageState;
    }
}
