package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.models.Observation;
import ie.telrelix.gticket.models.Ticket;
import ie.telrelix.gticket.models.TicketRange;
import ie.telrelix.gticket.models.UploadedPhoto;
import ie.telrelix.models.PersonStatus;
import ie.telrelix.models.vehicles.Vehicle;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    /**
     * One logger is shared by every instance of this class.
     */
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    public Ticket saveUploadedTicket(Ticket ticket)
    {


        ContentValues values = new ContentValues();
        values.put("nv_UploadedID", ticket.getUploadedID());
        values.put("nv_UpLoadedTicketNumber", ticket.getUploadedTicketNumber());
        values.put("ntxt_XMLString", ticket.getXmlString());
        // These columns get fixed values on every save, so an update resets them as well as
        // setting them on insert.
        values.put("int_PassOrFail", -1);
        values.put("dt_DateAndTimeInserted", ticket.getInsertDateTime().toString());
        values.put("nv_RegNum", ticket.getPlateNumber());
        values.put("nv_Location", ticket.getLocationName());
        values.put("int_AttendantID", ticket.getUserId());
        values.put("int_LocalAuthorityID", ticket.getLocalAuthorityID());
        values.put("int_LocationID", ticket.getLocationID());
        values.put("int_ContraventionID", ticket.getContraventionID());
        // The cost is stored multiplied by MONEY_SCALING_FACTOR, and getTicket divides by the same
        // factor. Both sides must change together or read-back costs will be off by that factor.
        values.put("nv_ContraventionCost", ticket.getContraventionCost() * Consts.MONEY_SCALING_FACTOR);
        values.put("nv_ContraventionName", ticket.getContraventionName());
        values.put("int_OrganisationID", ticket.getOrganisationID());
        values.putNull("dt_IssueDateTime");
        values.put("dt_InsertDateTime",ticket.getDateAndTimeInserted().toString());
        values.put("int_ProcessedFlag", -1);
        values.put("int_ErrorCode", 0);
        values.put("dt_ObsStartDateTime", ticket.getObservationStart().toString());
        values.put("dt_ObsEndDateTime", ticket.getObservationEnd().toString());
        values.put("int_State", ticket.getState());
        values.put("nv_StateDisplayChar", "C");
        values.put("nv_HandheldID",ticket.getHandheldID());
        values.put("int_DisabledBadgeAvailable", 0);
        values.put("nv_ValvePosition", ticket.getValvePosition());
        values.put("int_PatrolZoneID", ticket.getPatrolZoneID());
        values.put("bit_Foreign", ticket.getForeignVehicle());
        values.put("nv_MakeStr", ticket.getMakeName());
        values.put("int_MakeID", ticket.getMakeID());
        values.put("nv_ModelStr", ticket.getModelName());
        values.put("int_ModelID", ticket.getModelID());
        values.put("nv_ColourStr", ticket.getColourName());
        values.put("int_ColourID", ticket.getColourID());
        // getTaxDiscDetailsPresent() must not be null. The tax columns are written only when it is
        // "Y" in either case. Otherwise they are left out, so an insert takes the column defaults
        // and an update keeps the values already stored.
        if(ticket.getTaxDiscDetailsPresent().equalsIgnoreCase("Y"))
        {
            values.put("nv_TaxDetailsPresent", ticket.getTaxDiscDetailsPresent());
            values.put("nv_TaxNumberStr", ticket.getTaxDiscNumber());
            values.put("nv_TaxTypeStr", ticket.getTaxDiscType());
            values.put("dt_TaxExpiredate", ticket.getTaxDiscExpiryDate().toString());
            values.put("int_TaxTypeSelIndex", -1);
            values.put("int_TaxDDIndex", ticket.getTaxDiscDDIndex());
            values.put("int_TaxMMIndex", ticket.getTaxDiscMMIndex());
            values.put("int_TaxYYIndex", ticket.getTaxDiscYYIndex());
        }

        values.put("nv_BitFlags", ticket.getBitFlags());

        boolean padDiscAvailable = ticket.getPadDiscAvailable();
        // The PAD columns follow the same rule as the tax columns. They are written only when a
        // disc is available, and int_PADAvailable is never set to 0 here.
        if(padDiscAvailable)
        {
            values.put("int_PADAvailable", 1);
            values.put("nv_PADSerialNo", ticket.getPadSerialNumber());
            values.put("dt_PADStartDateTime", ticket.getPadStartDateTime().toString());
            values.put("dt_PADEndDateTime", ticket.getPadEndDateTime().toString());
            values.put("nv_PADAmountPaid", ticket.getPadAmountPaid());
        }

        // ContentValues keeps only the last put for a key, so this value replaces the 0 set
        // earlier for int_DisabledBadgeAvailable.
        values.put("int_DisabledBadgeAvailable", ticket.getDisabledBadgeAvailable());
        values.put("int_VehiclePlateCountryID", ticket.getPlateCountryID());
        values.put("int_VehiclePlateCategoryID", ticket.getPlateCategoryID());
        values.put("int_VehiclePlateTypeID", ticket.getPlateTypeID());

        long id = -1;

        try
        {
           // Checks whether a row exists by reading it back. getTicket returns an empty Ticket
           // with a null uploaded ID when no row matches, so the save becomes an insert. Otherwise
           // the save becomes an update keyed on nv_UploadedID.
           Ticket tempTicket = this.getTicket(ticket.getUploadedID());

            if (tempTicket.getUploadedID() == null)
            {
                id = this.getDatabaseHelper().insert("TicketsToUpload", values);
            }
            else
            {
                id = this.getDatabaseHelper().update("TicketsToUpload", values, " nv_UploadedID = ? ", new String[]{ticket.getUploadedID()});
            }
        } catch (Exception ex)
        {
            logger.debug("Update or insert of ticket to database failed. " + ex.getMessage());
        }
        // The ticket is always returned. Its id is -1 after a failure, or whatever the helper's
        // insert or update call returned.
        ticket.setId(id);
        return ticket;
    }

    public long getTotalTicketsToUpload()
    {
        // Counts every row in TicketsToUpload, whatever its processed or state values are.
        return this.getDatabaseHelper().getCount("TicketsToUpload");
    }

    public Ticket getTicket(Observation observation) throws Exception {
        // Delegates to the lookup by uploaded ID, so observation must not be null.
        return getTicket(observation.getUploadedID());
    }

    public Ticket getTicket(String uploadedID) throws Exception
    {
         // A fresh Ticket is returned when nothing matches, with only the fields that Ticket
         // itself initialises set.
         Ticket ticket = new Ticket();

        Cursor cursor = null;

        try {
            cursor = this.getDatabaseHelper().getFiltered("TicketsToUpload",
                    DataContract.ticketsFromObservationProjection,
                    "nv_UploadedID = ?", new String[] {uploadedID});

            // Only the first matching row is read. Columns missing from the row fall back to ""
            // for text and -1 for ids.
            if (cursor.moveToFirst())
            {
                ticket.setUploadedID(SQLiteHelper.getString(cursor, "nv_UploadedID",""));
                ticket.setPlateNumber(SQLiteHelper.getString(cursor, "nv_RegNum",""));
                ticket.setLocationName(SQLiteHelper.getString(cursor, "nv_Location",""));
                ticket.setLocalAuthorityID(SQLiteHelper.getInt(cursor, "int_LocalAuthorityID", -1));
                ticket.setOrganisationID(SQLiteHelper.getInt(cursor, "int_OrganisationID", -1));
                ticket.setUserId(SQLiteHelper.getInt(cursor, "int_AttendantID", -1));
                ticket.setLocationID(SQLiteHelper.getInt(cursor, "int_LocationID", -1));
                ticket.setContraventionID(SQLiteHelper.getInt(cursor, "int_ContraventionID",-1));
                ticket.setContraventionName(SQLiteHelper.getString(cursor, "nv_ContraventionName",""));
                // The stored value is scaled, and dividing here reverses the scaling applied in
                // saveUploadedTicket.
                Float cost = SQLiteHelper.getFloat(cursor, "nv_ContraventionCost",0.f);
                ticket.setContraventionCost(cost / Consts.MONEY_SCALING_FACTOR);
                ticket.setDateAndTimeInserted(getDbDateTime(cursor, "dt_DateAndTimeInserted"));
                ticket.setInsertDateTime(getDbDateTime(cursor, "dt_InsertDateTime"));
                ticket.setObservationStart(getDbDateTime(cursor, "dt_ObsStartDateTime") );
                ticket.setObservationEnd(getDbDateTime(cursor, "dt_ObsEndDateTime"));

                ticket.setHandheldID(SQLiteHelper.getString(cursor, "nv_HandheldID",""));
                ticket.setPatrolZoneID(SQLiteHelper.getInt(cursor, "int_PatrolZoneID", -1));

                ticket.setMakeName(SQLiteHelper.getString(cursor, "nv_MakeStr",""));
                ticket.setMakeID(SQLiteHelper.getInt(cursor, "int_MakeID", -1));
                ticket.setModelName(SQLiteHelper.getString(cursor, "nv_ModelStr",""));
                ticket.setModelID(SQLiteHelper.getInt(cursor, "int_ModelID",-1));
                ticket.setColourName(SQLiteHelper.getString(cursor, "nv_ColourStr",""));
                ticket.setColourID(SQLiteHelper.getInt(cursor, "int_ColourID",-1));
            }
        } catch(Exception ex)
        {
            // on failure the ticket is returned with whatever has been read so far
        } finally {
            // The cursor is closed even when reading fails part way.
            if (cursor != null)
                cursor.close();
        }

        return ticket;
    }

    // reads a date/time column, falling back to a fixed default when the column is missing
    private Timestamp getDbDateTime(Cursor cursor, String dbTicketColumn) throws ParseException
    {
        // A missing column is read as the start of 2000 rather than null, so a parse still returns
        // a Timestamp.
        String dbDateTime = SQLiteHelper.getString(cursor, dbTicketColumn, "2000-01-01 00:00:00");
        return TimeHelper.getTimeStamp(dbDateTime);
    }

    public TicketRange getTicketRange( String handheldId, int maxPCN, String prefix, int organisationId) {
        Cursor cursor;
        // A negative maxPCN selects the active range for this handheld and organisation, and the
        // prefix is ignored. Otherwise the range must contain maxPCN with both ends inclusive and
        // must match the prefix. For example, a range of 1000 to 1999 matches 1000, 1500 and 1999
        // but not 2000.
        if (maxPCN < 0)
          cursor = this.getDatabaseHelper().getFiltered("tbl_TicketRangeAllocation",
                    DataContract.ticketRangeProjection,
                    "nv_handheldID = ? AND bit_Active = 1 AND int_OrganisationID = " + organisationId,
                    new String[] {String.valueOf(handheldId)});

        else {
            cursor = this.getDatabaseHelper().getFiltered("tbl_TicketRangeAllocation",
                    DataContract.ticketRangeProjection,
                    "nv_handheldID = ? AND int_StartNumber <= " + maxPCN + " AND int_EndNumber >= " + maxPCN + " AND nv_Prefix = ?  AND int_OrganisationID = " + organisationId,
                    new String[] {String.valueOf(handheldId), String.valueOf(prefix)});
        }

         // Stays null when no range matches, so callers must check for null. Only the first
         // matching row is used.
         TicketRange ticketRange = null;

        if (cursor.moveToFirst()) {
            ticketRange = new TicketRange();
            ticketRange.setTicketRangeID(cursor.getInt(cursor.getColumnIndex("int_TicketRangeID")));
            ticketRange.setTicketPrefix(cursor.getString(cursor.getColumnIndex("nv_Prefix")));
            ticketRange.setStartNumber(cursor.getInt(cursor.getColumnIndex("int_StartNumber")));
            ticketRange.setEndNumber(cursor.getInt(cursor.getColumnIndex("int_EndNumber")));
            int isActive = cursor.getInt(cursor.getColumnIndex("bit_Active"));
            ticketRange.setActive(isActive == 1);
        }
        // The cursor is closed on both the found and not-found paths. An exception from the query
        // would skip this close, since there is no finally.
        cursor.close();

        return ticketRange;
    }

    // gets the last used ticket number
    public String getHighestTicketNumber() {
        // An empty string is returned when the table has no row.
        String highestTicketNumber = "";

        Cursor cursor = this.getDatabaseHelper().getRawQuery("SELECT HiPCN FROM HighestTicket", null);

        if (cursor.moveToFirst()) {
            highestTicketNumber = cursor.getString(cursor.getColumnIndex("HiPCN"));
        }
        cursor.close();

        return highestTicketNumber;
    }

    //save the last used ticket number
    public void saveHighestTicketNumber(String highestTicketNumber) {
        ContentValues values = new ContentValues(1);
        values.put("HiPCN", highestTicketNumber);
        // HighestTicket is treated as a single-row table. The update has no where clause, so it
        // rewrites every row, and a row is inserted only when the table is empty.
        int rowsUpdated = this.getDatabaseHelper().update("HighestTicket", values, null, null);
        if (rowsUpdated == 0) {
            this.getDatabaseHelper().insert("HighestTicket", values);
        }
    }


    // ########## uploaded photo ##########

    // get the list of uploaded photos
    public List<UploadedPhoto> getUploadedPhotos() {
        List<UploadedPhoto> uploadedPhotos = new ArrayList<>();
        // the organisation ID is hardcoded
        Cursor cursor = this.getDatabaseHelper().getFiltered("tbl_UploadedPhoto",
                DataContract.uploadedPhotosProjection,
                "int_OrganisationID = " + 2);
        // The do-while reads the row moveToFirst landed on before advancing, so no row is skipped.
        // An empty result gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                String photoId = cursor.getString(cursor.getColumnIndex("Photo_id"));
                String ticketNumber = cursor.getString(cursor.getColumnIndex("nv_TicketNumber"));
                byte[] photo = cursor.getBlob(cursor.getColumnIndex("bin_Photo"));
                UploadedPhoto uploadedPhoto = new UploadedPhoto(photoId, ticketNumber, photo);
                uploadedPhotos.add(uploadedPhoto);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched data from tbl_UploadedPhoto");

        cursor.close();

        return uploadedPhotos;
    }

    // insert an uploaded photo
    public long insertUploadedPhoto(UploadedPhoto uploadedPhoto) {
        ContentValues values = new ContentValues();
        values.put("Photo_id", uploadedPhoto.getPhotoId());
        values.put("nv_TicketNumber", uploadedPhoto.getTicketNumber());
        values.put("int_OrganisationID", uploadedPhoto.getOrganisationID());
        values.put("nv_WarningNoticeNumber", uploadedPhoto.getWarningNoticeNumber());
        values.put("int_attendantID", uploadedPhoto.getAttendantID());
        values.put("bin_Photo", uploadedPhoto.getPhoto());
        values.put("ntxt_TextDescPhoto", uploadedPhoto.getDescription());
        values.put("dt_DateModfied", uploadedPhoto.getDateModified().toString());

        values.put("nv_OriginalFileName", uploadedPhoto.getOriginalFileName());
        values.put("nv_HandheldID", uploadedPhoto.getHandheldID());
        values.put("Comment", uploadedPhoto.getComment());
        // Boolean flags are passed straight to ContentValues and end up stored as the column's
        // numeric value.
        values.put("bit_Processed", uploadedPhoto.isProcessed());
        values.put("bit_ReplicatedDown",uploadedPhoto.isReplicatedDown());
        // ChangeState is always inserted as an explicit null.
        values.putNull("ChangeState");

        return this.getDatabaseHelper().insert("tbl_UploadedPhoto", values);
    }

    // ########## person staff list statuses ##########

    // get the list of statuses from the PersonStatus table
    public List<PersonStatus> getPersonStatuses(int organisationId) {
        List<PersonStatus> personStatuses = new ArrayList<>();
        Cursor cursor = this.getDatabaseHelper().getFiltered("PersonStatus",
                DataContract.personStatusListProjection,
                "OrganisationID=" + organisationId);
        if (cursor.moveToFirst()) {
            do {
                // Missing columns become 0 and "". The returned statuses carry the organisation ID
                // passed in, not one read from the row.
                int statusId = SQLiteHelper.getInt(cursor, "StatusID", 0);
                String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                PersonStatus personStatus = new PersonStatus(statusId, statusName, organisationId);
                personStatuses.add(personStatus);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched user statuses for organisation ID=" + organisationId);

        cursor.close();

        return personStatuses;
    }

    // get staff list status from the PersonStatus table by status ID and organisation ID
    public PersonStatus getPersonStaffListStatus(int statusId, int organisationId)
    {
        // Returns null when no row matches or the query fails.
        PersonStatus personStatus = null;

        Cursor cursor = null;
        String selection = "StatusID = ? AND OrganisationID = ?";
        String[] selectionArgs = new String[] {String.valueOf(statusId), String.valueOf(organisationId)};
        try
        {
            cursor = this.getDatabaseHelper().getFiltered("PersonStatus", DataContract.personStatusListProjection, selection, selectionArgs);
            if (cursor.moveToFirst())
            {
                String statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                // A status with no colour defaults to white, "#FFFFFF".
                String statusColor = SQLiteHelper.getString(cursor, "StatusColour", "#FFFFFF");
                personStatus = new PersonStatus();
                personStatus.setStatusId(statusId);
                personStatus.setStatusName(statusName);
                personStatus.setStatusColour(statusColor);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error("DataService: Error inserting new record to PersonStatusUpload table. " + ex.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return personStatus;
    }

    public PersonStatus getPersonStatus(int statusId, int organisationId)
    {
        String statusName = "";
        String statusColor = "";
        // Returns null when no row matches or the query fails.
        PersonStatus personStatus = null;

        Cursor cursor = null;

        // only the status ID is used for the lookup
        String selection = "StatusID = ?";
        String[] selectionArgs = new String[] {String.valueOf(statusId)};
        try
        {
            cursor = this.getDatabaseHelper().getFiltered("PersonStatus", DataContract.personStatusListProjection, selection, selectionArgs);
            if (cursor.moveToFirst())
            {
                statusName = SQLiteHelper.getString(cursor, "StatusName", "");
                statusColor = SQLiteHelper.getString(cursor, "StatusColour", "#FFFFFF");
                personStatus = new PersonStatus();
                personStatus.setStatusId(statusId);
                personStatus.setStatusName(statusName);
                personStatus.setStatusColour(statusColor);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error("DataService: Error inserting new record to PersonStatusUpload table. " + ex.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return personStatus;
    }

    // get status id from the PersonStatus table by status name
    public int getPersonStatusId(String statusName, int organisationId)
    {
        // 0 is returned when no status matches or the query throws.
        int statusId = 0;
        // Both sides are upper-cased, so the name matches regardless of case, and LIMIT 1 takes
        // the first hit. statusName must not be null, because toUpperCase runs before the try
        // block.
        String query = "SELECT StatusID FROM PersonStatus WHERE OrganisationID = ? AND UPPER(StatusName) = ?" + " LIMIT 1";
        String[] selectionArgs = {String.valueOf(organisationId), statusName.toUpperCase()};

        Cursor cursor = null;
        try
        {
            cursor = this.getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToNext())
            {
                statusId = cursor.getInt(cursor.getColumnIndex("StatusID"));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return statusId;
    }

    // get person's company id from the Employee table by person id
    public int getPersonCompanyId(long personId)
    {
        // 0 is returned when the person has no Employee row or the query throws. With several
        // rows, only the first is used.
        int companyId = 0;
        String query = "SELECT CompanyID FROM Employee WHERE PersonID = ?";
        String[] selectionArgs = {String.valueOf(personId)};

        Cursor cursor = null;
        try
        {
            cursor = this.getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToNext())
            {
                companyId = cursor.getInt(cursor.getColumnIndex("CompanyID"));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return companyId;
    }

    // get status name from the PersonStatus table by status ID and organisation ID
    public String getPersonStatusName(int statusId, int organisationId)
    {
        // Returns null when no row matches, and "" when the row exists but the column is absent.
        String statusName = null;
        String query = "SELECT StatusName FROM PersonStatus WHERE OrganisationID = ? AND StatusID = ?" + " LIMIT 1";
        String[] selectionArgs = {String.valueOf(organisationId), String.valueOf(statusId)};

        Cursor cursor = null;
        try
        {
            cursor = this.getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (cursor.moveToNext())
            {
                statusName = SQLiteHelper.getString(cursor, "StatusName", "");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return statusName;
    }

    // ########## vehicle ##########

    private Vehicle getVehicle(Cursor cursor)
    {
        Vehicle vehicle = new Vehicle();

        long vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", -1);
        int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID",  -1);
        String plateNumber = SQLiteHelper.getString(cursor, "VehicleTypeID", "");
        int makeID = SQLiteHelper.getInt(cursor, "MakeID",  -1);
        int modelID = SQLiteHelper.getInt(cursor, "ModelID",  -1);
        int colourID = SQLiteHelper.getInt(cursor, "ColourID",  -1);
        // A missing DateAdded falls back to the helper's NULL default. A missing DateModified
        // falls back to the helper's NOW default.
        Timestamp dateAdded = SQLiteHelper.getTimestamp(cursor, "DateAdded", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW);
        SQLiteHelper.getString(cursor, "XmlParams", "");
        // A missing Version reads as 0 and a missing VehicleID reads as -1.
        long version = SQLiteHelper.getLong(cursor, "Version", 0);

        vehicle.setVehicleID(vehicleID);
        vehicle.setVehicleTypeID(vehicleTypeID);
        vehicle.setPlateNumber(plateNumber);
        vehicle.setMakeID(makeID);
        vehicle.setModelID(modelID);
        vehicle.setColourID(colourID);
        vehicle.setDateAdded(dateAdded);
        vehicle.setDateModified(dateModified);
        vehicle.setVersion(version);

        return vehicle;
    }

}
