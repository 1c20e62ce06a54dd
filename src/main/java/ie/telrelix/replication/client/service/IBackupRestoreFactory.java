/*
 * Supplies the IDatabaseBackupRestore implementation used for database backup and restore.
 */
package ie.telrelix.replication.client.service;

public interface IBackupRestoreFactory
{
	IDatabaseBackupRestore getDatabaseBackupRestore();	
}
