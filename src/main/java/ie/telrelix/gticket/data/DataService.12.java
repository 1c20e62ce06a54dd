package ie.telrelix.gticket.data;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.gticket.models.PersonInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read-only lookups of person and tag data from the downloaded tables (Person, PersonTag) and the
 * device-side tables (PersonForUpload, PersonTagForUpload). Every lookup returns null or -1 when
 * nothing is found or when the query throws.
 */
public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    public PersonInfo getPersonInfoByPersonId(long personId) {
        PersonInfo person = null;
        Cursor cursor = null;

        // The tag type is filtered in the join, so a person with no type-1 tag still returns a
        // row. TagNumber is then empty, TagStatusID is -1 and StatusName is "UNKNOWN" from the
        // defaults below.
        final String sql = "SELECT p.FirstName, p.LastName, tags.TagNumber, p.Version, p.GenderID, ts.TagStatusID, ts.StatusName " +
                "FROM Person p " +
                "LEFT OUTER JOIN PersonTag tags ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                "LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID " +
                "WHERE p.PersonID = ? LIMIT 1"; // get first by default
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[] { String.valueOf(personId) });
            // With no matching row, person stays null, and the caller must handle that.
            if (cursor.moveToFirst()) {
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                // GenderID defaults to 0 when the column is null.
                int GenderID = SQLiteHelper.getInt(cursor, "GenderID", 0);
                String tagStatus = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");
                // Version defaults to -1 when null, so in a version comparison any stored version
                // beats a missing one.
                long version = SQLiteHelper.getLong(cursor, "Version", -1);

                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNumber);
                person.setTagStatusId(tagStatusId);
                person.setTagStatus(tagStatus);
                person.setVersion(version);
                person.setGender(GenderID);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The cursor is null if getRawQuery threw before returning, so it is checked before
            // closing.
            if (cursor != null) {
                cursor.close();
            }
        }

        return person;
    } // getPersonInfoByPersonId()

    /**
     * Reads from the upload tables and does not set Version or Gender, so those keep whatever
     * defaults PersonInfo has.
     */
    public PersonInfo getPersonInfoUploadByPersonId(long personId){
        PersonInfo person = null;
        Cursor cursor = null;
        final String sql = "SELECT p.PersonID,FirstName,LastName, tags.TagNumber, ts.TagStatusID, ts.StatusName " +
                "FROM PersonForUpload  p " +
                "LEFT OUTER JOIN PersonTagForUpload tags ON p.PersonID = tags.PersonID LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID " +
                "WHERE p.PersonID = ? AND tags.TagTypeID = 1 LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(personId)});
            if (cursor.moveToFirst()) {
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatus = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");
                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(tagNumber);
                person.setTagStatusId(tagStatusId);
                person.setTagStatus(tagStatus);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return person;
    }

    public PersonInfo getPersonInfoByPersonTag(String tagNumber){
        PersonInfo person = null;
        Cursor cursor = null;
        final String sql = "SELECT p.PersonID,p.FirstName,p.LastName,tags.TagNumber,ts.TagStatusID, ts.StatusName, p.Version " +
                "FROM Person p " +
                "LEFT OUTER JOIN PersonTag tags ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                "LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID " +
                "WHERE UPPER(tags.TagNumber) = UPPER(?) LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{tagNumber});
            if (cursor.moveToFirst()) {
                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String nfcTag = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatus = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(nfcTag);
                person.setTagStatus(tagStatus);
                person.setVersion(version);
                person.setTagStatusId(tagStatusId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return person;
    }

    /**
     * Unlike the single-argument overload, the tag type is given by the caller and goes into
     * WHERE, so a person with the same tag number under another type is not matched.
     */
    public PersonInfo getPersonInfoByPersonTag(String tagNumber, int tagType){
        // find the person when multiple Persons have identical NFC Tags but a different tag Type
        PersonInfo person = null;
        Cursor cursor = null;

        final String sql = "SELECT p.PersonID,p.FirstName,p.LastName,tags.TagNumber,ts.TagStatusID, ts.StatusName " +
                "FROM Person p " +
                "LEFT OUTER JOIN PersonTag tags ON p.PersonID = tags.PersonID " +
                "LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID " +
                "WHERE UPPER(tags.TagNumber) = UPPER(?) AND tags.TagTypeID = ?LIMIT 1";
        try {
            // The tag type is passed as a bound string parameter; SQLite compares it against the
            // TagTypeID column.
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{tagNumber, String.valueOf(tagType)});
            if (cursor.moveToFirst()) {
                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String nfcTag = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatus = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(nfcTag);
                person.setTagStatus(tagStatus);
                person.setVersion(version);
                person.setTagStatusId(tagStatusId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return person;
    }

    /**
     * Same lookup as getPersonInfoByPersonTag, but against the local upload tables rather than the
     * downloaded ones.
     */
    public PersonInfo getPersonInfoByPersonTagLocal(String tagNumber){
        PersonInfo person = null;
        Cursor cursor = null;
        final String sql = "SELECT p.PersonID,p.FirstName,p.LastName,tags.TagNumber,ts.TagStatusID, ts.StatusName, p.Version " +
                "FROM PersonForUpload p " +
                "LEFT OUTER JOIN PersonTagForUpload tags ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                "LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID " +
                "WHERE UPPER(tags.TagNumber) = UPPER(?) LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{tagNumber});
            if (cursor.moveToFirst()) {
                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String nfcTag = SQLiteHelper.getString(cursor, "TagNumber", "");
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatus = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                person.setTagNumber(nfcTag);
                person.setTagStatus(tagStatus);
                person.setVersion(version);
                person.setTagStatusId(tagStatusId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return person;
    }

    public PersonInfo getPersonInfoFromUploadAndLocal(String tagNumber){
        //we retrieve the person info from data retrieved from backend and data from local upload.
        PersonInfo person = null;
        Cursor cursor = null;
        try {
            // Each lookup catches its own exceptions and returns null, so a failure in one table
            // still lets the other table's result be used.
            PersonInfo downloadPerson = this.getPersonInfoByPersonTag(tagNumber);
            PersonInfo uploadPerson = this.getPersonInfoByPersonTagLocal(tagNumber);

            // Four cases: only the download exists, both exist (the higher version wins), only the
            // upload exists, or neither exists. The final branch covers the last two and returns
            // null when both lookups found nothing.
            if(uploadPerson == null && downloadPerson != null){
                person = downloadPerson;
            }else if(uploadPerson != null && downloadPerson != null){
                // On equal versions the local upload copy wins, so a person edited on the device
                // is not replaced by a download of the same version.
                if(uploadPerson.getVersion() >= downloadPerson.getVersion()){
                    person = uploadPerson;
                }else{
                    person = downloadPerson;
                }
            }else{
                person = uploadPerson;
            }
        } catch (Exception exception) {
            logger.error("DataService: Error getting data for Tag Number= " + tagNumber + "\n" + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return person;
    }


    public long getPersonIdByPersonTag(String tagNumber){
        long personId = -1;
        Cursor cursor = null;
        // Unlike the PersonInfo lookups, this does not filter on TagTypeID, so a tag of any type
        // can match.
        final String sql = "SELECT PersonID FROM PersonTag WHERE UPPER(TagNumber) = UPPER(?)  LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{tagNumber});
            if (cursor.moveToFirst()) {
                personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personId;
    }

    public long getPersonIdByPersonTagUpload(String tagNumber){
        long personId = -1;
        Cursor cursor = null;
        final String sql = "SELECT PersonID FROM PersonTagForUpload WHERE UPPER(TagNumber) = UPPER(?)  LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{tagNumber});
            if (cursor.moveToFirst()) {
                personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personId;
    }

    // check the download table first and if not found check the upload table
    public long getPersonIdByPersonTagDownloadUpload(String tagNumber){
        long personId = getPersonIdByPersonTag(tagNumber);
        // -1 is the "not found" value from both the initial value and the cursor default.
        if(personId == -1){
            personId = getPersonIdByPersonTagUpload(tagNumber);
        }
        return personId;
    }

    /**
     * Only QR_CODE (TagTypeID 3) and BARCODE (TagTypeID 2) add the SecurityTag join; the later SQL
     * refers to that join as "tags".
     */
    public PersonInfo getPersonInfoBySecurityTag(long targetId, TagType tagType){
        PersonInfo person = null;
        Cursor cursor = null;

        String sql = "SELECT p.PersonID,p.FirstName,p.LastName,tags.TagText,ts.TagStatusID, ts.StatusName " +
                "FROM Person p ";

        switch(tagType){
            case QR_CODE:
                sql += "LEFT OUTER JOIN SecurityTag tags ON p.PersonID = tags.TargetID AND tags.TagTypeID = 3 ";
                break;
            case BARCODE:
                sql += "LEFT OUTER JOIN SecurityTag tags ON p.PersonID = tags.TargetID AND tags.TagTypeID = 2 ";
                break;
        }

        sql += "LEFT OUTER JOIN TagStatus ts  ON ts.TagStatusID = tags.TagStatusID " +
                "WHERE tags.TargetID = ? LIMIT 1";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{String.valueOf(targetId)});
            if (cursor.moveToFirst()) {
                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagText = SQLiteHelper.getString(cursor, "TagText", "");
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                String tagStatusName = SQLiteHelper.getString(cursor, "StatusName", "UNKNOWN");
                person = new PersonInfo();
                person.setPersonId(personId);
                person.setFirstName(firstName);
                person.setLastName(lastName);
                // The security tag's TagText is stored in the tagNumber field so callers can read
                // it the same way as an NFC tag.
                person.setTagNumber(tagText);
                person.setTagStatus(tagStatusName);
                person.setTagStatusId(tagStatusId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return person;
    }

} /* class DataService */
