package ie.telrelix.gticket.data;

import android.database.Cursor;
import android.graphics.Color;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleInfo;
import ie.telrelix.models.lists.DuoListViewItem;
import ie.telrelix.models.vehicles.Vehicle;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Returns null when no row has this id or the query throws; the exception is printed rather
     * than logged.
     */
    public Vehicle getVehicle(long vehicleId) {
        Vehicle vehicle = null;
        Cursor cursor = null;
        String selection = "VehicleID=?";
        String[] selectionArgs = {String.valueOf(vehicleId)};
        try {
            cursor = getDatabaseHelper().getFiltered("Vehicle", DataContract.vehicleProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                vehicle = new Vehicle();
                // VehicleTypeID falls back to -1 and PlateNumber to an empty string when the
                // column is missing or NULL.
                int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                vehicle.setVehicleID(vehicleId);
                vehicle.setPlateNumber(plateNumber);
                vehicle.setVehicleTypeID(vehicleTypeID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicle;
    }

    /**
     * Like getVehicle(long) but builds a VehicleInfo; returns null when no row is found or on
     * error.
     */
    public VehicleInfo getVehicleInfo(long vehicleId) {
        VehicleInfo vehicle = null;
        Cursor cursor = null;

        String selection = "VehicleID=?";
        String[] selectionArgs = {String.valueOf(vehicleId)};
        try {
            cursor = getDatabaseHelper().getFiltered("Vehicle", DataContract.vehicleProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                vehicle = VehicleInfo.getInstance(vehicleId, plateNumber);
                vehicle.setVehicleTypeID(vehicleTypeID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicle;
    }

    public List<DuoListViewItem> getVehicleListByPlateNumber(int eventId, String query) {
        // Item1 carries the plate and Item2 the permit number, which makes the plate the list's
        // primary text in this search.
        String sql = "SELECT DISTINCT v.VehicleID as ItemID, v.PlateNumber AS Item1, p.PermitNumber AS Item2, " +
                "v.PlateNumber, p.PermitNumber, p.PermitID " +
                "FROM Vehicle v " +
                "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                "INNER JOIN Permit p ON p.PermitID = ps.PermitID " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "WHERE pp.EventID = ? AND v.PlateNumber LIKE ? ";
        String[] selectionArgs;
        // With the prefix setting on, "AB" matches plates starting with AB; otherwise it matches
        // AB anywhere in the plate. SQLite LIKE is case-insensitive for ASCII letters.
        if (Consts.SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS) {
            selectionArgs = new String[]{String.valueOf(eventId), query + "%"};
        } else {
            selectionArgs = new String[]{String.valueOf(eventId), "%" + query + "%"};
        }
        // The ORDER BY is appended after the WHERE text, which ends with a space so the clauses
        // stay separated.
        sql = sql + "ORDER BY v.PlateNumber";
        return buildVehicleList(sql, selectionArgs, "PlateNumber", true);
    }

    public List<DuoListViewItem> getVehicleListByPermitNumber(int eventId, String query) {
        // Here Item1 and Item2 are swapped compared with the plate search, so the permit number
        // becomes the primary text.
        String sql = "SELECT DISTINCT v.VehicleID as ItemID, v.PlateNumber AS Item2, p.PermitNumber AS Item1, " +
                "p.PermitID, v.PlateNumber, p.PermitNumber " +
                "FROM PermitSchedule ps " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "LEFT JOIN Permit p on p.PermitID = ps.PermitID " +
                "LEFT JOIN Vehicle v on v.VehicleID = ps.VehicleID " +
                "WHERE pp.EventID = ? AND p.PermitNumber LIKE ?";
        String[] selectionArgs = new String[]{String.valueOf(eventId), "%" + query + "%"};
        // Rows whose PermitNumber is NULL sort as 1 on the first key, so under DESC they group
        // apart from the numbered rows; the second key then orders numbered permits ascending.
        sql = sql + " ORDER BY IFNULL(PermitNumber,1) DESC, PermitNumber ASC ";
        return buildVehicleList(sql, selectionArgs, "PermitNumber", true);
    }

    public List<DuoListViewItem> getVehicleListByPermitHolderLastName(int eventId, String query) {
        String sql = "SELECT DISTINCT v.VehicleID as ItemID, p.PermitNumber AS Item1, Person.LastName AS Item2, " +
                "v.PlateNumber, p.PermitNumber, p.PermitID   " +
                "FROM Vehicle v INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                "INNER JOIN Permit p ON p.PermitID = ps.PermitID " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "INNER JOIN Person on  Person.PersonID = p.OwnerPersonID " +
                "WHERE pp.EventID = ? AND Person.LastName LIKE ? ";
        String[] selectionArgs = new String[]{String.valueOf(eventId), "%" + query + "%"};
        sql = sql + "ORDER BY v.PlateNumber";
        return buildVehicleList(sql, selectionArgs, "PermitNumber", true);
    }

    public List<DuoListViewItem> getVehicleListByPermitHolderPhoneNumber(int eventId, String query) {
        String sql = "SELECT DISTINCT v.VehicleID as ItemID, p.PermitNumber AS Item1, PhoneNumber.PhoneNumber AS Item2, v.PlateNumber, p.PermitNumber, p.PermitID  " +
                "FROM Vehicle v " +
                "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "INNER JOIN Permit p ON p.PermitID = ps.PermitID " +
                "INNER JOIN Person on  Person.PersonID = p.OwnerPersonID " +
                "INNER JOIN PhoneNumber on PhoneNumber.PersonID = Person.PersonID " +
                "WHERE pp.EventID = ? AND PhoneNumber.PhoneNumber LIKE ? ";
        String[] selectionArgs = new String[]{String.valueOf(eventId), "%" + query + "%"};
        sql = sql + "ORDER BY p.PermitNumber";
        return buildVehicleList(sql, selectionArgs, "PermitNumber", true);
    }

    /**
     * Builds list rows from a query that must expose ItemID, PermitID, Item1 and Item2 columns.
     * Returns null, not an empty list, when there are no rows or the query fails, so callers must
     * check for null.
     */
    private List<DuoListViewItem> buildVehicleList(String sql, String[] selectionArgs,
                                                   String itemSecondSubTitle, boolean asc) {
        List<DuoListViewItem> itemList = null;
        long itemId;
        long permitId;
        String item1;
        String item2;
        Cursor cursor = null;
        DuoListViewItem item;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                itemList = new ArrayList<>();
                do {
                    // Missing or NULL values fall back to -1 for ids and an empty string for text,
                    // so a LEFT JOIN row without a vehicle gets ItemID -1.
                    itemId = SQLiteHelper.getLong(cursor, "ItemID", -1L);
                    permitId = SQLiteHelper.getLong(cursor, "PermitID", -1L);
                    item1 = SQLiteHelper.getString(cursor, "Item1", "");
                    item2 = SQLiteHelper.getString(cursor, "Item2", "");
                    item = new DuoListViewItem(itemId, item1, item2, permitId, itemSecondSubTitle, asc);
                    // Every row gets the same fixed dark red status colour.
                    item.setStatusColor(Color.rgb(139, 0, 0));
                    itemList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("DataService.buildVehicleList(): Error loading vehicle list: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    public Vehicle getVehicle(String plateNumber) {
        Vehicle vehicle = null;
        Cursor cursor = null;
        // Only single spaces are removed on the database side by REPLACE, while the Java side
        // removes every whitespace character, so a stored plate holding tabs will not match.
        String sqlSelect = "SELECT [VehicleID],[VehicleTypeID],PlateNumber," +
                "[MakeID],[ModelID],[ColourID],[DateAdded],[XmlParams]," +
                "[Version],[DateModified] FROM [Vehicle] WHERE UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)";
        // Whitespace is stripped and the input upper-cased so it compares against the stored plate
        // after the query strips spaces and upper-cases it too, e.g. "ab 12 cd" and "AB12CD" both
        // become "AB12CD".
        String formattedPlateNumber = plateNumber.replaceAll("\\s+", "").toUpperCase();
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{formattedPlateNumber});
            if (cursor.moveToFirst()) {
                vehicle = getVehicle(cursor);
            }
        } catch (Exception ex) {
            logger.error("Error Getting Vehicle by Plate Number + " + plateNumber + " : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicle;
    }

    /**
     * Exact, case- and space-sensitive plate match that takes only the first row; returns null
     * when none is found.
     */
    public VehicleInfo getVehicleInfoPlateNumber(String plateNumber) {
        Cursor cursor = null;
        VehicleInfo vehicle = null;

        String sqlSelect = "SELECT * FROM Vehicle WHERE PlateNumber = ? LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{plateNumber});
            if (cursor.moveToFirst()) {
                // The id is read as an int and widened to long, so ids beyond int range will not
                // come back intact.
                long vehicleID = SQLiteHelper.getInt(cursor, "VehicleID", -1);
                vehicle = VehicleInfo.getInstance(vehicleID, plateNumber);
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicle;
    }

    public long getPermitId(int eventId, String permitNumber, boolean enforceLocation) {
        long permitId = 0;
        Cursor cursor = null;
        int locationId;
        if (enforceLocation) {
            locationId = PreferencesHelper.getEnforcementLocationId();
        } else {
            locationId = 0;
        }
        String sqlSelect = "SELECT P.PermitID FROM Permit P " +
                "INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "WHERE pp.EventID = ? AND p.PermitNumber = ? ";
        String[] selectionArgs = new String[]{String.valueOf(eventId), permitNumber};
        // The location filter applies only when enforcement is on and the stored location id is
        // positive; zero or negative ids search every location.
        if (locationId > 0) {
            sqlSelect = sqlSelect + " AND pp.LocationID = ? ";
            // The argument array is rebuilt so its order matches the placeholders: event, permit
            // number, then location.
            selectionArgs = new String[]{String.valueOf(eventId), permitNumber, String.valueOf(locationId)};
        }
        boolean selectDateTimePermits = Consts.PERMIT_SEARCH_DATE_TIME_CHECK;
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
            if (cursor.moveToFirst()) {
                // Only the first matching row is read; with several schedules for one permit
                // number the one returned depends on SQLite row order. Returns 0 when nothing
                // matches or the query fails.
                permitId = SQLiteHelper.getInt(cursor, "PermitID", 0);
            }
        } catch (Exception ex) {
            logger.error("Error getting permitId: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return permitId;
    }

    /**
     * Returns -1 when no plate matches exactly or the query fails.
     */
    public int getVehicleIdByPlateNumber(String plateNumber) {
        Cursor cursor = null;
        int vehicleId = -1;

        String sqlSelect = "SELECT [VehicleID] FROM Vehicle WHERE PlateNumber = ? LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{plateNumber});
            if (cursor.moveToFirst()) {
                vehicleId = SQLiteHelper.getInt(cursor, "VehicleID", -1);
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleId;
    }

    /**
     * Same lookup as getVehicleIdByPlateNumber, but returned as a long; the value is still read as
     * an int.
     */
    public long getVehicleIdByPlateNumber2(String plateNumber) {
        Cursor cursor = null;
        long vehicleId = -1;

        String sqlSelect = "SELECT [VehicleID] FROM Vehicle WHERE PlateNumber = ? LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{plateNumber});
            if (cursor.moveToFirst()) {
                vehicleId = SQLiteHelper.getInt(cursor, "VehicleID", -1);
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleId;
    }

    /**
     * Returns null when no row exists, but an empty string when the row exists with a NULL plate.
     */
    public String getVehiclePlateNumber(long vehicleId) {
        Cursor cursor = null;
        String plateNumber = null;
        String sqlSelect = "SELECT PlateNumber FROM Vehicle WHERE VehicleID = ? LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{String.valueOf(vehicleId)});
            if (cursor.moveToFirst()) {
                plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plateNumber;
    }

    public boolean checkVehicleExists(String plateNumber) {
        boolean vehicleAlreadyExists = false;
        // The match ignores spaces in the stored plate and case on both sides, but spaces in the
        // argument are kept, so callers passing a spaced plate may get false.
        String whereClause = "UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)";
        String[] args = new String[]{plateNumber};
        int count = getDatabaseHelper().getCount("Vehicle", whereClause, args);
        if (count > 0) {
            vehicleAlreadyExists = true;
        }
        // Both the Vehicle table and the VehicleForUpload table are checked; a match in either
        // makes the result true.
        count = getDatabaseHelper().getCount("VehicleForUpload", whereClause, args);
        if (count > 0) {
            vehicleAlreadyExists = true;
        }
        return vehicleAlreadyExists;
    }

    /**
     * Prefix match with no event filter, so the total covers every vehicle in the table.
     */
    public int countVehiclesByPlateNumber(String plateNumber) {
        int count = 0;
        Cursor cursor = null;
        // COUNT(VehicleID) counts every matching Vehicle row, duplicate plates included.
        String sqlSelect = "SELECT COUNT(VehicleID) AS TotalCount FROM Vehicle WHERE PlateNumber LIKE ?";
        String[] args = new String[]{plateNumber + "%"};

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, args);
            if (cursor.moveToFirst()) {
                count = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * DISTINCT keeps vehicles scheduled on several plans for the event from being counted more
     * than once.
     */
    public int countVehiclesByPlateNumber(int eventId, String plateNumber) {
        int count = 0;
        Cursor cursor = null;
        String sqlSelect;
        String[] selectionArgs;
        // Both branches run the same SQL and differ only in whether the pattern is a prefix match
        // or a contains match.
        if (Consts.SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS) {
            sqlSelect = "SELECT COUNT(DISTINCT v.VehicleID) AS TotalCount " +
                    "FROM Vehicle v " +
                    "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                    "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                    "WHERE pp.EventID = ? AND PlateNumber LIKE ?";
            selectionArgs = new String[]{String.valueOf(eventId), plateNumber + "%"};
        } else {
            sqlSelect = "SELECT COUNT(DISTINCT v.VehicleID) AS TotalCount " +
                    "FROM Vehicle v " +
                    "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                    "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                    "WHERE pp.EventID = ? AND PlateNumber LIKE ?";
            selectionArgs = new String[]{String.valueOf(eventId), "%" + plateNumber + "%"};
        }
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
            if (cursor.moveToFirst()) {
                count = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int countVehiclesByPermitNumber(String permitNumber) {
        int count = 0;
        Cursor cursor = null;
        // No DISTINCT is used, so a vehicle linked to several matching permits is counted once per
        // link.
        String sqlSelect = "SELECT COUNT(v.VehicleID) AS TotalCount " +
                "FROM Vehicle v " +
                "INNER JOIN PermitToVehicleLink pvl ON pvl.VehicleID = v.VehicleID " +
                "INNER JOIN Permit p ON p.PermitID = pvl.PermitID " +
                "WHERE p.PermitNumber LIKE ?";
        // Wildcards on both sides mean an empty permitNumber matches every linked vehicle.
        String[] selectionArgs = new String[]{"%" + permitNumber + "%"};
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
            if (cursor.moveToFirst()) {
                count = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

}
