/*
 * Handles replication requests one at a time on an IntentService worker thread, mapping each
 * intent action to a ReplicationClient call. Startup first checks the local SQLite file,
 * rebuilding it if missing or invalid, then opens the app database, attaches it and runs a START
 * sync. Synchronize runs a caller-chosen mode and filter. Other actions update or upload tables,
 * photos, files or the schema. Outcomes go out as RESULT_* broadcasts, and progress the client
 * reports to this observer goes out through reportStatus. Actions that set isUpdateRequired notify
 * ReplicationManager in the finally block. The client is built by initialiseReplicationContext
 * from Consts, preferences and the device id.
 */
package ie.telrelix.gticket.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.BackupRestoreFactory;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.replication.client.IServiceObserver;
import ie.telrelix.replication.client.ReplicationClient;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The service passes itself to the ReplicationClient it creates, so the client's progress reports
 * come back through reportStatus.
 */
public class ReplicationService extends IntentService implements IServiceObserver {
    /**
     * These are the intent actions callers use. onHandleIntent has cases for only some of them;
     * any action without a case, including the contact-photo and handheld-event ones, goes to the
     * default branch and gets a RESULT_INVALID_ACTION broadcast.
     */
    public static final String ACTION_STARTUP = "ie.telrelix.acstaffing.action.STARTUP";
    public static final String ACTION_UPDATE_SCHEMA = "ie.telrelix.acstaffing.action.UPDATE_SCHEMA";
    public static final String ACTION_SYNCHRONIZE = "ie.telrelix.acstaffing.action.SYNCHRONIZE";
    public static final String ACTION_UPDATE_TABLES = "ie.telrelix.acstaffing.action.UPDATE_TABLES";
    public static final String ACTION_UPDATE_TABLE = "ie.telrelix.acstaffing.action.UPDATE_TABLE";
    public static final String ACTION_UPDATE_TABLE_CONTACT_PHOTOS = "ie.telrelix.acstaffing.action.UPDATE_CONTACT_PHOTOS";
    public static final String ACTION_UPDATE_UPLOAD_TABLE_CONTACT_PHOTOS = "ie.telrelix.acstaffing.action.UPDATE_UPLOAD_CONTACT_PHOTOS";
    public static final String ACTION_UPLOAD_TABLES = "ie.telrelix.acstaffing.action.UPLOAD_TABLES";
    public static final String ACTION_UPLOAD_TABLE = "ie.telrelix.acstaffing.action.UPLOAD_TABLE";
    public static final String ACTION_UPLOAD_FILES = "ie.telrelix.acstaffing.action.UPLOAD_FILES";
    public static final String ACTION_UPLOAD_PHOTOS = "ie.telrelix.acstaffing.action.UPLOAD_PHOTOS";
    public static final String ACTION_UPLOAD_TABLE_CONTACT_PHOTOS = "ie.telrelix.acstaffing.action.UPLOAD_CONTACT_PHOTOS";
    public static final String ACTION_UPLOAD_TABLE_HANDHELD_EVENTS = "ie.telrelix.acstaffing.action.UPLOAD_HANDHELD_EVENTS";
    /**
     * Extra key for the table name read by the single-table update and upload actions; the same
     * key is read again when ReplicationManager is notified.
     */
    public static final String INTENT_EXTRA_TABLE_NAME = "tablename";
    /**
     * RESULT_REPLICATION_UPDATE carries message, status and progress. COMPLETE and FAIL carry
     * SYNCMODE, and FAIL also carries EXTRA_ERROR_MESSAGE. INVALID_ACTION instead uses an
     * "ErrorMessage" extra.
     */
    public static final String RESULT_REPLICATION_UPDATE = "ie.telrelix.acstaffing.serviceresult.REPLICATION_UPDATE";
    public static final String RESULT_REPLICATION_COMPLETE = "ie.telrelix.acstaffing.serviceresult.REPLICATION_COMPLETE";
    public static final String RESULT_REPLICATION_FAIL  = "ie.telrelix.acstaffing.serviceresult.REPLICATION_FAIL";
    public static final String RESULT_INVALID_ACTION= "ie.telrelix.acstaffing.serviceresult.INVALID_ACTION";
    public static final String EXTRA_ERROR_MESSAGE = "REPLICATION_SERVICE_ERROR_MESSAGE";

    private static final Logger logger = LoggerFactory.getLogger(ReplicationService.class);

