package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import ie.telrelix.clientlib.TimeUtils;
import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.clientlib.enums.NfcTagStatus;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.ConferenceSession;
import ie.telrelix.gticket.models.ContactPhoto;
import ie.telrelix.gticket.models.ContactPhotoInfo;
import ie.telrelix.gticket.models.ContactPhotoUpload;
import ie.telrelix.gticket.models.Contravention;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterIndividualActivity;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.DutyRosterListingItem;
import ie.telrelix.gticket.models.EnforcementZone;
import ie.telrelix.gticket.models.HandheldLicense;
import ie.telrelix.gticket.models.Observation;
import ie.telrelix.gticket.models.PasswordPolicy;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.models.PersonOperationAction;
import ie.telrelix.gticket.models.PersonOperationActionDRI;
import ie.telrelix.gticket.models.PersonOperationPersonStatus;
import ie.telrelix.gticket.models.PersonOperationStatusInfo;
import ie.telrelix.gticket.models.PersonOrganisation;
import ie.telrelix.gticket.models.PersonPhone;
import ie.telrelix.gticket.models.PersonPhoto;
import ie.telrelix.gticket.models.PersonPhotoUpload;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.gticket.models.SecurityTag;
import ie.telrelix.gticket.models.SecurityTagInfo;
import ie.telrelix.gticket.models.TaxType;
import ie.telrelix.gticket.models.Ticket;
import ie.telrelix.gticket.models.TicketEnforcementLocation;
import ie.telrelix.gticket.models.TicketEnforcementZone;
import ie.telrelix.gticket.models.TicketRange;
import ie.telrelix.gticket.models.UploadedPhoto;
import ie.telrelix.gticket.models.VehicleShortInfo;
import ie.telrelix.gticket.models.VehicleTag;
import ie.telrelix.gticket.models.VehicleTagForUpload;
import ie.telrelix.gticket.models.WristBandFound;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitScheduleInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitStatusType;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleScheduleInfo;
import ie.telrelix.gticket.operations.HHOperationResult;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.EnforcementEvent;
import ie.telrelix.models.EnforcementLocation;
import ie.telrelix.models.HandheldEvent;
import ie.telrelix.models.Organisation;
import ie.telrelix.models.PersonAllowedRole;
import ie.telrelix.models.PersonCurrentStatus;
import ie.telrelix.models.PersonStatus;
import ie.telrelix.models.domain.Company;
import ie.telrelix.models.domain.VehiclePhoto;
import ie.telrelix.models.enums.VehicleStatusType;
import ie.telrelix.models.lists.DuoListViewItem;
import ie.telrelix.models.monitor.HHUBatteryUpdate;
import ie.telrelix.models.monitor.HHULocationUpdate;
import ie.telrelix.models.patrol.AlarmAction;
import ie.telrelix.models.patrol.AlarmResult;
import ie.telrelix.models.patrol.AlarmType;
import ie.telrelix.models.patrol.PatrolBeat;
import ie.telrelix.models.patrol.PatrolBeatActualUpload;
import ie.telrelix.models.patrol.PatrolBeatSequence;
import ie.telrelix.models.patrol.PatrolBeatSequenceActual;
import ie.telrelix.models.permits.Permit;
import ie.telrelix.models.permits.PermitOwner;
import ie.telrelix.models.permits.PermitZone;
import ie.telrelix.models.tracking.CoachRoute;
import ie.telrelix.models.tracking.CoachSchedule;
import ie.telrelix.models.upload.PersonTagUpload;
import ie.telrelix.models.upload.SecurityTagForUpload;
import ie.telrelix.models.vehicles.Colour;
import ie.telrelix.models.vehicles.LocationPosition;
import ie.telrelix.models.vehicles.Make;
import ie.telrelix.models.vehicles.Model;
import ie.telrelix.models.vehicles.Vehicle;
import ie.telrelix.models.vehicles.VehiclePlateCategory;
import ie.telrelix.models.vehicles.VehiclePlateCountry;
import ie.telrelix.models.vehicles.VehiclePlateType;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static access layer over the shared DatabaseHelper; all instances and static methods use one
 * connection held in a static field.
 */
public class DataService {

    private static final Logger logger = LoggerFactory.getLogger( DataService.class );

    private static DatabaseHelper databaseHelper;

    private static final String UKNOWN_STRING = "UNKNOWN";
    public static final int NO_DATA = -1;


    /**
     * Matches rows whose StartDate..EndDate range overlaps any part of the current day, from
     * 00:00:00 to 23:59:59, using SQLite's date('now'), which is UTC.
     */
    private static final String CURRENT_DATE_FILTER = " AND StartDate <= datetime(date('now'), time('23:59:59')) AND EndDate >= datetime(date('now'), time('00:00:00'))";

    /**
     * Opens the shared helper only if no earlier call has; later contexts are ignored. On
     * SQLiteException the field stays null and the next getDatabaseHelper call retries.
     */
    public DataService( Context context )
    {
        if ( databaseHelper == null )
        {
            try
            {
                databaseHelper = DatabaseHelper.getInstance( context );

                logger.info( "GTicketDataSource has been instantiated" );
            }
            catch ( SQLiteException ex )
            {
                ex.printStackTrace();
                logger.error( "the database cannot be opened. ", ex );

            }
        }

    }

    /**
     * Returns 0 on any failure, and only stores the ID in preferences when it was read
     * successfully.
     */
    public static int getDeviceDatabaseID() {

        int dbID = 0;
        try
        {
            DatabaseHelper ticketDb = getDatabaseHelper();
            dbID = ticketDb.getDeviceDatabaseID();
            PreferencesHelper.setDatabaseId( dbID );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            dbID = 0;
        }

        return dbID;
    }


    /**
     * Returns an instance of DatabaseHelper, the Singleton
     */
    public static synchronized DatabaseHelper getDatabaseHelper(){

        // May still return null if opening fails, and callers below dereference the result without
        // checking.
        if ( databaseHelper == null ) {
            try {
                databaseHelper = DatabaseHelper.getInstance(GApplication.getContext());

                logger.info("GTicketDataSource has been instantiated");
            } catch (SQLiteException ex) {
                ex.printStackTrace();
                logger.error("the database cannot be opened. ", ex);
            }
        }
        return databaseHelper;
    }


    /**
     * Clears the field so the next getDatabaseHelper call reopens the database.
     */
    public static synchronized void closeDatabase(){
        if ( databaseHelper != null ){
            DatabaseHelper.closeDatabase();
            databaseHelper = null;
        }
    }


    /**
     * Set the column data of a ContentValues record from a Timestamp value
     * Puts in a null if the timestamp is not set
     *
     * @param columnName
     * @param dateTime
     * @param values
     */
    public static void putNullableTimestamp(String columnName, Timestamp dateTime, ContentValues values) {
        if ( dateTime == null ) {
            values.putNull(columnName);
        } else {
            values.put(columnName, TimeHelper.toString( dateTime ));
        }
    }

    /**
     * Set the column data of a ContentValues record from a Long values
     * Puts in a null if the long field is not set (is <= 0)
     *
     * @param columnName
     * @param lValue
     * @param values
     */
    public static void putNullableLong( String columnName, long lValue, ContentValues values ) {
        // Zero and negative values are both treated as unset, so a real 0 can never be stored
        // through this method.
        if ( lValue <= 0 ) {
            values.putNull( columnName );
        } else {
            values.put( columnName, lValue );
        }
    }


    /**
     * Set the column data of a ContentValues record from an Integer value
     * Puts in a null if the int is not set (is null or <= 0)
     *
     * @param columnName
     * @param iValue
     * @param values
     */
    public static void putNullableInt( String columnName, Integer iValue, ContentValues values ) {
        // As with putNullableLong, 0 is stored as NULL.
        if ( iValue == null || iValue <= 0 ) {
            values.putNull( columnName );
        } else {
            values.put( columnName, iValue );
        }
    }


    /**
     * columnsList is not used by this method. values is modified in place: TimeStamp is always
     * overwritten with the current UTC time, and ChangeState is set to NULL unless the caller
     * supplied it.
     */
    public boolean insertNew(String tableName, String[] columnsList,ContentValues values){

        boolean success = false;

        values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

        if (!values.containsKey("ChangeState"))
            values.putNull("ChangeState");

        Cursor cursor = null;

        try {
            // insert is treated as successful only for a row ID above 0; any exception yields
            // false rather than propagating.
            long insertNum = getDatabaseHelper().insert( tableName, values );

            if ( insertNum > 0 ) {
                success = true;
            } else {
                success = false;
            }

        } catch( Exception ex ){
            logger.error("DataService: Error inserting new record to table " + tableName + " Exception: " + ex.getMessage());
        } finally {
            if ( cursor != null ) {
                cursor.close();
            }
        }

        return success;
    }

    /**
     * Updates the matching record, or inserts it when none matches the filter
     *
     * @param tableName
     * @param columnsList
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public boolean updateOrInsert( String tableName, String[] columnsList,ContentValues values, String whereClause, String[] whereArgs  ){

        // Stamping happens before the lookup, so the same values, including the new TimeStamp, go
        // to either the insert or the update.
        values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

        if( !values.containsKey("ChangeState") ){
            values.putNull("ChangeState");
        }

        boolean success = false;
        Cursor cursor = null;

        // Get if this is an update or insert
        cursor = getDatabaseHelper().getFiltered( tableName, columnsList, whereClause, whereArgs );

        if (!cursor.moveToFirst()) {
            // it doesn't exist already so add it
            long insertNum =  getDatabaseHelper().insert( tableName, values );

            if ( insertNum > 0 ) {
                success = true;
            } else {
                success = false;
            }

        } else {
            // it's already on the database so just update.
            long numUpdated = getDatabaseHelper().update(tableName, values, whereClause, whereArgs);

            if ( numUpdated > 0 ) {
                success = true;
            } else {
                success = false;
            }

        }

        if ( cursor != null ) {
            cursor.close();
        }

        return success;
    }

    public List<AlarmType> getAlarmTypes(){
        List<AlarmType> alarmTypes = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getOrdered( "AlarmType", DataContract.alarmTypesProjection, "TypeName" );
        AlarmType alarmType = null;

        // The loop body is skipped on an empty table, giving an empty list. The cursor is not
        // closed if reading throws.
        if( cursor.moveToFirst() ) {
            do {
                int typeId = cursor.getInt( cursor.getColumnIndex( "TypeID" ));
                String typeName = cursor.getString( cursor.getColumnIndex( "TypeName" ));

                alarmType = new AlarmType( typeId, typeName);
                alarmTypes.add( alarmType );
            } while( cursor.moveToNext() );
        }

        logger.info( "Fetched all alarm types" );

        cursor.close();

        return alarmTypes;
    }

    /**
     * Returns null when no type has this ID or the query fails, and "" when the stored name is
     * NULL.
     */
    public String getAlarmTypeName( int alarmTypeID ) {

        String typeName = null;

        String sql = "SELECT TypeName FROM AlarmType WHERE TypeID = ?";
        String[] whereArgs = new String[] { String.valueOf( alarmTypeID )};

        Cursor cursor = getDatabaseHelper().getRawQuery( sql, whereArgs );
        try {

            if ( cursor.moveToFirst() ) {
                typeName = SQLiteHelper.getString( cursor, "TypeName", "");

            }

        } catch ( Exception e ) {
            logger.debug( "DataService.getAlarmTypeName()", e );

        } finally {
            if ( cursor != null ) {
                cursor.close();
            }
        }

        return typeName;
    }

    public List<AlarmAction> getAlarmActions(){
        List<AlarmAction> alarmActions = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getOrdered( "AlarmAction", DataContract.alarmActionsProjection, "ActionName" );
        AlarmAction alarmAction = null;

        if( cursor.moveToFirst() ) {
            do {
                int action_id = cursor.getInt( cursor.getColumnIndex( "ActionID" ));
                String action_name = cursor.getString( cursor.getColumnIndex( "ActionName" ));

                alarmAction = new AlarmAction( action_id, action_name);
                alarmActions.add( alarmAction );
            } while( cursor.moveToNext() );
        }

        logger.info( "Fetched all alarm types" );

        cursor.close();

        return alarmActions;
    }

    public List<AlarmResult> getAlarmResults(){
        List<AlarmResult> alarmResults = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getOrdered( "AlarmResult", DataContract.alarmResultsProjection, "ResultName" );
        AlarmResult alarmResult = null;

        if( cursor.moveToFirst() ) {
            do {
                int result_id = cursor.getInt( cursor.getColumnIndex( "ResultID" ));
                String result_name = cursor.getString( cursor.getColumnIndex( "ResultName" ));

                alarmResult = new AlarmResult( result_id, result_name );
                alarmResults.add( alarmResult );
            } while( cursor.moveToNext() );
        }

        logger.info( "Fetched all alarm types" );

        cursor.close();

        return alarmResults;
    }


    public int getUserAssignedOrganisation(long attendantID){
        // -1 means no assignment was found or the query failed.
        Integer assignedOrgID = -1;

        String sqlQuery ="SELECT org.int_OrganisationID FROM tbl_AttendantAssignedOrganisation org  INNER JOIN tbl_Attendant a ON a.int_AttendantID = org.int_AttendantID  WHERE a.int_AttendantID = ? LIMIT 1";

        String[] whereArguments = new String[] { String.valueOf( attendantID)};

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery( sqlQuery, whereArguments );

            if ( cursor.moveToFirst() )
            {

                assignedOrgID = cursor.getInt( cursor.getColumnIndex( "int_OrganisationID" ) );

            }
        } catch( Exception e ){
            assignedOrgID = -1;
        } finally {
            // If getRawQuery threw, cursor is still null at this point and close throws
            // NullPointerException from the finally block.
            cursor.close();
        }

        logger.info( "User " + attendantID +  " is in organisation " + assignedOrgID );

