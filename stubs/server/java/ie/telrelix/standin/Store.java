/*
 * Part of the stand-in for the app's servers (see StandInServer). The server's store: an SQLite
 * database in a fresh temporary file, laid out from schema.sql (the script GetSchema sends, so the
 * replicated tables have the client's columns) plus server-tables.sql (devices, users, received
 * events...), then filled from seed.sql. Every replicated row carries a version from one counter in
 * the column that repLocalTableVersions.TimeStampName names; deletions leave tombstones.
 */
package ie.telrelix.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import ie.telrelix.clientlib.security.hashing.PasswordHash;

import org.sqlite.Function;

final class Store {

    private static final Logger logger = Logger.getLogger(Store.class.getName());

    /** Ids below this are the server's own; a device allocates from deviceDatabaseID << 32. */
    static final long DEVICE_ID_RANGE = 1L << 32;


    private final Path file;
    private final Connection connection;
    private final List<String> schemaLines;
    private final Map<String, Table> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private long version;

    /** A replicated table: its columns as schema.sql declares them and its version column. */
    static final class Table {
        final String name;
        final List<Column> columns;
        /** The column named by repLocalTableVersions.TimeStampName, or null if the table has none. */
        final Column versionColumn;

        Table(String name, List<Column> columns, String timeStampName) {
            this.name = name;
            this.columns = columns;
            Column found = null;
            for (Column column : columns) {
                if (column.name.equalsIgnoreCase(timeStampName)) {
                    found = column;
                }
            }
            this.versionColumn = found;
        }

        Column column(String name) {
            for (Column column : columns) {
                if (column.name.equalsIgnoreCase(name)) {
                    return column;
                }
            }
            return null;
        }
    }

    static final class Column {
        final String name;
        final String declaredType;
        final int primaryKeyPosition;

        Column(String name, String declaredType, int primaryKeyPosition) {
            this.name = name;
            this.declaredType = declaredType == null ? "" : declaredType.toUpperCase(Locale.ROOT);
            this.primaryKeyPosition = primaryKeyPosition;
        }

