// Stand-in for the HMS SDK's PlayersClient: the player and age of DeviceState's account, or
// failure 7019 (not signed in) when there is none.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.DeviceState;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getGamePlayer() {
        return currentPlayer();
    }

    public Task<Player> getCurrentPlayer() {
        return currentPlayer();
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        if (DeviceState.playerId == null) {
            return Task.failed(new ApiException(new Status(7019)));
        }
        return Task.succeeded(new PlayerExtraInfo(DeviceState.ageState == 1));
    }

    private Task<Player> currentPlayer() {
        if (DeviceState.playerId == null) {
            return Task.failed(new ApiException(new Status(7019)));
        }
        return Task.succeeded(new Player(DeviceState.playerId, DeviceState.displayName));
    }
}