    private ReplicationClient replicationClient ;
    private String databaseFilePath;
    /**
     * Reset at the start of each intent. It is set only by actions whose end, whether success or
     * failure, must be reported to ReplicationManager.
     */
    private boolean isUpdateRequired = false;

    public ReplicationService() {
        // The name is used for the IntentService worker thread.
        super("ReplicationService");
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Building the client here means it exists before the first intent; onHandleIntent and
        // addFileForUpload rebuild it if it is null.
        initialiseReplicationContext();
    }

    @Override
    public void onHandleIntent(Intent workIntent) {
        // The field outlives one intent while the service instance stays alive, so it is cleared
        // here to keep an earlier request from triggering a notification.
        isUpdateRequired = false;

        try {

            if (replicationClient == null)
                initialiseReplicationContext();

            // A null action makes the string switch throw NullPointerException, which the outer
            // catch logs.
            switch (workIntent.getAction()) {
                case ACTION_STARTUP:
                    try {

                        // The local replication file is checked or rebuilt first;
                        // openOrCreateDatabase closes its own handle before DatabaseHelper opens
                        // the app database.
                        openOrCreateDatabase();

                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(GApplication.getContext());
                        databaseHelper.openDatabase();
                        SQLiteDatabase database = databaseHelper.getDatabase();

                        // The ready flag is set before the sync, so a later rebuild of the client
                        // in initialiseReplicationContext also attaches this database.
                        GApplication.getInstance().setIsDatabaseReady(true);
                        replicationClient.setLocalDatabase(database);

                        replicationClient.synchronize("START", 0);

                        // The status becomes REPLICATION_COMPLETE only after the START sync
                        // returns without throwing.
                        GApplication.setAppStatus(ApplicationStatus.REPLICATION_COMPLETE);

                        Intent resultIntent = new Intent(RESULT_REPLICATION_COMPLETE);
                        resultIntent.putExtra("SYNCMODE", "START");

                        sendBroadcast(resultIntent);

                    } catch (Exception ex) {

                        // Startup never sets isUpdateRequired, so on failure it only broadcasts
                        // FAIL and does not notify ReplicationManager.
                        logReplicationException(ex);

                        Intent resultIntent = new Intent(RESULT_REPLICATION_FAIL);
                        resultIntent.putExtra("SYNCMODE", "START");
                        resultIntent.putExtra(EXTRA_ERROR_MESSAGE, ex.getMessage());
                        sendBroadcast(resultIntent);
                    }

                    break;

                case ACTION_SYNCHRONIZE:
                    // Declared outside the try so the failure broadcast can still report it; it
                    // stays "" if an exception occurs before the extra is read.
                    String syncMode = "";

                    try {

                        // Set first so that even a failed sync notifies ReplicationManager in
                        // finally.
                        isUpdateRequired = true;
                        syncMode = workIntent.getStringExtra("SYNCMODE");
                        // A missing FILTERID extra means filter 0.
                        long filterId = workIntent.getLongExtra("FILTERID", 0);

                        // The manager is attached before every sync rather than once at setup.
                        replicationClient.setReplicationManager(ReplicationManager.getInstance());

                        replicationClient.synchronize(syncMode, filterId);

                        Intent resultIntent = new Intent(RESULT_REPLICATION_COMPLETE);
                        resultIntent.putExtra("SYNCMODE", syncMode);

                        sendBroadcast(resultIntent);

                    } catch (Exception ex) {

                        logReplicationException(ex);

                        Intent resultIntent= new Intent(RESULT_REPLICATION_FAIL);
                        resultIntent.putExtra("SYNCMODE", syncMode);
                        resultIntent.putExtra(EXTRA_ERROR_MESSAGE, ex.getMessage());
                        sendBroadcast(resultIntent);

                    }

                    break;

                // These whole-set actions leave isUpdateRequired false and send no result
                // broadcast; their exceptions reach only the outer catch and log.
                case ACTION_UPDATE_TABLES:
                    replicationClient.updateTables();
                    break;

                case ACTION_UPDATE_TABLE:

                    // The table name is passed as read; a missing extra gives null.
                    isUpdateRequired = true;
                    String tableName = workIntent.getStringExtra(INTENT_EXTRA_TABLE_NAME);

                    replicationClient.updateTable(tableName);
                    break;

                case ACTION_UPLOAD_TABLES:
                    replicationClient.uploadTables();
                    break;

                case ACTION_UPLOAD_PHOTOS:
                    isUpdateRequired = true;
                    // Uploads the photo table rows, then at most one pending file per intent.
                    replicationClient.uploadTable("tbl_UploadedPhoto");
                    int fileCount = replicationClient.uploadNextFile();
                    // Photo upload is marked complete only when uploadNextFile returns 1 or less;
                    // for example 3 leaves it incomplete for a later request.
                    if (fileCount <= 1)
                        ReplicationManager.getInstance().setPhotoUploadComplete(true);
                    break;

                case ACTION_UPLOAD_TABLE:
                    isUpdateRequired = true;
                    String uploadTableName = workIntent.getStringExtra(INTENT_EXTRA_TABLE_NAME);

                    replicationClient.uploadTable(uploadTableName);
                    break;

                case ACTION_UPLOAD_FILES:
                    replicationClient.uploadFiles();
                    break;

                case ACTION_UPDATE_SCHEMA:
                    replicationClient.updateSchema();
                    break;

                default:
                    // An action with no case is reported by broadcast instead of failing silently.
                    Intent invalidIntent = new Intent(RESULT_INVALID_ACTION);
                    invalidIntent.putExtra("ErrorMessage", "Invalid Action Requested: " + workIntent.getAction());

                    sendBroadcast(invalidIntent);

                    break;

            }

        } catch (Exception e) {

            // Actions with no inner try end up here, so their failures are logged only and not
            // broadcast.
            logger.error("Replication action failed: " + workIntent.getAction(), e);

        } finally {

            // finally runs on success and failure alike. Synchronize and photo upload carry no
            // table-name extra, so ReplicationManager gets null from them.
            if (isUpdateRequired) {
                ReplicationManager replicationManager = ReplicationManager.getInstance();
                replicationManager.replicationComplete(workIntent.getStringExtra(ReplicationService.INTENT_EXTRA_TABLE_NAME));
            }

        }
    }

