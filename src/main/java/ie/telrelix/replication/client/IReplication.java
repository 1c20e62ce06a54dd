/*
 * Declares a replication client: setters for the server, database, device, application and
 * money-scaling settings, and operations for schema update, table download and upload, file upload
 * and a full synchronize. Each operation except tryUploadLastRecord can fail with
 * ReplicationException.
 */
package ie.telrelix.replication.client;

import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.clientlib.exceptions.ReplicationException;

public interface IReplication {

	public void setReplicationServer(String replicationServer);

	public void setLocalDatabaseName(String localDatabaseName);

	public void setServerDatabaseName(String serverDatabaseName);

	public void setHandHeldId(String handHeldId);

	public void setIsNewDatabase(Boolean isNewDatabase);

	public void setOrganisationId(int organisationId);

	public void setPlatform(String platform);

	public void setApplicationName(String applicationName);

	public void setDaysBeforeDelete(int daysBeforeDelete);

	public void setApplicationVersion(String appVersion);

	public void setMoneyScalingFactor(int moneyScalingFactor);

	public void setLocalDatabase(SQLiteDatabase localDatabase);

	/**
	 * The only operation that returns a value, a String, like SchemaUpdater.updateSchema.
	 */
	public String updateSchema() throws ReplicationException;

	public void updateTables() throws ReplicationException;

	public void updateTable(String tableName) throws ReplicationException;

	public void uploadTables() throws ReplicationException;

	public void uploadTable(String tableName) throws ReplicationException;

	public void uploadFiles() throws ReplicationException;

	public void addFileForUpload(String fileName, String tableName) throws ReplicationException;

	public void synchronize() throws ReplicationException;
	
	/**
	 * Declares no ReplicationException, unlike the other operations.
	 */
	public void tryUploadLastRecord(String tableName, String returnColumn, String newRowId);

}
