/*
 * Holds the settings and live state of one replication session and is shared by FileUploader and
 * SchemaUpdater. Most fields are plain get/set pairs with no locking; only the filter ID and its
 * change flag are guarded by a lock. SchemaUpdater reads the device, application and database
 * settings to build its request, then writes back the local database handle and the new-database
 * flag after a schema update.
 */
package ie.telrelix.replication.client;

import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.replication.client.service.IBackupRestoreFactory;

import java.util.concurrent.locks.ReentrantLock;

public class ReplicationContext {
	
	private String replicationWebserviceUrl;
	
	private String localDatabaseName;
	private String serverDatabaseName;
	/**
	 * SchemaUpdater replaces this with the handle returned by a backup before it runs a script, so
	 * callers should read it again rather than keep an earlier handle.
	 */
	private SQLiteDatabase localDatabase;
	
	private String handheldID;
	private int organisationID;
	private int moneyScalingFactor;
	
	private String applicationName;
	private String appVersion;
	private String platform;
	
	/**
	 * Bytes per upload chunk; FileUploader allocates a buffer of this size for each upload, so a
	 * negative value throws NegativeArraySizeException.
	 */
	private int fileBlockSize;
	private int daysBeforeDelete;
	
	private String serverTable;
	
	private boolean isNewDatabase;
	
	private String localDatabasePath;
	
	private long filterId;
	private boolean isFilterChanged;
	private boolean isDeleteTimestampInitialised;
	
	/**
	 * Guards only filterId and isFilterChanged.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	
	private IBackupRestoreFactory backupRestoreFactory;
	
	public void setMoneyScalingFactor(int moneyScalingFactor) {
		this.moneyScalingFactor = moneyScalingFactor;
	}

	public int getMoneyScalingFactor() {
		return this.moneyScalingFactor;
	}
	
	public String getWebserviceUrl() {
		return replicationWebserviceUrl;
	}

	public void setWebserviceUrl(String url) {
		this.replicationWebserviceUrl = url;
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	public String getPlatform(){
		return platform;
	}
	
	public void setPlatform(String Platform){
		this.platform = Platform;
	}

	public String getLocalDatabaseName(){
		return localDatabaseName;
	}
	
	public void setLocalDatabaseName(String databaseName){
		this.localDatabaseName = databaseName;
	}
	
	public String getHandHeldID(){
		return handheldID;
	}
	
	public void setHandHeldID(String HandHeldId){
		this.handheldID = HandHeldId;
	}
	
	/**
	 * Returns the primitive field boxed, so the result is never null.
	 */
	public Boolean getIsNewDatabase() {
		return isNewDatabase;
	}
	
	/**
	 * A new database means the delete timestamp is not yet initialised, so passing true clears
	 * that flag and passing false sets it; SchemaUpdater passes false after a successful script.
	 * The argument is unboxed, so null throws NullPointerException.
	 */
	public void setIsNewDatabase(Boolean IsNewDb){
		this.isNewDatabase = IsNewDb;
		this.isDeleteTimestampInitialised = !IsNewDb;
	}

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int OrganisationId) {
		this.organisationID = OrganisationId;
	}

	public String getApplicationName() {
		return applicationName;
	}
	
	public void setApplicationName(String applicationName){
		this.applicationName = applicationName;
	}

	public int getFileBlockSize() {
		return fileBlockSize;
	}
	
	public void setFileBlockSize(int FileBlockSize){
		this.fileBlockSize = FileBlockSize;
	}
	
	public int getDaysBeforeDelete() {
		return daysBeforeDelete;
	}
	
	public void setDaysBeforeDelete(int daysBeforeDelete){
		this.daysBeforeDelete = daysBeforeDelete;
	}

	public String getServerDatabaseName(){
		return serverDatabaseName;
	}
	
	public void setServerDatabaseName(String databaseName){
		serverDatabaseName = databaseName;
	}

	public String getServerTable(){
		return serverTable;
	}
	
	public void setServerTable(String tableName){
		serverTable = tableName;
	}
	
	public IBackupRestoreFactory getBackupRestoreFactory() {
		return backupRestoreFactory;
	}

	public void setBackupRestoreFactory(IBackupRestoreFactory backupRestoreFactory) {
		this.backupRestoreFactory = backupRestoreFactory;
	}
	
	public String getLocalDatabasePath(){
		return localDatabasePath;
	}
	
	public void setLocalDatabasePath(String localDatabasePath){
		this.localDatabasePath = localDatabasePath;
	}
	
	public void setLocalDatabase(SQLiteDatabase localDatabase){
		this.localDatabase = localDatabase;
	}
	
	public SQLiteDatabase getLocalDatabase(){
		return localDatabase;
	}
	
	public boolean isDeleteTimestampInitialised() {
		return isDeleteTimestampInitialised;
	}
	
	public void setDeleteTimestampInitialised(boolean isDeleteTimestampInitialised) {
		this.isDeleteTimestampInitialised = isDeleteTimestampInitialised;
	}
	
	/**
	 * The lock pairs this read with setFilterId, because a 64-bit long read without
	 * synchronization is not guaranteed to be atomic across threads.
	 */
	public long getFilterId() {
		lock.lock();
		try {
			return filterId;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Marks the filter as changed even when the new ID equals the old one.
	 */
	public void setFilterId(long filterId) {
		lock.lock();
		try {
			this.filterId = filterId;
			this.isFilterChanged = true;
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Sets the change flag without touching the ID, under the same lock.
	 */
	public void setFilterChanged() {
		lock.lock();
		try {
			isFilterChanged = true;
		} finally {
			lock.unlock();
		}
	}
}
