package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.models.PersonPhoto;
import ie.telrelix.gticket.models.PersonPhotoUpload;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitScheduleInfo;
import ie.telrelix.models.permits.PermitZone;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

//*****************************************************************************************
//*          Enforcement Location
//*****************************************************************************************

    public List<PermitZone> getPermitZonesByLocation(int organisationId, int locationId) {
        // Returns null rather than an empty list when no zone is linked or the query fails, so
        // callers must check for null.
        try {
            List<PermitZone> PermitZones = null;

            String SQL_SIMPLE = "SELECT Z.[PermitZoneID], Z.ZoneName "
                    + "FROM PermitZone Z "
                    + "INNER JOIN PermitZoneToLocationLink ZL ON Z.PermitZoneID = ZL.PermitZoneID "
                    + "WHERE ZL.LocationID = ? "
                    + "AND Z.OrganisationID = ?";

            Cursor cursor = null;

            try {
                cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{
                        String.valueOf(locationId),
                        String.valueOf(organisationId)
                });

                if (cursor.moveToFirst()) {
                    PermitZones = new ArrayList<>();

                    do {
                        // A zone whose id cannot be read is still added, with id -1.
                        int zoneId = SQLiteHelper.getInt(cursor, "PermitZoneID", -1);
                        String zoneName = SQLiteHelper.getString(cursor, "ZoneName", null);
                        PermitZones.add(new PermitZone(zoneId, zoneName));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                logger.error("Error Zone List from Location ID : " + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return PermitZones;
        }catch (Throwable throwable) {

            throw rethrow$(throwable);
        }
    }

    /**
     * Always returns a list, empty on no rows or on error. Unlike the list of zones, rows whose id
     * reads as -1 are skipped.
     */
    public static List<Integer> getPermitZonesIdsByLocation(int organisationId, int locationId) {
        List<Integer> PermitZonesIds = new ArrayList<>();

        String SQL_SIMPLE = "SELECT Z.[PermitZoneID]" +
                " FROM PermitZone Z " +
                "INNER JOIN PermitZoneToLocationLink ZL ON Z.PermitZoneID = ZL.PermitZoneID" +
                " WHERE ZL.LocationID = ?" +
                " AND Z.OrganisationID = ?";

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{
                    String.valueOf(locationId),
                    String.valueOf(organisationId)
            });

            if (cursor.moveToFirst()) {
                do {

                    int zoneId = SQLiteHelper.getInt(cursor, "PermitZoneID", -1);
                    if(zoneId != -1)
                        PermitZonesIds.add(zoneId);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Zone List from Location ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return PermitZonesIds;
    }

    /**
     * Returns -1 when the permit has no schedule chain leading to a zone. With several schedules,
     * the first row SQLite returns is used, with no ordering applied.
     */
    public static Integer getEnforcementZoneIdByPermit(long permitId) {
        Integer enforcementZoneId = -1;

        String SQL_SIMPLE = "SELECT z.ZoneID"
                + " FROM Permit p"
                + " INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID"
                + " INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID"
                + " INNER JOIN EnforcementLocation l on pp.LocationID = l.LocationID"
                + " INNER JOIN EnforcementZone z on l.EnforcementZoneID = z.ZoneID"
                + " WHERE p.permitId = ?";

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{
                    String.valueOf(permitId)
            });

            if (cursor.moveToFirst()) {
                enforcementZoneId = SQLiteHelper.getInt(cursor, "ZoneID", -1);
            }
        } catch (Exception ex) {
            logger.error("Error Zone List from Location ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return enforcementZoneId;
    }

//*****************************************************************************************
//*          Enforcement Event
//*****************************************************************************************
    public int countTotalPermitScheduleByVehicleIdORPermitNumber(long vehicleId, int eventId, String permitNumber, boolean useLocation) {
        // Stays 0 when the query fails or returns no row.
        int totalCount = 0;

        // When useLocation is false, locationId is 0, so the location filter below is left out.
        int locationId = useLocation ? PreferencesHelper.getEnforcementLocationId() : 0;
        // DISTINCT counts each permit once, even when it has several schedules matching the
        // filters.
        String SQL_SIMPLE = "SELECT COUNT(DISTINCT P.PermitID) AS TotalCount"
                + " FROM Permit p"
                + " INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID"
                + " INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID"
                + " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID"
                + " WHERE pp.EventID = " + eventId;

        // Only the permit number is bound as an argument; eventId, vehicleId and locationId are
        // numbers written straight into the SQL text.
        String[] selectionArgs = null;
        if(!TextUtils.isEmpty(permitNumber)) {
            SQL_SIMPLE += " AND p.PermitNumber = ?";
            selectionArgs = new String[]{permitNumber};
        }
        // Zero or a negative vehicleId means the count is not limited to one vehicle.
        if(vehicleId > 0) {
            SQL_SIMPLE += " AND ps.VehicleID = " + vehicleId;
        }
        if(locationId > 0) {
            SQL_SIMPLE += " AND pp.LocationID = " + locationId;
        }
        if(Consts.PERMIT_SEARCH_DATE_TIME_CHECK) {
            // no date/time condition is added to the count
        }

        Cursor cursor = null;

        try {

            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, selectionArgs);
            if (cursor.moveToFirst()) {
                totalCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting schedules: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCount;
    }

    /**
     * Returns the most recently modified schedule of the vehicle for the event, or null when none
     * matches or the query fails.
     */
    public PermitScheduleInfo getPermitScheduleInfo(long vehicleId, int eventId, int locationId){
        PermitScheduleInfo permitScheduleInfo = null;

        String SQL_SIMPLE = "SELECT " +
                "[ScheduleID]," +
                "[PermitID]," +
                "ps.[PlanID]," +
                "[VehicleID]," +
                "[StatusTypeID]," +
                "[PlanStartTime]," +
                "[PlanEndTime]," +
                "[DateModified]," +
                "ps.[Version]," +
                " pp.[PermitTypeID]," +
                " pt.[IsSlotPermit]" +
                " FROM [PermitSchedule] ps" +
                " INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID" +
                " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID" +
                " WHERE ps.VehicleID = ?" +
                " AND pp.EventID = ? ";

        String [] params = {
                String.valueOf(vehicleId),
                String.valueOf(eventId)
        };

        // The parameter array is rebuilt so its order matches the placeholders: vehicle, event,
        // location.
        if(locationId > 0) {
            SQL_SIMPLE += "AND pp.LocationID = ? ";
            params = new String[]{
                    String.valueOf(vehicleId),
                    String.valueOf(eventId),
                    String.valueOf(locationId)
            };
        }
        // Each fragment ends with a trailing space, so the pieces can be joined in any of the
        // branches above.
        SQL_SIMPLE += "ORDER BY DateModified DESC LIMIT 1";

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, params);
            if ( cursor.moveToFirst() ) {
                permitScheduleInfo = buildPermitScheduleInfo( cursor );
                permitScheduleInfo.setEventID(eventId);
                // The current plan is never loaded here and is always left null.
                permitScheduleInfo.setCurrentPlan(null);
            }
        }
        catch (Exception ex) {
            logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return permitScheduleInfo;
    }

    /**
     * The cursor must already be on a row. Missing columns fall back to -1, or to 0 for
     * IsSlotPermit and Version. Plan times default to null and DateModified to now.
     */
    private static PermitScheduleInfo buildPermitScheduleInfo(Cursor cursor) {

        PermitScheduleInfo permitScheduleInfo = new PermitScheduleInfo(false);

        long scheduleId = SQLiteHelper.getLong( cursor, "ScheduleID", -1L );
        long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1L);
        int planId = SQLiteHelper.getInt( cursor, "PlanID", -1 );
        long vehicleId = SQLiteHelper.getLong( cursor, "VehicleID", -1L );
        int statusId = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
        int slot_permit = SQLiteHelper.getInt(cursor, "IsSlotPermit", 0);
        int permit_type_id = SQLiteHelper.getInt(cursor, "PermitTypeID", -1);
        Timestamp planStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStartTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp planEndTime = SQLiteHelper.getTimestamp( cursor, "PlanEndTime", SQLiteHelper.DateTimeDefault.NULL );
        Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW );
        long version = SQLiteHelper.getLong( cursor, "Version", 0L );


        permitScheduleInfo.setScheduleID(scheduleId);
        permitScheduleInfo.setVehicleID(vehicleId);
        permitScheduleInfo.setStatusTypeID(statusId);
        permitScheduleInfo.setPermitID(permitId);
        permitScheduleInfo.setPermitTypeID(permit_type_id);
        permitScheduleInfo.setPlanID(planId);
        permitScheduleInfo.setPlanStartTime(planStartTime);
        permitScheduleInfo.setPlanEndTime(planEndTime);
        permitScheduleInfo.setDateModified(dateModified);
        permitScheduleInfo.setVersion(version);
        permitScheduleInfo.setIs_slot_permit(slot_permit);

        return permitScheduleInfo;
    }

//*****************************************************************************************
//*          PermitType
//*****************************************************************************************

    public String getPermitTypeName(int permitTypeId) {
        // This placeholder is returned only when no type row matches. A matching row with a null
        // TypeName gives "" instead.
        String permitTypeName = "TYPE NAME";

        String SQL_SIMPLE = "SELECT [TypeName]"
                + " FROM [PermitType]"
                + " WHERE PermitTypeID = " + String.valueOf(permitTypeId);

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, null);
            if (cursor.moveToFirst()) {
                permitTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
            }
        } catch (Exception ex) {
            logger.error("Error reading Permit Type Name: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  permitTypeName;
    }

//*****************************************************************************************
//*          PersonPhoto
//*****************************************************************************************

    public byte[] getPersonPhoto(long personId) {
        byte[] photo = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonPhoto", DataContract.personPhotosProjection, "PersonID=" +personId);
            if(cursor.moveToFirst()) {
                photo = SQLiteHelper.getBlob(cursor, "Photograph");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return photo;
    }

    /**
     * With onlyPrimary set, only rows flagged IsPrimary = 1 are considered. The newest row by
     * TimeStamp is returned, or null when none matches.
     */
    public PersonPhoto getPersonPhoto(long personId, boolean onlyPrimary) {
        try {
            PersonPhoto photo = null;

            String SQL_SIMPLE = "SELECT "
                    + "PhotoID,"
                    + "int_DeviceDatabaseID,"
                    + "PersonID,"
                    + "Photograph,"
                    + "DateModified,"
                    + "IsPrimary"
                    + " FROM PersonPhoto"
                    + " WHERE PersonId = ? ";

            if(onlyPrimary)
                SQL_SIMPLE += "AND IsPrimary = 1 ";
            SQL_SIMPLE += "ORDER BY TimeStamp DESC LIMIT 1";

            Cursor cursor = null;
            try {
                cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{ String.valueOf(personId) });
                if(cursor.moveToFirst()) {
                    photo =  new PersonPhoto();
                    int photo_id = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    int device_id = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                    byte[] image = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean primary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    // Read with no default, so the value depends on how SQLiteHelper handles a
                    // missing or null value.
                    Timestamp dateTimeModifiedStr = SQLiteHelper.getTimestamp(cursor, "DateModified");
                    photo.setPersonId(personId);
                    photo.setPhotoId(photo_id);
                    photo.setDeviceDatabaseId(device_id);
                    photo.setPhoto(image);
                    photo.setDateModified(dateTimeModifiedStr);
                    photo.setIsPrimary(primary);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
            return photo;
        }catch (Throwable throwable) {

            throw rethrow$(throwable);
        }
    }

    /**
     * Always returns a list, possibly empty. On error, the photos read before the failure are
     * kept.
     */
    public List<PersonPhoto> getPersonPhotos(long personId) {
        List<PersonPhoto> photos = new ArrayList<>();
        PersonPhoto photo = null;

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonPhoto", DataContract.personPhotosProjection, "PersonID=" +personId);
            if(cursor.moveToFirst()) {
                do {
                    int photo_id = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    int device_id = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                    byte[] image = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean primary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    Timestamp dateTimeModifiedStr = SQLiteHelper.getTimestamp(cursor, "DateModified");

                    photo =  new PersonPhoto();
                    photo.setPersonId(personId);
                    photo.setPhotoId(photo_id);
                    photo.setDeviceDatabaseId(device_id);
                    photo.setPhoto(image);
                    photo.setDateModified(dateTimeModifiedStr);
                    photo.setIsPrimary(primary);
                    photos.add(photo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return photos;
    }

    /**
     * Adds a row to the upload table only. ChangeState is stored as null, and DateModified and
     * Timestamp both get the current UTC time string.
     */
    public boolean insertPersonPhotoUpload(PersonPhotoUpload photo){
        ContentValues contentValues = new ContentValues();

        // This value is not stored in any column.
        String currentTime = TimeHelper.toString(new Date());
        contentValues.put( "PersonID", photo.getPersonId());
        contentValues.put("Photograph", photo.getPhoto());
        contentValues.put("DateModified", TimeHelper.getUtcTimeStampString());
        contentValues.put("StorageCardFileName", photo.getFileName());
        contentValues.put("IsPrimary", photo.getIsPrimary());
        contentValues.putNull("ChangeState");
        contentValues.put("Timestamp", TimeHelper.getUtcTimeStampString());

        long result = getDatabaseHelper().insert("PersonPhotoForUpload", contentValues);

        // A failed insert returns -1, so only a positive row id counts as success.
        return result > 0;
    }

    /**
     * Returns the newer of the latest synced photo and the latest pending upload for the person,
     * or null when neither table has a row. Errors are printed and leave the result null.
     */
    public PersonPhoto getPersonLatestPhoto(long personId) {
        try {
            PersonPhoto photo = null;

            String SQL_SIMPLE = "SELECT "
                    + "PhotoID, "
                    + "int_DeviceDatabaseID, "
                    + "PersonID,"
                    + "Photograph,"
                    + "DateModified,"
                    + "IsPrimary"
                    + " FROM PersonPhoto"
                    + " WHERE PersonId = ?"
                    + " ORDER BY TimeStamp DESC LIMIT 1";

            String SQL_SIMPLE_UPLOAD = "SELECT "
                    + "PhotoID, "
                    + "PersonID,"
                    + "Photograph,"
                    + "DateModified,"
                    + "IsPrimary"
                    + " FROM PersonPhotoForUpload"
                    + " WHERE PersonId = ?"
                    + " ORDER BY TimeStamp DESC LIMIT 1";

            Cursor cursor = null;
            Cursor upload_cursor = null;
            try {
                Timestamp utcSynch = null;
                Timestamp utcCurrent = null;
                int databaseId = -1;

                cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{ String.valueOf(personId) });
                // Both queries run before either result is read, because the choice needs a
                // DateModified from each.
                upload_cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE_UPLOAD, new String[]{ String.valueOf(personId) });
                if(cursor.moveToFirst())
                {
                    utcSynch = SQLiteHelper.getTimestamp(cursor, "DateModified");
                    databaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                }
                else {cursor.close(); cursor = null;}

                if(upload_cursor.moveToFirst())
                {
                    utcCurrent = SQLiteHelper.getTimestamp(upload_cursor, "DateModified");
                    //new insert
                }
                else {upload_cursor.close(); upload_cursor = null;}

                //nothing in both tables so bail
                if(cursor == null && upload_cursor == null )
                    return null;
                else{
                    // A synced row exists, so the upload row wins only when its DateModified is
                    // the same or later; a tie goes to the upload table because before() is false
                    // for equal times.
                    if(utcSynch != null) {
                        if (utcCurrent == null || utcCurrent.before(utcSynch)) {
                            //The latest value is the synched table.
                        } else {
                            //the latest value is the upload table
                            if (cursor != null)
                                cursor.close();
                            // From here both names point to the upload cursor, so the finally
                            // block closes it once through cursor and skips the second close.
                            cursor = upload_cursor;
                            utcSynch = utcCurrent;
                            // Upload rows have no int_DeviceDatabaseID column, so the id is taken
                            // from this device instead.
                            databaseId = DataService.getDeviceDatabaseID();
                        }

                    } else{
                        // Only the upload cursor is left here, because reaching this branch means
                        // no synced row was found.
                        if (cursor != null)
                            cursor.close();
                        cursor = upload_cursor;
                        utcSynch = utcCurrent;
                        databaseId = DataService.getDeviceDatabaseID();
                    }

                    // By this point cursor is already on its first row from the earlier
                    // moveToFirst, so the reads below need no further move.
                    photo =  new PersonPhoto();
                    int photo_id = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    byte[] image = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean primary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                    photo.setPersonId(personId);
                    photo.setPhotoId(photo_id);
                    photo.setDeviceDatabaseId(databaseId);
                    photo.setPhoto(image);
                    // This is the DateModified of whichever table won, not always the synced one.
                    photo.setDateModified(utcSynch);
                    photo.setIsPrimary(primary);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
                // The identity check stops a double close when cursor was switched to the upload
                // cursor.
                if(upload_cursor != null && upload_cursor != cursor) {
                    upload_cursor.close();
                }
            }
            return photo;
        }catch (Throwable throwable) {

            throw rethrow$(throwable);
        }
    }
}