    private void logReplicationException(Exception ex) {
    }

    /**
     * Builds a new client each time it is called. The file path uses the name from Consts, or a
     * fixed fallback when that name is null, and the path is saved to preferences under
     * SavedDatabasePath.
     */
    private void initialiseReplicationContext() {
        //  Initialise The Replication Client Context

        databaseFilePath = "/data/data/ie.telrelix.acstaffing/databases/" + ((Consts.REPLICATION_LOCAL_DATABASE_NAME == null) ? "ActiveConnexHHReplication2" : Consts.REPLICATION_LOCAL_DATABASE_NAME);

        replicationClient = new ReplicationClient(databaseFilePath, this);

        PreferencesHelper.putString("SavedDatabasePath", databaseFilePath );

        // A database is attached only once the app has marked it ready; before that,
        // ACTION_STARTUP attaches it.
        if ( GApplication.getInstance().getIsDatabaseReady() ) {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(GApplication.getContext());
            SQLiteDatabase database = databaseHelper.getDatabase();
            // Reopens through the helper when it holds no database yet.
            if (database == null) {
                databaseHelper.openDatabase();
                database = databaseHelper.getDatabase();
            }
            replicationClient.setLocalDatabase(database);
        }

        replicationClient.setDatabaseBackupFactory(BackupRestoreFactory.getInstance());

        replicationClient.setApplicationVersion(Consts.REPLICATION_APPLICATION_VERSION);
        replicationClient.setServerDatabaseName(Consts.REPLICATION_SERVER_DATABASE_NAME);
        replicationClient.setLocalDatabaseName(Consts.REPLICATION_LOCAL_DATABASE_NAME);
        replicationClient.setHandHeldId(HardwareHelper.getDeviceUUID(GApplication.getContext()));
        replicationClient.setOrganisationId(PreferencesHelper.getConfigOrganisationID());
        replicationClient.setApplicationName(PreferencesHelper.getApplicationName());
        replicationClient.setPlatform("android");

        replicationClient.setReplicationServer(Consts.REPLICATION_WEBSERVICE_URL);

        // Starts out false; openOrCreateDatabase sets it to true whenever it rebuilds the file.
        replicationClient.setIsNewDatabase(false);

        replicationClient.setMoneyScalingFactor(Consts.MONEY_SCALING_FACTOR);
    }


