/*
 * Formats a count of seconds as days, hours, minutes and seconds, recursing on the remainder for
 * days and hours.
 */
package net.dalvevel.crystal.utility;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

@UtilityClass
public class TimeUtility {

    @NonNull
    public String getTimeLeft(int time) {
        // A whole unit rolls over to it, so 86400 yields "1 дн. 0 сек.".
        if (time >= 86400) {
            return time / 86400 + " дн. " + getTimeLeft(time % 86400);
        }

        if (time >= 3600) {
            return time / 3600 + " ч. " + getTimeLeft(time % 3600);
        }

        if (time >= 60) {
            // The minutes case does not recurse and always appends seconds, so 120 gives "2 мин. 0
            // сек.".
            return time / 60 + " мин. " + time % 60 + " сек.";
        }

        // Zero and negative counts end here, so -5 gives "-5 сек.".
        return time + " сек.";
    }

}
