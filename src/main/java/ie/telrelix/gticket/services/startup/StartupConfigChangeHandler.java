package ie.telrelix.gticket.services.startup;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Handle startup operation from webservice
 *
 */
public class StartupConfigChangeHandler{

    private static final Logger logger = LoggerFactory.getLogger(StartupConfigChangeHandler.class);

    private StartupInfoResponse savedInfo;

    public StartupConfigChangeHandler() {
    }

    /**
     * Loads the previously saved settings, applies the requested database operation, then saves
     * the new settings; always returns true.
     */
    public boolean handleOperation(StartupInfoResponse startupInfo) {

        /* always check current saved settings */
        savedInfo = new StartupInfoResponse();
        savedInfo.loadSavedStartupInfo();

        String operation = startupInfo.getStartupOperation();

        // Operation names are matched case-insensitively; an unknown name does nothing. A null
        // operation throws here before anything is saved.
        switch( operation.toLowerCase() ) {
            case "deleteanychange":
                /* backup and drop the database if anything changed - compare all */
                if (!fullCompare(startupInfo)) {
                    backupDatabase();
                    dropDatabase();
                }
                break;
            case "deleteappchange":
                /* backup and drop the database if the app settings changed - compare app only */
                if (!appCompare(startupInfo)) {
                    backupDatabase();
                    dropDatabase();
                }
                break;
            case "backupdb":
                /* backup only */
                backupDatabase();
                break;
            case "alwaysdropdb":
                /* always backup and drop */
                backupDatabase();
                dropDatabase();
                break;
            case "none":
                /* do nothing */
                break;
            default :
                /* default is none */
                break;
        }

        /* save on each startup */
        startupInfo.saveStartupInfo();

        return true;
    }

    /**
     * Compares against the saved settings; a saved handheld timestamp of 0, as on first run,
     * always counts as changed.
     */
    private boolean fullCompare(StartupInfoResponse startupInfo) {

        boolean result = false;

		/* never a match if last saved timestamp is 0 */
		/* a match only if app mode, org, db name, replication url and both timestamps equal the saved ones */

        if (savedInfo.getHandheldTimestamp() != 0 ) {
            if (!savedInfo.getAppMode().equalsIgnoreCase(startupInfo.getAppMode()) ||
                    (savedInfo.getOrganisationID() != startupInfo.getOrganisationID()) ||
                    (!savedInfo.getDatabaseName().equalsIgnoreCase(startupInfo.getDatabaseName())) ||
                    (!savedInfo.getReplicationURL().equalsIgnoreCase(startupInfo.getReplicationURL())) ||
                    (savedInfo.getConfigurationTimestamp() != startupInfo.getConfigurationTimestamp()) ||
                    (savedInfo.getHandheldTimestamp() != startupInfo.getHandheldTimestamp())
                    ) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Same as fullCompare but ignores both timestamps, so only app mode, organisation, database
     * name or replication URL changes count.
     */
    private boolean appCompare(StartupInfoResponse startupInfo) {

        boolean result = false;

		/* never a match if last saved timestamp is 0 */
		/* a match only if app mode, org, db name and replication url equal the saved ones */

        if (savedInfo.getHandheldTimestamp() != 0 ) {
            if (!savedInfo.getAppMode().equalsIgnoreCase(startupInfo.getAppMode()) ||
                    (savedInfo.getOrganisationID() != startupInfo.getOrganisationID()) ||
                    (!savedInfo.getDatabaseName().equalsIgnoreCase(startupInfo.getDatabaseName())) ||
                    (!savedInfo.getReplicationURL().equalsIgnoreCase(startupInfo.getReplicationURL()))
                    ) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Names the backup after the saved database name plus the current time. Failures are logged
     * and ignored, so a drop can still follow a failed backup.
     */
    private void backupDatabase() {

        try {
            String databaseFilename = savedInfo.getDatabaseName() + "_" + TimeHelper.nowToLongDateString() + ".db";
            GApplication.getDataSource();
            DataService.getDatabaseHelper().exportDatabaseToExternalStorage( databaseFilename );
        } catch(Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    /**
     * The database is closed before its file is deleted and then marked not ready, so it has to be
     * recreated before use.
     */
    private void dropDatabase() {

        DataService.closeDatabase();

        // An empty saved path or a missing file skips the delete but still marks the database not
        // ready.
        String databasePath = PreferencesHelper.getString("SavedDatabasePath", "");
        if (!databasePath.isEmpty() && FileHelper.fileExists(databasePath)) {
            logger.error("Dropping older database");
            FileHelper.deleteFile(databasePath);
        }

        GApplication.setIsDatabaseReady(false);
    }
}
