/*
 * Base for database-backed models: subclasses supply their table name and their insert and update
 * logic, and inherit helpers to fetch a table's primary key and to request upload of that table's
 * pending rows.
 */
package ie.telrelix.gticket.objectmodels;

import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.replication.ReplicationManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class InfoModelBase {
    private final static Logger logger = LoggerFactory.getLogger(InfoModelBase.class);

    /**
     * Any exception is logged and 0 is returned in its place.
     */
    public long getPrimaryKey(String tableName) {

        long pk = 0;
        try {
            pk = DataService.getDatabaseHelper().getPrimaryKey(tableName);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("Failed to get the primary key for table " + tableName + " . Reason: " + ex.getMessage());
        }

        return pk;
    }

    public abstract String getTableName();

    public abstract boolean insertToDatabase();

    public abstract boolean updateToDatabase();


    public void requestReplicationUpload() {
        String ForUpload = "ForUpload";
        // Example: a table named Person requests upload of PersonForUpload.
        final String tableName = getTableName() + ForUpload;
        ReplicationManager.getInstance().requestUpload(tableName);
    }
}