        return assignedOrgID;
    }

    public static List<CoachSchedule> getScheduledCoaches( int eventID, int thresholdInMins )
    {
        List<CoachSchedule> coaches = new ArrayList<>();

        Cursor cursor = null;

        // The window is symmetric around now: with thresholdInMins = 30 a schedule counts if it
        // ends no earlier than 30 minutes ago and starts no later than 30 minutes ahead, so a trip
        // planned 10:00-11:00 matches from 09:30 to 11:30. thresholdInMins is spliced into the SQL
        // text, so a negative value yields "--N minute", which SQLite does not read as a modifier.
        final String SQLStatement = "SELECT DISTINCT PlateNumber, VehicleID, PlanStart, PlanEnd FROM CoachSchedule WHERE EventID = ? AND (PlanEnd >=  datetime(CURRENT_TIMESTAMP, '-" + thresholdInMins + " minute') AND PlanStart <= datetime(CURRENT_TIMESTAMP, '" + thresholdInMins + " minute'))" +
                " GROUP BY PlateNumber ORDER BY PlateNumber COLLATE NOCASE, PlanStart DESC";

        final String [] whereArgument = { String.valueOf( eventID ) };

        try
        {
            cursor = getDatabaseHelper().getRawQuery( SQLStatement, whereArgument );

            if ( cursor.moveToFirst() )
            {
                do
                {
                    long vehicleId = SQLiteHelper.getLong( cursor, "VehicleID", -1L );
                    String plateNumber = SQLiteHelper.getString( cursor, "PlateNumber", "" );
                    Timestamp planStart = SQLiteHelper.getTimestamp( cursor, "PlanStart" );
                    Timestamp planEnd = SQLiteHelper.getTimestamp( cursor, "PlanEnd" );

                    CoachSchedule coach = new CoachSchedule();
                    coach.setVehicleID( vehicleId );
                    coach.setPlateNumber( plateNumber );

                    // A failing setter only drops the plan times; the coach is still added to the
                    // result.
                    try
                    {
                        coach.setPlanStart( planStart );
                        coach.setPlanEnd( planEnd );
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace();
                    }

                    coaches.add( coach );
                } while ( cursor.moveToNext() );
            }
        }
        catch ( Exception ex )
        {
            // The message is passed as a format argument with no placeholder, so only the fixed
            // text is written to the log.
            logger.error( "Error fetching coaches for event ID " + eventID, ex.getMessage() );
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }

        return coaches;
    }

    public static List<CoachSchedule> getScheduledCoachesByVehicleTag( int eventID, String vehicleTag )
    {
        List<CoachSchedule> coaches = new ArrayList<>();
        Cursor cursor = null;

        // Tag text is compared upper-cased on both sides, so the lookup ignores case; the window
        // here is fixed at 30 minutes either side of now.
        final String SQL_STATEMENT = "SELECT DISTINCT VehicleID, ScheduleID, CoachSchedule.PlateNumber, RouteID, RouteName, PlanStart, PlanEnd FROM CoachSchedule INNER JOIN VehicleTag ON VehicleTag.TargetID = CoachSchedule.VehicleID WHERE UPPER(VehicleTag.TagText) = ? AND CoachSchedule.EventID = ? AND" +
                " (PlanEnd >=  datetime(CURRENT_TIMESTAMP, '-30 minute') AND PlanStart <= datetime(CURRENT_TIMESTAMP, '30 minute'))";

        // Argument order must follow the placeholders: tag first, then event ID. A null vehicleTag
        // throws here, before the try block, so the caller sees the exception.
        final String[] WHERE_ARGUMENT = {vehicleTag.toUpperCase(), String.valueOf( eventID ) };

        try
        {
            cursor = getDatabaseHelper().getRawQuery( SQL_STATEMENT, WHERE_ARGUMENT );

            if ( cursor.moveToFirst() )
            {
                do
                {

                    long vehicleId = SQLiteHelper.getLong( cursor, "VehicleID", -1L );
                    long scheduleID = SQLiteHelper.getLong( cursor, "ScheduleID", -1L );

                    String plateNumber = SQLiteHelper.getString( cursor, "PlateNumber", "" );
                    int routeID = SQLiteHelper.getInt( cursor, "RouteID", -1 );
                    String routeName = SQLiteHelper.getString( cursor, "RouteName", "" );
                    Timestamp planStart = SQLiteHelper.getTimestamp( cursor, "PlanStart" );
                    Timestamp planEnd = SQLiteHelper.getTimestamp( cursor, "PlanEnd" );

                    CoachSchedule coach = new CoachSchedule();
                    coach.setScheduleID( scheduleID );
                    coach.setVehicleID( vehicleId );
                    coach.setPlateNumber( plateNumber );
                    coach.setRouteID( routeID );
                    coach.setRouteName( routeName );

                    try
                    {
                        coach.setPlanStart( planStart );
                        coach.setPlanEnd( planEnd );
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace();
                    }

                    coaches.add( coach );
                } while ( cursor.moveToNext() );
            }

        }
        catch ( Exception ex )
        {
            logger.error( "Error fetching coaches for event ID " + eventID, ex.getMessage() );
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }

        return coaches;
    }

    public static CoachSchedule getScheduledCoachByVehicleTag( int eventID, String vehicleTag )
    {

        CoachSchedule coach = null;
        Cursor cursor = null;

        // Same query as the list version but with a tighter 15 minute window and LIMIT 1; without
        // an ORDER BY, which match is returned when several qualify is up to SQLite.
        final String SQL_STATEMENT = "SELECT DISTINCT VehicleID, ScheduleID, CoachSchedule.PlateNumber, RouteID, RouteName, PlanStart, PlanEnd FROM CoachSchedule INNER JOIN VehicleTag ON VehicleTag.TargetID = CoachSchedule.VehicleID WHERE UPPER(VehicleTag.TagText) = ? AND CoachSchedule.EventID = ? AND" +
                " (PlanEnd >=  datetime(CURRENT_TIMESTAMP, '-15 minute') AND PlanStart <= datetime(CURRENT_TIMESTAMP, '15 minute')) LIMIT 1";

        // A null vehicleTag throws here, outside the try, rather than returning null.
        final String[] WHERE_ARGUMENT = {vehicleTag.toUpperCase(), String.valueOf( eventID ) };

        try
        {
            cursor = getDatabaseHelper().getRawQuery( SQL_STATEMENT, WHERE_ARGUMENT );

            if ( cursor.moveToFirst() )
            {

                long vehicleId = SQLiteHelper.getLong( cursor, "VehicleID", -1L );
                long scheduleID = SQLiteHelper.getLong( cursor, "ScheduleID", -1L );
                String plateNumber = SQLiteHelper.getString( cursor, "PlateNumber", "" );
                int routeID = SQLiteHelper.getInt( cursor, "RouteID", -1 );
                String routeName = SQLiteHelper.getString( cursor, "RouteName", "" );

                Timestamp planStart = SQLiteHelper.getTimestamp( cursor, "PlanStart" );
                Timestamp planEnd = SQLiteHelper.getTimestamp( cursor, "PlanEnd" );

                coach = new CoachSchedule();
                coach.setScheduleID( scheduleID );
                coach.setVehicleID( vehicleId );
                coach.setPlateNumber( plateNumber );
                coach.setRouteID( routeID );
                coach.setRouteName( routeName );

                try
                {
                    coach.setPlanStart( planStart );
                    coach.setPlanEnd( planEnd );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }

        }
        catch ( Exception ex )
        {
            logger.error( "Error fetching any schedules for vehicle with tag" + vehicleTag, ex.getMessage() );
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }

        // Null when no schedule matches or the query fails.
        return coach;
    }

    public List<CoachRoute> getScheduledCoachRoutes( int eventId, int locationID )
    {
        List<CoachRoute> coachRoutes = new ArrayList<>();
        Cursor cursor = null;

        try
        {
            // Unlike countScheduledRoutes, this does not use DISTINCT, so a route with several
            // runs in the window is listed once per row.
            final String sqlStatement = "SELECT [RouteID],[RouteName] FROM [CoachRoute] WHERE EventID = ? AND LocationID = ? AND (PlanEnd >=  datetime(CURRENT_TIMESTAMP, '-30 minute') AND PlanStart <= datetime(CURRENT_TIMESTAMP, '30 minute'))";

            String [] whereArgs = { String.valueOf( eventId ), String.valueOf( locationID ) };
            cursor = getDatabaseHelper().getRawQuery( sqlStatement, whereArgs );

            if ( cursor.moveToFirst() )
            {

                do
                {
                    int routeID = SQLiteHelper.getInt( cursor, "RouteID", -1 );
                    String routeName = SQLiteHelper.getString( cursor, "RouteName", "" );

                    CoachRoute coachRoute = new CoachRoute();
                    coachRoute.setEventID( eventId );
                    coachRoute.setLocationID( locationID );
                    coachRoute.setRouteID( routeID );
                    coachRoute.setRouteName( routeName );

                    coachRoutes.add( coachRoute );
                }while ( cursor.moveToNext() );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();

            logger.error("Failed to get scheduled coach routes " + e.getMessage());
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }

        return coachRoutes;
    }

    public int countScheduledRoutes( int eventId, int locationId, int thresholdInMins)
    {

        int countedScheduledRoutes = 0;
        Cursor cursor = null;

        try
        {
            // The count is the number of distinct RouteIDs, so one route with several planned runs
            // in the window counts once.
            final String sqlStatement = "SELECT DISTINCT RouteID FROM CoachRoute WHERE EventID = ? AND LocationID = ? AND (PlanEnd >=  datetime(CURRENT_TIMESTAMP, '-" + thresholdInMins + " minute') AND PlanStart <= datetime(CURRENT_TIMESTAMP, '" + thresholdInMins
                    + " minute')) ";

            String [] whereArgs = { String.valueOf( eventId ), String.valueOf( locationId ) };
            cursor = getDatabaseHelper().getRawQuery( sqlStatement, whereArgs );

            // getCount forces the whole result to be read; 0 is also returned when the query
            // fails.
            countedScheduledRoutes = cursor.getCount();
        }
        catch ( Exception e )
        {
            e.printStackTrace();

            logger.error("Failed to count scheduled coach routes. " + e.getMessage());
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }

        return countedScheduledRoutes;
    }

    public int countScheduledCoaches( int eventId, int thresholdInMins )
    {

        int countedCoaches = 0;
        Cursor cursor = null;

        try
        {
            // Counts distinct plates, so a coach with several schedules in the window counts once.
            final String sqlStatement = "SELECT DISTINCT PlateNumber FROM CoachSchedule WHERE EventID = ? AND (PlanEnd >=  datetime(CURRENT_TIMESTAMP, '-" + thresholdInMins + " minute') AND PlanStart <= datetime(CURRENT_TIMESTAMP, '" + thresholdInMins
                    + " minute')) ";

            String [] whereArgs = { String.valueOf( eventId ) };
            cursor = getDatabaseHelper().getRawQuery( sqlStatement, whereArgs );

            countedCoaches = cursor.getCount();
        }
        catch ( Exception e )
        {
            e.printStackTrace();

            logger.error("Failed to count scheduled coaches. " + e.getMessage());
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }

        return countedCoaches;
    }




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



    /* ************************************************************
     * PUBLIC Non-Bay Contravention Methods
     * ************************************************************/


    public List<Contravention> getNonBayContraventions(int organisationId) {
        // The list is filled in cursor order, and no ORDER BY is applied.
        List<Contravention> contraventions = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_MasterListContravention",
                DataContract.contraventionsProjection,
                "int_ContraventionID >= 206 AND "
                        + "int_OrganisationID = " + organisationId
        );
        // moveToFirst() returns false on an empty result, so no rows gives an empty list and not
        // null.
        if (cursor.moveToFirst()) {
            do {
                int contraventionID = cursor.getInt(cursor.getColumnIndex("int_ContraventionID"));
                String contraventionName = cursor.getString(cursor.getColumnIndex("nv_Name"));
                String displayName = cursor.getString(cursor.getColumnIndex("nv_DisplayName"));
                // Cost is stored as text and parsed here. A null or non-numeric value throws out
                // of this method before the cursor is closed.
                float contraventionCost = Float.parseFloat(cursor.getString(cursor.getColumnIndex("nv_Cost")));
                Contravention contravention = new Contravention(contraventionID, contraventionName, displayName, contraventionCost);
                contraventions.add(contravention);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched non-Bay contraventions");
        cursor.close();
        return contraventions;
    }

    /* ********************************************************************************
     * PUBLIC Duty Roster methods
     * ********************************************************************************/

    public DutyRoster getDutyRoster(int dutyId) {
        // The result is null both when no row has this DutyID and when a stored time fails to
        // parse.
        DutyRoster dutyRoster = null;
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection,
                "DutyID=" + dutyId);
        if (cursor.moveToFirst()) {
            dutyRoster = new DutyRoster();
            // The missing-value default here is 0, unlike the -1 used by the lookup methods
            // further down.
            int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
            int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
            int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");
            dutyRoster.setDutyID(dutyId);
            dutyRoster.setEventID(eventId);
            dutyRoster.setLocationID(locationId);
            dutyRoster.setUserRoleID(roleTypeID);
            dutyRoster.setStaffNumber(staffNumber);
            try {
                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
                // A time parse failure discards the whole roster, so callers never get one with
                // half-set times.
                dutyRoster = null;
            }
        }
        logger.info("Fetched Duty Roster details for DutyID=" + dutyId);
        cursor.close();
        return dutyRoster;
    }



    public DutyRoster getCurrentDutyRoster(int dutyId) {
        DutyRoster dutyRoster = null;
        // The inner join on PersonAllowedRoles drops duties whose role has no allowed-role row.
        // DISTINCT collapses the duplicates that several PersonAllowedRoles rows for one role
        // would otherwise produce.
        String sql = "SELECT DISTINCT DutyID, EventID, LocationID, UserRoleID, StaffNumber,[StartTime],[EndTime], RT.Prefix AS RoleTypePrefix, RT.TypeName AS RoleTypeName "
                + "FROM [DutyRoster] D INNER JOIN [PersonAllowedRoles] R ON D.UserRoleID = R.RoleTypeID INNER JOIN [RoleType] RT ON R.RoleTypeID = RT.RoleTypeID "
                + "WHERE DutyID = ? AND StartTime <= datetime(date('now'), time('23:59:59')) AND EndTime >= datetime(date('now'), time('00:00:00'))";
        String[] whereArgs = new String[]{String.valueOf(dutyId)};
        Cursor cursor = getDatabaseHelper().getRawQuery(sql, whereArgs);
        if (cursor.moveToFirst()) {
            dutyRoster = new DutyRoster();
            int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
            int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
            int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");
            dutyRoster.setDutyID(dutyId);
            dutyRoster.setEventID(eventId);
            dutyRoster.setLocationID(locationId);
            dutyRoster.setUserRoleID(roleTypeID);
            dutyRoster.setStaffNumber(staffNumber);
            try {
                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
                dutyRoster = null;
            }
        }
        logger.info("Fetched Duty Roster details for DutyID=" + dutyId);
        cursor.close();
        return dutyRoster;
    }

    /**
     * This always returns a DutyRosterInfo and never null. When nothing matches or a read fails,
     * the caller gets a default object, so callers must check its fields rather than test for
     * null.
     */
    public DutyRosterInfo getClosestDutyRoster2(int eventId, int locationId, int userRoleId) {
        DutyRosterInfo roster = new DutyRosterInfo();
        Cursor cursor = null;
        String today = TimeHelper.nowToShortDateString();

        logger.debug("eventId: " + eventId + " locationId: " + locationId + " userRoleId: " + userRoleId);
        // The date bounds select shifts that overlap the current calendar day, with "now" taken by
        // SQLite. A shift running 22:00 yesterday to 06:00 today matches, because it starts before
        // 23:59:59 today and ends after 00:00:00 today. A shift that ended yesterday at 23:00 does
        // not match.
        String whereClause =
                " EventID = ? " +
                        "AND LocationID = ? " +
                        "AND UserRoleID = ? " +
                        "AND StartTime <= datetime(date('now'), time('23:59:59'))" +
                        " AND EndTime >= datetime(date('now'), time('00:00:00')) ";
        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

        String sql = "SELECT * FROM DutyRoster WHERE" + whereClause;
        try {

            cursor = getDatabaseHelper().getRawQuery(sql, whereArgs);
            // Only the first matching row is read, and the query has no ORDER BY. When several
            // shifts overlap today, which one is returned is up to SQLite.
            if (cursor.moveToFirst()) {

                // A -1 DutyID or StaffNumber means the column was missing or null in the row.
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");

                roster.setDutyId(dutyId);
                roster.setEventId(eventId);
                roster.setLocationId(locationId);
                roster.setRoleTypeID(userRoleId);
                roster.setStaffNumber(staffNumber);
                // A parse failure here lands in the outer catch after the IDs have already been
                // set. The caller can then receive a partly filled roster.
                roster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                roster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));

            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roster;
    }

    /**
     * The orderBy argument is passed straight through as SQL text. Only the first row under that
     * ordering is mapped, and the result is null when no row matches or a read fails.
     */
    public DutyRoster getDutyRoster(int eventId, int locationId, int userRoleId, String orderBy) {
        DutyRoster dutyRoster = null;
        Cursor cursor = null;
        String whereClause = "EventID = ? AND LocationID = ? AND UserRoleID = ?";
        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

        try {
            cursor = getDatabaseHelper().getSingle("DutyRoster", DataContract.dutyRosterProjection, whereClause, whereArgs, orderBy);
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                // The timestamps come directly from SQLiteHelper here, not through TimeHelper. A
                // bad value surfaces through the generic catch, leaving the roster as built so
                // far.
                Timestamp shiftStartTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                Timestamp shiftEndTime = SQLiteHelper.getTimestamp(cursor, "EndTime");

                dutyRoster.setDutyID(dutyId);
                dutyRoster.setEventID(eventId);
                dutyRoster.setLocationID(locationId);
                dutyRoster.setUserRoleID(userRoleId);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setShiftStartTime(shiftStartTime);
                dutyRoster.setShiftEndTime(shiftEndTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dutyRoster;
    }

    public DutyRoster getClosestDutyRoster(int eventId, int locationId, int userRoleId) {
        DutyRoster dutyRoster = null;
        Cursor cursor = null;
        // Only shifts that have already started, by SQLite's CURRENT_TIMESTAMP, are considered.
        String whereClause = "EventID = ? AND LocationID = ? AND UserRoleID = ? AND StartTime <= CURRENT_TIMESTAMP";
        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};
        // The LIMIT rides on the orderBy string because it is appended after ORDER BY. Rows sort
        // by StartTime ascending and then DutyID descending. If two shifts start at 09:00, the one
        // with the higher DutyID wins.
        String orderBy = "StartTime, DutyID DeSC LIMIT 1";

        try {
            cursor = getDatabaseHelper().getSingle("DutyRoster", DataContract.dutyRosterProjection, whereClause, whereArgs, orderBy);
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                Timestamp shiftStartTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                Timestamp shiftEndTime = SQLiteHelper.getTimestamp(cursor, "EndTime");

                dutyRoster.setDutyID(dutyId);
                dutyRoster.setEventID(eventId);
                dutyRoster.setLocationID(locationId);
                dutyRoster.setUserRoleID(userRoleId);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setShiftStartTime(shiftStartTime);
                dutyRoster.setShiftEndTime(shiftEndTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dutyRoster;
    }

    public List<DutyRoster> getDutyRosterBySession(int sessionId) {
        List<DutyRoster> duties = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection,
                "SessionID=" + sessionId);
        if (cursor.moveToFirst()) {
            do {
                DutyRoster roster = new DutyRoster();
                roster.setDutyID(SQLiteHelper.getInt(cursor, "DutyID", -1));
                roster.setEventID(SQLiteHelper.getInt(cursor, "EventID", -1));
                roster.setLocationID(SQLiteHelper.getInt(cursor, "LocationID", -1));
                roster.setUserRoleID(SQLiteHelper.getInt(cursor, "UserRoleID", -1));
                // StaffNumber defaults to 0 while the ID columns default to -1. A missing ID is
                // therefore -1, not 0.
                roster.setStaffNumber(SQLiteHelper.getInt(cursor, "StaffNumber", 0));
                String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");
                roster.setSessionID(SQLiteHelper.getInt(cursor, "SessionID", -1));
                try {
                    roster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                    roster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    // When the times fail to parse, roster becomes null and is still added.
                    // Callers of this list can therefore see null entries, one per bad row.
                    roster = null;
                }
                duties.add(roster);
            } while (cursor.moveToNext());
        }
        // This cursor came from getFiltered and is used above without a null check, so reaching
        // this line already implies it is non-null.
        if (cursor != null) {
            cursor.close();
        }
        return duties;
    }

    public List<DutyRosterInfo> getPossibleSchedules(long personId, int eventId, int locationId, int companyId) {

        List<DutyRosterInfo> scheduleList = new ArrayList<>();
        Cursor cursor = null;
        String sql =
                "SELECT DRI.IndividualId AS DRIID, " +
                        "DRI.DutyID, " +
                        "D.StaffNumber, " +
                        "DRI.UserRoleID, " +
                        "RT.Prefix, " +
                        "RT.TypeName, " +
                        "PlanStartTime, " +
                        "PlanEndTime " +
                        "FROM " + "[DutyRoster] D " +
                        "LEFT OUTER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID " +
                        "INNER JOIN [DutyRosterIndividual] DRI ON D.DutyID = DRI.DutyID ";

        // The SQL below hard-codes its own window bounds.
        int scheduleListThresholdHours = Consts.SCHEDULE_LIST_THRESHOLD_HOURS;

        //Get all schedules for the given person
        sql = sql +
                "WHERE D.EventID=? AND D.LocationID=? AND DRI.PersonID = ? AND " +
                "(PlanEndTime >= datetime(CURRENT_TIMESTAMP, 'localtime', '-15 minute') AND PlanStartTime <= datetime(CURRENT_TIMESTAMP, 'localtime', '6 hour')) " +
                "ORDER BY PlanStartTime";

        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(personId)};


        try {

            // The parameters bind in order: event, location, then person.
            cursor = getDatabaseHelper().getRawQuery(sql, whereArgs);
            if (cursor.moveToFirst()) {
                do {
                    int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                    long driId = SQLiteHelper.getLong(cursor, "DRIID", 0L);
                    int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                    String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
                    String roleTypePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                    String shiftStartTime = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                    String shiftEndTime = SQLiteHelper.getString(cursor, "PlanEndTime", "");

                    DutyRosterInfo roster = new DutyRosterInfo();
                    try {
                        roster.setDutyId(dutyId);
                        roster.setIndividualId(driId);
                        roster.setRoleTypeID(roleTypeID);
                        roster.setRoleType(roleTypeName);
                        roster.setRoleTypePrefix(roleTypePrefix);
                        roster.setLocationId(locationId);
                        roster.setEventId(eventId);
                        roster.setStaffNumber(staffNumber);
                        roster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                        roster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
                    } catch (Exception ex) {
                        logger.error("Error fetching details of Duty ID = " + roster.getDutyId() + " Error: " + ex.getMessage());
                        // In a do-while, continue jumps to the moveToNext() condition. The bad row
                        // is skipped and the loop carries on with the next one instead of
                        // stopping.
                        continue;
                    }
                    scheduleList.add(roster);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure reading the cursor ends the loop, and the rows collected so far are
            // still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return scheduleList;
    }

    /**
     * This passes 0 for companyId and shares the person-based query.
     */
    public List<DutyRosterInfo> getPossibleSchedules(long personId, int eventId, int locationId) {
        return getPossibleSchedules(personId, eventId, locationId, 0);

    }

    /**
     * Get possible schedules for a given role.
     * The function searches all rosters in the given Event & Location that match the role.
     *
     * @param roleId     Role ID of the person.
     * @param eventId    Current Event ID.
     * @param locationId Current Location ID.
     * @return A List of matching entries (sorted by StartTime, EndTime).
     */
    public List<DutyRosterInfo> getPossibleSchedules(int roleId, int eventId, int locationId) {
        List<DutyRosterInfo> scheduleList = new ArrayList<>();
        String sql =
                "SELECT DutyID," +
                        "EventID," +
                        "LocationID, " +
                        "UserRoleID, " +
                        "[StaffNumber]," +
                        "[StartTime]," +
                        "[EndTime], " +
                        "RT.Prefix AS RoleTypePrefix, " +
                        "RT.TypeName AS RoleTypeName " +
                        "FROM [DutyRoster] D " +
                        "INNER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID " +
                        "WHERE EventID = ? AND LocationID = ? AND UserRoleID = ? " +
                        "ORDER BY StartTime, EndTime";

        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(roleId)};
        // The parameters bind as event, location, then role, matching the placeholder order in the
        // WHERE clause.
        Cursor cursor = getDatabaseHelper().getRawQuery(sql, whereArgs);
        if (cursor.moveToFirst()) {
            do {
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypeName = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                String roleTypePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");

                DutyRosterInfo roster = new DutyRosterInfo();
                try {
                    roster.setDutyId(dutyId);
                    roster.setRoleTypeID(roleTypeID);
                    roster.setRoleType(roleTypeName);
                    roster.setRoleTypePrefix(roleTypePrefix);
                    roster.setStaffNumber(staffNumber);
                    roster.setLocationId(locationId);
                    roster.setEventId(eventId);
                    roster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                    roster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
                } catch (Exception e) {
                    logger.error("Error fetching details of Duty ID = " + roster.getDutyId() + " Error: " + e.getMessage());
                    // As above, continue still advances the cursor, so one unparsable row does not
                    // end the list.
                    continue; //Skip this entry
                }
                scheduleList.add(roster);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for RoleId = " + roleId + " at LocationId = " + locationId);

        cursor.close();
        return scheduleList;
    }



    /**
     * Returns every duty for the event at the location ordered by staff number, or an empty list
     * when there are none.
     */
    public List<DutyRosterInfo> getLocationSchedules(int eventId, int locationId) {

        List<DutyRosterInfo> scheduleList = new ArrayList<DutyRosterInfo>();
        String sql = "SELECT DutyID, EventID, LocationID, UserRoleID, [StaffNumber], [StartTime], [EndTime], " +
                "RT.Prefix AS RoleTypePrefix, RT.TypeName AS RoleTypeName " +
                "FROM [DutyRoster] D " +
                "INNER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID " +
                "WHERE EventID = ? AND LocationID = ? " +
                "ORDER BY StaffNumber";
        String[] selectionArgs = {String.valueOf(eventId), String.valueOf(locationId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                // get duties columns and create temporary variables for each
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypeName = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                String roleTypePrefix = SQLiteHelper.getString(cursor, "RoleTypePrefix", "");
                String _dutyStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String _dutyEndTime = SQLiteHelper.getString(cursor, "EndTime", "");

                // update the DutyRosterInfo object, skipping the duty if its times can't be read
                DutyRosterInfo roster = new DutyRosterInfo();
                // If either time fails to parse, the duty is left out of the list rather than
                // returned with missing times.
                try {
                    roster.setDutyId(dutyId);
                    roster.setRoleTypeID(roleTypeID);
                    roster.setRoleType(roleTypeName);
                    roster.setRoleTypePrefix(roleTypePrefix);
                    roster.setStaffNumber(staffNumber);
                    roster.setLocationId(locationId);
                    roster.setEventId(eventId);
                    roster.setShiftStartTime(TimeHelper.getTimeStamp(_dutyStartTime));
                    roster.setShiftEndTime(TimeHelper.getTimeStamp(_dutyEndTime));
                } catch (Exception ex) {
                    // The id is read from the roster because it was set before the times were
                    // parsed.
                    logger.error("Error fetching details of Duty ID = " + roster.getDutyId() + " Error: " + ex.getMessage());
                    continue;
                }

                scheduleList.add(roster);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for EventId = " + eventId + " at LocationId = " + locationId);

        cursor.close();
        return scheduleList;
    }

    /* returns staff on duty for this event whose first name starts with the search text */
    public List<PersonInfo> getCurrentStaffListByFirstName(int eventId, String searchText, int companyId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        Cursor cursor = null;

        String sql = "SELECT p.PersonID,p.FirstName,p.LastName FROM Person p " +
                " WHERE p.PersonID IN " +
                "  (SELECT DISTINCT dri.PersonID FROM Person p INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                " WHERE dri.EventID = " + eventId + " AND (" + companyId + "=0 OR dri.PersonID IN " +
                "(SELECT PersonID from Employee WHERE CompanyID=" + companyId + " ))) " +
                " AND  p.FirstName LIKE ? " +
                " ORDER BY p.FirstName COLLATE NOCASE,p.LastName COLLATE NOCASE " ;
        // The trailing % makes LIKE a prefix match, so an empty search text matches every first
        // name. SQLite's LIKE ignores ASCII case by default.
        String[] selectionArgs = {searchText + "%"};

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");

                    // update the PersonInfo object
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personId);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);
                    people.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return people;
    }

    /**
     * startTime and endTime only appear in the log; the rows are limited to the current day by the
     * SQL instead. The location must belong to the given zone or no rows come back.
     */
    public List<DutyRosterInfo> getDutyRosterInfo(int eventId, int zoneId, int locationId, String startTime, String endTime) {

        List<DutyRosterInfo> duties = new ArrayList<DutyRosterInfo>();
        Cursor cursor = null;
        Timestamp dutyStartTime = null;
        Timestamp dutyEndTime = null;

        // only duties overlapping today
        String whereClause = " AND StartTime <= datetime(date('now'), time('23:59:59')) AND EndTime >= datetime(date('now'), time('00:00:00'))";
        String sql = "SELECT DISTINCT dr.DutyID, dr.StaffNumber,dr.UserRoleID, ur.TypeName, ur.Prefix, StartTime, EndTime  " +
                "FROM DutyRoster dr " +
                "INNER JOIN EnforcementLocation el on dr.LocationId = el.LocationID " +
                "AND el.LocationId = ? " +
                "AND el.EnforcementZoneID = ? " +
                "LEFT OUTER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID " +
                "WHERE dr.EventID = ? " +
                whereClause + "ORDER BY ur.TypeName";
        String[] selectionArgs = {String.valueOf(locationId), String.valueOf(zoneId), String.valueOf(eventId)};

        cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                // get duties columns and create temporary variables for each
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");

                // When a timestamp can't be read the duty is still added, and it keeps the times
                // from the previous row, or null on the first row, because the variables are
                // declared outside the loop.
                try {
                    dutyStartTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                    dutyEndTime = SQLiteHelper.getTimestamp(cursor, "EndTime");
                } catch (Exception ex) {
                    logger.error("Duty Roster: Failed to read timestamp.");
                }

                // update the DutyRosterInfo object
                DutyRosterInfo info = new DutyRosterInfo();
                info.setDutyId(dutyId);
                info.setRoleTypeID(roleTypeID);
                info.setRoleType(roleTypeName);
                info.setRoleTypePrefix(roleTypePrefix);
                info.setStaffNumber(staffNumber);
                info.setShiftStartTime(dutyStartTime);
                info.setShiftEndTime(dutyEndTime);

                duties.add(info);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for Location ID=" + locationId + " from " + startTime + " to " + endTime);

        if (cursor != null)
            cursor.close();
        return duties;
    }

    /**
     * A locationId of -1 skips the query and gives "NO LOCATION"; an id with no row also gives "NO
     * LOCATION", while a row with a null name gives an empty string.
     */
    private String getLocationName(int locationId) {

        Cursor cursor = null;
        String locName = "NO LOCATION";

        if (locationId != -1) {

            String sql = "SELECT LocationName FROM EnforcementLocation WHERE LocationID = ?";
            String[] selectionArgs = {String.valueOf(locationId)};

            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            if (cursor.moveToFirst()) {
                try {
                    locName = SQLiteHelper.getString(cursor, "LocationName", "");
                } catch (Exception ex) {
                    logger.error("Error loading Location Name for " + locationId + " Message: " + ex.getMessage());
                } finally {
                    // The cursor is closed on both branches so it is released whether or not a row
                    // was found.
                    if (cursor != null)
                        cursor.close();
                }
            } else {
                cursor.close();
            }
        }

        return locName;
    }

    /**
     * Returns null when the event has no duties, when a time fails to parse, or when the query
     * throws.
     */
    public DutyRoster getTopDutyRoster(int eventId) {

        DutyRoster rec = null;
        Cursor cursor = null;

        try {
            // Rows are ordered by StartTime ascending, so the first row is the earliest duty for
            // the event.
            cursor = getDatabaseHelper().getFilteredOrdered("DutyRoster", DataContract.dutyRosterProjection, "EventID=" + eventId, "StartTime", true);

            if (cursor.moveToFirst()) {
                rec = new DutyRoster();
                rec.setDutyID(SQLiteHelper.getInt(cursor, "DutyID", -1));
                rec.setEventID(eventId);
                rec.setLocationID(SQLiteHelper.getInt(cursor, "LocationID", -1));
                rec.setUserRoleID(SQLiteHelper.getInt(cursor, "UserRoleID", -1));
                rec.setStaffNumber(SQLiteHelper.getInt(cursor, "StaffNumber", 0));

                String _dutyStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String _dutyEndTime = SQLiteHelper.getString(cursor, "EndTime", "");
                rec.setSessionID(SQLiteHelper.getInt(cursor, "SessionID", -1));

                // convert times
                try {
                    rec.setShiftStartTime(TimeHelper.getTimeStamp(_dutyStartTime));
                    rec.setShiftEndTime(TimeHelper.getTimeStamp(_dutyEndTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A record with unparseable times is dropped entirely rather than returned
                    // half filled.
                    rec = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return rec;
    }

    /**
     * Returns null when nothing matches or when either stored time cannot be parsed.
     */
    public DutyRoster getDutyRoster(int eventId, int locationId, int userRoleId, String startTime, String endTime) {

        DutyRoster rec = null;
        Cursor cursor = null;

        // Same window rule as the role lookup: start at or after startTime and end strictly before
        // endTime. Only the first matching row is used.
        String whereClause = "EventID = ? AND LocationID = ? AND UserRoleID = ? AND (StartTime >= ? AND EndTime < ?)";
        String[] whereArgs = {String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId), startTime, endTime};

        cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection, whereClause, whereArgs);

        if (cursor.moveToFirst()) {
            // we have a record returned

            rec = new DutyRoster();
            int id = SQLiteHelper.getInt(cursor, "DutyID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String _dutyStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String _dutyEndTime = SQLiteHelper.getString(cursor, "EndTime", "");

            rec.setDutyID(id);
            rec.setEventID(eventId);
            rec.setLocationID(locationId);
            rec.setUserRoleID(userRoleId);
            rec.setStaffNumber(staffNumber);
            try {
                rec.setShiftStartTime(TimeHelper.getTimeStamp(_dutyStartTime));
                rec.setShiftEndTime(TimeHelper.getTimeStamp(_dutyEndTime));
                logger.info("Fetched details of Duty ID=" + rec.getDutyID());
            } catch (ParseException e) {
                e.printStackTrace();
                rec = null;
            }
        }
        if (cursor != null)
            cursor.close();

        return rec;
    }

    public List<PersonRoleType> getDutyRosterRoleTypes(int eventId, int locationId, String startTime, String endTime) {

        // Stays null when no duty matches, so callers get null rather than an empty list from this
        // overload.
        List<PersonRoleType> personRoleTypes = null;
        Cursor cursor = null;
        String sql = "SELECT UserRoleID, ur.TypeName, ur.TypeColour " +
                "FROM DutyRoster dr " +
                "INNER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID " +
                "WHERE dr.EventID = ? AND dr.LocationID = ? AND (StartTime >= ? AND EndTime < ?) " +
                "ORDER BY ur.TypeName";
        String[] selectionArgs = {String.valueOf(eventId), String.valueOf(locationId), startTime, endTime};

        cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            personRoleTypes = new ArrayList<PersonRoleType>();
            do {
                //get roles columns and create temporary variables for each
                int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
                // A role with no colour stored falls back to red.
                String roleTypeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");

                // update the PersonRoleType object
                personRoleTypes.add(new PersonRoleType(roleTypeID, roleTypeName, roleTypeColour));
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for Location ID=" + locationId + " from " + startTime + " to " + endTime);

        if (cursor != null)
            cursor.close();

        return personRoleTypes;
    }

    /**
     * Returns an empty list when no role is on duty in that window or the query fails.
     */
    public List<PersonRoleType> getDutyRosterRoleTypes(int eventId) {

        List<PersonRoleType> personRoleTypes = new ArrayList<PersonRoleType>();
        Cursor cursor = null;

        // Picks duties starting between the start of today and one hour from now in local time
        // that have not yet ended, with one row per role because of the GROUP BY.
        String sql = "SELECT UserRoleID, ur.TypeName, ur.TypeColour FROM DutyRoster dr INNER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID " +
                "WHERE dr.EventID = ? AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours') " +
                "AND (EndTime >= datetime('now','localtime'))) GROUP BY UserRoleID " +
                "ORDER BY ur.TypeName";
        String[] selectionArgs = {String.valueOf(eventId)};

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    // get roles columns and create temporary variables for each
                    int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
                    String roleTypeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");

                    // update the PersonRoleType object
                    personRoleTypes.add(new PersonRoleType(roleTypeID, roleTypeName, roleTypeColour));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return personRoleTypes;
    }

    /**
     * Returns everyone rostered for the event sorted by name; failures are printed and a partial
     * or empty list is returned.
     */
    public List<PersonInfo> getStaffListByEventId(int eventId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        Cursor cursor = null;

          // The status join gives a null StatusID, read as -1, when the roster row's UserStatusID
          // matches no PersonStatus row. Grouping by person keeps one row each even if they are
          // rostered more than once.
          String sql = "SELECT DISTINCT dri.PersonID,p.FirstName,p.LastName,stat.StatusID FROM DutyRosterIndividual dri " +
                       "INNER JOIN Person p ON p.PersonID = dri.PersonID " +
                       "LEFT OUTER JOIN PersonStatus stat ON stat.StatusID = dri.UserStatusID " +
                       "WHERE dri.EventID = ? " +
                       "GROUP BY dri.PersonID, p.FirstName,p.LastName ORDER BY p.FirstName,p.LastName";

        String[] selectionArgs = {String.valueOf(eventId)};

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                    int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);

                    // update the PersonInfo object
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personId);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);
                    person.setPersonStatusId(statusId);
                    people.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return people;
    }

    /**
     * Lists each person on the roster for the event, optionally at one location, sorted by first
     * then last name ignoring case, with a colour for their current status. companyId is not used
     * in the query. Any failure is printed and whatever rows were read so far are returned.
     */
    public List<PersonInfo> getCurrentStaffListByEventAndCompany(int eventId, Integer locationId, int companyId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        Cursor cursor = null;

        // a current status last modified before today is reported as 9999
        String sql = "SELECT DISTINCT p.PersonID,p.FirstName,p.LastName, " +
                "(CASE WHEN pcs.DateModified IS NULL OR pcs.DateModified >= date('now', 'localtime') THEN pcs.CurrentStatusID ELSE 9999 END) as CurrentStatusID " +
                "FROM Person p " +
                "INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                "LEFT OUTER JOIN PersonCurrentStatus pcs ON p.PersonID = pcs.PersonID " +
                "WHERE dri.EventID = " + eventId ;

        // A null locationId means every location for the event; otherwise only rows at that
        // location are kept.
        if (locationId != null)
            sql += " AND dri.LocationID = " + locationId;

        sql += " ORDER BY p.FirstName COLLATE NOCASE, p.LastName COLLATE NOCASE ";


        try {
            cursor = getDatabaseHelper().getRawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");

                    // update the PersonInfo object
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personId);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);

                    // A missing CurrentStatusID column value reads as 9, which is not 10 or 11, so
                    // it shows red like the 9999 stale marker.
                    int currentStatus = SQLiteHelper.getInt(cursor, "CurrentStatusID", 9);
                    // Only statuses 10 and 11 get their own colour; every other value, including 9
                    // and 9999, shows red.
                    switch (currentStatus) {

                        case 10:
                            person.setStatusColour(Color.rgb(0, 178, 52));      // GREEN
                            break;
                        case 11:
                            person.setStatusColour(Color.rgb(59, 72, 255)); // BLUE
                            break;
                        default:
                            person.setStatusColour(Color.rgb(139, 0, 0));       // RED
                            break;
                    }

                    people.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return people;
    }

    /**
     * Returns people rostered for the event at the location, optionally limited to one company,
     * sorted by name ignoring case. An error is printed and the rows read before it are returned.
     */
    public List<PersonInfo> getCurrentStaffListByEventIdAndLocationId(int eventId, int locationId, int companyId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        Cursor cursor = null;

        // The status comes from the roster row linked through the person's current status, but
        // only when that row belongs to this event; otherwise status 9 is reported. A companyId of
        // 0 turns off the company filter because the literal test 0=0 is true.
        String sql = "SELECT p.PersonID,p.FirstName,p.LastName, " +
                "CASE WHEN dri.IndividualID = pcs.IndividualID AND dri.EventID = " + eventId + " THEN dri.UserStatusID ELSE 9 END AS StatusID " +
                " FROM Person p " +
                " LEFT JOIN PersonCurrentStatus pcs ON p.PersonID = pcs.PersonID " +
                " LEFT JOIN DutyRosterIndividual dri ON dri.IndividualID = pcs.IndividualID " +
                " WHERE p.PersonID IN " +
                "  (SELECT DISTINCT dri.PersonID FROM Person p INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                " WHERE dri.EventID = " + eventId + " AND dri.LocationID=" + locationId + " AND (" + companyId + "=0 OR dri.PersonID IN" +
                "(SELECT PersonID from Employee WHERE CompanyID=" + companyId + " ))) " +
                " ORDER BY p.FirstName COLLATE NOCASE,p.LastName COLLATE NOCASE ";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                    int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);

                    // update the PersonInfo object
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personId);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);
                    person.setPersonStatusId(statusId);
                    people.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return people;
    }





    public List<PersonInfo> getCurrentStaffListByEventId(int eventId) {
        List<PersonInfo> rtnData = new ArrayList<PersonInfo>();
        String SQL = "";
        Cursor cursor = null;
        // People come from the subquery: anyone with at least one DutyRosterIndividual row for
        // this event, each listed once. The LEFT JOINs keep people with no PersonCurrentStatus
        // row, and their StatusID falls to 9.
        SQL = "SELECT p.PersonID," +
                "p.FirstName," +
                "p.LastName, " +
                "CASE WHEN dri.IndividualID = pcs.IndividualID AND dri.EventID = " + eventId + " THEN dri.UserStatusID ELSE 9 END AS StatusID " +
                " FROM Person p " +
                "LEFT JOIN PersonCurrentStatus pcs ON p.PersonID = pcs.PersonID " +
                " LEFT JOIN DutyRosterIndividual dri ON dri.IndividualID = pcs.IndividualID " +
                " WHERE p.PersonID IN " +
                "  ( SELECT DISTINCT dri.PersonID FROM Person p INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                "  WHERE dri.EventID = " + eventId + " ) ORDER BY p.FirstName COLLATE NOCASE,p.LastName COLLATE NOCASE ";

        try {
            cursor = getDatabaseHelper().getRawQuery(SQL, null);
            if (cursor.moveToFirst()) {
                do {
                    long personID = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                    int currentStatusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personID);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);
                    person.setPersonStatusId(currentStatusId);
                    rtnData.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is only printed, so the caller gets whatever rows were read before it,
            // possibly an empty list and never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rtnData;
    }

    /**
     * The window is half-open: a roster counts only if it starts at or after dayStart and ends
     * strictly before dayEnd. The times are compared as stored text, so the arguments must use the
     * same format as the columns.
     */
    public int countDutyRosters(int eventId, int locationId, String dayStart, String dayEnd) {
        String selection =
                "EventID" + " = ? AND " +
                "LocationID" + " = ? AND " +
                "StartTime" + " >= ? AND " +
                "EndTime" + " < ?";

        String[] selectionArgs = {
                String.valueOf(eventId),
                String.valueOf(locationId),
                dayStart,
                dayEnd};

        return getDatabaseHelper().getCount("DutyRoster", selection, selectionArgs);
    }

    public List<DutyRosterIndividual> getDutyRosterIndividuals(int locationId, int eventId, String timeFrom, String timeTo) {
        List<DutyRosterIndividual> rosters = new ArrayList<DutyRosterIndividual>();
        // A NULL ActualEndTime keeps a row in range, so duties that have started and not yet ended
        // are included.
        String selection =
                "EventID" + " = ? AND " +
                        "LocationID" + " = ? AND "
                        + "(" + "ActualStartTime" + " >= ? AND "
                        + "(" + "ActualEndTime" + " IS NULL OR "
                        + "ActualEndTime" + " <= ?))";

        String[] selectionArgs = {
                String.valueOf(eventId),
                String.valueOf(locationId),
                timeFrom,
                timeTo};

        // This cursor is opened outside any try, so a query failure propagates to the caller.
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", 0);
                DutyRosterIndividual dri = new DutyRosterIndividual();
                dri.setDutyID(dutyID);
                rosters.add(dri);
            } while (cursor.moveToNext());
            // The log line is written only when at least one row matched.
            logger.debug("Fetched data from DutyRosterIndividual for Location ID=" + locationId + " from " + timeFrom + " to " + timeTo);
        }
        cursor.close();
        return rosters;
    }

    /**
     * Only the first row the filter returns is read. The caller owns the meaning and order of
     * selection and selectionArgs. Returns null on no match or on any error.
     */
    public DutyRosterIndividual getDutyRosterIndividual(String selection, String[] selectionArgs) {
        logger.debug("get DRI from DB");
        Cursor cursor = null;
        DutyRosterIndividual dri = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                long individualID = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                dri = buildDutyRosterIndividual(cursor, individualID);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch(Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dri;
    }

    /**
     * Matches one person on one duty. Returns null when there is no row or a time fails to parse.
     */
    public DutyRosterIndividual getDutyRosterIndividual(int dutyId, long personId) {
        String selection = "DutyID" + " = ? AND " +
                "PersonID" + " = ?";
        String[] selectionArgs = {
                String.valueOf(dutyId),
                String.valueOf(personId)
        };
        DutyRosterIndividual individual = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                // This empty object is replaced by the builder's result, which can itself be null.
                individual = new DutyRosterIndividual();
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                individual = buildDutyRosterIndividual(cursor, individualId);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return individual;
    }

    /**
     * Returns null when individualID is -1, the default used when the IndividualID column was
     * missing or unreadable. Callers that loop over rows can therefore add null entries.
     */
    private DutyRosterIndividual buildDutyRosterIndividual(Cursor cursor, long individualID) throws ParseException{
        DutyRosterIndividual dri = null;
        if (individualID != -1) {
            dri = new DutyRosterIndividual();
            try {
                long personID = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String planStartTime = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                String planEndTime = SQLiteHelper.getString(cursor, "PlanEndTime", "");
                int locationID = SQLiteHelper.getInt(cursor, "LocationID", -1);
                int eventID = SQLiteHelper.getInt(cursor, "EventID", -1);
                String actualStartTime = SQLiteHelper.getString(cursor, "ActualStartTime", "");
                String actualEndTime = SQLiteHelper.getString(cursor, "ActualEndTime", "");
                boolean isOnBreak = SQLiteHelper.getBoolean(cursor, "OnBreak", false);
                int userRoleID = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                int userStatusID = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                dri.setIndividualId(individualID);
                dri.setDutyID(dutyID);
                dri.setPersonID(personID);
                dri.setLocationId(locationID);
                dri.setEventId(eventID);
                dri.setRoleTypeId(userRoleID);
                dri.setUserStatusId(userStatusID);
                dri.setIsOnBreak(isOnBreak);
                dri.setVersion(version);
                // Plan times are always parsed. A ParseException here is rethrown to the caller,
                // so the caller's catch decides whether the row is dropped.
                dri.setPlanStartTime(TimeHelper.getTimeStamp(planStartTime));
                dri.setPlanEndTime(TimeHelper.getTimeStamp(planEndTime));
                // Actual start, actual end and modified times are set only when the column is
                // non-empty. For an open duty, ActualEndTime stays unset.
                if (!TextUtils.isEmpty(actualStartTime)) {
                    dri.setActualStartTime(TimeHelper.getTimeStamp(actualStartTime));
                }
                if (!TextUtils.isEmpty(actualEndTime)) {
                    dri.setActualEndTime(TimeHelper.getTimeStamp(actualEndTime));
                }
                if (!TextUtils.isEmpty(dateModified)) {
                    dri.setDateModified(TimeHelper.getTimeStamp(dateModified));
                }
            } catch (ParseException pe) {
                throw pe;
            }
        }
        return dri;
    }

    /**
     * Reads the main table first, then lets the upload table override the result (see below).
     */
    public DutyRosterIndividual getDutyRosterIndividual(long individualID) {
        //first see if it can be fetched normally with current data
        Cursor cursor = null;
        DutyRosterIndividual dri = null;
        String selection = "IndividualID" + " = ?";
        String[] selectionArgs = {
                String.valueOf(individualID)
        };
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                dri = buildDutyRosterIndividual(cursor, individualID);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        //Also check the upload table; a match there takes precedence.
        if (dri != null) {
            selection = "IndividualID" + " = ? AND " +
                    "Version" + " = ?";
            selectionArgs = new String[]{
                    String.valueOf(individualID),
                    String.valueOf(dri.getVersion())
            };
        }
        try {
            // This reassigns cursor after the first one was closed in the finally above, so the
            // check below also tests isClosed before closing.
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                dri = buildDutyRosterIndividual(cursor, individualID);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dri;
    }

    /**
     * getSingle receives orderBy, so the caller decides which row counts as first.
     */
    public DutyRosterIndividual getDutyRosterIndividualGeneric(String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        DutyRosterIndividual dri = null;
        try {
            cursor = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs, orderBy);
            if (cursor.moveToFirst()) {
                long individualID = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                dri = buildDutyRosterIndividual(cursor, individualID);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dri;
    }

    /**
     * Returns null, not an empty list, when nothing matches or the query fails. Rows with no
     * IndividualID add null elements.
     */
    public List<DutyRosterIndividual> getDutyRosterIndividualListGeneric(String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        List<DutyRosterIndividual> dutyRosters = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if(cursor.moveToFirst()) {
                do {
                    long individualID = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                    DutyRosterIndividual dri = buildDutyRosterIndividual(cursor, individualID);
                    if(dutyRosters == null) {
                        dutyRosters = new ArrayList<DutyRosterIndividual>();
                    }
                    dutyRosters.add(dri);
                } while(cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dutyRosters;
    }

    /**
     * Only roster rows with no duty and no location assigned match. The plan window is inclusive
     * at both ends.
     */
    public DutyRosterIndividual getUnassignedDutyRosterIndividual(int eventID, long personID, String planStartTime, String planEndTime) {
        DutyRosterIndividual driResult = null;
        String selection = "DutyID" + " IS NULL AND " +
                "LocationID" + " IS NULL AND " +
                "EventID" + " = ? AND " +
                "PersonID" + " = ? AND " +
                "(" + "PlanStartTime" + " >= ? AND " +
                "PlanEndTime" + " <= ?)";

        String[] selectionArgs = {
                String.valueOf(eventID),
                String.valueOf(personID),
                planStartTime,
                planEndTime
        };
        // Only the first matching row is read, and no ordering is given.
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
        if (cursor.moveToFirst()) {
            driResult = new DutyRosterIndividual();
            // Only the first matching row is used.
            long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
            int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
            int userStatusId = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
            boolean isOnBreak = SQLiteHelper.getBoolean(cursor, "OnBreak", false);
            long driVersion = SQLiteHelper.getLong(cursor, "Version", -1);
            String actualStartTime = SQLiteHelper.getString(cursor, "DateModified", "");
            driResult.setIndividualId(individualId);
            driResult.setDutyID(dutyId);
            // PersonID and EventID come from the arguments, not the row. Both are equal to the
            // row's values, because the filter required it.
            driResult.setPersonID(personID);
            driResult.setEventId(eventID);
            driResult.setRoleTypeId(userRoleId);
            driResult.setUserStatusId(userStatusId);
            driResult.setIsOnBreak(isOnBreak);
            driResult.setVersion(driVersion);
            try {
                // Plan times are parsed from the arguments, not from the row's columns.
                driResult.setPlanStartTime(TimeHelper.getTimeStamp(planStartTime));
                driResult.setPlanEndTime(TimeHelper.getTimeStamp(planEndTime));
                if (!TextUtils.isEmpty(actualStartTime)) {
                    driResult.setActualEndTime(TimeHelper.getTimeStamp(actualStartTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                logger.error(e.getMessage());
            }
        }
        cursor.close();
        return driResult;
    }

    /**
     * The day is fixed by SQLite's date('now','localtime'): it runs from local midnight today up
     * to, but not including, local midnight tomorrow. For example, on a given day it matches
     * PlanStartTime from "YYYY-MM-DD" of that day up to that of the next day. This depends on the
     * stored text sorting like ISO dates.
     */
    public DutyRosterIndividual getUnassignedDutyRosterIndividual(int eventID, long personID, String dateTocheck) {
        String selection = "DutyID" + " IS NULL AND " +
                "LocationID" + " IS NULL AND " +
                "EventID" + " = ? AND " +
                "PersonID" + " = ? AND " +
                "PlanStartTime" + " >= date('now','localtime') AND " +
                "PlanStartTime" + " < date('now','localtime','1 day')";

        String[] selectionArgs = {
                String.valueOf(eventID),
                String.valueOf(personID)
        };
        DutyRosterIndividual driResult = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                driResult = new DutyRosterIndividual();
                // Only the first matching row is used.
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                driResult = buildDutyRosterIndividual(cursor, individualId);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return driResult;
    }

    /**
     * Only duties still open (no ActualEndTime) whose actual start lies in the inclusive range
     * match, at any location.
     */
    public DutyRosterIndividual getDutyRosterIndividualAnyLocation(int eventID, long personID, String selectedDateStart, String selectedDateEnd) {
        String selection = "EventID" + " = ? AND " +
                "PersonID" + " = ? AND " +
                "((" + "ActualStartTime" + " >= ? AND " +
                "ActualStartTime" + " <= ?) AND " +
                "ActualEndTime" + " IS NULL)";
        String[] selectionArgs = {
                String.valueOf(eventID),
                String.valueOf(personID),
                selectedDateStart,
                selectedDateEnd
        };
        DutyRosterIndividual dri = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                dri = new DutyRosterIndividual();
                // Only the first matching row is used.
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                dri = buildDutyRosterIndividual(cursor, individualId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This is logged whether or not a row was found.
        logger.debug("Fetched data from Duty Roster Individual Person ID " + personID + ", any locations,  from " + selectedDateStart + " to " + selectedDateEnd);
        cursor.close();
        return dri;
    }




	public  DutyRosterIndividual getDutyRosterIndividual(long personId, int eventId,
			int locationId, String startTime, String endTime) {

		DutyRosterIndividual ret = null;

		// ActualStartTime and ActualEndTime are matched as text against startTime and endTime, so
		// both must use the same string format as TimeHelper.toString writes, or the range
		// comparison is lexical and wrong.
		String whereClause = "EventID = ? AND " +
							 "LocationID = ? AND " +
							 "PersonID = ? AND " +
							 "(ActualStartTime >= ? AND " +
							 "(ActualEndTime IS NULL OR " +
							 "ActualEndTime <= ?))" ;

		// Argument order must follow the placeholders: EventID, LocationID, PersonID, then the two
		// times.
		String[] whereArgs = new String[] {String.valueOf(eventId), String.valueOf(locationId), String.valueOf(personId), startTime, endTime};

		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,  whereArgs);
			if(cursor.moveToFirst()){
				ret =  new DutyRosterIndividual();
				// This id is used only by buildDutyRosterIndividual; the object created just above
				// is always replaced by that call.
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				ret = this.buildDutyRosterIndividual(cursor, id);
			}

		} catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
		}

		logger.debug(new StringBuilder().append("Fetched data from Duty Roster Individual Person ID ").append(personId).append(", Location ID=").append(locationId).append(" from ").append(startTime).append(" to ").append(endTime).toString());
		// Runs outside any finally block, so a query failure caught above reaches here with cursor
		// still null and throws NullPointerException instead of returning null.
		cursor.close();

		return ret;
	}

	/**
	 * Returns the Duty Roster Person object having most recent ActualStartTime.
	 *
	 * @param personData - PersonID
	 * @return Duty Roster Person Object having most recent ActualStartTime.
	 */
	public DutyRosterIndividual getTopDutyRosterIndividual(long personData){
		DutyRosterIndividual ret = null;
		String whereClause = "PersonID = ? AND DutyID IS NOT NULL";

		String[] whereArgs = new String[] {String.valueOf(personData)};

		Cursor cursor = null;

		try {
			// With ActualStartTime DESC, the first row is the most recently started record for
			// this person. Rows with no DutyID are skipped.
			cursor = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,  whereArgs, "ActualStartTime DESC");
			if(cursor.moveToFirst()){
				ret =  new DutyRosterIndividual();
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				ret = buildDutyRosterIndividual(cursor, id);
			}

		} catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally{
			// If getSingle throws, cursor is still null here and this close throws
			// NullPointerException, hiding the original error.
			cursor.close();
		}

		return ret;
	}

	/**
	 * Returns the Duty Roster Person object having most recent PlanStartTime.
	 *
	 * @param eventData - EventID
	 * @return Duty Roster Person Object having most recent PlanStartTime.
	 */
	public DutyRosterIndividual getTopDutyRosterIndividual(int eventData){
		DutyRosterIndividual ret = null;
		String whereClause = "EventID = ? AND DutyID IS NOT NULL";

		String[] whereArgs = new String[] {String.valueOf(eventData)};

		Cursor cursor = null;

		try {
			// Sorts by PlanStartTime instead of ActualStartTime, so this returns the most recently
			// planned record for the event, not the most recently started one.
			cursor = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, whereClause,  whereArgs, "PlanStartTime DESC");
			if(cursor.moveToFirst()){
				ret =  new DutyRosterIndividual();
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				ret = buildDutyRosterIndividual(cursor, id);
			}

		} catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally{
			// Same null-cursor risk as the person overload: a throw from getSingle leaves cursor
			// null.
			cursor.close();
		}

		return ret;
	}

	public DutyRosterIndividual getMaxDutyRosterIndividual() {
		DutyRosterIndividual dri = null;
		Cursor cursor = null;

		// The query selects only the MAX(IndividualID) column, so every other column lookup below
		// finds no column and falls back to -1, false or the getTimestamp result for a missing
		// column. Only IndividualID is meaningful, and only if getLong can match the column under
		// that name.
		String query = "SELECT MAX(IndividualID)" +
				       " FROM DutyRosterIndividual" +
				       " WHERE IndividualID < 1000000";

		try {
			cursor = getDatabaseHelper().getRawQuery(query, null);
			// MAX over no rows still gives one row holding NULL, so this branch runs even on an
			// empty table and the id then depends on how getLong treats a NULL value.
			if(cursor.moveToFirst()){
				dri = new DutyRosterIndividual();
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				long personData = SQLiteHelper.getLong(cursor, "PersonID", -1);
				int eventData = SQLiteHelper.getInt(cursor, "EventID", -1);
				int dutyData = SQLiteHelper.getInt(cursor, "DutyID", -1);
				int locationData = SQLiteHelper.getInt(cursor, "LocationID", -1);
				Timestamp startPlan = SQLiteHelper.getTimestamp(cursor, "PlanStartTime");
				Timestamp endPlan = SQLiteHelper.getTimestamp(cursor, "PlanEndTime");
				Timestamp startActual = SQLiteHelper.getTimestamp(cursor, "ActualStartTime");
				Timestamp endActual = SQLiteHelper.getTimestamp(cursor, "ActualEndTime");
				boolean onBreak = SQLiteHelper.getBoolean(cursor, "OnBreak", false);
				int roleType= SQLiteHelper.getInt(cursor, "UserRoleID", -1);
				int userStatus = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
				long version = SQLiteHelper.getLong(cursor, "Version", -1);

				dri.setIndividualId(id);
				dri.setDutyID(dutyData);
				dri.setPersonID(personData);
				dri.setRoleTypeId(roleType);
				dri.setUserStatusId(userStatus);
				dri.setLocationId(locationData);
				dri.setEventId(eventData);
				dri.setIsOnBreak(onBreak);
				dri.setVersion(version);
				dri.setPlanStartTime(startPlan);
				dri.setPlanEndTime(endPlan);
				dri.setActualStartTime(startActual);
				dri.setActualEndTime(endActual);
			}

		} catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return dri;

	}

	/**
	 * Returns -1 when getPrimaryKey throws; the failure is logged and shown as an error toast on
	 * the application context.
	 */
	public long getNextDutyRosterIndividualId() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(GApplication.getContext());
		long id = -1;

		try{
			id = dbHelper.getPrimaryKey("DutyRosterIndividual");
		}catch(Exception e) {
			logger.error("Request for Primary Key for Duty Roster Individual Table Failed: \n" + e.getMessage());
			ToastManager.showError(GApplication.getContext(), "Request for Primary Key for Duty Roster Individual Table Failed.");
		}

		return (id);
	}

	public boolean insertDutyRosterIndividual(DutyRosterIndividual dri) {
		ContentValues cv = new ContentValues();
		long id = -1;
		// Captured once, so a missing ActualStartTime is stored as the time of this insert.
		String date = TimeHelper.toString(new Date());

		// The caller's IndividualID is written as given, and is then overwritten below by whatever
		// insert returns.
		cv.put("IndividualID", dri.getIndividualId());
		cv.put("DutyID", dri.getDutyID());
		cv.put("PlanStartTime",TimeHelper.toString(dri.getPlanStartTime()));
		cv.put("PlanEndTime", TimeHelper.toString(dri.getPlanEndTime()));
		if(dri.getActualStartTime() != null) {
			cv.put("ActualStartTime", TimeHelper.toString(dri.getActualStartTime()));
		} else {
			cv.put("ActualStartTime", date);
		}
		if(dri.getActualEndTime() != null) {
			cv.put("ActualEndTime", TimeHelper.toString(dri.getActualEndTime()));
		} else {
			cv.putNull("ActualEndTime");
		}
		cv.put("PersonID", dri.getPersonID());
		cv.put("LocationID", dri.getLocationId());
		cv.put("UserRoleID", dri.getRoleTypeId());
		cv.put("UserStatusID", dri.getUserStatusId());
		cv.put("EventID", dri.getEventId());
		cv.put("OnBreak", dri.getIsOnBreak());
		if(dri.getDateModified() != null) {
			cv.put("DateModified", TimeHelper.toString(dri.getDateModified()));
		} else {
			cv.putNull("DateModified");
		}

		// perform insert
		id = getDatabaseHelper().insert("DutyRosterIndividual", cv);
		dri.setIndividualId(id);

		// Reports success only for an id above zero.
		return id>0;
	}

	/**
	 * Update a duty roster record into the local database.
	 *
	 * @param dri - Duty Roster Person Object
	 * @return success
	 */
	public boolean updateDutyRosterIndividual(DutyRosterIndividual dri) {
		ContentValues cv = new ContentValues();
		long id = dri.getIndividualId();
		int orgId = dri.getDutyID();
		long dataId = dri.getPersonID();
		int eventId = dri.getEventId();
		int locationId = dri.getLocationId();
		// Matching on PersonID as well as IndividualID means a record whose person has changed
		// updates no rows and returns false.
		String where = "IndividualID = ? AND "
					 + "PersonID = ?";

		String[] whereArgs = new String[] {String.valueOf(id), String.valueOf(dataId)};

		// A DutyID of 0 is stored as NULL rather than 0, so queries using DutyID IS NULL pick up
		// these rows.
		if(orgId != 0) {
			cv.put("DutyID", orgId);
		} else {
			cv.putNull("DutyID");
		}
		// Writes back the same IndividualID used in the WHERE clause, so the key itself is never
		// changed.
		cv.put("IndividualID", id);
		cv.put("PlanStartTime", TimeHelper.toString(dri.getPlanStartTime()));
		cv.put("PlanEndTime", TimeHelper.toString(dri.getPlanEndTime()));
		cv.put("OnBreak", dri.getIsOnBreak());
		if(dri.getActualStartTime() != null) {
			cv.put("ActualStartTime", TimeHelper.toString(dri.getActualStartTime()));
		} else {
			cv.putNull("ActualStartTime");
		}
		if(dri.getActualEndTime() != null) {
			cv.put("ActualEndTime", TimeHelper.toString(dri.getActualEndTime()));
		} else {
			cv.putNull("ActualEndTime");
		}
		cv.put("PersonID", dataId);
		// As with DutyID, a LocationID of 0 is stored as NULL.
		if(locationId != 0) {
			cv.put("LocationID", locationId);
		} else {
			cv.putNull("LocationID");
		}
		cv.put("EventID", eventId);
		if(dri.getDateModified() != null) {
			cv.put("DateModified", TimeHelper.toString(dri.getDateModified()));
		} else {
			cv.putNull("DateModified");
		}

		// Version is always set to the current time text, replacing the stored value regardless of
		// what dri holds.
		String timestamp = TimeHelper.toString(new Date());
		cv.put("Version", timestamp);

		// perform update
		long rows = getDatabaseHelper().update("DutyRosterIndividual", cv, where, whereArgs);

		return rows > 0;
	}

	/**
	 * Method to check is there an existing record for the same details as a 
	 * Duty Roster Individual object
	 *
	 * @param personId - Person ID for the Duty Roster Individual
	 * @param eventID - Event ID for the Duty Roster Individual
	 * @param dutyID - Duty ID for the Duty Roster Individual, or -1 to ignore the duty
	 *
	 * @return boolean - indicating if this record already exists in the local db
	 */
	public boolean checkDutyRosterIndividualExists(long personId, int eventID, int dutyID){
		boolean ret = true;
		String where = "PersonID = ? AND EventID = ?";

		String[] whereArgs = new String[] {String.valueOf(personId), String.valueOf(eventID)};

		// Only -1 drops the duty filter. Any other value, including 0, is matched exactly, so it
		// never finds rows whose DutyID is NULL.
		if (dutyID != -1){
			where += " AND DutyID = ?";
			whereArgs = new String[] {String.valueOf(personId), String.valueOf(eventID), String.valueOf(dutyID)};
		}

		// perform query
		int rows = getDatabaseHelper().getCount("DutyRosterIndividual", where, whereArgs);

		// A count of zero or below, e.g. 0, gives false.
		if(rows <= 0){
			ret = false;
		}

		return ret;
	}

	// method to return a count of the Duty Roster Persons for a duty
	public int countDutyRosterIndividuals(int dutyId) {

		String where = "DutyID = ?";

		String[] whereArgs = new String[] {String.valueOf(dutyId)};

		return getDatabaseHelper().getCount("DutyRosterIndividual", where, whereArgs);
	}

	/**
	 * Method to return a count of the Duty Roster Persons for a person and event
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @return number of matching records
	 */
	public int countDutyRosterIndividualsByPersonEventDuty(long dataId, int eventId) {

		String where = "PersonID = ? AND EventID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId)};

		return getDatabaseHelper().getCount("DutyRosterIndividual", where, whereArgs);
	}

	/**
	 * Method to return a count of the Duty Roster Persons for a person, event and duty
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param dutyId - Duty ID
	 * @return number of matching records
	 */
	public int countDutyRosterIndividualsByPersonEventDuty(long dataId, int eventId, int dutyId) {

		String where = "PersonID = ? " +
					   "AND EventID = ? " +
					   "AND DutyID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(dutyId)};

		return getDatabaseHelper().getCount("DutyRosterIndividual", where, whereArgs);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param individualId - Individual ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUpload(long individualId){
		String where = "IndividualID = ?";

		String[] whereArgs =  new String[] {String.valueOf(individualId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);

	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param actualStartTime - Actual Start Time
	 * @param actualEndTime - Actual End Time; when null only records without an end time match
	 */
	public DutyRosterIndividual getDutyRosterIndividualUpload(long dataId, int eventId, Timestamp actualStartTime, Timestamp actualEndTime){
		// actualStartTime is not used in the filter. actualEndTime only decides whether to require
		// ActualEndTime IS NULL; its value is never compared.
		String where = "PersonID = ? AND "
					 + "EventID = ?";

		if(actualEndTime == null)
			where += " AND ActualEndTime IS NULL";

		String[] whereArgs =  new String[] {String.valueOf(dataId), String.valueOf(eventId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);

	}

	/**
	 * Get a Duty Roster Individual for upload
	 * 
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param userRoleId - User Role ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonUserRole( long dataId, int eventId, int userRoleId ){
		String where = "PersonID = ? " +
				 	   "AND UserRoleID = ? " +
				 	   "AND ActualEndTime IS NULL " +
				 	   "AND DutyID IS NULL " +
				 	   "AND EventID = ? ";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(userRoleId), String.valueOf(eventId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param dutyId - Duty ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonDuty(long dataId, int dutyId){
		String where = "PersonID = ? AND DutyID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(dutyId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param dutyId - Duty ID
	 * @param locationId - Location ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonDutyLocation(long dataId, int dutyId, int locationId){
		String where = "PersonID = ? AND "
					 + "DutyID = ? AND "
					 + "LocationID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(dutyId), String.valueOf(locationId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEvent(long dataId, int eventId){
		String where = "PersonID = ? AND "
					 + "EventID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param orderBy - Order By
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEvent(long dataId, int eventId, String orderBy){
		String where = "PersonID = ? AND "
					   + "EventID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param locationId - Location ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocation(long dataId, int eventId, int locationId){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "LocationID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(locationId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}


	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param personData - Person ID
	 * @param eventData - Event ID
	 * @param locationData - Location ID
	 * @param orderBy - Order By
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocation(long personData, int eventData, int locationData, String orderBy){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "LocationID = ?";

		String[] whereArgs = new String[] {String.valueOf(personData), String.valueOf(eventData), String.valueOf(locationData)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}


	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param userRoleId - User Role ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventRole(long dataId, int eventId, int userRoleId){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "UserRoleID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param userRoleId - User Role ID
	 * @param orderBy - Order By
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventRole(long dataId, int eventId, int userRoleId, String orderBy){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "UserRoleID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param locationId - Location ID
	 * @param userRoleId - User Role ID
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocationRole(long dataId, int eventId, int locationId, int userRoleId){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "LocationID = ? AND "
					 + "UserRoleID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, null);
	}

	/**
	 * Get a Duty Roster Individual for upload
	 *
	 * @param dataId - Person ID
	 * @param eventId - Event ID
	 * @param locationId - Location ID
	 * @param userRoleId - User Role ID
	 * @param orderBy - Order By
	 */
	public DutyRosterIndividual getDutyRosterIndividualUploadByPersonEventLocationRole(long dataId, int eventId, int locationId, int userRoleId, String orderBy){
		String where = "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "LocationID = ? AND "
					 + "UserRoleID = ?";

		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	// method to get the latest started Duty Roster Individual without a location from the Upload Copy (which is on Local database)
	public DutyRosterIndividual getClosestDutyrosterIndividualUpload(long dataId, int eventId, int userRoleId){
		// CURRENT_TIMESTAMP is UTC text in the form YYYY-MM-DD HH:MM:SS. PlanStartTime must be
		// stored in the same form and zone for this comparison to work.
		String where = "PlanStartTime <= CURRENT_TIMESTAMP AND "
					 + "PersonID = ? AND "
					 + "EventID = ? AND "
					 + "UserRoleID = ? "
					 + "AND LocationID IS NULL ";
		// Newest plan start first, so the single row returned is the latest that has already
		// started.
		String orderBy = "PlanStartTime DESC";
		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	// method to get the latest started Duty Roster Individual at a location from the Upload Copy (which is on Local database)
	public DutyRosterIndividual getClosestDutyrosterIndividualUpload(long dataId, int eventId, int locationId, int userRoleId){
		String where = "PlanStartTime <= CURRENT_TIMESTAMP AND "
				+ "PersonID = ? AND "
				+ "EventID = ? AND "
				+ "LocationID = ? AND "
				+ "UserRoleID = ? ";
		String orderBy = "PlanStartTime DESC";
		String[] whereArgs = new String[] {String.valueOf(dataId), String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

		return getDutyRosterIndividualUploadCopyLocal(where, whereArgs, orderBy);
	}

	// method to get a Duty Roster Individual from the Upload Copy (which is on Local database)
	public DutyRosterIndividual getDutyRosterIndividualUploadGeneric(String where, String[] whereArgs, String orderBy) {
		DutyRosterIndividual ret = null;
		Cursor cursor = null;

		try {
			cursor = getDatabaseHelper().getSingle("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualUploadProjection, where, whereArgs, orderBy);
			if(cursor.moveToFirst()){
				long id = SQLiteHelper.getLong(cursor, "IndividualID", -1);
				ret =  buildDutyRosterIndividual(cursor, id);
			}

		} catch(SQLException e){
			e.printStackTrace();

		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return ret;
	}
	

/**
 * Reads and writes duty roster rows in local SQLite tables. DutyRosterIndividual holds the
 * downloaded data and DutyRosterIndividualForUpload holds local copies keyed by IndividualID.
 */


    //region DutyRosterIndividual
    public DutyRosterIndividual getDutyRosterIndividualUploadCopyLocal(String whereClause, String[] whereArgs, String sortOrder) {
        Cursor c = null;
        try {
            // Check new data collection first
            DutyRosterIndividual rosterEntry = getDutyRosterIndividualGeneric(whereClause, whereArgs, sortOrder);
            // Check upload collection next
            DutyRosterIndividual rosterEntryChange = getDutyRosterIndividualUploadGeneric(whereClause, whereArgs, sortOrder);
            // Only the downloaded copy exists, so it is copied into the upload table first. Later
            // edits then find a row to update. The downloaded entry is returned even if that copy
            // fails.
            if ((rosterEntryChange == null) && (rosterEntry != null)) {
                updateDutyRosterIndividualUpload(rosterEntry);
                return rosterEntry;
            } else if ((rosterEntryChange != null) && (rosterEntry !=null)) {
                // On equal versions the upload copy wins, so a local edit is not hidden by a
                // download of the same version. For example, upload version 3 against downloaded
                // version 3 returns the upload copy, and 2 against 3 returns the downloaded one.
                if (rosterEntryChange.getVersion() >= rosterEntry.getVersion()) {
                    return rosterEntryChange;
                } else {
                    return rosterEntry;
                }
            } else {
                // Covers the upload-only case and the case where neither exists. When neither
                // exists the result is null.
                return rosterEntryChange;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached only when an exception was caught above.
        return null;
    }

    public DutyRosterIndividual getDutyRosterIndividualRealTime(long personId) {
        DutyRosterIndividual rosterEntry = null;
        try {
            // Check status collection
            PersonCurrentStatus personStatus = getPersonCurrentStatus(personId);
            // Check upload status collection next
            PersonCurrentStatus upPersonStatus = getPersonCurrentStatusUpload(personId);
            // The upload status replaces the downloaded one only when both exist and their
            // versions are equal. A different version, or a missing upload row, leaves the
            // downloaded status in use.
            if ((upPersonStatus != null) && (personStatus != null) && (upPersonStatus.getVersion() == personStatus.getVersion())) {
                personStatus = upPersonStatus;
            }
            // An IndividualID of -1 means no roster entry is linked. In that case, or when no
            // status exists, the result is null.
            if (personStatus != null && personStatus.getIndividualId() != -1) {
                rosterEntry = getDutyRosterIndividual(personStatus.getIndividualId());
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed, so callers see null both for "not found" and for a
            // failure.
            logger.error("DataService: Error getting data for person ID = " + personId + " from PersonCurrentStatusStaffList. " + ex.getMessage());
        }
        return rosterEntry;
    }

    public boolean insertDutyRosterIndividualUpload(DutyRosterIndividual rosterIndividual) {
        boolean inserted = false;
        if (rosterIndividual != null) {
            ContentValues values = new ContentValues();
            final String timeStampString = TimeHelper.toString(new Date());
            try {
                long individualId;
                // An id of 0 means the entry has no key yet. A new key is taken from the
                // DutyRosterIndividual sequence, so upload rows and main rows share one key space.
                if (rosterIndividual.getIndividualId() == 0) {
                    individualId = getDatabaseHelper().getPrimaryKey("DutyRosterIndividual");
                } else {
                    individualId = rosterIndividual.getIndividualId();
                }
                values.put("IndividualID", individualId);
                values.put("DutyID", rosterIndividual.getDutyID());
                values.put("PlanStartTime", TimeHelper.toString(rosterIndividual.getPlanStartTime()));
                values.put("PlanEndTime", TimeHelper.toString(rosterIndividual.getPlanEndTime()));
                values.put("PersonID", rosterIndividual.getPersonID());
                values.put("LocationID", rosterIndividual.getLocationId());
                values.put("UserRoleID", rosterIndividual.getRoleTypeId());
                values.put("UserStatusID", rosterIndividual.getUserStatusId());
                values.put("EventID", rosterIndividual.getEventId());
                // Unlike the update methods, DutyID and LocationID are stored as given here, so -1
                // is written as -1 and not as NULL.
                values.put("OnBreak", rosterIndividual.getIsOnBreak());
                values.put("Version", rosterIndividual.getVersion());
                if (rosterIndividual.getActualStartTime() != null) {
                    values.put("ActualStartTime", TimeHelper.toString(rosterIndividual.getActualStartTime()));
                } else {
                    values.putNull("ActualStartTime");
                }
                if (rosterIndividual.getActualEndTime() != null) {
                    values.put("ActualEndTime", TimeHelper.toString(rosterIndividual.getActualEndTime()));
                } else {
                    values.putNull("ActualEndTime");
                }
                if (rosterIndividual.getDateModified() != null) {
                    values.put("DateModified", TimeHelper.getUtcTimeStampString(rosterIndividual.getDateModified()));
                } else {
                    values.putNull("DateModified");
                }
                // ChangeState is written as NULL explicitly for the new upload row.
                values.putNull("ChangeState");
                values.put("TimeStamp", TimeHelper.getUtcTimeStampString());
                long id = getDatabaseHelper().insert("DutyRosterIndividualForUpload", values);
                // insert returns the new row id. Any value of 0 or below, including a failed
                // insert, is treated as not inserted.
                if (id > 0) {
                    inserted = true;
                }
            } catch (Exception ex) {
                logger.error("DataService: Error inserting new record to DutyRosterIndividualUpload table. " + ex.getMessage());
                inserted = false;
            }
        }
        return inserted;
    }

    /**
     * Writes the same entry to the upload table and then to the main table. Unlike the upload-only
     * insert, it sets no TimeStamp.
     */
    public boolean insertDutyRosterIndividualBoth(DutyRosterIndividual rosterIndividual) {
        boolean inserted = false;
        if (rosterIndividual != null) {
            ContentValues values = new ContentValues();
            final String timeStampString = TimeHelper.toString(new Date());
            try {
                long individualId;
                if (rosterIndividual.getIndividualId() == 0) {
                    individualId = getDatabaseHelper().getPrimaryKey("DutyRosterIndividual");
                } else {
                    individualId = rosterIndividual.getIndividualId();
                }
                values.put("IndividualID", individualId);
                values.put("DutyID", rosterIndividual.getDutyID());
                values.put("PlanStartTime", TimeHelper.toString(rosterIndividual.getPlanStartTime()));
                values.put("PlanEndTime", TimeHelper.toString(rosterIndividual.getPlanEndTime()));
                values.put("PersonID", rosterIndividual.getPersonID());
                values.put("LocationID", rosterIndividual.getLocationId());
                values.put("UserRoleID", rosterIndividual.getRoleTypeId());
                values.put("UserStatusID", rosterIndividual.getUserStatusId());
                values.put("EventID", rosterIndividual.getEventId());
                values.put("OnBreak", rosterIndividual.getIsOnBreak());
                values.put("Version", rosterIndividual.getVersion());
                if (rosterIndividual.getActualStartTime() != null) {
                    values.put("ActualStartTime", TimeHelper.toString(rosterIndividual.getActualStartTime()));
                } else {
                    values.putNull("ActualStartTime");
                }
                if (rosterIndividual.getActualEndTime() != null) {
                    values.put("ActualEndTime", TimeHelper.toString(rosterIndividual.getActualEndTime()));
                } else {
                    values.putNull("ActualEndTime");
                }
                if (rosterIndividual.getDateModified() != null) {
                    values.put("DateModified", TimeHelper.getUtcTimeStampString(rosterIndividual.getDateModified()));
                } else {
                    values.putNull("DateModified");
                }
                values.putNull("ChangeState");
                long id = getDatabaseHelper().insert("DutyRosterIndividualForUpload", values);
                if (id > 0) {
                    inserted = true;
                } else {
                    inserted = false;
                }
                // The main table is written only after the upload insert succeeded. If the second
                // insert fails, the upload row stays in place and the method returns false.
                if (inserted) {
                    // ChangeState is dropped before the main insert, so the main table gets that
                    // column's own default and not an explicit NULL.
                    values.remove("ChangeState");
                    id = getDatabaseHelper().insert("DutyRosterIndividual", values);
                    if (id > 0) {
                        inserted = true;
                    } else {
                        inserted = false;
                    }
                }
            } catch (Exception ex) {
                logger.error("DataService: Error inserting new record to DutyRosterIndividualUpload table. " + ex.getMessage());
                inserted = false;
            }
        }
        return inserted;
    }

    /**
     * Upserts the upload copy by IndividualID. It returns false for a null entry or on any
     * exception.
     */
    public boolean updateDutyRosterIndividualUpload(DutyRosterIndividual rosterIndividual) {
        boolean updated;
        if (rosterIndividual == null) {
            updated = false;
        } else {
            ContentValues values = new ContentValues();
            final String timeStampString = TimeHelper.toString(new Date());
            Cursor c = null;
            try {
                values.put("IndividualID", rosterIndividual.getIndividualId());
                values.put("PlanStartTime", TimeHelper.toString(rosterIndividual.getPlanStartTime()));
                values.put("PlanEndTime", TimeHelper.toString(rosterIndividual.getPlanEndTime()));
                if (rosterIndividual.getActualStartTime() != null) {
                    values.put("ActualStartTime", TimeHelper.toString(rosterIndividual.getActualStartTime()));
                } else {
                    values.putNull("ActualStartTime");
                }
                if (rosterIndividual.getActualEndTime() != null) {
                    values.put("ActualEndTime", TimeHelper.toString(rosterIndividual.getActualEndTime()));
                } else {
                    values.putNull("ActualEndTime");
                }
                values.put("PersonID", rosterIndividual.getPersonID());
                values.put("EventID", rosterIndividual.getEventId());
                values.put("UserRoleID", rosterIndividual.getRoleTypeId());
                values.put("UserStatusID", rosterIndividual.getUserStatusId());
                values.put("OnBreak", rosterIndividual.getIsOnBreak());
                values.put("Version", rosterIndividual.getVersion());
                int dutyId = rosterIndividual.getDutyID();
                int locationId = rosterIndividual.getLocationId();
                // -1 is the "none" marker for DutyID and LocationID and is stored as NULL here.
                if (dutyId == -1) {
                    values.putNull("DutyID");
                } else {
                    values.put("DutyID", dutyId);
                }
                if (locationId == -1) {
                    values.putNull("LocationID");
                } else {
                    values.put("LocationID", locationId);
                }
                if (rosterIndividual.getDateModified() != null) {
                    values.put("DateModified", TimeHelper.getUtcTimeStampString(rosterIndividual.getDateModified()));
                } else {
                    values.putNull("DateModified");
                }
                values.putNull("ChangeState");
                // TimeStamp is refreshed to the current UTC time on every insert or update.
                values.put("TimeStamp", TimeHelper.getUtcTimeStampString());
                String selection = "IndividualID = ?";
                String[] selectionArgs = {String.valueOf(rosterIndividual.getIndividualId())};
                String[] columns = DataContract.dutyRosterIndividualUploadProjection;
                c = getDatabaseHelper().getFiltered("DutyRosterIndividualForUpload",
                        columns,
                        selection,
                        selectionArgs
                );
                // No upload row exists for this IndividualID yet, so one is inserted with the same
                // values.
                if (!c.moveToFirst()) {
                    long id = getDatabaseHelper().insert("DutyRosterIndividualForUpload", values);
                    updated = id > 0;
                } else {
                    // An existing row is overwritten in full, including setting ChangeState back
                    // to NULL.
                    int rowsUpdated = getDatabaseHelper().update("DutyRosterIndividualForUpload", values, selection, selectionArgs);
                    updated = rowsUpdated > 0;
                }

            } catch (Exception ex) {
                logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
                updated = false;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return updated;
    }

    /**
     * Same values as the upload-only update, applied to both tables through updateOrInsert.
     */
    public boolean updateDutyRosterIndividualBoth(DutyRosterIndividual rosterIndividual) {
        boolean updated = false;
        if (rosterIndividual != null) {
            ContentValues values = new ContentValues();
            final String timeStampString = TimeHelper.toString(new Date());
            Cursor c = null;
            try {
                values.put("IndividualID", rosterIndividual.getIndividualId());
                values.put("PlanStartTime", TimeHelper.toString(rosterIndividual.getPlanStartTime()));
                values.put("PlanEndTime", TimeHelper.toString(rosterIndividual.getPlanEndTime()));
                if (rosterIndividual.getActualStartTime() != null) {
                    values.put("ActualStartTime", TimeHelper.toString(rosterIndividual.getActualStartTime()));
                } else {
                    values.putNull("ActualStartTime");
                }
                if (rosterIndividual.getActualEndTime() != null) {
                    values.put("ActualEndTime", TimeHelper.toString(rosterIndividual.getActualEndTime()));
                } else {
                    values.putNull("ActualEndTime");
                }
                values.put("PersonID", rosterIndividual.getPersonID());
                values.put("EventID", rosterIndividual.getEventId());
                values.put("UserRoleID", rosterIndividual.getRoleTypeId());
                values.put("UserStatusID", rosterIndividual.getUserStatusId());
                values.put("OnBreak", rosterIndividual.getIsOnBreak());
                values.put("Version", rosterIndividual.getVersion());
                int dutyId = rosterIndividual.getDutyID();
                int locationId = rosterIndividual.getLocationId();
                if (dutyId == -1) {
                    values.putNull("DutyID");
                } else {
                    values.put("DutyID", dutyId);
                }
                if (locationId == -1) {
                    values.putNull("LocationID");
                } else {
                    values.put("LocationID", locationId);
                }
                if (rosterIndividual.getDateModified() != null) {
                    values.put("DateModified", TimeHelper.getUtcTimeStampString(rosterIndividual.getDateModified()));
                } else {
                    values.putNull("DateModified");
                }
                values.putNull("ChangeState");
                values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

                String selection = "IndividualID = ?";
                String[] selectionArgs = {String.valueOf(rosterIndividual.getIndividualId())};

                updated = updateOrInsert("DutyRosterIndividualForUpload",
                        DataContract.dutyRosterIndividualUploadProjection,
                        values,
                        selection,
                        selectionArgs
                );

                // The main table is touched only if the upload table write succeeded. The same
                // ContentValues, including ChangeState and TimeStamp, go to both tables.
                if (updated) {
                    updated = updateOrInsert("DutyRosterIndividual",
                            DataContract.dutyRosterIndividualProjection,
                            values,
                            selection,
                            selectionArgs
                    );
                }


            } catch (Exception ex) {
                logger.error("DataService: Error inserting/updating record in DutyRosterIndividualUpload table. " + ex.getMessage());
                updated = false;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return updated;
    }

    /**
     * True when at least one upload row links this person to this duty.
     */
    public boolean checkDutyRosterIndividualUploadExists(int dutyId, long personIdForChanging) {
        final String selection = " DutyID = ? AND PersonID = ?";
        final String[] selectionArgs = {String.valueOf(dutyId), String.valueOf(personIdForChanging)};
        int recordCount = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", selection, selectionArgs);
        return recordCount > 0;
    }

    /**
     * Matches upload rows for the person that started at or after dateFilterOn and have either not
     * ended or ended before dateFilterOff. Rows with a NULL ActualStartTime never match. The
     * comparison is on text, so the filter strings must use the same format TimeHelper writes.
     */
    public boolean checkDutyRosterIndividualUploadExists(long personIdForChanging, String dateFilterOn, String dateFilterOff) {
        final String selection = " PersonID = ? AND (ActualStartTime >= ? AND (ActualEndTime IS NULL OR ActualEndTime < ?))";
        final String[] selectionArgs = {String.valueOf(personIdForChanging), dateFilterOn, dateFilterOff};
        int recordCount = getDatabaseHelper().getCount("DutyRosterIndividualForUpload", selection, selectionArgs);
        return recordCount > 0;
    }

    /**
     * Counts upload rows for the duty. It returns 0 when there are none.
     */
    public int countDutyRosterIndividualUploads(int dutyId) {
        final String selection = "DutyID = ?";
        final String[] selectionArgs = {String.valueOf(dutyId)};
        return getDatabaseHelper().getCount("DutyRosterIndividualForUpload", selection, selectionArgs);
    }

    /**
     * Appends an activity row. The activity must not be null.
     */
    public boolean insertDutyRosterIndividualActivity(DutyRosterIndividualActivity activity) {
        ContentValues values = new ContentValues();
        values.put("AppUserID", activity.getAppUserId());
        values.put("OrganisationID", activity.getOrganisationId());
        values.put("PersonID", activity.getPersonId());
        values.put("RosterOperationID", activity.getOperationId());
        values.put("DutyID", activity.getDutyId());
        // Ids of 0 or below are left out, so LocationID, UserRoleID and UserStatusID fall back to
        // the column default.
        if (activity.getLocationId() > 0) {
            values.put("LocationID", activity.getLocationId());
        }
        if (activity.getUserRoleType() > 0) {
            values.put("UserRoleID", activity.getUserRoleType());
        }
        if (activity.getUserStatus() > 0) {
            values.put("UserStatusID", activity.getUserStatus());
        }
        // EventDateTime and TimeStamp share one local-time string, taken once.
        final String timeStampString = TimeHelper.toString(new Date());
        values.put("EventDateTime", timeStampString);
        values.put("TimeStamp", timeStampString);
        values.putNull("ChangeState");
        // True only when the insert returned a positive row id.
        return !(getDatabaseHelper().insert("DutyRosterIndividualActivity", values) <= 0);
    }
    //endregion

    //region DutyRosterIndividual Actual
    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsAllLocations(int eventId) {
        List<DutyRosterByRoleLocationInfo> list = new ArrayList<>();
        // Selects duties for the event that start between the beginning of today and one hour from
        // now (local time) and have not yet ended. Rows are grouped by role across all locations.
        // StaffNumber is summed, and ActualStaff sums each duty's count of individuals with a
        // start time. DutyID comes from one row of each group.
        String query = "SELECT r.DutyID, UserRoleID, SUM(StaffNumber) AS StaffNumber, t.TypeName," +
                       "SUM((SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL)) AS ActualStaff " +
                       "FROM DutyRoster r LEFT OUTER JOIN RoleType t ON r.UserRoleID = t.RoleTypeID " +
                       "WHERE r.EventID = ? AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) AND (EndTime >= datetime('now','localtime')) " +
                       "GROUP BY UserRoleID ";
        Cursor c = null;
        try {
            String[] selectionArgs = {String.valueOf(eventId)};
            c = getDatabaseHelper().getRawQuery(query, selectionArgs);
            // An empty result leaves the list empty. On an exception the rows read so far are
            // returned.
            if (c.moveToFirst()) {
                do {
                    int dutyId = SQLiteHelper.getInt(c, "DutyID", -1);
                    int roleTypeID = SQLiteHelper.getInt(c, "UserRoleID", -1);
                    String roleTypeName = SQLiteHelper.getString(c, "TypeName", "");
                    int staffRequired = SQLiteHelper.getInt(c, "StaffNumber", -1);
                    // LocationID is not in the select list, so this always falls back to -1 for
                    // the grouped rows.
                    int locationId = SQLiteHelper.getInt(c, "LocationID", -1);
                    // ActualStaff defaults to 0 when the column is missing or NULL.
                    int staffOnDuty = SQLiteHelper.getInt(c, "ActualStaff", 0);
                    DutyRosterByRoleLocationInfo item = new DutyRosterByRoleLocationInfo();
                    item.setLocationId(locationId);
                    item.setDutyId(dutyId);
                    item.setRoleTypeId(roleTypeID);
                    item.setRoleTypeName(roleTypeName);
                    item.setStaffRequired(staffRequired);
                    item.setStaffOnDuty(staffOnDuty);
                    list.add(item);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsByLocation(int eventId, int locationId) {
        List<DutyRosterByRoleLocationInfo> list = new ArrayList<>();
        // Per-location version of the query with no grouping. It yields one item per duty row.
        // ActualStaff counts individuals on that duty who have a start time.
        String query = "SELECT r.DutyID,UserRoleID,StaffNumber,t.TypeName," +
                       "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS ActualStaff " +
                       "FROM DutyRoster r LEFT OUTER JOIN RoleType t ON r.UserRoleID = t.RoleTypeID " +
                       "WHERE r.LocationID = ? AND r.EventID = ?" +
                       "AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours')) AND (EndTime >= datetime('now','localtime')) " +
                       "ORDER BY LocationID";
        Cursor c = null;
        try {
            String[] selectionArgs = {String.valueOf(locationId), String.valueOf(eventId)};
            // The argument order must match the placeholders: location first, then event.
            c = getDatabaseHelper().getRawQuery(query, selectionArgs);
            if (c.moveToFirst()) {
                do {
                    int dutyId = SQLiteHelper.getInt(c, "DutyID", -1);
                    int roleTypeID = SQLiteHelper.getInt(c, "UserRoleID", -1);
                    String roleTypeName = SQLiteHelper.getString(c, "TypeName", "");
                    int staffRequired = SQLiteHelper.getInt(c, "StaffNumber", -1);
                    int staffOnDuty = SQLiteHelper.getInt(c, "ActualStaff", 0);
                    DutyRosterByRoleLocationInfo item = new DutyRosterByRoleLocationInfo();
                    // The location comes from the argument and is not read from the row.
                    item.setLocationId(locationId);
                    item.setDutyId(dutyId);
                    item.setRoleTypeId(roleTypeID);
                    item.setRoleTypeName(roleTypeName);
                    item.setStaffRequired(staffRequired);
                    item.setStaffOnDuty(staffOnDuty);
                    list.add(item);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            // Errors are printed but not logged. The list built so far is still returned.
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
    //endregion

/**
 * Read-only queries over the local SQLite store. Most methods catch every exception and return
 * what was gathered so far, so an empty list can mean either no rows or a failed query.
 */



    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsAllRoles(int eventId){
        List<DutyRosterByRoleLocationInfo> items = new ArrayList<>();

        StringBuilder sql = new StringBuilder();

        // StaffOnDuty counts individuals of each roster entry who have actually started
        sql.append("SELECT r.LocationID,l.LocationName,r.UserRoleID,SUM(StaffNumber) AS StaffNumber," +
                "(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS StaffOnDuty " +
                "FROM DutyRoster r " +
                "LEFT OUTER JOIN EnforcementLocation l ON r.LocationID = l.LocationID " +
                "WHERE (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours') AND (EndTime >= datetime('now','localtime')))" +
                " AND EventID = ? " +
                "GROUP BY l.LocationName ORDER BY l.LocationName");

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql.toString(), new String[]{String.valueOf(eventId)});
            if (cursor.moveToFirst()) {
                int locationId;
                String locationName;
                int roleTypeID;
                int staffRequired;
                int staffOnDuty;
                do {
                    // -1 is the default passed in case a column reads as null, such as
                    // LocationName and LocationID from an unmatched LEFT OUTER JOIN.
                    locationId = SQLiteHelper.getInt(cursor,"LocationID", -1);
                    locationName = SQLiteHelper.getString(cursor,"LocationName", "");
                    roleTypeID = SQLiteHelper.getInt(cursor,"UserRoleID", -1);
                    staffRequired = SQLiteHelper.getInt(cursor,"StaffNumber", -1);
                    staffOnDuty = SQLiteHelper.getInt(cursor,"StaffOnDuty", -1);

                    DutyRosterByRoleLocationInfo item = new DutyRosterByRoleLocationInfo();
                    item.setLocationId(locationId);
                    item.setLocationName(locationName);
                    item.setRoleTypeId(roleTypeID);
                    item.setStaffRequired(staffRequired);
                    item.setStaffOnDuty(staffOnDuty);

                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public List<DutyRosterByRoleLocationInfo> getDutyRosterActualsByRole(int eventId, int roleTypeId){
        List<DutyRosterByRoleLocationInfo> items = new ArrayList<>();
        StringBuilder sql = new StringBuilder();

        // Same time window as getDutyRosterActualsAllRoles, but with no grouping. There is one
        // item per roster entry for the given role, and StaffOnDuty counts only that entry's
        // started individuals.
        sql.append("SELECT r.LocationID,l.LocationName,StaffNumber,UserRoleID " +
                ",(SELECT COUNT(*) FROM DutyRosterIndividual dri WHERE dri.DutyId = r.DutyId AND dri.ActualStartTime IS NOT NULL) AS StaffOnDuty" +
                " FROM DutyRoster r " +
                "LEFT OUTER JOIN EnforcementLocation l ON r.LocationID = l.LocationID " +
                "WHERE (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours'))" +
                " AND (EndTime >= datetime('now','localtime')) " +
                "AND EventID = ? " +
                "AND UserRoleID = ?" +
                " ORDER BY r.LocationID");

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql.toString(), new String[]{String.valueOf(eventId), String.valueOf(roleTypeId)});
            if (cursor.moveToFirst()) {
                int locationId;
                String locationName;
                int roleTypeID;
                int staffRequired;
                int staffOnDuty;
                do {
                    locationId = SQLiteHelper.getInt(cursor,"LocationID", -1);
                    locationName = SQLiteHelper.getString(cursor,"LocationName", "");
                    roleTypeID = SQLiteHelper.getInt(cursor,"UserRoleID", -1);
                    staffRequired = SQLiteHelper.getInt(cursor,"StaffNumber", -1);
                    staffOnDuty = SQLiteHelper.getInt(cursor,"StaffOnDuty", -1);

                    DutyRosterByRoleLocationInfo item = new DutyRosterByRoleLocationInfo();
                    item.setLocationId(locationId);
                    item.setLocationName(locationName);
                    item.setRoleTypeId(roleTypeID);
                    item.setStaffRequired(staffRequired);
                    item.setStaffOnDuty(staffOnDuty);

                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * A value of 0 for locationId or roleTypeId means "do not filter on it". Lists people
     * currently on duty: they have started, have not ended, and were planned from today onward.
     */
    public List<DutyRosterListingItem> getDutyRosterListing(int locationId, int roleTypeId){
        List<DutyRosterListingItem> items = new ArrayList<>();
        StringBuilder sql = new StringBuilder();

        sql.append("SELECT p.PersonID,dri.PlanStartTime,dri.ActualStartTime,dri.UserRoleID,(p.FirstName || ' ' || p.LastName) AS FullName " +
                "FROM DutyRosterIndividual dri " +
                "INNER JOIN Person p ON dri.PersonID = p.PersonID ");
        String[] selectionArgs;
        // If both are 0, the else branch runs and binds 0 to both placeholders.
        if(locationId != 0 && roleTypeId == 0){
            sql.append("WHERE dri.LocationID = ? ");
            selectionArgs = new String[]{String.valueOf(locationId)};
        }
        else if(locationId == 0 && roleTypeId != 0){
            sql.append("WHERE dri.UserRoleID = ? ");
            selectionArgs = new String[]{String.valueOf(roleTypeId)};
        }
        else {
            // The order of selectionArgs must match the placeholder order: UserRoleID first, then
            // LocationId.
            sql.append("WHERE dri.UserRoleID = ? AND dri.LocationId = ? ");
            selectionArgs = new String[]{String.valueOf(roleTypeId), String.valueOf(locationId)};
        }
        // Each branch ends its WHERE clause with a trailing space, so this AND can be appended
        // directly.
        sql.append("AND dri.PlanStartTime >= date('now','localtime') AND (dri.ActualStartTime IS NOT NULL AND dri.ActualEndTime IS NULL)");

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql.toString(), selectionArgs);
            if (cursor.moveToFirst()) {
                long personId;
                String planStart;
                String actualStart;
                String fullname;
                do {
                    personId = SQLiteHelper.getLong(cursor,"PersonID", 0L);
                    planStart = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                    actualStart = SQLiteHelper.getString(cursor, "ActualStartTime", "");
                    // "NoNaMe" is only the fallback passed for FullName. Concatenating with ||
                    // gives null if either name part is null.
                    fullname = SQLiteHelper.getString(cursor,"FullName", "NoNaMe");

                    DutyRosterListingItem item = new DutyRosterListingItem();
                    item.setPersonId(personId);
                    // The role comes from the argument, not from the row's UserRoleID. When
                    // roleTypeId is 0, every item gets role 0.
                    item.setRoleType(roleTypeId);
                    item.setFullName(fullname);

                    try {
                        // A null PlanStartTime reads as "" and is passed straight to
                        // TimeHelper.getTimeStamp.
                        item.setShiftPlanStart(TimeHelper.getTimeStamp(planStart));
                        item.setShiftActualStart(TimeHelper.getTimeStamp(actualStart));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        logger.error(e.getMessage());
                        // On the first unparsable time, the method stops and returns the items
                        // built so far. The finally block still closes the cursor.
                        return items;
                    }

                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public List<EnforcementZone> getEnforcementZonesByEvent(int eventId) {
        List<EnforcementZone> enforcementZones = new ArrayList<>();
        StringBuilder sql = new StringBuilder();

        // DISTINCT collapses duplicates when a zone is linked to the event through several
        // EventToVenue rows. COLLATE NOCASE sorts "apron" and "Apron" together.
        sql.append("SELECT DISTINCT z.ZoneID,z.ZoneName,z.OrganisationID FROM EnforcementZone z " +
                "INNER JOIN EventToVenue v ON z.ZoneID = v.ZoneID " +
                "INNER JOIN Event e ON e.EventID = v.EventID " +
                "WHERE e.EventID = ? ORDER BY z.ZoneName COLLATE NOCASE");

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql.toString(), new String[]{String.valueOf(eventId)});
            if (cursor.moveToFirst()) {
                int zoneId;
                String zoneName;
                int organisationId;
                do {
                    zoneId = SQLiteHelper.getInt(cursor,"ZoneID", 0);
                    zoneName = SQLiteHelper.getString(cursor,"ZoneName", "");
                    organisationId = SQLiteHelper.getInt(cursor,"OrganisationID", 0);

                    EnforcementZone item = new EnforcementZone();
                    item.setZoneID(zoneId);
                    item.setZoneName(zoneName);
                    item.setOrganisationID(organisationId);

                    enforcementZones.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return enforcementZones;
    }


    public List<EnforcementZone> getEnforcementZonesByOrganisation(int organisationId) {
        List<EnforcementZone> enforcementZones = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The ORDER BY is carried inside the where-clause string. This only works if
            // getFiltered appends the selection unchanged as the last part of the statement.
            String whereClause = "OrganisationID=? " +
                                "ORDER BY ZoneName COLLATE NOCASE";

            cursor = getDatabaseHelper().getFiltered("EnforcementZone",
                    DataContract.enforcementZonesProjection, whereClause, new String[]{String.valueOf(organisationId)});
            if (cursor.moveToFirst()) {
                int zoneId;
                String zoneName;
                do {
                    zoneId = SQLiteHelper.getInt(cursor,"ZoneID", 0);
                    zoneName = SQLiteHelper.getString(cursor,"ZoneName", "");

                    EnforcementZone item = new EnforcementZone();
                    item.setZoneID(zoneId);
                    item.setZoneName(zoneName);
                    // OrganisationID is taken from the argument rather than read from the row;
                    // every row already matched it.
                    item.setOrganisationID(organisationId);

                    enforcementZones.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This message is logged only on the failure path.
            logger.info("Fetched all enforcement zones in organisation ID " + organisationId);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return enforcementZones;
    }

    public List<EnforcementZone> GetEventEnforcementZones(int organisationId, int locationId) {
        List<EnforcementZone> enforcementZones = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The ID is concatenated rather than bound. Because it is an int, the text can only be
            // digits and an optional minus sign.
            String whereClause = "OrganisationID=" + String.valueOf(organisationId);
            String orderBy     = "ZoneName";
            cursor = getDatabaseHelper().getFilteredOrdered("EnforcementZone",
                    DataContract.enforcementZonesProjection, whereClause, orderBy);
            if (cursor.moveToFirst()) {
                int zoneId;
                String zoneName;
                do {
                    zoneId = SQLiteHelper.getInt(cursor,"ZoneID", 0);
                    zoneName = SQLiteHelper.getString(cursor,"ZoneName", "");

                    EnforcementZone item = new EnforcementZone();
                    item.setZoneID(zoneId);
                    item.setZoneName(zoneName);
                    // As above, the organisation comes from the argument.
                    item.setOrganisationID(organisationId);

                    enforcementZones.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("Fetched all enforcement zones in organisation ID " + organisationId);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return enforcementZones;
    }

    /**
     * Returns null when no zone has this ID. A zone with a null name gives "". Unlike the other
     * methods, there is no try/finally, so an exception here propagates and the cursor is not
     * closed.
     */
    public String getEnforcementZoneName(int enforcementZoneId) {
        String enforcentZoneName = null;
        Cursor cursor = null;
        String sql = " SELECT ZoneName FRom EnforcementZone WHERE ZoneID = ?";
        String[] selectionArgs = {String.valueOf(enforcementZoneId)};

         cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
                    enforcentZoneName = SQLiteHelper.getString(cursor,"ZoneName", "");
        }
        cursor.close();
        return enforcentZoneName;
        }

    public List<EnforcementLocation> getEnforcementLocationsByPermitTypes(int eventID){
        List<EnforcementLocation> enforcementLocations = new ArrayList<>();

        Cursor cursor = null;

        try {
            // DISTINCT yields each location once, even if several permit types of the event map to
            // it. Because of the LEFT JOIN, a location ID missing from EnforcementLocation still
            // appears, with an empty name.
            String sql = "SELECT DISTINCT(PermitTypeToLocation.LocationID), EnforcementLocation.LocationName FROM PermitTypeToLocation " +
                    "LEFT JOIN EnforcementLocation ON EnforcementLocation.LocationID = PermitTypeToLocation.LocationID " +
                    "WHERE PermitTypeID IN (SELECT PermitTypeID FROM PermitPlan WHERE EventID = ?) " +
                    "ORDER BY EnforcementLocation.LocationName COLLATE NOCASE ";

            cursor = getDatabaseHelper().getRawQuery(sql,
                    new String[] { String.valueOf(eventID)});

            if (cursor.moveToFirst()) {

                // Replacing the list here has no effect on the result, because the earlier list is
                // still empty at this point.
                enforcementLocations = new ArrayList<>();
                do{
                    int locationId = SQLiteHelper.getInt(cursor,"LocationID", 0);
                    String locationName = SQLiteHelper.getString(cursor,"LocationName","");
                    enforcementLocations.add(new EnforcementLocation(locationId,locationName));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.debug( "DataService.getEnforcementLocations() failure.", e);
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return enforcementLocations;
    }

    public List<EnforcementLocation> getEnforcementLocations(int zoneId){
        List<EnforcementLocation> enforcementLocations = new ArrayList<>();

        Cursor cursor = null;

        try {
            // As with the zone lookup, ORDER BY rides inside the selection string passed to
            // getFiltered.
            String whereClause = "EnforcementZoneID=? " +
                    "ORDER BY LocationName COLLATE NOCASE";

            cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                   DataContract.enforcementLocationsProjection, whereClause,
                   new String[] { String.valueOf(zoneId)});

            if (cursor.moveToFirst()) {

                enforcementLocations = new ArrayList<>();
                do{
                    int locationId = SQLiteHelper.getInt(cursor,"LocationID", 0);
                    String locationName = SQLiteHelper.getString(cursor,"LocationName","");
                    // This overload records the zone ID as well;
                    // getEnforcementLocationsByPermitTypes uses the two-argument form.
                    enforcementLocations.add(new EnforcementLocation(locationId,locationName,zoneId));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.debug( "DataService.getEnforcementLocations() failure.", e);
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return enforcementLocations;
    }

    /**
     * Returns null when no location has this ID. The query runs before the try block, so a failure
     * there propagates to the caller.
     */
    public EnforcementLocation getEnforcementLocation(int locationId){
        EnforcementLocation enforcementLocation = null;
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "LocationID=" +
                        locationId );



        try {

            if (cursor.moveToFirst()) {
                String locationName = SQLiteHelper.getString(cursor,"LocationName","");
                enforcementLocation = new EnforcementLocation(locationId, locationName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug( "DataService.getEnforcementLocation()", e);
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return enforcementLocation;
    }
    /**
     * Returns "Not found" for an unknown ID. A row whose name is null gives "" instead.
     */
    public String getEnforcementLocation2(int locationId){
        String locationName = "Not found";
        Cursor cursor = getDatabaseHelper().getFiltered("EnforcementLocation",
                DataContract.enforcementLocationsProjection,
                "LocationID=" +
                        locationId );

        try {

            if (cursor.moveToFirst()) {
                locationName = SQLiteHelper.getString(cursor,"LocationName","");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug( "DataService.getEnforcementLocation()", e);
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return locationName;
    }
    /**
     * This method is static, as are the two below, so getDatabaseHelper must be callable without
     * an instance. It returns "NOT FOUND" when no joined row exists. If the permit has several
     * schedules, the first row's location is used.
     */
    public static String getEnforcementLocationByPermit(long permitId){
        String locationName = "NOT FOUND";
        // Every join is an INNER JOIN: a permit missing any schedule, plan or location link gives
        // "NOT FOUND".
        String sql = "SELECT l.LocationName FROM Permit p " +
                    "INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID " +
                     "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                    "INNER JOIN EnforcementLocation l on pp.LocationID = l.LocationID " +
                    "WHERE p.permitId = ?";

        Cursor cursor = null;

        try {

            cursor = getDatabaseHelper().getRawQuery(sql,
                    new String[] { String.valueOf(permitId)});

            if (cursor.moveToFirst()) {
                locationName = SQLiteHelper.getString(cursor,"LocationName","");
            }

        } catch (Exception e) {
            // Failures are only logged; the caller receives "NOT FOUND" and cannot tell it apart
            // from a missing row.
            logger.error("Error Location Name by permitId : " + permitId + " " + e.getMessage());
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return locationName;
    }
    /**
     * Only the first matching row is read. A permit type mapped to several locations returns one
     * of them, with no ORDER BY to fix which. It returns 0 when none match or on error.
     */
    public static int getLocationByPermitType(long permitTypeId){
        int locationId = 0;
        String sql = "SELECT LocationID FROM PermitTypeToLocation WHERE PermitTypeID = ?";

        Cursor cursor = null;
        logger.debug("permitTypeId: " + permitTypeId);
        try {

            cursor = getDatabaseHelper().getRawQuery(sql,
                    new String[] { String.valueOf(permitTypeId)});

            if (cursor.moveToFirst()) {
                locationId = SQLiteHelper.getInt(cursor,"LocationID",0);
            }

        } catch (Exception e) {
            logger.error("Error getting LocationId by permitTypeId : " + permitTypeId + " " + e.getMessage());
        }
        finally {
            if(cursor != null) cursor.close();
        }
        logger.debug("locationId: " + locationId);
        return locationId;
    }
    /**
     * Returns every mapped location, in the order SQLite returns them. The list is empty when none
     * match or when the query fails.
     */
    public static List<Integer> getLocationsByPermitType(long permitTypeId){
        int locationId;
        List<Integer> locations = new ArrayList<>();
        String sql = "SELECT LocationID FROM PermitTypeToLocation WHERE PermitTypeID = ?";

        Cursor cursor = null;
        logger.debug("permitTypeId: " + permitTypeId);
        try {

            cursor = getDatabaseHelper().getRawQuery(sql,
                    new String[] { String.valueOf(permitTypeId)});

            if (cursor.moveToFirst()) {
                do {
                    locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
                    locations.add(locationId);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            logger.error("Error getting LocationIds by permitTypeId : " + permitTypeId + " " + e.getMessage());
        }
        finally {
            if(cursor != null) cursor.close();
        }
        logger.debug("locations: " + locations.toString());
        return locations;
    }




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
			e.printStackTrace();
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
			e.printStackTrace();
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
			e.printStackTrace();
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
			e.printStackTrace();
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
			e.printStackTrace();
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
				e.printStackTrace();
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
			e.printStackTrace();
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
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return personOperation;
	}

/**
 * Reads lookup and observation rows from the local SQLite database through a shared helper. Every
 * query method closes its cursor before returning.
 */



    /**
     * Returns the first operation with this exact name, or null when none exists or the query
     * fails. Missing numeric columns become -1.
     */
    public PersonOperation getPersonOperation(String personOperationName) {
        PersonOperation operation = null;
        String selection = "OperationName=?";
        String[] selectionArgs = {personOperationName};

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonOperationList",
                    DataContract.personOperationListProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
                int operationTypeId = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
                int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
                operation = new PersonOperation();
                operation.setOperationId(operationId);
                operation.setOperationName(personOperationName);
                operation.setOperationTypeId(operationTypeId);
                operation.setOrganisationId(organisationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operation;
    }

    public PersonOperation getPersonOperation(String personOperationName, int organisationId) {
        PersonOperation operation = null;
        // The organisation ID is an int and is concatenated into the SQL. Only the name is bound
        // as an argument.
        String selection = "OrganisationID="  + organisationId + " AND OperationName=?";
        String[] selectionArgs = {personOperationName};

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonOperationList",
                    DataContract.personOperationListProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
                int operationTypeId = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
                operation = new PersonOperation();
                operation.setOperationId(operationId);
                operation.setOperationName(personOperationName);
                operation.setOperationTypeId(operationTypeId);
                // The organisation is taken from the argument rather than the row. The filter
                // guarantees the two are equal.
                operation.setOrganisationId(organisationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operation;
    }

    /**
     * The ID is taken from getPrimaryKey before the insert. Any failure is only printed, so the
     * update is dropped without notice.
     */
    public void insertHHUBatteryUpdate(HHUBatteryUpdate batteryUpdate) {
        try {
            long id = databaseHelper.getPrimaryKey("HHUBatteryInfo");
            ContentValues cv = new ContentValues();
            cv.put("ID", id);
            cv.put("HHID", batteryUpdate.getHandheldId());
            cv.put("BatteryLevel", batteryUpdate.getBatteryLevel());
            // ContentValues stores the boolean as-is; SQLite keeps it as 1 or 0.
            cv.put("BatteryCharging", batteryUpdate.isBatteryCharging());

            databaseHelper.insert("HHUBatteryInfo", cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same pattern as the battery insert. Failures are printed and the location update is
     * dropped.
     */
    public void insertHHULocationUpdate(HHULocationUpdate locationUpdate) {
        try {
            long ID = databaseHelper.getPrimaryKey("HHULocationInfo");
            ContentValues cv = new ContentValues();
            cv.put("ID", ID);
            cv.put("HHID", locationUpdate.getHandheldId());
            cv.put("LocationProvider", locationUpdate.getLocationProvider());
            cv.put("LocationLat", locationUpdate.getLatitude());
            cv.put("LocationLong", locationUpdate.getLongitude());
            cv.put("LocationAltitude", locationUpdate.getAltitude());
            cv.put("LocationSpeed", locationUpdate.getSpeed());
            cv.put("LocationAccuracy", locationUpdate.getAccuracy());
            cv.put("LocationNoOfSatellites", locationUpdate.getNumberOfSatellites());
            cv.put("UserID", locationUpdate.getUserID());

            databaseHelper.insert("HHULocationInfo", cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* Load vehicle makes */
    public List<Make> getVehicleMakes(int organisationId) {
        List<Make> makeList = new ArrayList<>();
        String selection = "int_OrganisationID = 2";

        Cursor cursor = getDatabaseHelper().getFilteredOrdered("Make", DataContract.makesProjection, selection, "nv_MakeName");

        if (cursor.moveToFirst()) {
            do {
                // getColumnIndex returns -1 for a column missing from the projection, and getInt
                // would then fail.
                int makeID = cursor.getInt(cursor.getColumnIndex("int_MakeID"));
                String makeName = cursor.getString(cursor.getColumnIndex("nv_MakeName"));
                Make currentMake = new Make(makeID, makeName);
                makeList.add(currentMake);
            } while (cursor.moveToNext());
        }
        logger.info("DataService: Fetched all makes for organisation ID: " + organisationId);
        cursor.close();
        return makeList;
    }

    public byte[] getMakeLogo(long vehicleId) {
        /* Returned byte array */
        byte[] logo = null;

        Cursor c = null;

        /* Query DB */
        String columnToGet = "Logo";
        // The vehicle ID is bound as a string argument. The join returns the logo of the make
        // linked to that vehicle.
        String query = "SELECT "
                + columnToGet
                + " FROM [VehicleMake] "
                + "INNER JOIN Vehicle on VehicleMake.MakeID = " +
                "Vehicle.MakeID "
                + "WHERE VehicleID = ?";

        try {
            c = getDatabaseHelper().getRawQuery(query, new String[]{String.valueOf(vehicleId)});

            if (c.moveToFirst()) {
                logo = SQLiteHelper.getBlob(c, columnToGet);
            }
        } catch (@SuppressWarnings("OverlyBroadCatchBlock") Exception ee) {
            logger.debug("GetVehicleMakeLogo", ee);
        } finally {
            /* Close cursor */
            if (c != null) {
                c.close();
            }
        }
        return logo;
    }

    /* Load model list */
    public List<Model> getModels() {
        List<Model> modelList = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getOrdered("tbl_Model", DataContract.modelsProjection, "nv_ModelName");

        if (cursor.moveToFirst()) {
            do {
                int modelID = cursor.getInt(cursor.getColumnIndex("int_ModelID"));
                String modelName = cursor.getString(cursor.getColumnIndex("nv_ModelName"));
                Model currentModel = new Model(modelID, modelName);
                modelList.add(currentModel);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all models");
        cursor.close();
        return modelList;
    }

    /**
     * makeID is an int, so concatenating it into the selection cannot add further SQL.
     */
    public List<Model> getModels(int makeID) {
        List<Model> modelList = new ArrayList<>();
        String selection = "int_MakeID=" + makeID;

        Cursor cursor = getDatabaseHelper().getFilteredOrdered("tbl_Model", DataContract.modelsProjection, selection,"nv_ModelName" );

        if (cursor.moveToFirst()) {
            do {
                // A missing model ID defaults to 1 and a missing name to an empty string.
                int modelID = SQLiteHelper.getInt(cursor, "int_ModelID", 1);
                String modelName = SQLiteHelper.getString(cursor, "nv_ModelName", "");
                Model currentModel = new Model(modelID, modelName, makeID);
                modelList.add(currentModel);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched all models for Make = " + makeID);
        cursor.close();
        return modelList;
    }

    /* Load organisations */
    public List<Organisation> getOrganisations() {
        List<Organisation> organisationList = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getAll("Organisation", DataContract.organisationsProjection);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // A row without an ID falls back to 2. A failure part way through returns the
                    // organisations read so far.
                    int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", 2);
                    String organisationName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                    Organisation organisation = new Organisation(organisationId, organisationName);
                    organisationList.add(organisation);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return organisationList;
    }

    /* Load CompanyName for company ID*/
    public String getCompanyName(int CompanyId) {
        String companyName = "";
        Cursor cursor = null;

        try {
            String selection = "CompanyID=?";
            String[] selectionArgs = {String.valueOf(CompanyId)};

            cursor = getDatabaseHelper().getFiltered("Company", DataContract.companyProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                companyName = SQLiteHelper.getString(cursor, "Name", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return companyName;
    }

    /**
     * Returns null when no organisation has this ID or the query fails.
     */
    public Organisation getOrganisation(int organisationId) {
        Organisation organisation = null;
        Cursor cursor = null;

        try {
            String selection = "OrganisationID=?";
            String[] selectionArgs = {String.valueOf(organisationId)};

            cursor = getDatabaseHelper().getFiltered("Organisation", DataContract.organisationsProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                String organisationName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                organisation = new Organisation(organisationId, organisationName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return organisation;
    }

    /* Load observations inserted in the last hour, with the time left until 10 mins after their start */
    public List<Observation> getObservations(int organisationId) throws ParseException {
        List<Observation> observationList = new ArrayList<>();

        // Only rows still marked OBSERVED and inserted within the last hour of local time are
        // listed. getObservationCount uses the same filter, so the count matches the size of this
        // list.
        String whereClause = "int_OrganisationID=? AND " +
                "nv_UpLoadedTicketNumber=? " +
                " AND dt_DateAndTimeInserted > datetime('now','localtime','-1 hours')";

        String[] selectionArgs = {String.valueOf(organisationId), "OBSERVED"};

        Cursor cursor = getDatabaseHelper().getFiltered("TicketsToUpload", DataContract.observationsProjection, whereClause, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                // A missing start time falls back to "0" and is passed to the time difference
                // call, which may throw ParseException out of this method.
                String observationStart = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime", "0");
                long observationTime = TimeHelper.getCurrentTimeDifference(observationStart);
                String uploadedID = SQLiteHelper.getString(cursor, "nv_UploadedID", "");
                String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");

                // 600000 ms is ten minutes. The value is the time left in that window: an
                // observation that started 4 minutes (240000 ms) ago gives 360000. It goes
                // negative once more than ten minutes have passed.
                Observation observation = new Observation(uploadedID, plateNumber, 600000 - observationTime);
                observationList.add(observation);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched observations from TicketToUpload table");
        cursor.close();
        return observationList;
    }

    /**
     * The stored start and end times must parse, or ParseException propagates. The cursor is not
     * closed on that path.
     */
    public Observation getObservationByUploadedID(String uploadedId) throws ParseException {
        Observation observation = null;
        String selection = "nv_UploadedID=?";
        String[] selectionArgs = {uploadedId};

        Cursor cursor = getDatabaseHelper().getFiltered("TicketsToUpload", DataContract.observationsProjection,
                selection, selectionArgs);

        if (cursor.moveToFirst()) {
            String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
            String location = SQLiteHelper.getString(cursor, "nv_Location", "");
            String contravention = SQLiteHelper.getString(cursor, "nv_ContraventionName", "");
            String dateAndTimeInserted = SQLiteHelper.getString(cursor, "dt_DateAndTimeInserted", "");
            String observationStart = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime", "");
            String observationEnd = SQLiteHelper.getString(cursor, "dt_ObsEndDateTime", "");
            observation = new Observation(
                    uploadedId,
                    plateNumber,
                    dateAndTimeInserted,
                    TimeHelper.getTimeStamp(observationStart),
                    TimeHelper.getTimeStamp(observationEnd),
                    location,
                    contravention);
        }
        logger.debug("Fetched observation with ID=" + uploadedId);
        cursor.close();
        return observation;
    }

    public long getObservationCount(int organisationId) {
        long noRecords = 0;
        String whereClause = "int_OrganisationID=? AND " +
                "nv_UpLoadedTicketNumber=? " +
                "AND dt_DateAndTimeInserted > datetime('now','localtime', '-1 hours')";
        String[] selectionArgs = {String.valueOf(organisationId), "OBSERVED"};
        // Counts rows directly instead of loading them, using the same filter as getObservations.
        noRecords = DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(), "TicketsToUpload", whereClause, selectionArgs);
        return noRecords;
    }

    public List<Observation> getObservationLocations(int organisationId) {
        List<Observation> observationList = new ArrayList<>();
        // The inner join keeps only observations that have a geocode row for the same uploaded ID
        // and the same attendant. One observation with several geocode rows appears once per row.
        String sqlQuery = "SELECT t.nv_RegNum, geo.nv_ObjectID, geo.float_Lat, geo.float_Long, geo.dt_DateTimeCaptured FROM TicketsToUpload t " +
                "INNER JOIN tbl_GeoCode geo " +
                "ON t.nv_UploadedID = geo.nv_ObjectID AND t.int_AttendantID  = geo.int_AttendantID " +
                "WHERE int_OrganisationID=? AND dt_DateAndTimeInserted > datetime('now','localtime', '-1 hours')";

        String[] whereClause = {String.valueOf(organisationId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(sqlQuery, whereClause);

        if (cursor.moveToFirst()) {
            do {
                String uploadedID = SQLiteHelper.getString(cursor, "nv_ObjectID", "");
                String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
                float latitude = SQLiteHelper.getFloat(cursor, "float_Lat", 0);
                float longitude = SQLiteHelper.getFloat(cursor, "float_Long", 0);
                // A missing capture time falls back to a fixed value so the Observation always has
                // a date string.
                String dateAndTimeInserted = SQLiteHelper.getString(cursor, "dt_DateTimeCaptured",
                        "2000-01-01 00:00:00");

                Observation observation = new Observation(
                        uploadedID,
                        plateNumber,
                        dateAndTimeInserted,
                        latitude,
                        longitude);
                observationList.add(observation);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched geo-coordinates of recent observations");
        cursor.close();
        return observationList;
    }


    public Observation getObservationLocation(String uploadedId) throws ParseException {
        // Filters on the geocode row's object ID and returns at most one row. When nothing
        // matches, the method still returns an Observation that carries only the given ID.
        String sqlQuery = "SELECT t.nv_RegNum, t.dt_ObsStartDateTime, t.dt_ObsEndDateTime, geo.nv_ObjectID, geo.float_Lat, geo.float_Long, geo.dt_DateTimeCaptured FROM TicketsToUpload t " +
                "LEFT OUTER JOIN tbl_GeoCode geo " +
                "ON t.nv_UploadedID = geo.nv_ObjectID AND t.int_AttendantID  = geo.int_AttendantID " +
                "WHERE nv_ObjectID=? LIMIT 1";

        String[] whereClause = {uploadedId};
        // Created before the query so a non-null Observation is always returned, even when no row
        // is found.
        Observation observation = new Observation(uploadedId);

        Cursor cursor = getDatabaseHelper().getRawQuery(sqlQuery, whereClause);


        if (cursor.moveToFirst()) {
            String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
            float latitude = SQLiteHelper.getFloat(cursor, "float_Lat", 0);
            float longitude = SQLiteHelper.getFloat(cursor, "float_Long", 0);
            // Missing times fall back to a fixed text value, so the timestamp parse gets a
            // well-formed string instead of null.
            String observationStart = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime",
                    "2000-01-01 00:00:00");
            String observationEnd = SQLiteHelper.getString(cursor, "dt_ObsEndDateTime",
                    "2000-01-01 00:00:00");

            observation.setPlateNumber(plateNumber);
            observation.setLatitude(latitude);
            observation.setLongitude(longitude);
            observation.setObservationStart(TimeHelper.getTimeStamp(observationStart));
            observation.setObservationEnd(TimeHelper.getTimeStamp(observationEnd));
        }
        logger.info("Fetched the details and location of Observation: " + uploadedId);
        cursor.close();
        return observation;
    }

    public List<PatrolBeat> getPatrolBeats(int enforcementZoneId) {
        List<PatrolBeat> beats = new ArrayList<>();
        int beatId;
        String beatName;
        PatrolBeat beat;
        // The zone ID is an int concatenated into the selection, and beats come back in database
        // order.
        String selection = "EnforcementZoneID=" + enforcementZoneId;

        Cursor cursor = getDatabaseHelper().getFiltered("PatrolBeat",
                DataContract.patrolBeatsProjection, selection);

        if (cursor.moveToFirst()) {
            do {
                beatId = SQLiteHelper.getInt(cursor, "BeatID", 0);
                beatName = SQLiteHelper.getString(cursor, "BeatName", "");
                beat = new PatrolBeat(beatId, beatName, enforcementZoneId);

                beats.add(beat);
            } while (cursor.moveToNext());
        }
        cursor.close();
        logger.info("Fetched " + beats.size() + " patrol beats for enforcement zone ID=" + enforcementZoneId);
        return beats;
    }

    public List<PatrolBeatActualUpload> getPatrolBeatActualUpload(
            int beatId, int enforcementZoneId, long PersonId, String startTime) {

        List<PatrolBeatActualUpload> patrolBeatActualUploads = new ArrayList<>();
        int ID;
        // Patrols are kept if they started from the day before startTime's date up to tomorrow's
        // date in local time. date() drops the time part, so both bounds fall at midnight and the
        // comparison is done on the stored text.
        String selection = " BeatId = ? AND EnforcementZoneID = ? AND PersonID = ? AND (PatrolStartTime >= date(?, '-1 days') "
                +" AND PatrolStartTime <= date('now','localtime', '1 day')) ";
        // startTime must be in a format SQLite's date() accepts. Otherwise date() returns NULL and
        // no rows match.
        String[] selectionArgs = {String.valueOf(beatId), String.valueOf(enforcementZoneId),
                String.valueOf(PersonId), startTime};

        Cursor cursor = getDatabaseHelper().getFiltered("PatrolBeatActualForUpload",
                DataContract.patrolBeatActualProjection, selection, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                ID= SQLiteHelper.getInt(cursor,"PatrolBeatActualID",0);
                String patrolNo = SQLiteHelper.getString(cursor,"PatrolNumber","");
                String end= SQLiteHelper.getString(cursor,"PatrolStartTime","");
                String survey =SQLiteHelper.getString(cursor,"PatrolEndTime","");
                // The flag defaults to false when the column is null.
                Boolean complete = SQLiteHelper.getBoolean(cursor, "IsComplete", false);

                PatrolBeatActualUpload patrolBeatActualUpload = new PatrolBeatActualUpload();
                patrolBeatActualUpload.setActualId(ID);
                patrolBeatActualUpload.setBeatId(beatId);
                patrolBeatActualUpload.setZoneId(enforcementZoneId);
                patrolBeatActualUpload.setPersonId(PersonId);
                patrolBeatActualUpload.setIsComplete(complete);
                patrolBeatActualUpload.setPatrolNumber(patrolNo);

                // An unparseable start time is replaced with the current time, so the row is still
                // returned.
                try {
                    patrolBeatActualUpload.setPatrolStartTime(TimeHelper.getTimeStamp(end));
                } catch (ParseException e) {
                    e.printStackTrace();
                    patrolBeatActualUpload.setPatrolStartTime(TimeHelper.getCurrentTimestamp());
                }
                // An empty end time leaves the end unset. A value that cannot be parsed sets it to
                // null, so callers see no end time either way.
                if (!TextUtils.isEmpty(survey)) {
                    try {
                        patrolBeatActualUpload.setPatrolEndTime(TimeHelper.getTimeStamp(survey));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        patrolBeatActualUpload.setPatrolEndTime(null);
                    }
                }
                patrolBeatActualUploads.add(patrolBeatActualUpload);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return patrolBeatActualUploads;
    }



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

/**
 * Read-only lookups of person and tag data from the downloaded tables (Person, PersonTag) and the
 * device-side tables (PersonForUpload, PersonTagForUpload). Every lookup returns null or -1 when
 * nothing is found or when the query throws.
 */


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




//*****************************************************************************************
//*          Enforcement Location
//*****************************************************************************************

    public List<PermitZone> getPermitZonesByLocation(int organisationId, int locationId) {
        // Returns null rather than an empty list when no zone is linked or the query fails, so
        // callers must check for null.
            List<PermitZone> PermitZones = null;

            String SQL_SIMPLE = "SELECT Z.[PermitZoneID], Z.ZoneName "
                    + "FROM PermitZone Z "
                    + "INNER JOIN PermitZoneToLocationLink ZL ON Z.PermitZoneID = ZL.PermitZoneID "
                    + "WHERE ZL.LocationID = ? "
                    + "AND Z.OrganisationID = ?";

            Cursor cursor = null;

            try {
                cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{
                        String.valueOf(locationId),
                        String.valueOf(organisationId)
                });

                if (cursor.moveToFirst()) {
                    PermitZones = new ArrayList<>();

                    do {
                        // A zone whose id cannot be read is still added, with id -1.
                        int zoneId = SQLiteHelper.getInt(cursor, "PermitZoneID", -1);
                        String zoneName = SQLiteHelper.getString(cursor, "ZoneName", null);
                        PermitZones.add(new PermitZone(zoneId, zoneName));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                logger.error("Error Zone List from Location ID : " + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return PermitZones;
    }

    /**
     * Always returns a list, empty on no rows or on error. Unlike the list of zones, rows whose id
     * reads as -1 are skipped.
     */
    public static List<Integer> getPermitZonesIdsByLocation(int organisationId, int locationId) {
        List<Integer> PermitZonesIds = new ArrayList<>();

        String SQL_SIMPLE = "SELECT Z.[PermitZoneID]" +
                " FROM PermitZone Z " +
                "INNER JOIN PermitZoneToLocationLink ZL ON Z.PermitZoneID = ZL.PermitZoneID" +
                " WHERE ZL.LocationID = ?" +
                " AND Z.OrganisationID = ?";

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{
                    String.valueOf(locationId),
                    String.valueOf(organisationId)
            });

            if (cursor.moveToFirst()) {
                do {

                    int zoneId = SQLiteHelper.getInt(cursor, "PermitZoneID", -1);
                    if(zoneId != -1)
                        PermitZonesIds.add(zoneId);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Zone List from Location ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return PermitZonesIds;
    }

    /**
     * Returns -1 when the permit has no schedule chain leading to a zone. With several schedules,
     * the first row SQLite returns is used, with no ordering applied.
     */
    public static Integer getEnforcementZoneIdByPermit(long permitId) {
        Integer enforcementZoneId = -1;

        String SQL_SIMPLE = "SELECT z.ZoneID"
                + " FROM Permit p"
                + " INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID"
                + " INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID"
                + " INNER JOIN EnforcementLocation l on pp.LocationID = l.LocationID"
                + " INNER JOIN EnforcementZone z on l.EnforcementZoneID = z.ZoneID"
                + " WHERE p.permitId = ?";

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{
                    String.valueOf(permitId)
            });

            if (cursor.moveToFirst()) {
                enforcementZoneId = SQLiteHelper.getInt(cursor, "ZoneID", -1);
            }
        } catch (Exception ex) {
            logger.error("Error Zone List from Location ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return enforcementZoneId;
    }

//*****************************************************************************************
//*          Enforcement Event
//*****************************************************************************************
    public int countTotalPermitScheduleByVehicleIdORPermitNumber(long vehicleId, int eventId, String permitNumber, boolean useLocation) {
        // Stays 0 when the query fails or returns no row.
        int totalCount = 0;

        // When useLocation is false, locationId is 0, so the location filter below is left out.
        int locationId = useLocation ? PreferencesHelper.getEnforcementLocationId() : 0;
        // DISTINCT counts each permit once, even when it has several schedules matching the
        // filters.
        String SQL_SIMPLE = "SELECT COUNT(DISTINCT P.PermitID) AS TotalCount"
                + " FROM Permit p"
                + " INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID"
                + " INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID"
                + " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID"
                + " WHERE pp.EventID = " + eventId;

        // Only the permit number is bound as an argument; eventId, vehicleId and locationId are
        // numbers written straight into the SQL text.
        String[] selectionArgs = null;
        if(!TextUtils.isEmpty(permitNumber)) {
            SQL_SIMPLE += " AND p.PermitNumber = ?";
            selectionArgs = new String[]{permitNumber};
        }
        // Zero or a negative vehicleId means the count is not limited to one vehicle.
        if(vehicleId > 0) {
            SQL_SIMPLE += " AND ps.VehicleID = " + vehicleId;
        }
        if(locationId > 0) {
            SQL_SIMPLE += " AND pp.LocationID = " + locationId;
        }
        if(Consts.PERMIT_SEARCH_DATE_TIME_CHECK) {
            // no date/time condition is added to the count
        }

        Cursor cursor = null;

        try {

            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, selectionArgs);
            if (cursor.moveToFirst()) {
                totalCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting schedules: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCount;
    }

    /**
     * Returns the most recently modified schedule of the vehicle for the event, or null when none
     * matches or the query fails.
     */
    public PermitScheduleInfo getPermitScheduleInfo(long vehicleId, int eventId, int locationId){
        PermitScheduleInfo permitScheduleInfo = null;

        String SQL_SIMPLE = "SELECT " +
                "[ScheduleID]," +
                "[PermitID]," +
                "ps.[PlanID]," +
                "[VehicleID]," +
                "[StatusTypeID]," +
                "[PlanStartTime]," +
                "[PlanEndTime]," +
                "[DateModified]," +
                "ps.[Version]," +
                " pp.[PermitTypeID]," +
                " pt.[IsSlotPermit]" +
                " FROM [PermitSchedule] ps" +
                " INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID" +
                " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID" +
                " WHERE ps.VehicleID = ?" +
                " AND pp.EventID = ? ";

        String [] params = {
                String.valueOf(vehicleId),
                String.valueOf(eventId)
        };

        // The parameter array is rebuilt so its order matches the placeholders: vehicle, event,
        // location.
        if(locationId > 0) {
            SQL_SIMPLE += "AND pp.LocationID = ? ";
            params = new String[]{
                    String.valueOf(vehicleId),
                    String.valueOf(eventId),
                    String.valueOf(locationId)
            };
        }
        // Each fragment ends with a trailing space, so the pieces can be joined in any of the
        // branches above.
        SQL_SIMPLE += "ORDER BY DateModified DESC LIMIT 1";

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, params);
            if ( cursor.moveToFirst() ) {
                permitScheduleInfo = buildPermitScheduleInfo( cursor );
                permitScheduleInfo.setEventID(eventId);
                // The current plan is never loaded here and is always left null.
                permitScheduleInfo.setCurrentPlan(null);
            }
        }
        catch (Exception ex) {
            logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return permitScheduleInfo;
    }

    /**
     * The cursor must already be on a row. Missing columns fall back to -1, or to 0 for
     * IsSlotPermit and Version. Plan times default to null and DateModified to now.
     */
    private static PermitScheduleInfo buildPermitScheduleInfo(Cursor cursor) {

        PermitScheduleInfo permitScheduleInfo = new PermitScheduleInfo(false);

        long scheduleId = SQLiteHelper.getLong( cursor, "ScheduleID", -1L );
        long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1L);
        int planId = SQLiteHelper.getInt( cursor, "PlanID", -1 );
        long vehicleId = SQLiteHelper.getLong( cursor, "VehicleID", -1L );
        int statusId = SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
        int slot_permit = SQLiteHelper.getInt(cursor, "IsSlotPermit", 0);
        int permit_type_id = SQLiteHelper.getInt(cursor, "PermitTypeID", -1);
        Timestamp planStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStartTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp planEndTime = SQLiteHelper.getTimestamp( cursor, "PlanEndTime", SQLiteHelper.DateTimeDefault.NULL );
        Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW );
        long version = SQLiteHelper.getLong( cursor, "Version", 0L );


        permitScheduleInfo.setScheduleID(scheduleId);
        permitScheduleInfo.setVehicleID(vehicleId);
        permitScheduleInfo.setStatusTypeID(statusId);
        permitScheduleInfo.setPermitID(permitId);
        permitScheduleInfo.setPermitTypeID(permit_type_id);
        permitScheduleInfo.setPlanID(planId);
        permitScheduleInfo.setPlanStartTime(planStartTime);
        permitScheduleInfo.setPlanEndTime(planEndTime);
        permitScheduleInfo.setDateModified(dateModified);
        permitScheduleInfo.setVersion(version);
        permitScheduleInfo.setIs_slot_permit(slot_permit);

        return permitScheduleInfo;
    }

//*****************************************************************************************
//*          PermitType
//*****************************************************************************************

    public String getPermitTypeName(int permitTypeId) {
        // This placeholder is returned only when no type row matches. A matching row with a null
        // TypeName gives "" instead.
        String permitTypeName = "TYPE NAME";

        String SQL_SIMPLE = "SELECT [TypeName]"
                + " FROM [PermitType]"
                + " WHERE PermitTypeID = " + String.valueOf(permitTypeId);

        Cursor cursor = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, null);
            if (cursor.moveToFirst()) {
                permitTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
            }
        } catch (Exception ex) {
            logger.error("Error reading Permit Type Name: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  permitTypeName;
    }

//*****************************************************************************************
//*          PersonPhoto
//*****************************************************************************************

    public byte[] getPersonPhoto(long personId) {
        byte[] photo = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonPhoto", DataContract.personPhotosProjection, "PersonID=" +personId);
            if(cursor.moveToFirst()) {
                photo = SQLiteHelper.getBlob(cursor, "Photograph");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return photo;
    }

    /**
     * With onlyPrimary set, only rows flagged IsPrimary = 1 are considered. The newest row by
     * TimeStamp is returned, or null when none matches.
     */
    public PersonPhoto getPersonPhoto(long personId, boolean onlyPrimary) {
            PersonPhoto photo = null;

            String SQL_SIMPLE = "SELECT "
                    + "PhotoID,"
                    + "int_DeviceDatabaseID,"
                    + "PersonID,"
                    + "Photograph,"
                    + "DateModified,"
                    + "IsPrimary"
                    + " FROM PersonPhoto"
                    + " WHERE PersonId = ? ";

            if(onlyPrimary)
                SQL_SIMPLE += "AND IsPrimary = 1 ";
            SQL_SIMPLE += "ORDER BY TimeStamp DESC LIMIT 1";

            Cursor cursor = null;
            try {
                cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{ String.valueOf(personId) });
                if(cursor.moveToFirst()) {
                    photo =  new PersonPhoto();
                    int photo_id = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    int device_id = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                    byte[] image = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean primary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    // Read with no default, so the value depends on how SQLiteHelper handles a
                    // missing or null value.
                    Timestamp dateTimeModifiedStr = SQLiteHelper.getTimestamp(cursor, "DateModified");
                    photo.setPersonId(personId);
                    photo.setPhotoId(photo_id);
                    photo.setDeviceDatabaseId(device_id);
                    photo.setPhoto(image);
                    photo.setDateModified(dateTimeModifiedStr);
                    photo.setIsPrimary(primary);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
            return photo;
    }

    /**
     * Always returns a list, possibly empty. On error, the photos read before the failure are
     * kept.
     */
    public List<PersonPhoto> getPersonPhotos(long personId) {
        List<PersonPhoto> photos = new ArrayList<>();
        PersonPhoto photo = null;

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonPhoto", DataContract.personPhotosProjection, "PersonID=" +personId);
            if(cursor.moveToFirst()) {
                do {
                    int photo_id = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    int device_id = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                    byte[] image = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean primary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    Timestamp dateTimeModifiedStr = SQLiteHelper.getTimestamp(cursor, "DateModified");

                    photo =  new PersonPhoto();
                    photo.setPersonId(personId);
                    photo.setPhotoId(photo_id);
                    photo.setDeviceDatabaseId(device_id);
                    photo.setPhoto(image);
                    photo.setDateModified(dateTimeModifiedStr);
                    photo.setIsPrimary(primary);
                    photos.add(photo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return photos;
    }

    /**
     * Adds a row to the upload table only. ChangeState is stored as null, and DateModified and
     * Timestamp both get the current UTC time string.
     */
    public boolean insertPersonPhotoUpload(PersonPhotoUpload photo){
        ContentValues contentValues = new ContentValues();

        // This value is not stored in any column.
        String currentTime = TimeHelper.toString(new Date());
        contentValues.put( "PersonID", photo.getPersonId());
        contentValues.put("Photograph", photo.getPhoto());
        contentValues.put("DateModified", TimeHelper.getUtcTimeStampString());
        contentValues.put("StorageCardFileName", photo.getFileName());
        contentValues.put("IsPrimary", photo.getIsPrimary());
        contentValues.putNull("ChangeState");
        contentValues.put("Timestamp", TimeHelper.getUtcTimeStampString());

        long result = getDatabaseHelper().insert("PersonPhotoForUpload", contentValues);

        // A failed insert returns -1, so only a positive row id counts as success.
        return result > 0;
    }

    /**
     * Returns the newer of the latest synced photo and the latest pending upload for the person,
     * or null when neither table has a row. Errors are printed and leave the result null.
     */
    public PersonPhoto getPersonLatestPhoto(long personId) {
            PersonPhoto photo = null;

            String SQL_SIMPLE = "SELECT "
                    + "PhotoID, "
                    + "int_DeviceDatabaseID, "
                    + "PersonID,"
                    + "Photograph,"
                    + "DateModified,"
                    + "IsPrimary"
                    + " FROM PersonPhoto"
                    + " WHERE PersonId = ?"
                    + " ORDER BY TimeStamp DESC LIMIT 1";

            String SQL_SIMPLE_UPLOAD = "SELECT "
                    + "PhotoID, "
                    + "PersonID,"
                    + "Photograph,"
                    + "DateModified,"
                    + "IsPrimary"
                    + " FROM PersonPhotoForUpload"
                    + " WHERE PersonId = ?"
                    + " ORDER BY TimeStamp DESC LIMIT 1";

            Cursor cursor = null;
            Cursor upload_cursor = null;
            try {
                Timestamp utcSynch = null;
                Timestamp utcCurrent = null;
                int databaseId = -1;

                cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE, new String[]{ String.valueOf(personId) });
                // Both queries run before either result is read, because the choice needs a
                // DateModified from each.
                upload_cursor = getDatabaseHelper().getRawQuery(SQL_SIMPLE_UPLOAD, new String[]{ String.valueOf(personId) });
                if(cursor.moveToFirst())
                {
                    utcSynch = SQLiteHelper.getTimestamp(cursor, "DateModified");
                    databaseId = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseID", -1);
                }
                else {cursor.close(); cursor = null;}

                if(upload_cursor.moveToFirst())
                {
                    utcCurrent = SQLiteHelper.getTimestamp(upload_cursor, "DateModified");
                    //new insert
                }
                else {upload_cursor.close(); upload_cursor = null;}

                //nothing in both tables so bail
                if(cursor == null && upload_cursor == null )
                    return null;
                else{
                    // A synced row exists, so the upload row wins only when its DateModified is
                    // the same or later; a tie goes to the upload table because before() is false
                    // for equal times.
                    if(utcSynch != null) {
                        if (utcCurrent == null || utcCurrent.before(utcSynch)) {
                            //The latest value is the synched table.
                        } else {
                            //the latest value is the upload table
                            if (cursor != null)
                                cursor.close();
                            // From here both names point to the upload cursor, so the finally
                            // block closes it once through cursor and skips the second close.
                            cursor = upload_cursor;
                            utcSynch = utcCurrent;
                            // Upload rows have no int_DeviceDatabaseID column, so the id is taken
                            // from this device instead.
                            databaseId = DataService.getDeviceDatabaseID();
                        }

                    } else{
                        // Only the upload cursor is left here, because reaching this branch means
                        // no synced row was found.
                        if (cursor != null)
                            cursor.close();
                        cursor = upload_cursor;
                        utcSynch = utcCurrent;
                        databaseId = DataService.getDeviceDatabaseID();
                    }

                    // By this point cursor is already on its first row from the earlier
                    // moveToFirst, so the reads below need no further move.
                    photo =  new PersonPhoto();
                    int photo_id = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    byte[] image = SQLiteHelper.getBlob(cursor, "Photograph");
                    boolean primary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                    photo.setPersonId(personId);
                    photo.setPhotoId(photo_id);
                    photo.setDeviceDatabaseId(databaseId);
                    photo.setPhoto(image);
                    // This is the DateModified of whichever table won, not always the synced one.
                    photo.setDateModified(utcSynch);
                    photo.setIsPrimary(primary);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
                // The identity check stops a double close when cursor was switched to the upload
                // cursor.
                if(upload_cursor != null && upload_cursor != cursor) {
                    upload_cursor.close();
                }
            }
            return photo;
    }

/**
 * Each read method opens a cursor, maps every row into a model object and always closes the
 * cursor. The list readers return null, not an empty list, when there are no rows or the query
 * fails, so callers must check for null.
 */


	/**
	 * Returns the logo of the first matching make. It returns null when no row matches, when the
	 * query or decode throws, or when the blob cannot be turned into a bitmap.
	 */
	public Bitmap getVehicleMakePhoto(long makeID)
	{
		String selectSQL = "SELECT Logo FROM VehicleMake WHERE MakeID = ? ";
		String[] selectionArgsArr = { String.valueOf(makeID) };

		// The cursor starts as null so the finally block can tell whether the query ever returned
		// one. If the query throws, there is nothing to close.
		Cursor cursor = null;
		Bitmap logo = null;
		try
		{
			cursor = getDatabaseHelper().getRawQuery(selectSQL, selectionArgsArr);

			if (cursor.moveToFirst())
			{
				byte[] photograph = SQLiteHelper.getBlob(cursor, "Logo");
				logo = BitmapHelper.convertToBitmap(photograph);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return logo;
	}

	/**
	 * Returns 0 when the person has no photos. The ID is bound as a selection argument rather than
	 * concatenated into the clause.
	 */
	public long countPersonPhotos(long personID)
	{
		String whereClause = "PersonID = ?";
		String[] whereArgs = { String.valueOf(personID) };
		// queryNumEntries runs a COUNT over the rows matching the clause, so no cursor has to be
		// opened or closed here.
		long rows = DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(), "PersonPhoto", whereClause, whereArgs);
		return rows;
	}

	/**
	 * Reads every row of PersonOperationActions across all operations. Missing integer columns
	 * become -1 and missing text becomes "", so -1 means the value was absent rather than being a
	 * real ID.
	 */
	public List<PersonOperationAction> getPersonOperationActions()
	{
		List<PersonOperationAction> actionList = null;
		Cursor cursor = null;
		try
		{
			cursor = getDatabaseHelper().getAll("PersonOperationActions", DataContract.personOperationActionsProjection);

			if (cursor.moveToFirst())
			{
				// The list is created only after a first row exists. That is why an empty table
				// yields null.
				actionList = new ArrayList<>();
				do
				{
					int actionID = SQLiteHelper.getInt(cursor, "OperationActionsID", -1);
					int personRoleTypeID = SQLiteHelper.getInt(cursor, "PersonRoleTypeID", -1);
					int personStatusID = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
					// Both flags keep null apart from false, so an unset flag stays
					// distinguishable from a false one.
					Boolean tagTouched = SQLiteHelper.getBooleanOrNull(cursor, "Is_TagTouched");
					Boolean userLocationSet = SQLiteHelper.getBooleanOrNull(cursor, "Is_UserLocationSet");
					String roleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					String locationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					String statusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					String dutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					String comment = SQLiteHelper.getString(cursor, "Comment", "");
					int result = SQLiteHelper.getInt(cursor, "Result", -1);

					// create object

					PersonOperationAction pd = new PersonOperationAction();
					pd.setActionId(actionID);
					pd.setOperationId(operationID);
					pd.setTagTouched(tagTouched);
					pd.setUserLocationSet(userLocationSet);
					pd.setPersonRoleTypeId(personRoleTypeID);
					pd.setPersonStatusId(personStatusID);
					pd.setNewRoleAction(roleAction);
					pd.setNewLocationAction(locationAction);
					pd.setNewStatusAction(statusAction);
					pd.setNewDutyAction(dutyAction);
					pd.setComment(comment);
					pd.setResult(result);

					actionList.add(pd);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return actionList;
	}

	/**
	 * Same mapping as the unfiltered reader, limited to one operation.
	 */
	public List<PersonOperationAction> getPersonOperationActions(int operationID)
	{
		List<PersonOperationAction> actionList = null;
		Cursor cursor = null;
		try
		{
			// operationID is an int, so the concatenated filter can only ever hold a number. For
			// example, 7 gives "OperationID=7".
			String selectSQL = "OperationID" + "=" + operationID;
			cursor = getDatabaseHelper().getFiltered("PersonOperationActions", DataContract.personOperationActionsProjection, selectSQL);

			if (cursor.moveToFirst())
			{
				actionList = new ArrayList<>();
				do
				{
					int actionID = SQLiteHelper.getInt(cursor, "OperationActionsID", -1);
					int personRoleTypeID = SQLiteHelper.getInt(cursor, "PersonRoleTypeID", -1);
					int personStatusID = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					Boolean tagTouched = SQLiteHelper.getBooleanOrNull(cursor, "Is_TagTouched");
					Boolean userLocationSet = SQLiteHelper.getBooleanOrNull(cursor, "Is_UserLocationSet");
					String roleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					String locationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					String statusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					String dutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					String comment = SQLiteHelper.getString(cursor, "Comment", "");
					int result = SQLiteHelper.getInt(cursor, "Result", -1);

					// create object

					PersonOperationAction pd = new PersonOperationAction();
					pd.setActionId(actionID);
					// The operation ID comes from the parameter, not the cursor. The filter only
					// returns rows with this OperationID, so the values match.
					pd.setOperationId(operationID);
					pd.setTagTouched(tagTouched);
					pd.setUserLocationSet(userLocationSet);
					pd.setPersonRoleTypeId(personRoleTypeID);
					pd.setPersonStatusId(personStatusID);
					pd.setNewRoleAction(roleAction);
					pd.setNewLocationAction(locationAction);
					pd.setNewStatusAction(statusAction);
					pd.setNewDutyAction(dutyAction);
					pd.setComment(comment);
					pd.setResult(result);

					actionList.add(pd);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return actionList;
	}

	/**
	 * Reads every DRI action configuration row. Text columns default to "" and the override flag
	 * may stay null.
	 */
	public List<PersonOperationActionDRI> getAllPersonOperationActionDRI()
	{
		List<PersonOperationActionDRI> actionList = null;
		Cursor cursor = null;
		try
		{
			cursor = getDatabaseHelper().getAll("PersonOperationActionsDRI", DataContract.personOperationActionsDRIProjection);

			if (cursor.moveToFirst())
			{
				actionList = new ArrayList<>();
				do
				{
					int actionID = SQLiteHelper.getInt(cursor, "DRIconfigActionsID", -1);
					Boolean allowOverride = SQLiteHelper.getBooleanOrNull(cursor, "AllowOverride");
					String dutyAction = SQLiteHelper.getString(cursor, "DutyAction", "");
					String locationAction = SQLiteHelper.getString(cursor, "LocationAction", "");
					String roleAction = SQLiteHelper.getString(cursor, "RoleAction", "");
					String driDuty = SQLiteHelper.getString(cursor, "DRI_Duty", "");
					String callingEvent = SQLiteHelper.getString(cursor, "CallingEvent", "");
					String callingLocation = SQLiteHelper.getString(cursor, "CallingLocation", "");
					String csPerson = SQLiteHelper.getString(cursor, "CS_Person", "");
					String csRole = SQLiteHelper.getString(cursor, "CS_Role", "");
					String csDuty = SQLiteHelper.getString(cursor, "CS_Duty", "");
					String csStatus = SQLiteHelper.getString(cursor, "CS_Status", "");
					String driActualStart = SQLiteHelper.getString(cursor, "DRI_ActualStart", "");
					String driActualEnd = SQLiteHelper.getString(cursor, "DRI_ActualEnd", "");
					String newRoleAction = SQLiteHelper.getString(cursor, "NewRoleAction", "");
					String newLocationAction = SQLiteHelper.getString(cursor, "NewLocationAction", "");
					String newStatusAction = SQLiteHelper.getString(cursor, "NewStatusAction", "");
					String newDutyAction = SQLiteHelper.getString(cursor, "NewDutyAction", "");
					String comment = SQLiteHelper.getString(cursor, "Comment", "");
					int driResult = SQLiteHelper.getInt(cursor, "DRIResult", -1);

					// create object

					PersonOperationActionDRI pd = new PersonOperationActionDRI();
					pd.setActionId(actionID);
					pd.setDriDuty(driDuty);
					pd.setDutyAction(dutyAction);
					pd.setLocationAction(locationAction);
					pd.setRoleAction(roleAction);
					pd.setDriDuty(driDuty);
					pd.setAllowOverride(allowOverride);
					pd.setCallingEvent(callingEvent);
					pd.setCallingLocation(callingLocation);
					pd.setCsPerson(csPerson);
					pd.setCsRole(csRole);
					pd.setCsDuty(csDuty);
					pd.setCsStatus(csStatus);
					pd.setDriActualStart(driActualStart);
					pd.setDriActualEnd(driActualEnd);
					pd.setNewRoleAction(newRoleAction);
					pd.setNewLocationAction(newLocationAction);
					pd.setNewStatusAction(newStatusAction);
					pd.setNewDutyAction(newDutyAction);
					pd.setComment(comment);

					// Only stored codes 0, 1 and 2 map to a result. Any other value, including the
					// -1 used when DRIResult is missing, matches no case and leaves the DRI result
					// unset on the object.
					switch (driResult)
					{
						case 0:
							pd.setDriResult(HHOperationResult.Success);
							break;
						case 1:
							pd.setDriResult(HHOperationResult.Error);
							break;
						case 2:
							pd.setDriResult(HHOperationResult.Warning);
							break;
					}

					actionList.add(pd);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return actionList;
	}

	/**
	 * Reads every allowed person-status and operation pairing. The row ID comes from
	 * AllowedOperationID.
	 */
	public List<PersonOperationPersonStatus> getPersonOperationPersonStatuses()
	{
		List<PersonOperationPersonStatus> statusList = null;
		Cursor cursor = null;
		try
		{
			cursor = getDatabaseHelper().getAll("PersonOperationPersonStatus", DataContract.personOperationPersonStatusProjection);

			if (cursor.moveToFirst())
			{
				statusList = new ArrayList<>();
				do
				{
					int opID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
					int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
					int personStatusID = SQLiteHelper.getInt(cursor, "PersonStatusID", -1);
					// Unlike the action flags, these fall back to false when the column is null or
					// missing, so a status row is treated as disabled and not default.
					boolean enabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
					boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

					// create object

					PersonOperationPersonStatus pd = new PersonOperationPersonStatus();
					pd.setId(opID);
					pd.setOperationId(operationID);
					pd.setPersonStatusId(personStatusID);
					pd.setIsEnabed(enabled);
					pd.setIsDefault(isDefault);

					statusList.add(pd);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return statusList;
	}

	/**
	 * Lists the operations a person may perform while in the given status, default operations
	 * first. Returns null when nothing matches or the query fails.
	 */
	public List<PersonOperationStatusInfo> getPersonOperationInfoByStatus(long personID, int statusID)
	{
		List<PersonOperationStatusInfo> opList = null;
		Cursor cursor = null;

		// The subquery limits operations to organisations the person belongs to, and the join
		// keeps only operations that have a row for the requested person status. Sorting on
		// Is_Default DESC puts default operations first, so callers can take the first entry as
		// the default.
		String selectSQL = "SELECT  opl.OperationID, opl.OperationName, opl.OperationTypeID," +
				" ops.AllowedOperationID, ops.Is_Enabled, ops.Is_Default " +
				"FROM " + "PersonOperationList" + " opl " +
				"INNER JOIN " + "PersonOperationPersonStatus" + " ops " +
				"ON ops." + "OperationID" + " = opl." + "OperationID" + " " +
				"WHERE " + "OrganisationID" + " IN " +
				"(SELECT " + "OrganisationID" + " " +
				"FROM " + "PersonOrganisations" + " orgs " +
				"WHERE orgs." + "PersonID" + " = ?) " +
				"AND ops." + "PersonStatusID" + " = ? " +
				"ORDER BY ops." + "Is_Default" + " DESC";

		// Binding the values as arguments keeps them out of the SQL text. Their order must follow
		// the placeholders: person first, then status.
		String[] selectionArgsArr = {String.valueOf(personID), String.valueOf(statusID) };

		try
		{
			cursor = getDatabaseHelper().getRawQuery(selectSQL, selectionArgsArr);

			if (cursor.moveToFirst())
			{
				opList = new ArrayList<>();
				do
				{
					int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
					String operationName = SQLiteHelper.getString(cursor, "OperationName","");
					int operationTypeID = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
					int opID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
					boolean enabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
					boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

					// create object

					PersonOperationStatusInfo pd = new PersonOperationStatusInfo();
					pd.setOperationId(operationID);
					pd.setOperationName(operationName);
					pd.setOperationTypeId(operationTypeID);
					pd.setAllowedOperationId(opID);
					pd.setIsEnabled(enabled);
					pd.setIsDefault(isDefault);

					opList.add(pd);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return opList;
	}

	/**
	 * Like the two-argument overload but narrowed to one operation type.
	 */
	public List<PersonOperationStatusInfo> getPersonOperationInfoByStatus(long personID, int statusID, int operationTypeID)
	{
		List<PersonOperationStatusInfo> opList = null;
		Cursor cursor = null;

		// This is the same query as the two-argument overload with one extra filter on operation
		// type. The three ? placeholders bind in order: person, status, then operation type.
		String selectSQL = "SELECT  opl.OperationID, opl.OperationName, opl.OperationTypeID," +
				" ops.AllowedOperationID, ops.Is_Enabled, ops.Is_Default " +
				"FROM " + "PersonOperationList" + " opl " +
				"INNER JOIN " + "PersonOperationPersonStatus" + " ops " +
				"ON ops." + "OperationID" + " = opl." + "OperationID" + " " +
				"WHERE " + "OrganisationID" + " IN " +
				"(SELECT " + "OrganisationID" + " " +
				"FROM " + "PersonOrganisations" + " orgs " +
				"WHERE orgs." + "PersonID" + " = ?) " +
				"AND ops." + "PersonStatusID" + " = ? " +
				"AND opl." + "OperationTypeID" + " = ?" +
				"ORDER BY ops." + "Is_Default" + " DESC";

		// The argument order must match the placeholders: person, status, operation type.
		String[] selectionArgsArr = {String.valueOf(personID), String.valueOf(statusID), String.valueOf(operationTypeID) };

		try
		{
			cursor = getDatabaseHelper().getRawQuery(selectSQL, selectionArgsArr);

			if (cursor.moveToFirst())
			{
				opList = new ArrayList<>();
				do
				{
					int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
					String operationName = SQLiteHelper.getString(cursor, "OperationName","");
					int opID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
					boolean enabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
					boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

					// create object

					PersonOperationStatusInfo pd = new PersonOperationStatusInfo();
					pd.setOperationId(operationID);
					pd.setOperationName(operationName);
					// The operation type comes from the parameter rather than the row. The WHERE
					// clause only returns rows of that type, so the two values agree.
					pd.setOperationTypeId(operationTypeID);
					pd.setAllowedOperationId(opID);
					pd.setIsEnabled(enabled);
					pd.setIsDefault(isDefault);

					opList.add(pd);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return opList;
	}


    /**
     * Fetches the statuses for a personStatusID and an array of organisation IDs.
     * @param organisationIDs The list of organisation IDs associated with this operation.
     * @param personStatusID The person status ID to look for.
     * @return List of items, or null when nothing was found.
     */
    public List<PersonOperationPersonStatus> getPersonOperationPersonStatuses(int[] organisationIDs, int personStatusID)
    {
        List<PersonOperationPersonStatus> items = null;
        Cursor cursor = null;

        // The ints are turned into the strings the IN (...) list binds: [3, 7] prints as "[3, 7]",
        // the brackets are cut off and the rest splits on ", " into {"3", "7"}. An empty array
        // yields {""}, so one placeholder is still made and it matches only an OrganisationID
        // equal to the empty string.
        String []organisationIDsArray = Arrays.toString(organisationIDs).substring(1, Arrays.toString(organisationIDs).length() - 1).split(", ");

        try
        {
            // One "?" is made per organisation ID so the IDs are bound as arguments rather than
            // pasted into the SQL text.
            String whereClause = "PersonStatusID = ? AND OrganisationID IN (" + getDatabaseHelper().makePlaceholders(organisationIDsArray.length) + ")";

            // Build whereArgs array
            Collection<String> whereArgsCollection = new ArrayList<String>();
            // The bind values are consumed in placeholder order, and the PersonStatusID
            // placeholder comes before the IN list in the clause.
            whereArgsCollection.add(String.valueOf(personStatusID));  // We must insert personStatusID first before the series of organisation IDs
            whereArgsCollection.addAll(Arrays.asList(organisationIDsArray));
            String[] whereArgs = whereArgsCollection.toArray(new String[0]);

            cursor = getDatabaseHelper().getRawQuery("SELECT * FROM PersonOperationPersonStatus WHERE " + whereClause, whereArgs);

            // The list is only created once a first row exists, so callers get null rather than an
            // empty list when nothing matches.
            if (cursor.moveToFirst())
            {
                items = new ArrayList<>();

                do
                {
                    int allowedOperationID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
                    int operationID = SQLiteHelper.getInt(cursor, "OperationID", -1);
                    boolean isEnabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
                    boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

                    PersonOperationPersonStatus item = new PersonOperationPersonStatus();
                    item.setId(allowedOperationID);
                    item.setOperationId(operationID);
                    // The status ID is taken from the argument, which equals the row value because
                    // the query filters on it.
                    item.setPersonStatusId(personStatusID);
                    item.setIsEnabed(isEnabled);
                    item.setIsDefault(isDefault);
                    items.add(item);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally
        {
            // The cursor stays null if the query call itself threw, so it is checked before
            // closing.
            if (cursor != null)
                cursor.close();
        }

        return items;
    }

    /**
     * Fetches a singular status for a personStatusID and an operationID.
     * @param organisationID The operation ID to look for.
     * @param personStatusID The person status ID to look for.
     * @return The status item, or null when nothing was found.
     */
    public PersonOperationPersonStatus getPersonOperationPersonStatus(int organisationID, int personStatusID)
    {
        PersonOperationPersonStatus personOperationPersonStatus = null;
        Cursor cursor = null;

        try
        {
            // Get the record from the PersonOperationPersonStatus table
            cursor = getDatabaseHelper().getSingle("PersonOperationPersonStatus", DataContract.personOperationPersonStatusProjection,
                    "OperationID = ? AND PersonStatusID = ?",
                    new String[] { String.valueOf(organisationID), String.valueOf(personStatusID)});

            // Here a null cursor, not an empty one, is what signals that no record was found.
            if (cursor != null)
            {
                int allowedOperationID = SQLiteHelper.getInt(cursor, "AllowedOperationID", -1);
                boolean isEnabled = SQLiteHelper.getBoolean(cursor, "Is_Enabled", false);
                boolean isDefault = SQLiteHelper.getBoolean(cursor, "Is_Default", false);

                // Put these values in a model object
                personOperationPersonStatus = new PersonOperationPersonStatus();
                personOperationPersonStatus.setId(allowedOperationID);
                personOperationPersonStatus.setOperationId(organisationID);
                personOperationPersonStatus.setPersonStatusId(personStatusID);
                personOperationPersonStatus.setIsEnabed(isEnabled);
                personOperationPersonStatus.setIsDefault(isDefault);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return personOperationPersonStatus;
    }

    /**
     * Gets list of organisations that a person is allowed to see.
     * @param personID The person ID.
     * @return A list of organisation objects.
     */
    public List<PersonOrganisation> getPersonOrganisations(long personID)
    {
        List<PersonOrganisation> organisations = null;
        Cursor cursor = null;

        try
        {
            // The person ID is a long, so appending it to the filter text can only produce digits
            // and an optional minus sign.
            cursor = getDatabaseHelper().getFiltered("PersonOrganisations",
                    DataContract.personOrganisationsProjection,
                    "PersonID=" + personID);

            if (cursor.moveToFirst())
            {
                organisations = new ArrayList<>();

                do
                {
                    // A row without an OrganisationID falls back to 2 here, where other reads use
                    // -1.
                    int organisationID = SQLiteHelper.getInt(cursor, "OrganisationID", 2);

                    PersonOrganisation organisation = new PersonOrganisation(personID, organisationID);
                    organisations.add(organisation);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return organisations;
    }

    /**
     * Gets the personal primary organisation for a person.
     */
    public PersonOrganisation getPrimaryPersonOrganisation(long personID)
    {
        PersonOrganisation personOrganisation = null;
        Cursor cursor = null;

        // IsPrimary DESC with LIMIT 1 picks the row flagged as primary first. When no row is
        // flagged, any one of the person's organisations is returned.
        String sql = "SELECT orgs.OrganisationID, org.OrganisationName FROM PersonOrganisations orgs INNER JOIN Organisation org ON orgs.OrganisationID = org.OrganisationID WHERE orgs.PersonID = ? ORDER BY IsPrimary DESC LIMIT 1";

        String args[] = {String.valueOf(personID)};

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, args);

            if (cursor.moveToFirst())
            {
                int orgID = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
                String orgName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                personOrganisation  = new PersonOrganisation();
                personOrganisation.setOrganisationId(orgID);
                personOrganisation.setOrganisationName(orgName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return personOrganisation;
    }

    /**
     * Gets a person organisation by operationID
     * @param operationID The organisation ID to look for.
     * @return Object of the matching organisation
     */
    public PersonOrganisation getPersonOrganisation(long personID, int operationID)
    {
        PersonOrganisation personOrganisation = null;
        Cursor cursor = null;

        // The organisation ID is matched through the join, so a result comes back only when the
        // person is linked to an organisation that also exists in Organisation.
        String sql = "SELECT org.OrganisationID, org.OrganisationName FROM PersonOrganisations po INNER JOIN Organisation org ON po.OrganisationID = org.OrganisationID WHERE po.PersonID = ? AND  org.OrganisationID = ?LIMIT 1";

        String args[] = {String.valueOf(personID), String.valueOf(operationID)};

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, args);

            if (cursor.moveToFirst())
            {
                String orgName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                personOrganisation  = new PersonOrganisation();
                // The ID is set from the argument; it equals the row's ID because the query
                // filters on it.
                personOrganisation.setOrganisationId(operationID);
                personOrganisation.setOrganisationName(orgName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return personOrganisation;
    }

    /**
     * Inserts a new personal operation into the database
     * @param operationID id of the new operation to associate with a person.
     * @return true when operation inserted, false otherwise.
     */
    public boolean insertPersonOperation(long personID, int operationID)
    {
        // Prepare data for insertion
        TimeHelper.toString(new Date());
        ContentValues values = new ContentValues();
        boolean isInserted = false;

        try
        {
            values.put("PersonID", personID);
            values.put("OrganisationID", operationID);
            // Every record inserted here is flagged as primary.
            values.put("IsPrimary", true);
            values.put("DateModified", TimeHelper.getUtcTimeStampString());
            // ChangeState is stored as SQL NULL rather than left out of the values.
            values.putNull("ChangeState");
            values.put("TimeStamp", TimeHelper.getUtcTimeStampString());

            // Insert to PersonOrganisationsForUpload table
            if (getDatabaseHelper().insert("PersonOrganisationsForUpload", values) > 0)
            {
                isInserted = true;
            }
        }
        catch (Exception exception)
        {
            // The log text names getPersonOrganisation even though it comes from this insert
            // method.
            logger.error("DataService.getPersonOrganisation :: Error inserting new record to PersonOrganisationForUpload. " + exception.getMessage());
        }

        // This debug line is written even when the insert failed or threw.
        logger.debug("Inserted a new record to PersonOrganisationForUploadTable table.");
        return isInserted;

    }

    /**
     * Gets a list of all the role types for a specific organisation.
     * @param organisationID The organisation that you are looking for available roleTypes for.
     * @return List of personRoleTypes.
     */
    public List<PersonRoleType> getPersonRoleTypes(int organisationID)
    {
        List<PersonRoleType> personRoleTypes = null;
        Cursor cursor = null;
        try
        {
            cursor = getDatabaseHelper().getFiltered("RoleType",
                    DataContract.personRoleTypesProjection,
                    "OrganisationID=" + organisationID);

            if (cursor.moveToFirst())
            {
                personRoleTypes = new ArrayList<>();

                do
                {
                    int typeID = SQLiteHelper.getInt(cursor, "RoleTypeID", 0);
                    String typeName = SQLiteHelper.getString(cursor, "TypeName", "");
                    String roleShortForm = SQLiteHelper.getString(cursor, "Prefix", "");
                    // Role types without a stored colour default to red in this list, while
                    // getPersonRoleType uses white.
                    String typeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");

                    // Put these values in a model object to pass back
                    PersonRoleType personRoleType = new PersonRoleType();
                    personRoleType.setTypeId(typeID);
                    personRoleType.setTypeName(typeName);
                    personRoleType.setTypeColour(typeColour);
                    personRoleType.setPrefix(roleShortForm);
                    personRoleType.setOrganisationId(organisationID);
                    personRoleTypes.add(personRoleType);
                }
                while (cursor.moveToNext());


                // This is only logged when at least one row was found.
                logger.info("Fetched person role types for organisation ID=" + organisationID);
            }

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            logger.error(exception.getMessage());
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return personRoleTypes;
    }

    /**
     * Gets details for a specific role type ID.
     * @param roleTypeID ID of the role type.
     * @return PersonRoleType object with the user role details.
     */
    public PersonRoleType getPersonRoleType(int roleTypeID)
    {
        PersonRoleType personRoleType = null;
        Cursor cursor = null;
        try
        {
            cursor = getDatabaseHelper().getFiltered("RoleType",
                    DataContract.personRoleTypesProjection,
                    "RoleTypeID=" + roleTypeID);

            if (cursor.moveToFirst())
            {
                String typeName = SQLiteHelper.getString(cursor, "TypeName", "");
                // A missing colour defaults to white here.
                String typeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FFFFFF");
                int organisationID = SQLiteHelper.getInt(cursor, "OrganisationID", 0);
                String prefix = SQLiteHelper.getString(cursor, "Prefix", "");

                // Create a model object to return
                personRoleType = new PersonRoleType();
                personRoleType.setTypeId(roleTypeID);
                personRoleType.setTypeName(typeName);
                personRoleType.setTypeColour(typeColour);
                personRoleType.setOrganisationId(organisationID);
                personRoleType.setPrefix(prefix);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        // This is logged whether or not a row was found.
        logger.info("Fetched user role details for role ID=" + roleTypeID);
        return personRoleType;
    }

    /**
     * Looks up a role type ID by name within one organisation, ignoring case. It returns 0 when
     * there is no match or the query fails.
     */
    public int getPersonRoleTypeID(String typeName, int organisationId)
    {
        int rolePK = 0;
        String sql = "SELECT RoleTypeID, TypeName FROM RoleType WHERE OrganisationID = ? AND UPPER(TypeName) = ? LIMIT 1";
        // Both sides are upper-cased so that "admin" matches a stored "Admin". A null typeName
        // throws here, before the try block.
        String[] selectionArgs = new String[] {String.valueOf(organisationId), typeName.toUpperCase()};

        Cursor cursor = null;
        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            // On a fresh cursor, moveToNext moves to the first row, so here it acts like
            // moveToFirst.
            if (cursor.moveToNext())
            {
                rolePK = cursor.getInt(cursor.getColumnIndex("RoleTypeID"));
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            // This close has no null check, unlike the other methods.
            cursor.close();
        }

        return rolePK;
    }

    /**
     * Returns the role type name, or null when no row matches. A row whose name is missing gives
     * an empty string instead.
     */
    public String getPersonRoleTypeName(int roleTypeID)
    {
        String roleTypeName = null;
        Cursor cursor = null;
        String sql = "SELECT TypeName FROM RoleType WHERE RoleTypeID = ? LIMIT 1";
        String[] selectionArgs = new String[] {String.valueOf(roleTypeID)};

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            if (cursor.moveToFirst())
            {
                roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            cursor.close();
        }

        return roleTypeName;

    }

    /**
     * Gets the assigned organisation role type colour.
     *
     */
    public int getRoleTypeColour(int roleID)
    {
        // White is returned when no row matches or any exception occurs, because the catch block
        // is empty.
        int roleColour = Color.WHITE;
        // This filters on RoleID, while the other RoleType queries here use RoleTypeID.
        String sql = "SELECT TypeColour FROM RoleType WHERE RoleID = ?";

        String args[] = {String.valueOf(roleID)};
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, args);
            if (cursor.moveToNext())
            {
                String roleTypeColour =  cursor.getString(cursor.getColumnIndex("TypeColour"));
                // The stored hex string is converted by ColourHelper into a packed colour int.
                roleColour = ColourHelper.hexStringToColour(roleTypeColour);
            }
        }
        catch (Exception e)
        {}
        finally
        {
            cursor.close();
        }

        return roleColour;
    }

    /**
     * Get the allowed roles for a person.
     * @param personID Id of the person to find allowed role types for.
     */
    public List<PersonAllowedRole> getPersonAllowedRoleTypes(long personID)
    {
        // Unlike the earlier list getters, this one always returns a list, which is empty when
        // nothing is found.
        List<PersonAllowedRole> allowedPersonRoleTypes = new ArrayList<PersonAllowedRole>();
        Cursor cursor = null;

        try
        {
            cursor = getDatabaseHelper().getFiltered("PersonAllowedRoles",
                    DataContract.personAllowedRoleTypesProjection,
                    "PersonID=" + personID);

            if (cursor.moveToFirst())
            {
                do
                {
                    int typeID = SQLiteHelper.getInt(cursor, "RoleTypeID", -1);
                    boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                    // Put these values in a model object to pass back
                    PersonAllowedRole personAllowedRoleType = new PersonAllowedRole();
                    personAllowedRoleType.setTypeId(typeID);
                    personAllowedRoleType.setPersonId(personID);
                    personAllowedRoleType.setPrimary(isPrimary);
                    allowedPersonRoleTypes.add(personAllowedRoleType);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return allowedPersonRoleTypes;
    }

    /**
     * Returns the person's allowed role types along with their names, taken from the join with
     * RoleType. Allowed roles whose RoleTypeID has no row in RoleType are left out.
     */
    public List<PersonAllowedRole> getPersonAllowedRoleTypeNames(long personID)
    {
        List<PersonAllowedRole> allowedPersonRoleTypes = new ArrayList<PersonAllowedRole>();
        Cursor cursor = null;

        // The unqualified PersonID column is resolved by SQLite to r.PersonID.
        String sql = "SELECT t.RoleTypeID,t.TypeName FROM RoleType t INNER JOIN PersonAllowedRoles r ON t.RoleTypeID = r.RoleTypeID WHERE PersonID = ?";

        String args[] = {String.valueOf(personID)};

        try
        {
            cursor = getDatabaseHelper().getRawQuery(sql, args);

            if (cursor.moveToFirst())
            {
                do
                {
                    int typeID = SQLiteHelper.getInt(cursor, "RoleTypeID", -1);
                    String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");

                    // Put these values in a model object to pass back
                    allowedPersonRoleTypes.add(new PersonAllowedRole(personID, typeID, roleTypeName));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return allowedPersonRoleTypes;
    }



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

/**
 * Local data access over the helper from getDatabaseHelper(): reads downloaded tables and writes
 * rows into the *ForUpload / *ToUpload tables. Tag numbers are compared case-insensitively by
 * upper-casing both the column and the argument.
 */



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
	 * Looks up by tag text; organisationId is the caller's company, and a tag whose person works
	 * for another company is not returned. Returns null when there is no match or on error. The
	 * stored text is replaced by the caller's tagNumber as given.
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

			if (cursor.moveToFirst() && getPersonCompanyId(SQLiteHelper.getLong(cursor, "TargetID", -1)) == organisationId) {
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




    /**
     * Returns null when no row has this id or the query throws; the exception is printed rather
     * than logged.
     */
    public Vehicle getVehicle(long vehicleId) {
        Vehicle vehicle = null;
        Cursor cursor = null;
        String selection = "VehicleID=?";
        String[] selectionArgs = {String.valueOf(vehicleId)};
        try {
            cursor = getDatabaseHelper().getFiltered("Vehicle", DataContract.vehicleProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                vehicle = new Vehicle();
                // VehicleTypeID falls back to -1 and PlateNumber to an empty string when the
                // column is missing or NULL.
                int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                vehicle.setVehicleID(vehicleId);
                vehicle.setPlateNumber(plateNumber);
                vehicle.setVehicleTypeID(vehicleTypeID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicle;
    }

    /**
     * Like getVehicle(long) but builds a VehicleInfo; returns null when no row is found or on
     * error.
     */
    public VehicleInfo getVehicleInfo(long vehicleId) {
        VehicleInfo vehicle = null;
        Cursor cursor = null;

        String selection = "VehicleID=?";
        String[] selectionArgs = {String.valueOf(vehicleId)};
        try {
            cursor = getDatabaseHelper().getFiltered("Vehicle", DataContract.vehicleProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                int vehicleTypeID = SQLiteHelper.getInt(cursor, "VehicleTypeID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                vehicle = VehicleInfo.getInstance(vehicleId, plateNumber);
                vehicle.setVehicleTypeID(vehicleTypeID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicle;
    }

    public List<DuoListViewItem> getVehicleListByPlateNumber(int eventId, String query) {
        // Item1 carries the plate and Item2 the permit number, which makes the plate the list's
        // primary text in this search.
        String sql = "SELECT DISTINCT v.VehicleID as ItemID, v.PlateNumber AS Item1, p.PermitNumber AS Item2, " +
                "v.PlateNumber, p.PermitNumber, p.PermitID " +
                "FROM Vehicle v " +
                "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                "INNER JOIN Permit p ON p.PermitID = ps.PermitID " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "WHERE pp.EventID = ? AND v.PlateNumber LIKE ? ";
        String[] selectionArgs;
        // With the prefix setting on, "AB" matches plates starting with AB; otherwise it matches
        // AB anywhere in the plate. SQLite LIKE is case-insensitive for ASCII letters.
        if (Consts.SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS) {
            selectionArgs = new String[]{String.valueOf(eventId), query + "%"};
        } else {
            selectionArgs = new String[]{String.valueOf(eventId), "%" + query + "%"};
        }
        // The ORDER BY is appended after the WHERE text, which ends with a space so the clauses
        // stay separated.
        sql = sql + "ORDER BY v.PlateNumber";
        return buildVehicleList(sql, selectionArgs, "PlateNumber", true);
    }

    public List<DuoListViewItem> getVehicleListByPermitNumber(int eventId, String query) {
        // Here Item1 and Item2 are swapped compared with the plate search, so the permit number
        // becomes the primary text.
        String sql = "SELECT DISTINCT v.VehicleID as ItemID, v.PlateNumber AS Item2, p.PermitNumber AS Item1, " +
                "p.PermitID, v.PlateNumber, p.PermitNumber " +
                "FROM PermitSchedule ps " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "LEFT JOIN Permit p on p.PermitID = ps.PermitID " +
                "LEFT JOIN Vehicle v on v.VehicleID = ps.VehicleID " +
                "WHERE pp.EventID = ? AND p.PermitNumber LIKE ?";
        String[] selectionArgs = new String[]{String.valueOf(eventId), "%" + query + "%"};
        // Rows whose PermitNumber is NULL sort as 1 on the first key, so under DESC they group
        // apart from the numbered rows; the second key then orders numbered permits ascending.
        sql = sql + " ORDER BY IFNULL(PermitNumber,1) DESC, PermitNumber ASC ";
        return buildVehicleList(sql, selectionArgs, "PermitNumber", true);
    }

    public List<DuoListViewItem> getVehicleListByPermitHolderLastName(int eventId, String query) {
        String sql = "SELECT DISTINCT v.VehicleID as ItemID, p.PermitNumber AS Item1, Person.LastName AS Item2, " +
                "v.PlateNumber, p.PermitNumber, p.PermitID   " +
                "FROM Vehicle v INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                "INNER JOIN Permit p ON p.PermitID = ps.PermitID " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "INNER JOIN Person on  Person.PersonID = p.OwnerPersonID " +
                "WHERE pp.EventID = ? AND Person.LastName LIKE ? ";
        String[] selectionArgs = new String[]{String.valueOf(eventId), "%" + query + "%"};
        sql = sql + "ORDER BY v.PlateNumber";
        return buildVehicleList(sql, selectionArgs, "PermitNumber", true);
    }

    public List<DuoListViewItem> getVehicleListByPermitHolderPhoneNumber(int eventId, String query) {
        String sql = "SELECT DISTINCT v.VehicleID as ItemID, p.PermitNumber AS Item1, PhoneNumber.PhoneNumber AS Item2, v.PlateNumber, p.PermitNumber, p.PermitID  " +
                "FROM Vehicle v " +
                "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "INNER JOIN Permit p ON p.PermitID = ps.PermitID " +
                "INNER JOIN Person on  Person.PersonID = p.OwnerPersonID " +
                "INNER JOIN PhoneNumber on PhoneNumber.PersonID = Person.PersonID " +
                "WHERE pp.EventID = ? AND PhoneNumber.PhoneNumber LIKE ? ";
        String[] selectionArgs = new String[]{String.valueOf(eventId), "%" + query + "%"};
        sql = sql + "ORDER BY p.PermitNumber";
        return buildVehicleList(sql, selectionArgs, "PermitNumber", true);
    }

    /**
     * Builds list rows from a query that must expose ItemID, PermitID, Item1 and Item2 columns.
     * Returns null, not an empty list, when there are no rows or the query fails, so callers must
     * check for null.
     */
    private List<DuoListViewItem> buildVehicleList(String sql, String[] selectionArgs,
                                                   String itemSecondSubTitle, boolean asc) {
        List<DuoListViewItem> itemList = null;
        long itemId;
        long permitId;
        String item1;
        String item2;
        Cursor cursor = null;
        DuoListViewItem item;
        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                itemList = new ArrayList<>();
                do {
                    // Missing or NULL values fall back to -1 for ids and an empty string for text,
                    // so a LEFT JOIN row without a vehicle gets ItemID -1.
                    itemId = SQLiteHelper.getLong(cursor, "ItemID", -1L);
                    permitId = SQLiteHelper.getLong(cursor, "PermitID", -1L);
                    item1 = SQLiteHelper.getString(cursor, "Item1", "");
                    item2 = SQLiteHelper.getString(cursor, "Item2", "");
                    item = new DuoListViewItem(itemId, item1, item2, permitId, itemSecondSubTitle, asc);
                    // Every row gets the same fixed dark red status colour.
                    item.setStatusColor(Color.rgb(139, 0, 0));
                    itemList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("DataService.buildVehicleList(): Error loading vehicle list: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    public Vehicle getVehicle(String plateNumber) {
        Vehicle vehicle = null;
        Cursor cursor = null;
        // Only single spaces are removed on the database side by REPLACE, while the Java side
        // removes every whitespace character, so a stored plate holding tabs will not match.
        String sqlSelect = "SELECT [VehicleID],[VehicleTypeID],PlateNumber," +
                "[MakeID],[ModelID],[ColourID],[DateAdded],[XmlParams]," +
                "[Version],[DateModified] FROM [Vehicle] WHERE UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)";
        // Whitespace is stripped and the input upper-cased so it compares against the stored plate
        // after the query strips spaces and upper-cases it too, e.g. "ab 12 cd" and "AB12CD" both
        // become "AB12CD".
        String formattedPlateNumber = plateNumber.replaceAll("\\s+", "").toUpperCase();
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{formattedPlateNumber});
            if (cursor.moveToFirst()) {
                vehicle = getVehicle(cursor);
            }
        } catch (Exception ex) {
            logger.error("Error Getting Vehicle by Plate Number + " + plateNumber + " : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicle;
    }

    /**
     * Exact, case- and space-sensitive plate match that takes only the first row; returns null
     * when none is found.
     */
    public VehicleInfo getVehicleInfoPlateNumber(String plateNumber) {
        Cursor cursor = null;
        VehicleInfo vehicle = null;

        String sqlSelect = "SELECT * FROM Vehicle WHERE PlateNumber = ? LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{plateNumber});
            if (cursor.moveToFirst()) {
                // The id is read as an int and widened to long, so ids beyond int range will not
                // come back intact.
                long vehicleID = SQLiteHelper.getInt(cursor, "VehicleID", -1);
                vehicle = VehicleInfo.getInstance(vehicleID, plateNumber);
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicle;
    }

    public long getPermitId(int eventId, String permitNumber, boolean enforceLocation) {
        long permitId = 0;
        Cursor cursor = null;
        int locationId;
        if (enforceLocation) {
            locationId = PreferencesHelper.getEnforcementLocationId();
        } else {
            locationId = 0;
        }
        String sqlSelect = "SELECT P.PermitID FROM Permit P " +
                "INNER JOIN PermitSchedule ps on p.PermitID = ps.PermitID " +
                "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                "WHERE pp.EventID = ? AND p.PermitNumber = ? ";
        String[] selectionArgs = new String[]{String.valueOf(eventId), permitNumber};
        // The location filter applies only when enforcement is on and the stored location id is
        // positive; zero or negative ids search every location.
        if (locationId > 0) {
            sqlSelect = sqlSelect + " AND pp.LocationID = ? ";
            // The argument array is rebuilt so its order matches the placeholders: event, permit
            // number, then location.
            selectionArgs = new String[]{String.valueOf(eventId), permitNumber, String.valueOf(locationId)};
        }
        boolean selectDateTimePermits = Consts.PERMIT_SEARCH_DATE_TIME_CHECK;
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
            if (cursor.moveToFirst()) {
                // Only the first matching row is read; with several schedules for one permit
                // number the one returned depends on SQLite row order. Returns 0 when nothing
                // matches or the query fails.
                permitId = SQLiteHelper.getInt(cursor, "PermitID", 0);
            }
        } catch (Exception ex) {
            logger.error("Error getting permitId: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return permitId;
    }

    /**
     * Returns -1 when no plate matches exactly or the query fails.
     */
    public int getVehicleIdByPlateNumber(String plateNumber) {
        Cursor cursor = null;
        int vehicleId = -1;

        String sqlSelect = "SELECT [VehicleID] FROM Vehicle WHERE PlateNumber = ? LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{plateNumber});
            if (cursor.moveToFirst()) {
                vehicleId = SQLiteHelper.getInt(cursor, "VehicleID", -1);
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleId;
    }

    /**
     * Same lookup as getVehicleIdByPlateNumber, but returned as a long; the value is still read as
     * an int.
     */
    public long getVehicleIdByPlateNumber2(String plateNumber) {
        Cursor cursor = null;
        long vehicleId = -1;

        String sqlSelect = "SELECT [VehicleID] FROM Vehicle WHERE PlateNumber = ? LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{plateNumber});
            if (cursor.moveToFirst()) {
                vehicleId = SQLiteHelper.getInt(cursor, "VehicleID", -1);
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleId;
    }

    /**
     * Returns null when no row exists, but an empty string when the row exists with a NULL plate.
     */
    public String getVehiclePlateNumber(long vehicleId) {
        Cursor cursor = null;
        String plateNumber = null;
        String sqlSelect = "SELECT PlateNumber FROM Vehicle WHERE VehicleID = ? LIMIT 1";
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{String.valueOf(vehicleId)});
            if (cursor.moveToFirst()) {
                plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plateNumber;
    }

    public boolean checkVehicleExists(String plateNumber) {
        boolean vehicleAlreadyExists = false;
        // The match ignores spaces in the stored plate and case on both sides, but spaces in the
        // argument are kept, so callers passing a spaced plate may get false.
        String whereClause = "UPPER(REPLACE(PlateNumber, ' ' ,'')) = UPPER(?)";
        String[] args = new String[]{plateNumber};
        int count = getDatabaseHelper().getCount("Vehicle", whereClause, args);
        if (count > 0) {
            vehicleAlreadyExists = true;
        }
        // Both the Vehicle table and the VehicleForUpload table are checked; a match in either
        // makes the result true.
        count = getDatabaseHelper().getCount("VehicleForUpload", whereClause, args);
        if (count > 0) {
            vehicleAlreadyExists = true;
        }
        return vehicleAlreadyExists;
    }

    /**
     * Prefix match with no event filter, so the total covers every vehicle in the table.
     */
    public int countVehiclesByPlateNumber(String plateNumber) {
        int count = 0;
        Cursor cursor = null;
        // COUNT(VehicleID) counts every matching Vehicle row, duplicate plates included.
        String sqlSelect = "SELECT COUNT(VehicleID) AS TotalCount FROM Vehicle WHERE PlateNumber LIKE ?";
        String[] args = new String[]{plateNumber + "%"};

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, args);
            if (cursor.moveToFirst()) {
                count = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * DISTINCT keeps vehicles scheduled on several plans for the event from being counted more
     * than once.
     */
    public int countVehiclesByPlateNumber(int eventId, String plateNumber) {
        int count = 0;
        Cursor cursor = null;
        String sqlSelect;
        String[] selectionArgs;
        // Both branches run the same SQL and differ only in whether the pattern is a prefix match
        // or a contains match.
        if (Consts.SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS) {
            sqlSelect = "SELECT COUNT(DISTINCT v.VehicleID) AS TotalCount " +
                    "FROM Vehicle v " +
                    "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                    "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                    "WHERE pp.EventID = ? AND PlateNumber LIKE ?";
            selectionArgs = new String[]{String.valueOf(eventId), plateNumber + "%"};
        } else {
            sqlSelect = "SELECT COUNT(DISTINCT v.VehicleID) AS TotalCount " +
                    "FROM Vehicle v " +
                    "INNER JOIN PermitSchedule ps on v.VehicleID = ps.VehicleID " +
                    "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID " +
                    "WHERE pp.EventID = ? AND PlateNumber LIKE ?";
            selectionArgs = new String[]{String.valueOf(eventId), "%" + plateNumber + "%"};
        }
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
            if (cursor.moveToFirst()) {
                count = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int countVehiclesByPermitNumber(String permitNumber) {
        int count = 0;
        Cursor cursor = null;
        // No DISTINCT is used, so a vehicle linked to several matching permits is counted once per
        // link.
        String sqlSelect = "SELECT COUNT(v.VehicleID) AS TotalCount " +
                "FROM Vehicle v " +
                "INNER JOIN PermitToVehicleLink pvl ON pvl.VehicleID = v.VehicleID " +
                "INNER JOIN Permit p ON p.PermitID = pvl.PermitID " +
                "WHERE p.PermitNumber LIKE ?";
        // Wildcards on both sides mean an empty permitNumber matches every linked vehicle.
        String[] selectionArgs = new String[]{"%" + permitNumber + "%"};
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
            if (cursor.moveToFirst()) {
                count = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting vehicles: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    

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




    /**
     * Returns null when no schedule row matches or when the query throws, so callers must handle
     * null. LIMIT 1 means only the first matching schedule is used.
     */
    public VehiclePermit getVehiclePermit(long vehicleId, int eventId, int locationId) {
        VehiclePermit vehiclePermit = null;

        Cursor cursor = null;

        String sqlSelect = "SELECT v.VehicleID, v.PlateNumber, v.MakeID, v.ModelID, v.ColourID," +
                "s.PermitID, s.PlanID, s.EventID, s.LocationID FROM Vehicle v " +
                "INNER JOIN VehicleSchedule s ON v.VehicleID = s.VehicleID " +
                "WHERE v.VehicleID = ? AND EventId = ? AND LocationId = ? LIMIT 1";

        String[] selectionArgs = new String[]{String.valueOf(vehicleId), String.valueOf(eventId),
                String.valueOf(locationId)};

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);

            if (cursor.moveToFirst()) {
                vehiclePermit = new VehiclePermit();
                // -1 marks a missing PermitID column or a null value.
                long permitID = SQLiteHelper.getLong(cursor, "PermitID", -1);
                String PlateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                // Columns read here but not named in the SELECT fall back to their defaults, "" or
                // null.
                String PermitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                Timestamp PermitStart = SQLiteHelper.getTimestamp(cursor, "StartTime", SQLiteHelper.DateTimeDefault.NULL);
                Timestamp PermitEnd = SQLiteHelper.getTimestamp(cursor, "EndTime", SQLiteHelper.DateTimeDefault.NULL);

                // The vehicle and event ids come from the arguments, not from the row.
                vehiclePermit.setVehicleId(vehicleId);
                vehiclePermit.setPlateNumber(PlateNumber);
                vehiclePermit.setPermitID(permitID);
                vehiclePermit.setPermitNumber(PermitNumber);
                vehiclePermit.setEventID(eventId);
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

    /**
     * Returns the first matching row only, even when the permit is linked to several vehicles.
     * Returns null when nothing matches or the query throws.
     */
    public VehiclePermit getVehiclePermit(String permitNumber) {
        VehiclePermit permit = null;

        Cursor cursor = null;

        String sqlSelect = "SELECT P.PermitID, v.VehicleID, v.PlateNumber, p.PermitNumber FROM Permit P " +
                "INNER JOIN PermitSchedule PS ON PS.PermitID = P.PermitID " +
                "INNER JOIN Vehicle v on v.VehicleID = PS.VehicleID " +
                "WHERE P.PermitNumber = ?";

        String[] selectionArgs = new String[]{permitNumber};

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);

            if (cursor.moveToFirst()) {
                permit = new VehiclePermit();
                long permitID = SQLiteHelper.getLong(cursor, "PermitID", -1);
                long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");

                permit.setPermitID(permitID);
                permit.setVehicleId(vehicleId);
                permit.setPlateNumber(plateNumber);
                // The permit number is taken from the argument, which equals the matched column.
                permit.setPermitNumber(permitNumber);
            }

        } catch (Exception ex) {
            logger.error("Error Getting Vehicle Permit : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return permit;
    }

    /**
     * Returns an empty list, never null, when nothing matches or the query fails. The list can
     * hold one entry per matching zone link, so the same permit may appear more than once.
     */
    public List<VehiclePermit> getValidPermits(int eventId, long vehicleId, String zoneList) {
        List<VehiclePermit> permits = new LinkedList<>();

        Cursor cursor = null;

        // String.valueOf turns a null zoneList into "null", so the split never fails and always
        // yields at least one element. The split expects values joined by quote-comma-quote, for
        // example "1','2','3" gives ["1","2","3"]. The -1 limit keeps trailing empty strings, so
        // "1','" gives ["1",""].
        String[] zones = String.valueOf(zoneList).split("','", -1);
        String zonePlaceholders = buildPlaceholders(zones.length);

        String sqlSelect = "SELECT " +
                "[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued]," +
                " [ValidUntil]," +
                "[ValidFrom]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance]," +
                "ZL.PermitZoneID, " +
                "PV.VehicleID " +
                "FROM Permit P " +
                "INNER JOIN PermitTypeZoneLink ZL ON P.PermitTypeID = ZL.PermitTypeID " +
                "INNER JOIN PermitVehicleLink PV ON P.PermitID = PV.PermitID " +
                "WHERE PV.VehicleID = " + String.valueOf(vehicleId) +
                " AND (P.PermitZoneID IN (" + zonePlaceholders + ") OR ZL.PermitZoneID IN (" + zonePlaceholders + "))";

        // Each zone value is bound twice because the placeholder list appears twice in the WHERE
        // clause. The first copy fills P.PermitZoneID IN (...) and the second fills
        // ZL.PermitZoneID IN (...), so the array length and order must match zonePlaceholders used
        // twice. For 3 zones this gives 6 arguments.
        String[] selectionArgs = new String[zones.length * 2];
        System.arraycopy(zones, 0, selectionArgs, 0, zones.length);
        System.arraycopy(zones, 0, selectionArgs, zones.length, zones.length);

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);

            // moveToFirst guards the do-while so an empty result adds nothing.
            if (cursor.moveToFirst()) {
                do {
                    VehiclePermit permit = buildVehiclePermit(cursor);

                    permits.add(permit);


                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit List: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return permits;

    }

    /**
     * Builds a comma-separated run of bind markers for an IN list. A count of 3 gives "?,?,?", and
     * a count of 0 gives an empty string.
     */
    private static String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Returns null when no zone row exists or the query fails. Returns "" when the row exists but
     * ZoneName is null.
     */
    public String getVehiclePermitZoneName(int permitZoneId) {
        String zoneName = null;

        Cursor cursor = null;

        String sqlSelect = "SELECT ZoneName FROM PermitZone " +
                "WHERE PermitZoneID = " + String.valueOf(permitZoneId);

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);

            if (cursor.moveToFirst()) {
                zoneName = SQLiteHelper.getString(cursor, "ZoneName", "");
            }
        } catch (Exception ex) {
            logger.error("Error reading Zone Name : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return zoneName;
    }

    /**
     * This overload takes an int vehicleId, so a call with an int argument resolves here rather
     * than to the long instance overload. It joins through PermitToVehicleLink only, and zoneList
     * and eventId are not used in the query.
     */
    public static List<VehiclePermit> getValidPermits(int eventId, int vehicleId, String zoneList) {
        List<VehiclePermit> permits = new LinkedList<>();

        Cursor cursor = null;

        String sqlSelect = "SELECT " +
                "P.[PermitID]," +
                "[PermitNumber]," +
                "P.[PermitTypeID]," +
                "P.[PermitZoneID]," +
                "[EventID]," +
                "[StageID]," +
                "[CreatedByPersonID]," +
                "[NextStageDate]," +
                "[DateOfApplication]," +
                "[DateIssued]," +
                " [ValidUntil]," +
                "[ValidFrom]," +
                "[PermitCost]," +
                "[PermitCostExtra]," +
                "[PermitCostBalance]," +
                "PV.VehicleID " +
                "FROM Permit P " +
                "INNER JOIN PermitToVehicleLink PV ON P.PermitID = PV.PermitID " +
                "WHERE PV.VehicleID = " + String.valueOf(vehicleId);

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);

            if (cursor.moveToFirst()) {
                do {
                    VehiclePermit permit = buildVehiclePermit(cursor);

                    permits.add(permit);


                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            logger.error("Error Creating Vehicle Permit List: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return permits;
    }

    /**
     * Delegates with a null zone list to the static int overload.
     */
    public static List<VehiclePermit> getValidPermits(int eventId, int vehicleId) {
        return getValidPermits(eventId, vehicleId, null);
    }

    /**
     * Maps the current cursor row to a VehiclePermit without moving the cursor, so the caller must
     * position it on a row first. Each column is read by name with a default, so columns the query
     * did not select come back as -1, 0, "" or null instead of failing.
     */
    public static VehiclePermit buildVehiclePermit(Cursor cursor) {
        VehiclePermit permit = new VehiclePermit();

        long permitID = SQLiteHelper.getLong(cursor, "PermitID", -1);
        String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
        int permitTypeID = SQLiteHelper.getInt(cursor, "PermitTypeID", -1);
        // Defaults to 0 when the column is absent.
        int Is_Slot = SQLiteHelper.getInt(cursor, "IsSlotPermit", 0);
        long createdBy = SQLiteHelper.getLong(cursor, "CreatedByPersonID", -1);
        int stageId = SQLiteHelper.getInt(cursor, "StageID", -1);
        int eventID = SQLiteHelper.getInt(cursor, "EventID", -1);
        Timestamp nextStageDate = SQLiteHelper.getTimestamp(cursor, "NextStageDate", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp validUntilDate = SQLiteHelper.getTimestamp(cursor, "ValidUntil", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp validFromDate = SQLiteHelper.getTimestamp(cursor, "ValidFrom", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp issuedDate = SQLiteHelper.getTimestamp(cursor, "DateIssued", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp PlanStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStartTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp PlanEndTime = SQLiteHelper.getTimestamp(cursor, "PlanEndTime", SQLiteHelper.DateTimeDefault.NULL);
        String CustomField1 = SQLiteHelper.getString(cursor, "CustomField1", "");
        String CustomField2 = SQLiteHelper.getString(cursor, "CustomField2", "");
        String CustomField3 = SQLiteHelper.getString(cursor,  "CustomField3", "");
        String CustomField4 = SQLiteHelper.getString(cursor,  "CustomField4", "");


        permit.setPermitID(permitID);
        permit.setPermitNumber(permitNumber);
        permit.setPermitTypeID(permitTypeID);
        permit.setIs_slot_permit(Is_Slot);
        permit.setEventID(eventID);
        permit.setStageId(stageId);
        permit.setCreatedBy(createdBy);
        permit.setNextStageDate(nextStageDate);
        permit.setIssuedDate(issuedDate);
        permit.setValidUntilDate(validUntilDate);
        permit.setValidFromDate(validFromDate);
        permit.setPlanStartTime(PlanStartTime);
        permit.setPlanEndTime(PlanEndTime);
        permit.setCustomField1(CustomField1);
        permit.setCustomField2(CustomField2);
        permit.setCustomField3(CustomField3);
        permit.setCustomField4(CustomField4);

        return permit;
    }



    /**
     * Returns an empty list when the table has no rows.
     */
    public List<VehiclePlateCountry> getVehiclePlateCountries() {

        List<VehiclePlateCountry> plateCountries = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateCountry",
                DataContract.plateCountriesProjection);

        // A do-while after moveToFirst visits every row exactly once, including the first.
        if (cursor.moveToFirst()) {
            do {
                int countryID = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateCountryID"));
                String countryName = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateCountry"));

                plateCountries.add(new VehiclePlateCountry(countryID, countryName));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all vehicle plate countries");
        cursor.close();
        return plateCountries;
    }

    public List<VehiclePlateCategory> getVehiclePlateCategories() {

        List<VehiclePlateCategory> plateCategories = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateCategory",
                DataContract.plateCategoriesProjection);

        if (cursor.moveToFirst()) {
            do {
                int categoryId = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateCategoryID"));
                String categoryName = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateCategory"));

                plateCategories.add(new VehiclePlateCategory(categoryId, categoryName));
            } while (cursor.moveToNext());
        }

        logger.info("Fetched all vehicle plate categories");
        cursor.close();
        return plateCategories;
    }

    /**
     * Categories returned here carry the requested countryID, while the unfiltered list does not
     * set a country.
     */
    public List<VehiclePlateCategory> getVehiclePlateCategoriesByCountry(int countryID) {
        List<VehiclePlateCategory> plateCategories = new ArrayList<>();

        String[] columnProjection = DataContract.plateCategoriesProjection;
        String selection = "int_VehiclePlateCountryID=" + countryID;

        Cursor cursor = getDatabaseHelper().getFiltered("tbl_VehiclePlateCategory",
                columnProjection, selection);

        if (cursor.moveToFirst()) {
            do {
                int categoryID = SQLiteHelper.getInt(cursor,
                        "int_VehiclePlateCategoryID", 0);
                String categoryName = SQLiteHelper.getString(cursor,
                        "nv_VehiclePlateCategory", "");

                // The countryID is passed through from the argument rather than read from the row.
                plateCategories.add(new VehiclePlateCategory(
                        categoryID,
                        categoryName,
                        countryID));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched vehicle plate categories for country = " + countryID);
        cursor.close();

        return plateCategories;
    }

    public List<VehiclePlateType> getVehiclePlateTypes() {
        List<VehiclePlateType> plateTypes = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getAll("tbl_VehiclePlateType",
                DataContract.plateTypesProjection);
        if (cursor.moveToFirst()) {
            do {
                int typeId = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateTypeID"));
                String typeName = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateType"));
                // Types loaded without a filter get category 0.
                plateTypes.add(new VehiclePlateType(typeId, typeName, 0));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all vehicle plate types");
        cursor.close();
        return plateTypes;
    }

    public List<VehiclePlateType> getVehiclePlateTypes(int categoryID) {
        List<VehiclePlateType> plateTypes = new ArrayList<>();

        String[] columnProjection = DataContract.plateTypesProjection;
        String selection = "int_VehiclePlateCategoryID=" + categoryID;

        Cursor cursor = getDatabaseHelper().getFiltered("tbl_VehiclePlateType",
                columnProjection, selection);

        if (cursor.moveToFirst()) {
            do {
                int typeID = cursor.getInt(cursor.getColumnIndex("int_VehiclePlateTypeID"));
                String categoryName = cursor.getString(cursor.getColumnIndex("nv_VehiclePlateType"));
                // Each type is tagged with the requested categoryID.
                plateTypes.add(new VehiclePlateType(typeID, categoryName, categoryID));
            } while (cursor.moveToNext());
        }
        logger.info("Fetched vehicle plate types for category = " + categoryID);
        cursor.close();

        return plateTypes;
    }


    /**
     * Returns only the Photograph blob of the first matching row. Returns null when the vehicle
     * has no photo or an error occurs.
     */
    public byte[] getVehiclePhoto(long vehicleId) {
        Cursor cursor = null;
        byte[] photo = null;
        try {
            String[] columnProjection = DataContract.vehiclePhotoProjection;
            String selection = "VehicleID=" + vehicleId;

            cursor = getDatabaseHelper().getFiltered("VehiclePhoto", columnProjection, selection);
            if (cursor.moveToFirst()) {
                photo = SQLiteHelper.getBlob(cursor, "Photograph");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photo;
    }

    /**
     * Returns an empty list, never null, when the vehicle has no photos or the read fails.
     */
    public List<VehiclePhoto> getVehiclePhotos(long vehicleId) {
        List<VehiclePhoto> photos = new ArrayList<>();
        Cursor cursor = null;

        try {

            String[] columnProjection = DataContract.vehiclePhotoProjection;
            String selection = "VehicleID=" + vehicleId;
            cursor = getDatabaseHelper().getFiltered("VehiclePhoto", columnProjection, selection);
            int photoId;
            int databaseId;
            byte[] photograph;
            Timestamp dateModified;
            boolean isPrimary;
            if (cursor.moveToFirst()) {
                do {
                    // -1 is the fallback for a missing PhotoID or DeviceDatabaseID.
                    photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                    databaseId = SQLiteHelper.getInt(cursor, "DeviceDatabaseID", -1);
                    photograph = SQLiteHelper.getBlob(cursor, "Photograph");
                    isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                    dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");
                    VehiclePhoto photo = new VehiclePhoto();
                    photo.setVehicleId(vehicleId);
                    photo.setPhotoId(photoId);
                    photo.setDeviceDatabaseId(databaseId);
                    photo.setPhoto(photograph);
                    photo.setDateModified(dateModified);
                    photo.setIsPrimary(isPrimary);
                    photos.add(photo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;

    }

    /**
     * Returns null when no photo matches or the query fails. With onlyPrimary set, a vehicle whose
     * only photos are non-primary also yields null.
     */
    public VehiclePhoto getVehiclePhoto(long vehicleId, boolean onlyPrimary) {
        // create return object
        VehiclePhoto photo = null;

        // database cursor
        Cursor cursor = null;

        // set raw sql query string
        String sqlSelect = "SELECT PhotoID,DeviceDatabaseID,VehicleId,Photograph,DateModified,IsPrimary " +
                " FROM VehiclePhoto WHERE vehicleId = ? ";

        // check if should only search for primary photo
        if (onlyPrimary) {
            // The trailing space is needed so the clause does not run into the ORDER BY appended
            // next. The filter must be added before ORDER BY and LIMIT for the SQL to stay valid.
            sqlSelect += "AND IsPrimary = 1 ";
        }

        // timestamp desc ensures the most recent photo is returned
        sqlSelect += "ORDER BY TimeStamp DESC LIMIT 1";

        // bind query parameters to list
        String[] selectionArgs = new String[]{String.valueOf(vehicleId)};

        // get vehicle photo based on query
        try {
            // The vehicle id is bound as text through selectionArgs.
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, selectionArgs);
            // check if anything returned from execution
            if (cursor.moveToFirst()) {
                // The row is created only when a row exists, so the null return stays meaningful.
                photo = new VehiclePhoto();
                int photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
                int databaseId = SQLiteHelper.getInt(cursor, "DeviceDatabaseID", -1);
                byte[] photograph = SQLiteHelper.getBlob(cursor, "Photograph");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor, "DateModified");

                photo.setVehicleId(vehicleId);
                photo.setPhotoId(photoId);
                photo.setDeviceDatabaseId(databaseId);
                photo.setPhoto(photograph);
                photo.setDateModified(dateModified);
                photo.setIsPrimary(isPrimary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // return vehicle photo
        return photo;
    }


    /**
     * Retrieves the most recently added photo for a specific vehicle from the internal database.
     *
     * This method searches both the standard `VehiclePhoto` table and the temporary `VehiclePhotoForUpload`
     * table. It compares the {@code DateModified} of the latest photos in both tables and returns
     * the one that was last modified or uploaded.
     *
     * @param vehicleId The unique ID of the {@code Vehicle} whose photo is being requested.
     * @return A {@code VehiclePhoto} object containing the latest image data and metadata.
     * Returns {@code null} if no photo is found for the given ID.
     */
    public VehiclePhoto getVLatestVehiclePhoto(long vehicleId) {
        String sql = "SELECT PhotoID, DeviceDatabaseID,VehicleId,Photograph,DateModified,IsPrimary " +
                "FROM VehiclePhoto " +
                "WHERE VehicleId = ? " +
                "ORDER BY TimeStamp DESC " +
                "LIMIT 1";

        String sqlUpload = "SELECT PhotoID,VehicleId,Photograph,DateModified,IsPrimary " +
                "FROM VehiclePhotoForUpload " +
                "WHERE vehicleId = ? " +
                "ORDER BY TimeStamp DESC " +
                "LIMIT 1";

        Cursor cursor = null;
        VehiclePhoto vehiclePhoto = null;

        try {
            // Stays -1 when neither table supplies an ID; getInt also falls back to -1 for a
            // missing or null column.
            int databaseId = -1;

            // 1. Fetch from Local Table
            cursor = getDatabaseHelper().getRawQuery(
                    sql,
                    new String[]{String.valueOf(vehicleId)}
            );

            // This cursor is not assigned to the tracked variable, so an exception thrown before
            // the branch below would leave it open.
            Cursor cursorUpload = getDatabaseHelper().getRawQuery(
                    sqlUpload,
                    new String[]{String.valueOf(vehicleId)}
            );

            Timestamp dateModified = null;
            Timestamp dateUploadModified = null;

            if (cursor.moveToFirst()) {
                dateModified = SQLiteHelper.getTimestamp(cursor,"DateModified");
                databaseId = SQLiteHelper.getInt(cursor, "DeviceDatabaseID", -1);
            }
            else
            {
                cursor.close();
                // Nulling the cursor marks "no local row" for the checks below and stops the
                // finally block from closing it a second time.
                cursor = null; // No local record found
            }

            if (cursorUpload.moveToFirst()) {
                dateUploadModified = SQLiteHelper.getTimestamp(cursorUpload,"DateModified");
            }
            else
            {
                cursorUpload.close();
                // Nulling the upload cursor marks "no upload row"; it is not covered by the
                // finally block, so each branch below must close it itself.
                cursorUpload = null; // No upload record found
            }

            // If no record found, return null.
            if(cursor == null && cursorUpload == null)
            {
                return null;
            }
            else if(dateUploadModified == null || (dateModified != null && dateUploadModified.before(dateModified)))
            {
                // Use local data
                if (cursorUpload != null) {
                    cursorUpload.close();
                }
            }
            else
            {
                // Use cursorUpload; upload records belong to this device's database
                if (cursor != null) {
                    cursor.close();
                }
                // The upload row wins ties: it is taken unless its DateModified is strictly before
                // the local one, so equal timestamps favour the pending upload.
                cursor = cursorUpload;
                dateModified = dateUploadModified;
                // Rows from VehiclePhotoForUpload carry no DeviceDatabaseID column, so the
                // device's own ID is stamped on the result instead.
                databaseId = getDeviceDatabaseID();
            }

            // 2. Populate VehiclePhoto object with the data from the active cursor
            vehiclePhoto = new VehiclePhoto();

            int photoId = SQLiteHelper.getInt(cursor, "PhotoID", -1);
            byte[] photo = SQLiteHelper.getBlob(cursor, "Photograph");
            boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

            vehiclePhoto.setVehicleId(vehicleId);
            vehiclePhoto.setPhotoId(photoId);
            vehiclePhoto.setDeviceDatabaseId(databaseId);
            vehiclePhoto.setPhoto(photo);
            vehiclePhoto.setDateModified(dateModified);
            vehiclePhoto.setIsPrimary(isPrimary);
        } catch (Exception e) {
            // On any exception a partly filled VehiclePhoto may still be returned, because it is
            // created before the column reads.
            e.printStackTrace();
        }
        finally {
            // The finally block closes whichever cursor was chosen, including the upload cursor
            // once it has been swapped into this variable.
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehiclePhoto;
    }

    /**
     * Inserts a vehicle photograph into the internal database.
     * <p>
     * This method prepares a {@link ContentValues} map with the provided {@link VehiclePhoto} data
     * and its associated {@code Vehicle}. It sets initial metadata such as a null change state,
     * a version of 0, and a timestamp for modification.
     *
     * @param photo The {@link VehiclePhoto} object containing the Vehicle,
     *              the image data (byte array), and the primary status.
     * @return {@code true} if the insertion was successful; {@code false} otherwise.
     */
    public boolean insertVehiclePhoto(VehiclePhoto photo) {
        ContentValues values = new ContentValues();

        // The modification time is the device clock when the insert runs, not a date taken from
        // the photo object.
        String dateTimeStr = TimeHelper.toString(new Date());

        values.put("VehicleID", photo.getVehicleId());
        values.put("Photograph", photo.getPhoto());
        values.put("DateModified", dateTimeStr);
        values.put("StorageCardFileName", "TODO: insertVehiclePhotoUpload");
        values.put("IsPrimary", photo.getIsPrimary());
        // ChangeState is written as SQL NULL and Version as 0 for every new row.
        values.putNull("ChangeState");
        values.put("Version", 0);

        try {
            long result = getDatabaseHelper().insert(
                    "VehiclePhoto",
                    values
            );
            // A row ID of 0 or -1 counts as failure.
            return result > 0;

        } catch (Exception e) {
            logger.error("DataService: Error inserting new record to VehiclePhoto. " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the total count of photos associated with a specific {@code Vehicle}.
     * <p>
     * This method performs a database count query against the "VehiclePhoto" table and does
     * not load any image data into memory.
     * </p>
     *
     * @param vehicleId The unique database ID of the {@code Vehicle} to count.
     * @return The number of photos associated with the given {@code Vehicle} ID.
     */
    public long countVehiclePhotos(long vehicleId) {
        // This counts only rows in VehiclePhoto; photos waiting in VehiclePhotoForUpload are not
        // included.
        return DatabaseUtils.queryNumEntries(
                getDatabaseHelper().getDatabase(),
                "VehiclePhoto",
                "VehicleId = ?",
                new String[]{String.valueOf(vehicleId)}
        );
    }

    // =============================================================================================
    // Retrieves a list of VehicleInfo objects associated with routes for a specific event.
    // PlateNumber must not be null
    // =============================================================================================
    public static List<VehicleInfo> getScheduledVehicles(int eventId) {
        List<VehicleInfo> vehicles = new ArrayList<>();
        Cursor cursor = null;

        // SQL join to connect vehicles to specific event routes
        String query = "SELECT DISTINCT VehicleSchedule.VehicleID, RoutePlan.VehicleTypeID, Vehicle.PlateNumber " +
                "FROM VehicleSchedule " +
                "INNER JOIN RoutePlan ON  VehicleSchedule.PlanID = RoutePlan.PlanID " +
                "INNER JOIN Vehicle ON Vehicle.VehicleID = VehicleSchedule.VehicleID " +
                "WHERE RoutePlan.EventID = ? AND Vehicle.PlateNumber IS NOT NULL " +
                "ORDER BY Vehicle.PlateNumber ASC";

        String[] selectionArgs = { String.valueOf(eventId) };

        try {
            cursor = getDatabaseHelper().getRawQuery(query, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    // A null VehicleID is read as 0.
                    long vId = SQLiteHelper.getLong(cursor,"VehicleID", 0L);
                    String plate = SQLiteHelper.getString(cursor,"PlateNumber", "");
                    VehicleInfo vehicleInfo = VehicleInfo.getInstance(vId, plate);
                    vehicles.add(vehicleInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any rows read before the failure stay in the list, so a partial list can be
            // returned.
            logger.error("Error fetching vehicles for event ID " + eventId, e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return vehicles;

    }

    /**
     * Orchestrates the retrieval of {@code Person} information by checking
     * both the synchronized local database and the pending upload queue.
     * <p>
     * This engine ensures the user sees the most up-to-date information
     * available. If data exists in both sources, it performs a timestamp
     * comparison to determine which version is more recent.
     * </p>
     * @param personId The unique ID of the {@code Person} being requested.
     * @return A {@code PersonInfo} object containing the most recent data.
     */
    public PersonInfo getPersonInfoFromUploadAndLocal2(long personId)
    {
        PersonInfo resultPersonInfo = null;

        try {
            PersonInfo localPersonInfo = this.checkPersonForLocalInfo(personId);
            PersonInfo uploadPersonInfo = this.checkPersonForUploadInfo(personId);

            // Upload copy absent and local present: the local copy is used with no date check.
            if(uploadPersonInfo == null && localPersonInfo != null) {
                resultPersonInfo = localPersonInfo;
            }
            else if(uploadPersonInfo != null && localPersonInfo != null)
            {
                if(localPersonInfo.getDateModified() == null || uploadPersonInfo.getDateModified() == null) {
                    // If either DateModified is null the upload copy is returned, even when only
                    // the upload date is the missing one.
                    resultPersonInfo = uploadPersonInfo; // Fallback if one date is missing
                }
                else
                {
                    Timestamp latest = localPersonInfo.getDateModified();

                    // An equal timestamp is not "before", so ties resolve to the upload copy, as
                    // in the photo lookup.
                    if ( uploadPersonInfo.getDateModified().before(latest)) {
                        resultPersonInfo = localPersonInfo;
                    } else {
                        resultPersonInfo = uploadPersonInfo;
                    }
                }
            }
            else
            {
                // Reached when the upload copy exists and the local one does not, or when both are
                // null, in which case null is returned.
                resultPersonInfo = uploadPersonInfo;
            }
        }
        catch (Exception ex) {
            logger.error(
                    "DataService: Error getting data for person ID = " + personId + "\n" +
                            ex.getMessage());
        }

        return resultPersonInfo;
    }

    /**
     * Retrieves {@code Person} status information from the primary local database table.
     * <p>
     * This method identifies the person's current status by joining
     * the {@code PersonCurrentStatus}, {@code DutyRosterIndividual},
     * and {@code DutyRoster} tables. It automatically converts the
     * status ID into a specific tag color (Green, Blue, or Red) for UI visualization.
     * </p>
     * @param personId The unique ID of the {@code Person}.
     * @return A {@code PersonInfo} object with color-coded status data, or {@code null} if not found.
     */
    public PersonInfo checkPersonForLocalInfo(long personId)
    {
        Cursor cursor = null;
        PersonInfo resultPersonInfo = null;

        // 1. Query uses PersonCurrentStatus as base
        String sql = "SELECT " +
                "PersonCurrentStatus.CurrentStatusID, " +
                "PersonCurrentStatus.PersonID, " +
                "PersonCurrentStatus.DateModified " +
                "FROM PersonCurrentStatus " +
                "INNER JOIN DutyRosterIndividual ON DutyRosterIndividual.IndividualID = PersonCurrentStatus.IndividualID " +
                "INNER JOIN DutyRoster ON DutyRoster.DutyID = PersonCurrentStatus.CurrentDutyID " +
                "WHERE PersonCurrentStatus.PersonID = ?";

        String[] selectionArgs = new String[]{ String.valueOf(personId) };

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            // Only the first row is used if the joins produce more than one for the person.
            if (cursor.moveToFirst()) {
                resultPersonInfo = new PersonInfo();
                resultPersonInfo.setPersonId(personId);
                // 2. Status ID, 9 when missing
                int statusId = SQLiteHelper.getInt(cursor,"CurrentStatusID", 9);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor,"DateModified");
                resultPersonInfo.setDateModified(dateModified);

                // 3. Map the status to a tag colour
                switch (statusId) {
                    case 10: // green
                        resultPersonInfo.setStatusColour(Color.rgb(0, 178, 52));
                        break;
                    case 11: // blue
                        resultPersonInfo.setStatusColour(Color.rgb(59, 72, 255));
                        break;
                    // Every status other than 10 and 11, including the fallback 9, shows dark red,
                    // Color.rgb(139, 0, 0).
                    default:
                        resultPersonInfo.setStatusColour(Color.rgb(139, 0, 0));
                        break;
                }
                logger.debug("Color: "+resultPersonInfo.getTagStatus());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultPersonInfo;
    }

    /** Retrieves {@code Person} status information from the temporary upload table.
     * <p>
     * Similar to the local check, this method retrieves status data from the
     * {@code PersonCurrentStatusForUpload} table and applies the same
     * status-to-color conversion logic.
     * </p>
     * @param personId The unique ID of the {@code Person}.
     * @return A {@code PersonInfo} object containing the uploaded status data, or {@code null}.
     */
    public PersonInfo checkPersonForUploadInfo(long personId)
    {
        Cursor cursor = null;
        PersonInfo resultPersonInfo = null;

        // 1. Query uses PersonCurrentStatusForUpload as base
        String sql = "SELECT " +
                "PersonCurrentStatusForUpload.CurrentStatusID, " +
                "PersonCurrentStatusForUpload.PersonID, " +
                "PersonCurrentStatusForUpload.DateModified " +
                "FROM PersonCurrentStatusForUpload " +
                "INNER JOIN DutyRosterIndividual ON DutyRosterIndividual.IndividualID = PersonCurrentStatusForUpload.IndividualID " +
                "INNER JOIN DutyRoster ON DutyRoster.DutyID = PersonCurrentStatusForUpload.CurrentDutyID " +
                "WHERE PersonCurrentStatusForUpload.PersonID = ?";

        String[] selectionArgs = new String[]{ String.valueOf(personId) };

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            if (cursor.moveToFirst()) {
                resultPersonInfo = new PersonInfo();
                resultPersonInfo.setPersonId(personId);
                Timestamp dateModified = SQLiteHelper.getTimestamp(cursor,"DateModified");
                resultPersonInfo.setDateModified(dateModified);

                // 2. Status ID, 9 when missing
                int statusId = SQLiteHelper.getInt(cursor,"CurrentStatusID", 9);

                // 3. Map the status to a tag colour
                switch (statusId) {
                    case 10: // green
                        resultPersonInfo.setStatusColour(Color.rgb(0, 178, 52));
                        break;
                    case 11: // blue
                        resultPersonInfo.setStatusColour(Color.rgb(59, 72, 255));
                        break;

                    default:
                        // red
                        resultPersonInfo.setStatusColour(Color.rgb(139, 0, 0));
                        break;
                }
                logger.debug("Color: "+resultPersonInfo.getTagStatus());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultPersonInfo;
    }

    /**
     * Retrieves specific permit schedule details from the temporary upload table.
     * <p>
     * If data is found, the method calls {@code buildPermitScheduleInfo},
     * sets the provided {@code eventId} on the result and clears its current plan.
     * </p>
     *
     * @param permitId  The unique ID of the {@code Permit}.
     * @param VehicleID The unique ID of the {@code Vehicle}.
     * @param eventId   The ID of the event to link to the resulting schedule object.
     * @return A fully populated {@code PermitScheduleInfo} object, or {@code null} if no record matches.
     */
    public static PermitScheduleInfo getPermitScheduleInfoUpload(long permitId, long VehicleID, int eventId) {
        PermitScheduleInfo permitScheduleInfo = null;
        Cursor cursor = null;
        // A permitId of 0 skips the query and returns null without touching the database.
        if (permitId != 0) {
            // The IDs are concatenated straight into the SQL rather than bound as arguments; they
            // are numeric here, so the text is only digits and a sign.
            String sqlSelect = "SELECT ps.[ScheduleID], ps.[PermitID], ps.[PlanID], ps.[VehicleID], "
                    + "ps.[StatusTypeID], ps.[PlanStartTime], ps.[PlanEndTime], ps.[DateModified], ps.[Version], "
                    + "pp.[PermitTypeID], pt.[IsSlotPermit] "
                    + "FROM [PermitScheduleForUpload] ps "
                    + "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID "
                    + " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID WHERE PermitID = " + permitId +
                    " AND VehicleID = " + VehicleID +
                    " AND pp.EventID =" + eventId;
            try {
                GApplication.getDataSource();
                cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);
                if (cursor.moveToFirst()) {
                    // Only the first matching row is used; any further rows for the same permit,
                    // vehicle and event are ignored.
                    permitScheduleInfo = buildPermitScheduleInfo(cursor);
                    permitScheduleInfo.setEventID(eventId);
                    // The current plan is cleared on every result built here, so callers must fill
                    // it in if they need it.
                    permitScheduleInfo.setCurrentPlan(null);
                }
            } catch (Exception ex) {
                logger.error("Error loading Permit Schedule : " + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Returning here also swallows any Error thrown above
                return permitScheduleInfo;
            }
        }
        return permitScheduleInfo;
    }

    /**
     * Retrieves specific permit schedule details from the local {@code PermitSchedule} table.
     * <p>
     * If data is found, the method calls {@code buildPermitScheduleInfo},
     * sets the provided {@code eventId} on the result and clears its current plan.
     * </p>
     *
     * @param permitId  The unique ID of the {@code Permit}.
     * @param VehicleID The unique ID of the {@code Vehicle}.
     * @param eventId   The ID of the event to link to the resulting schedule object.
     * @return A fully populated {@code PermitScheduleInfo} object, or {@code null} if no record matches.
     */
    public static PermitScheduleInfo getPermitScheduleInfoLocal(long permitId, long VehicleID, int eventId) {
        PermitScheduleInfo permitScheduleInfo = null;
        Cursor cursor = null;
        if (permitId != 0) {
            // Same query as the upload variant but reading PermitSchedule; the LEFT JOIN keeps
            // rows whose PermitType is missing, leaving IsSlotPermit null.
            String sqlSelect = "SELECT ps.[ScheduleID], ps.[PermitID], ps.[PlanID], ps.[VehicleID], "
                    + "ps.[StatusTypeID], ps.[PlanStartTime], ps.[PlanEndTime], ps.[DateModified], ps.[Version], "
                    + "pp.[PermitTypeID], pt.[IsSlotPermit] "
                    + "FROM [PermitSchedule] ps "
                    + "INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID "
                    + " LEFT OUTER JOIN PermitType pt on pp.PermitTypeID = pt.PermitTypeID WHERE PermitID = " + permitId +
                    " AND VehicleID = " + VehicleID +
                    " AND pp.EventID =" + eventId;
            try {
                GApplication.getDataSource();
                cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);
                if (cursor.moveToFirst()) {
                    permitScheduleInfo = buildPermitScheduleInfo(cursor);
                    permitScheduleInfo.setEventID(eventId);
                    permitScheduleInfo.setCurrentPlan(null);
                }
            } catch (Exception ex) {
                logger.error("Error loading Permit Schedule : " + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Returning here also swallows any Error thrown above
                return permitScheduleInfo;
            }
        }
        return permitScheduleInfo;
    }


    /**
     * Orchestrates the retrieval of {@code PermitScheduleInfo} information by checking
     * both the synchronized local database and the pending upload queue.
     * <p>
     * This engine ensures the user sees the most up-to-date information
     * available. If data exists in both sources, it performs a timestamp
     * comparison to determine which version is more recent.
     * </p>
     * @param VehicleID The unique ID of the {@code Vehicle} being requested.
     * @return A {@code PermitScheduleInfo} object containing the most recent data.
     */
    public PermitScheduleInfo getPermitScheduleInfoFromUploadAndLocal(long VehicleID, long PermitID, int EventID)
    {
        PermitScheduleInfo resultPermitScheduleInfo = null;

        try {
            // Calling the static lookups through this instance is legal Java; both return null
            // when PermitID is 0.
            PermitScheduleInfo localPermitScheduleInfo = this.getPermitScheduleInfoLocal(PermitID, VehicleID, EventID);
            PermitScheduleInfo uploadPermitScheduleInfo = this.getPermitScheduleInfoUpload(PermitID, VehicleID, EventID);

            if(uploadPermitScheduleInfo == null && localPermitScheduleInfo != null) {
                resultPermitScheduleInfo = localPermitScheduleInfo;
            }
            else if(uploadPermitScheduleInfo != null && localPermitScheduleInfo != null)
            {
                // Same selection rules as the person lookup: a missing date on either side, or a
                // tie, selects the upload copy.
                if(localPermitScheduleInfo.getDateModified() == null || uploadPermitScheduleInfo.getDateModified() == null) {
                    resultPermitScheduleInfo = uploadPermitScheduleInfo; // Fallback if one date is missing
                }
                else
                {
                    Timestamp latest = localPermitScheduleInfo.getDateModified();

                    if ( uploadPermitScheduleInfo.getDateModified().before(latest)) {
                        resultPermitScheduleInfo = localPermitScheduleInfo;
                    } else {
                        resultPermitScheduleInfo = uploadPermitScheduleInfo;
                    }
                }
            }
            else
            {
                // Covers the upload-only case and the neither case, which yields null.
                resultPermitScheduleInfo = uploadPermitScheduleInfo;
            }
        }
        catch (Exception ex) {
            logger.error(
                    "DataService: Error getting data for VehicleID = " + VehicleID + "\n" +
                            ex.getMessage());
        }

        return resultPermitScheduleInfo;
    }

    public DuoListViewItem checkVehicleInPermitScheduleForUpload(DuoListViewItem existItem) {
        Cursor cursor = null;
        DuoListViewItem statusDuoItem = null;
        // The table alone is searched; no local PermitSchedule row is consulted, and only the
        // first match is used.
        String sql = "SELECT StatusTypeID FROM PermitScheduleForUpload ";
        sql += "WHERE VehicleID = ? AND PermitID = ? ";

        String[] selectionArgs = { String.valueOf(existItem.getItem1Id()),  String.valueOf(existItem.getItem2Id())};

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                // A null StatusTypeID falls back to the UNKNOWN status value before the colour
                // lookup.
                int statusTypeId = SQLiteHelper.getInt(cursor,"StatusTypeID", VehicleStatusType.UNKNOWN.getValue());
                String statusColor = VehicleStatusType.getStatusColor(statusTypeId);
                int statusColourInt = ColourHelper.hexStringToColour(statusColor);
                // The new item copies only item1's ID, not item2's ID, from the existing item;
                // null is returned when no upload row matches.
                statusDuoItem = new DuoListViewItem(existItem.getItem1Id(), existItem.getItem1(), existItem.getItem2());
                statusDuoItem.setStatusColor(statusColourInt);
            }
        } catch (Exception e) {
            logger.error("Error Loading Vehicle from PermitScheduleForUpload: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return statusDuoItem;
    }




    /**
     * Returns null, not an empty list, when nothing matches or the query throws, so callers must
     * check for null. plateOrPermitNumberFirst is put into the SQL as a column name and must be
     * PlateNumber or PermitNumber.
     */
    public List<DuoListViewItem> getScheduledVehicles(int eventId, Integer locationId, String plateOrPermitNumberFirst) {

        // DISTINCT is needed because the LEFT JOIN to PermitTypeToLocation can repeat a schedule
        // row once per linked location.
        String sqlSelect = "SELECT DISTINCT(v.VehicleID), v.PlateNumber, p.PermitNumber, ps.StatusTypeID, p.PermitID FROM PermitSchedule ps" +
                " INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID" +
                " LEFT JOIN PermitTypeToLocation PTL on PTL.PermitTypeID = pp.PermitTypeID" +
                " LEFT JOIN Permit p on p.PermitID = ps.PermitId" +
                " LEFT JOIN Vehicle v on v.VehicleID = ps.VehicleID ";

        // Each branch builds its own WHERE clause and argument array, so the number of arguments
        // always matches the number of ? placeholders.
        String[] values = null;

        if (locationId == null) {
            sqlSelect += "WHERE pp.EventID = ?";
            values = new String[]{String.valueOf(eventId)};

        } else {
            // A vehicle matches the location through either the plan's own location or a location
            // linked to the plan's permit type. That is why locationId is bound twice.
            sqlSelect += "WHERE pp.EventID = ? AND (pp.LocationId = ? OR PTL.LocationId = ?)";
            values = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(locationId)};
        }

        // The given column name is used directly as the sort column
        sqlSelect += " ORDER BY IFNULL(" + plateOrPermitNumberFirst + ",1) DESC," + plateOrPermitNumberFirst + " ASC ";

        Cursor cursor = null;
        List<DuoListViewItem> scheduledVehicles = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);

            if (cursor.moveToFirst()) {

                scheduledVehicles = new ArrayList<>();

                // Items show the plate number first when ordered by plate number
                do {
                    long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                    long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1);
                    String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                    String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                    // A row without a status falls back to UNKNOWN, which still maps to a colour
                    // below.
                    int vehicleStatus = SQLiteHelper.getInt(cursor, "StatusTypeID", VehicleStatusType.UNKNOWN.getValue());
                    // The comparison ignores case, so "platenumber" also makes the item show the
                    // plate number first.
                    boolean isOrderByPlateNumber = plateOrPermitNumberFirst.equalsIgnoreCase("PlateNumber");

                    DuoListViewItem duoListViewItem = new DuoListViewItem(
                            vehicleId,
                            plateNumber,
                            permitNumber,
                            permitId,
                            plateOrPermitNumberFirst,
                            isOrderByPlateNumber);

                    duoListViewItem.setStatusTypeId(vehicleStatus);

                    int color = ColourHelper.hexStringToColour(VehicleStatusType.getStatusColor(vehicleStatus));
                    duoListViewItem.setStatusColor(color);

                    scheduledVehicles.add(duoListViewItem);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return scheduledVehicles;
    }

    /**
     * Returns null for a scheduleId of zero or below without querying, and also when no row is
     * found or the query fails.
     */
    public static VehicleScheduleInfo getVehicleSchedule(long scheduleId) {
        VehicleScheduleInfo vehicleScheduleInfo = null;

        if(scheduleId > 0) {
            String sqlSelect =
                    "SELECT [ScheduleID],[VehicleID],[PlanID],[LocationID],[EventID],[PlanStartTime],[PlanEndTime]," +
                            "[ActualStartTime],[ActualEndTime],[StatusTypeID],[DateModified],[Version] " +
                            "FROM [VehicleSchedule] WHERE ScheduleID = ? ";

            Cursor cursor = null;
            try {
                GApplication.getDataSource();
                cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{String.valueOf(scheduleId)});

                if (cursor.moveToFirst()) {
                    vehicleScheduleInfo = buildVehicleScheduleInfo(cursor);
                    vehicleScheduleInfo.setCurrentPlan(null);
                }
            } catch (Exception ex) {
                logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        return vehicleScheduleInfo;
    }

    /**
     * A locationId of 0 means the query is not filtered by location.
     */
    public VehicleScheduleInfo getVehicleScheduleByVehicle(long vehicleId, int eventId) {
        return getVehicleScheduleByVehicle(vehicleId, eventId, 0);
    }

    /**
     * Any locationId of 0 or below skips the location filter. Without it the query has no ORDER
     * BY, so the row used is just the first one returned for the vehicle and event.
     */
    public VehicleScheduleInfo getVehicleScheduleByVehicle(long vehicleId, int eventId, int locationId) {

        String sqlSelect = "SELECT [ScheduleID],[PermitID],[VehicleID],[PlanID],[LocationID],[EventID],[PlanStartTime],[PlanEndTime]," +
                "[ActualStartTime],[ActualEndTime],[StatusTypeID],[DateModified],[Version] " +
                "FROM [VehicleSchedule] WHERE VehicleID  = ? AND EventID = ? ";

        String[] values = new String[] {String.valueOf(vehicleId), String.valueOf(eventId)};

        // With a location, take only the most recently modified schedule
        if (locationId > 0) {
            sqlSelect += "AND LocationID = ? ORDER BY DateModified DESC LIMIT 1";
            values = new String[] {String.valueOf(vehicleId), String.valueOf(eventId), String.valueOf(locationId)};
        }

        Cursor cursor = null;
        VehicleScheduleInfo vehicleScheduleInfo = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);

            if (cursor.moveToFirst()) {
                vehicleScheduleInfo = buildVehicleScheduleInfo(cursor);
                vehicleScheduleInfo.setCurrentPlan(null);
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return vehicleScheduleInfo;
    }

    /**
     * The cursor must already be on a row. Numeric columns default to -1 when absent or null,
     * Version defaults to 0, and the four time columns default to null.
     */
    private static VehicleScheduleInfo buildVehicleScheduleInfo(Cursor cursor) {
        VehicleScheduleInfo vehicleSchedule = new VehicleScheduleInfo(false);

        long scheduleID = SQLiteHelper.getLong(cursor, "ScheduleID", -1);
        long vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", -1);
        int statusTypeID= SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
        long permitID= SQLiteHelper.getLong(cursor, "PermitID", -1);
        int planID = SQLiteHelper.getInt(cursor, "PlanID", -1);
        int eventID = SQLiteHelper.getInt(cursor, "EventID", -1);
        int locationId = SQLiteHelper.getInt(cursor, "LocationID", -1);

        Timestamp planStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStartTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp planEndTime = SQLiteHelper.getTimestamp(cursor, "PlanEndTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp actualStartTime = SQLiteHelper.getTimestamp(cursor, "ActualStartTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp actualEndTime = SQLiteHelper.getTimestamp(cursor, "ActualEndTime", SQLiteHelper.DateTimeDefault.NULL);
        SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW);

        long version = SQLiteHelper.getLong(cursor, "Version", 0);

        vehicleSchedule.setScheduleID(scheduleID);
        vehicleSchedule.setVehicleID(vehicleID);
        vehicleSchedule.setEventID(eventID);
        vehicleSchedule.setLocationID(locationId);

        vehicleSchedule.setStatusTypeID(statusTypeID);
        vehicleSchedule.setPermitID(permitID);
        vehicleSchedule.setPlanID(planID);
        vehicleSchedule.setPlanStartTime(planStartTime);
        vehicleSchedule.setPlanEndTime(planEndTime);
        vehicleSchedule.setActualStartTime(actualStartTime);
        vehicleSchedule.setActualEndTime(actualEndTime);
        vehicleSchedule.setVersion(version);


        // The current plan is always left null here. Callers that need it must set it themselves.
        vehicleSchedule.setCurrentPlan(null);

        return vehicleSchedule;
    }

    /*******
     *
     * Vehicle Tag
     *
     *******/
    public VehicleTag getVehicleTag(String tagNumber, int tagTypeId) {
        Cursor cursor = null;
        VehicleTag vehicleTag = null;

        String selectionClause =  "UPPER(TagText) = ? AND TagTypeID = ?";
        String[] selectionArgs = {tagNumber.toUpperCase(), String.valueOf(tagTypeId)};

        try {
            cursor = getDatabaseHelper().getFiltered("VehicleTag", DataContract.vehicleTagsProjection,
                    selectionClause, selectionArgs);

            // Extract vehicle tag
            if(cursor.moveToFirst()){

                long vehicleId = SQLiteHelper.getLong(cursor, "TargetID", -1);
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                int tagId = SQLiteHelper.getInt(cursor, "TagID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                vehicleTag = new VehicleTag();
                vehicleTag.setTagNumber(tagNumber);
                vehicleTag.setVehicleId(vehicleId);
                vehicleTag.setTagId(tagId);
                vehicleTag.setPlateNumber(plateNumber);
                vehicleTag.setIsPrimary(isPrimary);

                // An unknown TagStatusID is only printed. The tag is still returned, with its
                // status left unset.
                try {
                    vehicleTag.setTagStatus(TagStatus.fromInt(tagStatusId));
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                vehicleTag.setTagTypeId(tagTypeId);
                vehicleTag.setIsPrimary(isPrimary);
                vehicleTag.setTagId(tagId);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return vehicleTag;
    }

    /**
     * Matches regardless of case, because both the column and the argument are uppercased.
     */
    public boolean checkVehicleTagExists(String tagNumber) {
        String selectionClause =  "UPPER(tagNumber) = ?";
        String[] selectionArgs = {tagNumber.toUpperCase()};

        // Check if vehicle tag exists in the downloaded vehicle tags
        int itemsFound = getDatabaseHelper().getCount("VehicleTag", selectionClause, selectionArgs);
        return itemsFound > 0;
    }

    public boolean checkVehicleTagUploadExists(String tagNumber) {

        String selectionClause =  "UPPER(TagText) = ?";
        String[] selectionArgs = {tagNumber.toUpperCase()};

        int itemsFound = getDatabaseHelper().getCount("VehicleTagForUpload", selectionClause, selectionArgs);

        return itemsFound > 0;
    }

    /**
     * True if the tag is in either the downloaded tags or the tags queued for upload. Both tables
     * are always queried.
     */
    public boolean checkVehicleTagExistsDownoadOrUpload(String tagNumber) {
        boolean existsInLocationFile = checkVehicleTagExists(tagNumber);
        boolean existsInUploadFile = checkVehicleTagUploadExists(tagNumber);

        return existsInLocationFile || existsInUploadFile;
    }

    /**
     * Returns false if building the values or the insert throws. TargetTypeID is always VEHICLE.
     */
    public boolean insertVehicleTagForUpload(VehicleTagForUpload vehicleTagForUpload) {
        boolean isInserted = false;
        ContentValues values = new ContentValues();
        try {
            values.put("TagText", vehicleTagForUpload.getTagText());
            values.put("TagTypeID", vehicleTagForUpload.getTagTypeId());
            values.put("TagStatusID", vehicleTagForUpload.getTagStatusId());
            values.put("TargetID", vehicleTagForUpload.getVehicleId());
            values.put("TargetTypeID", SecurityTargetType.VEHICLE.getValue());

            // One captured value is used for both DateModified and Timestamp, so the two always
            // match on a new row.
            String currentDateTime = TimeUtils.getCurrentDateTimeStringUtc();
            values.put("IsPrimary", vehicleTagForUpload.isPrimary());
            // ChangeState is written as SQL NULL on purpose rather than being left out of the
            // values.
            values.putNull("ChangeState");
            values.put("DateModified", currentDateTime);
            values.put("Timestamp", currentDateTime);

            isInserted = insertNew("VehicleTagForUpload", DataContract.vehicleTagForUploadProjection, values);

        } catch (Exception ex) {
            logger.error("DataService: Error inserting/updating record in VehicleTagForUpload table. " + ex.getMessage());
        }
        return isInserted;
    }

    public boolean updateVehicleTagUpload(VehicleTagForUpload vehicleTagForUpload) {

        ContentValues values;

        Date now = new Date();
        TimeHelper.toString(now);

        values = new ContentValues();
        values.put("Timestamp", TimeHelper.getUtcTimeStampString());
        values.put("DateModified", TimeHelper.getUtcTimeStampString());

        return true;
    }

    /*******
     * WristBand
     *******/
    public String getWristNumber(long personId) {
        String buf = "";
        String sqlSelect = "SELECT LastName FROM Person WHERE PersonId =" + personId;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);

            if (cursor.moveToNext()) {
                buf = cursor.getString(cursor.getColumnIndex("LastName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return buf;
        } finally {
            cursor.close();
        }
        return buf;
    }

    /**
     * The wristband number is matched as a substring of LastName because of the % on each side. A
     * companyId of 0 drops the company filter, and any other value keeps only persons employed by
     * that company. The first matching row wins.
     */
    public String getWristBandId(String wristbandId, int companyId) {

        String buf = "";
        String sqlSelect = "SELECT LastName FROM Person WHERE LastName LIKE ? AND ("+companyId+"=0 OR PersonID IN(SELECT PersonID from Employee WHERE CompanyID="+ companyId +" ))";
        // Wildcards inside wristbandId are not escaped, so a % or _ it contains also acts as a
        // wildcard.
        String[] values = new String[] { "%"+wristbandId+"%" };
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);

            if (cursor.moveToNext()) {
                buf = cursor.getString(cursor.getColumnIndex("LastName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return buf;
        } finally {
            cursor.close();
        }
        return buf;
    }


    /**
     * Counts distinct persons with the same substring and company rules as getWristBandId. Returns
     * 0 when nothing matches or on error.
     */
    public int countWristBandById(String WristBandNumber, int companyId) {

        int wristBandCount = 0;
        Cursor cursor = null;

        String sqlSelect = "SELECT COUNT(DISTINCT PersonID) AS TotalCount FROM Person WHERE LastName LIKE ? AND ("+companyId+"=0 OR PersonID IN(SELECT PersonID from Employee WHERE CompanyID="+ companyId +" )) ";

        String[] values = new String[] {"%"+WristBandNumber+"%" };

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);
            if (cursor.moveToFirst()) {
                wristBandCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return wristBandCount;
    }

    /**
     * Unlike countWristBandById, this needs an exact, whole LastName match and has no company
     * filter.
     */
    public int countWristBandById2(String WristBandNumber) {
        int wristBandCount = 0;
        Cursor cursor = null;

        String sqlSelect = "SELECT COUNT(DISTINCT PersonID) AS TotalCount FROM Person WHERE LastName = ? ";

        String[] values = new String[] {WristBandNumber };

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);
            if (cursor.moveToFirst()) {
                wristBandCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return wristBandCount;
    }

    /**
     * Returns null rather than an empty list when nothing matches or on error. Results come in
     * descending LastName order, with the same substring and company rules as getWristBandId.
     */
    public List<WristBandFound> getWristBandList(String wristBandSearchBy, int companyId) {
        List<WristBandFound> wristBandFoundList = null;
        Cursor cursor = null;

        String sqlSelect = "SELECT DISTINCT PersonID, LastName FROM Person ";

        sqlSelect += " WHERE LastName LIKE ? AND ("+companyId+"=0 OR PersonID IN(SELECT PersonID from Employee WHERE CompanyID="+ companyId +" )) ORDER BY LastName DESC ";

        String[] values = new String[] { "%"+wristBandSearchBy+"%" };

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);

            if (cursor.moveToFirst()) {

                wristBandFoundList = new ArrayList<>();

                do {
                    long PersonID = SQLiteHelper.getLong(cursor, "PersonID", -1);

                    String LastName = SQLiteHelper.getString(cursor, "LastName", "");

                    WristBandFound wristBandFound = new WristBandFound(PersonID, LastName);

                    wristBandFoundList.add(wristBandFound);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return wristBandFoundList;
    }
}
