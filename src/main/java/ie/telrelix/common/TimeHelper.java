/*
 * Converts between epoch times, java.sql.Timestamp, Joda DateTime and the database text form, and
 * formats the current time for display and file names. Each call makes its own strict, US-locale
 * SimpleDateFormat, which uses the device zone unless a UTC formatter is set. getTimeStamp is the
 * single parser: getUtcTimeStamp and getCurrentTimeDifference both go through it. It accepts
 * exactly what toString writes, plus an optional fraction of a second.
 */
package ie.telrelix.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Static date and time helpers. Dates are stored in the database as text in the SQLite form
 * "yyyy-MM-dd HH:mm:ss", which is the form written and read here.
 * <p>
 * A "UTC" Timestamp in this app holds the UTC wall-clock time in its fields: it prints and
 * formats as the UTC time, the same way a UTC column read back with getTimeStamp does. This keeps
 * a value read from a UTC column, compared with getCurrentTimestampUtc and written back
 * unchanged. getUtcTimeStampString() on its own gives the current UTC time as text.
 */
public class TimeHelper {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SHORT_DATE_FORMAT = "yyyy-MM-dd";
    private static final String SHORT_TIME_FORMAT = "HH:mm";
    private static final String TIME_FORMAT = "HH:mm:ss";
    /**
     * Used in backup file names, so it holds no '/' or ':'.
     */
    private static final String LONG_DATE_FORMAT = "yyyy-MM-dd_HH-mm-ss";

    public static Timestamp getCurrentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * The current UTC wall-clock time held in the fields of the Timestamp (see the class comment).
     */
    public static Timestamp getCurrentTimestampUtc() {
        // toDate places the UTC wall-clock fields in the device zone. At 14:00 UTC on a device at
        // UTC+1, the epoch is 13:00 UTC, but the value prints as 14:00.
        Date utcWallClock = new LocalDateTime(DateTimeZone.UTC).toDate();
        return new Timestamp(utcWallClock.getTime());
    }

    public static DateTime getCurrentDateTime(DateTimeZone zone) {
        return DateTime.now(zone);
    }

    /**
     * The current UTC time as database text, e.g. "2024-03-05 14:07:09".
     */
    public static String getUtcTimeStampString() {
        // The formatter is set to UTC, so the text does not depend on the device zone.
        return toUtcString(System.currentTimeMillis());
    }

    /**
     * Database text of a UTC Timestamp. The fields already hold the UTC time, so they are written
     * as they are; null gives null.
     */
    public static String getUtcTimeStampString(Timestamp utcTimestamp) {
        // toString formats in the device zone, which prints the fields held in the Timestamp
        // unchanged.
        return toString(utcTimestamp);
    }

    /**
     * Reads database text written by toString or getUtcTimeStampString. Fractional seconds, as
     * written by Timestamp.toString(), are kept. Null, empty or other text throws.
     */
    public static Timestamp getTimeStamp(String dateTime) throws ParseException {
        if (dateTime == null) {
            throw new ParseException("No date to parse", 0);
        }
        // Trimming lets surrounding spaces pass.
        String text = dateTime.trim();

        ParsePosition position = new ParsePosition(0);
        // parse with a ParsePosition returns null instead of throwing, and it stops after the
        // seconds. Strict mode rejects values such as month 13.
        Date date = newFormat(DATE_TIME_FORMAT).parse(text, position);
        if (date == null) {
            throw new ParseException("Unparseable date: \"" + dateTime + "\"", position.getErrorIndex());
        }

        // The pattern has no fraction, so the Timestamp starts at whole seconds with zero nanos.
        Timestamp timestamp = new Timestamp(date.getTime());

        int index = position.getIndex();
        if (index < text.length()) {
            // Only a fraction of a second may follow, e.g. ".5" or ".123456789".
            if (text.charAt(index) != '.' || index + 1 == text.length()) {
                throw new ParseException("Unparseable date: \"" + dateTime + "\"", index);
            }
            String fraction = text.substring(index + 1);
            for (int i = 0; i < fraction.length(); i++) {
                if (!Character.isDigit(fraction.charAt(i))) {
                    throw new ParseException("Unparseable date: \"" + dateTime + "\"", index + 1 + i);
                }
            }
            // Digits past nanosecond precision are dropped: "1234567891" becomes "123456789".
            if (fraction.length() > 9) {
                fraction = fraction.substring(0, 9);
            }
            StringBuilder nanos = new StringBuilder(fraction);
            // The fraction is padded on the right, so ".5" becomes 500000000 nanos, which is half
            // a second.
            while (nanos.length() < 9) {
                nanos.append('0');
            }
            timestamp.setNanos(Integer.parseInt(nanos.toString()));
        }

        return timestamp;
    }

