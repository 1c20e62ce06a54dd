package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.NfcTagStatus;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.ConferenceSession;
import ie.telrelix.gticket.models.ContactPhoto;
import ie.telrelix.gticket.models.ContactPhotoInfo;
import ie.telrelix.gticket.models.ContactPhotoUpload;
import ie.telrelix.gticket.models.Contravention;
import ie.telrelix.models.domain.Company;
import ie.telrelix.models.vehicles.Colour;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Get all Companies
     * Companies are filtered by the passed in organisation
     *
     * @param organisationId the organisation Id
     * @return the Companies list
     */
    public List<Company> getCompanies(int organisationId) {
        List<Company> companies = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The organisation ID is built into the SQL text. It is an int, so it can only add
            // digits to the clause.
            cursor = getDatabaseHelper().getFilteredOrdered(
                    "Company",
                    DataContract.companyProjection,
                    "OrganisationID = " + organisationId,
                    "Name");
            if (cursor.moveToFirst()) {
                do {
                    int companyId = cursor.getInt(cursor.getColumnIndex("CompanyID"));
                    String name = cursor.getString(cursor.getColumnIndex("Name"));
                    companies.add(new Company(companyId, name, organisationId));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Any failure is printed and the companies read so far are returned, so a partial or
            // empty list can mean an error. The finally block still closes the cursor.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return companies;
    }


    /**
     * Get list of colours
     *
     * @return the colours
     */
    public List<Colour> getColours() {
        List<Colour> colours = new ArrayList<>();
        // Unlike getCompanies, this method has no try/finally. An exception while reading leaves
        // the cursor open and reaches the caller.
        Cursor cursor = getDatabaseHelper().getFilteredOrdered(
                "tbl_Colour",
                DataContract.coloursProjection,
                "int_OrganisationID = 2",
                "nv_ColourName");
        if (cursor.moveToFirst()) {
            do {
                int colourID = cursor.getInt(cursor.getColumnIndex("int_ColourID"));
                String colourName = cursor.getString(cursor.getColumnIndex("nv_ColourName"));
                colours.add(new Colour(colourID, colourName));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all colours");
        cursor.close();
        return colours;
    }

    /**
     * Get conference sessions for the passed in event and location, for the current day
     *
     * @param eventId    The event identifier
     * @param locationId The location identifier
     * @return the list of conference sessions
     */
    public List<ConferenceSession> getConferenceSessions(int eventId, int locationId) {
        List<ConferenceSession> sessions = new ArrayList<>();
        // The window keeps any session overlapping today: it starts on or before today's 23:59:59
        // and ends on or after today's 00:00:00. For example, a session from 22:00 yesterday to
        // 01:00 today is kept. date('now') is the UTC date in SQLite, so "today" follows UTC and
        // not the device's time zone.
        String filterBySQL = " AND StartTime <= datetime(date('now'), time('23:59:59'))" +
                " AND EndTime >= datetime(date('now'), time('00:00:00'))";
        // filterBySQL begins with " AND", so it can only be appended after another condition. Used
        // on its own it would give invalid SQL.
        String selection = "EventID = ? AND " +
                "LocationID = ? " + filterBySQL;
        String[] args = new String[]{
                String.valueOf(eventId),
                String.valueOf(locationId)
        };
        Cursor cursor = getDatabaseHelper().getFilteredOrdered("ConferenceSession", DataContract.conferenceSessionsProjection, selection, args, "StartTime");
        if (cursor.moveToFirst()) {
            do {
                ConferenceSession session = buildConferenceSession(cursor);
                sessions.add(session);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return sessions;
    }

    /**
     * Get conference session
     *
     * @param sessionId The session identifier
     * @return The conference session
     */
    public ConferenceSession getConferenceSession(int sessionId) {
        ConferenceSession session = null;
        Cursor cursor = getDatabaseHelper().getFiltered("ConferenceSession", DataContract.conferenceSessionsProjection, "SessionID = " + sessionId);
        if (cursor.moveToFirst()) {
            session = buildConferenceSession(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return session;
    }

    /**
     * Build conference session from cursor
     *
     * @param cursor The cursor
     * @return The conference session
     */
    private ConferenceSession buildConferenceSession(Cursor cursor) {
        ConferenceSession session = new ConferenceSession();
        // Columns that are missing default to -1 for IDs, "" for text and 0 for access mode and
        // capacity.
        session.setSessionId(SQLiteHelper.getInt(cursor, "SessionID", -1));
        session.setEventId(SQLiteHelper.getInt(cursor, "EventID", -1));
        session.setLocationId(SQLiteHelper.getInt(cursor, "LocationID", -1));
        session.setSessionName(SQLiteHelper.getString(cursor, "SessionName", ""));
        session.setDescription(SQLiteHelper.getString(cursor, "Description", ""));

        String startTime = SQLiteHelper.getString(cursor, "StartTime", "");
        String endTime = SQLiteHelper.getString(cursor, "EndTime", "");
        session.setAccessMode(SQLiteHelper.getInt(cursor, "AccessMode", 0));
        session.setCapacity(SQLiteHelper.getInt(cursor, "Capacity", 0));
        // If either time fails to parse, the error is logged and the session is still returned.
        // When the start time fails, neither time is set, and when only the end time fails, the
        // end time is left unset.
        try {
            session.setStartTime(TimeHelper.getTimeStamp(startTime));
            session.setEndTime(TimeHelper.getTimeStamp(endTime));
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        return session;
    }

    /**
     * Get the names, NFC tags and Person IDs of all contacts (no photos)
     *
     * @return the contacts ordered by first and last name
     */
    public List<ContactPhoto> getContactNames() {
        List<ContactPhoto> contacts = new ArrayList<>();
        // The photo blob is left out so that listing every contact does not load all the photos.
        String sql = "SELECT int_ContactPhotoID,int_DeviceDatabaseID,nv_FirstName," +
                "nv_LastName,nv_NfcTag,PersonID FROM " +
                "tbl_ContactPhoto ORDER BY nv_FirstName,nv_LastName";
        Cursor cursor = getDatabaseHelper().getRawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                int photoID = SQLiteHelper.getInt(cursor, "int_ContactPhotoID", -1);
                int databaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                String firstName = SQLiteHelper.getString(cursor, "nv_FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "nv_LastName", "");
                String nfcTag = SQLiteHelper.getString(cursor, "nv_NfcTag", "");
                // PersonID is read as a long to match the long personId used by the lookup
                // methods.
                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                ContactPhoto contact = new ContactPhoto();
                contact.setPhotoId(photoID);
                contact.setDatabaseId(databaseId);
                contact.setFirstName(firstName);
                contact.setLastName(lastName);
                contact.setNfcTag(nfcTag);
                contact.setPersonId(personId);
                contacts.add(contact);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all contact names");
        cursor.close();
        return contacts;
    }

    /**
     * Get the contact details by their NFC tag ID
     *
     * @param id The NFC tag ID
     * @return the contact details and photo
     */
    public ContactPhoto getContactByNfcTag(String id) {
        ContactPhoto contact = null;
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_ContactPhoto",
                DataContract.contactPhotosProjection,
                "nv_NfcTag = ?",
                new String[]{id});

        // With no matching tag the method returns null. When several rows share a tag, only the
        // first row the cursor returns is used.
        if (cursor.moveToFirst()) {
            contact = new ContactPhoto();
            int photoID = SQLiteHelper.getInt(cursor, "int_ContactPhotoID", -1);
            int databaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
            String firstName = SQLiteHelper.getString(cursor, "nv_FirstName", "");
            String lastName = SQLiteHelper.getString(cursor, "nv_LastName", "");
            int tagStatusId = SQLiteHelper.getInt(cursor, "int_TagStatusID", NfcTagStatus.UNKNOWN.getValue());
            byte[] photo = SQLiteHelper.getBlob(cursor, "bin_Photo");
            String nfcTag = SQLiteHelper.getString(cursor, "nv_NfcTag", "");
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
            int userStatusId = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
            long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);

            contact.setPhotoId(photoID);
            contact.setDatabaseId(databaseId);
            contact.setPhoto(photo);
            contact.setFirstName(firstName);
            contact.setLastName(lastName);
            contact.setNfcTag(nfcTag);
            contact.setNfcTagStatus(NfcTagStatus.fromInt(tagStatusId));
            contact.setUserRole(userRoleId);
            contact.setUserStatus(userStatusId);
            contact.setPersonId(personId);
        }

        logger.info("Fetched a contact photo for the NFC tag with ID = " + id);
        cursor.close();
        return contact;
    }

    /**
     * Get the contact details by their name
     *
     * @param firstName First name
     * @param lastName  Last name
     * @return the contact details and photo
     */
    public ContactPhoto getContactByName(String firstName, String lastName) {
        ContactPhoto contact = null;
        // Names are compared upper-cased on both sides, so the match ignores letter case. When
        // several rows match, only the first row the cursor returns is used.
        String selection = " UPPER(nv_FirstName) = ? AND UPPER(nv_LastName) = ? ";
        String[] args = new String[]{
                firstName.toUpperCase(),
                lastName.toUpperCase()
        };
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_ContactPhoto",
                DataContract.contactPhotosProjection,
                selection,
                args
        );
        if (cursor.moveToFirst()) {
            contact = new ContactPhoto();
            int photoID = SQLiteHelper.getInt(cursor, "int_ContactPhotoID", -1);
            int databaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
            byte[] photo = SQLiteHelper.getBlob(cursor, "bin_Photo");
            String nfcTag = SQLiteHelper.getString(cursor, "nv_NfcTag", "");
            int tagStatusId = SQLiteHelper.getInt(cursor, "int_TagStatusID", NfcTagStatus.UNKNOWN.getValue());
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
            int userStatusId = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
            long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);

            contact.setPhotoId(photoID);
            contact.setDatabaseId(databaseId);
            contact.setPhoto(photo);
            // The names stored on the contact are the caller's arguments, not the database values,
            // so their letter case follows the input.
            contact.setFirstName(firstName);
            contact.setLastName(lastName);
            contact.setNfcTag(nfcTag);
            contact.setNfcTagStatus(NfcTagStatus.fromInt(tagStatusId));
            contact.setUserRole(userRoleId);
            contact.setUserStatus(userStatusId);
            contact.setPersonId(personId);
        }
        logger.info("Fetched a contact photo for " + firstName + " " + lastName);
        cursor.close();
        return contact;
    }

    /**
     * Get the contact details by their Person ID
     *
     * @param personId The Person ID
     * @return the contact details and photo
     */
    public ContactPhoto getContactByPersonId(long personId) {
        ContactPhoto contact = null;

        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_ContactPhoto",
                DataContract.contactPhotosProjection,
                "PersonID = ?",
                new String[]{String.valueOf(personId)});

        if (cursor.moveToFirst()) {
            contact = new ContactPhoto();
            // Missing IDs default to 0 here, whereas the NFC tag and name lookups default them to
            // -1.
            int photoID = SQLiteHelper.getInt(cursor, "int_ContactPhotoID", 0);
            int databaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", 0);
            String firstName = SQLiteHelper.getString(cursor, "nv_FirstName", "");
            String lastName = SQLiteHelper.getString(cursor, "nv_LastName", "");
            int tagStatusId = SQLiteHelper.getInt(cursor, "int_TagStatusID", NfcTagStatus.UNKNOWN.getValue());
            byte[] photo = SQLiteHelper.getBlob(cursor, "bin_Photo");
            String nfcTag = SQLiteHelper.getString(cursor, "nv_NfcTag", "");
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int userStatusId = SQLiteHelper.getInt(cursor, "UserStatusID", 0);

            contact.setPhotoId(photoID);
            contact.setDatabaseId(databaseId);
            contact.setPhoto(photo);
            contact.setFirstName(firstName);
            contact.setLastName(lastName);
            contact.setNfcTag(nfcTag);
            contact.setNfcTagStatus(NfcTagStatus.fromInt(tagStatusId));
            contact.setUserRole(userRoleId);
            contact.setUserStatus(userStatusId);
            // PersonID is taken from the argument, which equals the matched row's value.
            contact.setPersonId(personId);
        }
        logger.info("Fetched a contact details PersonID=" + personId);
        cursor.close();
        return contact;
    }

    /**
     * Get the contact info (no photo) by their Person ID
     *
     * @param personId The Person ID
     * @return the contact details
     */
    public ContactPhotoInfo getContactInfoByPersonId(long personId) {
        ContactPhotoInfo contact = null;

        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_ContactPhoto",
                DataContract.contactPhotoInfoProjection,
                "PersonID = ?",
                new String[]{String.valueOf(personId)});

        if (cursor.moveToFirst()) {
            contact = new ContactPhotoInfo();
            int photoID = SQLiteHelper.getInt(cursor, "int_ContactPhotoID", 0);
            String firstName = SQLiteHelper.getString(cursor, "nv_FirstName", "");
            String lastName = SQLiteHelper.getString(cursor, "nv_LastName", "");
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int userStatusId = SQLiteHelper.getInt(cursor, "UserStatusID", 0);
            String nfcTag = SQLiteHelper.getString(cursor, "nv_NfcTag", "");


            contact.setPhotoId(photoID);
            contact.setFirstName(firstName);
            contact.setLastName(lastName);
            contact.setUserRole(userRoleId);
            contact.setUserStatus(userStatusId);
            contact.setPersonID(personId);
            contact.setNfcTag(nfcTag);
        }
        logger.info("Fetched contact details for PersonID=" + personId);
        cursor.close();
        return contact;
    }

    /**
     * Save a contact photo and details to the database
     *
     * @param contact The contact photo and details
     * @return true, if successful, otherwise false
     */
    public boolean insertContactPhotoUpload(ContactPhotoUpload contact) {
        ContentValues values = new ContentValues();
        // One timestamp is shared by dt_DateModified and Timestamp so both columns hold the same
        // value.
        String timeStamp = TimeHelper.getUtcTimeStampString();

        values.put("bin_Photo", contact.getPhoto());
        values.put("dt_DateModified", timeStamp);
        values.put("nv_OriginalFileName", contact.getFileName());
        values.put("nv_FirstName", contact.getFirstName());
        values.put("nv_LastName", contact.getLastName());
        values.put("nv_NfcTag", contact.getNfcTag());
        values.put("int_TagStatusID", contact.getNfcTagStatus().getValue());
        values.put("UserStatusID", contact.getUserStatusId());
        values.put("UserRoleID", contact.getUserRoleId());
        // A PersonID of 0 is treated as "no person" and the column is left out of the insert.
        if (contact.getPersonId() != 0) {
            values.put("PersonID", contact.getPersonId());
        }
        // ChangeState is explicitly cleared on every insert, so a new upload row never carries a
        // change state.
        values.putNull("ChangeState");
        values.put("Timestamp", timeStamp);

        // The new row ID is written back into the contact even on failure. A failed insert returns
        // -1, so the result is true only for a positive row ID.
        long id = getDatabaseHelper().insert("tbl_ContactPhotoForUpload", values);
        contact.setPhotoId(id);
        return id > 0;
    }

    /**
     * Update a contact photo and details in the upload table, matched by name
     *
     * @param contact The contact photo and details
     * @return true, if successful, otherwise false
     */
    public boolean updateContactPhotoUpload(ContactPhotoUpload contact) {
        // Each timestamp call reads the clock separately, so dt_DateModified and Timestamp can
        // differ slightly.
        ContentValues values = new ContentValues();
        TimeHelper.toString(new Date());
        values.put("int_ContactPhotoID", contact.getPhotoId());
        values.put("bin_Photo", contact.getPhoto());
        values.put("dt_DateModified", TimeHelper.getUtcTimeStampString());
        values.put("nv_OriginalFileName", contact.getFileName());
        values.put("nv_FirstName", contact.getFirstName());
        values.put("nv_LastName", contact.getLastName());
        values.put("nv_NfcTag", contact.getNfcTag());
        values.put("int_TagStatusID", contact.getNfcTagStatus().getValue());
        values.put("UserStatusID", contact.getUserStatusId());
        values.put("UserRoleID", contact.getUserRoleId());
        // A PersonID of 0 is treated as "no person" and the column is left unchanged rather than
        // overwritten with 0.
        if (contact.getPersonId() != 0) {
            values.put("PersonID", contact.getPersonId());
        }
        values.putNull("ChangeState");
        values.put("Timestamp", TimeHelper.getUtcTimeStampString());
        String selection = " UPPER(nv_FirstName) = ? AND UPPER(nv_LastName) = ? ";
        String[] args = new String[]{
                contact.getFirstName().toUpperCase(),
                contact.getLastName().toUpperCase()
        };
        // Rows are matched by case-insensitive first and last name, not by ID. Every upload row
        // with that name is overwritten, including its int_ContactPhotoID, which is set from the
        // contact.
        int rowsAffected = getDatabaseHelper().update("tbl_ContactPhotoForUpload", values, selection, args);
        return rowsAffected > 0;
    }

    /**
     * Delete a contact photo and details from the upload table
     *
     * @param id The NFC tag ID
     */
    public void deleteContactPhotoUpload(String id) {
        String selection = "nv_NfcTag = ? ";
        String[] args = new String[]{id};
        getDatabaseHelper().delete("tbl_ContactPhotoForUpload", selection, args);
    }

    /**
     * Reset the Person table's replication time stamps on both the server and local version tables
     *
     * @return true, if the server version row was updated, otherwise false
     */
    public boolean updatePersonTableTimeStamp() {
        ContentValues values = new ContentValues();

        // Zero in both columns marks the Person table's replication stamps as reset.
        values.put("UpdateTimeStamp", 0);
        values.put("DeleteTimeStamp", 0);

        String selection = "TableName" + "=" + "?";
        String[] args = new String[]{
                "Person"
        };
        // Both version tables get the same values, but the result only reflects the server table.
        // A failure to match in repLocalTableVersions is not reported.
        int rowsAffected = getDatabaseHelper().update("repServerTableVersions", values, selection, args);
        getDatabaseHelper().update("repLocalTableVersions", values, selection, args);

        return rowsAffected > 0;
    }

    public void deletePersonOtherThenComonay(int companyID) {
        // Removes every Person whose PersonID is not linked to an Employee of the given company. A
        // company with no employees therefore empties the Person table.
        getDatabaseHelper().getDatabase().execSQL("DELETE FROM Person WHERE PersonID NOT IN(SELECT PersonID from Employee WHERE CompanyID='" + companyID + "')");
    }

    /**
     * Check if a photo and contact details exists for an NFC tag
     *
     * @param id The NFC tag ID
     * @return true, if found, otherwise false
     */
    public boolean contactExists(String id) {
        // The second argument is passed where the other getCount calls pass a full selection
        // clause.
        return getDatabaseHelper().getCount("tbl_ContactPhoto", "nv_NfcTag", new String[]{id}) > 0;
    }

    /**
     * Check if a photo and contact details exists for a name
     *
     * @param firstName The first name
     * @param lastName  The last name
     * @return true, if found, otherwise false
     */
    public boolean contactExists(String firstName, String lastName) {
        String sql = "SELECT * FROM tbl_ContactPhoto WHERE UPPER(nv_FirstName) = ? " +
                "AND UPPER(nv_LastName) = ?";
        String[] args = new String[]{
                firstName.toUpperCase(),
                lastName.toUpperCase()
        };
        Cursor cursor = getDatabaseHelper().getRawQuery(sql, args);
        // Only the row count is needed. SELECT * still loads every column, including the photo
        // blob.
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount > 0;
    }

    /**
     * Check if a contact photo and details exists for an NFC tag in the upload table
     *
     * @param id The NFC tag ID
     * @return true, if found, otherwise false
     */
    public boolean contactExistsInUploadTable(String id) {
        return getDatabaseHelper().getCount("tbl_ContactPhotoForUpload", "nv_NfcTag", new String[]{id}) > 0;
    }

    /**
     * Check if a contact photo and details exists for a name in the upload table
     *
     * @param firstName The first name
     * @param lastName  The last name
     * @return true, if found, otherwise false
     */
    public boolean contactExistsInUploadTable(String firstName, String lastName) {
        String selection = " UPPER(nv_FirstName) = ? AND UPPER(nv_LastName) = ? ";
        String[] args = new String[]{
                firstName.toUpperCase(),
                lastName.toUpperCase()
        };
        return getDatabaseHelper().getCount("tbl_ContactPhotoForUpload", selection, args) > 0;
    }

    /**
     * Check if a contact photo and details exists for the Person ID in the upload table
     *
     * @param personId The Person ID
     * @return true, if found, otherwise false
     */
    public boolean contactExistsInUploadTable(long personId) {
        // A personId of 0 matches only rows with a stored PersonID of 0. Inserts leave PersonID
        // out when it is 0.
        String selection = " PersonID = ? ";
        String[] args = new String[]{String.valueOf(personId)};
        return getDatabaseHelper().getCount("tbl_ContactPhotoForUpload", selection, args) > 0;
    }

    /**
     * Get list of contraventions
     *
     * @return the contraventions
     */
    public List<Contravention> getContraventions() {
        List<Contravention> contraventions = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getAll("tbl_MasterListContravention", DataContract.contraventionsProjection);
        if (cursor.moveToFirst()) {
            do {
                int contraventionID = SQLiteHelper.getInt(cursor, "int_ContraventionID", 0);
                String name = SQLiteHelper.getString(cursor, "nv_Name", "UNKNOWN");
                String displayName = SQLiteHelper.getString(cursor, "nv_DisplayName", "UNKNOWN");
                float cost = SQLiteHelper.getFloat(cursor, "nv_Cost", 0f);
                contraventions.add(new Contravention(contraventionID, name, displayName, cost));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all contraventions");
        cursor.close();
        return contraventions;
    }

    /**
     * Get a list of contraventions for a specific location
     *
     * @param locationID Location Id
     * @return The contraventions
     */
    public List<Contravention> getContraventionsByLocation(int locationID) {
        List<Contravention> contraventions = new ArrayList<>();

        String sql = "SELECT c.int_ContraventionID, c.nv_Name, c.nv_Description, c." +
                "nv_DisplayName, c.nv_Cost, c.bit_mParkCheck FROM " +
                "tbl_MasterListContravention c " + " INNER JOIN tbl_LocationAssignedOffence o ON c." +
                "int_ContraventionID = o.int_ContraventionID " + " INNER JOIN tbl_Locations" +
                " l ON o.int_LocationID = l.int_LocationID AND c.int_OrganisationID = l." +
                "int_OrganisationID " + " WHERE l.int_OrganisationID = 2 AND l." +
                "int_LocationID = ?";

        String[] args = new String[]{String.valueOf(locationID)};
        Cursor cursor = getDatabaseHelper().getRawQuery(sql, args);

        if (cursor.moveToFirst()) {
            do {
                int contraventionID = SQLiteHelper.getInt(cursor, "int_ContraventionID", 0);
                String name = SQLiteHelper.getString(cursor, "nv_Name", "UNKNOWN");
                String displayName = SQLiteHelper.getString(cursor, "nv_DisplayName", "UNKNOWN");
                float cost = SQLiteHelper.getFloat(cursor, "nv_Cost", 0f);
                // Costs are stored in cents here, so a stored 2500 becomes 25.0. getContraventions
                // and getBayContraventions return the raw stored value, so the same row gives a
                // cost 100 times larger there than here.
                cost = cost / 100f; //Contravention costs are stored in cents
                // The check flag is true only when the column holds exactly 1. A null or any other
                // value gives false.
                boolean mPayCheck = SQLiteHelper.getInt(cursor, "bit_mParkCheck", 0) == 1;
                contraventions.add(new Contravention(contraventionID, name, displayName, cost, mPayCheck));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched contraventions for Location ID: " + locationID);
        cursor.close();
        return contraventions;
    }

    /**
     * Get list of bay contraventions
     *
     * @param organisationID the organisation Id
     * @return the contraventions
     */
    public List<Contravention> getBayContraventions(int organisationID) {
        List<Contravention> list = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_MasterListContravention",
                DataContract.contraventionsProjection,
                "int_ContraventionID BETWEEN 201 AND 205 AND " +
                        "int_OrganisationID = " + organisationID);
        if (cursor.moveToFirst()) {
            do {
                int contraventionID = cursor.getInt(cursor.getColumnIndex("int_ContraventionID"));
                String name = cursor.getString(cursor.getColumnIndex("nv_Name"));
                String displayName = cursor.getString(cursor.getColumnIndex("nv_DisplayName"));
                // Float.parseFloat throws on a null or non-numeric nv_Cost, and nothing catches
                // it, so one bad row fails the whole call. getContraventions reads the same column
                // with a default of 0 instead.
                float cost = Float.parseFloat(cursor.getString(cursor.getColumnIndex("nv_Cost")));
                list.add(new Contravention(contraventionID, name, displayName, cost));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched Bay-type contraventions");
        cursor.close();
        return list;
    }

}
