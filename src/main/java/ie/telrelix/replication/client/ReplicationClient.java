package ie.telrelix.replication.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.exceptions.ReplicationException;
import ie.telrelix.replication.client.service.IBackupRestoreFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplicationClient implements IReplication{
    /**
     * These attempt counts are not read anywhere in this class.
     */
    public static final int REPLICATION_UPDATE_ATTEMPTS = 3;
    public static final int REPLICATION_UPLOAD_ATTEMPTS = 1;
    public static final int REPLICATION_FILE_UPLOAD_ATTEMPTS = 0;
    /*
     * Configuration that this client requires to do replication
     */
    private ReplicationContext context = new ReplicationContext();
    private List<IServiceObserver> observers; //Allow multiple observers to be updated with replication status
    private static final Logger logger = LoggerFactory.getLogger(ReplicationClient.class);
    private IReplicationControl replicationManager;

    public ReplicationClient(String path) {
        this(path, null);
    }

    public ReplicationClient(String path, IServiceObserver observer) {
        context.setLocalDatabasePath(path);
        context.setPlatform("android"); //Set the default platform to android

        //Set some inital configuration - this can be overriden if required
        context.setIsNewDatabase(false);
        // Retention in days used by cleanFiles and cleanTables to pick the cut-off date.
        context.setDaysBeforeDelete(7); //Default no. of days to keep data for
        // Used as the upload block size when a table row gives none.
        context.setFileBlockSize(500000); //Default number of bytes to break a file into and upload
        context.setMoneyScalingFactor(100); //Default number to scale money amounts by

        //Add first IServiceObserver we were given the list the Replication process will update
        observers = new ArrayList<IServiceObserver>();
        if (observer != null)
            observers.add(observer);
    }

    /*
     * Public methods for accessing private fields in the client; allows third parties to configure
     * the client object correctly before synchronize is called
     */
    @Override
    public void setReplicationServer(String server) {
        context.setWebserviceUrl(server);
    }

    @Override
    public void setLocalDatabase(SQLiteDatabase database) {
        context.setLocalDatabase(database);
    }

    @Override
    public void setServerDatabaseName(String name) {
        context.setServerDatabaseName(name);
    }

    @Override
    public void setLocalDatabaseName(String name) {
        context.setLocalDatabaseName(name);
    }

    @Override
    public void setApplicationVersion(String version) {
        context.setAppVersion(version);
    }

    @Override
    public void setPlatform(String platform) {
        context.setPlatform(platform);
    }

    @Override
    public void setHandHeldId(String handHeldId) {
        context.setHandHeldID(handHeldId);
    }

    @Override
    public void setOrganisationId(int organisationId) {
        context.setOrganisationID(organisationId);
    }

    @Override
    public void setApplicationName(String applicationName) {
        context.setApplicationName(applicationName);
    }

    @Override
    public void setIsNewDatabase(Boolean isNewDatabase) {
        context.setIsNewDatabase(isNewDatabase);
    }

    @Override
    public void setMoneyScalingFactor(int moneyScalingFactor) {
        context.setMoneyScalingFactor((moneyScalingFactor));
    }

    @Override
    public void setDaysBeforeDelete(int daysBeforeDelete) {
        context.setDaysBeforeDelete(daysBeforeDelete);
    }

    @Override
    public void synchronize() throws ReplicationException {
        try {
            //So we perform all the steps to perform replication in this method
            //A loop is required and if an update to the schema is performed we will keep looping though until we get a non update 'update' status
            String status;
            // updateSchema already loops until the status is not 'update', so this outer loop
            // normally runs once; it guards against a later 'update' result.
            do{
                status = updateSchema();
            } while(status.equalsIgnoreCase("update"));
            // An 'offline' status skips every data step; any other status that is not 'update'
            // counts as online.
            if(!status.equalsIgnoreCase("offline")){
                updateTables(); //Get the latest data for all tables on Local Database
                uploadFiles();
                cleanFiles(); //Delete old uploaded files from hand held
                uploadTables(); //Upload local table records to remote Server Database
                cleanTables(); //Archive or delete old data for tables where necesssary
            }
        } catch(ReplicationException ex){
            throw new ReplicationException(ex);
        } catch(Exception ex){
            throw new ReplicationException(ex);
        }
    }

    /**
     * Only the START mode refreshes the schema; other modes keep status empty and so always go on
     * to the table steps.
     */
    public void synchronize(String replicationType, long filterVal) throws ReplicationException {
        String status = "";
        try {
            //So we perform all the steps to perform replication in this method
            //A loop is required and if an update to the schema is performed we will keep looping though until we get a non update 'update' status
            if (replicationType.equalsIgnoreCase("START")){
                do{
                    status = updateSchema();
                } while(status.equalsIgnoreCase("update"));
            }
            if(!status.equalsIgnoreCase("offline")){
                updateTables(replicationType, filterVal); //Get the latest data for all tables on Local Database
                uploadFiles();
                cleanFiles(); //Delete old uploaded files from hand held
                uploadTables(replicationType); //Upload local table records to remote Server Database
                cleanTables(); //Archive or delete old data for tables where necesssary
            }
        } catch(ReplicationException ex){
            throw new ReplicationException(ex);
        } catch(Exception ex){
            throw new ReplicationException(ex);
        }
    }

    @Override
    public String updateSchema() throws ReplicationException {
        //Keep updating the schema until the updater no longer reports 'update'
        SchemaUpdater updater = new SchemaUpdater(context);
        String status;
        do {
            status = updater.updateSchema();
            logger.debug("ReplicationClient.updateSchema() status: " + status);
        } while (status.equalsIgnoreCase("update"));
        return status;   
    }

    //Updates the tables configured in repTableSyncMode for the given sync mode, applying the filter value to filtered tables
    public void updateTables(String syncMode, long filterVal) throws ReplicationException {
        // A cancel raised before the call returns at once with no observer updates, including no
        // completion status.
        if (!isResyncCancelled(syncMode)){
            SQLiteDatabase db;
            TableUpdater updater;
            Cursor cursor = null;
            try {
                db = context.getLocalDatabase();  //Open the application database
                updater = new TableUpdater(context);
                String commandString;
                String status;
                // Only START refreshes the sequence and sync-mode tables; other modes rely on the
                // copies from the last START.
                if (syncMode.equalsIgnoreCase("START")){
                    do {
                        //Ensure that the repTableUpdateSequence and repTableSyncMode tables are up-to-date
                        //These will contain information about the structure of other tables on the Local Database
                        status = updater.updateTable("repTableUpdateSequence", "update");
                    } while (!status.equalsIgnoreCase("complete"));
                    do {
                        //Remove all rows that have been marked for deletion prior to synchronization
                        status = updater.updateTable("repTableUpdateSequence", "delete");
                    } while (!status.equalsIgnoreCase("complete"));
                    do {
                        status = updater.updateTable("repTableSyncMode", "update");
                    } while (!status.equalsIgnoreCase("complete"));
                    do {
                        //Remove all rows that have been marked for deletion prior to synchronisation
                        status = updater.updateTable("repTableSyncMode", "delete");
                    } while (!status.equalsIgnoreCase("complete"));
                }
                do{
                    //Refresh the repServerTableVersions table with the latest values
                    status = updater.updateTable("repServerTableVersions", "getversions", filterVal);
                } while (!status.equalsIgnoreCase("complete"));
            
                // A cancel seen here skips all data tables; the metadata tables and server
                // versions above have already been refreshed.
                if (isResyncCancelled(syncMode)){
                    return;
                }

                // Local delete timestamps are copied from the server versions only once per
                // context, so the first run does not re-apply deletes the device never needed.
                if (!context.isDeleteTimestampInitialised()){
                    try {
                        commandString = "UPDATE repLocalTableVersions SET DeleteTimeStamp = " +
                                "(SELECT DeleteTimeStamp FROM repServerTableVersions WHERE repServerTableVersions.TableName = repLocalTableVersions.TableName)";
                        db.execSQL(commandString);
                    } catch(Exception ex) {
                        logger.error("UPDATE DELETE TIMESTAMPS in UpdateTables failed with error: " + ex.getMessage());
                    } finally {
                        //Whether the the update fails or not it should only be attempted once
                        context.setDeleteTimestampInitialised(true);
                    }
                }
                long updateTs = 0;
                //If the filter value has changed, we need to update the local version timestamps for any tables that get new data on a filtered update
                if (context.getFilterId() != filterVal){
                    //Set the UpdateTimeStamp of the record in repLocalTableVersions to the Max Version of the model's records in that table,
                    //as returned by the Select statement in SelectVersion
                    commandString = "SELECT DISTINCT TableName, Operation, SelectVersion FROM repTableSyncMode WHERE SyncMode = ? AND Is_Filtered = 1 AND SyncType = 'UPDATE'"  ;
                    // Create a Cursor for the SQL select statement
                    cursor = db.rawQuery(commandString, new String[]{syncMode});
                    if (cursor.getCount() > 0) {
                        // iterate through the cursor to get data for each row
                        while (cursor.moveToNext()) {
                            //Get tablename
                            String tableName = SQLiteHelper.getString(cursor, "TableName", "");
                            // Get the select statement for the table
                            String operation = SQLiteHelper.getString(cursor, "Operation", "");
                            String getMaxTimestamp = SQLiteHelper.getString(cursor, "SelectVersion", "");
                            updateTs = 0;
                            Cursor maxDateCursor;
                            if (operation.equalsIgnoreCase("filtered_update")){
                                // Filtered_update statements take the filter value as their only
                                // bound parameter; other operations run their statement with no
                                // arguments.
                                maxDateCursor = db.rawQuery(getMaxTimestamp, new String[]{Long.toString(filterVal)});
                            }
                            else{
                                maxDateCursor = db.rawQuery(getMaxTimestamp, null);
                            }
                            ContentValues cValues = new ContentValues();
                            // Exactly one row is expected; zero or several rows set
                            // UpdateTimeStamp to 0 so the next pass refetches the whole table.
                            if (maxDateCursor.getCount() == 1){
                                maxDateCursor.moveToFirst(); //The select statment should return a single row
                                updateTs = SQLiteHelper.getLong(maxDateCursor, "Version", 0);
                                cValues.put("UpdateTimeStamp", updateTs);
                            }
                            else {
                                logger.error("Replication Client: Maximum timestamp for filtered table " + tableName + " not found.");
                                cValues.put("UpdateTimeStamp", 0);
                            }
                            db.update("repLocalTableVersions", cValues, "TableName = ? ", new String[]{tableName});
                            maxDateCursor.close();
                        }
                    }
                    cursor.close();
                    // The filter is recorded only after every table's timestamp has been reset, so
                    // a failure part way through repeats the reset on the next call.
                    context.setFilterId(filterVal);
                }
            
                //Update the data for each table on Local Database that has records on Remote database that are more up to date
                //Only data that is newer on the server is retrieved
                commandString = "SELECT SM.TableName AS nv_TableName, Operation AS nv_Operation, int_Order, Is_Filtered " +
                        "FROM repTableSyncMode SM INNER JOIN repTableUpdateSequence S ON S.nv_TableName = SM.TableName AND S.nv_Operation = SM.Operation " +
                        "LEFT JOIN repLocalTableVersions LV ON S.nv_TableName = LV.TableName " +
                        "LEFT JOIN repServerTableVersions SV ON LV.TableName = SV.TableName " +
                        "WHERE SyncMode = ? " +
                        "AND  ((SyncType = 'UPDATE' AND (SV.UpdateTimeStamp > LV.UpdateTimeStamp)) OR (SyncType = 'DELETE' AND (SV.DeleteTimeStamp > LV.DeleteTimeStamp))) "+
                        "ORDER BY int_Order";

                // Create a Cursor for the SQL select statement
                cursor = db.rawQuery(commandString, new String[]{syncMode});
                int percent = 0;
                String message;

                if (cursor.getCount() > 0) {
                    //A row was found for each table
                    while (cursor.moveToNext()) {
                        do{
                            // Update the table specified by the values in the SQL statement
                            String tableName = SQLiteHelper.getString(cursor, "nv_TableName", "");
                            String operation = SQLiteHelper.getString(cursor, "nv_Operation", "");
                            if(SQLiteHelper.getBoolean(cursor, "Is_Filtered", false)){
                                status = updater.updateTable(tableName, operation, filterVal);
                            }
                            else{
                                status = updater.updateTable(tableName, operation);
                            }

                            //For now there is no way to determine progress on the Server, so cycle the percent value until completion
                            if (percent < 95) {
                                percent += 20;
                            } else {
                                percent = 0;
                            }
                            updateObservers(IServiceObserver.Status.UPDATING_TABLE, tableName, percent);
                        }while (!status.equalsIgnoreCase("complete"));
                        message = String.format("%s complete for table %s.", SQLiteHelper.getString(cursor, "nv_TableName", ""), SQLiteHelper.getString(cursor, "nv_Operation", ""));

                        logger.info(message);
                        // Cancel is checked only between tables, never while one is part way
                        // through, and the check clears the request.
                        if (isResyncCancelled(syncMode)){
                            break;
                        }
                    }
                }
            } catch(ReplicationException ex){
                logger.error("Failed to update tables", ex);
                throw new ReplicationException(ex);
            } catch(Exception ex){
                logger.error("Failed to update tables", ex);
                throw new ReplicationException(ex);
            } finally {
                if (cursor != null) {
                    if (!cursor.isClosed()){
                        cursor.close();
                    }
                }
            }
            logger.info("updateTables method completed");
            if(syncMode.equalsIgnoreCase("UPDATE_EVENT")){
                updateObservers(IServiceObserver.Status.UPDATING_EVENT_TABLES_COMPLETE, "Data Updated", 0);
            }
            else{
                updateObservers(IServiceObserver.Status.UPDATING_TABLES_COMPLETE, "Data Updated", 0);
            }
        }
    }
    
    @Override
    public void updateTables() throws ReplicationException {
        //Get any data that's on the Remote Database and not on the Local Database
        SQLiteDatabase db;
        TableUpdater updater;
        Cursor cursor = null;
        try {
            db = context.getLocalDatabase();  //Open the application database
            updater = new TableUpdater(context);
            String status;
            String commandString;

            do {
                //Ensure that the repTableUpdateSequence table is up-to-date
                //This contains information about the structure of other tables on the Local Database
                status = updater.updateTable("repTableUpdateSequence", "update");
            } while (!status.equalsIgnoreCase("complete"));

            do {
                //Remove all rows that have been marked for deletion
                status = updater.updateTable("repTableUpdateSequence", "delete");
            } while (!status.equalsIgnoreCase("complete"));

            do{
                //Refresh the repServerTableVersions table with the latest values
                status = updater.updateTable("repServerTableVersions", "getversions");
            } while (!status.equalsIgnoreCase("complete"));

            // Runs once per context whether the copy succeeds or fails; the flag is set in finally
            // so a failing statement is not retried every sync.
            if (!context.isDeleteTimestampInitialised()){
                try {
                    commandString = "UPDATE repLocalTableVersions SET DeleteTimeStamp = " +
                            "(SELECT DeleteTimeStamp FROM repServerTableVersions WHERE repServerTableVersions.TableName = repLocalTableVersions.TableName)";
                    db.execSQL(commandString);
                } catch(Exception ex) {
                    logger.error("UPDATE DELETE TIMESTAMPS in UpdateTables failed with error: " + ex.getMessage());
                } finally {
                    //Whether the the update fails or not it should only be attempted once
                    context.setDeleteTimestampInitialised(true);
                }
            }
            //Update the data for each table on Local Database that has records on Remote database that are more up to date
            //Only data that is newer on the server is retrieved
            commandString = "SELECT nv_TableName, nv_Operation, int_Order FROM repTableUpdateSequence S"
                    + " LEFT JOIN repLocalTableVersions LV ON S.nv_TableName = LV.TableName"
                    + " LEFT JOIN repServerTableVersions SV ON LV.TableName = SV.TableName"
                    + " WHERE (nv_Operation = 'update' AND (SV.UpdateTimeStamp > LV.UpdateTimeStamp))"
                    + " OR (nv_Operation = 'delete' AND (SV.DeleteTimeStamp > LV.DeleteTimeStamp))"
                    + " ORDER BY int_Order";

            // Create a Cursor for the SQL select statement
            cursor = db.rawQuery(commandString, null);
            int percent = 0;
            String message;

            if (cursor.getCount() > 0) {  //A row was found for each table
                while (cursor.moveToNext()) {
                    do{
                        //While it's updating the table, you want to update the progress
                        status = updater.updateTable(SQLiteHelper.getString(cursor, "nv_TableName", ""), SQLiteHelper.getString(cursor, "nv_Operation", ""));

                        //For now there is no way to determine progress on the Server, so cycle the percent value until completion
                        if (percent < 95) {
                            percent += 20;
                        } else {
                            percent = 0;
                        }
                        updateObservers(IServiceObserver.Status.UPDATING_TABLE, "", percent);
                    }while (!status.equalsIgnoreCase("complete"));
                    message = String.format("%s complete for table %s.", SQLiteHelper.getString(cursor, "nv_TableName", ""), SQLiteHelper.getString(cursor, "nv_Operation", ""));
                    logger.info(message);
                }
            }
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        String message = "updateTables method completed";
        logger.info(message);
        updateObservers(IServiceObserver.Status.UPDATING_TABLES_COMPLETE, message, 0);
    }

    @Override
    public void updateTable(String table_name) {
        String status;

        //Refresh the table
        context.setServerTable(table_name);

        TableUpdater updater = new TableUpdater(context);

        try{
            // Errors are logged and swallowed, so the delete pass still runs after a failed update
            // pass.
            do {
                status = updater.updateTable(table_name, "update");
                logger.info("Updated table: " + table_name);
            } while (!status.equalsIgnoreCase("complete"));
        } catch (ReplicationException e){
            logger.error("Replication error updating records in table " + table_name);
        }

        //Remove any records that need to be removed as well
        try{
            //Remove all rows that have been marked for deletion
            do {
                status = updater.updateTable(table_name, "delete");
            } while (!status.equalsIgnoreCase("complete"));
        } catch (ReplicationException e){
            logger.error("Replication error deleting records from table " + table_name);
        }
    }
    
    @Override
    public void uploadTables() throws ReplicationException {
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = context.getLocalDatabase(); //Open the application database
            //Get the list of tables to be uploaded from the Local Database
            String commandString = "SELECT nv_TableName, nv_Operation, int_Order FROM repTableUpdateSequence WHERE LOWER(nv_Operation) = 'upload' OR LOWER(nv_Operation) = 'uploadwithdbid' ORDER BY int_Order";

            // Run Query, Page through results, Check for results
            cursor = db.rawQuery(commandString, null);
            // Integer share of the bar per table, not a running total: 3 tables give 33 each time,
            // 0 tables give 100; 1 table gives 100 too.
            int percent = cursor.getCount() == 0 ? 100 : 100 / cursor.getCount();
            String message;
            while (cursor.moveToNext()) {
                uploadTable(SQLiteHelper.getString(cursor, "nv_TableName", ""));
                message = String.format("Upload complete for table %s.", SQLiteHelper.getString(cursor, "nv_TableName", ""));
                logger.info(message);
                updateObservers(IServiceObserver.Status.UPLOADING_TABLE, message, percent);
            }
        } finally {
            //Close cursor
            if (cursor != null) {
                if (!cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        String message = "uploadTables method completed";
        logger.info(message);
        updateObservers(IServiceObserver.Status.UPLOADING_TABLES_COMPLETE, message, 0);
    }

    //Upload Tables method with a sync mode parameter against which we filter the tables that get uploaded
    public void uploadTables(String mode) throws ReplicationException {
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = context.getLocalDatabase(); //Open the application database
            //Get the list of tables to be uploaded from the Local Database
            String commandString = "SELECT nv_TableName, nv_Operation, int_Order FROM repTableUpdateSequence S INNER JOIN repTableSyncMode SM ON S.nv_TableName = SM.TableName AND S.nv_Operation = SM.Operation"+
                    " WHERE SM.SyncType = 'UPLOAD' AND SM.SyncMode = ? ORDER BY int_Order";

            // Run Query, Page through results, Check for results
            cursor = db.rawQuery(commandString, new String[]{String.valueOf(mode)});
            // Same per-table share as the unfiltered upload: 100 divided by the row count, integer
            // division, 100 when nothing matches.
            int percent = cursor.getCount() == 0 ? 100 : 100 / cursor.getCount();
            String message;
            while (cursor.moveToNext()) {
                uploadTable(SQLiteHelper.getString(cursor, "nv_TableName", ""));
                message = String.format("Upload complete for table %s.", SQLiteHelper.getString(cursor, "nv_TableName", ""));
                logger.info(message);
                updateObservers(IServiceObserver.Status.UPLOADING_TABLE, message, percent);
            }
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        String message = "uploadTables method completed";
        logger.info(message);
        updateObservers(IServiceObserver.Status.UPLOADING_TABLES_COMPLETE, message, 0);
    }

    @Override
    public void uploadTable(String tableName) throws ReplicationException {
        SQLiteDatabase db;
        TableUploader uploader; 
        String strMap = null;
        String strSelect = "";
        String strKeys = null;
        String strOperation = null;
        String strColumnTypes = null;
        int intBlockSize = 5000;
        int dbID = 0;
        Cursor cursor = null;
        try {
            db = context.getLocalDatabase(); //Open the application database
            //Get the Database ID
            String commandString = "SELECT int_DeviceDatabaseId FROM repDatabaseConfig" +
                    " WHERE nv_DatabaseName = ?";
            cursor = db.rawQuery(commandString, new String[]{String.valueOf(context.getLocalDatabaseName())});
            // With no config row for this database name, dbID stays 0 and is still passed to the
            // uploader.
            if(cursor.moveToFirst()){
                dbID = SQLiteHelper.getInt(cursor, "int_DeviceDatabaseId", 0);
            }
            cursor.close();

            // Get the data for the upload specified by the values in the SQL statement
            commandString = "SELECT nv_ServerTable, nv_Operation, int_Order, nv_SelectNew, nv_Keys, int_BlockSize, nv_ColumnMap, nv_ServerDatabase, nv_ColumnTypes FROM repTableUpdateSequence";
            commandString += " WHERE nv_TableName = ? AND LOWER(nv_Operation) LIKE '%upload%'";

            // Create a Cursor for the SQL select statement
            cursor = db.rawQuery(commandString, new String[]{String.valueOf(tableName)});
            // With no upload row, the select and keys keep their defaults (empty select, null
            // keys) and the upload still runs.
            if(cursor.moveToFirst()) {
                strMap = SQLiteHelper.getString(cursor, "nv_ColumnMap", "");
            	// Row values replace the server database name and server table in the shared
            	// context, so they stay set for later calls.
            	context.setServerDatabaseName(SQLiteHelper.getString(cursor, "nv_ServerDatabase", context.getLocalDatabaseName()));
                context.setServerTable(SQLiteHelper.getString(cursor, "nv_ServerTable", tableName));
                strSelect = SQLiteHelper.getString(cursor, "nv_SelectNew", "");
                strKeys = SQLiteHelper.getString(cursor, "nv_Keys", "");
                // Default block size is the context file block size (500000 unless changed), used
                // only if the column holds no value.
                intBlockSize = SQLiteHelper.getInt(cursor, "int_BlockSize", context.getFileBlockSize());
                strOperation = SQLiteHelper.getString(cursor, "nv_Operation", "upload");
                strColumnTypes = SQLiteHelper.getString(cursor, "nv_ColumnTypes", "");
            } 
            //Close cursor
            cursor.close();
        } catch(Exception ex){
            String message = "ReplicationClient: Upload Table exception uploading " + tableName;
            throw new ReplicationException(message, ex);
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()){
                    cursor.close();
                }
            }
        }

        //Perform upload
        //Another object is created and the data is uploaded from the Local Database to the Remote Database
        try {
            uploader = new TableUploader(context);
            uploader.uploadTable(tableName, strSelect, strKeys, intBlockSize, strOperation, dbID, strMap, strColumnTypes);
        } catch(Exception ex){
            throw new ReplicationException(ex);
        } 
    }
    
    @Override
	public void tryUploadLastRecord(String lastTable, String strSelect, String strKeys) {
	}
    
    //Upload files to the Server Database
    @Override
    public void uploadFiles() throws ReplicationException{
        SQLiteDatabase db;
        db = context.getLocalDatabase(); //Open the application database
        String commandText = "SELECT int_FileID, nv_FileName, nv_FileSourcePath, nv_TargetDatabase, nv_TargetTable, nv_TargetPath, ";
        commandText += "nv_ReferenceNumber, nv_ReferenceType FROM repFilesForUploadList WHERE ChangeState = 'N'";

        Cursor cursor = db.rawQuery(commandText, null);
        
        FileUploader uploader = new FileUploader(context);
        // Each successful file reports this fixed share, e.g. 4 pending files report 25 each;
        // files that fail or are not found report nothing.
        int percent = cursor.getCount() == 0 ? 100 : 100 / cursor.getCount();
        String message;
        // iterate through the cursor to get data for each row
        while (cursor.moveToNext()) {
            int intFileId = SQLiteHelper.getInt(cursor, "int_FileID", -1);
            try{
                // Only a result of "ok" marks the file P; any other result leaves it at N so the
                // next run retries it.
                if (uploader.UploadFile(SQLiteHelper.getString(cursor, "nv_FileName", "") , SQLiteHelper.getString(cursor, "nv_FileSourcePath", "")).equalsIgnoreCase("ok")){
                    //File uploaded successfully, so change state to P.
                    updateFilesForUpload(intFileId, db, "P");
                    message = String.format("Upload complete for file %s.", SQLiteHelper.getString(cursor, "nv_FileName", ""));
                    logger.info(message);
                    
                    updateObservers(IServiceObserver.Status.UPLOADING_FILE, message, percent);                
                }
            }
            catch(FileNotFoundException e){
                // A missing source file is marked F so it leaves the pending list; any other error
                // stops all remaining file uploads.
                updateFilesForUpload(intFileId, db, "F");
                message = String.format("Upload failed because file %s was not found.", SQLiteHelper.getString(cursor, "nv_FileName", ""));
                logger.info(message);
            }
            catch(Exception ex){
                // The cursor is not closed on this path.
                throw new ReplicationException(ex);
            }
        }
        if (cursor != null) {
            if (!cursor.isClosed()){
                cursor.close();
            }
        }
        message = String.format("Uploading files complete");
        logger.info(message);
        updateObservers(IServiceObserver.Status.UPLOADING_FILES_COMPLETE, message, 0);
    }

    //Uploads a single file only and returns the number of files that were pending upload before it
    public int uploadNextFile() throws ReplicationException{
        SQLiteDatabase db;
        db = context.getLocalDatabase(); //Open the application database
        int intFileId;
        int fileCount = 0;
        String sqlCount = "SELECT COUNT(int_FileID) AS FileCount FROM repFilesForUploadList WHERE ChangeState = 'N'";
        Cursor cursor = db.rawQuery(sqlCount, null);
        if(cursor.moveToFirst()){
            fileCount = SQLiteHelper.getInt(cursor, "FileCount", 0);
        }
        else {
            // A COUNT query always returns one row, so this branch only runs if the cursor is
            // empty; it then assumes one pending file so the select below still runs.
            fileCount = 1;
        }
        cursor.close();

        if (fileCount > 0) {
            String commandText = "SELECT int_FileID, nv_FileName, nv_FileSourcePath, nv_TargetDatabase, nv_TargetTable, nv_TargetPath, ";
            commandText += "nv_ReferenceNumber, nv_ReferenceType FROM repFilesForUploadList WHERE ChangeState = 'N'";
            // This fragment is appended with no leading space, so the text reads 'N'ORDER BY; the
            // one row chosen is the lowest pending int_FileID.
            commandText += "ORDER BY int_FileID LIMIT 1";

            cursor = db.rawQuery(commandText, null);

            FileUploader uploader = new FileUploader(context);
            // The query is limited to one row, so this is 100 when a file is found and 100 when
            // none is.
            int percent = cursor.getCount() == 0 ? 100 : 100 / cursor.getCount();
            String message;
            // iterate through the cursor to get data for each row
            while (cursor.moveToNext()) {
                intFileId = SQLiteHelper.getInt(cursor, "int_FileID", -1);
                try {
                    if (uploader.UploadFile(SQLiteHelper.getString(cursor, "nv_FileName", ""), SQLiteHelper.getString(cursor, "nv_FileSourcePath", "")).equalsIgnoreCase("ok")) {
                        //File uploaded successfully, so change state to P.
                        updateFilesForUpload(intFileId, db, "P");
                        message = String.format("Upload complete for file %s.", SQLiteHelper.getString(cursor, "nv_FileName", ""));
                        logger.info(message);

                        updateObservers(IServiceObserver.Status.UPLOADING_FILE, message, percent);
                    }
                } catch (FileNotFoundException e) {
                    updateFilesForUpload(intFileId, db, "F");
                    message = String.format("Upload failed because file %s was not found.", SQLiteHelper.getString(cursor, "nv_FileName", ""));
                    logger.info(message);
                } catch (Exception ex) {
                    throw new ReplicationException(ex);
                }
            }
        }
        // The cursor here is either the count cursor, already closed, or the single-file cursor;
        // both paths end here.
        if (cursor != null) {
            if (!cursor.isClosed()){
                cursor.close();
            }
        }
        String message = String.format("Uploading files complete");
        logger.info(message);
        updateObservers(IServiceObserver.Status.UPLOADING_FILES_COMPLETE, message, 0);

        //Return the fileCount variable value
        return fileCount;
    }

    private void updateFilesForUpload(int intFileId, SQLiteDatabase db, String status) {
        ContentValues cv = new ContentValues(2);
        cv.put("ChangeState", status);
        Date dtValue = new Date();// get current date time with Date()
        SimpleDateFormat df = new SimpleDateFormat();
        // The stored format is "yyyy-MM-dd HH:mm:ss.SSS", so the text comparison with a
        // "yyyy-MM-dd" date in cleanFiles sorts correctly, e.g. "2000-01-01 10:00:00.000" sorts
        // below "2000-01-02".
        df.applyPattern("yyyy-MM-dd' 'HH:mm:ss.SSS");
        cv.put("TimeStamp", df.format(dtValue));
        String[] whereArgs = {String.valueOf(intFileId)};
        db.update("repFilesForUploadList", cv, "int_FileID = ?", whereArgs );
    }

    //Add a file to the upload list
    @Override
    public void addFileForUpload(String fileName, String fileDir) throws ReplicationException {
        try {
            SQLiteDatabase db = context.getLocalDatabase(); //Open the application database
            ContentValues cv = new ContentValues(2);
            cv.put("nv_FileName", fileName);
            cv.put("nv_FileSourcePath", fileDir);
            // Only the name and path are set; the ChangeState the insert gets depends on the table
            // definition, and only rows with 'N' are uploaded.
            db.insert("repFilesForUploadList", null, cv);
        } catch (Exception ex){
            String message = "Replication Client: addFileForUpload: failed to add file " + fileName + " at " + fileDir + "to Upload List";
            throw new ReplicationException(message, ex);
        }
    }

    //Checks whether a resync cancel has been requested for the mode and clears the request if so
    private boolean isResyncCancelled(String mode){
        // Checking also consumes the request, so one cancel stops only the first check that sees
        // it.
        if (replicationManager != null){
            if (replicationManager.isResyncCancelRequested(mode)){
                replicationManager.clearResyncCancelRequest(mode);
                return true;
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }

    public void cleanFiles(){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            db = this.context.getLocalDatabase();
            //Build select statement to select all uploaded files from the upload log that are older than the retention period
            Calendar cleanDate = Calendar.getInstance();
            // Counts days back from now, e.g. 7 days before the 10th gives the 3rd; a file stamped
            // on the 3rd itself is not yet cleaned, because its stamp sorts after the bare date.
            cleanDate.add(Calendar.DAY_OF_MONTH, (this.context.getDaysBeforeDelete()) * -1);
            String strDate = DateFormat.format("yyyy-MM-dd",cleanDate).toString();
            String cmdString = "SELECT int_FileID, nv_FileName, nv_FileSourcePath FROM repFilesForUploadList WHERE ChangeState = 'P' AND TimeStamp < '" + strDate + "'";
            cursor = db.rawQuery(cmdString, null);
            while (cursor.moveToNext()){
                String strPath = SQLiteHelper.getString(cursor, "nv_FileSourcePath", "");
                String strFileName = SQLiteHelper.getString(cursor, "nv_FileName", "");

                //Build the path
                String strFile;
                // A path ending in "/" is joined directly; any other path gets a separator, so
                // "a/b" with "x.jpg" becomes "a/b/x.jpg".
                if (strPath.lastIndexOf("/") == strPath.length() -1){
                    strFile = strPath + strFileName;
                }
                else{
                    strFile = strPath + "/" + strFileName;
                }
                //Delete the file
                File file = new File(strFile);
                // The list row is deleted even if the file delete fails or the file is already
                // gone.
                file.delete();

                //Delete record from repFilesForUploadList
                long fileId = SQLiteHelper.getInt(cursor, "int_FileID", 0);
                String[] whereArgs = {String.valueOf(fileId)};
                db.delete("repFilesForUploadList", "int_FileID = ?", whereArgs);
            }
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()){
                    cursor.close();
                }
            }
        }
    }

    public void cleanTables(){
        SQLiteDatabase db = this.context.getLocalDatabase();
        //Clean up the tables
        //repTableUpdateSequence holds a statement to be used for deleting or archiving old data if required
        //Get the days configuration value that dictates how much data to keep
        Calendar cleanDate = Calendar.getInstance();
        cleanDate.add(Calendar.DAY_OF_MONTH, (this.context.getDaysBeforeDelete()) * -1);
        String strDate = DateFormat.format("yyyy-MM-dd",cleanDate).toString();

        //Find which tables need to be cleaned
        String cmdString = "SELECT nv_TableName, int_Order, nv_SelectNew FROM repTableUpdateSequence WHERE nv_Operation = 'clean' ORDER BY int_Order";
        Cursor cursor = db.rawQuery(cmdString, null);

        //Clean each table
        while (cursor.moveToNext()){
            //Delete or archive data from tables where this is required
            cmdString = SQLiteHelper.getString(cursor, "nv_SelectNew", "");
            // Each stored statement must end with an open quoted date comparison; the date and a
            // closing quote are appended, e.g. "... < '" plus "2000-01-03'".
            db.execSQL(cmdString + strDate + "'");
        }

        cursor.close();
    }
    
    public void addObserver(IServiceObserver observer){
        // Duplicate observers are ignored, so each one gets a single report per status.
        if(!observers.contains(observer))
            observers.add(observer);
    }
    
    public void removeObserver(IServiceObserver observer){
        if(observers.contains(observer))
            observers.remove(observer);
    }
    
    private void updateObservers(IServiceObserver.Status status, String message, int percent){
        // Observers are called on the replication thread in the order they were added; an
        // exception from one stops the rest and the sync step.
        for (IServiceObserver o : observers)
            o.reportStatus(status, message, percent);
    }

    public void setReplicationManager(IReplicationControl replicationManager) {
        this.replicationManager = replicationManager;
    }

	public void setDatabaseBackupFactory(
			IBackupRestoreFactory databaseBackupRestorefactory) {
		context.setBackupRestoreFactory(databaseBackupRestorefactory);
	}
}