    /**
     * Reads a UTC column; the result holds the UTC time in its fields (see the class comment), so
     * it is read the same way as getTimeStamp.
     */
    public static Timestamp getUtcTimeStamp(String utcDateTime) throws ParseException {
        return getTimeStamp(utcDateTime);
    }

    /**
     * Database text of a date in the device time zone; null gives null. A Timestamp's fraction of
     * a second is dropped.
     */
    public static String toString(Date date) {
        if (date == null) {
            return null;
        }
        // The date is formatted in the device zone.
        return newFormat(DATE_TIME_FORMAT).format(date);
    }

    /**
     * Database text of a Joda date in its own time zone; null gives null.
     */
    public static String toString(DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        return dateTime.toString(DateTimeFormat.forPattern(DATE_TIME_FORMAT).withLocale(Locale.US));
    }

    public static String getString(Date date) {
        return toString(date);
    }

    /**
     * Database text of an epoch time in UTC.
     */
    public static String toUtcString(long millis) {
        SimpleDateFormat format = newFormat(DATE_TIME_FORMAT);
        // Without this line, the text would be in the device zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * Today as "yyyy-MM-dd", the form SQLite's date() functions take.
     */
    public static String nowToShortDateString() {
        return newFormat(SHORT_DATE_FORMAT).format(new Date());
    }

    /**
     * The time now as "HH:mm".
     */
    public static String nowToShortTimeString() {
        return newFormat(SHORT_TIME_FORMAT).format(new Date());
    }

    /**
     * Now as "yyyy-MM-dd_HH-mm-ss", safe to use in a file name.
     */
    public static String nowToLongDateString() {
        return newFormat(LONG_DATE_FORMAT).format(new Date());
    }

    /**
     * The time now as "HH:mm:ss".
     */
    public static String getCurrentTimeString() {
        return newFormat(TIME_FORMAT).format(new Date());
    }

    /**
     * Milliseconds from the given database time until now; negative when it lies in the future.
     */
    public static long getCurrentTimeDifference(String dateTime) throws ParseException {
        // The text is read in the device zone. A value written ten minutes ago gives about 600000.
        return System.currentTimeMillis() - getTimeStamp(dateTime).getTime();
    }

    /**
     * The time between two epoch times as text, e.g. "1 h 5 min 3 sec", leaving out leading units
     * that are zero ("5 min 3 sec", "3 sec"). The order of the two times does not matter.
     */
    public static String getHumanTimeDifference(long start, long end) {
        // Sub-second parts are cut off. For example, 3903000 ms is 3903 s, which gives 0 days, 1
        // h, 5 min and 3 sec.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.abs(end - start));
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append(days == 1 ? " day " : " days ");
        }
        // Once a larger unit is shown, every smaller one is shown even at zero: 90000 s gives "1
        // day 1 h 0 min 0 sec".
        if (days > 0 || hours > 0) {
            text.append(hours).append(" h ");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            text.append(minutes).append(" min ");
        }
        text.append(secs).append(" sec");
        return text.toString();
    }

    /**
     * The same instant in the device time zone; null gives null.
     */
    public static DateTime toDateDime(Timestamp timestamp) {
        if (timestamp == null) {
            return null;
        }
        // getTime keeps whole milliseconds only, so nanos below a millisecond are lost. The result
        // uses the device zone.
        return new DateTime(timestamp.getTime());
    }

    /**
     * Rounds to the nearest whole minute, 30 seconds and more rounding up; null gives null.
     */
    public static DateTime roundDatetimeToNearestMinute(DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        // Seconds and milliseconds become zero: 12:34:30 gives 12:35:00, and 12:34:29.999 gives
        // 12:34:00.
        return dateTime.minuteOfDay().roundHalfCeilingCopy();
    }

    /**
     * Calendar days from start to end, negative when end is the earlier day. Times of day are
     * ignored, so 23:59 to 00:01 the next day is 1.
     */
    public static int numberOfDaysBetweenDates(DateTime start, DateTime end) {
        // Each date is taken in its own DateTime's zone. A null argument throws.
        return Days.daysBetween(start.toLocalDate(), end.toLocalDate()).getDays();
    }

    /**
     * SimpleDateFormat is not thread-safe, so every call gets its own.
     */
    private static SimpleDateFormat newFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects out-of-range fields instead of rolling them over.
        format.setLenient(false);
        return format;
    }

    private TimeHelper() {}
}
