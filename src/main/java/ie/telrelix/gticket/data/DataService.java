package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.models.patrol.AlarmAction;
import ie.telrelix.models.patrol.AlarmResult;
import ie.telrelix.models.patrol.AlarmType;
import ie.telrelix.models.tracking.CoachRoute;
import ie.telrelix.models.tracking.CoachSchedule;

import java.sql.Timestamp;
import java.util.ArrayList;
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
        final String SQL_STATEMENT = "SELECT DISTINCT VehicleID, ScheduleID, PlateNumber, RouteID, RouteName, PlanStart, PlanEnd FROM CoachSchedule INNER JOIN VehicleTag ON VehicleTag.TargetID = CoachSchedule.VehicleID WHERE UPPER(VehicleTag.TagText) = ? AND CoachSchedule.EventID = ? AND" +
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

}
