// Stand-in for WorldGuard's allow-or-deny flag.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {

    public StateFlag(String name) {
        super(name);
    }

    public enum State {
        ALLOW,
        DENY
    }

}
