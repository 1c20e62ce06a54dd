package ie.telrelix.replication.client;

import ie.telrelix.clientlib.webservices.soap.SoapClient;
import ie.telrelix.replication.client.service.UploadTicketRequestInfo;
import ie.telrelix.replication.client.service.UploadTicketResponseInfo;
import ie.telrelix.replication.recordsetprocessor.RecordsetProcessor;
import ie.telrelix.replication.recordsetprocessor.gtDateTimestamp;
import ie.telrelix.replication.recordsetprocessor.gtRecordset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

/**
 * Sends local rows to the replication web service in blocks and marks each accepted block in the
 * local table.
 */
public class TableUploader {
	
	private static final Logger logger = LoggerFactory.getLogger(TableUploader.class);
	private ReplicationContext context;
	  
	
	/**
	 * class constructor
	 * @param context - configuration instance
	 */
	public TableUploader( ReplicationContext context ) {
		this.context = context;
	}	


	/*--------------------------------------------------------------------------
	 * 
	 *			table upload
	 *
	 * Uploads a single local table to the replication web service in blocks
	 * 
	 *--------------------------------------------------------------------------*/
	public String uploadTable( String tableName,
                               String query,
                               String identityField,
                               int blockSize,
                               String operationName,
                               int databaseId,
                               final String parameterMap,
                               final String columnTypes
                             ) throws Exception {
		
		String status = "";
        logger.debug("Uploading table " + tableName + " using operation " + operationName);

        final RecordsetProcessor rsProc = new RecordsetProcessor( context.getLocalDatabase() );
        rsProc.setColumnTypes(columnTypes);
        rsProc.moneyScaleFactor = context.getMoneyScalingFactor();
        rsProc.set_RemapLocalNames( false );
        // A parameter map of length 0 or 1 is treated as absent and local names are left unmapped;
        // a null map throws.
        if (parameterMap.length() > 1) {
            rsProc.setParameterNameMap(parameterMap);
            rsProc.set_RemapLocalNames( true );
        }
        final String s = operationName.toLowerCase();
        // Only uploadwithdbid adds the device database id column and key; the other upload
        // operations go without it.
        if (s.equals("uploadwithdbid")) {
            rsProc.set_DeviceDatabaseColumnName("int_DeviceDatabaseId");
            rsProc.set_DeviceDatabaseId(databaseId);
            rsProc.UseDatabaseIDKey(true);
        } else if (s.equals("upload") || s.equals("checkedupload") || s.equals("datedupload")) {
            rsProc.UseDatabaseIDKey(false);
        } else {
            final String msg = "Table Uploader: Invalid upload operation name for table " + tableName;
            throw new Exception(msg);
        }

        // Using the REP Web service class, upload the data to the replication web service.
        final SoapClient repWS = new SoapClient();
        // Get the upload ticket here
        final UploadTicketRequestInfo request = new UploadTicketRequestInfo();
        request.setOrganisationID(context.getOrganisationID());
        request.setDatabaseName(context.getServerDatabaseName());
        // The server table name comes from the context, not from tableName, which is used only on
        // the local side.
        request.setTableName(context.getServerTable());
        request.setHHID(context.getHandHeldID());
        request.setStatus("ok");
        if (s.equalsIgnoreCase("upload")) {
            request.setOperation("modify");
        }
        else if (s.equalsIgnoreCase("uploadwithdbid")) {
            request.setOperation("modify");
        }
        else if (s.equalsIgnoreCase("checkedupload")) {
            request.setOperation("checkedmodify");
        }
        else if (s.equalsIgnoreCase("datedupload")) {
            request.setOperation("datedmodify");
        }
        else if (s.equalsIgnoreCase("insert")) {
            request.setOperation("insert");
        }
        else {
            final String msg = "Table Uploader: Invalid operation name for Table "+ tableName;
            throw new Exception(msg);
        }

		/* Set the change state column name and the value 'P' used for uploaded rows. */
        rsProc.set_ChangeStateName("ChangeState");
        // The change state value 'P' is written by updateChangeState to the rows of each block the
        // server accepted.
        rsProc.set_ChangeStateValue('P');

        gtRecordset rs;
        do {
            // create the record set here
            rs = rsProc.CreateRecordset(query, identityField);
            if (rs != null) {
                request.setRecordset(rs);
                final String response = repWS.callWebserviceEx(context.getWebserviceUrl(), "UploadData", request);
                final XmlPullParser xpp = repWS.parseResponse(response);
                final UploadTicketResponseInfo respInfo = new UploadTicketResponseInfo();
                respInfo.parseXML(xpp);
                status = respInfo.get_ack();
                // A block is marked only when the ack is "ok"; other acks leave the rows unmarked
                // and end the loop.
                if (status.equalsIgnoreCase("ok")) {
                    rsProc.setTimeStampName("TimeStamp");
                    rsProc.setTimeStamp(new gtDateTimestamp());
                    rsProc.updateChangeState(tableName, rs);
                }
            } else {
                logger.debug("No records for upload. Table " + tableName);
            }
            // Records are uploaded in blocks. If a full block was uploaded, more records may remain
            // in the local table, so another call is made to upload the rest.
        } while (rs != null && status.equalsIgnoreCase("ok") && rs.getRowList().size() == blockSize);

        logger.debug("Uploaded table " + tableName + ". Status response: " + status);
        return status;
    }
}
