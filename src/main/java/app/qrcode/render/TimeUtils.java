/*
 * Compares times by local calendar day. Both values are cut back to midnight in the device's time
 * zone and the results are compared, so two times on the same date match however far apart in the
 * day.
 */
package app.qrcode.render;

import java.util.Calendar;

/**
 * Day arithmetic for the once-a-day checks, in the device's time zone.
 */
public final class TimeUtils {

    /** Midnight at the start of the day that holds this time. */
    public static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        // HOUR_OF_DAY, not HOUR, is cleared so that a 3 PM time drops to midnight and not to noon.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static boolean isToday(long millis) {
        return startOfDay(millis) == startOfDay(System.currentTimeMillis());
    }

    /** True when the last time lies on an earlier (or another) day than now. */
    public static boolean isNewDay(long lastMillis) {
        return !isToday(lastMillis);
    }
}
