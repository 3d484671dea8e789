// Stand-in for WorldGuard's flags: the ones the plug-ins set.
package com.sk89q.worldguard.protection.flags;

public final class Flags {

    public static final StateFlag PVP = new StateFlag("pvp");
    public static final StateFlag LIGHTNING = new StateFlag("lightning");
    public static final StateFlag POTION_SPLASH = new StateFlag("potion-splash");

    private Flags() {
    }

}