    /**
     * A missing file is created. When opening or querying repDatabaseConfig fails, or the table
     * has no row, or the name or version is shorter than two characters, the file is deleted and
     * recreated. For example, name "AB" with version "1" is rebuilt. Each rebuild sets the
     * new-database flag and reports NEW_DATABASE_CREATED at progress 0.
     */
    private void openOrCreateDatabase() throws IOException {

        // Create The Database If Required

        SQLiteDatabase database = null;

        Cursor reader = null;

        try {
            // If Database Exists, Then Get The Database Details
            boolean fileExists = FileHelper.fileExists(databaseFilePath);

            if (fileExists) {
                // Open The Database Then Get The Database Version
                try {
                    // Open The Database
                    database = SQLiteDatabase.openDatabase(databaseFilePath, null, SQLiteDatabase.OPEN_READWRITE);

                    reader = database.rawQuery("SELECT nv_DatabaseName, nv_Version FROM repDatabaseConfig", null);

                } catch (Exception e) {

                    // The failed handle is closed before its file is deleted.
                    if (database != null) {
                        if (database.isOpen()) {
                            database.close();
                        }

                        database = null;
                    }

                    // Delete Existing File
                    FileHelper.deleteFile(databaseFilePath);
                    createDbFile("/data/data/ie.telrelix.acstaffing/databases/");

                    // Create A New Database
                    database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                    reportStatus(Status.NEW_DATABASE_CREATED, "New Database Created", 0);
                    replicationClient.setIsNewDatabase(true);

                    database.close();

                    // The early return still passes through finally. The database is already
                    // closed there, so finally only closes the cursor if one exists.
                    return;
                }

                // The Database Can Be Opened - But Check For Valid Fields
                if (reader.moveToNext()) {
                    // A missing value reads as "", whose length 0 fails the check below, so the
                    // file is rebuilt.
                    String databaseName = SQLiteHelper.getString(reader, "nv_DatabaseName", "");
                    String databaseVersion = SQLiteHelper.getString(reader, "nv_Version", "");

                    if (databaseName.length() < 2 || databaseVersion.length() < 2){
                        // Invalid Database
                        // Delete Existing File
                        FileHelper.deleteFile(databaseFilePath);

                        createDbFile("/data/data/ie.telrelix.acstaffing/databases/");

                        // Create A New Database
                        database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                        reportStatus(Status.NEW_DATABASE_CREATED, "New Database Created", 0);
                        replicationClient.setIsNewDatabase(true);
                    } else {
                        // Database Is Valid
                        replicationClient.setIsNewDatabase(false);

                        reportStatus(Status.DATABASE_FOUND, "Valid Database Found", 0);
                    }
                } else {
                    // Invalid Database
                    // Delete Existing File
                    FileHelper.deleteFile(databaseFilePath);

                    createDbFile("/data/data/ie.telrelix.acstaffing/databases/");

                    // Create A New Database
                    database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                    replicationClient.setIsNewDatabase(true);

                    reportStatus(Status.NEW_DATABASE_CREATED, "New Database Created", 0);
                }

            } else {
                createDbFile("/data/data/ie.telrelix.acstaffing/databases/");

                // Create A New Database
                database = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                replicationClient.setIsNewDatabase(true);

                reportStatus(Status.NEW_DATABASE_CREATED, "New Database Created", 0);
            }

        } finally {
            // Runs on every path, including the early return, so the cursor and database handle
            // are not left open.
            if (reader != null && !reader.isClosed())
                reader.close();

            if (database != null && database.isOpen())
                database.close();
        }
    }


    /**
     * The parameter is the databases folder, not the field with the same name. This sets the
     * new-database flag and makes sure the folder exists before SQLite creates the file.
     */
    private void createDbFile(String databaseFilePath) {
        replicationClient.setIsNewDatabase(true);
        FileHelper.createOrOpenFolder(databaseFilePath);
    }

    /**
     * Can be called directly on the service; it builds the client if needed, and any exception
     * from the client goes to the caller.
     */
    public void addFileForUpload(String fileName, String localPath) throws Exception {
        if (replicationClient == null)
            initialiseReplicationContext();

        replicationClient.addFileForUpload(fileName, localPath);
    }

    /**
     * Called by the replication client as its observer and by openOrCreateDatabase; each report
     * becomes one broadcast.
     */
    @Override
    public void reportStatus(Status status, String statusMessage, int progressPosition) {

        // Receive Replication Status Updates And Send To The Activity As A Broadcast Message
        Intent statusIntent = new Intent(RESULT_REPLICATION_UPDATE);

        statusIntent.putExtra("message", statusMessage);
        statusIntent.putExtra("status", status);
        statusIntent.putExtra("progress", progressPosition);

        sendBroadcast(statusIntent);
    }
}
