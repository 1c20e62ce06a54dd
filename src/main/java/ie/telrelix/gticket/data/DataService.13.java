package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.models.PersonCurrentStatus;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    public PersonInfo getPersonInfo(long personId) {
        // LEFT OUTER JOIN keeps people with no tag of type 1; their TagNumber is then NULL and is
        // read as "". LIMIT 1 keeps a single row when several type 1 tags match.
        String fullSQL = "SELECT " +
                "p.PersonID," +
                "p.TitleID," +
                "p.FirstName," +
                "p.LastName," +
                "p.NameSuffix," +
                "p.GenderID," +
                "p.Version," +
                "p.DateModified," +
                "tags.TagNumber " +
                "FROM Person p " +
                "LEFT OUTER JOIN PersonTag tags " +
                "ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                "WHERE p.PersonID = ? LIMIT 1";
        Cursor cursor = null;
        PersonInfo personInfo = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(fullSQL, new String[]{String.valueOf(personId)});
            // No matching person leaves personInfo null, and null is also returned after an
            // exception.
            if (cursor.moveToFirst()) {
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                // A NULL Version is read as -1.
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");
                personInfo = new PersonInfo();
                personInfo.setPersonId(personId);
                personInfo.setFirstName(firstName);
                personInfo.setLastName(lastName);
                personInfo.setTagNumber(tagNumber);
                personInfo.setVersion(version);
                personInfo.setDateModified(dateModified);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personInfo;
    }

    /**
     * Same read as getPersonInfo, but from the PersonForUpload table, so the result reflects
     * locally pending changes.
     */
    public PersonInfo getPersonForUploadInfo(long personId) {
        String fullSQL = "SELECT " +
                "p.PersonID," +
                "p.TitleID," +
                "p.FirstName," +
                "p.LastName," +
                "p.NameSuffix," +
                "p.GenderID," +
                "p.TimeStamp," +
                "p.Version," +
                "p.DateModified," +
                "tags.TagNumber " +
                "FROM PersonForUpload p " +
                "LEFT OUTER JOIN PersonTag tags " +
                "ON p.PersonID = tags.PersonID AND tags.TagTypeID = 1 " +
                "WHERE p.PersonID = ? LIMIT 1";
        Cursor cursor = null;
        PersonInfo personInfo = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(fullSQL, new String[]{String.valueOf(personId)});
            if (cursor.moveToFirst()) {
                String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");
                personInfo = new PersonInfo();
                personInfo.setPersonId(personId);
                personInfo.setFirstName(firstName);
                personInfo.setLastName(lastName);
                personInfo.setTagNumber(tagNumber);
                personInfo.setVersion(version);
                personInfo.setDateModified(dateModified);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personInfo;
    }

    /**
     * Merges the local Person row with the pending PersonForUpload row. The local row is used only
     * when it exists and the upload row does not, or when both are dated and the upload row is
     * strictly older.
     */
    public PersonInfo getPersonInfoFromUploadAndLocal(long personId){
        PersonInfo personInfo = null;
        try {
            PersonInfo[] personInfos = new PersonInfo[2];
            personInfos[0] = getPersonInfo(personId);
            personInfos[1] = getPersonForUploadInfo(personId);
            PersonInfo pLocal = personInfos[0];
            PersonInfo pUpload = personInfos[1];
            if (pUpload == null && pLocal != null) {
                personInfo = pLocal;
            } else {
                if (pUpload != null && pLocal != null) {
                    Timestamp localTime = pLocal.getDateModified();
                    Timestamp uploadTime = pUpload.getDateModified();
                    // If either row has no DateModified, their ages can't be compared, so the
                    // pending upload copy is preferred.
                    if (localTime == null || uploadTime == null) {
                        personInfo = pUpload;
                    } else if (uploadTime.before(localTime)) {
                        personInfo = pLocal;
                    } else {
                        personInfo = pUpload;
                    }
                } else {
                    // Reached when the local row is missing. The result is the upload row, or null
                    // when neither table has the person.
                    personInfo = pUpload;
                }
            }
        } catch(Exception ex){
            logger.error("DataService: Error getting data for person ID = " + personId + "\n" + ex.getMessage());
        }
        return personInfo;
    }

    public boolean insertPerson(PersonInfo personInfo){
        ContentValues value = new ContentValues();
        boolean success = false;
        Date today = new Date();
        String stringDate = TimeHelper.toString(today);
        try{
            value.put("PersonID",personInfo.getPersonId());
            value.put("FirstName",personInfo.getFirstName());
            value.put("LastName",personInfo.getLastName());
            value.put("GenderID",personInfo.getGender());
            value.put("DateModified", stringDate);
            value.put("Version",personInfo.getVersion());
            long id = getDatabaseHelper().insert("Person", value);
            // insert returns the new row id, or -1 on failure, so only a positive id counts as
            // success.
            if(id > 0){
                success = true;
            }
        }catch(Exception ex){
            logger.error("DataService: Error inserting new record to Person. " + ex.getMessage());
        }
        return success;
    }

    public boolean insertPersonUpload(PersonInfo personInfo){
        ContentValues value = new ContentValues();
        boolean success = false;
        Date today = new Date();
        String stringDate = TimeHelper.toString(today);
        try{
            value.put("PersonID",personInfo.getPersonId());
            value.put("FirstName",personInfo.getFirstName());
            value.put("LastName",personInfo.getLastName());
            value.put("GenderID",personInfo.getGender());
            // DateModified and TimeStamp each read the clock in a separate call, so the two values
            // can differ slightly.
            value.put("DateModified", TimeHelper.getUtcTimeStampString());
            // ChangeState is written as an explicit NULL rather than left to the column default.
            value.putNull("ChangeState");
            value.put("Version",personInfo.getVersion());
            value.put("TimeStamp",TimeHelper.getUtcTimeStampString());
            long id = getDatabaseHelper().insert("PersonForUpload", value);
            if(id > 0){
                success = true;
            }
        }catch(Exception ex){
            logger.error("DataService: Error inserting new record to PersonForUpload. " + ex.getMessage());
        }
        return success;
    }

    public boolean updatePersonUpload(PersonInfo personInfo){
        ContentValues value = new ContentValues();
        boolean success = false;
        Date today = new Date();
        String stringDate = TimeHelper.toString(today);
        try{
            value.put("PersonID",personInfo.getPersonId());
            value.put("FirstName",personInfo.getFirstName());
            value.put("LastName",personInfo.getLastName());
            value.put("GenderID",personInfo.getGender());
            value.putNull("ChangeState");
            value.put("DateModified", TimeHelper.getUtcTimeStampString());
            value.put("TimeStamp",TimeHelper.getUtcTimeStampString());
            long id = getDatabaseHelper().insert("PersonForUpload", value);
            if(id > 0){
                success = true;
            }
        }catch(Exception ex){
            logger.error("DataService: Error inserting new record to PersonCurrentStatusUpload. " + ex.getMessage());
        }
        return success;
    }

    public boolean checkPersonExists(long personId) {
        boolean exists = false;
        int count = 0;
        String whereClause = "PersonID = ?";
        String[] whereArgs = new String[]{String.valueOf(personId)};
        count = getDatabaseHelper().getCount("Person", whereClause, whereArgs);
        if (count > 0) {
            exists = true;
        }
        return exists;
    }

    /**
     * Without wildcards in the arguments, LIKE is an exact match that ignores ASCII case. A % or _
     * inside a name still acts as a wildcard.
     */
    public boolean checkPersonExists(String firstName, String lastName) {
        boolean exists = false;
        int count = 0;
        String whereClause = "FirstName LIKE ? AND LastName LIKE ?";
        String[] whereArgs = new String[]{firstName, lastName};
        count = getDatabaseHelper().getCount("Person", whereClause, whereArgs);
        if (count > 0) {
            exists = true;
        }
        return exists;
    }

    public boolean checkPersonForUploadExists(String firstName, String lastName) {
        boolean exists = false;
        int count = 0;
        String whereClause = "FirstName LIKE ? AND LastName LIKE ?";
        String[] whereArgs = new String[]{firstName, lastName};
        count = getDatabaseHelper().getCount("PersonForUpload", whereClause, whereArgs);
        if (count > 0) {
            exists = true;
        }
        return exists;
    }

    /**
     * True when the name is found in either the local table or the upload table.
     */
    public boolean checkPersonExistsInBothTables(String firstName, String lastName){
        boolean existsInMain = checkPersonExists(firstName,lastName);
        boolean existsInUpload = checkPersonForUploadExists(firstName,lastName);
        return existsInMain || existsInUpload;
    }

    public int countPeopleInEvent(int eventCode, String filter, int companyID) {
        int count = 0;
        // The inner query collects people rostered on the event. The outer query counts them
        // distinctly, so a person rostered several times is counted once.
        String sql = "SELECT COUNT(DISTINCT p.PersonID) AS TotalCount FROM Person p  WHERE p.PersonID IN" +
                "   (SELECT DISTINCT dri.PersonID FROM Person p INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                " WHERE dri.EventID = " + eventCode + " ";
        // A companyID of 0 means no company restriction. Both branches close the IN subquery, and
        // the company branch also closes its own parentheses.
        if (companyID != 0) {
            sql += "AND (" + companyID + "=0 OR dri.PersonID IN(SELECT PersonID from Employee WHERE CompanyID=" + companyID + " )))";
        } else {
            sql += ")";
        }
        // The filter is wrapped in % so it matches anywhere in the first name. An empty filter
        // matches every non-null first name. SQLite LIKE ignores case only for ASCII letters.
        sql += " AND p.FirstName LIKE ? ORDER BY p.FirstName ";
        Cursor cursor = null;
        try {
            cursor =  getDatabaseHelper().getRawQuery(sql, new String[]{"%" + filter + "%"});
            if (cursor.moveToFirst()) {
                count = SQLiteHelper.getInt(cursor,"TotalCount",0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Uses the same event and company filter as countPeopleInEvent. It returns the first match by
     * first name, then last name, ignoring case. It returns 0 when nothing matches or the query
     * fails.
     */
    public long getPersonByEventFirstNameCompany(int eventCode, String filter, int companyID) {
        long personID = 0;
        String sql = "SELECT p.PersonID FROM Person p  WHERE p.PersonID IN" +
                "   (SELECT DISTINCT dri.PersonID FROM Person p INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                " WHERE dri.EventID = " + eventCode + " ";
        if (companyID != 0) {
            sql += "AND (" + companyID + "=0 OR dri.PersonID IN(SELECT PersonID from Employee WHERE CompanyID=" + companyID + " ))) ";
        } else {
            sql += ")";
        }
        sql += "AND p.FirstName LIKE ? ORDER BY p.FirstName COLLATE NOCASE,p.LastName COLLATE NOCASE ";
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, new String[]{"%" + filter + "%"});
            // A fresh cursor sits before the first row, so moveToNext lands on the first result.
            if (cursor.moveToNext()) {
                personID = cursor.getLong(cursor.getColumnIndex("PersonID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            personID = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personID;
    }

    public List<PersonCurrentStatus> getPersonCurrentStatuses(){
        List<PersonCurrentStatus> list = new ArrayList<PersonCurrentStatus>();
        Cursor cursor = null;
        try {
            // Reads every row with no selection. A NULL column becomes -1, which callers must
            // treat as "not set".
            cursor = getDatabaseHelper().getFiltered("PersonCurrentStatus", DataContract.personCurrentStatusProjection,null,null);
            if(cursor.moveToFirst()){
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                    int currentRoleId = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
                    int currentStatusId = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
                    int currentLocationId = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
                    int currentDutyId = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
                    long version = SQLiteHelper.getLong(cursor, "Version", -1);
                    PersonCurrentStatus pcs = new PersonCurrentStatus();
                    pcs.setPersonId(personId);
                    pcs.setIndividualId(individualId);
                    pcs.setCurrentRoleId(currentRoleId);
                    pcs.setCurrentStatusId(currentStatusId);
                    pcs.setCurrentLocationId(currentLocationId);
                    pcs.setCurrentDutyId(currentDutyId);
                    pcs.setVersion(version);
                    list.add(pcs);
                } while(cursor.moveToNext());
            }
        } catch (Exception ex) {
            // errors are ignored; the rows read so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public PersonCurrentStatus getPersonCurrentStatus(long personId) {
        PersonCurrentStatus pcs = null;
        Cursor cursor = null;
        try {
            // personId is a long, so the concatenated selection contains only digits.
            cursor = getDatabaseHelper().getFiltered("PersonCurrentStatus", DataContract.personCurrentStatusProjection, "PersonID=" + personId);
            if (cursor.moveToFirst()) {
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                int currentRoleId = SQLiteHelper.getInt(cursor, "CurrentRoleID", -1);
                int currentStatusId = SQLiteHelper.getInt(cursor, "CurrentStatusID", -1);
                int currentLocationId = SQLiteHelper.getInt(cursor, "CurrentLocationID", -1);
                int currentDutyId = SQLiteHelper.getInt(cursor, "CurrentDutyID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                pcs = new PersonCurrentStatus();
                pcs.setPersonId(personId);
                pcs.setIndividualId(individualId);
                pcs.setCurrentRoleId(currentRoleId);
                pcs.setCurrentStatusId(currentStatusId);
                pcs.setCurrentLocationId(currentLocationId);
                pcs.setCurrentDutyId(currentDutyId);
                pcs.setDateModified(dateModified);
                pcs.setVersion(version);
            }
        } catch (Exception e) {
            pcs.setDateModified();
            logger.error(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pcs;
    }

    public boolean insertPersonCurrentStatus(PersonCurrentStatus personCurrentStatus){
        boolean success = false;
        if(personCurrentStatus != null) {
            // A person id of 0 is treated as no person: nothing is written and false is returned.
            if(personCurrentStatus.getPersonId() != 0) {
                ContentValues value = new ContentValues();
                Date today = new Date();
                String stringDate = TimeHelper.toString(today);
                value.put("PersonID", personCurrentStatus.getPersonId());
                value.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
                value.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
                int currentDutyId = personCurrentStatus.getCurrentDutyId();
                int currentLocationId = personCurrentStatus.getCurrentLocationId();
                // -1 means no duty / location and is stored as NULL
                if (currentDutyId != -1) {
                    value.put("CurrentDutyID", currentDutyId);
                } else {
                    value.putNull("CurrentDutyID");
                }
                if (currentLocationId != -1) {
                    value.put("CurrentLocationID", currentLocationId);
                } else {
                    value.putNull("CurrentLocationID");
                }
                value.put("Version", personCurrentStatus.getVersion());
                // DateModified is always stamped with the current UTC time, not taken from the
                // passed object.
                value.put("DateModified", TimeHelper.getUtcTimeStampString());
                long id = getDatabaseHelper().insert("PersonCurrentStatus", value);
                if (id > 0) {
                    success = true;
                }
            }
        }
        return success;
    }

    public boolean updatePersonCurrentStatus(PersonCurrentStatus personCurrentStatus){
        boolean success = false;
        // Same guard as the insert: a null status or a person id of 0 writes nothing.
        if(personCurrentStatus == null || personCurrentStatus.getPersonId() == 0){
            return success;
        }
        ContentValues value = new ContentValues();
        Date today = new Date();
        String stringDate = TimeHelper.toString(today);
        try{
            value.put("PersonID", personCurrentStatus.getPersonId());
            value.put("CurrentRoleID", personCurrentStatus.getCurrentRoleId());
            value.put("CurrentStatusID", personCurrentStatus.getCurrentStatusId());
            int currentDutyId = personCurrentStatus.getCurrentDutyId();
            int currentLocationId = personCurrentStatus.getCurrentLocationId();
            // Same convention as the insert: -1 is stored as NULL so the column reads back as
            // unset.
            if (currentDutyId != -1) {
                value.put("CurrentDutyID", currentDutyId);
            } else {
                value.putNull("CurrentDutyID");
            }
            if (currentLocationId != -1) {
                value.put("CurrentLocationID", currentLocationId);
            } else {
                value.putNull("CurrentLocationID");
            }
            value.put("Version", personCurrentStatus.getVersion());
            value.put("DateModified",TimeHelper.getUtcTimeStampString());
            String whereClause = "PersonID = ?";
            String[] whereArgs = new String[]{String.valueOf(personCurrentStatus.getPersonId())};
            // The update is keyed on PersonID. If no row exists yet, zero rows are affected and
            // false is returned, so the caller can insert instead.
            int rowsAffected = getDatabaseHelper().update("PersonCurrentStatus",value,whereClause,whereArgs);
            if (rowsAffected > 0) {
                success = true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return success;
    }

    /**
     * Reads the cursor's current row without moving it. The person id comes from the caller, not
     * the cursor, so the cursor need not project PersonID.
     */
    private PersonCurrentStatusInfo buildPersonCurrentStatusInfo(Cursor cursor,long personId){
        PersonCurrentStatusInfo pcsInfo = new PersonCurrentStatusInfo();
        long individualId = SQLiteHelper.getLong(cursor,"IndividualID",-1);
        int currentRoleId = SQLiteHelper.getInt(cursor,"CurrentRoleID",-1);
        int currentStatusId = SQLiteHelper.getInt(cursor,"CurrentStatusID",-1);
        int currentLocationId = SQLiteHelper.getInt(cursor,"CurrentLocationID",-1);
        String roleName = SQLiteHelper.getString(cursor,"StatusName","");
        int currentDutyId = SQLiteHelper.getInt(cursor,"CurrentDutyID",-1);
        long version = SQLiteHelper.getLong(cursor,"Version",-1);
        pcsInfo.setPersonId(personId);
        pcsInfo.setIndividualId(individualId);
        pcsInfo.setRoleId(currentRoleId);
        pcsInfo.setStatusId(currentStatusId);
        pcsInfo.setLocationId(currentLocationId);
        pcsInfo.setDutyId(currentDutyId);
        pcsInfo.setVersion(version);
        return pcsInfo;
    }

}
