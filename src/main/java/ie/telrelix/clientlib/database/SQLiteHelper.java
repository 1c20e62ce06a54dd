/*
 * Reads typed values from a named column of the cursor's current row, substituting a fallback when
 * the column is null. Each getter resolves the index with getColumnIndex, checks isNull, and only
 * then reads; nulls give the caller's default, null, or for blobs a fixed array. Timestamp text is
 * parsed by TimeHelper, and DateTimeDefault chooses what the lenient getTimestamp returns when
 * that parse fails.
 */
package ie.telrelix.clientlib.database;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * A helper class that contains a set of methods used to read data from
 * database, falling back to a default value when a column is null.
 */
public class SQLiteHelper {

    public enum DateTimeDefault {
        NULL(null),
        /**
         * Enum constants are created once, so NOW holds the time the enum was first initialised,
         * not the time of each call.
         */
        NOW(TimeHelper.getCurrentTimestamp()),
        MIN(new Timestamp(0));
        public Timestamp mValue;

        DateTimeDefault(Timestamp value) {
            mValue = value;
        }

        public Timestamp getValue() {
            return mValue;
        }
    }

    /**
     * Parses the text as "yyyy-MM-dd HH:mm:ss" in the default time zone; both a null column and
     * unparseable text return null, since the exception is swallowed.
     */
    public static Date getDate(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        Date date = null;
        if (!(cursor.isNull(columnIndex))) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = formatter.parse(cursor.getString(columnIndex));
            } catch (Exception ignore) {
            }
        }
        return date;
    }

    public static String getString(Cursor cursor, String columnName, String defaultValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        String ret = defaultValue;
        if (!(cursor.isNull(columnIndex))) {
            ret = cursor.getString(columnIndex);
        }
        return ret;
    }

    public static int getInt(Cursor cursor, String columnName, int defaultValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        int ret = defaultValue;
        if (!(cursor.isNull(columnIndex))) {
            ret = cursor.getInt(columnIndex);
        }
        return ret;
    }

    /**
     * A null column gives null, and BitmapFactory also returns null when the bytes are not a
     * decodable image.
     */
    public static Bitmap getBitmap(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        Bitmap ret = null;
        if (!(cursor.isNull(columnIndex))) {
            byte[] data = cursor.getBlob(columnIndex);
            ret = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return ret;
    }

    /**
     * Unlike the other getters, any exception here is printed and the default returned instead of
     * being thrown.
     */
    public static long getLong(Cursor cursor, String columnName, long defaultValue) {
        long ret = defaultValue;
        try {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (!(cursor.isNull(columnIndex))) {
                ret = cursor.getLong(columnIndex);
            }
        } catch (Exception e) {
            System.out.println("SQLiteHelper.getLong(): "+e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    public static float getFloat(Cursor cursor, String columnName, float defaultValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        float ret = defaultValue;
        if (!(cursor.isNull(columnIndex))) {
            ret = cursor.getFloat(columnIndex);
        }
        return ret;
    }

    /**
     * Reads the value as text, so 1, "1" or "true" in any case give true; any other non-null
     * value, such as "0" or "yes", gives false.
     */
    public static boolean getBoolean(Cursor cursor, String columnName, boolean defaultValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        boolean ret = defaultValue;
        if (!(cursor.isNull(columnIndex))) {
            String value = cursor.getString(columnIndex);
            ret = value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true");
        }
        return ret;
    }

    /**
     * Same parsing as getBoolean, but a null column returns null so callers can tell unset from
     * false.
     */
    public static Boolean getBooleanOrNull(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        Boolean ret = null;
        if (!(cursor.isNull(columnIndex))) {
            String value = cursor.getString(columnIndex);
            ret = value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true");
        }
        return ret;
    }

    /**
     * A null column returns null whatever the default; the default only replaces text TimeHelper
     * fails to parse, so with MIN, unparseable text returns the zero-millisecond timestamp.
     */
    public static Timestamp getTimestamp(Cursor cursor, String columnName, DateTimeDefault defaultValue) {
        int columnIndex = cursor.getColumnIndex(columnName);
        Timestamp ret = null;
        if (!(cursor.isNull(columnIndex))) {
            try {
                ret = TimeHelper.getTimeStamp(cursor.getString(columnIndex));
            } catch (Exception e) {
                ret = defaultValue.getValue();
            }
        }
        return ret;
    }

    /**
     * Parse failures propagate as ParseException instead of falling back.
     */
    public static Timestamp getTimestamp(Cursor cursor, String columnName) throws ParseException {
        Timestamp ret = null;
        int columnIndex = cursor.getColumnIndex(columnName);
        if (!(cursor.isNull(columnIndex))) {
            ret = TimeHelper.getTimeStamp(cursor.getString(columnIndex));
        }
        return ret;
    }

    /**
     * Parses through TimeHelper.getUtcTimeStamp instead, passing on any exception it throws.
     */
    public static Timestamp getUtcTimestamp(Cursor cursor, String columnName) throws Exception {
        int columnIndex = cursor.getColumnIndex(columnName);
        Timestamp ret = null;
        if (!(cursor.isNull(columnIndex))) {
            ret = TimeHelper.getUtcTimeStamp(cursor.getString(columnIndex));
        }
        return ret;
    }

    public static byte[] getBlob(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);

        if (!(cursor.isNull(columnIndex))) {
            return cursor.getBlob(columnIndex);
        }

        // A null column is returned as a one-element array
        byte[] defaultBlob = new byte[]{1};
        return defaultBlob;
    }
}
