// Stand-in for the HMS type com.huawei.hms.jos.games.PlayersClient (not the real SDK): the player API; PlayersClientImpl implements it.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;

public interface PlayersClient {
    Task<Player> getGamePlayer();

    Task<Void> savePlayerRole(PlayerRoleInfo roleInfo);
}