        /** The recordset field type for this column's declared SQLite type. */
        String recordsetType() {
            String t = declaredType;
            if (t.contains("BOOL") || t.equals("BIT")) {
                return "boolean";
            }
            if (t.contains("DATE") || t.contains("TIME")) {
                return t.equals("TIMESTAMP") ? "timestamp" : "datetime";
            }
            if (t.contains("INT")) {
                return "long";
            }
            if (t.contains("DEC") || t.contains("MONEY") || t.contains("NUMERIC")) {
                return "decimal";
            }
            if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")) {
                return "double";
            }
            if (t.contains("BLOB") || t.contains("BINARY") || t.contains("IMAGE")) {
                return "bytearray";
            }
            return "string";
        }
    }

    Store() throws Exception {
        Class.forName("org.sqlite.JDBC");
        file = Files.createTempFile("standin-", ".db");
        file.toFile().deleteOnExit();
        connection = DriverManager.getConnection("jdbc:sqlite:" + file);
        registerFunctions();

        schemaLines = readLines("/schema.sql");
        try (Statement statement = connection.createStatement()) {
            for (String batch : batches(schemaLines)) {
                statement.executeUpdate(batch);
            }
            statement.executeUpdate(String.join("\n", readLines("/server-tables.sql")));
            statement.executeUpdate(String.join("\n", readLines("/seed.sql")));
        }
        loadTables();
        completeSequenceRows();
        version = Math.max(longValue(queryValue("SELECT MAX(Version) FROM srv_Deleted"), 0), 0);
        for (Table table : tables.values()) {
            if (table.versionColumn != null) {
                version = Math.max(version, longValue(queryValue(
                        "SELECT MAX(" + quote(table.versionColumn.name) + ") FROM " + quote(table.name)), 0));
            }
        }
        for (Table table : tables.values()) {
            if (table.versionColumn != null) {
                touch(table.name, quote(table.versionColumn.name) + " IS NULL OR " + quote(table.versionColumn.name) + " = 0");
            }
        }
        logger.info("Stand-in store ready in " + file + " (" + tables.size() + " replicated tables, version " + version + ")");
    }

    Path file() {
        return file;
    }

    synchronized void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            logger.warning("Closing the store: " + e.getMessage());
        }
        try {
            Files.deleteIfExists(file);
        } catch (IOException e) {
            logger.warning("Deleting the store: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Schema and replicated tables
    // ---------------------------------------------------------------------------------------------

    /** The lines of schema.sql, the script GetSchema sends to a new database. */
    List<String> schemaLines() {
        return schemaLines;
    }

    /** The schema version the script writes into repDatabaseConfig.nv_Version. */
    synchronized String schemaVersion() {
        Object value = queryValue("SELECT nv_Version FROM repDatabaseConfig LIMIT 1");
        return value == null ? "" : value.toString();
    }

    Table table(String name) {
        return tables.get(name);
    }

    List<Table> tables() {
        return new ArrayList<>(tables.values());
    }

    /** The columns of any table in the store, replicated or not. */
    synchronized List<Column> columns(String table) {
        List<Column> columns = new ArrayList<>();
        for (Map<String, Object> row : query("PRAGMA table_info(" + quote(table) + ")")) {
            columns.add(new Column((String) row.get("name"), (String) row.get("type"),
                    (int) longValue(row.get("pk"), 0)));
        }
        return columns;
    }

    private void loadTables() {
        for (Map<String, Object> row : query("SELECT TableName, TimeStampName FROM repLocalTableVersions")) {
            String name = (String) row.get("TableName");
            List<Column> columns = columns(name);
            if (columns.isEmpty()) {
                logger.warning("repLocalTableVersions names " + name + ", which the schema does not create");
                continue;
            }
            Object timeStampName = row.get("TimeStampName");
            Table table = new Table(name, columns, timeStampName == null ? "TimeStamp" : timeStampName.toString());
            if (table.versionColumn == null && !name.equals(Replication.SERVER_VERSIONS_TABLE)) {
                logger.warning("Table " + name + " has no version column " + timeStampName + "; it is sent whole");
            }
            tables.put(name, table);
        }
    }

    /**
     * The key columns of a replicated table: repTableUpdateSequence.nv_Keys of its update row when
     * given, else the table's primary key, else its first column.
     */
    synchronized List<String> keyColumns(Table table) {
        Object keys = queryValue("SELECT nv_Keys FROM repTableUpdateSequence WHERE nv_TableName = ? "
                + "AND nv_Operation IN ('update', 'filtered_update', 'delete') AND IFNULL(nv_Keys, '') <> '' LIMIT 1", table.name);
        List<String> result = new ArrayList<>();
        if (keys != null) {
            for (String key : keys.toString().split(",")) {
                Column column = table.column(key.trim());
                if (column != null) {
                    result.add(column.name);
                }
            }
        }
        if (result.isEmpty()) {
            result.addAll(primaryKey(table.columns));
        }
        return result;
    }

    private static List<String> primaryKey(List<Column> columns) {
        List<Column> keyed = new ArrayList<>();
        for (Column column : columns) {
            if (column.primaryKeyPosition > 0) {
                keyed.add(column);
            }
        }
        keyed.sort((a, b) -> Integer.compare(a.primaryKeyPosition, b.primaryKeyPosition));
        List<String> names = new ArrayList<>();
        for (Column column : keyed) {
            names.add(column.name);
        }
        if (names.isEmpty() && !columns.isEmpty()) {
            names.add(columns.get(0).name);
        }
        return names;
    }

    /**
     * Fills what seed.sql leaves NULL in the upload rows of repTableUpdateSequence from the upload
     * table's own columns, so the SELECT and the column types the client uses always match the
     * schema: nv_SelectNew picks the rows not yet sent (ChangeState NULL or 'N') in blocks of
     * int_BlockSize, nv_ColumnTypes types every selected column, nv_Keys defaults to the primary
     * key and nv_ServerTable to the table name without its ForUpload/ToUpload suffix.
     */
    private void completeSequenceRows() {
        List<Map<String, Object>> rows = query("SELECT rowid AS rid, * FROM repTableUpdateSequence "
                + "WHERE LOWER(nv_Operation) LIKE '%upload%'");
        for (Map<String, Object> row : rows) {
            String tableName = (String) row.get("nv_TableName");
            List<Column> columns = columns(tableName);
            if (columns.isEmpty()) {
                logger.warning("repTableUpdateSequence uploads " + tableName + ", which the schema does not create");
                continue;
            }
            long blockSize = longValue(row.get("int_BlockSize"), 0);
            if (blockSize <= 0) {
                blockSize = 50;
            }
            List<String> selected = new ArrayList<>();
            List<String> types = new ArrayList<>();
            for (Column column : columns) {
                if (column.name.equalsIgnoreCase("ChangeState") || column.name.equalsIgnoreCase("TimeStamp")) {
                    continue;
                }
                selected.add(quote(column.name));
                types.add(column.name + ":" + column.recordsetType());
            }
            String select = "SELECT " + String.join(", ", selected) + " FROM " + quote(tableName)
                    + " WHERE IFNULL(ChangeState, 'N') = 'N' LIMIT " + blockSize;
            String serverTable = tableName.replaceAll("(?i)(ForUpload|ToUpload)$", "");
            execute("UPDATE repTableUpdateSequence SET int_BlockSize = ?, "
                            + "nv_SelectNew = IFNULL(nv_SelectNew, ?), nv_ColumnTypes = IFNULL(nv_ColumnTypes, ?), "
                            + "nv_Keys = IFNULL(nv_Keys, ?), nv_ServerTable = IFNULL(nv_ServerTable, ?), "
                            + "nv_ColumnMap = IFNULL(nv_ColumnMap, '') WHERE rowid = ?",
                    blockSize, select, String.join(",", types), String.join(",", primaryKey(columns)),
                    serverTable, row.get("rid"));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Versions, filters and tombstones
    // ---------------------------------------------------------------------------------------------

    synchronized long nextVersion() {
        return ++version;
    }

    /** Gives every row that matches where (SQL with ? parameters) a new version, in rowid order. */
    synchronized int touch(String tableName, String where, Object... args) {
        Table table = tables.get(tableName);
        if (table == null || table.versionColumn == null) {
            throw new IllegalArgumentException("No versioned replicated table " + tableName);
        }
        List<Map<String, Object>> rows = query("SELECT rowid AS rid FROM " + quote(table.name)
                + " WHERE " + where + " ORDER BY rowid", args);
        String update = "UPDATE " + quote(table.name) + " SET " + quote(table.versionColumn.name) + " = ? WHERE rowid = ?";
        inTransaction(() -> {
            for (Map<String, Object> row : rows) {
                execute(update, nextVersion(), row.get("rid"));
            }
            return null;
        });
        return rows.size();
    }

    /**
     * Deletes the rows that match where and leaves a tombstone with a new version for each, holding
     * the values of the table's key columns, so that the delete operation can pass it on.
     */
    synchronized int delete(String tableName, String where, Object... args) {
        Table table = tables.get(tableName);
        if (table == null) {
            throw new IllegalArgumentException("No replicated table " + tableName);
        }
        List<String> keys = keyColumns(table);
        List<String> quotedKeys = new ArrayList<>();
        for (String key : keys) {
            quotedKeys.add(quote(key));
        }
        List<Map<String, Object>> rows = query("SELECT rowid AS rid, " + String.join(", ", quotedKeys)
                + " FROM " + quote(table.name) + " WHERE " + where, args);
        return inTransaction(() -> {
            for (Map<String, Object> row : rows) {
                JsonArray values = new JsonArray();
                for (String key : keys) {
                    Object value = row.get(key);
                    values.add(value == null ? null : value instanceof Number
                            ? new JsonPrimitive((Number) value) : new JsonPrimitive(value.toString()));
                }
                execute("INSERT INTO srv_Deleted (TableName, KeyColumns, KeyValues, Version, DeletedAt) "
                                + "VALUES (?, ?, ?, ?, datetime('now', 'localtime'))",
                        table.name, String.join(",", keys), values.toString(), nextVersion());
                execute("DELETE FROM " + quote(table.name) + " WHERE rowid = ?", row.get("rid"));
            }
            return rows.size();
        });
    }

    /**
     * The WHERE clause that limits a table to an organisation and, when filterId is not 0, to the
     * filter value (an event id), from srv_ReplicationFilter; its ? parameters go into args.
     */
    private String filterClause(Table table, int organisationId, long filterId, List<Object> args) {
        StringBuilder where = new StringBuilder("1 = 1");
        Map<String, Object> filter = queryOne("SELECT OrgFilter, EventFilter FROM srv_ReplicationFilter WHERE TableName = ?", table.name);
        if (filter != null) {
            Object orgFilter = filter.get("OrgFilter");
            if (orgFilter != null && organisationId > 0) {
                where.append(" AND (").append(orgFilter).append(")");
                addParameters(orgFilter.toString(), organisationId, args);
            }
            Object eventFilter = filter.get("EventFilter");
            if (eventFilter != null && filterId != 0) {
                where.append(" AND (").append(eventFilter).append(")");
                addParameters(eventFilter.toString(), filterId, args);
            }
        }
        return where.toString();
    }

    private static void addParameters(String sql, Object value, List<Object> args) {
        for (int i = sql.indexOf('?'); i >= 0; i = sql.indexOf('?', i + 1)) {
            args.add(value);
        }
    }

    /**
     * The rows of a table changed after the given version that the organisation and filter see,
     * oldest first, at most limit + 1 of them (one more than a page tells that more follow).
     */
    synchronized List<Map<String, Object>> changedRows(Table table, long since, int organisationId, long filterId, int limit) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name)).append(" WHERE ");
        if (table.versionColumn != null) {
            sql.append(quote(table.versionColumn.name)).append(" > ? AND ");
            args.add(since);
        }
        sql.append(filterClause(table, organisationId, filterId, args));
        if (table.versionColumn != null) {
            sql.append(" ORDER BY ").append(quote(table.versionColumn.name)).append(" LIMIT ").append(limit + 1);
        }
        return query(sql.toString(), args.toArray());
    }

    /** The highest version among the rows changedRows would return from 0; 0 for none. */
    synchronized long maxVersion(Table table, int organisationId, long filterId) {
        if (table.versionColumn == null) {
            return 0;
        }
        List<Object> args = new ArrayList<>();
        String where = filterClause(table, organisationId, filterId, args);
        return longValue(queryValue("SELECT MAX(" + quote(table.versionColumn.name) + ") FROM "
                + quote(table.name) + " WHERE " + where, args.toArray()), 0);
    }

    /** Tombstones of a table newer than the given version, oldest first, at most limit + 1. */
    synchronized List<Map<String, Object>> tombstones(Table table, long since, int limit) {
        return query("SELECT KeyColumns, KeyValues, Version FROM srv_Deleted WHERE TableName = ? AND Version > ? "
                + "ORDER BY Version LIMIT " + (limit + 1), table.name, since);
    }

    synchronized long maxDeleteVersion(Table table) {
        if (table.versionColumn == null) {
            return 0;
        }
        return longValue(queryValue("SELECT MAX(Version) FROM srv_Deleted WHERE TableName = ?", table.name), 0);
    }

    static List<Object> tombstoneKeys(Map<String, Object> tombstone) {
        List<Object> values = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse((String) tombstone.get("KeyValues")).getAsJsonArray()) {
            if (element.isJsonNull()) {
                values.add(null);
            } else if (element.getAsJsonPrimitive().isNumber()) {
                values.add(element.getAsLong());
            } else {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    /**
     * Writes one uploaded row into a replicated table with a new version. operation is the
     * client's: modify (insert or update on the keys), insert (only new rows), checkedmodify (not
     * over a row whose Version is newer than the one uploaded) or datedmodify (not over a row
     * modified later). Returns false when the row was left as it was.
     */
    synchronized boolean fold(Table table, Map<String, Object> values, List<String> keys, String operation) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            Column column = table.column(value.getKey());
            if (column != null && column != table.versionColumn && !column.name.equalsIgnoreCase("ChangeState")) {
                if (value.getValue() != null || !row.containsKey(column.name)) {
                    row.put(column.name, value.getValue());
                }
            }
        }
        List<String> where = new ArrayList<>();
        List<Object> keyValues = new ArrayList<>();
        for (String key : keys) {
            Column column = table.column(key);
            if (column != null && row.containsKey(column.name)) {
                where.add(quote(column.name) + " IS ?");
                keyValues.add(row.get(column.name));
            }
        }
        Map<String, Object> existing = where.isEmpty() ? null
                : queryOne("SELECT * FROM " + quote(table.name) + " WHERE " + String.join(" AND ", where), keyValues.toArray());
        if (existing != null) {
            switch (operation.toLowerCase(Locale.ROOT)) {
                case "insert":
                    return false;
                case "checkedmodify":
                    Column versionColumn = table.column("Version");
                    if (versionColumn != null && longValue(existing.get(versionColumn.name), 0) > longValue(values.get("Version"), 0)) {
                        return false;
                    }
                    break;
                case "datedmodify":
                    Column dateModified = table.column("DateModified");
                    if (dateModified != null && existing.get(dateModified.name) != null && row.get(dateModified.name) != null
                            && existing.get(dateModified.name).toString().compareTo(row.get(dateModified.name).toString()) > 0) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        if (table.versionColumn != null) {
            row.put(table.versionColumn.name, nextVersion());
        }
        if (existing == null) {
            insertRow(table.name, row);
        } else {
            List<String> sets = new ArrayList<>();
            List<Object> args = new ArrayList<>();
            for (Map.Entry<String, Object> value : row.entrySet()) {
                sets.add(quote(value.getKey()) + " = ?");
                args.add(value.getValue());
            }
            args.addAll(keyValues);
            execute("UPDATE " + quote(table.name) + " SET " + String.join(", ", sets) + " WHERE " + String.join(" AND ", where),
                    args.toArray());
        }
        return true;
    }

    /** Inserts the values whose names are columns of the table and returns the new rowid. */
    synchronized long insertRow(String tableName, Map<String, Object> values) {
        List<String> names = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Column column : columns(tableName)) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                if (column.name.equalsIgnoreCase(value.getKey())) {
                    names.add(quote(column.name));
                    args.add(value.getValue());
                }
            }
        }
        String[] marks = new String[names.size()];
        Arrays.fill(marks, "?");
        return insert("INSERT INTO " + quote(tableName) + " (" + String.join(", ", names) + ") VALUES ("
                + String.join(", ", marks) + ")", args.toArray());
    }

    // ---------------------------------------------------------------------------------------------
    // SQL helpers
    // ---------------------------------------------------------------------------------------------

    interface Work<T> {
        T run() throws Exception;
    }

    synchronized <T> T inTransaction(Work<T> work) {
        try {
            boolean outer = connection.getAutoCommit();
            if (outer) {
                connection.setAutoCommit(false);
            }
            try {
                T result = work.run();
                if (outer) {
                    connection.commit();
                }
                return result;
            } catch (Exception e) {
                if (outer) {
                    connection.rollback();
                }
                throw e;
            } finally {
                if (outer) {
                    connection.setAutoCommit(true);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    synchronized List<Map<String, Object>> query(String sql, Object... args) {
        try (PreparedStatement statement = prepare(sql, args); ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData meta = resultSet.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (resultSet.next()) {
                Row row = new Row();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i), resultSet.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in " + sql, e);
        }
    }

    /** A result row: columns in select order, looked up without regard to case. */
    static final class Row extends LinkedHashMap<String, Object> {
        private final Map<String, String> names = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        @Override
        public Object put(String key, Object value) {
            names.put(key, key);
            return super.put(key, value);
        }

        @Override
        public Object get(Object key) {
            String name = key instanceof String ? names.get(key) : null;
            return super.get(name == null ? key : name);
        }

        @Override
        public boolean containsKey(Object key) {
            return key instanceof String && names.containsKey(key);
        }
    }

    synchronized Map<String, Object> queryOne(String sql, Object... args) {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    synchronized Object queryValue(String sql, Object... args) {
        Map<String, Object> row = queryOne(sql, args);
        return row == null ? null : row.values().iterator().next();
    }

    synchronized int execute(String sql, Object... args) {
        try (PreparedStatement statement = prepare(sql, args)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in " + sql, e);
        }
    }

    /** Runs an INSERT and returns the rowid of the new row. */
    synchronized long insert(String sql, Object... args) {
        execute(sql, args);
        return longValue(queryValue("SELECT last_insert_rowid()"), 0);
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            statement.setObject(i + 1, args[i]);
        }
        return statement;
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    static long longValue(Object value, long fallback) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return fallback;
    }

    /** Splits a script the way the client runs it: the lines between two "GO" lines form one batch. */
    private static List<String> batches(List<String> lines) {
        List<String> batches = new ArrayList<>();
        StringBuilder batch = new StringBuilder();
        for (String line : lines) {
            if (line.trim().equalsIgnoreCase("GO")) {
                if (batch.toString().trim().length() > 0) {
                    batches.add(batch.toString());
                }
                batch.setLength(0);
            } else {
                batch.append(line).append('\n');
            }
        }
        if (batch.toString().trim().length() > 0) {
            batches.add(batch.toString());
        }
        return batches;
    }

    private static List<String> readLines(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Resource " + resource + " is not on the class path");
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            if (text.startsWith("\uFEFF")) {
                text = text.substring(1);
            }
            return Arrays.asList(text.replace("\r", "").split("\n"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------
    // Functions seed.sql uses: standin_hash(password) and standin_png(shape, hex colour)
    // ---------------------------------------------------------------------------------------------

    private void registerFunctions() throws SQLException {
        Function.create(connection, "standin_hash", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                result(hashPassword(value_text(0)));
            }
        });
        Function.create(connection, "standin_png", new Function() {
            @Override
            protected void xFunc() throws SQLException {
                result(png(value_text(0), value_text(1)));
            }
        });
    }

    /** The app's own salted PBKDF2 hash ("iterations:salt:hash"), as srv_User keeps passwords. */
    static String hashPassword(String password) {
        try {
            return PasswordHash.createHash(password);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("PBKDF2 is not available", e);
        }
    }

    static boolean checkPassword(String password, String storedHash) {
        try {
            return PasswordHash.validatePassword(password, storedHash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("PBKDF2 is not available", e);
        }
    }

    /**
     * A 96 x 96 RGB PNG: a shape (circle, square or person, a head over shoulders) in the given
     * colour (hex RRGGBB) on white.
     */
    static byte[] png(String shape, String colour) {
        final int size = 96;
        int rgb = Integer.parseInt(colour.replace("#", ""), 16);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean inside;
                double dx = x - size / 2.0 + 0.5;
                double dy = y - size / 2.0 + 0.5;
                switch (shape) {
                    case "square":
                        inside = Math.abs(dx) < size * 0.4 && Math.abs(dy) < size * 0.4;
                        break;
                    case "person":
                        double hy = y - size * 0.35;
                        double sy = y - size * 1.0;
                        inside = dx * dx + hy * hy < (size * 0.2) * (size * 0.2)
                                || dx * dx / 1.0 + sy * sy < (size * 0.42) * (size * 0.42);
                        break;
                    default:
                        inside = dx * dx + dy * dy < (size * 0.42) * (size * 0.42);
                        break;
                }
                image.setRGB(x, y, inside ? rgb : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException("PNG not written", e);
        }
        return out.toByteArray();
    }
}
