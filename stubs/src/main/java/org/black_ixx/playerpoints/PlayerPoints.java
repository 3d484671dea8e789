// Stand-in for the PlayerPoints plug-in: its API, over balances kept in memory, fresh with each server.
package org.black_ixx.playerpoints;

import lombok.Getter;
import lombok.Setter;

public class PlayerPoints {

    @Getter
    @Setter
    private static PlayerPoints instance;

    private final PlayerPointsAPI api = new PlayerPointsAPI();

    public PlayerPointsAPI getAPI() {
        return api;
    }

}
