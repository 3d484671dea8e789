package net.dalvevel.crystal.utility;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

@UtilityClass
public class TimeUtility {

    @NonNull
    public String getTimeLeft(int time) {
        // Strict > keeps boundary values in the lower unit, so 86400 yields "24 ч. 0 сек.".
        if (time > 86400) {
            return time / 86400 + " дн. " + getTimeLeft(time % 86400);
        }

        if (time > 3600) {
            return time / 3600 + " ч. " + getTimeLeft(time % 3600);
        }

        if (time > 60) {
            return time / 60 + " мин. " + time % 60 + " сек.";
        }

        return time + " сек.";
    }

}
