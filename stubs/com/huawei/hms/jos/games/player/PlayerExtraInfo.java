// Stand-in for the HMS SDK's PlayerExtraInfo: whether the signed-in player is an adult.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean adult;

    public PlayerExtraInfo(boolean adult) {
        this.adult = adult;
    }

    public boolean getIsAdult() {
        return adult;
    }
}
