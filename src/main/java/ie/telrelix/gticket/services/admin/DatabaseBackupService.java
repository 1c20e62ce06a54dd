/*
 * Backs up the local database on request and reports to the caller through a ResultReceiver passed
 * in the intent. It first sends code 1 with an empty bundle as a progress signal. It then sends
 * code 2 with a bundle whose ResultReceiverResultData string says whether the backup succeeded.
 * backupDatabase exports the database to a timestamped file through DatabaseHelper and saves the
 * outcome as a HandheldEventInfo record. Every attempt that finds a DatabaseHelper therefore
 * leaves an event, whether it succeeds or fails.
 */
package ie.telrelix.gticket.services.admin;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseBackupService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(DatabaseBackupService.class);

    public static final String ACTION_BACKUP_DATABASE = "ie.telrelix.acstaffing.action.BACKUP_DATABASE";
    private static final String ACTION_UPLOAD_DATABASE = "ie.telrelix.acstaffing.action.UPLOAD_DATABASE";
    public static final String EXTRA_DATABASE_NAME = "ie.telrelix.acstaffing.extra.DATABASE_NAME";

    public DatabaseBackupService() {
        super("DatabaseBackupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and no result is sent.
        if (intent != null) {

            // The caller must supply its ResultReceiver under the key ResultReceiver; both sends
            // below go to it.
            final ResultReceiver resultReceiver = intent.getParcelableExtra("ResultReceiver");

            final String resultMsg_Backup = "Database has been backed up successfully";
            final String resultMsg_Backup_Fail = "Database backup failed";

            //  send progress update
            resultReceiver.send(1, Bundle.EMPTY);

            Bundle bundle = new Bundle();

            // Runs synchronously on the IntentService worker thread, so code 2 is sent only after
            // the export and the event save have finished.
            boolean bBackupSuccess = backupDatabase();

            if (bBackupSuccess) {
                bundle.putString("ResultReceiverResultData", resultMsg_Backup);

                if (intent.getAction().equalsIgnoreCase(ACTION_UPLOAD_DATABASE)) {
                    intent.getStringExtra(EXTRA_DATABASE_NAME);
                }
            } else {
                bundle.putString("ResultReceiverResultData", resultMsg_Backup_Fail);
            }

            //  send complete update
            resultReceiver.send(2, bundle);
        }
    }

    private boolean backupDatabase() {
        // Stays false unless the export reports success. A missing DatabaseHelper, a failed export
        // and an IOException all return false.
        boolean bReturn = false;

        // timestamped backup file name
        String backupFileName = Consts.REPLICATION_LOCAL_DATABASE_NAME
                + "_"
                + TimeHelper.nowToLongDateString()
                + ".db";

        // When no DatabaseHelper is available, the method returns false without writing any event.
        DatabaseHelper dbHelper = DataService.getDatabaseHelper();
        if(dbHelper != null) {
            try {
                Boolean bBackupSuccess = dbHelper.exportDatabaseToExternalStorage(backupFileName);

                HandheldEventInfo handheldEventInfo;

                if(bBackupSuccess) {
                    handheldEventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.DATABASE_BACKUP_SUCCESS, "Database has been backed up.");
                    bReturn = true;
                }
                else {
                    handheldEventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.DATABASE_BACKUP_FAILURE, "Failed to backup the database!");
                }

                // Saved in both branches, so a failed export is recorded as well as a successful
                // one.
                handheldEventInfo.saveToDatabase();
            } catch (IOException e) {
                final String errMsg = "Error saving Database Backup: " + e.getMessage();
                logger.error(errMsg);
                e.printStackTrace();

                // The IOException message goes into the event text, so the cause survives in the
                // stored record.
                HandheldEventInfo handheldEventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.DATABASE_BACKUP_FAILURE, errMsg);
                handheldEventInfo.saveToDatabase();
            }
        }
        return bReturn;
    }
}
