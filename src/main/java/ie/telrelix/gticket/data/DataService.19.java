package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import ie.telrelix.clientlib.TimeUtils;
import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.SecurityTag;
import ie.telrelix.gticket.models.SecurityTagInfo;
import ie.telrelix.gticket.models.TaxType;
import ie.telrelix.gticket.models.Ticket;
import ie.telrelix.gticket.models.TicketEnforcementLocation;
import ie.telrelix.gticket.models.TicketEnforcementZone;
import ie.telrelix.models.upload.PersonTagUpload;
import ie.telrelix.models.upload.SecurityTagForUpload;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Local data access over the helper from getDatabaseHelper(): reads downloaded tables and writes
 * rows into the *ForUpload / *ToUpload tables. Tag numbers are compared case-insensitively by
 * upper-casing both the column and the argument.
 */
public class DataService {

	private static final Logger logger = LoggerFactory.getLogger(DataService.class);

	/**
	 * Despite the name, this always inserts a new PersonForUpload row and never updates. Returns
	 * true only when the insert gives a row id above 0. Any exception is logged and reported as
	 * false.
	 */
	public boolean updatePersonWristBandIdUpload(PersonInfo person) {
		boolean saved = false;

		ContentValues cv = new ContentValues();

		String newdate = TimeHelper.toString(new Date());
		try {

			cv.put("PersonID", person.getPersonId());
			cv.put("FirstName", person.getFirstName());
			cv.put("LastName", person.getLastName());
			cv.put("GenderID", person.getGender());
			// ChangeState is written as NULL on every upload row built here (also at 98 and 370).
			cv.putNull("ChangeState");
			cv.put("DateModified", TimeHelper.getUtcTimeStampString());
			cv.put("TimeStamp", TimeHelper.getUtcTimeStampString());

			// An insert that fails inside the helper is expected to return a row id of 0 or below,
			// which leaves saved false.
			long row = getDatabaseHelper().insert("PersonForUpload", cv);

			if (row > 0) {
				saved = true;
			}

		} catch (Exception e) {
			logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + e.getMessage());
		}
		return saved;
	}

	/**
	 * Updates only an existing PersonTagForUpload row with a matching person and tag number. If
	 * none matches, nothing is inserted and false is returned. A null tag number throws here,
	 * since nothing catches it.
	 */
	public boolean updatePersonTagUpload(PersonTagUpload tag) {
		boolean isSavedUploadSuccessfully = false;

		ContentValues cv = new ContentValues();

		String newdate = TimeHelper.toString(new Date());
		cv.put("PersonID", tag.getPersonId());
		cv.put("TagNumber", tag.getTagNumber());
		cv.put("TagTypeID", tag.getTagType());
		cv.put("TagStatusID", tag.getTagStatus());
		cv.put("IsPrimary", tag.getIsPrimary());
		cv.put("Timestamp", TimeHelper.getUtcTimeStampString());
		cv.put("DateModified", TimeHelper.getUtcTimeStampString());

		String where = "PersonID = ? AND UPPER(TagNumber)=?";
		// The tag number is upper-cased to match UPPER(TagNumber), so "ab12" finds a stored
		// "AB12".
		String[] whereArgs = {String.valueOf(tag.getPersonId()), tag.getTagNumber().toUpperCase()};

		int row = getDatabaseHelper().update("PersonTagForUpload", cv, where, whereArgs);

		if (row > 0) {
			isSavedUploadSuccessfully = true;
		}

		return isSavedUploadSuccessfully;
	}

	/**
	 * Writes the WristBandId argument into the LastName column of the person's PersonForUpload
	 * row. Returns false when no row for that person exists.
	 */
	public boolean updatePersonLastNameUpload(long PersonId, String WristBandId) {
		boolean isSavedUploadSuccessfully = false;

		ContentValues cv = new ContentValues();

		String newdate = TimeHelper.toString(new Date());
		cv.put("LastName", WristBandId);
		cv.put("TimeStamp", TimeHelper.getUtcTimeStampString());
		cv.putNull("ChangeState");
		cv.put("DateModified", TimeHelper.getUtcTimeStampString());

		String where = "PersonID = ?";
		String[] whereArgs = {String.valueOf(PersonId)};

		int row = getDatabaseHelper().update("PersonForUpload", cv, where, whereArgs);
		if (row > 0) {
			isSavedUploadSuccessfully = true;
		}

		return isSavedUploadSuccessfully;
	}

	public boolean checkPersonTagExists(String tagNumber) {
		boolean exists = false;
		String selection = "UPPER(tagNumber) = ?";
		String[] selectionArgs = {tagNumber.toUpperCase()};
		int result = getDatabaseHelper().getCount("PersonTag", selection, selectionArgs);
		if (result > 0) {
			exists = true;
		}
		return exists;
	}

	/**
	 * A null tag number means "does not exist" and no query runs. The other overloads throw on
	 * null instead.
	 */
	public boolean checkPersonTagUploadExists(PersonTagUpload tag) {
		boolean exists = false;

		if (tag.getTagNumber() != null) {
			String selection = "PersonID = ? AND UPPER(tagNumber) = ? ";
			String[] selectionArgs = {String.valueOf(tag.getPersonId()), tag.getTagNumber().toUpperCase()};
			int result = getDatabaseHelper().getCount("PersonTagForUpload", selection, selectionArgs);
			if (result > 0) {
				exists = true;
			}
		}
		return exists;
	}

	public boolean checkPersonUploadExists(long personId) {
		boolean exists = false;
		String selection = "PersonID = ?";
		String[] selectionArgs = {String.valueOf(personId)};
		int result = getDatabaseHelper().getCount("PersonForUpload", selection, selectionArgs);
		if (result > 0) {
			exists = true;
		}
		return exists;
	}

	public boolean checkPersonTagUploadExists(String tagNumber) {
		boolean exists = false;
		String selection = "UPPER(tagNumber) = ?";
		String[] selectionArgs = {tagNumber.toUpperCase()};
		int result = getDatabaseHelper().getCount("PersonTagForUpload", selection, selectionArgs);
		if (result > 0) {
			exists = true;
		}
		return exists;
	}

	public boolean checkPersonTagUploadExists(long personId, String tagNumber) {
		boolean exists = false;
		String selection = "PersonID = ? AND UPPER(tagNumber) = ? ";
		String[] selectionArgs = {String.valueOf(personId), tagNumber.toUpperCase()};
		int result = getDatabaseHelper().getCount("PersonTagForUpload", selection, selectionArgs);
		if (result > 0) {
			exists = true;
		}
		return exists;
	}

	/**
	 * True when the tag is in either the downloaded PersonTag table or the PersonTagForUpload
	 * table.
	 */
	public boolean checkPersonTagExistsDownoadOrUpload(String tagNumber) {
		boolean exists = checkPersonTagExists(tagNumber);
		boolean existsUpload = checkPersonTagUploadExists(tagNumber);

		return exists || existsUpload;
	}

	public long countPersonTags(long personId) {
		long count = DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(), "PersonTag", "PersonID = ?",
			new String[]{String.valueOf(personId)});
		return count;
	}

	/**
	 * Returns an empty list when the person has no tags, and null when the query or read fails.
	 * Callers must tell those two cases apart.
	 */
	public List<SecurityTag> getSecurityTags(long personId) {
		List<SecurityTag> tags = new ArrayList<SecurityTag>();

		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getFiltered(
				"SecurityTag",
				DataContract.securityTagsProjection,
				"TargetID=" + personId);

			if (cursor.moveToFirst()) {
				do {
					int tagId = SQLiteHelper.getInt(cursor, "TagID", -1);
					String tagText = SQLiteHelper.getString(cursor, "TagText", "");
					int targetId = SQLiteHelper.getInt(cursor, "TargetID", -1);
					int targetTypeId = SQLiteHelper.getInt(cursor, "TargetTypeID", -1);
					int tagTypeId = SQLiteHelper.getInt(cursor, "TagTypeID", -1);
					int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
					boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

					SecurityTag tag = new SecurityTag();
					tag.setTagId(tagId);
					tag.setTagText(tagText);
					tag.setTagStatus(tagStatusId);
					tag.setTagType(tagTypeId);
					// The target is set from the personId argument, not from the TargetID column
					// read above.
					tag.setTarget(personId);
					tag.setTargeType(targetTypeId);
					tag.setIsPrimary(isPrimary);

					tags.add(tag);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			tags = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tags;
	}

	/**
	 * Returns the TargetID of the first matching row, or -1 when nothing matches or the lookup
	 * fails.
	 */
	public long getSecurityTagByText(String security_tagNumber) {
		String query;

		long targetId = -1;

		Cursor cursor = null;
		try {

			// look up using text only
			query = "SELECT TargetID from SecurityTag WHERE TagText LIKE ?";
			String[] pArgs = {security_tagNumber.toUpperCase()};

			cursor = getDatabaseHelper().getRawQuery(query, pArgs);

			if (cursor.moveToFirst()) {
				targetId = SQLiteHelper.getLong(cursor, "TargetID", -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return targetId;
	}

	/**
	 * organisationId is not used, so the lookup is by tag text alone. Returns null when there is
	 * no match or on error. The stored text is replaced by the caller's tagNumber as given.
	 */
	public SecurityTag getSecurityTag(String tagNumber, int organisationId) {
		SecurityTag tag = null;

		Cursor cursor = null;
		try {

			// look up using text only
			String query = "SELECT TagID,TargetID,TargetTypeID,TagTypeID,TagStatusID,IsPrimary FROM SecurityTag WHERE TagText LIKE ?";

			String[] selectionArgs = {tagNumber.toUpperCase()};
			cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

			logger.debug("count: " + cursor.getCount());

			if (cursor.moveToFirst()) {
				int tagId = SQLiteHelper.getInt(cursor, "TagID", -1);
				// Read with getInt, so a TargetID beyond the int range would not come back intact
				// here.
				long targetId = SQLiteHelper.getInt(cursor, "TargetID", -1);
				int targetTypeId = SQLiteHelper.getInt(cursor, "TargetTypeID", -1);
				int tagTypeId = SQLiteHelper.getInt(cursor, "TagTypeID", -1);
				int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
				boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

				tag = new SecurityTag();
				tag.setTagId(tagId);
				tag.setTagText(tagNumber);
				tag.setTagStatus(tagStatusId);
				tag.setTagType(tagTypeId);
				tag.setTarget(targetId);
				tag.setTargeType(targetTypeId);
				tag.setIsPrimary(isPrimary);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return tag;
	}

	/**
	 * Person fields come from the first matching row. Because of the WHERE test on
	 * tags.TargetTypeID, a person with no tag of that target type gives no row, so the result is
	 * null. targetType must not be null.
	 */
	public SecurityTagInfo getSecurityTagInfoById(long id, SecurityTargetType targetType, TagType securityTagType) {
		SecurityTagInfo tag = null;

		Cursor cursor = null;

		String query =  "SELECT p.FirstName, p.LastName, tags.TagText, ts.TagStatusID, ts.StatusName " +
				"FROM Person p " +
				"LEFT OUTER JOIN SecurityTag tags on p.PersonID = tags.TargetID " +
				"LEFT OUTER JOIN TagStatus ts ON ts.TagStatusID = tags.TagStatusID " +
				"WHERE p.PersonID = ? AND tags.TargetTypeID = ? ";
		String[] selectionArgs;

		// The optional TagTypeID filter has to go in before LIMIT, and its argument goes third to
		// follow the placeholder order.
		if (securityTagType != null) {
			query += "AND tags.TagTypeID = ? ";
			selectionArgs = new String[] { String.valueOf(id), String.valueOf(targetType.getValue()), String.valueOf(securityTagType.getValue()) };
		}
		else {
			selectionArgs = new String[] { String.valueOf(id), String.valueOf(targetType.getValue()) };
		}

		query += "LIMIT 1";

		try {

			cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

			if (cursor.moveToFirst()) {
				String tagText = SQLiteHelper.getString(cursor, "TagText", "");
				int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
				String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
				String lastName = SQLiteHelper.getString(cursor, "LastName", "");
				// IsPrimary is not in the SELECT list, so this always falls back to the default
				// false.
				boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

				tag = new SecurityTagInfo();
				tag.setTargetId(id);
				tag.setTargetTypeId(targetType.getValue());
				tag.setTagText(tagText);
				tag.setTagType(securityTagType);
				tag.setTagStatus(TagStatus.fromInt(tagStatusId));
				tag.setFirstName(firstName);
				tag.setLastName(lastName);
				tag.setIsPrimary(isPrimary);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return tag;
	}

	/**
	 * Saves by TagID through updateOrInsert. Returns false when the helper's key lookup gives 0 or
	 * when anything throws.
	 */
	public boolean insertSecurityTagForUpload(SecurityTagForUpload tag) {

		ContentValues cv = new ContentValues();

		boolean isSuccess = false;
		try {

			long primaryKey = getDatabaseHelper().getPrimaryKey("SecurityTagForUpload");
			if (primaryKey == 0) {
				return false;
			}

			cv.put("TagText", tag.getTagText());
			cv.put("TagTypeID", tag.getTagType());
			cv.put("TagStatusID", tag.getTagStatusId());
			cv.put("TargetID", tag.getTarget());
			cv.put("TargetTypeID", tag.getTargeType());
			// One timestamp is used for both DateModified and Timestamp so they stay equal.
			String now = TimeUtils.getCurrentDateTimeStringUtc();
			cv.put("IsPrimary", tag.isPrimary());
			cv.putNull("ChangeState");
			cv.put("DateModified", now);
			cv.put("Timestamp", now);

			String where = "TagID = ?";
			String[] whereArgs = {String.valueOf(tag.getTagId())};

			isSuccess = updateOrInsert("SecurityTagForUpload", DataContract.securityTagForUploadProjection, cv, where, whereArgs);

		} catch (Exception e) {
			logger.error("DataService: Error inserting/updating record in SecurityTagForUpload table. " + e.getMessage());
		}

		return isSuccess;
	}

	/**
	 * Falls back to the UNKNOWN name when no status row exists. Only SQLException is caught.
	 */
	public String getTagStatusName(int tagStatusID) {
		String tagStatusName = TagStatus.UNKNOWN.toString();

		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getFiltered(
				"TagStatus",
				DataContract.tagStatusesProjection,
				"TagStatusID=" + tagStatusID);

			if (cursor.moveToFirst()) {
				tagStatusName = SQLiteHelper.getString(cursor, "StatusName", TagStatus.UNKNOWN.toString());
			}
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return tagStatusName;
	}

	public List<TicketEnforcementZone> getTicketEnforcementZones() {
		List<TicketEnforcementZone> patrolZones = new ArrayList<TicketEnforcementZone>();

		// Unlike the tag readers, these list readers catch nothing, and a throw while reading
		// skips cursor.close().
		Cursor cursor = getDatabaseHelper().getAll(
			"tbl_EnforcementZone",
			DataContract.ticketEnforcementZonesProjection);

		if (cursor.moveToFirst()) {
			do {
				int zoneId = SQLiteHelper.getInt(cursor, "int_EZoneId", 0);
				String zoneName = SQLiteHelper.getString(cursor, "nv_ZoneName", "");

				patrolZones.add(new TicketEnforcementZone(zoneId, zoneName));
			} while (cursor.moveToNext());
		}

		logger.info("Fetched all patrol zones");

		cursor.close();
		return patrolZones;
	}

	public List<TicketEnforcementZone> getTicketEnforcementZones(int organisationId) {
		List<TicketEnforcementZone> patrolZones = new ArrayList<TicketEnforcementZone>();

		Cursor cursor = getDatabaseHelper().getFiltered(
			"tbl_EnforcementZone",
			DataContract.ticketEnforcementZonesProjection,
			"int_OrganisationID=" + organisationId);

		if (cursor.moveToFirst()) {
			do {
				int zoneId = SQLiteHelper.getInt(cursor, "int_EZoneId", 0);
				String zoneName = SQLiteHelper.getString(cursor, "nv_ZoneName", "");

				patrolZones.add(new TicketEnforcementZone(zoneId, zoneName));
			} while (cursor.moveToNext());
		}

		logger.info("Fetched all patrol zones for organisation ID " + organisationId);

		cursor.close();
		return patrolZones;
	}

	public List<TicketEnforcementLocation> getTicketEnforcementLocations(int patrolZoneID) {
		List<TicketEnforcementLocation> patrolLocations = new ArrayList<TicketEnforcementLocation>();

		Cursor cursor = getDatabaseHelper().getFiltered("tbl_Locations",
			DataContract.ticketEnforcementLocationsProjection,
			"int_EZoneId=" + patrolZoneID);

		if (cursor.moveToFirst()) {
			do {
				// Reads straight from the cursor with no defaults, so a column missing from the
				// projection gives index -1 and the read fails.
				int locationId = cursor.getInt(cursor.getColumnIndex("int_LocationID"));
				String locationName = cursor.getString(cursor.getColumnIndex("nv_LocationName"));

				patrolLocations.add(new TicketEnforcementLocation(locationId, locationName, patrolZoneID));
			} while (cursor.moveToNext());
		}

		logger.info("Fetched all patrol beats");

		cursor.close();
		return patrolLocations;
	}

	public List<TaxType> getTaxTypes(int organisationId) {
		List<TaxType> taxTypes = new ArrayList<TaxType>();

		Cursor cursor = getDatabaseHelper().getFilteredOrdered(
				"tbl_TaxTypes",
				DataContract.taxTypesProjection,
				"int_OrganisationID = " + organisationId,
				"nv_TaxType");

		if (cursor.moveToFirst()) {
			do {
				int taxTypeId = SQLiteHelper.getInt(cursor, "int_TaxTypeID", 0);
				String taxTypeName = SQLiteHelper.getString(cursor, "nv_TaxType", "");

				// Every tax type is built with the fixed value 2 in the second argument. Results
				// come in nv_TaxType order.
				TaxType taxType = new TaxType(taxTypeId, 2, taxTypeName);
				taxTypes.add(taxType);
			} while (cursor.moveToNext());
		}

		logger.info("Fetched all tax types for organisation " + organisationId);

		cursor.close();
		return taxTypes;
	}

	/**
	 * Deletes every row with this upload id. A missing id deletes nothing.
	 */
	public void deleteTicketToUpload(String uploadedID) {
		String whereClause = "nv_UploadedID=?";
		String[] whereArgs = new String[]{uploadedID};

		getDatabaseHelper().delete("TicketsToUpload", whereClause, whereArgs);
	}

	/**
	 * Only tickets of the current user's organisation are returned, so a user must be set before
	 * calling.
	 */
	public List<Ticket> getTicketsToUpload() {
		List<Ticket> ticketToUploadList = new ArrayList<Ticket>();

		String whereClause = "int_OrganisationID = " + GApplication.getCurrentUser().getOrganisationId();
		Cursor cursor = getDatabaseHelper().getFiltered(
				"TicketsToUpload",
				DataContract.ticketsToUploadProjection,
				whereClause);

		if (cursor.moveToFirst()) {
			do {
				String uploadedID = SQLiteHelper.getString(cursor, "nv_UploadedID", "");
				String ticketNumber = SQLiteHelper.getString(cursor, "nv_UpLoadedTicketNumber", "");
				String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");

				Ticket ticketToUpload = new Ticket.Builder(uploadedID, ticketNumber)
						.plateNumber(plateNumber)
						.build();
				ticketToUploadList.add(ticketToUpload);
			} while (cursor.moveToNext());
		}

		logger.debug("Fetched tickets from TicketToUpload table");

		cursor.close();
		return ticketToUploadList;
	}

	public Ticket insertUploadedTicket(Ticket ticket) {
		return saveUploadedTicket(ticket);
	}
}
