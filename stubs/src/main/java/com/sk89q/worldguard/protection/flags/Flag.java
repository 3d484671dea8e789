// Stand-in for a WorldGuard flag, by name.
package com.sk89q.worldguard.protection.flags;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public abstract class Flag<T> {

    private final String name;

}
