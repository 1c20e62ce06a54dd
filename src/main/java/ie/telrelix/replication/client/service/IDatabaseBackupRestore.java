package ie.telrelix.replication.client.service;

import android.database.sqlite.SQLiteDatabase;

/**
 * Swaps the database file in and out. Both methods return the database handle that callers must
 * use afterwards.
 */
public interface IDatabaseBackupRestore
{
	// Receive the path to a new restore database, close the existing database, copy the restore database
	// make the new database the active database and return the new database.
	SQLiteDatabase restoreDatabase(String restorePath);
	// Close the existing database, copy it to the location specified by backupDbPath and return
	// a reference to the open database.
	SQLiteDatabase backupDatabase(SQLiteDatabase databaseToBackup, String backupDbPath);

}
