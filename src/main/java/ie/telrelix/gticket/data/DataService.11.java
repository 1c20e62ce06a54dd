package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.PasswordPolicy;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.models.patrol.PatrolBeatActualUpload;
import ie.telrelix.models.patrol.PatrolBeatSequence;
import ie.telrelix.models.patrol.PatrolBeatSequenceActual;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {
    private static DatabaseHelper databaseHelper;
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);


    /**
     * Returns only the first row that matches beat, zone, person and completion flag, with a start
     * time from the day before dateOnly up to tomorrow local time, or null if there is none.
     */
    public PatrolBeatActualUpload getPatrolBeatActualUpload(int beatId, int zoneId, long personId, String dateOnly, boolean isComplete) {

        // Look for a matching entry in PatrolBeatActualForUpload started from the day before dateOnly up to tomorrow
        String sql = " BeatId = ? AND EnforcementZoneID = ? AND PersonID = ? AND IsComplete = ? " +
                " AND (" +
                "PatrolStartTime >= date(?, '-1 days') " +
                " AND PatrolStartTime <= date('now','localtime', '1 day')" +
                ") ";
        // The order of these arguments must follow the placeholders: four for the equality tests,
        // then dateOnly for the lower date bound.
        String[] selectionArgs = {String.valueOf(beatId), String.valueOf(zoneId), String.valueOf(personId), (isComplete ? "1" : "0"), dateOnly};

        PatrolBeatActualUpload patrolBeatActual = null;
        DatabaseHelper dbHelper = getDatabaseHelper();
        Cursor cursor = dbHelper.getFiltered(
                "PatrolBeatActualForUpload",
                DataContract.patrolBeatActualProjection,
                sql, selectionArgs);

        if (cursor.moveToFirst()) {

            patrolBeatActual = new PatrolBeatActualUpload();

            int actualId = SQLiteHelper.getInt(cursor, "PatrolBeatActualID", 0);

            String patrolNumber = SQLiteHelper.getString(cursor, "PatrolNumber", "");

            String patrolStartTime = SQLiteHelper.getString(cursor, "PatrolStartTime", "");

            String patrolEndTime = SQLiteHelper.getString(cursor, "PatrolEndTime", "");

            patrolBeatActual.setActualId(actualId);
            patrolBeatActual.setBeatId(beatId);
            patrolBeatActual.setZoneId(zoneId);
            patrolBeatActual.setPersonId(personId);
            patrolBeatActual.setIsComplete(isComplete);

            patrolBeatActual.setPatrolNumber(patrolNumber);
            try {
                // A start time that can't be parsed falls back to the current time, so the result
                // always has a start time.
                patrolBeatActual.setPatrolStartTime(TimeHelper.getTimeStamp(patrolStartTime));
            } catch (ParseException e) {
                e.printStackTrace();
                patrolBeatActual.setPatrolStartTime(TimeHelper.getCurrentTimestamp());
            }
            // An empty end time leaves the end time unset, and an end time that can't be parsed is
            // stored as null.
            if (!TextUtils.isEmpty(patrolEndTime)) {
                try {
                    patrolBeatActual.setPatrolEndTime(TimeHelper.getTimeStamp(patrolEndTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    patrolBeatActual.setPatrolEndTime(null);
                }
            }
        }

        cursor.close();
        return patrolBeatActual;
    }

    /**
     * Writes a new upload row and copies the new row id back into the object, so later updates can
     * find the row by its id.
     */
    public boolean insertPatrolBeatActualUpload(PatrolBeatActualUpload patrolBeatActual) {
        ContentValues values = new ContentValues();
        values.put("BeatID", patrolBeatActual.getBeatId());
        values.put("PatrolNumber", patrolBeatActual.getPatrolNumber());
        values.put("EnforcementZoneID", patrolBeatActual.getZoneId());
        values.put("PersonID", patrolBeatActual.getPersonId());

        // A missing start time is replaced by the current time in short form, so the column is
        // never left empty.
        if (patrolBeatActual.getPatrolStartTime() != null)
            values.put("PatrolStartTime", TimeHelper.toString(patrolBeatActual.getPatrolStartTime()));
        else
            values.put("PatrolStartTime", TimeHelper.nowToShortTimeString());

        // With no end time the column is left out of the insert, so it takes whatever the table
        // gives it by default.
        if (patrolBeatActual.getPatrolEndTime() != null) {
            values.put("PatrolEndTime", TimeHelper.toString(patrolBeatActual.getPatrolEndTime()));
        }

        values.put("IsComplete", patrolBeatActual.getIsComplete());
        // ChangeState is cleared on every write; TimeStamp is set in UTC on every write.
        values.putNull("ChangeState");
        values.put("TimeStamp", TimeHelper.getUtcTimeStampString());


        DatabaseHelper databaseHelper = getDatabaseHelper();

        long rowId = databaseHelper.insert("PatrolBeatActualForUpload", values);

        // Update patrol beat actual object with ID
        patrolBeatActual.setActualId(rowId);

        // The insert counts as done only when the row id is positive.
        return (rowId > 0);
    }

    /**
     * The row is matched by its actual id, so the object must already hold the id set by insert or
     * read.
     */
    public boolean updatePatrolBeatActualUpload(PatrolBeatActualUpload patrolBeatActual) {

        ContentValues values = new ContentValues();
        values.put("BeatID", patrolBeatActual.getBeatId());
        values.put("PatrolNumber", patrolBeatActual.getPatrolNumber());
        values.put("EnforcementZoneID", patrolBeatActual.getZoneId());
        values.put("PersonID", patrolBeatActual.getPersonId());

        // Unlike insert, there is no fallback here for a null start time.
        String updateTime = TimeHelper.toString(patrolBeatActual.getPatrolStartTime());
        values.put("PatrolStartTime", updateTime);

        // A null end time leaves the stored end time as it is, so this update can't clear it.
        if (patrolBeatActual.getPatrolEndTime() != null)
            values.put("PatrolEndTime", TimeHelper.toString(patrolBeatActual.getPatrolEndTime()));

        values.put("IsComplete", patrolBeatActual.getIsComplete());
        values.putNull("ChangeState");
        values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

        String whereClause = "PatrolBeatActualID=?";
        String[] whereArgs = new String[]{String.valueOf(patrolBeatActual.getActualId())};

        DatabaseHelper databaseHelper = getDatabaseHelper();
        int rowsAffected = databaseHelper.update("PatrolBeatActualForUpload", values, whereClause, whereArgs);

        return rowsAffected > 0;
    }

    /**
     * Overload that checks against today's date as a short date string.
     */
    public boolean patrolBeatActualActive(int beatId, int zoneId, long personId) {
        return patrolBeatActualActive(beatId, zoneId, personId, TimeHelper.nowToShortDateString());
    }

    /**
     * True when an incomplete patrol exists for this beat, zone and person, started from the day
     * before dateOnly up to tomorrow.
     */
    public boolean patrolBeatActualActive(int beatId, int zoneId, long personId, String dateOnly) {

        boolean active = false;

        String sql = " BeatId = ? AND EnforcementZoneID = ? AND PersonID = ? AND IsComplete=0" +
                " AND (" +
                "PatrolStartTime >= date(?, '-1 days') " +
                " AND PatrolStartTime <= date('now','localtime', '1 day')" +
                ") ";
        String[] args = new String[]{String.valueOf(beatId), String.valueOf(zoneId), String.valueOf(personId), dateOnly};

        DatabaseHelper databaseHelper = getDatabaseHelper();

        int count = databaseHelper.getCount("PatrolBeatActualForUpload", sql, args);
        active = (count > 0);
        return active;
    }

    /**
     * Returns the patrol number of the person's most recent patrol in the zone by start time, or
     * null if there is none.
     */
    public String getLatestPatrolNumber(int zoneId, long personId) {

        String patrolNumber = null;
        Cursor cursor;
        String query = "SELECT PatrolNumber FROM PatrolBeatActualForUpload  WHERE EnforcementZoneID = ? AND PersonID = ? ORDER BY PatrolStartTime DESC LIMIT 1";

        String[] selectionArgs = {String.valueOf(zoneId), String.valueOf(personId)};

        DatabaseHelper databaseHelper = getDatabaseHelper();
        cursor = databaseHelper.getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            // This default is null, so a null column gives null here just as no row does.
            patrolNumber = SQLiteHelper.getString(cursor, "PatrolNumber", null);
        }

        cursor.close();
        return patrolNumber;
    }

    /**
     * build object of Password Policy in a given configuration
     *
     * @param passwordPolicyId
     * @return object of Password Policy in a given configuration
     */
    public PasswordPolicy getPasswordPolicy(int passwordPolicyId) {

        PasswordPolicy policy = null;
        Cursor cursor = null;
        try {
            // The policy id is an int concatenated straight into the filter, so no quoting is
            // needed.
            cursor = databaseHelper.getFiltered(
                    "PasswordPolicy",
                    DataContract.passwordPoliciesProjection,
                    "PolicyID=" + passwordPolicyId);
            if (cursor.moveToFirst()) {
                String policyName = SQLiteHelper.getString(cursor, "PolicyName", "");
                // A missing length column gives -1 in the policy.
                int minLength = SQLiteHelper.getInt(cursor, "MinPasswordLength", -1);
                int maxLength = SQLiteHelper.getInt(cursor, "MaxPasswordLength", -1);
                policy = new PasswordPolicy();
                policy.setPolicyId(passwordPolicyId);
                policy.setPolicyName(policyName);
                policy.setMinLength(minLength);
                policy.setMaxLength(maxLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return policy;
    }

    /**
     * @param beatID int
     * @return List<PatrolBeatSequence>
     */
    public List<PatrolBeatSequence> getPatrolBeatSequence(int beatID) {

        List<PatrolBeatSequence> patrolSequences = new ArrayList<>();
        // The left join keeps locations with no matching tag; for those the tag number comes back
        // empty. If one location has several matching tags it gives one row per tag.
        String selectQuery = "SELECT BeatID,loc.LocationID,loc.LocationName,tag.TagNumber,SequenceOrder FROM PatrolBeatSequence seq INNER JOIN EnforcementLocation as loc ON seq.LocationID = loc.LocationID LEFT OUTER JOIN EnforcementLocationTag as tag ON loc.LocationID = tag.LocationID AND tag.TagTypeID = 1 AND tag.TagStatusID = 1 WHERE BeatID = ? ORDER BY SequenceOrder";
        String[] selectionArgs = {String.valueOf(beatID)};

        DatabaseHelper dbHelper = getDatabaseHelper();
        Cursor cursor = dbHelper.getRawQuery(selectQuery, selectionArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);

                String locationName = SQLiteHelper.getString(cursor, "LocationName", "");

                int sequenceOrder = SQLiteHelper.getInt(cursor, "SequenceOrder", 0);

                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");

                PatrolBeatSequence sequence = new PatrolBeatSequence();
                sequence.setBeatId(beatID);
                sequence.setLocationId(locationId);
                sequence.setLocationName(locationName);
                sequence.setSequenceOrder(sequenceOrder);
                sequence.setLocationTag(tagNumber);

                // adding patrol sequence to list
                patrolSequences.add(sequence);
            } while (cursor.moveToNext());
        }
        cursor.close();

        logger.info("Fetched " + patrolSequences.size() + " patrol sequences for beat ID=" + beatID);

        // return sequences list
        return patrolSequences;
    }

    /**
     * Retrieve patrol sequence using patrol number, beatID
     *
     * @param patrolNumber string
     * @param actualBeatID int
     * @return List<PatrolBeatSequenceActual>
     */
    public List<PatrolBeatSequenceActual> getPatrolBeatSequenceActual(String patrolNumber, int actualBeatID) {

        List<PatrolBeatSequenceActual> seqActualList = new ArrayList<>();
        DatabaseHelper dbHelper = getDatabaseHelper();
        // Retrieve from db
        Cursor cursor = dbHelper.getFiltered(
                "PatrolBeatSequenceActual",
                DataContract.patrolBeatSequenceActualProjection,
                "UPPER(PatrolNumber)=UPPER(?) AND PatrolBeatActualID = ?",
                new String[]{patrolNumber, String.valueOf(actualBeatID)});

        if (cursor.moveToFirst()) {
            do {
                int actualId = SQLiteHelper.getInt(cursor, "ActualID", 0);

                int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);

                long personId = SQLiteHelper.getLong(cursor, "PersonID", 0L);

                int savedActualBeatId = SQLiteHelper.getInt(cursor, "PatrolBeatActualID", 0);

                String scanDateTime = SQLiteHelper.getString(cursor, "ScanDateTime", "");

                String tagNo = SQLiteHelper.getString(cursor, "TagNumber", "");

                int type = SQLiteHelper.getInt(cursor, "TagTypeID", 0);

                PatrolBeatSequenceActual item = new PatrolBeatSequenceActual();
                item.setActualId(actualId);
                item.setPatrolNumber(patrolNumber);
                item.setPatrolBeatActualId(savedActualBeatId);
                item.setLocationId(locationId);
                item.setPersonId(personId);
                item.setTagNumber(tagNo);
                item.setTagType(type);
                try {
                    item.setScanDateTime(TimeHelper.getTimeStamp(scanDateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    item.setScanDateTime(null);
                }
                // Items whose scan time can't be parsed are left out of the list
                try {
                    // The first attempt just above keeps the scan time null on a parse failure;
                    // this second attempt is what drops the item, because `continue` skips the add
                    // and moves to the next row.
                    item.setScanDateTime(TimeHelper.getTimeStamp(scanDateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
                item.setTagNumber(tagNo);
                item.setTagType(type);
                seqActualList.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return seqActualList;
    }

    /**
     * Return list of all unique scanned locations for a patrol beat actual.
     *
     * @param patrolBeatActualID int
     * @return List<PatrolBeatSequenceActual>
     */
    public List<PatrolBeatSequenceActual> getPatrolBeatSequenceActual(int patrolBeatActualID) {

        List<PatrolBeatSequenceActual> seqActualList = new ArrayList<>();
        // Returns one row per distinct location, beat actual and tag combination.
        String query = "SELECT DISTINCT LocationID,PatrolBeatActualID,TagNumber FROM PatrolBeatSequenceActual WHERE PatrolBeatActualID = ? AND ScanDateTime >= '2014-03-26' AND date('now','localtime', '1 day')";
        String[] selectionArgs = {String.valueOf(patrolBeatActualID)};

        DatabaseHelper dbHelper = getDatabaseHelper();
        Cursor cursor = dbHelper.getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);

                String tagNo = SQLiteHelper.getString(cursor, "TagNumber", "");

                // TagTypeID isn't in the select list, so whether it can be read here depends on
                // the helper.
                int type = SQLiteHelper.getInt(cursor, "TagTypeID", 0);

                PatrolBeatSequenceActual item = new PatrolBeatSequenceActual();
                item.setPatrolBeatActualId(patrolBeatActualID);
                item.setLocationId(locationId);
                item.setTagNumber(tagNo);
                item.setTagType(type);
                seqActualList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return seqActualList;
    }

    /**
     * Insert new patrol beat scanned into database
     *
     * @param sequenceActual
     */
    public boolean insertPatrolBeatSequenceActual(PatrolBeatSequenceActual sequenceActual) {
        // Build patrol record and insert into db
        ContentValues values = new ContentValues();
        // One timestamp is used for both the scan time and the row TimeStamp, so the two always
        // match.
        String dateTime = TimeHelper.toString(new Date());
        values.put("PatrolNumber", sequenceActual.getPatrolNumber());
        values.put("PatrolBeatActualID", sequenceActual.getPatrolBeatActualId());
        values.put("LocationID", sequenceActual.getLocationId());
        values.put("PersonID", sequenceActual.getPersonId());
        values.put("ScanDateTime", dateTime);
        values.put("TagNumber", sequenceActual.getTagNumber());
        values.put("TagTypeID", sequenceActual.getTagType());
        values.put("TimeStamp", dateTime);
        values.putNull("ChangeState");

        DatabaseHelper databaseHelper = getDatabaseHelper();
        long rowId = databaseHelper.insert("PatrolBeatSequenceActual", values);

        boolean inserted = rowId > 0;
        return inserted;
    }

    public List<PersonInfo> getPeopleRostered(int dutyID) {

        List<PersonInfo> peopleRostered = new ArrayList<>();

        // The inner joins drop roster rows whose person or status has no match. Rows are ordered
        // by first name, then last name.
        String query = "SELECT  IndividualID,p.PersonID,p.FirstName,p.LastName,[DutyID],[PlanStartTime],[PlanEndTime],[ActualStartTime],[ActualEndTime],[OnBreak],[LocationID],[UserRoleID],UserStatusID,[EventID], StatusColour  FROM [DutyRosterIndividual] dri INNER JOIN Person p ON dri.PersonID = p.PersonID  INNER JOIN PersonStatus ps ON dri.UserStatusID = ps.StatusID  WHERE DutyID = ? ORDER BY p.FirstName, p.LastName";
        String[] selectionArgs = {String.valueOf(dutyID)};

        DatabaseHelper dbHelper = getDatabaseHelper();
        Cursor cursor = dbHelper.getRawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                long personID = SQLiteHelper.getLong(cursor, "PersonID", -1L);

                String first = SQLiteHelper.getString(cursor, "FirstName", "");
                String last = SQLiteHelper.getString(cursor, "LastName", "");

                int personStatus = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
                String colourString = SQLiteHelper.getString(cursor, "StatusColour", "");

                PersonInfo person = new PersonInfo();
                person.setPersonId(personID);
                person.setFirstName(first);
                person.setLastName(last);
                person.setPersonStatusId(personStatus);
                // The status colour is stored as a hex string and turned into a colour int for
                // display.
                int tempColour = ColourHelper.hexStringToColour(colourString);
                person.setStatusColour(tempColour);
                peopleRostered.add(person);


            } while (cursor.moveToNext());
            // This is logged only when at least one row was read.
            logger.info("Fetched all people names");
        }
        cursor.close();

        return peopleRostered;
    }

    /**
     * Build names list of person in organisation
     *
     * @return list of people in the organisation, ordered by first and last name
     */

    public List<PersonInfo> getPeopleNames(int organisationID) {
        List<PersonInfo> people = new ArrayList<>();
        String query = "SELECT p.PersonID,FirstName,LastName FROM Person p INNER JOIN PersonOrganisations org ON p.PersonID = org.PersonID WHERE org.OrganisationID = ? ORDER BY FirstName,LastName";
        String[] selectionArgs = {String.valueOf(organisationID)};
        DatabaseHelper dbHelper = getDatabaseHelper();
        Cursor cursor = dbHelper.getRawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            // A person who is in the organisation through more than one matching row would appear
            // once for each of those rows.
            do {
                long personID = SQLiteHelper.getLong(cursor, "PersonID", -1L);
                String first = SQLiteHelper.getString(cursor, "FirstName", "");
                String last = SQLiteHelper.getString(cursor, "LastName", "");


                PersonInfo person = new PersonInfo();
                person.setPersonId(personID);
                person.setFirstName(first);
                person.setLastName(last);
                people.add(person);
            } while (cursor.moveToNext());
            logger.info("Fetched all people names");
        }
        cursor.close();
        return people;
    }

    /**
     * get First and Last name of person using Person ID
     *
     * @param personId
     * @return First and Last name of person using Person ID
     */
    public PersonInfo getPersonName(long personId) {

        // Returns null when no person has this id. A failure while reading is printed and also
        // gives null or the person read so far.
        PersonInfo p = null;
        Cursor cursor = getDatabaseHelper().getFiltered(
                "Person",
                DataContract.personProjection,
                "PersonID=?",
                new String[]{String.valueOf(personId)});
        try {
            if (cursor.moveToFirst()) {
                p = new PersonInfo();
                String first = SQLiteHelper.getString(cursor, "FirstName", "");
                String last = SQLiteHelper.getString(cursor, "LastName", "");
                p.setPersonId(personId);
                p.setFirstName(first);
                p.setLastName(last);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return p;
    }

    /**
     * The same lookup as getPersonName, but it builds a Person and not a PersonInfo.
     */
    public Person getPersonById(long personID) {
        Person p = null;
        Cursor cursor = getDatabaseHelper().getFiltered(
                "Person",
                DataContract.personProjection,
                "PersonID=?",
                new String[]{String.valueOf(personID)});

        try {
            if (cursor.moveToFirst()) {
                p = new Person();
                String first = SQLiteHelper.getString(cursor, "FirstName", "");
                String last = SQLiteHelper.getString(cursor, "LastName", "");

                p.setPersonId(personID);
                p.setFirstName(first);
                p.setLastName(last);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return p;
    }

    public long getPersonByNameCompany(String lastName, int coID) {

        long personID = 0;
        // coID 0 means any company. coID is an int concatenated into the SQL; the last name is
        // bound as an argument.
        String query = "SELECT PersonID FROM Person WHERE LastName LIKE ? AND (" + coID + "=0 OR PersonID IN (SELECT PersonID from Employee WHERE CompanyID=" + coID + " ))";

        // The last name is wrapped in wildcards, so it matches anywhere in LastName, and the first
        // row returned wins.
        String[] args = {'%' + lastName + '%'};
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(query, args);
            if (cursor.moveToNext()) {
                personID = cursor.getLong(cursor.getColumnIndex("PersonID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On error this returns 0, the same value as no match.
            return 0L;
        } finally {
            cursor.close();
        }
        return personID;
    }

    public long getPersonIdByFullName(String fullName) {

        Cursor cursor = null;
        long personId = -1L;
        // First and last name are joined with one space and compared without regard to case.
        // Wildcards in fullName are left as they are.
        String query = "SELECT PersonID FROM Person WHERE UPPER(FirstName || \" \" || LastName) LIKE UPPER(?)";
        String[] selectionArgs = {fullName};

        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                // -1 means no match or an error.
                personId = SQLiteHelper.getLong(cursor, "PersonID", -1L);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return personId;
    }
}
