// Stand-in for the HMS type com.huawei.hms.jos.games.Games (not the real SDK): hands out the buoy and players clients.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;

public class Games {
    private Games() {
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClientImpl(activity);
    }
}
