// Stand-in for the HMS type com.huawei.hms.jos.games.player.PlayersClientImpl (not the real SDK): returns the player of the signed-in account and records saved roles.
package com.huawei.hms.jos.games.player;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

/**
 * The player comes from HuaweiIdAuthManager's current open id. getGamePlayer and getCurrentPlayer
 * fail with ApiException(status) while a non-zero player status is set.
 */
public class PlayersClientImpl implements PlayersClient {
    private static int playerStatus = 0;
    private static PlayerRoleInfo lastSavedRole;

    private final Activity activity;

    public PlayersClientImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Task<Player> getGamePlayer() {
        return loadPlayer();
    }

    public Task<Player> getCurrentPlayer() {
        return loadPlayer();
    }

    private Task<Player> loadPlayer() {
        if (playerStatus != 0) {
            return Task.failure(new ApiException(playerStatus));
        }
        return Task.success(new Player(HuaweiIdAuthManager.getOpenId()));
    }

    @Override
    public Task<Void> savePlayerRole(PlayerRoleInfo roleInfo) {
        // This call only logs and records the role, and it always succeeds. The real client
        // reports the role to the game service, and its task can fail.
        Log.i("HMS", "savePlayerRole " + roleInfo);
        lastSavedRole = roleInfo;
        return Task.success(null);
    }

    /** Test hook: 0 (default) makes getGamePlayer/getCurrentPlayer succeed; any other value makes them fail with ApiException(status). */
    public static void setPlayerStatus(int status) {
        playerStatus = status;
    }

    /** Test hook: the role passed to the last savePlayerRole, or null. */
    public static PlayerRoleInfo getLastSavedRole() {
        return lastSavedRole;
    }

    /** Test hook: player status 0 and no saved role. */
    public static void reset() {
        playerStatus = 0;
        lastSavedRole = null;
    }
}
