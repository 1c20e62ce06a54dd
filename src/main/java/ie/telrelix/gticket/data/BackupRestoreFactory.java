/*
 * Supplies the replication client with its backup and restore object. A single factory is created
 * lazily, and getDatabaseBackupRestore hands back the shared DatabaseHelper built from the
 * application context.
 */
package ie.telrelix.gticket.data;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.replication.client.service.IBackupRestoreFactory;
import ie.telrelix.replication.client.service.IDatabaseBackupRestore;

public class BackupRestoreFactory implements IBackupRestoreFactory {
	private static IBackupRestoreFactory backupRestoreFactory;
	private static Object sLock = new Object();
	
	private BackupRestoreFactory(){}
	/**
	 * Creates the one instance on first call. The second null check inside the lock stops two
	 * racing callers from each building a factory.
	 */
	public static IBackupRestoreFactory getInstance() {
		if (backupRestoreFactory == null){
			synchronized (sLock) {
				if (backupRestoreFactory == null){
					backupRestoreFactory = new BackupRestoreFactory();
				}
			}
		}		
		return backupRestoreFactory;
	}
	
	@Override
	public IDatabaseBackupRestore getDatabaseBackupRestore() {
		// Returns the DatabaseHelper singleton itself, which implements IDatabaseBackupRestore, so
		// no new object is made per call.
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(GApplication.getContext());		
		return dbHelper;
	}
}
