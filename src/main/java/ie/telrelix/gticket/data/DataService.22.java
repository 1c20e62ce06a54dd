package ie.telrelix.gticket.data;

import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.models.VehicleShortInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;
import ie.telrelix.models.permits.Permit;
import ie.telrelix.models.vehicles.Colour;
import ie.telrelix.models.vehicles.Make;
import ie.telrelix.models.vehicles.Model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);
    

    public int countVehiclesByPermitNumber(int eventID, String permitNumber)
    {
        Cursor cursor = null;
        int totalCount = 0;
        String query = "SELECT COUNT(DISTINCT p.PermitID) AS TotalCount FROM Permit p INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID WHERE pp.EventID = ? AND p.PermitNumber LIKE ?";
        String[] args = {String.valueOf(eventID), "%" + permitNumber + "%"};
        try {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getRawQuery(query, args);

            if (cursor.moveToFirst() ) {
                totalCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        }
        catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return totalCount;
    }

    public int countPermitsByHolderPhoneNumber(int eventID, String phoneNumber)
    {
        Cursor cursor = null;
        int totalCount = 0;
        String query = "SELECT COUNT(DISTINCT Permit.PermitID) AS TotalCount" +
                " FROM Permit"+
                " INNER JOIN PermitSchedule ON PermitSchedule.PermitID = Permit.PermitID"+
                " INNER JOIN PermitPlan ON PermitPlan.PlanID = PermitSchedule.PlanID"+
                " INNER JOIN Person ON  Person.PersonID = Permit.OwnerPersonID"+
                " INNER JOIN PhoneNumber ON PhoneNumber.PersonID = Person.PersonID"+
                " WHERE PermitPlan.EventID = ? AND  PhoneNumber.PhoneNumber LIKE ?";

        String[] args = {String.valueOf(eventID), "%" + phoneNumber + "%"};
        try {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getRawQuery(query, args);

            if (cursor.moveToFirst() ) {
                totalCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }

        }
        catch (Exception ex){
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCount;
    }

    public int countVehiclesByOwnerLastName(int eventID, String lastName)
    {
        Cursor cursor = null;
        int totalCount = 0;
        String query = "SELECT COUNT(DISTINCT  permit.OwnerPersonID) AS TotalCount FROM Person p INNER JOIN Permit permit on p.PersonID = permit.OwnerPersonID INNER JOIN PermitSchedule ps on permit.PermitId = ps.PermitID INNER JOIN PermitPlan plan on ps.PlanID = plan.PlanId WHERE plan.EventID = ? and p.LastName LIKE ? ORDER BY p.LastName";
        String[] args = {String.valueOf(eventID), "%" + lastName + "%"};
        try {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getRawQuery(query, args);

            if (cursor.moveToFirst() ) {
                totalCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        }
        catch (Exception ex){
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCount;
    }

    public List<Colour> getVehicleColours() {

        List<Colour> coloursList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getAll("VehicleColour", DataContract.vehicleColourProjection);
            if (cursor.moveToFirst() ) {
                do
                {
                    int colourID = cursor.getInt(cursor.getColumnIndex("ColourID"));
                    String colourName = cursor.getString(cursor.getColumnIndex("ColourName"));
                    Colour colour = new Colour(colourID, colourName);
                    coloursList.add(colour);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex)
        {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        logger.info("Fetched all colours");
        return coloursList;
    }

    public VehicleCurrentStatus getVehicleCurrentStatus(long vehicleID) {

        VehicleCurrentStatus vehicleCurrentStatus = new VehicleCurrentStatus(vehicleID);
        Cursor cursor = null;
        String query = "SELECT [VehicleID],[PermitID],[CurrentScheduleID],[StatusTypeID],[DateModified],[Version] FROM [VehicleCurrentStatus] WHERE VehicleID  = ?";
        try
        {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getRawQuery(query, new String[]{String.valueOf(vehicleID)});
            if (cursor.moveToFirst() ) {
                long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", -1L);
                long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1L);
                long currentScheduleId = SQLiteHelper.getLong(cursor, "CurrentScheduleID", -1L);
                int statusTypeId = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified",
                        SQLiteHelper.DateTimeDefault.NOW);
                long version = SQLiteHelper.getLong(cursor, "Version", -1L);

                vehicleCurrentStatus.setVehicleID(vehicleId);
                vehicleCurrentStatus.setPermitID(permitId);
                vehicleCurrentStatus.setCurrentScheduleID(currentScheduleId);
                vehicleCurrentStatus.setStatusTypeID(statusTypeId);
                vehicleCurrentStatus.setDateModified(dateModified);
                vehicleCurrentStatus.setVersion(version);
            }
        }
        catch (Exception ex)
        {
            logger.error("Error Loading Vehicle Current Status : " + ex.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return vehicleCurrentStatus;
    }

    public List<Make> getVehicleMakes() {

        List<Make> makesList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getOrdered("VehicleMake", DataContract.vehicleMakesProjection, "MakeName");
            if (cursor.moveToFirst() ) {
                do
                {
                    int makeID = SQLiteHelper.getInt(cursor, "MakeID", -1);
                    String makeName = SQLiteHelper.getString(cursor, "MakeName", "");
                    Make make = new Make(makeID, makeName);
                    makesList.add(make);
                }
                while (cursor.moveToNext());
            }

            logger.info("Fetched all makes");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return makesList;
    }

    public List<Model> getVehicleModels(int makeID) {

        List<Model> modelList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getFilteredOrdered("VehicleModel", DataContract.vehicleModelProjection, "MakeID=" + makeID, "ModelName");
            if (cursor.moveToFirst() ) {
                do
                {
                    int modelID = SQLiteHelper.getInt(cursor, "ModelID", 1);
                    String modelName = SQLiteHelper.getString(cursor, "ModelName", "");
                    Model model = new Model(modelID, modelName, makeID);
                    modelList.add(model);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return modelList;
    }

    public Permit getPermitById(long permitId) {
        Permit permit = null;
        Cursor cursor = null;
        String query = "SELECT [PermitID],[PermitNumber]," +
                "P.[PermitTypeID],P.[PermitZoneID],[EventID]," +
                "[StageID],[CreatedByPersonID],[NextStageDate]," +
                "[DateOfApplication],[DateIssued], [ValidUntil],[ValidFrom]," +
                "[PermitCost],[PermitCostExtra],[PermitCostBalance] " +
                "FROM Permit P " +
                "WHERE P.PermitID = " + String.valueOf(permitId);

        try {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getRawQuery(query, null);
            if (cursor.moveToFirst() ) {
                permit = new Permit();

                String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                int permitTypeId = SQLiteHelper.getInt(cursor, "PermitTypeID", -1);
                int eventId = SQLiteHelper.getInt(cursor, "EventID", -1);
                int stageId = SQLiteHelper.getInt(cursor, "StageID", -1);
                long createdByPersonID = SQLiteHelper.getLong(cursor, "CreatedByPersonID", -1L);
                Timestamp nextStageDate = SQLiteHelper.getTimestamp(cursor, "NextStageDate",
                        SQLiteHelper.DateTimeDefault.NULL);
                Timestamp dateOfApplication = SQLiteHelper.getTimestamp(cursor, "DateIssued",
                        SQLiteHelper.DateTimeDefault.NULL);
                Timestamp validUntilDate = SQLiteHelper.getTimestamp(cursor, "ValidUntil",
                        SQLiteHelper.DateTimeDefault.NULL);
                Timestamp validFromDate = SQLiteHelper.getTimestamp(cursor, "ValidFrom",
                        SQLiteHelper.DateTimeDefault.NULL);
                int permitCost = SQLiteHelper.getInt(cursor, "PermitCost", 0) * Consts.MONEY_SCALING_FACTOR;
                int permitCostExtra = SQLiteHelper.getInt(cursor, "PermitCostExtra", 0) * Consts.MONEY_SCALING_FACTOR;
                int permitCostBalance = SQLiteHelper.getInt(cursor, "PermitCostBalance", 0) * Consts.MONEY_SCALING_FACTOR;

                permit.setPermitId(permitId);
                permit.setPermitNumber(permitNumber);
                permit.setPermitTypeId(permitTypeId);
                permit.setEventID(eventId);
                permit.setStageId(stageId);
                permit.setNextStageDate(nextStageDate);
                permit.setCreatedBy(createdByPersonID);
                permit.setIssuedDate(dateOfApplication);
                permit.setValidUntilDate(validUntilDate);
                permit.setPermitCost(permitCost);
                permit.setPermitCostExtra(permitCostExtra);
                permit.setPermitCostBalance(permitCostBalance);
                permit.setValidUntilDate(validFromDate);

            }


        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return permit;
    }

    public VehicleShortInfo getVehicleShortInfo(String plateNumber) {
        VehicleShortInfo vehicleShortInfo = null;
        Cursor cursor = null;
        String query = "SELECT " +
                "VV.VehicleID," +
                "VV.PlateNumber, " +
                "VM.ModelName, " +
                "VM3.MakeName , " +
                "VC.ColourName, " +
                "VM3.MakeID " +
                "FROM [Vehicle] as VV " +
                "INNER JOIN [VehicleModel] as VM ON VV.ModelID = VM.ModelID " +
                "INNER JOIN [VehicleModel] as VM2 ON VV.MakeID = VM2.MakeID " +
                "INNER JOIN [VehicleMake] as VM3 ON VV.MakeID = VM3.MakeID " +
                "INNER JOIN [VehicleColour] as VC ON VV.ColourID = VC.ColourID " +
                "WHERE VV.PlateNumber = ?";
        try {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getRawQuery(query, new String[]{plateNumber});
            if (cursor.moveToFirst() ) {

                String model = SQLiteHelper.getString(cursor, "ModelName", "");
                String make = SQLiteHelper.getString(cursor, "MakeName", "");
                String colour = SQLiteHelper.getString(cursor, "ColourName", "");
                long makeID = SQLiteHelper.getLong(cursor, "MakeID", 0L);

                vehicleShortInfo = new VehicleShortInfo();
                vehicleShortInfo.setModel(model);
                vehicleShortInfo.setColor(colour);
                vehicleShortInfo.setMake(make);
                vehicleShortInfo.setMakeID(makeID);

            }
        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleShortInfo;
    }

    public VehiclePermit getVehiclePermitById(long permitId) {
        VehiclePermit vehiclePermit = null;
        Cursor cursor = null;
        String query = "SELECT [PermitID],[PermitNumber]," +
                "P.[PermitTypeID],[EventID]," +
                "[StageID],[CreatedByPersonID],[NextStageDate]," +
                "[DateOfApplication],[DateIssued], [ValidUntil],[ValidFrom]," +
                "[PermitCost],[PermitCostExtra],[PermitCostBalance], PermitType.IsSlotPermit, PermitType.PermitTypeID " +
                "FROM Permit P " +
                " INNER JOIN PermitType ON P.PermitTypeID = PermitType.PermitTypeID " +
                "WHERE P.PermitID = " + String.valueOf(permitId);

        try {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getRawQuery(query, null);
            if (cursor.moveToFirst() ) {
                vehiclePermit = buildVehiclePermit(cursor);
            }
        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }

    public VehiclePermit getVehiclePermitById(long permitId, boolean filterLocation) {
        VehiclePermit vehiclePermit = null;
        Cursor cursor = null;
        int locationId = 0;

        if(filterLocation) {
            locationId = PreferencesHelper.getEnforcementLocationId();
        }
        
        String query = "SELECT P.[PermitID],P.[PermitNumber]," +
                "P.[PermitTypeID],PP.[EventID]," +
                "P.[StageID], P.[CustomField1], P.[CustomField2], P.[CustomField3], P.[CustomField4], P.[CreatedByPersonID],P.[NextStageDate]," +
                "P.[DateOfApplication],P.[DateIssued], P.[ValidUntil],P.[ValidFrom]," +
                "P.[PermitCost],P.[PermitCostExtra],P.[PermitCostBalance], PermitType.IsSlotPermit, PermitType.PermitTypeID, " +
                "PS.PlanStartTime, PS.PlanEndTime FROM Permit P " +
                "INNER JOIN PermitSchedule PS ON PS.PermitID = P.PermitID " +
                "INNER JOIN PermitPlan PP ON PP.PlanID = PS.PlanID " +
                "LEFT OUTER JOIN PermitType ON P.PermitTypeID = PermitType.PermitTypeID " +
                "WHERE P.PermitID = " + String.valueOf(permitId);

        if(locationId > 0) {
            query += " AND PP.LocationID =" + locationId;
        }

        try {
            DatabaseHelper db = DataService.getDatabaseHelper();
            cursor = db.getRawQuery(query, null);
            if (cursor.moveToFirst() ) {
                vehiclePermit = buildVehiclePermit(cursor);
            }
        }
        catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermit;
    }

    public List<VehiclePermit> getVehiclePermits(long vehicleId) {
        List<VehiclePermit> vehiclePermits = null;
        Cursor cursor = null;
        try {
            DatabaseHelper db = DataService.getDatabaseHelper();
            String selection = "VehicleID=" +vehicleId;
            cursor = db.getFiltered("Vehicle", DataContract.vehicleProjection, selection);
            if (cursor.moveToFirst() ) {
                vehiclePermits = new ArrayList<>();
                do
                {
                    VehiclePermit vehiclePermit = buildVehiclePermit(cursor);
                    vehiclePermits.add(vehiclePermit);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePermits;
    }
}
