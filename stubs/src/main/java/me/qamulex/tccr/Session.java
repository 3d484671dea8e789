// Stand-in for a TCCR combat session: a player who has one is in combat.
package me.qamulex.tccr;

public class Session {
}
