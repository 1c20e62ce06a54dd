/*
 * Callback that receives a stage from the enum, a detail string and an integer progress, covering
 * table, file and database stages.
 */
package ie.telrelix.replication.client;

public interface IServiceObserver {
	
	public void reportStatus(Status status, String detail, int progress);
	
	public enum Status {
		UPDATING_TABLE,
		UPDATING_TABLES_COMPLETE,
		UPDATING_EVENT_TABLES_COMPLETE,
		UPLOADING_TABLE,
		UPLOADING_TABLES_COMPLETE,
		UPLOADING_FILE,
		UPLOADING_FILES_COMPLETE,
		DATABASE_FOUND,
		NEW_DATABASE_CREATED
	};
	
}
