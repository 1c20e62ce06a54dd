/*
 * Wraps one read-write SQLite file that is opened directly by path and shared as a process-wide
 * singleton. The query helpers all run against the single database field and return cursors that
 * the caller must close, while the counting helpers close their own. getPrimaryKey hands out keys
 * from a per-device range whose upper 32 bits come from getDeviceDatabaseID, keeping its progress
 * in the PrimaryKeys table. Backup and restore both close the connection, copy files and reopen
 * it, so any SQLiteDatabase obtained before either call is closed afterwards and must be fetched
 * again.
 */
package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.exceptions.ReplicationException;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.io.StorageHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.replication.client.service.IDatabaseBackupRestore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper extends SQLiteOpenHelper implements
		IDatabaseBackupRestore {

	/**
	 * Name passed to SQLiteOpenHelper. The file actually opened is databaseFilePath, which uses
	 * Consts.REPLICATION_LOCAL_DATABASE_NAME when set and falls back to this name otherwise.
	 */
	private static final String DATABASE_NAME = "ActiveConnexHHReplication2";
	private static final Logger logger = LoggerFactory.getLogger(DatabaseHelper.class);
	/**
	 * The one connection used by every query helper. It is replaced whenever openDatabase runs
	 * after a close, so it stays null or closed if the last open failed.
	 */
	private SQLiteDatabase database;

	/**
	 * volatile so the unlocked first check in getInstance only ever sees a fully constructed
	 * helper.
	 */
	private static volatile DatabaseHelper sInstance = null;

	/**
	 * Only the first call's context is used; later calls return the same helper whatever they
	 * pass. closeDatabase clears the instance, so the next call builds a fresh one.
	 */
	public static DatabaseHelper getInstance(Context context) {

		if (sInstance == null) {
			synchronized (DatabaseHelper.class) {
				if (sInstance == null) {
					sInstance = new DatabaseHelper(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Static although it is set in the constructor. Each instance writes the same path, and
	 * restoreDatabase and exportDatabaseToExternalStorage read it to find the live file.
	 */
	private static String databaseFilePath;

	private DatabaseHelper(Context context) {
		// The version comes from preferences. When SQLiteOpenHelper calls onUpgrade, the new
		// version is saved back there.
		super(context, DATABASE_NAME, null, PreferencesHelper.getDatabaseVersion());
		databaseFilePath = "/data/data/ie.telrelix.acstaffing/databases/"+(
				Consts.REPLICATION_LOCAL_DATABASE_NAME!=null? Consts.REPLICATION_LOCAL_DATABASE_NAME : DATABASE_NAME
				);
		// Opens the file at once, so the query helpers can use database without first calling a
		// getter.
		openDatabase();
	}

	/**
	 * Does nothing if a connection is already open. On SQLiteException the trace is printed rather
	 * than rethrown, and database keeps its previous unopened value.
	 */
	public void openDatabase() throws android.database.SQLException {
		if (database == null || !database.isOpen()) {
			try {
				database = SQLiteDatabase.openDatabase(databaseFilePath, null, SQLiteDatabase.OPEN_READWRITE);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

	/**
	 * Also drops the singleton, so getInstance builds a new helper that re-reads the path and the
	 * version.
	 */
	public static synchronized void closeDatabase() {
		if (sInstance != null) {
			sInstance.close();
			sInstance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.error("Upgrading database from version " + oldVersion + " to "
				+ newVersion + " (it will destroy all old data)");
		// Saves newVersion so that the next constructor call passes it to SQLiteOpenHelper.
		PreferencesHelper.setDatabaseVersion(newVersion);
		onCreate(db);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public Cursor getAll(String table, String[] fields) {
		Cursor c = database.query(table, fields, null, null, null, null,
				null);
		return c;
	}

	public Cursor getAll(String table, String column, String[] values) {
		// Matches column against any of the values, with one bound ? per value; an empty array
		// makes makePlaceholders throw. Table and column are pasted directly into the SQL text.
		String query = "SELECT * FROM " + table + " WHERE " + column + " IN ("
				+ makePlaceholders(values.length) + ")";
		Cursor c = database.rawQuery(query, values);
		return c;
	}

	public Cursor getOrdered(String table, String[] fields, String order)
			throws android.database.SQLException {
		// distinct is true, so duplicate rows over fields collapse. ASC is appended to order, so
		// "name" becomes "name ASC".
		Cursor c = database.query(true, table, fields, null, null, null, null,
				order + " ASC", null);
		return c;
	}

	public Cursor getFiltered(String table, String[] fields, String whereClause)
			throws android.database.SQLException {
		Cursor c = database.query(true, table, fields, whereClause, null, null,
				null, null, null);
		return c;
	}

	public Cursor getFiltered(String table, String[] fields,
                              String whereClause, String[] whereArgs)
			throws android.database.SQLException {
		Cursor c = database.query(true, table, fields, whereClause, whereArgs,
				null, null, null, null);
		return c;
	}

	public Cursor getFilteredOrdered(String table, String[] fields,
                                     String whereClause, String order) throws android.database.SQLException {
		Cursor c = database.query(true, table, fields, whereClause, null, null,
				null, order + " ASC", null);
		return c;
	}

	public Cursor getFilteredOrdered(String table, String[] fields,
                                     String whereClause, String order, boolean desc)
			throws android.database.SQLException {
		// For example, order "date" with desc true gives "date DESC".
		String direction = desc ? " DESC" : " ASC";
		Cursor c = database.query(true, table, fields, whereClause, null, null,
				null, order + direction, null);
		return c;
	}

	public Cursor getFilteredOrdered(String table, String[] fields,
                                     String whereClause, String[] whereArgs, String orderBy)
			throws android.database.SQLException {
		// orderBy is passed unchanged, so any direction must already be part of it.
		Cursor c = database.query(true, table, fields, whereClause, whereArgs,
				null, null, orderBy, null);
		return c;
	}

	public Cursor getSingle(String table, String[] fields, String whereClause,
                            String[] whereArgs) throws android.database.SQLException {
		// Limit "1" returns at most one row, and the cursor is moved onto it so columns can be
		// read at once. When nothing matches, the cursor has zero rows.
		Cursor c = database.query(table, fields, whereClause, whereArgs, null,
				null, null, "1");
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	public Cursor getSingle(String table, String[] fields, String whereClause,
                            String[] whereArgs, String orderBy)
			throws android.database.SQLException {
		Cursor c = database.query(table, fields, whereClause, whereArgs, null,
				null, orderBy, "1");
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	public int getCount(String table) {
		int ret = 0;

		// Counts rows by loading every row into a cursor rather than using COUNT(*). The cursor is
		// closed before the count is returned.
		Cursor c = database.rawQuery("SELECT * FROM " + table, null);

		ret = c.getCount();
		c.close();
		return ret;
	}

	public int getCount(String table, String whereClause, String[] whereArgs) {
		int ret = 0;
		Cursor c = database.rawQuery("SELECT * FROM " + table + " WHERE "
				+ whereClause, whereArgs);
		ret = c.getCount();
		c.close();
		return ret;
	}

	/**
	 * query is complete SQL; the result is the number of rows it returns.
	 */
	public int getCount(String query, String[] args) {
		int ret = 0;
		Cursor c = database.rawQuery(query, args);
		ret = c.getCount();
		c.close();
		return (ret);
	}

	public Cursor getRawQuery(String query, String[] args) {
		// The caller owns the returned cursor and must close it.
		return (database.rawQuery(query, args));
	}

	/**
	 * 
	 * @param table the table to inspect
	 * @return column names from the table
	 */
	public List<String> getColumnNames(String table) {
		// Stays null if the query throws or yields no cursor. Any error is logged with the table
		// name as the tag.
		List<String> names = null;
		Cursor cur = null;

		try {
			// Column names are available from the cursor even when the table has no rows.
			cur = database.rawQuery("SELECT * FROM " + table + " LIMIT 1",
					null);
			if (cur != null) {
				names = new ArrayList<String>(Arrays.asList(cur
						.getColumnNames()));
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Log.v(table, message, e);
		} finally {
			if (cur != null)
				cur.close();
		}

		return names;
	}
	
	// for table TableName, look up its TimeStampName in repLocalTableVersions
	
	public String getTimeStampName(String TableName) throws ReplicationException
	{
		Cursor cur = null;
		try
		{
			String getVersion = "SELECT TimeStampName FROM repLocalTableVersions WHERE TableName = ?";
			// The table name is bound as a parameter, and String.valueOf turns a null name into
			// "null".
			cur = database.rawQuery(getVersion, new String[] { String.valueOf(TableName) });
			if (cur.moveToFirst())
			{
				// Only the first matching row is read.
				return SQLiteHelper.getString(cur, "TimeStampName", "TimeStamp");
			}
			else
			{
				String message = "Unable to find version for table " + TableName;
				// No matching row raises ReplicationException. The finally block closes the cursor
				// on both paths.
				throw new ReplicationException(message);
			}
		}
		finally
		{
			if (cur != null)
				cur.close();
		}
	}
	public boolean exists(String table, String whereClause,
                          String[] whereArgs) {
		int ret = 0;
		// True when at least one row matches. As in getCount, whereClause is pasted into the SQL
		// and only whereArgs are bound.
		Cursor c = database.rawQuery("SELECT * FROM " + table + " WHERE "
				+ whereClause, whereArgs);
		ret = c.getCount();
		c.close();
		return ret >= 1;
	}

	public long insert(String table, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the insert fails.
		long rowID = database.insert(table, null, values);
		return rowID;
	}

	public int update(String table, ContentValues values, String whereArgs,
                      String[] whereValues) {
		return database.update(table, values, whereArgs, whereValues);
	}

	public void delete(String table, String whereClause, String[] whereArgs) {
		database.delete(table, whereClause, whereArgs);
	}

	public boolean delete(String table, long rowId) {
		// rowId 5 builds the clause "_id=5". Returns true when at least one row was removed.
		return database.delete(table, "_id=" + rowId, null) > 0;
	}

	public int deleteAll(String table) { // deletes all rows in table
		// The clause "1" matches every row and makes delete return the number of rows removed.
		return database.delete(table, "1", null);
	}

	/**
	 * For example, len 3 gives "?,?,?", which fits the capacity of len*2-1 = 5 characters exactly.
	 * len below 1 throws.
	 */
	public String makePlaceholders(int len) {
		if (len < 1) {
			throw new RuntimeException("No placeholders");
		} else {
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("?");
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
	}

	/**
	 * synchronized so that two threads cannot read the same LastKey and both return the same next
	 * key.
	 */
	public synchronized long getPrimaryKey(String tableName) throws Exception {
		long key = 0;
		Cursor cursor = null;

		try {
			String commandString = "SELECT LastKey, UpperLimit FROM PrimaryKeys WHERE TableName = ?";
			cursor = database.rawQuery(commandString, new String[] { String.valueOf(tableName) });

			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("LastKey");
				// The next key is LastKey+1, e.g. LastKey (7<<32)+4 gives (7<<32)+5. Reaching
				// UpperLimit, here 8<<32, throws.
				key = cursor.getLong(columnIndex) + 1;

				columnIndex = cursor.getColumnIndex("UpperLimit");
				long upperLimit = cursor.getLong(columnIndex);

				if (key >= upperLimit) {
					throw new Exception("Primary Key for Table " + tableName + " (value = " + key + ") has exceeded its limit (" + upperLimit + ")");
				}
				ContentValues contentValues = new ContentValues();
				contentValues.put("LastKey", key);
				String whereClause = " TableName = ?";
				String[] whereArgs = { tableName };
				// Stores the key as LastKey so the next call continues from it.
				update("PrimaryKeys", contentValues, whereClause, whereArgs);

			} else {
				// new keys for this device start at its database ID in the upper 32 bits
				key = getDeviceDatabaseID();
				// Device ID 7 gives a first key of 7<<32 = 30064771072 and a limit of 8<<32 =
				// 34359738368, which is 2^32 keys per device. The first key is stored as LastKey,
				// so the next call returns it plus 1.
				long upperLimit = key + 1;
				key = key << 32;
				upperLimit = upperLimit << 32;

				ContentValues contentValues = new ContentValues();
				contentValues.put("TableName", tableName);
				contentValues.put("LastKey", key);
				contentValues.put("UpperLimit", upperLimit);
				insert("PrimaryKeys", contentValues);
			}
		} catch (Exception e) {
			String errorMsg = "Database Helper: Exception generating primary key for table: " + tableName;
			logger.error(errorMsg, e);
			// Any failure, including the limit check, is logged and rethrown wrapped with the
			// table name.
			throw new Exception(errorMsg, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		logger.debug("Table: " + tableName + " generated Primary Key = " + key);

		return key;
	}
	
	public int getDeviceDatabaseID() throws Exception {
		Cursor cursor = null;
		int deviceDatabaseID = 0;
		try {

			// The configured database name is placed inside quotes directly in the SQL text.
			String commandString = "SELECT int_DeviceDatabaseId FROM repDatabaseConfig " + "WHERE nv_DatabaseName = " + "'" + Consts.REPLICATION_LOCAL_DATABASE_NAME + "'";

			cursor = database.rawQuery(commandString, null);
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("int_DeviceDatabaseId");
				deviceDatabaseID =  cursor.getInt(columnIndex);
			} else {
				String errorMsg = "Database Helper: Exception reading Device Database ID for Database "+Consts.REPLICATION_LOCAL_DATABASE_NAME + " from repDatabaseConfig. ";
				logger.error(errorMsg);
				// This exception is caught by the catch block below, logged a second time and
				// wrapped again.
				throw new Exception("Database Helper: Exception reading Device Database ID  for " + Consts.REPLICATION_LOCAL_DATABASE_NAME + "from repDatabaseConfig.");
			}

		} catch (Exception e) {
			String errorMsg = "Database Helper: Exception reading Device Database ID from repDatabaseConfig. ";
			logger.error(errorMsg, e);
			throw new Exception("Database Helper: Exception reading Device Database ID from repDatabaseConfig.", e);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return deviceDatabaseID;

	}

	// export and import databases
	@Override
	public SQLiteDatabase backupDatabase(SQLiteDatabase tDatabase,
                                         String bkupDBfileName) {
		SQLiteDatabase ret = null;

		boolean exportDB = false;
		try {
			// Exceptions are logged, not thrown. The method returns null when the export fails.
			exportDB = exportDatabaseToExternalStorage(bkupDBfileName);
		} catch (Exception ex) {
			logger.error("Failed to save database: " + ex.getMessage());
		}
		if (exportDB) {
			// Called after the export, so this is the connection reopened by
			// exportDatabaseToExternalStorage's finally block.
			ret = getDatabase();
		}
		return ret;
	}

	@Override
	public SQLiteDatabase restoreDatabase(String bkupDBfileName) {
		SQLiteDatabase ret = null;

		try {

			// Closes the connection so the file is not held open while it is replaced.
			if (database != null) {
				if (database.isOpen()) {
					database.close();
				}
				database = null;
			}

			final File targetFile = new File(databaseFilePath);
			File file = FileHelper.createFile(
					PreferencesHelper.getStorageCardFolderBackup(),
					bkupDBfileName);

			// If the backup is missing, the old file is kept and reopened, and null is returned.
			if (!file.exists())
				return ret;

			// Copies into a ".restore" sibling first, so the live file is deleted only after the
			// whole copy has succeeded. A failed copy leaves the live file in place.
			final File tempFile = new File(databaseFilePath + ".restore");
			FileHelper.copyFile(file, tempFile);
			if (targetFile.exists()) {
				targetFile.delete();
			}
			tempFile.renameTo(targetFile);

		} catch (Exception ex) {
			logger.error("Failed to restore databse " + databaseFilePath + " "
					+ ex.getLocalizedMessage());
		} finally {
			// Reopens the file on every path, including the early return for a missing backup,
			// because finally runs before that return.
			openDatabase();
		}
		// Null if the backup is missing or the reopen failed.
		ret = database;
		return ret;
	}

	public boolean exportDatabaseToExternalStorage(String bkupDBfileName)
			throws IOException {
		boolean bnext = false;

		// Returns false without doing anything when external media isn't mounted or the live file
		// is missing.
		if (StorageHelper.mediaMounted()) {
			File targetFile = new File(databaseFilePath);
			if (targetFile.exists()) {
				try {
					// close() shuts both this class's connection and SQLiteOpenHelper's, so the
					// file is copied with no connection open.
					close();
					File file = FileHelper.createFile(
							PreferencesHelper.getStorageCardFolderBackup(),
							bkupDBfileName);
					FileHelper.copyFile(targetFile, file);
					// Opens through SQLiteOpenHelper, which checks the version and may call
					// onUpgrade, and then closes that connection at once.
					getWritableDatabase().close();
					bnext = true;
				} catch (IOException iox) {
					iox.printStackTrace();
				} catch (android.database.SQLException sql) {
					sql.printStackTrace();
				} finally {
					// Reopens the direct connection whether or not copying failed. Exceptions
					// other than IOException and SQLException still propagate after this runs.
					openDatabase();
				}
			}
		}

		return bnext;
	}

}
