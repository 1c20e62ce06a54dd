/*
 * Asks the replication service for a schema script that matches the local database version and
 * applies it to the local SQLite database. updateSchema sends the device and application settings
 * with the current version, which it reads from repDatabaseConfig unless the database is new. With
 * a non-empty script it backs up an existing database, runs the script in one transaction through
 * executeScript and returns "update"; on failure it tries to restore the backup. The line counter
 * and backup name are instance fields, set on each call and shared between these steps.
 */
package ie.telrelix.replication.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.exceptions.ReplicationException;
import ie.telrelix.clientlib.webservices.soap.SoapClient;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.replication.client.service.GetSchemaRequestInfo;
import ie.telrelix.replication.client.service.GetSchemaResponseInfo;
import ie.telrelix.replication.client.service.IDatabaseBackupRestore;

import java.net.SocketTimeoutException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class executes the schema update script on the local database.
 */
public class SchemaUpdater {
	
	private static final Logger logger = LoggerFactory.getLogger(SchemaUpdater.class);
	/** Holds the details the of the current Replication session. */
    private ReplicationContext context = null;
    private int currentLine;
    /**
     * Built once per updateSchema call, so the backup and any restore use the same name.
     */
    private String currentBackupFilename;
    /** 
     * Default Constructor for a Schema Updater Object based on a Replication Session
     * @param session is the Session object that is being processed
     */
    public SchemaUpdater(ReplicationContext session) {
        this.context = session;
    }
    /** 
     * This method polls the server for Schema Updates, checking the Database version.
     * If an update script is returned, the update is executed.
     * @return String showing the overall status of the update operation 
     */
    public String updateSchema() throws ReplicationException {
		
    	String status="";
    	SoapClient soapClient = new SoapClient();
        GetSchemaRequestInfo requestInfo = new GetSchemaRequestInfo();
        GetSchemaResponseInfo responseInfo;
        SQLiteDatabase lite= null;
        
        currentLine = 0;
        currentBackupFilename = context.getLocalDatabaseName() + "_" + TimeHelper.nowToLongDateString();
        
        try {
            requestInfo.setAppVersion(context.getAppVersion());
            requestInfo.setClientPlatform(context.getPlatform());
            requestInfo.setDatabaseName(context.getServerDatabaseName());
            requestInfo.setHandheldID(context.getHandHeldID());
            requestInfo.setOrganisationID(context.getOrganisationID());
            requestInfo.setApplicationName(context.getApplicationName());
            // A new database skips the local lookup and reports version "0".
            if(context.getIsNewDatabase()== true) {
            	requestInfo.setGetDatabaseVersion("0");
            }
            else
            {
            	lite = context.getLocalDatabase();
            	String commandString = "Select nv_Version FROM repDatabaseConfig WHERE nv_DatabaseName = ?";
                String[] params = new String[] {context.getLocalDatabaseName()};
                Cursor cursor = lite.rawQuery(commandString, params);
                // If there is no config row for this database name, the update stops here instead
                // of sending a version.
                if (!cursor.moveToFirst()) {
                    String message = "Replication Client: Schema Updater: Exception checking database version.";
                    throw new ReplicationException(message);
                }
                requestInfo.setGetDatabaseVersion(SQLiteHelper.getString(cursor, "nv_Version", "0"));
                cursor.close();
            }
            
            System.out.println("Schema URL: " + context.getWebserviceUrl());
            System.out.println("Schema Request: " + requestInfo.toXML());
            
            String response = soapClient.callWebserviceEx(context.getWebserviceUrl(), "GetSchema", requestInfo);
            XmlPullParser parser = soapClient.parseResponse(response);
            
            responseInfo = new GetSchemaResponseInfo();
            responseInfo.parseXML(parser);
            status = responseInfo.get_status();
            
            System.out.println("Schema response: " + status);
            System.out.println("Schema Script: " + responseInfo.get_schema().toString());
            
        } catch (SocketTimeoutException ex) {
            logger.error("Replication service is not responding", ex);
            throw new ReplicationException(ex.getMessage());
        } catch (Exception ex) {
            String message = "Replication Schema Updater: Exception requesting schema update.";
            logger.error(message, ex);
            throw new ReplicationException(ex.getMessage());
        }
 
        try {
            // The status is matched ignoring case, so "OK" and "Offline" are both accepted.
            switch (status.toLowerCase()) {
            case "ok":
                // An empty script returns "ok" with no backup and no database change.
                if (responseInfo.get_schema().size() == 0) {
                	status="ok";
                	break;
                }
                
                // Only an existing database is backed up. The context's handle is replaced by the
                // one the backup returns, and the script runs against that handle.
                if(!context.getIsNewDatabase())
                {
                	IDatabaseBackupRestore backupRestore = context.getBackupRestoreFactory().getDatabaseBackupRestore();
                    SQLiteDatabase result = backupRestore.backupDatabase(context.getLocalDatabase(), currentBackupFilename);
                    context.setLocalDatabase(result);
                }
                lite = context.getLocalDatabase();
                
                // The script and the device ID update share one transaction. Success is marked
                // only after both finish, so an exception rolls them all back when endTransaction
                // runs.
                lite.beginTransaction();
                try {
                	executeScript(responseInfo.get_schema(), lite);
                    
                    // A new database stores the device database ID from the response in its
                    // repDatabaseConfig row.
                    if(context.getIsNewDatabase())
                    {
                    	ContentValues values = new ContentValues();
                        values.put("int_DeviceDatabaseID", responseInfo.get_DeviceDatabaseID());
                        
                        lite.update("repDatabaseConfig", values, "nv_DatabaseName = ?", new String[]{context.getLocalDatabaseName()});
                    }
                    
                    lite.setTransactionSuccessful();
                    // Clearing the flag also marks the delete timestamp as initialised in the
                    // context.
                    context.setIsNewDatabase(false);
                    status = "update";
                } finally {
                    lite.endTransaction();
                }
                break;
            case "offline":
            	status="offline";
            	break;
            // Any other status, including an empty one, throws here and so reaches the restore
            // below just as a script failure does.
            default:
                String message = "Replication Client: Schema Updater: Schema Update returned an Unknown Status.";
                throw new ReplicationException(message);
            }
        } catch (Exception ex) {
            String message = "Replication Client: Schema Updater: Exception executing Schema Script near Line " + currentLine;
            IDatabaseBackupRestore backupRestore = context.getBackupRestoreFactory().getDatabaseBackupRestore();
            if(backupRestore != null)
            	backupRestore.restoreDatabase(currentBackupFilename);
            throw new ReplicationException(message, ex);
        } finally {
            // Ends any transaction still open on the current handle before the method returns or
            // rethrows.
            if (lite != null && lite.isOpen()) {
                if (lite.inTransaction())
                    lite.endTransaction();
            }
        }
          
        return status;
    }
    
    /** 
     * This method is used to execute the SQL schema script as returned from the server, separated by GO statements.
     * @param lines containing the script
     * @param lite is the database that the script will be executed against
     */
    private void executeScript(List<String> lines, SQLiteDatabase lite) {
        // Collects raw lines until one that trims to GO, in any case, then runs the batch if it
        // holds more than one character, so a GO that follows only a blank line runs nothing.
        // Lines keep their original spacing, and each is followed by a newline.
        StringBuilder cmdBuilder = new StringBuilder();
        currentLine = 0;
        for (String cmdString : lines) {
            currentLine++;
            String line = cmdString.trim();
            if ("GO".equalsIgnoreCase(line)) {
                if (cmdBuilder.length() > 1) {
                    lite.execSQL(cmdBuilder.toString());
                }
                cmdBuilder = new StringBuilder();
            } else {
                cmdBuilder.append(cmdString);
                cmdBuilder.append("\n");
            }
        }
        // A final batch with no closing GO runs only if it is longer than four characters, so up
        // to four trailing blank lines are ignored.
        if (cmdBuilder.length() > 4)
            lite.execSQL(cmdBuilder.toString());
    }    
 
}
