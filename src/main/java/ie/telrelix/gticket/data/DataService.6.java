package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.widgets.ToastManager;

import java.sql.Timestamp;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

	private static final Logger logger = LoggerFactory.getLogger(DataService.class);

	public  DutyRosterIndividual getDutyRosterIndividual(long personId, int eventId,
			int locationId, String startTime, String endTime) {

		DutyRosterIndividual ret = null;

		// ActualStartTime and ActualEndTime are matched as text against startTime and endTime, so
		// both must use the same string format as TimeHelper.toString writes, or the range
		// comparison is lexical and wrong.
		String whereClause = "EventID = ? AND " +
							 "LocationID = ? AND " +
							 "PersonID = ? AND " +
							 "(ActualStartTime >= ? AND " +
							 "(ActualEndTime IS NULL OR " +
							 "ActualEndTime <= ?))" ;

		// Argument order must follow the placeholders: EventID, LocationID, PersonID, then the two
		// times.
		String[] whereArgs = new String[] {String.valueOf(eventId), String.valueOf(locationId), String.valueOf(personId), startTime, endTime};

		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,  whereArgs);
			if(cursor.moveToFirst()){
				ret =  new DutyRosterIndividual();
				// This id is used only by buildDutyRosterIndividual; the object created just above
				// is always replaced by that call.
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				ret = this.buildDutyRosterIndividual(cursor, id);
			}

		} catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
		}

		logger.debug(new StringBuilder().append("Fetched data from Duty Roster Individual Person ID ").append(personId).append(", Location ID=").append(locationId).append(" from ").append(startTime).append(" to ").append(endTime).toString());
		// Runs outside any finally block, so a query failure caught above reaches here with cursor
		// still null and throws NullPointerException instead of returning null.
		cursor.close();

		return ret;
	}

	/**
	 * Returns the Duty Roster Person object having most recent ActualStartTime.
	 *
	 * @param personData - PersonID
	 * @return Duty Roster Person Object having most recent ActualStartTime.
	 */
	public DutyRosterIndividual getTopDutyRosterIndividual(long personData){
		DutyRosterIndividual ret = null;
		String whereClause = "PersonID = ? AND DutyID IS NOT NULL";

		String[] whereArgs = new String[] {String.valueOf(personData)};

		Cursor cursor = null;

		try {
			// With ActualStartTime DESC, the first row is the most recently started record for
			// this person. Rows with no DutyID are skipped.
			cursor = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,  whereArgs, "ActualStartTime DESC");
			if(cursor.moveToFirst()){
				ret =  new DutyRosterIndividual();
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				ret = buildDutyRosterIndividual(cursor, id);
			}

		} catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally{
			// If getSingle throws, cursor is still null here and this close throws
			// NullPointerException, hiding the original error.
			cursor.close();
		}

		return ret;
	}

	/**
	 * Returns the Duty Roster Person object having most recent PlanStartTime.
	 *
	 * @param eventData - EventID
	 * @return Duty Roster Person Object having most recent PlanStartTime.
	 */
	public DutyRosterIndividual getTopDutyRosterIndividual(int eventData){
		DutyRosterIndividual ret = null;
		String whereClause = "EventID = ? AND DutyID IS NOT NULL";

		String[] whereArgs = new String[] {String.valueOf(eventData)};

		Cursor cursor = null;

		try {
			// Sorts by PlanStartTime instead of ActualStartTime, so this returns the most recently
			// planned record for the event, not the most recently started one.
			cursor = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,  whereArgs, "PlanStartTime DESC");
			if(cursor.moveToFirst()){
				ret =  new DutyRosterIndividual();
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				ret = buildDutyRosterIndividual(cursor, id);
			}

		} catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally{
			// Same null-cursor risk as the person overload: a throw from getSingle leaves cursor
			// null.
			cursor.close();
		}

		return ret;
	}

	public DutyRosterIndividual getMaxDutyRosterIndividual() {
		DutyRosterIndividual dri = null;
		Cursor cursor = null;

		// The query selects only the MAX(IndividualID) column, so every other column lookup below
		// finds no column and falls back to -1, false or the getTimestamp result for a missing
		// column. Only IndividualID is meaningful, and only if getLong can match the column under
		// that name.
		String query = "SELECT MAX(IndividualID)" +
				       " FROM DutyRosterIndividual" +
				       " WHERE IndividualID < 1000000";

		try {
			cursor = getDatabaseHelper().getRawQuery(query, null);
			// MAX over no rows still gives one row holding NULL, so this branch runs even on an
			// empty table and the id then depends on how getLong treats a NULL value.
			if(cursor.moveToFirst()){
				dri = new DutyRosterIndividual();
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				long personData = SQLiteHelper.getLong(cursor, "PersonID", -1);
				int eventData = SQLiteHelper.getInt(cursor, "EventID", -1);
				int dutyData = SQLiteHelper.getInt(cursor, "DutyID", -1);
				int locationData = SQLiteHelper.getInt(cursor, "LocationID", -1);
				Timestamp startPlan = SQLiteHelper.getTimestamp(cursor, "PlanStartTime");
				Timestamp endPlan = SQLiteHelper.getTimestamp(cursor, "PlanEndTime");
				Timestamp startActual = SQLiteHelper.getTimestamp(cursor, "ActualStartTime");
				Timestamp endActual = SQLiteHelper.getTimestamp(cursor, "ActualEndTime");
				boolean onBreak = SQLiteHelper.getBoolean(cursor, "OnBreak", false);
				int roleType= SQLiteHelper.getInt(cursor, "UserRoleID", -1);
				int userStatus = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
				long version = SQLiteHelper.getLong(cursor, "Version", -1);

				dri.setIndividualId(id);
				dri.setDutyID(dutyData);
				dri.setPersonID(personData);
				dri.setRoleTypeId(roleType);
				dri.setUserStatusId(userStatus);
				dri.setLocationId(locationData);
				dri.setEventId(eventData);
				dri.setIsOnBreak(onBreak);
				dri.setVersion(version);
				dri.setPlanStartTime(startPlan);
				dri.setPlanEndTime(endPlan);
				dri.setActualStartTime(startActual);
				dri.setActualEndTime(endActual);
			}

		} catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return dri;

	}

	/**
	 * Returns -1 when getPrimaryKey throws; the failure is logged and shown as an error toast on
	 * the application context.
	 */
	public long getNextDutyRosterIndividualId() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(GApplication.getContext());
		long id = -1;

		try{
			id = dbHelper.getPrimaryKey("DutyRosterIndividual");
		}catch(Exception e) {
			logger.error("Request for Primary Key for Duty Roster Individual Table Failed: \n" + e.getMessage());
			ToastManager.showError(GApplication.getContext(), "Request for Primary Key for Duty Roster Individual Table Failed.");
		}

		return (id);
	}

	public boolean insertDutyRosterIndividual(DutyRosterIndividual dri) {
		ContentValues cv = new ContentValues();
		long id = -1;
		// Captured once, so a missing ActualStartTime is stored as the time of this insert.
		String date = TimeHelper.toString(new Date());

		// The caller's IndividualID is written as given, and is then overwritten below by whatever
		// insert returns.
		cv.put("IndividualID", dri.getIndividualId());
		cv.put("DutyID", dri.getDutyID());
		cv.put("PlanStartTime",TimeHelper.toString(dri.getPlanStartTime()));
		cv.put("PlanEndTime", TimeHelper.toString(dri.getPlanEndTime()));
		if(dri.getActualStartTime() != null) {
			cv.put("ActualStartTime", TimeHelper.toString(dri.getActualStartTime()));
		} else {
			cv.put("ActualStartTime", date);
		}
		if(dri.getActualEndTime() != null) {
			cv.put("ActualEndTime", TimeHelper.toString(dri.getActualEndTime()));
		} else {
			cv.putNull("ActualEndTime");
		}
		cv.put("PersonID", dri.getPersonID());
		cv.put("LocationID", dri.getLocationId());
		cv.put("UserRoleID", dri.getRoleTypeId());
		cv.put("UserStatusID", dri.getUserStatusId());
		cv.put("EventID", dri.getEventId());
		cv.put("OnBreak", dri.getIsOnBreak());
		if(dri.getDateModified() != null) {
			cv.put("DateModified", TimeHelper.toString(dri.getDateModified()));
		} else {
			cv.putNull("DateModified");
		}

		// perform insert
		id = getDatabaseHelper().insert("DutyRosterIndividual", cv);
		dri.setIndividualId(id);

		// Reports success only for an id above zero.
		return id>0;
	}

	/**
	 * Update a duty roster record into the local database.
	 *
	 * @param dri - Duty Roster Person Object
	 * @return success
	 */
	public boolean updateDutyRosterIndividual(DutyRosterIndividual dri) {
		ContentValues cv = new ContentValues();
		long id = dri.getIndividualId();
		int orgId = dri.getDutyID();
		long dataId = dri.getPersonID();
		int eventId = dri.getEventId();
		int locationId = dri.getLocationId();
		// Matching on PersonID as well as IndividualID means a record whose person has changed
		// updates no rows and returns false.
		String where = "IndividualID = ? AND "
					 + "PersonID = ?";

		String[] whereArgs = new String[] {String.valueOf(id), String.valueOf(dataId)};

		// A DutyID of 0 is stored as NULL rather than 0, so queries using DutyID IS NULL pick up
		// these rows.
		if(orgId != 0) {
			cv.put("DutyID", orgId);
		} else {
			cv.putNull("DutyID");
		}
		// Writes back the same IndividualID used in the WHERE clause, so the key itself is never
		// changed.
		cv.put("IndividualID", id);
		cv.put("PlanStartTime", TimeHelper.toString(dri.getPlanStartTime()));
		cv.put("PlanEndTime", TimeHelper.toString(dri.getPlanEndTime()));
		cv.put("OnBreak", dri.getIsOnBreak());
		if(dri.getActualStartTime() != null) {
			cv.put("ActualStartTime", TimeHelper.toString(dri.getActualStartTime()));
		} else {
			cv.putNull("ActualStartTime");
		}
		if(dri.getActualEndTime() != null) {
			cv.put("ActualEndTime", TimeHelper.toString(dri.getActualEndTime()));
		} else {
			cv.putNull("ActualEndTime");
		}
		cv.put("PersonID", dataId);
		// As with DutyID, a LocationID of 0 is stored as NULL.
		if(locationId != 0) {
			cv.put("LocationID", locationId);
		} else {
			cv.putNull("LocationID");
		}
		cv.put("EventID", eventId);
		if(dri.getDateModified() != null) {
			cv.put("DateModified", TimeHelper.toString(dri.getDateModified()));
		} else {
			cv.putNull("DateModified");
		}

		// Version is always set to the current time text, replacing the stored value regardless of
		// what dri holds.
		String timestamp = TimeHelper.toString(new Date());
		cv.put("Version", timestamp);

		// perform update
		long rows = getDatabaseHelper().update("DutyRosterIndividual", cv, where, whereArgs);

		return rows > 0;
	}

	/**
	 * Method to check is there an existing record for the same details as a 
	 * Duty Roster Individual object
	 *
	 * @param personId - Person ID for the Duty Roster Individual
	 * @param eventID - Event ID for the Duty Roster Individual
	 * @param dutyID - Duty ID for the Duty Roster Individual, or -1 to ignore the duty
	 *
	 * @return boolean - indicating if this record already exists in the local db
	 */
	public boolean checkDutyRosterIndividualExists(long personId, int eventID, int dutyID){
		boolean ret = true;
		String where = "PersonID = ? AND EventID = ?";

		String[] whereArgs = new String[] {String.valueOf(personId), String.valueOf(eventID)};

		// Only -1 drops the duty filter. Any other value, including 0, is matched exactly, so it
		// never finds rows whose DutyID is NULL.
		if (dutyID != -1){
			where += " AND DutyID = ?";
			whereArgs = new String[] {String.valueOf(personId), String.valueOf(eventID), String.valueOf(dutyID)};
		}

		// perform query
		int rows = getDatabaseHelper().getCount("DutyRosterIndividual", where, whereArgs);

		// A count of zero or below, e.g. 0, gives false.
		if(rows <= 0){
			ret = false;
		}

		return ret;
	}

	// method to return a count of the Duty Roster Persons for a duty
	public int countDutyRosterIndividuals(int dutyId) {

		String where = "DutyID = ?";

		String[] whereArgs = new String[] {String.valueOf(dutyId)};

		return getDatabaseHelper().getCount("DutyRosterIndividual", where, whereArgs);
	}

	/**
	 * Method to return a count of the Duty Roster Persons for a person and event
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @return number of matching records
	 */
	public int countDutyRosterIndividualsByPersonEventDuty(long dataId, int eventId) {

		String where = "PersonID = ? AND EventID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId)};

		return getDatabaseHelper().getCount("DutyRosterIndividual", where, whereArgs);
	}

	/**
	 * Method to return a count of the Duty Roster Persons for a person, event and duty
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param dutyId - Duty ID
	 * @return number of matching records
	 */
	public int countDutyRosterIndividualsByPersonEventDuty(long dataId, int eventId, int dutyId) {

		String where = "PersonID = ? " +
					   "AND EventID = ? " +
					   "AND DutyID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(dutyId)};

		return getDatabaseHelper().getCount("DutyRosterIndividual", where, whereArgs);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param individualId - Individual ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUpload(long individualId){
		String where = "IndividualID = ?";

		String[] whereArgs =  new String[] {String.valueOf(individualId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);

	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param actualStartTime - Actual Start Time
	 * @param actualEndTime - Actual End Time; when null only records without an end time match
	 */
	public DutyRosterIndividual getDutyRosterIndividualUpload(long dataId, int eventId, Timestamp actualStartTime, Timestamp actualEndTime){
		// actualStartTime is not used in the filter. actualEndTime only decides whether to require
		// ActualEndTime IS NULL; its value is never compared.
		String where = "PersonID = ? AND "
					 + "EventID = ?";

		if(actualEndTime == null)
			where += " AND ActualEndTime IS NULL";

		String[] whereArgs =  new String[] {String.valueOf(dataId), String.valueOf(eventId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);

	}

	/**
	 * Get a Duty Roster Individual for upload
	 * 
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param userRoleId - User Role ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonUserRole( long dataId, int eventId, int userRoleId ){
		String where = "PersonID = ? " +
				 	   "AND UserRoleID = ? " +
				 	   "AND ActualEndTime IS NULL " +
				 	   "AND DutyID IS NULL " +
				 	   "AND EventID = ? ";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(userRoleId), String.valueOf(eventId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param dutyId - Duty ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonDuty(long dataId, int dutyId){
		String where = "PersonID = ? AND DutyID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(dutyId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param dutyId - Duty ID
	 * @param locationId - Location ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonDutyLocation(long dataId, int dutyId, int locationId){
		String where = "PersonID = ? AND "
					 + "DutyID = ? AND "
					 + "LocationID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(dutyId), String.valueOf(locationId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEvent(long dataId, int eventId){
		String where = "PersonID = ? AND "
					 + "EventID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param orderBy - Order By
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEvent(long dataId, int eventId, String orderBy){
		String where = "PersonID = ? AND "
					   + "EventID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param locationId - Location ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocation(long dataId, int eventId, int locationId){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "LocationID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(locationId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}


	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param personData - Person ID
	 * @param eventData - Event ID
	 * @param locationData - Location ID
	 * @param orderBy - Order By
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocation(long personData, int eventData, int locationData, String orderBy){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "LocationID = ?";

		String[] whereArgs = new String[] {String.valueOf(personData), String.valueOf(eventData), String.valueOf(locationData)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}


	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param userRoleId - User Role ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventRole(long dataId, int eventId, int userRoleId){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "UserRoleID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param userRoleId - User Role ID
	 * @param orderBy - Order By
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventRole(long dataId, int eventId, int userRoleId, String orderBy){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "UserRoleID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param locationId - Location ID
	 * @param userRoleId - User Role ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocationRole(long dataId, int eventId, int locationId, int userRoleId){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "LocationID = ? AND "
					 + "UserRoleID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param locationId - Location ID
	 * @param userRoleId - User Role ID
	 * @param orderBy - Order By
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocationRole(long dataId, int eventId, int locationId, int userRoleId, String orderBy){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "LocationID = ? AND "
					 + "UserRoleID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	// method to get the latest started Duty Roster Individual without a location from the Upload Copy (which is on Local database)
	public DutyRosterIndividual getClosestDutyrosterIndividualUpload(long dataId, int eventId, int userRoleId){
		// CURRENT_TIMESTAMP is UTC text in the form YYYY-MM-DD HH:MM:SS. PlanStartTime must be
		// stored in the same form and zone for this comparison to work.
		String where = "PlanStartTime <= CURRENT_TIMESTAMP AND "
					 + "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "UserRoleID = ? "
					 + "AND LocationID IS NULL ";
		// Newest plan start first, so the single row returned is the latest that has already
		// started.
		String orderBy = "PlanStartTime DESC";
		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	// method to get the latest started Duty Roster Individual at a location from the Upload Copy (which is on Local database)
	public DutyRosterIndividual getClosestDutyrosterIndividualUpload(long dataId, int eventId, int locationId, int userRoleId){
		String where = "PlanStartTime <= CURRENT_TIMESTAMP AND "
				+ "PersonID = ? AND "
				+ "EventID = ? AND "
				+ "LocationID = ? AND "
				+ "UserRoleID = ? ";
		String orderBy = "PlanStartTime DESC";
		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	// method to get a Duty Roster Individual from the Upload Copy (which is on Local database)
	public DutyRosterIndividual getDutyRosterIndividualUploadGeneric(String where, String[] whereArgs, String orderBy) {
		DutyRosterIndividual ret = null;
		Cursor cursor = null;

		try {
			cursor = getDatabaseHelper().getSingle("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualUploadProjection, where, whereArgs, orderBy);
			if(cursor.moveToFirst()){
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				ret =  buildDutyRosterIndividual(cursor, id);
			}

		} catch(SQLException e){
			e.printStackTrace();

		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return ret;
	}
	
}
