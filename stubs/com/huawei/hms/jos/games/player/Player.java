// Stand-in for the HMS SDK's Player: the signed-in account, with the token and ids worked out
// from its player id.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    /**
     * For player id p1 this gives token-p1, and the ids follow alike, where the SDK hands out
     * values issued at sign-in.
     */
    public String getAccessToken() {
        return "token-" + playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUnionId() {
        return "union-" + playerId;
    }

    public String getOpenId() {
        return "open-" + playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
