/*
 * Lets callers check and clear a resync cancel request for each table name.
 */
package ie.telrelix.replication.client;

public interface IReplicationControl {
	public void clearResyncCancelRequest(String tableName);
	public boolean isResyncCancelRequested(String tableName);
}
