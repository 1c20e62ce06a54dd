package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.HandheldLicense;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.models.EnforcementEvent;
import ie.telrelix.models.HandheldEvent;
import ie.telrelix.models.vehicles.LocationPosition;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

	private static final Logger logger = LoggerFactory.getLogger(DataService.class);
	private static DatabaseHelper databaseHelper;

	/**
	 * Get the LocationID for a permitID.
	 */
	public static int getEnforcementLocationByPermit2(long permitID) {
		// Stays 0 when the permit has no schedule, plan or location, or when the query fails;
		// callers cannot tell these cases apart.
		int locationID = 0;
		Cursor cursor = null;
		String sql = "SELECT l.LocationID FROM Permit p INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID INNER JOIN EnforcementLocation l on pp.LocationID = l.LocationID WHERE p.permitId = ?";
		logger.debug("permitId: " + permitID);
		try {
			cursor = getDatabaseHelper().getRawQuery(sql, new String[] { String.valueOf(permitID) });
			// Only the first row is read; a permit linked through several plans gives whichever
			// location SQLite returns first.
			if (cursor.moveToFirst()) {
				locationID = SQLiteHelper.getInt(cursor, "LocationID", 0);
			}
		} catch (Exception e) {
			logger.error("Error getting LocationId by permitId : " + permitID  + " " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		logger.debug("plan locationId: " + locationID);
		return locationID;
	}
	
	/**
	 * Gets the user friendly name of the location given by its locationID
	 * 
	 * @param locationID
	 * @return user friendly name of location
	 */
	public static String getEnforcementLocationName(int locationID) {
		// Returned unchanged when no row matches; a matching row with a NULL name gives an empty
		// string instead.
		String locationName = "LOCATION NOT SET";
		Cursor cursor = null;
		String sql = "SELECT LocationName FROM EnforcementLocation WHERE LocationID = ?";
		// The query runs outside the try block, so an exception from it reaches the caller rather
		// than being printed.
		cursor = getDatabaseHelper().getRawQuery(sql, new String[] { String.valueOf(locationID) });
		try {
			if (cursor.moveToFirst()) {
				locationName = SQLiteHelper.getString(cursor, "LocationName", "");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return locationName;
	}
	
	public List<LocationPosition> getLocationPositions(int locationID) {
		List<LocationPosition> locationPositionList = null;
		Cursor cursor = null;
		try {
			// selection parameters to get locations

			String sortOrder = "PositionName COLLATE NOCASE";
			// The ORDER BY clause is appended to the selection string because getFiltered takes no
			// separate sort argument.
			String selection = "LocationID=?" + " ORDER BY " + sortOrder;
			// get current cursor records for a location
			cursor = getDatabaseHelper().getFiltered("LocationPosition",
					DataContract.locationPositionsProjection, selection, new String[]{String.valueOf(locationID)});
			// An empty result returns null rather than an empty list, so callers must check for
			// null. Rows come sorted by PositionName ignoring case.
			if (cursor.moveToFirst()) {
				locationPositionList = new ArrayList<LocationPosition>();
			} else {
				return locationPositionList;
			}
			// parse through all rows for this cursor using the location
			// position member list
			do {
				LocationPosition locationPosition = new LocationPosition();
				// read the column values and store in a dummy object
				int positionId = SQLiteHelper.getInt(cursor, "PositionID", -1);
				String positionName = SQLiteHelper.getString(cursor, "PositionName", "");
				boolean isCarPark = SQLiteHelper.getBoolean(cursor, "IsCarPark", false);
				boolean isEntrance = SQLiteHelper.getBoolean(cursor, "IsEntrance", false);
				boolean isExit = SQLiteHelper.getBoolean(cursor, "IsExit", false);

				locationPosition.setPositionID(positionId);
				locationPosition.setPositionName(positionName);
				locationPosition.setLocationID(locationID);
				locationPosition.setIsCarPark(isCarPark);
				locationPosition.setIsEntrance(isEntrance);
				locationPosition.setIsExit(isExit);
								
				locationPositionList.add(locationPosition);
			} while (cursor.moveToNext());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return locationPositionList;
	}
	
	public int countLocationPositions(int locationID) {
		String selection =  "LocationID = ?";
		String[] selectionArgs =  { String.valueOf(locationID) };
		return getDatabaseHelper().getCount("LocationPosition", selection, selectionArgs);
	}

	/**
	 * Get a list of all events for a given organisation that is active now.
	 */
	public List<EnforcementEvent> getEvents(int organisationID) {
		return getEvents(organisationID, null, null);
	}

	/**
	 * Get a list of all events for a given organisation that are active today.
	 * The given dates are not used.
	 */
	public List<EnforcementEvent> getEvents(int organisationID, Timestamp fromDate, Timestamp toDate) {
		List<EnforcementEvent> eventList = new ArrayList<EnforcementEvent>();
		Cursor cursor = null;
		// selection parameters to get events

		String sortOrder = "Name COLLATE NOCASE";
		// The window is the whole current day: an event matches if it starts before today's
		// 23:59:59 and ends after today's 00:00:00, so an event ending earlier today still counts.
		// Both bounds are strict here, unlike checkEventIsValid.
		String selection =  "OrganisationID = ? AND (StartDate < datetime(date('now'), time('23:59:59')) AND datetime(date('now'), time('00:00:00')) < EndDate)" + " ORDER BY " + sortOrder;
		try {
			// get current cursor records for organisations
			cursor = getDatabaseHelper().getFiltered("Event",
				DataContract.eventsProjection, selection, new String[]{String.valueOf(organisationID)});
			// No rows, or a missing or closed cursor, gives an empty list, never null.
			if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
				return eventList;
			}
			// parse through all rows for this cursor using the enforcement
			// member list
			do {
				// read the column values and store in a dummy object
				int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
				String name = SQLiteHelper.getString(cursor, "Name", "");
				String startDate = SQLiteHelper.getString(cursor, "StartDate", null);
				String endDate = SQLiteHelper.getString(cursor, "EndDate", null);
				String hhConfigXml = SQLiteHelper.getString(cursor, "HHConfigXml", null);
				
				EnforcementEvent event = new EnforcementEvent();
				event.setEventID(eventId);
				
				event.setOrganisationID(organisationID);
				event.setName(name);
				event.setStartDate(TimeHelper.getTimeStamp(startDate));
				event.setEndDate(TimeHelper.getTimeStamp(endDate));
				event.setHHConfigXml(hhConfigXml);
				eventList.add(event);
			} while (cursor.moveToNext());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return eventList;
	}

	/**
	 * Get the EnforcementEvent for a given eventID.
	 */
	public EnforcementEvent getEvent(int eventID) {
		EnforcementEvent event = null;
		Cursor cursor = null;
		// selection parameters to get the event
		String selection =  "EventID=" + eventID;
		try {
			cursor = getDatabaseHelper().getFiltered("Event", DataContract.eventsProjection,
			selection);
			// check if we have a matching event
			if (!cursor.moveToFirst()) {
				return event;
			}
			// read the column values and store in a dummy object
			int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
			String name = SQLiteHelper.getString(cursor, "Name", "");
			String startDate = SQLiteHelper.getString(cursor, "StartDate", null);
			String endDate = SQLiteHelper.getString(cursor, "EndDate", null);

			event = new EnforcementEvent();
			event.setEventID(eventID);
			event.setOrganisationID(organisationId);
			event.setName(name);
			event.setStartDate(TimeHelper.getTimeStamp(startDate));
			event.setEndDate(TimeHelper.getTimeStamp(endDate));

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return event;
	}
	
	/**
	 * Check an event is currently active
	 */
	public boolean checkEventIsValid(String eventName, int organisationId) {
		// Same whole-day window as getEvents but with inclusive bounds, so an event starting
		// exactly at 23:59:59 or ending exactly at 00:00:00 today also counts as valid.
		String selection =  "Name = ? AND OrganisationID = ? AND StartDate <= datetime(date('now'), time('23:59:59')) AND EndDate >= datetime(date('now'), time('00:00:00'))";
		String[] selectionArgs = { eventName, String.valueOf(organisationId) };
		return getDatabaseHelper().getCount("Event", selection, selectionArgs) > 0;
	}
	
	/**
	 * Gets handheld events details
	 */
	public List<HandheldEvent> getHandheldEvents() {
		List<HandheldEvent> handheldEventsList = new ArrayList<HandheldEvent>();
		//Gets all details of HandheldEvent/s 
		Cursor cursorHandheldEvent = getDatabaseHelper().getAll("HandheldEvent",
				DataContract.handheldEventsProjection);
		//after retrieving the details move it to the beginning
		if (cursorHandheldEvent.moveToFirst()) {
			do {
				
				int handheldEventId = SQLiteHelper.getInt(cursorHandheldEvent, "HHEventID", 0);
				
				//set the id on the handheld event object
				HandheldEvent handHeldIhandheldEvents = new HandheldEvent();
				handHeldIhandheldEvents.setId(handheldEventId);
				handheldEventsList.add(handHeldIhandheldEvents);
			} while (cursorHandheldEvent.moveToNext());
		}
		cursorHandheldEvent.close();
		return handheldEventsList;
	}
	
	public HandheldEvent getHandheldEvent(long personId, String securityTag) {
		HandheldEvent handheldEvent = null;
		Cursor cursorHandheldEvent = null;
		String query = "SELECT EventAdditionalInfo,EventDateTime,EventDescription FROM HandheldEvent WHERE EventDescID = ? AND PersonID = ? AND SecurityTag = ? ORDER BY EventDateTime DESC ";
		try {
			// Uses the databaseHelper field directly rather than getDatabaseHelper(), so this only
			// works after something else has set the field. Only rows with EventDescID 6011 are
			// read, and the newest by EventDateTime comes first.
			cursorHandheldEvent = databaseHelper.getRawQuery(query, new String[] { String.valueOf(6011), String.valueOf(personId), securityTag });
			//after retrieving the details move it to the beginning
			if (cursorHandheldEvent.moveToFirst()) {
				String EventAdditionalInfo = SQLiteHelper.getString(cursorHandheldEvent, "EventAdditionalInfo", "");
				String EventDateTime = SQLiteHelper.getString(cursorHandheldEvent, "EventDateTime", "");
				String EventDescription = SQLiteHelper.getString(cursorHandheldEvent, "EventDescription", "");
				
				//set all the info on the handheld event object
				handheldEvent = new HandheldEvent();
				handheldEvent.setAdditionalInfo(EventAdditionalInfo);
				handheldEvent.setEventDescription(EventDescription);
				handheldEvent.setEventDateTime(TimeHelper.getTimeStamp(EventDateTime));
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			logger.error(e.getMessage());
		} finally {
			if (cursorHandheldEvent != null)
				cursorHandheldEvent.close();
		}
		return handheldEvent;
	}

	public boolean insertHandheldEvent(HandheldEventInfo handheldEvent) {
		boolean status = false;
		ContentValues valuesHandheldEvent = new ContentValues();
		long rowId = 0;
		// insert new record if we have a valid person and database is ok
		if (GApplication.getIsDatabaseReady() && handheldEvent.getPersonId() != 0) {
			valuesHandheldEvent.put("HandheldID", PreferencesHelper.getHandheldID());
			valuesHandheldEvent.put("ApplicationID", Consts.APPLICATION_ID);
			valuesHandheldEvent.put("PersonID", handheldEvent.getPersonId());
			valuesHandheldEvent.put("OrganisationID", handheldEvent.getOrganisationId());
			valuesHandheldEvent.put("EventDescID", handheldEvent.getEventDescId());
			// An EventTypeID of 0 is treated as unset and replaced by MOBILE_DEVICES, so the
			// column is always filled.
			if (handheldEvent.getEventTypeId() != 0)
				valuesHandheldEvent.put("EventTypeID", handheldEvent.getEventTypeId());
			else
				valuesHandheldEvent.put("EventTypeID", MobileEventType.MOBILE_DEVICES.getValue());
			if (!TextUtils.isEmpty(handheldEvent.getEventDescription()))
				valuesHandheldEvent.put("EventDescription", handheldEvent.getEventDescription());
			else
				valuesHandheldEvent.putNull("EventDescription");
			// Optional ids are only written when positive; zero or negative leaves the column out
			// of the row so the table default applies.
			if (handheldEvent.getEventId() > 0)
				valuesHandheldEvent.put("EventID", handheldEvent.getEventId());
			if (handheldEvent.getLocationId() > 0)
				valuesHandheldEvent.put("LocationID", handheldEvent.getLocationId());
			if (!TextUtils.isEmpty(handheldEvent.getSecurityTag()))
				valuesHandheldEvent.put("SecurityTag", handheldEvent.getSecurityTag());
			if (handheldEvent.getSecurityTagTypeId() > 0)
				valuesHandheldEvent.put("SecurityTagTypeID", handheldEvent.getSecurityTagTypeId());
			if (handheldEvent.getTargetID() > 0)
				valuesHandheldEvent.put("TargetID", handheldEvent.getTargetID());
			if (handheldEvent.getTargetTypeId() > 0)
				valuesHandheldEvent.put("TargetTypeID", handheldEvent.getTargetTypeId());
			if (!TextUtils.isEmpty(handheldEvent.getAdditionalNotes()))
				valuesHandheldEvent.put("EventAdditionalInfo", handheldEvent.getAdditionalNotes());
			// EventDateTime is local time from TimeHelper.toString, while TimeStamp below is a UTC
			// string; the two columns are not on the same clock.
			String eventDateTime = TimeHelper.toString(new Date());
			valuesHandheldEvent.put("EventDateTime", eventDateTime);
			// add current timestamp
			valuesHandheldEvent.put("TimeStamp", TimeHelper.getUtcTimeStampString());
			// add NULL change state
			valuesHandheldEvent.putNull("ChangeState");
			// insert the new record into the handheld event table
			try {
				// Reopens the database if it has been closed, so a late event can still be
				// recorded.
				if (!getDatabaseHelper().getDatabase().isOpen())
					getDatabaseHelper().openDatabase();
				rowId = getDatabaseHelper().insert("HandheldEvent", valuesHandheldEvent);
				// SQLite row ids start at 1, so a result of 0 or -1 means the insert failed.
				if (rowId > 0)
					status = true;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				logger.error("insertHandheldEvent: " + e.getMessage());
			}
		}
		return status;
	}
	
	public HandheldLicense getHandheldLicense(String handheldId, String licenseType) {
		HandheldLicense handheldLicense = null;
		String selection = "HandheldID = ? AND LicenseType = ?";
		String[] selectionArgs = { handheldId, licenseType };
		// Only the first matching license is used; with none the method returns null. Missing
		// columns read as UNKNOWN.
		Cursor cursor = databaseHelper.getFiltered("HandheldLicenses", DataContract.handheldLicensesProjection, selection, selectionArgs);
		if(cursor.moveToFirst()){
			String licenseKey = SQLiteHelper.getString(cursor, "LicenseKey", "UNKNOWN");
			String application = SQLiteHelper.getString(cursor, "Application", "UNKNOWN");
			handheldLicense = new HandheldLicense(handheldId, licenseKey, application, licenseType);
		}
		cursor.close();
		return handheldLicense;
	}
	
	public HandheldLicense getHandheldLicense(String handheldId) {
		HandheldLicense handheldLicense = null;
		// a NULL id never matches "HandheldID = ?"
		if (handheldId == null)
			return handheldLicense;
		Cursor cursor = databaseHelper.getFiltered("HandheldLicenses", DataContract.handheldLicensesProjection, "HandheldID = ?", new String[] { handheldId });
		if(cursor.moveToFirst()){
			String licenseKey = SQLiteHelper.getString(cursor, "LicenseKey", "UNKNOWN");
			String application = SQLiteHelper.getString(cursor, "Application", "UNKNOWN");
			String licenseType = SQLiteHelper.getString(cursor, "LicenseType", "UNKNOWN");
			handheldLicense = new HandheldLicense(handheldId, licenseKey, application, licenseType);
		}
		cursor.close();
		return handheldLicense;
	}
	
	public boolean saveHandheldLicense(HandheldLicense handheldLicense) {
		boolean isSaved = false;
		String selection = "HandheldID = ? AND LicenseKey = ?";
		String[] selectionArgs = { handheldLicense.getHandheldID(), handheldLicense.getLicenseKey() };
		// A row with the same HandheldID and LicenseKey already queued means nothing is inserted
		// and false is returned, so a duplicate never counts as saved.
		Cursor cursor = databaseHelper.getFiltered("HandheldLicensesToUpload", DataContract.handheldLicensesProjection, selection, selectionArgs);
		if(cursor.moveToFirst()){
			cursor.close();
		} else {
			ContentValues values = new ContentValues();
			values.put("HandheldID", handheldLicense.getHandheldID());
			values.put("LicenseKey", handheldLicense.getLicenseKey());
			values.put("LicenseType", handheldLicense.getLicenseType());
			values.put("Application", handheldLicense.getApplication());
			long rowId = databaseHelper.insert("HandheldLicensesToUpload", values );
			cursor.close();
			// True only when the insert returned a positive row id.
			isSaved = (rowId > 0) ? true : false;
		}
		return isSaved;
	}
	
	/**
	 * Get all of the person operations for a given organisation.
	 * @param organisationId
	 * @return list of PersonOperation objects
	 */
	public static List<PersonOperation> getPersonOperationList(int organisationId){
		List<PersonOperation> resultList = new ArrayList<PersonOperation>();
		Cursor cursor = null;
		// OperationKey and OperationName both come from OL.OperationName, so the key is the
		// localized name, not a separate key column.
		String sql = "SELECT O.[OperationID] As OperationID, OL.[OperationName] AS OperationKey, OL.[OperationName] AS OperationName,[OperationTypeID] As OperationTypeID, OL.[OrganisationID] As OrganisationID FROM [PersonOperationList] O INNER JOIN [PersonOperationListLocalization] OL ON O.OperationID = OL.OperationID WHERE OL.[OrganisationID] = ? ";
		try {
			cursor = databaseHelper.getRawQuery(sql, new String[] { String.valueOf(organisationId) });
			if (cursor.moveToFirst()) {
				// parse through all rows for this cursor using the PersonOperationList member list
				do {
					// read the column values and store in a dummy object
					int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
					String operationKey = SQLiteHelper.getString(cursor, "OperationKey", "");
					String operationName = SQLiteHelper.getString(cursor, "OperationName", "");
					int operationTypeId = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);

					PersonOperation personOperation = new PersonOperation();
					personOperation.setOperationKey(operationKey);
					personOperation.setOperationId(operationId);
					personOperation.setOperationName(operationName);
					personOperation.setOperationTypeId(operationTypeId);
					// The organisation id set on each item is the argument, which equals
					// OL.OrganisationID through the WHERE clause.
					personOperation.setOrganisationId(organisationId);
					resultList.add(personOperation);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			logger.error(e.getMessage());
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return resultList;
	}
	
	/**
	 * Gets the person operation for an operationId
	 */
	public PersonOperation getPersonOperation(int operationId){
		PersonOperation personOperation = null;
		Cursor cursor = null;
		//Gets all details of PersonOperationList/s 
		try {
			// The int id is concatenated into the selection. Only the first matching row is read
			// and null is returned when none matches.
			cursor = getDatabaseHelper().getFiltered("PersonOperationList",
				DataContract.personOperationListProjection, "OperationID=" + operationId);
			//after retrieving the details move it to the beginning
			if (cursor.moveToFirst()) {
				String operationName = SQLiteHelper.getString(cursor, "OperationName", "UNKNOWN");
				int operationType = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
				int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
				//set all the info on the person operation object
				personOperation = new PersonOperation();
				personOperation.setOperationId(operationId);
				personOperation.setOperationName(operationName);
				personOperation.setOperationTypeId(operationType);
				personOperation.setOrganisationId(organisationId);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			logger.error(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return personOperation;
	}
}
