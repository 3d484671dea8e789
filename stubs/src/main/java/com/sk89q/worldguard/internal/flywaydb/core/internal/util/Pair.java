// Stand-in for the pair class that WorldGuard carries: two values.
package com.sk89q.worldguard.internal.flywaydb.core.internal.util;

import lombok.Value;

@Value(staticConstructor = "of")
public class Pair<L, R> {

    L left;
    R right;

}
