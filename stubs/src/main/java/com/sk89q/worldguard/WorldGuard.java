// Stand-in for the WorldGuard plug-in: its platform's region container, fresh with each server.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.regions.RegionContainer;

import lombok.Getter;
import lombok.Setter;

public class WorldGuard {

    @Getter
    @Setter
    private static WorldGuard instance;

    @Getter
    private final Platform platform = new Platform();

    public static class Platform {

        @Getter
        private final RegionContainer regionContainer = new RegionContainer();

    }

}
