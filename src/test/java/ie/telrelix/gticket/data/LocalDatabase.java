/*
 * Builds the local database for tests and gives them helpers on the app's own connection. create
 * wipes the file, runs the schema script through SchemaUpdater's private executeScript by
 * reflection, and stamps the device id into repDatabaseConfig, all inside one transaction. close
 * drops the connections the app holds, and sql and text run statements on the connection
 * DataService opens. create must run before sql or text, and close after each test.
 */
package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.replication.client.SchemaUpdater;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database as a new install gets it: a fresh file at the path DatabaseHelper
 * opens, the server's GetSchema script (/schema.sql) run by SchemaUpdater's own executeScript, and
 * the device id it is given. Rows are then added with plain SQL on the app's own connection.
 */
final class LocalDatabase {

    static final String NAME = "ActiveConnexHHReplication2";
    /**
     * Keys made on the device start at DEVICE_ID << 32, which the upload tests rely on.
     */
    static final int DEVICE_ID = 3;

    /**
     * The name the configuration held before create replaced it; close puts it back.
     */
    private static String configuredName;

    private LocalDatabase() {
    }

    static void create() throws Exception {
        // Drops any connection left from an earlier test before its file is deleted.
        close();
        configuredName = Consts.REPLICATION_LOCAL_DATABASE_NAME;
        // the name the startup configuration gives, which the script's repDatabaseConfig row carries
        Consts.REPLICATION_LOCAL_DATABASE_NAME = NAME;
        File file = new File(UserFlows.DATABASES, NAME);
        file.getParentFile().mkdirs();
        // Removes the file together with its journal files, so the script runs on an empty
        // database.
        SQLiteDatabase.deleteDatabase(file);

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // executeScript is private, so it is looked up by its parameter types and opened to
        // reflection.
        Method executeScript = SchemaUpdater.class.getDeclaredMethod("executeScript", List.class, SQLiteDatabase.class);
        executeScript.setAccessible(true);
        // The script and the device id are committed together or not at all.
        db.beginTransaction();
        try {
            executeScript.invoke(new SchemaUpdater(null), scriptLines(), db);
            ContentValues values = new ContentValues();
            values.put("int_DeviceDatabaseID", DEVICE_ID);
            // Only the config row named NAME gets the id, which is why the configured name was
            // switched first.
            db.update("repDatabaseConfig", values, "nv_DatabaseName = ?", new String[]{NAME});
            db.setTransactionSuccessful();
        } finally {
            // The connection is always closed; tests then reach the file through the app's helper.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Drops the connection DataService and DatabaseHelper keep, so the next test opens its own file,
     * and gives back the configured database name.
     */
    static void close() {
        DataService.closeDatabase();
        DatabaseHelper.closeDatabase();
        GApplication.setDataSource(null);
        Consts.REPLICATION_LOCAL_DATABASE_NAME = configuredName;
    }

    /**
     * Runs with bind arguments and returns nothing, on the connection the app itself uses.
     */
    static void sql(String statement, Object... args) {
        db().execSQL(statement, args);
    }

    static String text(String query, Object... args) {
        // stringForQuery takes string arguments, so each one is turned into text; for example, 5
        // becomes "5".
        String[] texts = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            texts[i] = String.valueOf(args[i]);
        }
        // Gives the first column of the first row.
        return DatabaseUtils.stringForQuery(db(), query, texts);
    }

    private static SQLiteDatabase db() {
        return DataService.getDatabaseHelper().getDatabase();
    }

    /**
     * Reads the schema resource as UTF-8 lines, the form executeScript takes.
     */
    private static List<String> scriptLines() throws Exception {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                LocalDatabase.class.getResourceAsStream("/schema.sql"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }
}
