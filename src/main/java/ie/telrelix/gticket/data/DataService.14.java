package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonPhone;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitScheduleInfo;
import ie.telrelix.models.PersonCurrentStatus;
import ie.telrelix.models.lists.DuoListViewItem;
import ie.telrelix.models.permits.PermitOwner;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

	private static final Logger logger = LoggerFactory.getLogger(DataService.class);

	public PersonCurrentStatusInfo getPersonCurrentStatusInfo(long personID) {

		PersonCurrentStatusInfo personCurrentStatusInfo = null;
		PersonCurrentStatusInfo personStatusInfoUpload = null;

		String sqlSelect = "SELECT pcs.IndividualID, pcs.CurrentRoleID, pcs.CurrentStatusID, ps.StatusName, pcs.CurrentLocationID, pcs.CurrentDutyID, pcs.Version " +
				"FROM PersonCurrentStatus pcs " +
				"INNER JOIN PersonStatus ps on pcs.CurrentStatusID = ps.StatusID " +
				"WHERE PersonID = ?";

		String sqlSelectUpload = "SELECT pcs.IndividualID, pcs.CurrentRoleID, pcs.CurrentStatusID, ps.StatusName, pcs.CurrentLocationID, pcs.CurrentDutyID, pcs.Version " +
				" FROM PersonCurrentStatusForUpload pcs " +
				"INNER JOIN PersonStatus ps on pcs.CurrentStatusID = ps.StatusID " +
				"WHERE PersonID = ?";

		// ********************************************** part 1 - download table
		Cursor c = getDatabaseHelper().getRawQuery(sqlSelect, new String[] { String.valueOf(personID) });
		try {

			if (c.moveToFirst()) {

				personCurrentStatusInfo = buildPersonCurrentStatusInfo(c, personID);
			}
		}
		catch (Exception e) {

			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally {
			if (c != null) {
				c.close();
			}
		}

		// ********************************************* part 2 - upload table (changes done)
		c = getDatabaseHelper().getRawQuery(sqlSelectUpload, new String[] { String.valueOf(personID) });
		try {

			if (c.moveToFirst()) {
				personStatusInfoUpload = buildPersonCurrentStatusInfo(c, personID);
			}
		}
		catch (Exception e) {

			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally {
			if (c != null) {
				c.close();
			}
		}


		// The upload row replaces the downloaded one only when both carry the same Version; a
		// differing version, older or newer, leaves the downloaded row in charge. With no
		// downloaded row, the upload row is used as it is.
		if (personStatusInfoUpload != null) {
			if (personCurrentStatusInfo != null) {
				if (personStatusInfoUpload.getVersion() == personCurrentStatusInfo.getVersion()) {
					personCurrentStatusInfo = personStatusInfoUpload; 
				}
			}
			else {
				personCurrentStatusInfo = personStatusInfoUpload;
			}
		}

		return personCurrentStatusInfo;
	}


	public boolean checkPersonCurrentStatusExists(long personID) {

		boolean personCurrentStatusExists = false;

		String whereClause = "PersonID=?";
		String[] whereArgs = { String.valueOf(personID) };

		int rowCount = getDatabaseHelper().getCount("PersonCurrentStatus", whereClause, whereArgs);

		if (rowCount > 0) {
			personCurrentStatusExists = true;
		}

		return personCurrentStatusExists;
	}

	public PersonCurrentStatus getPersonCurrentStatusUpload(long personID) {

		PersonCurrentStatus info = null;

		Cursor c = null;

		try {
			c = getDatabaseHelper().getFiltered("PersonCurrentStatusForUpload", DataContract.personCurrentStatusProjection,
					"PersonID=" + personID);

			if (c.moveToFirst()) {

				long iID = SQLiteHelper.getLong(c, "IndividualID", -1);
				int rID = SQLiteHelper.getInt(c, "CurrentRoleID", -1);
				int sID = SQLiteHelper.getInt(c, "CurrentStatusID", -1);
				int lID = SQLiteHelper.getInt(c, "CurrentLocationID", -1);
				int dID = SQLiteHelper.getInt(c, "CurrentDutyID", -1);
				long version = SQLiteHelper.getLong(c, "Version", -1);
				String changeDate = SQLiteHelper.getString(c, "DateModified", "");

				info = new PersonCurrentStatus();

				info.setPersonId(personID);
				info.setIndividualId(iID);
				info.setCurrentRoleId(rID);
				info.setCurrentDutyId(dID);
				info.setCurrentStatusId(sID);
				info.setCurrentLocationId(lID);
				info.setDateModified(changeDate);
				info.setVersion(version);
			}
		}
		catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (c != null)
				c.close();
		}

		return info;
	}

	/**
	 * Returns the newer of the upload row and the downloaded row for the person, and seeds the
	 * upload table from the download when no upload row exists yet.
	 */
	public PersonCurrentStatus getPersonCurrentStatusUploadCopyLocal(long personID) {
		 logger.debug("in getPersonCurrentStatusUploadCopyLocal");
		PersonCurrentStatus info = null;

		PersonCurrentStatus local = null;
		PersonCurrentStatus copy = null;

		try {

			copy = getPersonCurrentStatus(personID);
			local = getPersonCurrentStatusUpload(personID);

			// merge for understanding - 
			// no local (no upload) + no copy (no download) = ~same -> must return local
			// local (upload) + no copy (no download) = latest = local -> must return local
			// no local (no upload) + copy (download) = latest = copy -> must return copy (BUT must create upload table)
			// local + copy -> choose latest

			if (local == null && copy != null) {
				// no local (no upload) + copy (download)
				updatePersonCurrentStatusUpload(copy, true);
				// The downloaded row has just been copied into the upload table with ChangeState
				// "P", so countPendingPersonCurrentStatusUpload does not count it as pending.
				info = copy;
			}
			else if (local != null && copy != null) {
				// local + copy -> choose latest
				if (local.getVersion() >= copy.getVersion()) {
					info = local;
				}
				else {
					info = copy;
				}
			}
			else {
				// Covers both remaining cases: local only, and neither row, where null is
				// returned.
				info = local;
			}


		}
		catch (Exception e) {
			// Any failure yields null even if one of the two reads succeeded, because info is only
			// set after both calls return.
			logger.error("DataService: Error getting data for person ID = " + personID + " from PersonCurrentStatusUpload. " + e.getMessage());
		}

		return info;
	}

	/**
	 * Always inserts and never checks for an existing row for the person;
	 * updatePersonCurrentStatusUpload is the insert-or-update path. IndividualID and Version are
	 * not written here.
	 */
	public boolean insertPersonCurrentStatusUpload(PersonCurrentStatus info) {

		boolean inserted = true;

		ContentValues newValues = new ContentValues();

		Date today = new Date();
		TimeHelper.toString(today);

		try {

			newValues.put("PersonID", info.getPersonId());

			newValues.put("CurrentRoleID", info.getCurrentRoleId());
			newValues.put("CurrentStatusID", info.getCurrentStatusId());

			int dID = info.getCurrentDutyId();
			int lID = info.getCurrentLocationId();


			// -1 is the in-memory marker for "no location" and is stored as SQL NULL, not as -1.
			if (lID == -1) {
				newValues.putNull("CurrentLocationID");
			}
			else {
				newValues.put("CurrentLocationID", lID);
			}

			if (dID == -1) {
				newValues.putNull("CurrentDutyID");
			}
			else {
				newValues.put("CurrentDutyID", dID);
			}


			newValues.put("DateModified", TimeHelper.getUtcTimeStampString());
			// A NULL ChangeState marks the row as a pending change;
			// countPendingPersonCurrentStatusUpload counts exactly these.
			newValues.putNull("ChangeState");
			newValues.put("TimeStamp", TimeHelper.getUtcTimeStampString());

			long response = getDatabaseHelper().insert("PersonCurrentStatusForUpload", newValues);

			// insert returns the new row id, or -1 on failure, so any positive value means
			// success.
			inserted = (response > 0);
		}
		catch (Exception e) {
			inserted = false;
			logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + e.getMessage());
		}

		return inserted;
	}

	/**
	 * Writes the person's upload row, inserting when none exists for PersonID and updating
	 * otherwise. With copy true the row is marked "P" and is not counted as pending; with copy
	 * false ChangeState is NULL and it is.
	 */
	public boolean updatePersonCurrentStatusUpload(PersonCurrentStatus info, boolean copy) {

		// A null status writes nothing and reports false.
		if (info == null) { 
			return false;
		}

		long rowId = -1;
		boolean updated = true;

		ContentValues newValues = new ContentValues();
		String whereClause;
		String[] whereArgs;

		Date today = new Date();
		TimeHelper.toString(today);

		Cursor c = null;

		try {

			newValues.put("PersonID", info.getPersonId());

			if (info.getIndividualId() != -1) {
				newValues.put("IndividualID", info.getIndividualId());
			}
			else {
				newValues.putNull("IndividualID");
			}

			if (info.getCurrentRoleId() != -1) {
				newValues.put("CurrentRoleID", info.getCurrentRoleId());
			}
			else {
				newValues.putNull("CurrentRoleID");
			}

			newValues.put("CurrentStatusID", info.getCurrentStatusId());

			int dID = info.getCurrentDutyId();
			int lID = info.getCurrentLocationId();

			if (lID == -1) {
				newValues.putNull("CurrentLocationID");
			}
			else {
				newValues.put("CurrentLocationID", lID);
			}

			if (dID == -1) {
				newValues.putNull("CurrentDutyID");
			}
			else {
				newValues.put("CurrentDutyID", dID);
			}


			// IndividualID is written a second time with the same -1-to-NULL rule; the later put
			// overwrites the earlier one with the same value.
			long iID = info.getIndividualId();

			if (iID == -1) {
				newValues.putNull("IndividualID");
			}
			else {
				newValues.put("IndividualID", iID);
			}

			// Version is kept as given so that getPersonCurrentStatusUploadCopyLocal can compare
			// it with the downloaded row.
			newValues.put("Version", info.getVersion());

			newValues.put("DateModified", TimeHelper.getUtcTimeStampString());

			if (copy) {
				newValues.put("ChangeState", "P");
			}
			else {
				newValues.putNull("ChangeState");
			}

			whereClause = "PersonID = ?";
			whereArgs = new String[] { String.valueOf(info.getPersonId()) };

			// check if exists first - insert or update
			c = getDatabaseHelper().getFiltered("PersonCurrentStatusForUpload", DataContract.personCurrentStatusForUploadProjection, whereClause, whereArgs);
			if (!c.moveToFirst()) {
				// not exists insert
				rowId = getDatabaseHelper().insert("PersonCurrentStatusForUpload", newValues);
				updated = (rowId > 0);
			}
			else {
				// exists update
				rowId = getDatabaseHelper().update("PersonCurrentStatusForUpload", newValues, whereClause, whereArgs);
				// update returns the number of affected rows, so zero rows matched also reports
				// false.
				updated = (rowId > 0);
			}


		}
		catch (Exception e) {
			updated = false;
			logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + e.getMessage());
		}
		finally {
			if (c != null)
				c.close();
		}

		return updated;
	}

	public boolean checkPersonCurrentStatusUploadExists(long personID) {

		boolean personCurrentStatusExists = false;

		String whereClause = "PersonID=?";
		String[] whereArgs = { String.valueOf(personID) };

		int rowCount = getDatabaseHelper().getCount("PersonCurrentStatusForUpload", whereClause, whereArgs);

		if (rowCount > 0) {
			personCurrentStatusExists = true;
		}

		return personCurrentStatusExists;
	}

	/**
	 * Counts upload rows whose ChangeState is NULL, meaning local changes not yet marked as
	 * copied.
	 */
	public int countPendingPersonCurrentStatusUpload() {

		int pendingCount = 0;

		String whereClause = "ChangeState IS NULL";
		pendingCount = getDatabaseHelper().getCount("PersonCurrentStatusForUpload", whereClause, null);

		return pendingCount;

	}

	/**
	 * Returns only the first phone row the cursor yields for the person, or null when there is
	 * none. Errors are swallowed and also give null.
	 */
	public PersonPhone getPersonPhoneNumberFirst(long personID) {

		PersonPhone p = null;

		String personIDStr = String.valueOf(personID);

		Cursor c = getDatabaseHelper().getFiltered("PhoneNumber", DataContract.personPhoneNumberProjection, "PersonID = ?", new String[] { personIDStr });

		try {

			if (c.moveToFirst()) {

				String number = SQLiteHelper.getString(c, "PhoneNumber", "");
				// A missing type id reads as 0.
				int typeID = SQLiteHelper.getInt(c, "PhoneNumberTypeID", 0);

				p = new PersonPhone();
				p.setPersonId(personID);
				p.setPhoneNumber(number);
				p.setPhoneType(typeID);
			}
		}
		catch (Exception e) {

			// do nothing
		}
		finally {

			if (c != null) {

				c.close();
			}
		}

		return p;
	}

	public PermitOwner getPermitOwner(long PermitID) {
		PermitOwner p = null;
		Cursor c = null;

		try {

			// use the selectionArgs to fill values of ? in correct order
			c = getDatabaseHelper().getSingle("PermitOwner", DataContract.permitOwnerProjection,
					"PermitID = ?", new String[]{String.valueOf(PermitID)});

			if (c.moveToFirst()) {

				// get values
				p = new PermitOwner();
				long ownerId = SQLiteHelper.getLong(c, "OwnerId", -1);
				String name = SQLiteHelper.getString(c, "Name", "");

				p.setOwnerId(ownerId);
				p.setPermitID(PermitID);
				p.setName(name);
			}
		}
		catch (Exception e) {
			logger.error("Error Zone List from Location ID : " + e.getMessage());
		}
		finally {
			if (c != null) {
				c.close();
			}
		}

		return p;
	}

	public static PermitScheduleInfo getPermitScheduleInfo(long scheduleID)
	{
		PermitScheduleInfo PermitScheduleInfo = null;
		// A schedule id of 0 is treated as "none" and returns null without touching the database.
		if(scheduleID!=0)
		{
			Cursor c = null;
			String sqlSelect = "SELECT ps.[ScheduleID], ps.[PermitID], ps.[PlanID], ps.[VehicleID], ps.[StatusTypeID], ps.[PlanStartTime], ps.[PlanEndTime], ps.[DateModified], ps.[Version], "
					+ "pp.[PermitTypeID], pt.[IsSlotPermit] FROM [PermitSchedule] ps "
					+ "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID "
					+ " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID"
					+ " WHERE ScheduleID = ?";
			try
			{
				GApplication.getDataSource();
				c = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{String.valueOf(scheduleID)});
				if (c.moveToFirst())
				{
					PermitScheduleInfo = buildPermitScheduleInfo(c);
					PermitScheduleInfo.setCurrentPlan(null);
				}
			}
			catch (Exception e)
			{
				logger.error("Error loading Permit Schedule : " + e.getMessage());
			}
			finally
			{
				if (c != null)
					c.close();
				// Returning from finally discards any exception thrown inside the try, so callers
				// always get a value, possibly null.
				return PermitScheduleInfo;
			}
		}

		return PermitScheduleInfo;
	}

	public static PermitScheduleInfo getPermitScheduleInfo2(long permitID, int eventID, boolean checkLocation)
	{
		PermitScheduleInfo PermitScheduleInfo = null;
		// A permit id of 0 returns null without querying.
		if(permitID !=0)
		{
			Cursor c = null;
			int locationID = 0;
			// With checkLocation set, only plans at the stored enforcement location match; a
			// location id of 0 or less disables that filter.
			if(checkLocation == true)
			{
				locationID = PreferencesHelper.getEnforcementLocationId();
			}

			String sqlSelect = "SELECT ps.[ScheduleID], ps.[PermitID], ps.[PlanID], ps.[VehicleID], ps.[StatusTypeID], ps.[PlanStartTime], ps.[PlanEndTime], ps.[DateModified], ps.[Version], "
					+ "pp.[PermitTypeID], pt.[IsSlotPermit] FROM [PermitSchedule] ps "
					+ "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID "
					+ " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID"
					+ " WHERE PermitID = " + permitID;

			if (locationID > 0)
			{
				sqlSelect = sqlSelect + " AND pp.LocationID = " + locationID;
			}

			try
			{
				GApplication.getDataSource();
				c = getDatabaseHelper().getRawQuery(sqlSelect, null);
				if (c.moveToFirst())
				{
					// Only the first matching schedule is used when several rows match the permit.
					PermitScheduleInfo = buildPermitScheduleInfo(c);
					PermitScheduleInfo.setEventID(eventID);
					PermitScheduleInfo.setCurrentPlan(null);
				}
			}
			catch (Exception e)
			{
				logger.error("Error loading Permit Schedule : " + e.getMessage());
			}
			finally
			{
				if (c != null)
					c.close();
				return PermitScheduleInfo;
			}
		}

		return PermitScheduleInfo;
	}

	public PermitScheduleInfo getPermitScheduleInfo(long vehicleID, int eventID) {

		return getPermitScheduleInfo(vehicleID, eventID, 0);
	}

	/**
	 * Lists vehicles for an event, narrowed by permit number, vehicle id and enforcement location
	 * when each is given. Returns null, not an empty list, when nothing matches or the query
	 * fails.
	 */
	public List<DuoListViewItem> getVehicleListByVehicleIdORPermitNumber(long vehicleID, int eventID, String Permitnumber, boolean checkLocation)
	{
		List<DuoListViewItem> vehicleItems = null;

		Cursor c = null;

		int locationID = 0;

		if(checkLocation == true)
		{
			locationID = PreferencesHelper.getEnforcementLocationId();
		}

		String sqlSelect = "SELECT DISTINCT v.VehicleID as ItemID, p.PermitNumber AS Item1, v.PlateNumber AS Item2, v.PlateNumber, p.PermitNumber, p.PermitID "
				+ "FROM Vehicle v "
				+ "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID "
				+ "INNER JOIN Permit p ON p.PermitID = ps.PermitID "
				+ "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID "
				+ "WHERE pp.EventID =" + eventID;

		String[] selectionArgs = null;

		// The permit number is bound as a parameter; the numeric filters are concatenated into the
		// SQL.
		if(TextUtils.isEmpty(Permitnumber) == false)
		{
			sqlSelect +=  " AND p.PermitNumber = ?";
			selectionArgs = new String[] { Permitnumber };
		}

		// A vehicle id of 0 or less means "any vehicle".
		if(vehicleID > 0)
		{
			sqlSelect +=  " AND ps.VehicleID = " + vehicleID;
		}

		if (locationID > 0)
		{
			sqlSelect = sqlSelect + " AND pp.LocationID = " + locationID;
		}

		if(Consts.PERMIT_SEARCH_DATE_TIME_CHECK)
		{

		}
		try
		{
			c = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
			if (c.moveToFirst())
			{
				vehicleItems = new ArrayList<DuoListViewItem>();

				do
				{
					long vehicleId = SQLiteHelper.getLong(c, "ItemID", -1);
					long permitId = SQLiteHelper.getLong(c, "PermitID", -1);
					String item1 = SQLiteHelper.getString(c, "Item1", "");
					String item2 = SQLiteHelper.getString(c, "Item2", "");

					DuoListViewItem v = new DuoListViewItem(vehicleId, item1, item2, permitId, "PermitNumber", true);
					// Every item gets the same dark red status colour, rgb(139, 0, 0).
					v.setStatusColor(Color.rgb(139, 0, 0));
					vehicleItems.add(v);
				} while (c.moveToNext());
			}
		}
		catch (Exception e)
		{
			logger.error("DataService.VehicleListByVehicleIdORPermitNumber(): Error loading vehicle list: " + e.getMessage());
		}
		finally
		{
			if (c != null)
				c.close();
		}

		return vehicleItems;
	}

}
