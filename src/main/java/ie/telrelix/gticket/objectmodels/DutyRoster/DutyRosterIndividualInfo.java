/*
 * Wraps one duty-roster assignment model for a person and adds cached display values (location
 * name, event name, role name and prefix) that are looked up on first use. Records are read from
 * two tables, DutyRosterIndividual and DutyRosterIndividualForUpload, and selectCurrentDRI picks
 * whichever copy has the later DateModified, so the newer copy is the one loaded. The loaders
 * replace the wrapped model and fill the role and event caches straight from the joined columns.
 * setEventId, setLocationId and updateFromDutyRoster clear the matching cache so the next getter
 * queries again. Changes are written with saveDRI, and requestReplicationUpload separately asks
 * the replication manager to push the upload table.
 */
package ie.telrelix.gticket.objectmodels.DutyRoster;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.io.Serializable;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DutyRosterIndividualInfo implements Serializable {

    private static final Logger logger = LoggerFactory.getLogger(DutyRosterIndividualInfo.class);

    /**
     * The wrapped model: every id and time getter and setter reads or writes it directly, and each
     * loader replaces it with a new instance; a by-person loader that finds no row leaves it null.
     */
    private DutyRosterIndividual dri;

    /**
     * Display caches: null means not yet looked up, and the matching getter fills the value on
     * first use and then reuses it.
     */
    private String locationName;
    private String eventName;
    private String role;
    private String rolePrefix;
    /**
     * Held only in this object: it is not copied into the model, and no load or save here reads or
     * writes it.
     */
    private DutyRosterStatus.RosterState state;

    /**
     * Builds a new assignment for a person at an event and location, not on break and stamped now;
     * duty, role and plan times stay at the model's defaults.
     */
    public DutyRosterIndividualInfo(long personId, int eventId, int locationId) {
        dri = new DutyRosterIndividual();
        dri.setPersonID(personId);
        dri.setEventId(eventId);
        dri.setLocationId(locationId);
        dri.setIsOnBreak(false);
        dri.setDateModified(TimeHelper.getCurrentTimestamp());
    }

    /**
     * Looks up an existing assignment for the selected duty, by its individual id when that is
     * positive, otherwise by person and duty id.
     */
    public DutyRosterIndividualInfo(long personId, DutyRosterInfo selectedDuty, DutyRosterController rosterController) {

        if (selectedDuty != null) {
            if (selectedDuty.getIndividualId() > 0) {
                loadDutyRosterIndividualInfo(selectedDuty.getIndividualId());
            } else {
                loadDutyRosterIndividualInfo(personId, selectedDuty.getDutyId());
            }
        }

        // dri is still null here when selectedDuty is null or neither lookup found a row (the
        // field starts null, and the by-person loader sets it null on no match); rosterController
        // is used only in this branch, so it must be non-null whenever that can happen.
        if (dri == null) {

            dri = new DutyRosterIndividual();
            dri.setPersonID(personId);
            dri.setEventId(rosterController.getEventId());

            // With no duty selected the assignment is tied to no duty: duty id -1, the
            // controller's role and handheld location, and plan start and end both set to the
            // current time.
            if (selectedDuty == null) {
                dri.setDutyID(-1);
                dri.setRoleTypeId(rosterController.getPersonRoleId());
                dri.setLocationId(rosterController.getHandheldLocationId());
                dri.setPlanStartTime(TimeHelper.getCurrentTimestamp());
                dri.setPlanEndTime(TimeHelper.getCurrentTimestamp());
            } else {
                this.updateFromDutyRoster(selectedDuty);
            }
        } else {
            // A loaded record keeps its ids, location, actual times and status, but its duty, role
            // and plan times are replaced by the selected duty's; selectedDuty is non-null here
            // because dri can only be non-null after a load.
            this.updateFromDutyRoster(selectedDuty);
        }

        // Stamped last so every path, loaded or new, ends with DateModified at the time of
        // construction.
        dri.setDateModified(TimeHelper.getCurrentTimestamp());
    }

    /**
     * Empty model stamped now; the factory fills it through loadDutyRosterIndividualInfo, and if
     * no row matches, this empty model stays.
     */
    public DutyRosterIndividualInfo() {
        dri = new DutyRosterIndividual();
        dri.setDateModified(TimeHelper.getCurrentTimestamp());
    }

    /**
     * Wraps the given model as is, without restamping DateModified; all caches start empty, so
     * names and roles are looked up on first get.
     */
    public DutyRosterIndividualInfo(DutyRosterIndividual dri) {
        this.dri = dri;
    }

    public DutyRosterStatus.RosterState getState() { return state; }

    public void setState(DutyRosterStatus.RosterState state) { this.state = state; }

    public int getLocationId() { return dri.getLocationId(); }

    /**
     * Clearing locationName makes the next getLocationName query for the new id.
     */
    public void setLocationId(int locationId) {
        dri.setLocationId(locationId);
        locationName = null;
    }

    /**
     * Looked up by location id on first call and reused after that; the loaders neither fill nor
     * clear this cache.
     */
    public String getLocationName() {
        if (locationName == null) {
            GApplication.getDataSource();
            locationName = DataService.getEnforcementLocationName(dri.getLocationId());
        }
        return locationName;
    }

    public long getPersonId() { return dri.getPersonID(); }

    public void setPersonId(long personId) { dri.setPersonID(personId); }

    public int getEventId() { return dri.getEventId(); }

    public void setEventId(int eventId) {
        dri.setEventId(eventId);
        eventName = null;
    }

    /**
     * Fetches the event for the current id and keeps its name; getName is called on the result
     * directly, so the data source must return an event for this id.
     */
    public String getEventName() {
        if (eventName == null) {
            eventName = GApplication.getDataSource().getEvent(dri.getEventId()).getName();
        }
        return eventName;
    }

    public Timestamp getPlanShiftStart() { return dri.getPlanStartTime(); }

    public void setPlanShiftStart(Timestamp planShiftStart) {
        dri.setPlanStartTime(planShiftStart);
    }

    public Timestamp getPlanShiftEnd() { return dri.getPlanEndTime(); }

    public void setPlanShiftEnd(Timestamp planShiftEnd) {
        dri.setPlanEndTime(planShiftEnd);
    }

    /**
     * Shares one lookup with getRolePrefix: whichever runs first fills both caches, and a role
     * type the data source does not return gives role UNKNOWN with an empty prefix. For example,
     * after getRole for a missing role id, getRolePrefix returns the cached empty string without a
     * second query.
     */
    public String getRole() {
        if (role == null) {
            PersonRoleType prole = GApplication.getDataSource().getPersonRoleType(dri.getRoleTypeId());
            if (prole == null) {
                role = "UNKNOWN";
                rolePrefix = "";
            } else {
                role = prole.getTypeName();
                rolePrefix = prole.getPrefix();
            }
        }
        return role;
    }

    /**
     * Same lookup as getRole, triggered by rolePrefix being null; an empty prefix, whether set by
     * a loader or from a missing role, counts as cached.
     */
    public String getRolePrefix() {
        if (rolePrefix == null) {
            PersonRoleType prole = GApplication.getDataSource().getPersonRoleType(dri.getRoleTypeId());
            if (prole == null) {
                role = "UNKNOWN";
                rolePrefix = "";
            } else {
                role = prole.getTypeName();
                rolePrefix = prole.getPrefix();
            }
        }
        return rolePrefix;
    }

    public Timestamp getActualShiftStart() { return dri.getActualStartTime(); }

    public void setActualShiftStart(Timestamp actualShiftStart) { dri.setActualStartTime(actualShiftStart); }

    public Timestamp getActualShiftEnd() { return dri.getActualEndTime(); }

    public void setActualShiftEnd(Timestamp actualShiftEnd) { dri.setActualEndTime(actualShiftEnd); }

    /**
     * With location -1 and no id yet set, a fresh key is allocated and stored; an existing id is
     * kept.
     */
    public long getIndividualId() {
        // With no location and no id assigned, a new primary key is allocated.
        if (dri.getLocationId() == -1 && dri.getIndividualId() <= 0) {
            // On failure the id is set to -1, which still passes the check above, so the next call
            // tries to allocate again.
            try {
                GApplication.getDataSource();
                // The key comes from the database helper's allocator for the DutyRosterIndividual
                // table and is stored in the model, so later calls return the same id instead of
                // allocating again.
                long oid = DataService.getDatabaseHelper().getPrimaryKey("DutyRosterIndividual");
                dri.setIndividualId(oid);
            } catch (Exception e) {
				logger.error("Error obtaining primary key for DRI Table: " + e.getMessage());
                dri.setIndividualId(-1L);
            }
        }
        return dri.getIndividualId();
    }

    public void setIndividualId(long individualId) {
        dri.setIndividualId(individualId);
    }

    public int getDutyId() { return dri.getDutyID(); }

    public void setDutyId(int dutyId) {  dri.setDutyID(dutyId); }

    public int getRoleId() { return dri.getRoleTypeId(); }

    public void setRoleId(int roleId) { dri.setRoleTypeId(roleId); }

    public int getStatusId() { return dri.getUserStatusId(); }

    public void setStatusId(int statusId) { dri.setUserStatusId(statusId); }

    public long getVersion() { return dri.getVersion(); }
    public void setVersion(long version) { dri.setVersion(version); }

    /**
     * Copies duty, role and plan times from the roster entry and restamps DateModified; the role
     * caches are cleared because the role id may have changed, while person, event, location,
     * actual times and status are left alone.
     */
    public void updateFromDutyRoster(DutyRosterInfo selectedDutyInfo) {
        dri.setDutyID(selectedDutyInfo.getDutyId());
        dri.setRoleTypeId(selectedDutyInfo.getRoleTypeID());
        role = null;
        rolePrefix = null;
        dri.setPlanStartTime(selectedDutyInfo.getShiftStartTime());
        dri.setPlanEndTime(selectedDutyInfo.getShiftEndTime());
        dri.setDateModified(TimeHelper.getCurrentTimestamp());
    }

    /**
     * Hands the model to the data source's upload update; this does not request replication, which
     * happens only through requestReplicationUpload.
     */
    public void saveDRI() {
        GApplication.getDataSource().updateDutyRosterIndividualUpload(dri);
    }

    /**
     * Asks the shared replication manager to upload the DutyRosterIndividualForUpload table; it
     * does not save the model first.
     */
    public void requestReplicationUpload() {
        ReplicationManager.getInstance().requestUpload("DutyRosterIndividualForUpload");
    }

    /**
     * Loads one assignment by its id from whichever of the two tables holds the newer copy. Unlike
     * the by-person loaders it does not reset dri first, so when neither table has the row the
     * current model and caches stay as they were.
     */
    public void loadDutyRosterIndividualInfo(long individualId) {

        DatabaseHelper dh = DatabaseHelper.getInstance(GApplication.getContext());

        // The inner joins drop any row whose event or role type has no match, so such a record is
        // treated as not found. EventID is qualified because the join shows Event has that column
        // too.
        String query = "SELECT " +
				"TypeName, " +
				"Prefix, " +
				"e.Name AS EventName, " +
				"PlanStartTime, " +
				"PlanEndTime, " +
				"ActualStartTime, " +
				"dri.LocationID AS LocationID,  " +
				"ActualEndTime, " +
				"OnBreak, " +
				"UserStatusID, " +
				"PersonID, " +
				"dri.EventID AS EventID, " +
				"dri.DutyID AS DutyID, " +
				"UserRoleID, " +
				"Version, " +
				"DateModified " +
				"FROM DutyRosterIndividual dri  " +
				"INNER JOIN Event e ON dri.EventID = e.EventID  " +
				"INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID " +
				"WHERE IndividualID = ? ";

        Cursor c = dh.getRawQuery(query, new String[] { String.valueOf(individualId) });

        // Selects the same columns from the upload table, so selectCurrentDRI can return either
        // cursor and the reads below work on both.
        query = "SELECT TypeName, " +
				"Prefix, " +
				"e.Name AS EventName, " +
				"PlanStartTime, " +
				"PlanEndTime, " +
				"ActualStartTime, " +
				"dri.LocationID AS LocationID,  " +
				"ActualEndTime, " +
				"OnBreak, " +
				"UserStatusID, " +
				"PersonID, " +
				"dri.EventID AS EventID, " +
				"dri.DutyID AS DutyID, " +
				"UserRoleID, " +
				"Version, " +
				"DateModified " +
				"FROM DutyRosterIndividualForUpload dri  " +
				"INNER JOIN Event e ON dri.EventID = e.EventID  " +
				"INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID " +
				"WHERE IndividualID = ? ";

        Cursor upload = dh.getRawQuery(query, new String[]{String.valueOf(individualId)});

        // A stored cursor that is not returned is closed by selectCurrentDRI; the rest are closed
        // in the finally block below.
        c = selectCurrentDRI(c, upload);

        try {
            // Only the first row is read, and the individual id comes from the argument because
            // these queries do not select IndividualID.
            if (c.moveToFirst()) {
                try {
                    dri = new DutyRosterIndividual(individualId);
                    dri.setDutyID(SQLiteHelper.getInt(c, "DutyID", 0));
                    dri.setRoleTypeId(SQLiteHelper.getInt(c, "UserRoleID", 0));
                    dri.setUserStatusId(SQLiteHelper.getInt(c, "UserStatusID", 0));
                    dri.setIsOnBreak(SQLiteHelper.getBoolean(c, "OnBreak", false));
                    // The role and event name caches are filled from the joined columns, so
                    // getRole, getRolePrefix and getEventName need no further query.
                    rolePrefix = SQLiteHelper.getString(c, "Prefix", "");
                    role = SQLiteHelper.getString(c, "TypeName", "");
                    dri.setPersonID(SQLiteHelper.getInt(c, "PersonID", -1));
                    dri.setEventId(SQLiteHelper.getInt(c, "EventID", -1));
                    // A NULL location reads as -1; getIndividualId allocates a key only if no id is set.
                    dri.setLocationId(SQLiteHelper.getInt(c, "LocationID", -1));
                    eventName = SQLiteHelper.getString(c, "EventName", "");
                    dri.setPlanStartTime(SQLiteHelper.getTimestamp(c, "PlanStartTime"));
                    dri.setPlanEndTime(SQLiteHelper.getTimestamp(c, "PlanEndTime"));
                    dri.setActualStartTime(SQLiteHelper.getTimestamp(c, "ActualStartTime"));
                    dri.setActualEndTime(SQLiteHelper.getTimestamp(c, "ActualEndTime"));
                    dri.setVersion(SQLiteHelper.getLong(c, "Version", 0));
                    dri.setDateModified(SQLiteHelper.getTimestamp(c, "DateModified"));
                } catch (Exception ex) {
					// A failed column read is logged and not rethrown; dri keeps whatever fields
					// were set before the failure.
					logger.error("Error loading Duty Roster Individual Info for " + individualId + " Message: " + ex.getMessage());
                }
            }
        } finally {
			// After selectCurrentDRI, c may be the same cursor as upload; both variables are
			// closed here either way.
			if (c != null) {
				c.close();
			}
			if (upload != null) {
				upload.close();
			}
		}
    }

    /**
     * Chooses which of the stored and upload cursors to read, leaving each one that has rows
     * positioned on its first row. With no upload row the stored cursor is returned as is, even
     * when empty; with an upload row and no stored row the upload cursor is returned. For example,
     * a stored DateModified of 10:00 and an upload one of 10:05 picks the upload cursor.
     */
    private Cursor selectCurrentDRI(Cursor c, Cursor upload) {
        if (upload.moveToFirst()) {
            if (c.moveToFirst()) {
                Timestamp tsC = null;
                Timestamp tsUpload = null;
                try {
                    // DateModified is read as text and parsed through TimeHelper here; a parse
                    // error is printed and leaves one or both times null.
                    String sTime = SQLiteHelper.getString(c, "DateModified", "");
                    String sUTime = SQLiteHelper.getString(upload, "DateModified", "");
                    tsC = TimeHelper.getTimeStamp(sTime);
                    tsUpload = TimeHelper.getTimeStamp(sUTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If either DateModified fails to parse, the stored row is kept, as it is for
                // equal times. A stored cursor that loses is closed here.
                if (tsUpload != null && tsC != null && tsUpload.after(tsC)) {
                    c.close();
                    c = upload;
                }
            } else {
                c.close();
                c = upload;
            }
        }
        return c;
    }

    /**
     * Finds a person's assignment for one duty, taking IndividualID from the row. dri is set to
     * null before reading, so when no row matches it stays null, which the second constructor uses
     * to decide to build a new assignment.
     */
    public void loadDutyRosterIndividualInfo(long personId, int dutyId) {

        DatabaseHelper dh = DatabaseHelper.getInstance(GApplication.getContext());

        String query = "SELECT " +
                "IndividualID, " +
                "TypeName, " +
                "Prefix, " +
                "e.Name AS EventName, " +
                "PlanStartTime, " +
                "PlanEndTime, " +
                "ActualStartTime, " +
                "dri.LocationID AS LocationID,  " +
                "ActualEndTime, " +
                "OnBreak, " +
                "UserStatusID, " +
                "PersonID, " +
                "dri.EventID AS EventID, " +
                "dri.DutyID AS DutyID, " +
                "UserRoleID, " +
                "Version, " +
                "DateModified " +
                "FROM DutyRosterIndividual dri  " +
                "INNER JOIN Event e ON dri.EventID = e.EventID  " +
                "INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID " +
                "WHERE PersonID = ? " +
                "AND DutyID = ? ";

        Cursor c = dh.getRawQuery(query, new String[]{String.valueOf(personId), String.valueOf(dutyId)});

        query = "SELECT " +
                "IndividualID, " +
                "TypeName, " +
                "Prefix, " +
                "e.Name AS EventName, " +
                "PlanStartTime, " +
                "PlanEndTime, " +
                "ActualStartTime, " +
                "dri.LocationID AS LocationID,  " +
                "ActualEndTime, " +
                "OnBreak, " +
                "UserStatusID, " +
                "PersonID, " +
                "dri.EventID AS EventID, " +
                "dri.DutyID AS DutyID, " +
                "UserRoleID, " +
                "Version, " +
                "DateModified " +
                "FROM DutyRosterIndividualForUpload dri  " +
                "INNER JOIN Event e ON dri.EventID = e.EventID  " +
                "INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID " +
                "WHERE PersonID = ? " +
                "AND DutyID = ? ";

        Cursor upload = dh.getRawQuery(query, new String[]{String.valueOf(personId), String.valueOf(dutyId)});

        c = selectCurrentDRI(c, upload);

        dri = null;

        try {
            // Emptiness is checked with getCount and the cursor is then moved to its first row; if
            // several rows match, only the first is read.
            if (c.getCount() > 0) {
                try {
                    c.moveToFirst();
                    // Unlike the by-id loader, the individual id comes from the row itself.
                    long individualId = SQLiteHelper.getLong(c, "IndividualID", -1);
                    dri = new DutyRosterIndividual(individualId);
                    dri.setDutyID(SQLiteHelper.getInt(c, "DutyID", 0));
                    dri.setRoleTypeId(SQLiteHelper.getInt(c, "UserRoleID", 0));
                    dri.setUserStatusId(SQLiteHelper.getInt(c, "UserStatusID", 0));
                    dri.setIsOnBreak(SQLiteHelper.getBoolean(c, "OnBreak", false));
                    rolePrefix = SQLiteHelper.getString(c, "Prefix", "");
                    role = SQLiteHelper.getString(c, "TypeName", "");
                    dri.setPersonID(SQLiteHelper.getLong(c, "PersonID", -1));
                    dri.setEventId(SQLiteHelper.getInt(c, "EventID", -1));
                    dri.setLocationId(SQLiteHelper.getInt(c, "LocationID", -1));
                    eventName = SQLiteHelper.getString(c, "EventName", "");
                    dri.setPlanStartTime(SQLiteHelper.getTimestamp(c, "PlanStartTime"));
                    dri.setPlanEndTime(SQLiteHelper.getTimestamp(c, "PlanEndTime"));
                    dri.setActualStartTime(SQLiteHelper.getTimestamp(c, "ActualStartTime"));
                    dri.setActualEndTime(SQLiteHelper.getTimestamp(c, "ActualEndTime"));
                    dri.setVersion(SQLiteHelper.getLong(c, "Version", 0));
                    dri.setDateModified(SQLiteHelper.getTimestamp(c, "DateModified"));
                } catch (Exception ex) {
					logger.error("Error loading Duty Roster Individual Info for " + personId + " Message: " + ex.getMessage());
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
			if (upload != null) {
				upload.close();
			}
        }
    }

    /**
     * Finds the row for this person and event whose LocationID and DutyID are both NULL,
     * preferring the newer of the stored and upload copies; dri is null afterwards if no such row
     * exists.
     */
    public void loadAnyPersonDutyRosterIndividualInfo(long personId, int eventId) {

        DatabaseHelper dh = DatabaseHelper.getInstance(GApplication.getContext());

        String query = "SELECT " +
                "IndividualID, " +
                "TypeName, " +
                "Prefix, " +
                "e.Name AS EventName, " +
                "PlanStartTime, " +
                "PlanEndTime, " +
                "ActualStartTime, " +
                "dri.LocationID AS LocationID,  " +
                "ActualEndTime, " +
                "OnBreak, " +
                "UserStatusID, " +
                "PersonID, " +
                "dri.EventID AS EventID, " +
                "dri.DutyID AS DutyID, " +
                "UserRoleID, " +
                "Version, " +
                "DateModified " +
                "FROM DutyRosterIndividual dri  " +
                "INNER JOIN Event e ON dri.EventID = e.EventID  " +
                "INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID " +
                "WHERE PersonID = ? " +
                "AND dri.EventID = ? " +
                "AND LocationID IS NULL " +
                "AND DutyID IS NULL";

        Cursor c = dh.getRawQuery(query, new String[]{String.valueOf(personId), String.valueOf(eventId)});

        query = "SELECT " +
                "IndividualID, " +
                "TypeName, " +
                "Prefix, " +
                "e.Name AS EventName, " +
                "PlanStartTime, " +
                "PlanEndTime, " +
                "ActualStartTime, " +
                "dri.LocationID AS LocationID,  " +
                "ActualEndTime, " +
                "OnBreak, " +
                "UserStatusID, " +
                "PersonID, " +
                "dri.EventID AS EventID, " +
                "dri.DutyID AS DutyID, " +
                "UserRoleID, " +
                "Version, " +
                "DateModified " +
                "FROM DutyRosterIndividualForUpload dri  " +
                "INNER JOIN Event e ON dri.EventID = e.EventID  " +
                "INNER JOIN Roletype ur ON dri.UserRoleID = ur.RoleTypeID " +
                "WHERE PersonID = ? " +
                "AND dri.EventID = ? " +
                "AND LocationID IS NULL " +
                "AND DutyID IS NULL";

        Cursor upload = dh.getRawQuery(query, new String[]{String.valueOf(personId), String.valueOf(eventId)});

        c = selectCurrentDRI(c, upload);

        dri = null;

        try {
            if (c.getCount() > 0) {
                try {
                    c.moveToFirst();
                    long individualId = SQLiteHelper.getLong(c, "IndividualID", -1);
                    dri = new DutyRosterIndividual(individualId);
                    // Every row this query returns has NULL DutyID and LocationID, so both take
                    // the defaults passed here, 0 and -1.
                    dri.setDutyID(SQLiteHelper.getInt(c, "DutyID", 0));
                    dri.setRoleTypeId(SQLiteHelper.getInt(c, "UserRoleID", 0));
                    dri.setUserStatusId(SQLiteHelper.getInt(c, "UserStatusID", 0));
                    dri.setIsOnBreak(SQLiteHelper.getBoolean(c, "OnBreak", false));
                    rolePrefix = SQLiteHelper.getString(c, "Prefix", "");
                    role = SQLiteHelper.getString(c, "TypeName", "");
                    dri.setPersonID(SQLiteHelper.getLong(c, "PersonID", -1));
                    dri.setEventId(SQLiteHelper.getInt(c, "EventID", -1));
                    dri.setLocationId(SQLiteHelper.getInt(c, "LocationID", -1));
                    eventName = SQLiteHelper.getString(c, "EventName", "");
                    dri.setPlanStartTime(SQLiteHelper.getTimestamp(c, "PlanStartTime"));
                    dri.setPlanEndTime(SQLiteHelper.getTimestamp(c, "PlanEndTime"));
                    dri.setActualStartTime(SQLiteHelper.getTimestamp(c, "ActualStartTime"));
                    dri.setActualEndTime(SQLiteHelper.getTimestamp(c, "ActualEndTime"));
                    dri.setVersion(SQLiteHelper.getLong(c, "Version", 0));
                    dri.setDateModified(SQLiteHelper.getTimestamp(c, "DateModified"));
                } catch (Exception ex) {
					logger.error("Error loading Duty Roster Individual Info for " + personId + " Message: " + ex.getMessage());
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
			if (upload != null) {
				upload.close();
			}
        }
    }

    /**
     * Returns the wrapped model itself, not a copy, so changes made through it show in this
     * object's getters; it can be null after a by-person load that found no row.
     */
    public DutyRosterIndividual getDri() {
        return dri;
    }
}
