package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitStatusType;
import ie.telrelix.models.PersonAllowedRole;
import ie.telrelix.models.PersonStatus;
import ie.telrelix.models.upload.PersonTagUpload;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Get the primary person allowed role using the person id
     */
    public PersonAllowedRole getPrimaryPersonAllowedRole(long personId) {

        // initialise object to return
        PersonAllowedRole type = null;
        // initialise cursor
        Cursor cursor = null;
        // Query for the person allowed role with the following person id, preferring the primary one
        String rawQuery = "SELECT PersonAllowedRoles.RoleTypeID, RoleType.TypeName, IsPrimary FROM PersonAllowedRoles INNER JOIN RoleType on RoleType.RoleTypeID = PersonAllowedRoles.RoleTypeID WHERE PersonID = ? ORDER BY IsPrimary DESC LIMIT 1";
        String[] filterArr = new String[]{String.valueOf(personId)};
        try {
            cursor = getDatabaseHelper().getRawQuery(rawQuery, filterArr);
            if (cursor.moveToFirst()) {
                // Get type id, name and primary flag of Person Allowed Role from the cursor.
                int typeId = SQLiteHelper.getInt(cursor, "RoleTypeID", -1);
                String typeName = SQLiteHelper.getString(cursor, "TypeName", "");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                // Create new Person Allowed Role Object.
                type = new PersonAllowedRole();
                // Set PersonAllowedRole members.
                type.setTypeId(typeId);
                type.setTypeName(typeName);
                type.setPersonId(personId);
                type.setPrimary(isPrimary);
            }
        } catch (Exception ex) {
            // Any failure yields null, the same as "no role found".
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return type;
    }

    /**
     * Get the primary person allowed role using the person id and organisation id
     */
    public PersonAllowedRole getPrimaryPersonAllowedRole(long personId, int organisationId) {

        // initialise object to return
        PersonAllowedRole type = null;
        // initialise cursor
        Cursor cursor = null;
        // Query for person allowed role with the following person id and organisation id, preferring the primary one
        String rawQuery = "SELECT AR.RoleTypeID AS RoleTypeID, IsPrimary FROM PersonAllowedRoles AR INNER JOIN RoleType RT ON AR.RoleTypeID = RT.RoleTypeID  WHERE PersonID = ? AND OrganisationID = ? ORDER BY IsPrimary DESC LIMIT 1";
        String[] filterArr = new String[]{
                String.valueOf(personId),
                String.valueOf(organisationId)
        };
        try {
            cursor = getDatabaseHelper().getRawQuery(rawQuery, filterArr);
            if (cursor.moveToFirst()) {
                // Get type id and primary flag of Person Allowed Role from the cursor.
                int typeId = SQLiteHelper.getInt(cursor, "RoleTypeID", -1);
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                // Create new Person Allowed Role Object.
                type = new PersonAllowedRole();
                // Set PersonAllowedRole members.
                type.setTypeId(typeId);
                type.setPersonId(personId);
                type.setPrimary(isPrimary);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return type;
    }

    /**
     * Insert new Person Allowed Role record into PersonAllowedRolesForUpload table.
     */
    public boolean insertPersonAllowedRoleUpload(PersonAllowedRole personAllowedRoleUpload) {
        boolean isInserted = false;

        // create new map of values to add to the table
        ContentValues contentValues = new ContentValues();
        // create new date
        Date now = new Date();
        // Get a Formatted String from the input Date, based on the Timestamp format.
        String timestamp = TimeHelper.toString(now);
        try {
            // Map values for the new Person Allowed Role record
            contentValues.put("PersonID", personAllowedRoleUpload.getPersonId());
            contentValues.put("RoleTypeID", personAllowedRoleUpload.getRoleTypeId());
            // DateModified and Timestamp are separate calls, so they can differ by a tick; the
            // unused local timestamp is not written.
            contentValues.put("DateModified", TimeHelper.getUtcTimeStampString());

            // ChangeState is stored as NULL for each new upload row.
            contentValues.putNull("ChangeState");

            contentValues.put("Timestamp", TimeHelper.getUtcTimeStampString());


            long inserted = getDatabaseHelper().insert(
                    "PersonAllowedRolesForUpload",
                    contentValues
            );
            // A row id of 0 or below is taken as a failed insert; exceptions are logged and also
            // return false.
            if (inserted > 0) {
                isInserted = true;
            }

        } catch (Exception ex) {
            logger.error("DataService: Error inserting new record to PersonAllowedRoles. " +
                    ex.getMessage());
        }
        return isInserted;
    }

    /**
     * Get Permit status type list from the table.
     */
    public List<PermitStatusType> getPermitStatusTypeList() {

        List<PermitStatusType> statuslist = new ArrayList<>();

        // Initialise Cursor variable to null
        Cursor cursor = null;

        // Order by status type id
        String orderBy = "StatusTypeID ";

        // Status types come back in StatusTypeID order; an empty table gives an empty list.
        String rawQuery = "SELECT * FROM PermitStatusType ORDER BY " + orderBy;

        String[] filterArr = null;
        try {
            // Retrieve the permit status types from the table.
            cursor = getDatabaseHelper().getRawQuery(rawQuery, filterArr);
            if (cursor.moveToFirst()) {
                do {

                    int StatusTypeID = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
                    String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                    // -1 marks a row with no Is_Error value.
                    int Is_Error = SQLiteHelper.getInt(cursor, "Is_Error", -1);

                    // Create new PermitStatusType Object
                    PermitStatusType statusType = new PermitStatusType();
                    // Set PermitStatusType members.
                    statusType.setStatusTypeID(StatusTypeID);
                    statusType.setStatusName(statusName);
                    statusType.setIs_Error(Is_Error);
                    statuslist.add(statusType);

                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return statuslist;
    }

    /**
     * Get Person status list from the table.
     */
    public List<PersonStatus> getPersonStatusList(int organisationId) {

        List<PersonStatus> statuslist = new ArrayList<>();

        // Initialise Cursor variable to null
        Cursor cursor = null;

        // Order by status id
        String orderBy = "S.StatusID";

        String rawQuery = "SELECT  " +
                "S.[StatusID] AS StatusID, " +
                "S.[StatusName] AS StatusKey, " +
                "SL.[StatusName] As StatusName," +
                "[Description]," +
                "[StatusColour]," +
                "SL.[OrganisationID] As OrganisationID " +
                "FROM [PersonStatus]" +
                " S INNER JOIN [PersonStatusLocalization] SL" +
                " ON S.StatusID = SL.StatusID" +
                " WHERE SL.OrganisationID = ? ORDER BY " + orderBy;

        String[] filterArr = new String[]{
                String.valueOf(organisationId)
        };
        try {
            // Retrieve the localized Person Statuses of the organisation.
            cursor = getDatabaseHelper().getRawQuery(rawQuery, filterArr);
            if (cursor.moveToFirst()) {
                do {
                    int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
                    String statusKey = SQLiteHelper.getString(cursor, "StatusKey", "");
                    String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                    // White (#ffffff) is used when a status has no colour.
                    String statusColour = SQLiteHelper.getString(cursor, "StatusColour", "#ffffff");
                    String description = SQLiteHelper.getString(cursor, "Description", "");

                    // Create new PersonStatus Object
                    PersonStatus status = new PersonStatus();
                    // Set PersonStatus members.
                    status.setStatusId(statusId);
                    status.setStatusKey(statusKey);
                    // Only the display name is upper-cased; StatusKey keeps its stored case so it
                    // can be compared against stored keys.
                    status.setStatusName(statusName.toUpperCase());
                    status.setDescription(description);
                    status.setStatusColour(statusColour);

                    statuslist.add(status);

                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return statuslist;
    }

    /**
     * Get person Status by StatusID
     */
    public PersonStatus getPersonStatusById(int statusId) {

        PersonStatus status = null;

        // Initialise cursor
        Cursor cursor = null;

        try {
            // Retrieve the Person Status from the PersonStatus table.
            cursor = getDatabaseHelper().getFiltered(
                    "PersonStatus",
                    DataContract.personStatusListProjection,
                    "StatusID=" + statusId
            );

            if (cursor.moveToFirst()) {
                // Get name, colour and description of Person Status from the cursor.
                String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                String statusColour = SQLiteHelper.getString(cursor, "StatusColour", "#ffffff");
                String description = SQLiteHelper.getString(cursor, "Description", "");

                // Create new PersonStatus Object
                status = new PersonStatus();
                // Set PersonStatus members.
                status.setStatusId(statusId);
                status.setStatusName(statusName);
                status.setDescription(description);
                status.setStatusColour(statusColour);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Get person Status by StatusName
     */
    public PersonStatus getPersonStatusByName(String statusName) {

        PersonStatus status = null;

        // Initialise cursor
        Cursor cursor = null;

        try {
            // Retrieve the Person Status from the PersonStatus table.
            cursor = getDatabaseHelper().getFiltered(
                    "PersonStatus",
                    DataContract.personStatusListProjection,
                    "StatusName LIKE ?",
                    new String[]{statusName.toUpperCase()}
            );

            if (cursor.moveToFirst()) {
                // Get id, colour and description of Person Status from the cursor.
                int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
                String statusColour = SQLiteHelper.getString(cursor, "StatusColour", "#ffffff");
                String description = SQLiteHelper.getString(cursor, "Description", "");

                // Create new PersonStatus Object
                status = new PersonStatus();
                // Set PersonStatus members.
                status.setStatusId(statusId);
                // The name is returned as passed in, not as stored in the table.
                status.setStatusName(statusName);
                status.setDescription(description);
                status.setStatusColour(statusColour);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Get person Status by StatusName and OrganisationID
     */
    public PersonStatus getPersonStatusByName(String statusName, int organisationId) {

        PersonStatus status = null;

        // Initialise cursor
        Cursor cursor = null;

        // Get filter
        String filter = "OrganisationID=" + organisationId + " AND StatusName LIKE ?";

        try {
            // Retrieve the Person Status from the PersonStatus table.
            cursor = getDatabaseHelper().getFiltered(
                    "PersonStatus",
                    DataContract.personStatusListProjection,
                    filter,
                    new String[]{statusName.toUpperCase()}
            );

            if (cursor.moveToFirst()) {
                // Get id, colour and description of Person Status from the cursor.
                int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
                String statusColour = SQLiteHelper.getString(cursor, "StatusColour", "#ffffff");
                String description = SQLiteHelper.getString(cursor, "Description", "");

                // Create new PersonStatus Object
                status = new PersonStatus();
                // Set PersonStatus members.
                status.setStatusId(statusId);
                status.setStatusName(statusName);
                status.setDescription(description);
                status.setStatusColour(statusColour);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Get a list of Tags for the person.
     */
    public List<PersonTag> getPersonTags(long personId) {
        List<PersonTag> personTagList = new ArrayList<>();
        // Initialise cursor
        Cursor cursor = null;
        try {
            // Get the tags of the person
            cursor = getDatabaseHelper().
                    getFiltered("PersonTag",
                            DataContract.personTagsProjection,
                            "PersonID=" + personId);
            if (cursor.moveToFirst()) {
                do {
                    String tagNumber = SQLiteHelper.getString(cursor, "TagNumber", "");
                    int tagType = SQLiteHelper.getInt(cursor, "TagTypeID", -1);
                    int tagStatus = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    // Object used to store tag data.
                    PersonTag tag = new PersonTag();
                    tag.setPersonId(personId);
                    tag.setTagNumber(tagNumber);
                    tag.setTagStatus(tagStatus);
                    tag.setTagType(tagType);
                    tag.setIsPrimary(isPrimary);
                    // Add tag to list.
                    personTagList.add(tag);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the caller gets null rather than a partial list, so callers must
            // check for null as well as empty.
            personTagList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personTagList;
    }

    /**
     * Get a tag using tag number and tag type.
     */
    public PersonTag getPersonTag(String tagNumber, int tagType) {
        PersonTag tag = null;
        Cursor cursor = null;
        // Both sides are upper-cased, so "ab12" and "AB12" match the same tag; a TagNumber column
        // value of NULL never matches.
        String selection = "UPPER(TagNumber) = ?" + " AND " +
                "TagTypeID = ?";
        String[] selectionArgs = new String[]{
                tagNumber.toUpperCase(),
                String.valueOf(tagType)
        };
        try {
            cursor = getDatabaseHelper()
                    .getFiltered("PersonTag",
                            DataContract.personTagsProjection,
                            selection,
                            selectionArgs);
            if (cursor.moveToFirst()) {
                // PersonID is read as a long, with -1 when the column is absent.
                long personId = SQLiteHelper.getLong(cursor, "PersonID", -1L);
                int tagStatus = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                int tagID = SQLiteHelper.getInt(cursor, "TagID", -1);
                // TagID and int_DeviceDatabaseID are carried so an upload of this tag can reuse
                // the same keys.
                int databaseID = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);

                tag = new PersonTag();
                tag.setPersonId(personId);
                // The tag number is kept as the caller passed it, not as stored, so its case may
                // differ from the database row.
                tag.setTagNumber(tagNumber);
                tag.setTagStatus(tagStatus);
                tag.setTagType(tagType);
                tag.setIsPrimary(isPrimary);
                tag.setTagId(tagID);
                tag.setDatabaseId(databaseID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tag;
    }

    /**
     * Get a PersonTag using person id, tag number and tag type.
     */
    public PersonTag getPersonTag(long personId, String tagNumber, int tagType) {
        PersonTag tag = null;
        Cursor cursor = null;
        // This filters on a TagType column, while the other queries on PersonTag use TagTypeID.
        String selection = "PersonID = ?" + " AND UPPER(" +
                "TagNumber) = ?" + " AND TagType" +
                " = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(personId),
                tagNumber.toUpperCase(),
                String.valueOf(tagType)
        };
        try {
            cursor = getDatabaseHelper()
                    .getFiltered("PersonTag",
                            DataContract.personTagsProjection,
                            selection,
                            selectionArgs);
            if (cursor.moveToFirst()) {
                int tagStatus = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                tag = new PersonTag();
                tag.setPersonId(personId);
                tag.setTagNumber(tagNumber);
                tag.setTagStatus(tagStatus);
                tag.setTagType(tagType);
                tag.setIsPrimary(isPrimary);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tag;
    }

    /**
     * Insert a new tag against a person into the PersonTagForUpload table.
     */
    public boolean insertPersonTagUpload(PersonTagUpload personTagUpload) {
        boolean isInserted = false;
        // Create new ContentValues to add to the database.
        ContentValues contentValues = new ContentValues();
        // Get current time and format to show in the database.
        Date now = new Date();
        // Get a Formatted String from the input Date, based on the Timestamp format.
        String timestamp = TimeHelper.toString(now);

        // A matching tag is reused only if getPersonTag finds one by number and type;
        // checkPersonTagExists is given the number alone, so a tag that exists under another type
        // makes getPersonTag return null and the next line throws.
        if (checkPersonTagExists(personTagUpload.getTagNumber())) {
            // Reuse the keys of the already downloaded tag.
            PersonTag downloadedTag = getPersonTag(personTagUpload.getTagNumber(), personTagUpload.getTagType());
            contentValues.put("TagID", downloadedTag.getTagId());
            contentValues.put("int_DeviceDatabaseID", downloadedTag.getDatabaseId());
        } else {
            // Generate a new key for the upload table.
            Context context = GApplication.getContext();
            long primaryKey;
            try {
                // The new TagID comes from the PersonTagForUpload key sequence; if no key can be
                // had, nothing is inserted and false is returned.
                primaryKey = DatabaseHelper.getInstance(context).getPrimaryKey("PersonTagForUpload");
            } catch (Exception ex) {
                logger.error("Data Service: Unable to get key for PersonTagForUpload");
                return isInserted;
            }
            // The key is narrowed to int to fit TagID, so a key above Integer.MAX_VALUE wraps to a
            // negative or wrong value.
            contentValues.put("TagID", (int) primaryKey);
            contentValues.put("int_DeviceDatabaseID", getDeviceDatabaseID());
        }

        contentValues.put("PersonID", personTagUpload.getPersonId());
        contentValues.put("TagNumber", personTagUpload.getTagNumber());
        contentValues.put("TagTypeID", personTagUpload.getTagType());
        contentValues.put("TagStatusID", personTagUpload.getTagStatus());
        contentValues.put("IsPrimary", personTagUpload.getIsPrimary());
        contentValues.putNull("ChangeState");
        contentValues.put("Timestamp", TimeHelper.getUtcTimeStampString());
        contentValues.put("DateModified", TimeHelper.getUtcTimeStampString());

        // This insert sits outside any try block, so a failure here reaches the caller as an
        // exception rather than as false.
        long inserted = getDatabaseHelper().insert("PersonTagForUpload", contentValues);
        // A row id of 0 or below is taken as a failed insert.
        if (inserted > 0) {
            isInserted = true;
        }
        return isInserted;
    }
}
