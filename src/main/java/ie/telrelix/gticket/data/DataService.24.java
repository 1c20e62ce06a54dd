package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitScheduleInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleInfo;
import ie.telrelix.models.domain.VehiclePhoto;
import ie.telrelix.models.enums.VehicleStatusType;
import ie.telrelix.models.lists.DuoListViewItem;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// =================================================================================================
// DataService is used to provide a single data access point to the SQLite database.
// =================================================================================================
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class );

    /**
     * Retrieves the most recently added photo for a specific vehicle from the internal database.
     *
     * This method searches both the standard `VehiclePhoto` table and the temporary `VehiclePhotoForUpload`
     * table. It compares the {@code DateModified} of the latest photos in both tables and returns
     * the one that was last modified or uploaded.
     *
     * @param vehicleId The unique ID of the {@code Vehicle} whose photo is being requested.
     * @return A {@code VehiclePhoto} object containing the latest image data and metadata.
     * Returns {@code null} if no photo is found for the given ID.
     */
    public VehiclePhoto getVLatestVehiclePhoto(long vehicleId) {
        String sql = "SELECT PhotoID, DeviceDatabaseID,VehicleId,Photograph,DateModified,IsPrimary " +
                "FROM VehiclePhoto " +
                "WHERE VehicleId = ? " +
                "ORDER BY TimeStamp DESC " +
                "LIMIT 1";

        String sqlUpload = "SELECT PhotoID,VehicleId,Photograph,DateModified,IsPrimary " +
                "FROM VehiclePhotoForUpload " +
                "WHERE vehicleId = ? " +
                "ORDER BY TimeStamp DESC " +
                "LIMIT 1";

        Cursor cursor = null;
        VehiclePhoto vehiclePhoto = null;

        try {
            // Stays -1 when neither table supplies an ID; getInt also falls back to -1 for a
            // missing or null column.
            int databaseId = -1;

            // 1. Fetch from Local Table
            cursor = getDatabaseHelper().getRawQuery(
                    sql,
                    new String[]{String.valueOf(vehicleId)}
            );

            // This cursor is not assigned to the tracked variable, so an exception thrown before
            // the branch below would leave it open.
            Cursor cursorUpload = getDatabaseHelper().getRawQuery(
                    sqlUpload,
                    new String[]{String.valueOf(vehicleId)}
            );

            Timestamp dateModified = null;
            Timestamp dateUploadModified = null;

            if (cursor.moveToFirst()) {
                dateModified = SQLiteHelper.getTimestamp(cursor,"DateModified");
                databaseId = SQLiteHelper.getInt(cursor, "DeviceDatabaseID", -1);
            }
            else
            {
                cursor.close();
                // Nulling the cursor marks "no local row" for the checks below and stops the
                // finally block from closing it a second time.
                cursor = null; // No local record found
            }

            if (cursorUpload.moveToFirst()) {
                dateUploadModified = SQLiteHelper.getTimestamp(cursorUpload,"DateModified");
            }
            else
            {
                cursorUpload.close();
                // Nulling the upload cursor marks "no upload row"; it is not covered by the
                // finally block, so each branch below must close it itself.
                cursorUpload = null; // No upload record found
            }

            // If no record found, return null.
            if(cursor == null && cursorUpload == null)
            {
                return null;
            }
            else if(dateUploadModified == null || (dateModified != null && dateUploadModified.before(dateModified)))
            {
                // Use local data
                if (cursorUpload != null) {
                    cursorUpload.close();
                }
            }
            else
            {
                // Use cursorUpload; upload records belong to this device's database
                if (cursor != null) {
                    cursor.close();
                }
                // The upload row wins ties: it is taken unless its DateModified is strictly before
                // the local one, so equal timestamps favour the pending upload.
                cursor = cursorUpload;
                dateModified = dateUploadModified;
                // Rows from VehiclePhotoForUpload carry no DeviceDatabaseID column, so the
                // device's own ID is stamped on the result instead.
                databaseId = getDeviceDatabaseID();
            }

            // 2. Populate VehiclePhoto object with the data from the active cursor
            vehiclePhoto = new VehiclePhoto();

            int photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
            byte[] photo = SQLiteHelper.getBlob(cursor, "Photograph");
            boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

            vehiclePhoto.setVehicleId(vehicleId);
            vehiclePhoto.setPhotoId(photoId);
            vehiclePhoto.setDeviceDatabaseId(databaseId);
            vehiclePhoto.setPhoto(photo);
            vehiclePhoto.setDateModified(dateModified);
            vehiclePhoto.setIsPrimary(isPrimary);
        } catch (Exception e) {
            // On any exception a partly filled VehiclePhoto may still be returned, because it is
            // created before the column reads.
            e.printStackTrace();
        }
        finally {
            // The finally block closes whichever cursor was chosen, including the upload cursor
            // once it has been swapped into this variable.
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePhoto;
    }

    /**
     * Inserts a vehicle photograph into the internal database.
     * <p>
     * This method prepares a {@link ContentValues} map with the provided {@link VehiclePhoto} data
     * and its associated {@code Vehicle}. It sets initial metadata such as a null change state,
     * a version of 0, and a timestamp for modification.
     *
     * @param photo The {@link VehiclePhoto} object containing the Vehicle,
     *              the image data (byte array), and the primary status.
     * @return {@code true} if the insertion was successful; {@code false} otherwise.
     */
    public boolean insertVehiclePhoto(VehiclePhoto photo) {
        ContentValues values = new ContentValues();

        // The modification time is the device clock when the insert runs, not a date taken from
        // the photo object.
        String dateTimeStr = TimeHelper.toString(new Date());

        values.put("VehicleID", photo.getVehicleId());
        values.put("Photograph", photo.getPhoto());
        values.put("DateModified", dateTimeStr);
        values.put("StorageCardFileName", "TODO: insertVehiclePhotoUpload");
        values.put("IsPrimary", photo.getIsPrimary());
        // ChangeState is written as SQL NULL and Version as 0 for every new row.
        values.putNull("ChangeState");
        values.put("Version", 0);

        try {
            long result = getDatabaseHelper().insert(
                    "VehiclePhoto",
                    values
            );
            // A row ID of 0 or -1 counts as failure.
            return result > 0;

        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to VehiclePhoto. " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the total count of photos associated with a specific {@code Vehicle}.
     * <p>
     * This method performs a database count query against the "VehiclePhoto" table and does
     * not load any image data into memory.
     * </p>
     *
     * @param vehicleId The unique database ID of the {@code Vehicle} to count.
     * @return The number of photos associated with the given {@code Vehicle} ID.
     */
    public long countVehiclePhotos(long vehicleId) {
        // This counts only rows in VehiclePhoto; photos waiting in VehiclePhotoForUpload are not
        // included.
        return DatabaseUtils.queryNumEntries(
                getDatabaseHelper().getDatabase(),
                "VehiclePhoto",
                "VehicleId = ?",
                new String[]{String.valueOf(vehicleId)}
        );
    }

    // =============================================================================================
    // Retrieves a list of VehicleInfo objects associated with routes for a specific event.
    // PlateNumber must not be null
    // =============================================================================================
    public static List<VehicleInfo> getScheduledVehicles(int eventId) {
        List<VehicleInfo> vehicles = new ArrayList<>();
        Cursor cursor = null;

        // SQL join to connect vehicles to specific event routes
        String query = "SELECT DISTINCT VehicleSchedule.VehicleID, RoutePlan.VehicleTypeID, Vehicle.PlateNumber " +
                "FROM VehicleSchedule " +
                "INNER JOIN RoutePlan ON  VehicleSchedule.PlanID = RoutePlan.PlanID " +
                "INNER JOIN Vehicle ON Vehicle.VehicleID = VehicleSchedule.VehicleID " +
                "WHERE RoutePlan.EventID = ? AND Vehicle.PlateNumber IS NOT NULL " +
                "ORDER BY Vehicle.PlateNumber ASC";

        String[] selectionArgs = { String.valueOf(eventId) };

        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    // A null VehicleID is read as 0.
                    long vId = SQLiteHelper.getLong(cursor,"VehicleID", 0L);
                    String plate = SQLiteHelper.getString(cursor,"PlateNumber", "");
                    VehicleInfo vehicleInfo = VehicleInfo.getInstance(vId, plate);
                    vehicles.add(vehicleInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any rows read before the failure stay in the list, so a partial list can be
            // returned.
            logger.error("Error fetching vehicles for event ID " + eventId, e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return vehicles;

    }

    /**
     * Orchestrates the retrieval of {@code Person} information by checking
     * both the synchronized local database and the pending upload queue.
     * <p>
     * This engine ensures the user sees the most up-to-date information
     * available. If data exists in both sources, it performs a timestamp
     * comparison to determine which version is more recent.
     * </p>
     * @param personId The unique ID of the {@code Person} being requested.
     * @return A {@code PersonInfo} object containing the most recent data.
     */
    public PersonInfo getPersonInfoFromUploadAndLocal2(long personId)
    {
        PersonInfo resultPersonInfo = null;

        try {
            PersonInfo localPersonInfo = this.checkPersonForLocalInfo(personId);
            PersonInfo uploadPersonInfo = this.checkPersonForUploadInfo(personId);

            // Upload copy absent and local present: the local copy is used with no date check.
            if(uploadPersonInfo == null && localPersonInfo != null) {
                resultPersonInfo = localPersonInfo;
            }
            else if(uploadPersonInfo != null && localPersonInfo != null)
            {
                if(localPersonInfo.getDateModified() == null || uploadPersonInfo.getDateModified() == null) {
                    // If either DateModified is null the upload copy is returned, even when only
                    // the upload date is the missing one.
                    resultPersonInfo = uploadPersonInfo; // Fallback if one date is missing
                }
                else
                {
                    Timestamp latest = localPersonInfo.getDateModified();

                    // An equal timestamp is not "before", so ties resolve to the upload copy, as
                    // in the photo lookup.
                    if ( uploadPersonInfo.getDateModified().before(latest)) {
                        resultPersonInfo = localPersonInfo;
                    } else {
                        resultPersonInfo = uploadPersonInfo;
                    }
                }
            }
            else
            {
                // Reached when the upload copy exists and the local one does not, or when both are
                // null, in which case null is returned.
                resultPersonInfo = uploadPersonInfo;
            }
        }
        catch (Exception ex) {
            logger.error(
                    "DataService: Error getting data for person ID = " + personId + "\n" +
                            ex.getMessage());
        }

        return resultPersonInfo;
    }

    /**
     * Retrieves {@code Person} status information from the primary local database table.
     * <p>
     * This method identifies the person's current status by joining
     * the {@code PersonCurrentStatus}, {@code DutyRosterIndividual},
     * and {@code DutyRoster} tables. It automatically converts the
     * status ID into a specific tag color (Green, Blue, or Red) for UI visualization.
     * </p>
     * @param personId The unique ID of the {@code Person}.
     * @return A {@code PersonInfo} object with color-coded status data, or {@code null} if not found.
     */
    public PersonInfo checkPersonForLocalInfo(long personId)
    {
        Cursor cursor = null;
        PersonInfo resultPersonInfo = null;

        // 1. Query uses PersonCurrentStatus as base
        String sql = "SELECT " +
                "PersonCurrentStatus.CurrentStatusID, " +
                "PersonCurrentStatus.PersonID, " +
                "PersonCurrentStatus.DateModified " +
                "FROM PersonCurrentStatus " +
                "INNER JOIN DutyRosterIndividual ON DutyRosterIndividual.IndividualID = PersonCurrentStatus.IndividualID " +
                "INNER JOIN DutyRoster ON DutyRoster.DutyID = PersonCurrentStatus.CurrentDutyID " +
                "WHERE PersonCurrentStatus.PersonID = ?";

        String[] selectionArgs = new String[]{ String.valueOf(personId) };

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            // Only the first row is used if the joins produce more than one for the person.
            if (cursor.moveToFirst()) {
                resultPersonInfo = new PersonInfo();
                resultPersonInfo.setPersonId(personId);
                // 2. Status ID, 9 when missing
                int statusId = SQLiteHelper.getInt(cursor,"CurrentStatusID", 9);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor,"DateModified");
                resultPersonInfo.setDateModified(dateModified);

                // 3. Map the status to a tag colour
                switch (statusId) {
                    case 10: // green
                        resultPersonInfo.setStatusColour(Color.rgb(0, 178, 52));
                        break;
                    case 11: // blue
                        resultPersonInfo.setStatusColour(Color.rgb(59, 72, 255));
                        break;
                    // Every status other than 10 and 11, including the fallback 9, shows dark red,
                    // Color.rgb(139, 0, 0).
                    default:
                        resultPersonInfo.setStatusColour(Color.rgb(139, 0, 0));
                        break;
                }
                logger.debug("Color: "+resultPersonInfo.getTagStatus());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultPersonInfo;
    }

    /** Retrieves {@code Person} status information from the temporary upload table.
     * <p>
     * Similar to the local check, this method retrieves status data from the
     * {@code PersonCurrentStatusForUpload} table and applies the same
     * status-to-color conversion logic.
     * </p>
     * @param personId The unique ID of the {@code Person}.
     * @return A {@code PersonInfo} object containing the uploaded status data, or {@code null}.
     */
    public PersonInfo checkPersonForUploadInfo(long personId)
    {
        Cursor cursor = null;
        PersonInfo resultPersonInfo = null;

        // 1. Query uses PersonCurrentStatusForUpload as base
        String sql = "SELECT " +
                "PersonCurrentStatusForUpload.CurrentStatusID, " +
                "PersonCurrentStatusForUpload.PersonID, " +
                "PersonCurrentStatusForUpload.DateModified " +
                "FROM PersonCurrentStatusForUpload " +
                "INNER JOIN DutyRosterIndividual ON DutyRosterIndividual.IndividualID = PersonCurrentStatusForUpload.IndividualID " +
                "INNER JOIN DutyRoster ON DutyRoster.DutyID = PersonCurrentStatusForUpload.CurrentDutyID " +
                "WHERE PersonCurrentStatusForUpload.PersonID = ?";

        String[] selectionArgs = new String[]{ String.valueOf(personId) };

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            if (cursor.moveToFirst()) {
                resultPersonInfo = new PersonInfo();
                resultPersonInfo.setPersonId(personId);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor,"DateModified");
                resultPersonInfo.setDateModified(dateModified);

                // 2. Status ID, 9 when missing
                int statusId = SQLiteHelper.getInt(cursor,"CurrentStatusID", 9);

                // 3. Map the status to a tag colour
                switch (statusId) {
                    case 10: // green
                        resultPersonInfo.setStatusColour(Color.rgb(0, 178, 52));
                        break;
                    case 11: // blue
                        resultPersonInfo.setStatusColour(Color.rgb(59, 72, 255));
                        break;

                    default:
                        // red
                        resultPersonInfo.setStatusColour(Color.rgb(139, 0, 0));
                        break;
                }
                logger.debug("Color: "+resultPersonInfo.getTagStatus());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultPersonInfo;
    }

    /**
     * Retrieves specific permit schedule details from the temporary upload table.
     * <p>
     * If data is found, the method calls {@code buildPermitScheduleInfo},
     * sets the provided {@code eventId} on the result and clears its current plan.
     * </p>
     *
     * @param permitId  The unique ID of the {@code Permit}.
     * @param VehicleID The unique ID of the {@code Vehicle}.
     * @param eventId   The ID of the event to link to the resulting schedule object.
     * @return A fully populated {@code PermitScheduleInfo} object, or {@code null} if no record matches.
     */
    public static PermitScheduleInfo getPermitScheduleInfoUpload(long permitId, long VehicleID, int eventId) {
        PermitScheduleInfo permitScheduleInfo = null;
        Cursor cursor = null;
        // A permitId of 0 skips the query and returns null without touching the database.
        if (permitId != 0) {
            // The IDs are concatenated straight into the SQL rather than bound as arguments; they
            // are numeric here, so the text is only digits and a sign.
            String sqlSelect = "SELECT ps.[ScheduleID], ps.[PermitID], ps.[PlanID], ps.[VehicleID], "
                    + "ps.[StatusTypeID], ps.[PlanStartTime], ps.[PlanEndTime], ps.[DateModified], ps.[Version], "
                    + "pp.[PermitTypeID], pt.[IsSlotPermit] "
                    + "FROM [PermitScheduleForUpload] ps "
                    + "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID "
                    + " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID WHERE PermitID = " + permitId +
                    " AND VehicleID = " + VehicleID +
                    " AND pp.EventID =" + eventId;
            try {
                GApplication.getDataSource();
                cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);
                if (cursor.moveToFirst()) {
                    // Only the first matching row is used; any further rows for the same permit,
                    // vehicle and event are ignored.
                    permitScheduleInfo = buildPermitScheduleInfo(cursor);
                    permitScheduleInfo.setEventID(eventId);
                    // The current plan is cleared on every result built here, so callers must fill
                    // it in if they need it.
                    permitScheduleInfo.setCurrentPlan(null);
                }
            } catch (Exception ex) {
                logger.error("Error loading Permit Schedule : " + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Returning here also swallows any Error thrown above
                return permitScheduleInfo;
            }
        }
        return permitScheduleInfo;
    }

    /**
     * Retrieves specific permit schedule details from the local {@code PermitSchedule} table.
     * <p>
     * If data is found, the method calls {@code buildPermitScheduleInfo},
     * sets the provided {@code eventId} on the result and clears its current plan.
     * </p>
     *
     * @param permitId  The unique ID of the {@code Permit}.
     * @param VehicleID The unique ID of the {@code Vehicle}.
     * @param eventId   The ID of the event to link to the resulting schedule object.
     * @return A fully populated {@code PermitScheduleInfo} object, or {@code null} if no record matches.
     */
    public static PermitScheduleInfo getPermitScheduleInfoLocal(long permitId, long VehicleID, int eventId) {
        PermitScheduleInfo permitScheduleInfo = null;
        Cursor cursor = null;
        if (permitId != 0) {
            // Same query as the upload variant but reading PermitSchedule; the LEFT JOIN keeps
            // rows whose PermitType is missing, leaving IsSlotPermit null.
            String sqlSelect = "SELECT ps.[ScheduleID], ps.[PermitID], ps.[PlanID], ps.[VehicleID], "
                    + "ps.[StatusTypeID], ps.[PlanStartTime], ps.[PlanEndTime], ps.[DateModified], ps.[Version], "
                    + "pp.[PermitTypeID], pt.[IsSlotPermit] "
                    + "FROM [PermitSchedule] ps "
                    + "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID "
                    + " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID WHERE PermitID = " + permitId +
                    " AND VehicleID = " + VehicleID +
                    " AND pp.EventID =" + eventId;
            try {
                GApplication.getDataSource();
                cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);
                if (cursor.moveToFirst()) {
                    permitScheduleInfo = buildPermitScheduleInfo(cursor);
                    permitScheduleInfo.setEventID(eventId);
                    permitScheduleInfo.setCurrentPlan(null);
                }
            } catch (Exception ex) {
                logger.error("Error loading Permit Schedule : " + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Returning here also swallows any Error thrown above
                return permitScheduleInfo;
            }
        }
        return permitScheduleInfo;
    }


    /**
     * Orchestrates the retrieval of {@code PermitScheduleInfo} information by checking
     * both the synchronized local database and the pending upload queue.
     * <p>
     * This engine ensures the user sees the most up-to-date information
     * available. If data exists in both sources, it performs a timestamp
     * comparison to determine which version is more recent.
     * </p>
     * @param VehicleID The unique ID of the {@code Vehicle} being requested.
     * @return A {@code PermitScheduleInfo} object containing the most recent data.
     */
    public PermitScheduleInfo getPermitScheduleInfoFromUploadAndLocal(long VehicleID, long PermitID, int EventID)
    {
        PermitScheduleInfo resultPermitScheduleInfo = null;

        try {
            // Calling the static lookups through this instance is legal Java; both return null
            // when PermitID is 0.
            PermitScheduleInfo localPermitScheduleInfo = this.getPermitScheduleInfoLocal(PermitID, VehicleID, EventID);
            PermitScheduleInfo uploadPermitScheduleInfo = this.getPermitScheduleInfoUpload(PermitID, VehicleID, EventID);

            if(uploadPermitScheduleInfo == null && localPermitScheduleInfo != null) {
                resultPermitScheduleInfo = localPermitScheduleInfo;
            }
            else if(uploadPermitScheduleInfo != null && localPermitScheduleInfo != null)
            {
                // Same selection rules as the person lookup: a missing date on either side, or a
                // tie, selects the upload copy.
                if(localPermitScheduleInfo.getDateModified() == null || uploadPermitScheduleInfo.getDateModified() == null) {
                    resultPermitScheduleInfo = uploadPermitScheduleInfo; // Fallback if one date is missing
                }
                else
                {
                    Timestamp latest = localPermitScheduleInfo.getDateModified();

                    if ( uploadPermitScheduleInfo.getDateModified().before(latest)) {
                        resultPermitScheduleInfo = localPermitScheduleInfo;
                    } else {
                        resultPermitScheduleInfo = uploadPermitScheduleInfo;
                    }
                }
            }
            else
            {
                // Covers the upload-only case and the neither case, which yields null.
                resultPermitScheduleInfo = uploadPermitScheduleInfo;
            }
        }
        catch (Exception ex) {
            logger.error(
                    "DataService: Error getting data for VehicleID = " + VehicleID + "\n" +
                            ex.getMessage());
        }

        return resultPermitScheduleInfo;
    }

    public DuoListViewItem checkVehicleInPermitScheduleForUpload(DuoListViewItem existItem) {
        Cursor cursor = null;
        DuoListViewItem statusDuoItem = null;
        // The table alone is searched; no local PermitSchedule row is consulted, and only the
        // first match is used.
        String sql = "SELECT StatusTypeID FROM PermitScheduleForUpload ";
        sql += "WHERE VehicleID = ? AND PermitID = ? ";

        String[] selectionArgs = { String.valueOf(existItem.getItem1Id()),  String.valueOf(existItem.getItem2Id())};

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                // A null StatusTypeID falls back to the UNKNOWN status value before the colour
                // lookup.
                int statusTypeId = SQLiteHelper.getInt(cursor,"StatusTypeID", VehicleStatusType.UNKNOWN.getValue());
                String statusColor = VehicleStatusType.getStatusColor(statusTypeId);
                int statusColourInt = ColourHelper.hexStringToColour(statusColor);
                // The new item copies only item1's ID, not item2's ID, from the existing item;
                // null is returned when no upload row matches.
                statusDuoItem = new DuoListViewItem(existItem.getItem1Id(), existItem.getItem1(), existItem.getItem2());
                statusDuoItem.setStatusColor(statusColourInt);
            }
        } catch (Exception e) {
            logger.error("Error Loading Vehicle from PermitScheduleForUpload: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return statusDuoItem;
    }

}
