/*
 * Pulls changed or deleted rows for one local table from the replication SOAP service and applies
 * them to the local SQLite database. Each updateTable call reads the table's stored version,
 * timestamp column name and last timestamps from repLocalTableVersions, sends them with the device
 * identity from the shared ReplicationContext, and parses the reply into an UpdateResponseInfo. A
 * non-empty recordset in the reply is handed to a RecordsetProcessor, which modifies or deletes
 * rows. For update-type and delete operations, updateTimeStamp then writes the processor's final
 * timestamp back to repLocalTableVersions. A repLocalTableVersions row for the table must exist
 * before any update can run.
 */
package ie.telrelix.replication.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.exceptions.ReplicationException;
import ie.telrelix.clientlib.webservices.soap.SoapClient;
import ie.telrelix.replication.client.service.FilteredUpdateRequestInfo;
import ie.telrelix.replication.client.service.UpdateRequestInfo;
import ie.telrelix.replication.client.service.UpdateResponseInfo;
import ie.telrelix.replication.recordsetprocessor.RecordsetProcessor;
import ie.telrelix.replication.recordsetprocessor.gtTimeStamp;
import ie.telrelix.replication.recordsetprocessor.gtVersionTimestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

public class TableUpdater {

    /**
     * Supplies the local database, server database name, platform, organisation, application,
     * handheld ID, service URL and money scaling factor; it is queried on every call rather than
     * cached.
     */
    private ReplicationContext context;
    private static final Logger logger = LoggerFactory.getLogger(TableUpdater.class);

    /**
     * No null check is made here; a null context only fails inside updateTable, where the
     * NullPointerException is wrapped in a ReplicationException.
     */
    public TableUpdater( ReplicationContext context) {
        this.context = context;
    }

