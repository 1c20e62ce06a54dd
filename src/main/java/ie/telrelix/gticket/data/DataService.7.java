package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterIndividualActivity;
import ie.telrelix.models.PersonCurrentStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes duty roster rows in local SQLite tables. DutyRosterIndividual holds the
 * downloaded data and DutyRosterIndividualForUpload holds local copies keyed by IndividualID.
 */
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    //region DutyRosterIndividual
    public DutyRosterIndividual getDutyRosterIndividualUploadCopyLocal(String whereClause, String[] whereArgs, String sortOrder) {
        Cursor c = null;
        try {
            // Check new data collection first
            DutyRosterIndividual rosterEntry = getDutyRosterIndividualGeneric(whereClause, whereArgs, sortOrder);
            // Check upload collection next
            DutyRosterIndividual rosterEntryChange = getDutyRosterIndividualUploadGeneric(whereClause, whereArgs, sortOrder);
            // Only the downloaded copy exists, so it is copied into the upload table first. Later
            // edits then find a row to update. The downloaded entry is returned even if that copy
            // fails.
            if ((rosterEntryChange == null) && (rosterEntry != null)) {
                updateDutyRosterIndividualUpload(rosterEntry);
                return rosterEntry;
            } else if ((rosterEntryChange != null) && (rosterEntry !=null)) {
                // On equal versions the upload copy wins, so a local edit is not hidden by a
                // download of the same version. For example, upload version 3 against downloaded
                // version 3 returns the upload copy, and 2 against 3 returns the downloaded one.
                if (rosterEntryChange.getVersion() >= rosterEntry.getVersion()) {
                    return rosterEntryChange;
                } else {
                    return rosterEntry;
                }
            } else {
                // Covers the upload-only case and the case where neither exists. When neither
                // exists the result is null.
                return rosterEntryChange;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached only when an exception was caught above.
        return null;
    }

    public DutyRosterIndividual getDutyRosterIndividualRealTime(long personId) {
        DutyRosterIndividual rosterEntry = null;
        try {
            // Check status collection
            PersonCurrentStatus personStatus = getPersonCurrentStatus(personId);
            // Check upload status collection next
            PersonCurrentStatus upPersonStatus = getPersonCurrentStatusUpload(personId);
            // The upload status replaces the downloaded one only when both exist and their
            // versions are equal. A different version, or a missing upload row, leaves the
            // downloaded status in use.
            if ((upPersonStatus != null) && (personStatus != null) && (upPersonStatus.getVersion() == personStatus.getVersion())) {
                personStatus = upPersonStatus;
            }
            // An IndividualID of -1 means no roster entry is linked. In that case, or when no
            // status exists, the result is null.
            if (personStatus != null && personStatus.getIndividualId() != -1) {
                rosterEntry = getDutyRosterIndividual(personStatus.getIndividualId());
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed, so callers see null both for "not found" and for a
            // failure.
            logger.error("DataService: Error getting data for person ID = " + personId + " from PersonCurrentStatusStaffList. " + ex.getMessage());
        }
        return rosterEntry;
    }

    public boolean insertDutyRosterIndividualUpload(DutyRosterIndividual rosterIndividual) {
        boolean inserted = false;
        if (rosterIndividual != null) {
            ContentValues values = new ContentValues();
            final String timeStampString = TimeHelper.toString(new Date());
            try {
                long individualId;
                // An id of 0 means the entry has no key yet. A new key is taken from the
                // DutyRosterIndividual sequence, so upload rows and main rows share one key space.
                if (rosterIndividual.getIndividualId() == 0) {
                    individualId = getDatabaseHelper().getPrimaryKey("DutyRosterIndividual");
                } else {
                    individualId = rosterIndividual.getIndividualId();
                }
                values.put("IndividualID", individualId);
                values.put("DutyID", rosterIndividual.getDutyID());
                values.put("PlanStartTime", TimeHelper.toString(rosterIndividual.getPlanStartTime()));
                values.put("PlanEndTime", TimeHelper.toString(rosterIndividual.getPlanEndTime()));
                values.put("PersonID", rosterIndividual.getPersonID());
                values.put("LocationID", rosterIndividual.getLocationId());
                values.put("UserRoleID", rosterIndividual.getRoleTypeId());
                // The status id is narrowed to int before it is stored.
                values.put("UserStatusID", (int) rosterIndividual.getUserStatusId());
                values.put("EventID", rosterIndividual.getEventId());
                // Unlike the update methods, DutyID and LocationID are stored as given here, so -1
                // is written as -1 and not as NULL.
                values.put("OnBreak", rosterIndividual.getIsOnBreak());
                values.put("Version", rosterIndividual.getVersion());
                if (rosterIndividual.getActualStartTime() != null) {
                    values.put("ActualStartTime", TimeHelper.toString(rosterIndividual.getActualStartTime()));
                } else {
                    values.putNull("ActualStartTime");
                }
                if (rosterIndividual.getActualEndTime() != null) {
                    values.put("ActualEndTime", TimeHelper.toString(rosterIndividual.getActualEndTime()));
                } else {
                    values.putNull("ActualEndTime");
                }
                if (rosterIndividual.getDateModified() != null) {
                    values.put("DateModified", TimeHelper.getUtcTimeStampString(rosterIndividual.getDateModified()));
                } else {
                    values.putNull("DateModified");
                }
                // ChangeState is written as NULL explicitly for the new upload row.
                values.putNull("ChangeState");
                values.put("TimeStamp", TimeHelper.getUtcTimeStampString());
                long id = getDatabaseHelper().insert("DutyRosterIndividualForUpload", values);
                // insert returns the new row id. Any value of 0 or below, including a failed
                // insert, is treated as not inserted.
                if (id > 0) {
                    inserted = true;
                }
            } catch (Exception ex) {
                logger.error("DataService: Error inserting new record to DutyRosterIndividualUpload table. " + ex.getMessage());
                inserted = false;
            }
        }
        return inserted;
    }

    /**
     * Writes the same entry to the upload table and then to the main table. Unlike the upload-only
     * insert, it sets no TimeStamp.
     */
    public boolean insertDutyRosterIndividualBoth(DutyRosterIndividual rosterIndividual) {
        boolean inserted = false;
        if (rosterIndividual != null) {
            ContentValues values = new ContentValues();
            final String timeStampString = TimeHelper.toString(new Date());
            try {
                long individualId;
                if (rosterIndividual.getIndividualId() == 0) {
                    individualId = getDatabaseHelper().getPrimaryKey("DutyRosterIndividual");
                } else {
                    individualId = rosterIndividual.getIndividualId();
                }
                values.put("IndividualID", individualId);
                values.put("DutyID", rosterIndividual.getDutyID());
                values.put("PlanStartTime", TimeHelper.toString(rosterIndividual.getPlanStartTime()));
                values.put("PlanEndTime", TimeHelper.toString(rosterIndividual.getPlanEndTime()));
                values.put("PersonID", rosterIndividual.getPersonID());
                values.put("LocationID", rosterIndividual.getLocationId());
                values.put("UserRoleID", rosterIndividual.getRoleTypeId());
                values.put("UserStatusID", (int) rosterIndividual.getUserStatusId());
                values.put("EventID", rosterIndividual.getEventId());
                values.put("OnBreak", rosterIndividual.getIsOnBreak());
                values.put("Version", rosterIndividual.getVersion());
                if (rosterIndividual.getActualStartTime() != null) {
                    values.put("ActualStartTime", TimeHelper.toString(rosterIndividual.getActualStartTime()));
                } else {
                    values.putNull("ActualStartTime");
                }
                if (rosterIndividual.getActualEndTime() != null) {
                    values.put("ActualEndTime", TimeHelper.toString(rosterIndividual.getActualEndTime()));
                } else {
                    values.putNull("ActualEndTime");
                }
                if (rosterIndividual.getDateModified() != null) {
                    values.put("DateModified", TimeHelper.getUtcTimeStampString(rosterIndividual.getDateModified()));
                } else {
                    values.putNull("DateModified");
                }
                values.putNull("ChangeState");
                long id = getDatabaseHelper().insert("DutyRosterIndividualForUpload", values);
                if (id > 0) {
                    inserted = true;
                } else {
                    inserted = false;
                }
                // The main table is written only after the upload insert succeeded. If the second
                // insert fails, the upload row stays in place and the method returns false.
                if (inserted) {
                    // ChangeState is dropped before the main insert, so the main table gets that
                    // column's own default and not an explicit NULL.
                    values.remove("ChangeState");
                    id = getDatabaseHelper().insert("DutyRosterIndividual", values);
                    if (id > 0) {
                        inserted = true;
                    } else {
                        inserted = false;
                    }
                }
            } catch (Exception ex) {
                logger.error("DataService: Error inserting new record to DutyRosterIndividualUpload table. " + ex.getMessage());
                inserted = false;
            }
        }
        return inserted;
    }

    /**
     * Upserts the upload copy by IndividualID. It returns false for a null entry or on any
     * exception.
     */
    public boolean updateDutyRosterIndividualUpload(DutyRosterIndividual rosterIndividual) {
        boolean updated;
        if (rosterIndividual == null) {
            updated = false;
        } else {
            ContentValues values = new ContentValues();
            final String timeStampString = TimeHelper.toString(new Date());
            Cursor c = null;
            try {
                values.put("IndividualID", rosterIndividual.getIndividualId());
                values.put("PlanStartTime", TimeHelper.toString(rosterIndividual.getPlanStartTime()));
                values.put("PlanEndTime", TimeHelper.toString(rosterIndividual.getPlanEndTime()));
                if (rosterIndividual.getActualStartTime() != null) {
                    values.put("ActualStartTime", TimeHelper.toString(rosterIndividual.getActualStartTime()));
                } else {
                    values.putNull("ActualStartTime");
                }
                if (rosterIndividual.getActualEndTime() != null) {
                    values.put("ActualEndTime", TimeHelper.toString(rosterIndividual.getActualEndTime()));
                } else {
                    values.putNull("ActualEndTime");
                }
                values.put("PersonID", rosterIndividual.getPersonID());
                values.put("EventID", rosterIndividual.getEventId());
                values.put("UserRoleID", rosterIndividual.getRoleTypeId());
                values.put("UserStatusID", (int) rosterIndividual.getUserStatusId());
                values.put("OnBreak", rosterIndividual.getIsOnBreak());
                values.put("Version", rosterIndividual.getVersion());
                int dutyId = rosterIndividual.getDutyID();
                int locationId = rosterIndividual.getLocationId();
                // -1 is the "none" marker for DutyID and LocationID and is stored as NULL here.
                if (dutyId == -1) {
                    values.putNull("DutyID");
                } else {
                    values.put("DutyID", dutyId);
                }
                if (locationId == -1) {
                    values.putNull("LocationID");
                } else {
                    values.put("LocationID", locationId);
                }
                if (rosterIndividual.getDateModified() != null) {
                    values.put("DateModified", TimeHelper.getUtcTimeStampString(rosterIndividual.getDateModified()));
                } else {
                    values.putNull("DateModified");
                }
                values.putNull("ChangeState");
                // TimeStamp is refreshed to the current UTC time on every insert or update.
                values.put("TimeStamp", TimeHelper.getUtcTimeStampString());
                String selection = "IndividualID = ?";
                String[] selectionArgs = {String.valueOf(rosterIndividual.getIndividualId())};
                String[] columns = DataContract.dutyRosterIndividualUploadProjection;
                c = getDatabaseHelper().getFiltered("DutyRosterIndividualForUpload",
                        columns,
                        selection,
                        selectionArgs
                );
                // No upload row exists for this IndividualID yet, so one is inserted with the same
                // values.
                if (!c.moveToFirst()) {
                    long id = getDatabaseHelper().insert("DutyRosterIndividualForUpload", values);
                    updated = id > 0;
                } else {
                    // An existing row is overwritten in full, including setting ChangeState back
                    // to NULL.
                    int rowsUpdated = getDatabaseHelper().update("DutyRosterIndividualForUpload", values, selection, selectionArgs);
                    updated = rowsUpdated > 0;
                }

            } catch (Exception ex) {
                logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
                updated = false;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return updated;
    }

    /**
     * Same values as the upload-only update, applied to both tables through updateOrInsert.
     */
    public boolean updateDutyRosterIndividualBoth(DutyRosterIndividual rosterIndividual) {
        boolean updated = false;
        if (rosterIndividual != null) {
            ContentValues values = new ContentValues();
            final String timeStampString = TimeHelper.toString(new Date());
            Cursor c = null;
            try {
                values.put("IndividualID", rosterIndividual.getIndividualId());
                values.put("PlanStartTime", TimeHelper.toString(rosterIndividual.getPlanStartTime()));
                values.put("PlanEndTime", TimeHelper.toString(rosterIndividual.getPlanEndTime()));
                if (rosterIndividual.getActualStartTime() != null) {
                    values.put("ActualStartTime", TimeHelper.toString(rosterIndividual.getActualStartTime()));
                } else {
                    values.putNull("ActualStartTime");
                }
                if (rosterIndividual.getActualEndTime() != null) {
                    values.put("ActualEndTime", TimeHelper.toString(rosterIndividual.getActualEndTime()));
                } else {
                    values.putNull("ActualEndTime");
                }
                values.put("PersonID", rosterIndividual.getPersonID());
                values.put("EventID", rosterIndividual.getEventId());
                values.put("UserRoleID", rosterIndividual.getRoleTypeId());
                values.put("UserStatusID", (int) rosterIndividual.getUserStatusId());
                values.put("OnBreak", rosterIndividual.getIsOnBreak());
                values.put("Version", rosterIndividual.getVersion());
                int dutyId = rosterIndividual.getDutyID();
                int locationId = rosterIndividual.getLocationId();
                if (dutyId == -1) {
                    values.putNull("DutyID");
                } else {
                    values.put("DutyID", dutyId);
                }
                if (locationId == -1) {
                    values.putNull("LocationID");
                } else {
                    values.put("LocationID", locationId);
                }
                if (rosterIndividual.getDateModified() != null) {
                    values.put("DateModified", TimeHelper.getUtcTimeStampString(rosterIndividual.getDateModified()));
                } else {
                    values.putNull("DateModified");
                }
                values.putNull("ChangeState");
                values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

                String selection = "IndividualID = ?";
                String[] selectionArgs = {String.valueOf(rosterIndividual.getIndividualId())};

                updated = updateOrInsert("DutyRosterIndividualForUpload",
                        DataContract.dutyRosterIndividualUploadProjection,
                        values,
                        selection,
                        selectionArgs
                );

                // The main table is touched only if the upload table write succeeded. The same
                // ContentValues, including ChangeState and TimeStamp, go to both tables.
                if (updated) {
                    updated = updateOrInsert("DutyRosterIndividual",
                            DataContract.dutyRosterIndividualProjection,
                            values,
                            selection,
                            selectionArgs
                    );
                }


            } catch (Exception ex) {
                logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
                updated = false;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return updated;
    }

    /**
     * True when at least one upload row links this person to this duty.
     */
    public boolean checkDutyRosterIndividualUploadExists(int dutyId, long personIdForChanging) {
        final String selection = " DutyID = ? AND PersonID = ?";
        final String[] selectionArgs = {String.valueOf(dutyId), String.valueOf(personIdForChanging)};
        int recordCount = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", selection, selectionArgs);
        return recordCount > 0;
    }

    /**
     * Matches upload rows for the person that started at or after dateFilterOn and have either not
     * ended or ended before dateFilterOff. Rows with a NULL ActualStartTime never match. The
     * comparison is on text, so the filter strings must use the same format TimeHelper writes.
     */
    public boolean checkDutyRosterIndividualUploadExists(long personIdForChanging, String dateFilterOn, String dateFilterOff) {
        final String selection = " PersonID = ? AND (ActualStartTime >= ? AND (ActualEndTime IS NULL OR ActualEndTime < ?))";
        final String[] selectionArgs = {String.valueOf(personIdForChanging), dateFilterOn, dateFilterOff};
        int recordCount = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", selection, selectionArgs);
        return recordCount > 0;
    }

    /**
     * Counts upload rows for the duty. It returns 0 when there are none.
     */
    public int countDutyRosterIndividualUploads(int dutyId) {
        final String selection = "DutyID = ?";
        final String[] selectionArgs = {String.valueOf(dutyId)};
        return getDatabaseHelper().getCount("DutyRosterIndividualForUpload", selection, selectionArgs);
    }

    /**
     * Appends an activity row. The activity must not be null.
     */
    public boolean insertDutyRosterIndividualActivity(DutyRosterIndividualActivity activity) {
        ContentValues values = new ContentValues();
        values.put("AppUserID", activity.getAppUserId());
        values.put("OrganisationID", activity.getOrganisationId());
        values.put("PersonID", activity.getPersonId());
        values.put("RosterOperationID", activity.getOperationId());
        values.put("DutyID", activity.getDutyId());
        // Ids of 0 or below are left out, so LocationID, UserRoleID and UserStatusID fall back to
        // the column default.
        if (activity.getLocationId() > 0) {
            values.put("LocationID", activity.getLocationId());
        }
        if (activity.getUserRoleType() > 0) {
            values.put("UserRoleID", activity.getUserRoleType());
        }
        if (activity.getUserStatus() > 0) {
            values.put("UserStatusID", activity.getUserStatus());
        }
        // EventDateTime and TimeStamp share one local-time string, taken once.
        final String timeStampString = TimeHelper.toString(new Date());
        values.put("EventDateTime", timeStampString);
        values.put("TimeStamp", timeStampString);
        values.putNull("ChangeState");
        // True only when the insert returned a positive row id.
        return !(getDatabaseHelper().insert("DutyRosterIndividualActivity", values) <= 0);
    }
    //endregion

    //region DutyRosterIndividual Actual
    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsAllLocations(int eventId) {
        List<DutyRosterByRoleLocationInfo> list = new ArrayList<>();
        // Selects duties for the event that start between the beginning of today and one hour from
        // now (local time) and have not yet ended. Rows are grouped by role across all locations.
        // StaffNumber is summed, and ActualStaff sums each duty's count of individuals with a
        // start time. DutyID comes from one row of each group.
        String query = "SELECT r.DutyID, UserRoleID, SUM(StaffNumber) AS StaffNumber, t.TypeName," +
                       "SUM((SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL)) AS ActualStaff " +
                       "FROM DutyRoster r LEFT OUTER JOIN RoleType t ON r.UserRoleID = t.RoleTypeID " +
                       "WHERE r.EventID = ? AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) AND (EndTime >= datetime('now','localtime')) " +
                       "GROUP BY UserRoleID ";
        Cursor c = null;
        try {
            String[] selectionArgs = {String.valueOf(eventId)};
            c = getDatabaseHelper().getRawQuery(query, selectionArgs);
            // An empty result leaves the list empty. On an exception the rows read so far are
            // returned.
            if (c.moveToFirst()) {
                do {
                    int dutyId = SQLiteHelper.getInt(c, "DutyID", -1);
                    int roleTypeID = SQLiteHelper.getInt(c, "UserRoleID", -1);
                    String roleTypeName = SQLiteHelper.getString(c, "TypeName", "");
                    int staffRequired = SQLiteHelper.getInt(c, "StaffNumber", -1);
                    // LocationID is not in the select list, so this always falls back to -1 for
                    // the grouped rows.
                    int locationId = SQLiteHelper.getInt(c, "LocationID", -1);
                    // ActualStaff defaults to 0 when the column is missing or NULL.
                    int staffOnDuty = SQLiteHelper.getInt(c, "ActualStaff", 0);
                    DutyRosterByRoleLocationInfo item = new DutyRosterByRoleLocationInfo();
                    item.setLocationId(locationId);
                    item.setDutyId(dutyId);
                    item.setRoleTypeId(roleTypeID);
                    item.setRoleTypeName(roleTypeName);
                    item.setStaffRequired(staffRequired);
                    item.setStaffOnDuty(staffOnDuty);
                    list.add(item);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsByLocation(int eventId, int locationId) {
        List<DutyRosterByRoleLocationInfo> list = new ArrayList<>();
        // Per-location version of the query with no grouping. It yields one item per duty row.
        // ActualStaff counts individuals on that duty who have a start time.
        String query = "SELECT r.DutyID,UserRoleID,StaffNumber,t.TypeName," +
                       "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS ActualStaff " +
                       "FROM DutyRoster r LEFT OUTER JOIN RoleType t ON r.UserRoleID = t.RoleTypeID " +
                       "WHERE r.LocationID = ? AND r.EventID = ?" +
                       "AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) AND (EndTime >= datetime('now','localtime')) " +
                       "ORDER BY LocationID";
        Cursor c = null;
        try {
            String[] selectionArgs = {String.valueOf(locationId), String.valueOf(eventId)};
            // The argument order must match the placeholders: location first, then event.
            c = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (c.moveToFirst()) {
                do {
                    int dutyId = SQLiteHelper.getInt(c, "DutyID", -1);
                    int roleTypeID = SQLiteHelper.getInt(c, "UserRoleID", -1);
                    String roleTypeName = SQLiteHelper.getString(c, "TypeName", "");
                    int staffRequired = SQLiteHelper.getInt(c, "StaffNumber", -1);
                    int staffOnDuty = SQLiteHelper.getInt(c, "ActualStaff", 0);
                    DutyRosterByRoleLocationInfo item = new DutyRosterByRoleLocationInfo();
                    // The location comes from the argument and is not read from the row.
                    item.setLocationId(locationId);
                    item.setDutyId(dutyId);
                    item.setRoleTypeId(roleTypeID);
                    item.setRoleTypeName(roleTypeName);
                    item.setStaffRequired(staffRequired);
                    item.setStaffOnDuty(staffOnDuty);
                    list.add(item);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            // Errors are printed but not logged. The list built so far is still returned.
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
    //endregion
}
