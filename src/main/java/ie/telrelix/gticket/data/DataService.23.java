package ie.telrelix.gticket.data;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;
import ie.telrelix.models.domain.VehiclePhoto;
import ie.telrelix.models.vehicles.VehiclePlateCategory;
import ie.telrelix.models.vehicles.VehiclePlateCountry;
import ie.telrelix.models.vehicles.VehiclePlateType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private final static Logger logger = LoggerFactory.getLogger(DataService.class);


    /**
     * Returns null when no schedule row matches or when the query throws, so callers must handle
     * null. LIMIT 1 means only the first matching schedule is used.
     */
    public VehiclePermit getVehiclePermit(long vehicleId, int eventId, int locationId) {
        VehiclePermit vehiclePermit = null;

        Cursor cursor = null;

        String sqlSelect = "SELECT v.VehicleID, v.PlateNumber, v.MakeID, v.ModelID, v.ColourID," +
                "s.PermitID, s.PlanID, s.EventID, s.LocationID FROM Vehicle v " +
                "INNER JOIN VehicleSchedule s ON v.VehicleID = s.VehicleID " +
                "WHERE v.VehicleID = ? AND EventId = ? AND LocationId = ? LIMIT 1";

        String[] selectionArgs = new String[]{String.valueOf(vehicleId), String.valueOf(eventId),
                String.valueOf(locationId)};

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);

            if (cursor.moveToFirst()) {
                vehiclePermit = new VehiclePermit();
                // -1 marks a missing PermitID column or a null value.
                long permitID = SQLiteHelper.getLong(cursor, "PermitID", -1);
                String PlateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                // Columns read here but not named in the SELECT fall back to their defaults, "" or
                // null.
                String PermitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                Timestamp PermitStart = SQLiteHelper.getTimestamp(cursor, "StartTime", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp PermitEnd = SQLiteHelper.getTimestamp(cursor, "EndTime", SQLiteHelper.DateTimeDefault.NULL);

                // The vehicle and event ids come from the arguments, not from the row.
                vehiclePermit.setVehicleId(vehicleId);
                vehiclePermit.setPlateNumber(PlateNumber);
                vehiclePermit.setPermitID(permitID);
                vehiclePermit.setPermitNumber(PermitNumber);
                vehiclePermit.setEventID(eventId);
            }

        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vehiclePermit;

    }

    /**
     * Returns the first matching row only, even when the permit is linked to several vehicles.
     * Returns null when nothing matches or the query throws.
     */
    public VehiclePermit getVehiclePermit(String permitNumber) {
        VehiclePermit permit = null;

        Cursor cursor = null;

        String sqlSelect = "SELECT P.PermitID, v.VehicleID, v.PlateNumber, p.PermitNumber FROM Permit P " +
                "INNER JOIN PermitSchedule PS ON PS.PermitID = P.PermitID " +
                "INNER JOIN Vehicle v on v.VehicleID = PS.VehicleID " +
                "WHERE P.PermitNumber = ?";

        String[] selectionArgs = new String[]{permitNumber};

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);

            if (cursor.moveToFirst()) {
                permit = new VehiclePermit();
                long permitID = SQLiteHelper.getLong(cursor, "PermitID", -1);
                long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");

                permit.setPermitID(permitID);
                permit.setVehicleId(vehicleId);
                permit.setPlateNumber(plateNumber);
                // The permit number is taken from the argument, which equals the matched column.
                permit.setPermitNumber(permitNumber);
            }

        } catch (Exception ex) {
            logger.error("Error Getting Vehicle Permit : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return permit;
    }

    /**
     * Returns an empty list, never null, when nothing matches or the query fails. The list can
     * hold one entry per matching zone link, so the same permit may appear more than once.
     */
    public List<VehiclePermit> getValidPermits(int eventId, long vehicleId, String zoneList) {
        List<VehiclePermit> permits = new LinkedList<>();

        Cursor cursor = null;

        // String.valueOf turns a null zoneList into "null", so the split never fails and always
        // yields at least one element. The split expects values joined by quote-comma-quote, for
        // example "1','2','3" gives ["1","2","3"]. The -1 limit keeps trailing empty strings, so
        // "1','" gives ["1",""].
        String[] zones = String.valueOf(zoneList).split("','", -1);
        String zonePlaceholders = buildPlaceholders(zones.length);

        String sqlSelect = "SELECT " +
                "[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued]," +
                " [ValidUntil]," +
                "[ValidFrom]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance]," +
                "ZL.PermitZoneID, " +
                "PV.VehicleID " +
                "FROM Permit P " +
                "INNER JOIN PermitTypeZoneLink ZL ON P.PermitTypeID = ZL.PermitTypeID " +
                "INNER JOIN PermitVehicleLink PV ON P.PermitID = PV.PermitID " +
                "WHERE PV.VehicleID = " + String.valueOf(vehicleId) +
                " AND (P.PermitZoneID IN (" + zonePlaceholders + ") OR ZL.PermitZoneID IN (" + zonePlaceholders + "))";

        // Each zone value is bound twice because the placeholder list appears twice in the WHERE
        // clause. The first copy fills P.PermitZoneID IN (...) and the second fills
        // ZL.PermitZoneID IN (...), so the array length and order must match zonePlaceholders used
        // twice. For 3 zones this gives 6 arguments.
        String[] selectionArgs = new String[zones.length * 2];
        System.arraycopy(zones, 0, selectionArgs, 0, zones.length);
        System.arraycopy(zones, 0, selectionArgs, zones.length, zones.length);

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);

            // moveToFirst guards the do-while so an empty result adds nothing.
            if (cursor.moveToFirst()) {
                do {
                    VehiclePermit permit = buildVehiclePermit(cursor);

                    permits.add(permit);


                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit List: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return permits;

    }

    /**
     * Builds a comma-separated run of bind markers for an IN list. A count of 3 gives "?,?,?", and
     * a count of 0 gives an empty string.
     */
    private static String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Returns null when no zone row exists or the query fails. Returns "" when the row exists but
     * ZoneName is null.
     */
    public String getVehiclePermitZoneName(int permitZoneId) {
        String zoneName = null;

        Cursor cursor = null;

        String sqlSelect = "SELECT ZoneName FROM PermitZone " +
                "WHERE PermitZoneID = " + String.valueOf(permitZoneId);

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);

            if (cursor.moveToFirst()) {
                zoneName = SQLiteHelper.getString(cursor, "ZoneName", "");
            }
        } catch (Exception ex) {
            logger.error("Error reading Zone Name : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return zoneName;
    }

    /**
     * This overload takes an int vehicleId, so a call with an int argument resolves here rather
     * than to the long instance overload. It joins through PermitToVehicleLink only, and zoneList
     * and eventId are not used in the query.
     */
    public static List<VehiclePermit> getValidPermits(int eventId, int vehicleId, String zoneList) {
        List<VehiclePermit> permits = new LinkedList<>();

        Cursor cursor = null;

        String sqlSelect = "SELECT " +
                "P.[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued]," +
                " [ValidUntil]," +
                "[ValidFrom]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance]," +
                "PV.VehicleID " +
                "FROM Permit P " +
                "INNER JOIN PermitToVehicleLink PV ON P.PermitID = PV.PermitID " +
                "WHERE PV.VehicleID = " + String.valueOf(vehicleId);

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);

            if (cursor.moveToFirst()) {
                do {
                    VehiclePermit permit = buildVehiclePermit(cursor);

                    permits.add(permit);


                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit List: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return permits;
    }

    /**
     * Delegates with a null zone list to the static int overload.
     */
    public static List<VehiclePermit> getValidPermits(int eventId, int vehicleId) {
        return getValidPermits(eventId, vehicleId, null);
    }

    /**
     * Maps the current cursor row to a VehiclePermit without moving the cursor, so the caller must
     * position it on a row first. Each column is read by name with a default, so columns the query
     * did not select come back as -1, 0, "" or null instead of failing.
     */
    public static VehiclePermit buildVehiclePermit(Cursor cursor) {
        VehiclePermit permit = new VehiclePermit();

        long permitID = SQLiteHelper.getLong(cursor, "PermitID", -1);
        String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
        int permitTypeID = SQLiteHelper.getInt(cursor, "PermitTypeID", -1);
        // Defaults to 0 when the column is absent.
        int Is_Slot = SQLiteHelper.getInt(cursor, "IsSlotPermit", 0);
        long createdBy = SQLiteHelper.getLong(cursor, "CreatedByPersonID", -1);
        int stageId = SQLiteHelper.getInt(cursor, "StageID", -1);
        int eventID = SQLiteHelper.getInt(cursor, "EventID", -1);
        Timestamp nextStageDate = SQLiteHelper.getTimestamp(cursor, "NextStageDate", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp validUntilDate = SQLiteHelper.getTimestamp(cursor, "ValidUntil", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp validFromDate = SQLiteHelper.getTimestamp(cursor, "ValidFrom", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp issuedDate = SQLiteHelper.getTimestamp(cursor, "DateIssued", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp PlanStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStartTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp PlanEndTime = SQLiteHelper.getTimestamp(cursor, "PlanEndTime", SQLiteHelper.DateTimeDefault.NULL);
        String CustomField1 = SQLiteHelper.getString(cursor, "CustomField1", "");
        String CustomField2 = SQLiteHelper.getString(cursor, "CustomField2", "");
        String CustomField3 = SQLiteHelper.getString(cursor,  "CustomField3", "");
        String CustomField4 = SQLiteHelper.getString(cursor,  "CustomField4", "");


        permit.setPermitID(permitID);
        permit.setPermitNumber(permitNumber);
        permit.setPermitTypeID(permitTypeID);
        permit.setIs_slot_permit(Is_Slot);
        permit.setEventID(eventID);
        permit.setStageId(stageId);
        permit.setCreatedBy(createdBy);
        permit.setNextStageDate(nextStageDate);
        permit.setIssuedDate(issuedDate);
        permit.setValidUntilDate(validUntilDate);
        permit.setValidFromDate(validFromDate);
        permit.setPlanStartTime(PlanStartTime);
        permit.setPlanEndTime(PlanEndTime);
        permit.setCustomField1(CustomField1);
        permit.setCustomField2(CustomField2);
        permit.setCustomField3(CustomField3);
        permit.setCustomField4(CustomField4);

        return permit;
    }



    /**
     * Returns an empty list when the table has no rows.
     */
    public List<VehiclePlateCountry> getVehiclePlateCountries() {

        List<VehiclePlateCountry> plateCountries = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateCountry",
                DataContract.plateCountriesProjection);

        // A do-while after moveToFirst visits every row exactly once, including the first.
        if (cursor.moveToFirst()) {
            do {
                int countryID = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateCountryID"));
                String countryName = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateCountry"));

                plateCountries.add(new VehiclePlateCountry(countryID, countryName));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all vehicle plate countries");
        cursor.close();
        return plateCountries;
    }

    public List<VehiclePlateCategory> getVehiclePlateCategories() {

        List<VehiclePlateCategory> plateCategories = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateCategory",
                DataContract.plateCategoriesProjection);

        if (cursor.moveToFirst()) {
            do {
                int categoryId = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateCategoryID"));
                String categoryName = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateCategory"));

                plateCategories.add(new VehiclePlateCategory(categoryId, categoryName));
            } while (cursor.moveToNext());
        }

        logger.info("Fetched all vehicle plate categories");
        cursor.close();
        return plateCategories;
    }

    /**
     * Categories returned here carry the requested countryID, while the unfiltered list does not
     * set a country.
     */
    public List<VehiclePlateCategory> getVehiclePlateCategoriesByCountry(int countryID) {
        List<VehiclePlateCategory> plateCategories = new ArrayList<>();

        String[] columnProjection = DataContract.plateCategoriesProjection;
        String selection = "int_VehiclePlateCountryID=" + countryID;

        Cursor cursor = getDatabaseHelper().getFiltered("tbl_VehiclePlateCategory",
                columnProjection, selection);

        if (cursor.moveToFirst()) {
            do {
                int categoryID = SQLiteHelper.getInt(cursor,
                        "int_VehiclePlateCategoryID", 0);
                String categoryName = SQLiteHelper.getString(cursor,
                        "nv_VehiclePlateCategory", "");

                // The countryID is passed through from the argument rather than read from the row.
                plateCategories.add(new VehiclePlateCategory(
                        categoryID,
                        categoryName,
                        countryID));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched vehicle plate categories for country = " + countryID);
        cursor.close();

        return plateCategories;
    }

    public List<VehiclePlateType> getVehiclePlateTypes() {
        List<VehiclePlateType> plateTypes = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateType",
                DataContract.plateTypesProjection);
        if (cursor.moveToFirst()) {
            do {
                int typeId = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateTypeID"));
                String typeName = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateType"));
                // Types loaded without a filter get category 0.
                plateTypes.add(new VehiclePlateType(typeId, typeName, 0));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all vehicle plate types");
        cursor.close();
        return plateTypes;
    }

    public List<VehiclePlateType> getVehiclePlateTypes(int categoryID) {
        List<VehiclePlateType> plateTypes = new ArrayList<>();

        String[] columnProjection = DataContract.plateTypesProjection;
        String selection = "int_VehiclePlateCategoryID=" + categoryID;

        Cursor cursor = getDatabaseHelper().getFiltered("tbl_VehiclePlateType",
                columnProjection, selection);

        if (cursor.moveToFirst()) {
            do {
                int typeID = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateTypeID"));
                String categoryName = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateType"));
                // Each type is tagged with the requested categoryID.
                plateTypes.add(new VehiclePlateType(typeID, categoryName, categoryID));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched vehicle plate types for category = " + categoryID);
        cursor.close();

        return plateTypes;
    }


    /**
     * Returns only the Photograph blob of the first matching row. Returns null when the vehicle
     * has no photo or an error occurs.
     */
    public byte[] getVehiclePhoto(long vehicleId) {
        Cursor cursor = null;
        byte[] photo = null;
        try {
            String[] columnProjection = DataContract.vehiclePhotoProjection;
            String selection = "VehicleID=" + vehicleId;

            cursor = getDatabaseHelper().getFiltered("VehiclePhoto", columnProjection, selection);
            if (cursor.moveToFirst()) {
                photo = SQLiteHelper.getBlob(cursor, "Photograph");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photo;
    }

    /**
     * Returns an empty list, never null, when the vehicle has no photos or the read fails.
     */
    public List<VehiclePhoto> getVehiclePhotos(long vehicleId) {
        List<VehiclePhoto> photos = new ArrayList<>();
        Cursor cursor = null;

        try {

            String[] columnProjection = DataContract.vehiclePhotoProjection;
            String selection = "VehicleID=" + vehicleId;
            cursor = getDatabaseHelper().getFiltered("VehiclePhoto", columnProjection, selection);
            int photoId;
            int databaseId;
            byte[] photograph;
            Timestamp dateModified;
            boolean isPrimary;
            if (cursor.moveToFirst()) {
                do {
                    // -1 is the fallback for a missing PhotoID or DeviceDatabaseID.
                    photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    databaseId = SQLiteHelper.getInt(cursor, "DeviceDatabaseID", -1);
                    photograph = SQLiteHelper.getBlob(cursor, "Photograph");
                    isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");
                    VehiclePhoto photo = new VehiclePhoto();
                    photo.setVehicleId(vehicleId);
                    photo.setPhotoId(photoId);
                    photo.setDeviceDatabaseId(databaseId);
                    photo.setPhoto(photograph);
                    photo.setDateModified(dateModified);
                    photo.setIsPrimary(isPrimary);
                    photos.add(photo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;

    }

    /**
     * Returns null when no photo matches or the query fails. With onlyPrimary set, a vehicle whose
     * only photos are non-primary also yields null.
     */
    public VehiclePhoto getVehiclePhoto(long vehicleId, boolean onlyPrimary) {
        // create return object
        VehiclePhoto photo = null;

        // database cursor
        Cursor cursor = null;

        // set raw sql query string
        String sqlSelect = "SELECT PhotoID,DeviceDatabaseID,VehicleId,Photograph,DateModified,IsPrimary " +
                " FROM VehiclePhoto WHERE vehicleId = ? ";

        // check if should only search for primary photo
        if (onlyPrimary) {
            // The trailing space is needed so the clause does not run into the ORDER BY appended
            // next. The filter must be added before ORDER BY and LIMIT for the SQL to stay valid.
            sqlSelect += "AND IsPrimary = 1 ";
        }

        // timestamp desc ensures the most recent photo is returned
        sqlSelect += "ORDER BY TimeStamp DESC LIMIT 1";

        // bind query parameters to list
        String[] selectionArgs = new String[]{String.valueOf(vehicleId)};

        // get vehicle photo based on query
        try {
            // The vehicle id is bound as text through selectionArgs.
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
            // check if anything returned from execution
            if (cursor.moveToFirst()) {
                // The row is created only when a row exists, so the null return stays meaningful.
                photo = new VehiclePhoto();
                int photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                int databaseId = SQLiteHelper.getInt(cursor, "DeviceDatabaseID", -1);
                byte[] photograph = SQLiteHelper.getBlob(cursor, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");

                photo.setVehicleId(vehicleId);
                photo.setPhotoId(photoId);
                photo.setDeviceDatabaseId(databaseId);
                photo.setPhoto(photograph);
                photo.setDateModified(dateModified);
                photo.setIsPrimary(isPrimary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // return vehicle photo
        return photo;
    }
}
