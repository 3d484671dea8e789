// Stand-in for a TCCR user: the combat session, null while the player is not in combat.
package me.qamulex.tccr;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class User {

    private Session session;

}
