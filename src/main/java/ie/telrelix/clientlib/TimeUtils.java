/*
 * Both methods only pass on what TimeHelper returns and add nothing; the private constructor
 * blocks instances.
 */
package ie.telrelix.clientlib;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;

/**
 * Current time in the forms the data layer stores; the formats are those of TimeHelper.
 */
public class TimeUtils {

    public static Timestamp getCurrentTimestamp() {
        return TimeHelper.getCurrentTimestamp();
    }

    /**
     * The current UTC time as database text, e.g. "2024-03-05 14:07:09".
     */
    public static String getCurrentDateTimeStringUtc() {
        return TimeHelper.getUtcTimeStampString();
    }

    private TimeUtils() {}
}
