// Stand-in for the TCCR combat plug-in: its storage of players' combat sessions, fresh with each server.
package me.qamulex.tccr;

import lombok.Getter;
import lombok.Setter;

public final class TCCR {

    @Getter
    @Setter
    private static Storage storage;

    private TCCR() {
    }

}