    /**
     * requests an update for a table from the webservice and applies it to the local database
     *
     * @param TableName - name of table to update
     * @param operation - operation to perform on table
     */
    public String updateTable (String TableName, String operation) throws ReplicationException {

        // The work is split into two try blocks: the first fetches from the service, the second
        // applies the result. A failure is therefore reported as either a request error or an
        // apply error, and the status from the first block is returned only if both succeed.
        SoapClient soapClient;
        UpdateResponseInfo updateResponseInfo;
        UpdateRequestInfo updateRequestInfo;
        String commandString;
        String strStatus;
        String strTimeStampName;
        gtVersionTimestamp objTimeStamp;
        SQLiteDatabase db;

        soapClient = new SoapClient();
        updateRequestInfo = new UpdateRequestInfo();
        try {
            // db is assigned inside the try, but the catch always rethrows, so db is definitely
            // set by the time the second block uses it for the transaction.
            db = context.getLocalDatabase();

            // Read the stored version and timestamps for the table
            commandString = "SELECT Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName FROM repLocalTableVersions WHERE TableName = ?";
            // If repLocalTableVersions holds several rows for the same name, only the first row
            // returned is used.
            Cursor cursor = db.rawQuery(commandString, new String[] { TableName });
            try {
                // The ReplicationException thrown when no row exists is caught by the catch below
                // and rethrown as "Unable to update data", with this one chained as its cause.
                if (!cursor.moveToFirst()) {
                    final String message = "Unable to find version for table " + TableName;
                    throw new ReplicationException(message);
                }
                // "TimeStamp" is passed as the fallback column name; the name is later given to
                // RecordsetProcessor.
                strTimeStampName = SQLiteHelper.getString(cursor, "TimeStampName","TimeStamp");
                updateRequestInfo.setTableVersion( SQLiteHelper.getString(cursor, "Version", "0" ) );
                updateRequestInfo.setDatabaseName( context.getServerDatabaseName() );
                updateRequestInfo.setClientPlatform( context.getPlatform() );
                updateRequestInfo.setOrganisationID(context.getOrganisationID());
                updateRequestInfo.setApplicationName(context.getApplicationName());
                updateRequestInfo.setHandheldID(context.getHandHeldID());
                updateRequestInfo.setTableName(TableName);
                updateRequestInfo.setOperation(operation);

                // Lowercasing lets "Update" or "DELETE" match. A null operation throws a
                // NullPointerException here, which the outer catch wraps.
                switch (operation.toLowerCase()) {
                    case "update":
                        // The same stored value goes both into the request and into objTimeStamp,
                        // so the processor starts from the timestamp the server was asked to send
                        // changes after.
                        long longTimeStamp = SQLiteHelper.getLong(cursor, "UpdateTimeStamp", 0L);
                        updateRequestInfo.setTimeStamp(longTimeStamp);
                        objTimeStamp = new gtVersionTimestamp(longTimeStamp);
                        break;

                    case "delete":
                        longTimeStamp = SQLiteHelper.getLong(cursor, "DeleteTimeStamp", 0L);
                        updateRequestInfo.setTimeStamp(longTimeStamp);
                        objTimeStamp = new gtVersionTimestamp(longTimeStamp);
                        break;

                    // getversions always asks from timestamp 0 and never writes a timestamp back,
                    // because the check before updateTimeStamp excludes it.
                    case "getversions":
                        updateRequestInfo.setTimeStamp(0L);
                        objTimeStamp = new gtVersionTimestamp(0L);
                        break;

                    // This overload rejects "filtered_update" here, before any web call; only the
                    // filterId overload accepts it.
                    default:
                        final String message = "Invalid operation " + operation + " specified for table " + TableName;
                        throw new ReplicationException(message);
                }

            } finally {
                // The cursor is closed even when the missing-row or invalid-operation exception is
                // thrown.
                cursor.close();
            }

            // Call the webservice and parse response
            String response = soapClient.callWebserviceEx(context.getWebserviceUrl(), "GetUpdate", updateRequestInfo);
            XmlPullParser xpp = soapClient.parseResponse(response);
            updateResponseInfo = new UpdateResponseInfo();
            updateResponseInfo.parseXML(xpp);
            // The status is returned unchanged at the end, whether or not any rows were applied.
            strStatus = updateResponseInfo.get_status();

            logger.info("Updated table: " + TableName);
        } catch (final Exception ex) {
            // The logged text includes ex.getCause(), while the thrown exception has a generic
            // message with the original exception chained.
            final String message = "TableUpdater: Exception requesting data update for table " + TableName + "; " + ex.getCause();
            logger.error(message);
            throw new ReplicationException("Unable to update data for table " + TableName, ex);
        }

        try {
            // if we have a recordset in the response, lets update the local database
            if ((updateResponseInfo.getRecordset() != null) && (updateResponseInfo.getRecordset().getRowList().size() > 0)) {
                // A null or empty recordset skips both the apply step and the timestamp write, so
                // the stored timestamps stay as they were.
                final RecordsetProcessor recordsetProcessor = new RecordsetProcessor(context.getLocalDatabase());
                recordsetProcessor.setTimeStampName(strTimeStampName);
                // The processor is seeded with the request timestamp, and get_TimeStamp is read
                // back from it after processing to decide what to store.
                recordsetProcessor.setTimeStamp(objTimeStamp);
                recordsetProcessor.moneyScaleFactor = context.getMoneyScalingFactor();
                // setTransactionSuccessful is only reached if the modify or delete call returns
                // normally. Any exception makes endTransaction roll back the changes made inside
                // this transaction on db.
                db.beginTransaction();
                try {
                switch (operation.toLowerCase()) {
                    case "update":
                        recordsetProcessor.modifyTable(TableName, updateResponseInfo.getRecordset());
                        break;

                    case "delete":
                        recordsetProcessor.DeleteFromTable(TableName, updateResponseInfo.getRecordset());
                        break;

                    case "getversions":
                        recordsetProcessor.modifyTable(TableName, updateResponseInfo.getRecordset());
                        break;

                    default:
                        final String message = "Invalid Operation Name " + operation + " on Table " + TableName + ".";;
                        throw new ReplicationException(message);
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                // update timestamp if required
                if (operation.equalsIgnoreCase("update") || operation.equalsIgnoreCase("delete")) {
                   // This runs after endTransaction, outside the transaction. If it fails, the
                   // applied rows stay committed but the stored timestamp keeps its old value, so
                   // the next call requests from that older point again.
                   updateTimeStamp(TableName, recordsetProcessor.get_TimeStamp(), operation);
                }
            }
        } catch (final Exception ex) {
            // The caught exception is chained, so the original stack trace is kept even though the
            // message only shows getCause().
            final String message = "Exception updating table " + TableName + ". Cause: " + ex.getCause();
            logger.error(message);
            throw new ReplicationException(message, ex);
        }

        return strStatus;
    }

    /**
     * Behaves like the first overload, with three differences: it sends filterId in a
     * FilteredUpdateRequestInfo, calls GetFilteredUpdate, and also accepts "filtered_update",
     * which it treats like update. This method opens no transaction around the apply step.
     */
    public String updateTable (String TableName, String operation, long filterId) throws ReplicationException {

        SoapClient soapClient;
        UpdateResponseInfo updateResponseInfo;
        FilteredUpdateRequestInfo updateRequestInfo;
        String commandString;
        String strStatus;
        String strTimeStampName;
        gtVersionTimestamp objTimeStamp;

        soapClient = new SoapClient();
        updateRequestInfo = new FilteredUpdateRequestInfo();
        try {
            // db is only needed for the version lookup here; the apply step gets its database from
            // the context again.
            final SQLiteDatabase db = context.getLocalDatabase();

            // Read the stored version and timestamps for the table
            commandString = "SELECT Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName FROM repLocalTableVersions WHERE TableName = ?";
            Cursor cursor = db.rawQuery(commandString, new String[] { TableName });
            try {
                if (!cursor.moveToFirst()) {
                    final String message = "Unable to find version for table " + TableName;
                    throw new ReplicationException(message);
                }
                strTimeStampName = SQLiteHelper.getString(cursor, "TimeStampName","TimeStamp");
                updateRequestInfo.setTableVersion( SQLiteHelper.getString(cursor, "Version", "0" ) );
                updateRequestInfo.setDatabaseName( context.getServerDatabaseName() );
                updateRequestInfo.setClientPlatform( context.getPlatform() );
                updateRequestInfo.setOrganisationID(context.getOrganisationID());
                updateRequestInfo.setApplicationName(context.getApplicationName());
                updateRequestInfo.setHandheldID(context.getHandHeldID());
                updateRequestInfo.setTableName(TableName);
                updateRequestInfo.setOperation(operation);
                // The filter id is sent as given; 0 or negative values are not checked here.
                updateRequestInfo.setFilteredId(filterId);

                switch (operation.toLowerCase()) {
                    case "update":
                    // filtered_update reads and later writes UpdateTimeStamp, so it shares its
                    // change point with plain update.
                    case "filtered_update":
                        long longTimeStamp = SQLiteHelper.getLong(cursor, "UpdateTimeStamp", 0L);
                        updateRequestInfo.setTimeStamp(longTimeStamp);
                        objTimeStamp = new gtVersionTimestamp(longTimeStamp);
                        break;

                    case "delete":
                        longTimeStamp = SQLiteHelper.getLong(cursor, "DeleteTimeStamp", 0L);
                        updateRequestInfo.setTimeStamp(longTimeStamp);
                        objTimeStamp = new gtVersionTimestamp(longTimeStamp);
                        break;

                    case "getversions":
                        updateRequestInfo.setTimeStamp(0L);
                        objTimeStamp = new gtVersionTimestamp(0L);
                        break;

                    default:
                        final String message = "Invalid operation " + operation + " specified for table " + TableName;
                        throw new ReplicationException(message);
                }

            } finally {
                cursor.close();
            }

            // Call the webservice and parse response
            String response = soapClient.callWebserviceEx(context.getWebserviceUrl(), "GetFilteredUpdate", updateRequestInfo);
            XmlPullParser xpp = soapClient.parseResponse(response);
            updateResponseInfo = new UpdateResponseInfo();
            updateResponseInfo.parseXML(xpp);
            strStatus = updateResponseInfo.get_status();

            logger.info("Updated table: " + TableName);
        } catch (Exception ex) {
            // Unlike the first overload, the logged and thrown messages are the same and include
            // ex.getMessage().
            final String message = "TableUpdater: Exception requesting data update for table "
                    + TableName + "; " + ex.getMessage();
            logger.error(message);
            throw new ReplicationException(message, ex);
        }

        try {
            // if we have a recordset in the response, lets update the local database
            if ((updateResponseInfo.getRecordset() != null) && (updateResponseInfo.getRecordset().getRowList().size() > 0)) {
                final RecordsetProcessor recordsetProcessor = new RecordsetProcessor(context.getLocalDatabase());
                recordsetProcessor.setTimeStampName(strTimeStampName);
                recordsetProcessor.setTimeStamp(objTimeStamp);
                recordsetProcessor.moneyScaleFactor = context.getMoneyScalingFactor();
                // Each RecordsetProcessor call writes to the database directly, without the
                // beginTransaction/endTransaction pair used in the first overload.
                switch (operation.toLowerCase()) {
                    case "update":
                    case "filtered_update":
                        recordsetProcessor.modifyTable(TableName, updateResponseInfo.getRecordset());
                        break;

                    case "delete":
                        recordsetProcessor.DeleteFromTable(TableName, updateResponseInfo.getRecordset());
                        break;

                    case "getversions":
                        recordsetProcessor.modifyTable(TableName, updateResponseInfo.getRecordset());
                        break;

                    default:
                        final String message = "Invalid Operation Name " + operation + " on Table " + TableName + ".";;
                        throw new ReplicationException(message);
                }

                // update timestamp if required
                if (operation.equalsIgnoreCase("update") || operation.equalsIgnoreCase("filtered_update") || operation.equalsIgnoreCase("delete")) {
                    // For filtered_update, the value written to UpdateTimeStamp is whatever
                    // timestamp the processor holds after applying the filtered rows.
                    updateTimeStamp(TableName, recordsetProcessor.get_TimeStamp(), operation);
                }
            }
        } catch (Exception ex) {
            final String message = "Exception updating table " + TableName + ". Cause: " + ex.getMessage();
            logger.error(message);
            throw new ReplicationException(message, ex);
        }

        return strStatus;
    }

    /**
     * private method to update local timestamps
     *
     * @param TableName - name of table to modify
     * @param objTimestamp - timestamp to update to
     * @param operation - operation last performed on table
     */
    private void updateTimeStamp (String TableName, gtTimeStamp objTimestamp, String operation) throws Exception {

        // Callers only pass update, filtered_update or delete here. Any other value, getversions
        // included, throws and is wrapped below.
        try {
            final SQLiteDatabase db = context.getLocalDatabase();
            // The capacity of 1 matches the single column written per call.
            final ContentValues params = new ContentValues( 1 );
            switch (operation.toLowerCase()) {

                case "update":
                case "filtered_update":
                    // The timestamp object is stored as its toString text. A null objTimestamp
                    // would store the string "null", because String.valueOf(Object) handles null
                    // that way.
                    params.put( "UpdateTimeStamp", String.valueOf(objTimestamp) );
                    break;

                case "delete":
                    params.put( "DeleteTimeStamp", String.valueOf(objTimestamp) );
                    break;

                default:
                    final String message = "Update Timestamp: Invalid Operation " + operation + " specified for Table " + TableName;
                    throw new ReplicationException(message);
            }
            // The count of updated rows is ignored. If no row matches TableName, nothing changes
            // and no error is raised.
            db.update( "repLocalTableVersions", params, "TableName = ?", new String[] { TableName } );
            logger.info ( "Updated timestamp on table: " + TableName);
        } catch (Exception ex) {
            final String message = "Update Timestamp: Exception occurred updating table " + TableName;
            logger.error(message);
            // Callers wrap this exception a second time in their own ReplicationException, so the
            // original error sits two causes deep.
            throw new ReplicationException(message, ex);
        }
    }
}
