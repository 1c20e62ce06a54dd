/*
 * Converts rows between a SQLite database and an in-memory recordset of string-valued fields, and
 * writes recordsets back into tables. Reading passes a cursor through CreateRecordset. It uses the
 * column-type map from setColumnTypes to render each cell as text: scaled-integer decimals,
 * CDATA-wrapped strings and Base64 blobs. It also marks the key columns. Writing goes through
 * modifyTable, InsertIntoTable, DeleteFromTable or updateChangeState. Each first compiles its SQL
 * and parameter list from the recordset's columns, then binds every row by looking up field
 * positions in m_KeyDict and converting the text back with MapXMLToParameterValue. The compiled
 * statements, parameter lists, m_KeyDict and the timestamp index are instance state rebuilt by
 * each write call, so one instance should run one write operation at a time.
 */
package ie.telrelix.replication.recordsetprocessor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import ie.telrelix.clientlib.database.SQLiteParameter;
import ie.telrelix.clientlib.enums.SqlDataType;
import ie.telrelix.clientlib.exceptions.ReplicationException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

//Processes The recordset to and from the database, /xml etc
public class RecordsetProcessor {
    /**
     * Scale between the stored integer and its decimal text for columns typed "decimal". Reading
     * and writing both use it, so it must match the factor the data was stored with. With 100, a
     * stored 1250 reads as "12.50".
     */
    public int moneyScaleFactor = 100;
    private static final String TAG = "GTICKET " + RecordsetProcessor.class.getSimpleName();
    /**
     * Shared by all instances and filled once by the static block. A type name missing here yields
     * a null SqlDataType, and reading a non-null field of that column then throws.
     */
    private static Map<String, SqlDataType> TypeMap = new HashMap<>();
    /**
     * Recordset column name to type name, filled by setColumnTypes. CreateRecordset needs it set
     * and non-empty.
     */
    private Map<String, String> m_ColumnTypes;
    /**
     * Looked up by name and replaced by its value, only when m_RemapLocalNames is true. It must
     * then have been set, since lookups go straight to it.
     */
    private Map<String, String> m_ParNameMap;
    /**
     * Parameter name ("@" plus column name) to the column's position in the recordset. Every
     * Build*CommandStrings call rebuilds it, and SetParameterValues reads it to pick each row's
     * field. Columns with the same name overwrite each other here.
     */
    private Map<String, Integer> m_KeyDict;
    /**
     * Each compiled statement is valid only together with the matching parameter list below and
     * the m_KeyDict built for the same recordset.
     */
    private SQLiteStatement m_InsertCommand;
    private SQLiteStatement m_UpdateCommand;
    private SQLiteStatement m_DeleteCommand;
    private SQLiteStatement m_IsInTableCommand;
    private SQLiteStatement m_UpdateStateCommand;
    private List<SQLiteParameter> m_InsertParameters;
    private List<SQLiteParameter> m_UpdateParameters;
    private List<SQLiteParameter> m_DeleteParameters;
    private List<SQLiteParameter> m_IsInTableParameters;
    private List<SQLiteParameter> m_UpdateStateParameters;
    private String timeStampName;
    private boolean m_RemapLocalNames;
    private gtTimeStamp timeStamp;
    /**
     * Position of the timestamp column in the current recordset, or -1 when it has none.
     * UpdateTimestamp does nothing at -1.
     */
    private int m_TimeStampIndex;
    private String m_ChangeStateName;
    /**
     * Written into the change-state column as a single-quoted SQL literal by updateChangeState.
     */
    private char m_ChangeStateValue;
    private SQLiteDatabase database;
    /**
     * When true, CreateRecordset appends a key column named m_DeviceDatabaseColumnName holding
     * m_DeviceDatabaseId to every row. updateChangeState then leaves that column out of its WHERE
     * clause.
     */
    private boolean m_UseDatabaseIDKey;

    private int m_DeviceDatabaseId = 0;

    private String m_DeviceDatabaseColumnName = "";

    public boolean UseDatabaseIDKey() {
        return m_UseDatabaseIDKey;
    }

    public void UseDatabaseIDKey(boolean m_UseDatabaseIDKey) {
        this.m_UseDatabaseIDKey = m_UseDatabaseIDKey;
    }

    public int get_DeviceDatabaseId() {
        return m_DeviceDatabaseId;
    }

    public void set_DeviceDatabaseId(int m_DeviceDatabaseId) {
        this.m_DeviceDatabaseId = m_DeviceDatabaseId;
    }

    public String get_DeviceDatabaseColumnName() {
        return m_DeviceDatabaseColumnName;
    }

    public void set_DeviceDatabaseColumnName(String m_DeviceDatabaseColumnName) {
        this.m_DeviceDatabaseColumnName = m_DeviceDatabaseColumnName;
    }

    //Mapping between recordset type names and database types
    static {
        TypeMap.put("integer", SqlDataType.INTEGER);
        TypeMap.put("long", SqlDataType.LONG);
        TypeMap.put("smallint", SqlDataType.SHORT);
        TypeMap.put("datetime", SqlDataType.DATETIME);
        TypeMap.put("decimal", SqlDataType.DECIMAL);
        TypeMap.put("double", SqlDataType.DOUBLE);
        TypeMap.put("float", SqlDataType.FLOAT);
        // Money is read and bound as a floating-point value, unlike decimal, which goes through
        // moneyScaleFactor.
        TypeMap.put("money", SqlDataType.FLOAT);
        TypeMap.put("boolean", SqlDataType.BOOLEAN);
        TypeMap.put("string", SqlDataType.STRING);
        TypeMap.put("bytearray", SqlDataType.BYTEARRAY);
        TypeMap.put("timestamp", SqlDataType.TIMESTAMP);
    }

    public RecordsetProcessor() {
    }

    //Populate Record set Processor with the DataBase
    public RecordsetProcessor(SQLiteDatabase database) {
        // Needed by every write method and by the SQL overload of CreateRecordset. The no-argument
        // constructor leaves it null, and the write methods then throw ReplicationException.
        this.database = database;
    }

    public Map<String, String> getColumnTypes() {
        return m_ColumnTypes;
    }

    /**
     * Parses "name:type" pairs separated by commas, splitting each at its first colon;
     * "Id:integer,Name:string" gives Id→integer and Name→string. Spaces stay part of the names, a
     * repeated name keeps its last type, and an entry without a colon throws. Any previous map is
     * discarded.
     */
    public void setColumnTypes(String types) {
        m_ColumnTypes = new HashMap<>();
        String[] typeArray = types.split(",");
        int i;
        for (String s : typeArray) {
            i = s.indexOf(":");
            m_ColumnTypes.put(s.substring(0, i), s.substring(i + 1));
        }
    }

    public void setParameterNameMap(String names) {
        // Same "from:to" format and parsing rules as setColumnTypes, replacing any previous map.
        m_ParNameMap = new HashMap<>();
        String[] parArray = names.split(",");
        int i;
        for (String s : parArray) {
            i = s.indexOf(":");
            m_ParNameMap.put(s.substring(0, i), s.substring(i + 1));
        }
    }

    public boolean is_RemapLocalNames() {
        return m_RemapLocalNames;
    }

    public void set_RemapLocalNames(boolean m_RemapLocalNames) {
        this.m_RemapLocalNames = m_RemapLocalNames;
    }

    public String get_TimeStampName() {
        return timeStampName;
    }

    public void setTimeStampName(String m_TimeStampName) {
        // Column whose values are tracked as timestamps, matched case-insensitively when
        // statements are built.
        this.timeStampName = m_TimeStampName;
    }

    public gtTimeStamp get_TimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(gtTimeStamp m_TimeStamp) {
        // Seeds the timestamp that the builders check column types against and that writes
        // advance.
        this.timeStamp = m_TimeStamp;
    }

    public String get_ChangeStateName() {
        return m_ChangeStateName;
    }

    public void set_ChangeStateName(String m_ChangeStateName) {
        this.m_ChangeStateName = m_ChangeStateName;
    }

    public char get_ChangeStateValue() {
        return m_ChangeStateValue;
    }

    public void set_ChangeStateValue(char m_ChangeStateValue) {
        this.m_ChangeStateValue = m_ChangeStateValue;
    }

    /**
     * Create Recordset
     *
     * @param rsCursor cursor with schema and data
     * @param keys     comma separated list of keys
     * @return gtRecordset, or null if the cursor has no rows
     */
    public gtRecordset CreateRecordset(Cursor rsCursor, String keys) throws Exception {
        gtRecordset rs = new gtRecordset();
        gtRecordsetColumn rsCol;
        gtRecordsetRow rsRow;
        ArrayList<gtRecordsetColumn> cols = new ArrayList<>();
        ArrayList<gtRecordsetRow> rows;
        ArrayList<gtField> fieldList;
        int i;

        String[] keyArray;
        int keysCount = 0;

        try {
            // Keys are validated before the cursor is examined, so a missing key list or
            // column-type map fails even for an empty result. A null keys string also throws, and
            // every failure in this block is rewrapped as a column-list error.
            if (keys.length() > 0) {
                keyArray = keys.split(",");
                for (i = 0; i < keyArray.length; i++) {
                    // Trimmed so "Id, Code" matches the columns Id and Code.
                    keyArray[i] = keyArray[i].trim();
                }
            } else {
                throw new Exception("Create Recordset Error: No keys specified for table.");
            }

            // m_ColumnTypes must have been set with setColumnTypes; a null map throws here.
            if (m_ColumnTypes.isEmpty()) {
                throw new Exception("Create Recordset Error: No column types specified.");
            }

            // No rows gives null, not an empty recordset, so callers must treat null as empty.
            if (rsCursor.getCount() < 1) {
                return null;
            }

            for (i = 0; i < rsCursor.getColumnCount(); i++) {
                rsCol = new gtRecordsetColumn();
                // The cursor name is remapped first, so both the key list and the column-type map
                // must use the remapped names.
                rsCol.set_FieldName(remapLocalName(rsCursor.getColumnName(i)));
                // A column absent from the type map gets a null type, which fails only later, when
                // one of its values is non-null.
                rsCol.set_FieldType(MapColumnToXMLType(rsCol.get_FieldName()));
                rsCol.set_FieldLength(0);
                rsCol.set_IsKey(false);

                if (keys.length() > 0) {
                    // Each listed key is matched exactly and case-sensitively; a column matching a
                    // name listed twice counts twice.
                    for (String keyName : keyArray) {
                        if (keyName.equals(rsCol.get_FieldName())) {
                            rsCol.set_IsKey(true);
                            keysCount++;
                        }
                    }
                }
                cols.add(rsCol);
            }

            // Every listed key must match a column. Keys "Id,Code" against a cursor with only Id
            // give 1 found versus 2 listed, and this throws.
            if ((keys.length() > 0) && (keysCount != keyArray.length)) {
                String msg = String.format("CreateRecordset Error: %d Key(s) Found, %d Key(s) in Key List", keysCount, keyArray.length);
                throw new Exception(msg);
            }

            // Added after the count check, so the device-id key is not expected in the key list.
            if (UseDatabaseIDKey()) {
                cols.add(createDatabaseIdColumn());
            }

            // Columns are set only after every check has passed.
            rs.setColumnList(cols);
        } catch (Exception ex) {
            throw new Exception("CreateRecordset Error: Processing Column List", ex);
        }

        try {
            rows = new ArrayList<>();
            // Reads from the cursor's current position onward, so a cursor fresh from a query
            // yields all its rows. Fields are stored in column order, which SetParameterValues
            // relies on when it indexes fields through m_KeyDict.
            while (rsCursor.moveToNext()) {
                rsRow = new gtRecordsetRow();
                fieldList = new ArrayList<>();
                // Iterates only the cursor's columns; the appended device-id column, if any, is
                // filled just below with the same id on every row.
                for (i = 0; i < rsCursor.getColumnCount(); i++) {
                    rsCol = cols.get(i);
                    fieldList.add(mapFieldToXML(rsCursor, i, rsCol));
                }

                if (m_UseDatabaseIDKey) {
                    fieldList.add(MapDatabaseIdToXml(m_DeviceDatabaseId));
                }

                rsRow.setFieldList(fieldList);
                rows.add(rsRow);
            }
            rs.setRowList(rows);
        } catch (Exception ex) {
            throw new Exception("CreateRecordset Error: Processing Rows", ex);
        }

        return rs;
    }

    /**
     * Create Recordset from the result of a select statement
     *
     * @param sqlSelect select statement to run
     * @param keys      comma separated list of keys
     * @return gtRecordset, or null on error
     */
    public gtRecordset CreateRecordset(String sqlSelect, String keys) {
        gtRecordset rs;
        Cursor cursor = null;

        try {
            // Null selection arguments, so the statement must be complete SQL text.
            cursor = database.rawQuery(sqlSelect, null);
            rs = CreateRecordset(cursor, keys);
        } catch (Exception ex) {
            rs = null;
            String msg = ex.getMessage();
            ex.printStackTrace();
            Log.d("RecordsetProcessor", msg);
        } finally {
            // Closed on every path, after all rows have been read into the recordset.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rs;
    }

    /**
     * Update or insert the rows of the supplied recordset into the table
     *
     * @param table
     * @param recordset
     * @throws ReplicationException
     */
    public void modifyTable(String table, gtRecordset recordset) throws ReplicationException {
        if (database == null) {
            throw new ReplicationException("Recordset Processor: Local database not opened to modify table: " + table);
        }

        // Both builders reset the shared state (m_KeyDict, timestamp index, statements, parameter
        // lists), so they must run for this recordset before any row is bound. Their
        // ReplicationExceptions pass through unwrapped.
        BuildModifyCommandStrings(table, recordset);
        BuildModifyParameters(recordset);

        try {
            for (gtRecordsetRow row : recordset.getRowList()) {
                // Upsert per row: a COUNT(*) on the key columns chooses UPDATE or INSERT, so each
                // row runs two statements.
                if (rowExists(row)) {
                    updateRow(row);
                } else {
                    insertRow(row);
                }
            }
        } catch (Exception ex) {
            // Row failures are wrapped with the table name; rows handled before the failure have
            // already been executed.
            throw new ReplicationException(TAG, "RecordProcessor: Error modifying table: " + table, ex);
        }
    }

    /**
     * Insert the rows of the supplied recordset into the table
     *
     * @param table
     * @param rs
     * @throws Exception
     */
    public void InsertIntoTable(String table, gtRecordset rs) throws Exception {
        if (database == null) {
            throw new ReplicationException("Recordset Processor: Local database not opened to insert into table: " + table);
        }

        // Insert only, with no existence check, so a row whose key already exists makes
        // executeInsert throw if the table enforces that key.
        BuildInsertCommandStrings(table, rs);
        BuildInsertParameters(rs);

        for (gtRecordsetRow rsRow : rs.getRowList()) {
            insertRow(rsRow);
        }
    }

    /**
     * Delete the rows of the supplied recordset from the table
     *
     * @param table
     * @param rs
     * @throws Exception
     */
    public void DeleteFromTable(String table, gtRecordset rs) throws Exception {
        if (database == null) {
            throw new ReplicationException("Recordset Processor: Local database not opened to delete from table: " + table);
        }

        // Only key columns are bound, so the rows need correct key values and their other fields
        // are ignored.
        BuildDeleteCommandStrings(table, rs);
        BuildDeleteParameters(rs);

        for (gtRecordsetRow rsRow : rs.getRowList()) {
            // The tracked timestamp still advances on deletes, through deleteRow.
            deleteRow(rsRow);
        }
    }

    /**
     * Update the state of all rows in given recordset that match the given table
     *
     * @param table
     * @param rs
     * @throws Exception
     */
    public void updateChangeState(String table, gtRecordset rs) throws Exception {
        if (database == null) {
            throw new ReplicationException("Recordset Processor: Local database not opened to update state for table: " + table);
        }

        // The SQL writes m_ChangeStateName and, when a timestamp object exists, timeStampName, so
        // both must be set beforehand. m_ParNameMap must also be set when remapping is on.
        BuildUpdateStateCommandStrings(table, rs);
        BuildUpdateStateParameters(rs);

        for (gtRecordsetRow rsRow : rs.getRowList()) {
            // No timestamp tracking here, unlike the other write paths.
            updateRowState(rsRow);
        }
    }

    /**
     * Create sql for inserting, updating and select minimal data to check for existence of data row
     *
     * @param table
     * @param rs
     */
    private void BuildModifyCommandStrings(String table, gtRecordset rs) throws ReplicationException {

        StringBuilder strInsert = new StringBuilder("INSERT INTO " + table + " (");
        StringBuilder strValues = new StringBuilder(" VALUES (");
        StringBuilder strUpdate = new StringBuilder("UPDATE " + table + " SET ");
        StringBuilder strWhere = new StringBuilder(" WHERE ");
        StringBuilder strInTable = new StringBuilder("SELECT COUNT(*) FROM " + table + " WHERE ");

        ArrayList<gtRecordsetColumn> cols = rs.getColumnList();
        gtRecordsetColumn rsCol;
        String colName;
        String parName;

        // Reset for this recordset; SetParameterValues later resolves each parameter through this
        // map.
        m_KeyDict = new HashMap<>();
        m_TimeStampIndex = -1;

        for (int i = 0; i < cols.size(); i++) {
            rsCol = cols.get(i);
            colName = rsCol.get_FieldName();
            // The timestamp column match is case-insensitive. With no timestamp object yet, one is
            // created from the column type; an existing one must agree with that type. A mismatch
            // or an unsupported type stops the build before any SQL is compiled.
            if ((timeStampName != null) && (colName.equalsIgnoreCase(timeStampName))) {
                m_TimeStampIndex = i;
                if (timeStamp == null) {
                    if (rsCol.get_FieldType().equalsIgnoreCase("timestamp")) {
                        timeStamp = new gtVersionTimestamp();
                    } else if (rsCol.get_FieldType().equalsIgnoreCase("datetime")) {
                        timeStamp = new gtDateTimestamp();
                    } else {
                        throw new ReplicationException("Recordset Processor: Invalid TimeStamp type encountered.");
                    }
                } else if (!timeStamp.IsType(rsCol.get_FieldType())) {
                    throw new ReplicationException("Recordset Processor: Timestamp type does not match Column type.");
                }
            }
            // Keyed as "@" plus the name, the same form AddParam gives parameter names.
            parName = "@" + colName;
            String colSql = quoteIdentifier(colName);
            // Numbered ?N placeholders let UPDATE reuse a key's slot in both SET and WHERE. For
            // columns Id (key) and Name the builder gives INSERT INTO t ("Id", "Name") VALUES (?1,
            // ?2) and UPDATE t SET "Id" = ?1, "Name" = ?2 WHERE "Id" = ?1. It also gives SELECT
            // COUNT(*) FROM t WHERE "Id" = ?.
            String parSql = "?" + (i + 1);
            strInsert.append(colSql + ", ");
            strValues.append(parSql + ", ");
            strUpdate.append(colSql + " = " + parSql + ", ");
            if (rsCol.get_IsKey()) {
                strWhere.append(colSql + " = " + parSql + " AND ");
                // Plain ? placeholders here take indexes 1, 2, ... in key order, matching
                // m_IsInTableParameters, which holds only key columns.
                strInTable.append(colSql + " = ? AND ");
            }
            m_KeyDict.put(parName, i);
        }

        // Trims the last ", " (2 characters) or " AND " (5 characters). At least one key column is
        // needed; otherwise the WHERE text is cut short and compileStatement throws.
        strInsert.delete(strInsert.length() - 2, strInsert.length());
        strInsert.append(")");
        strValues.delete(strValues.length() - 2, strValues.length());
        strValues.append(")");
        strUpdate.delete(strUpdate.length() - 2, strUpdate.length());
        strWhere.delete(strWhere.length() - 5, strWhere.length());
        strInTable.delete(strInTable.length() - 5, strInTable.length());

        // Insert and update bind positions 1..n in column order. This matches m_InsertParameters
        // and m_UpdateParameters, which both hold every column in that order.
        m_InsertCommand = database.compileStatement(strInsert.toString() + strValues.toString());
        m_UpdateCommand = database.compileStatement(strUpdate.toString() + strWhere.toString());
        m_IsInTableCommand = database.compileStatement(strInTable.toString());
    }

    /**
     * Create sql for inserting data rows
     *
     * @param table
     * @param rs
     */
    private void BuildInsertCommandStrings(String table, gtRecordset rs) throws Exception {

        StringBuilder strInsert = new StringBuilder("INSERT INTO " + table + " (");
        StringBuilder strValues = new StringBuilder(" VALUES (");

        ArrayList<gtRecordsetColumn> cols = rs.getColumnList();
        gtRecordsetColumn rsCol;
        String colName;
        String parName;

        // Same reset and timestamp checks as BuildModifyCommandStrings, but errors are plain
        // Exceptions.
        m_KeyDict = new HashMap<>();
        m_TimeStampIndex = -1;

        for (int i = 0; i < cols.size(); i++) {
            rsCol = cols.get(i);
            colName = rsCol.get_FieldName();
            if ((timeStampName != null) && (colName.equalsIgnoreCase(timeStampName))) {
                m_TimeStampIndex = i;
                if (timeStamp == null) {
                    if (rsCol.get_FieldType().equalsIgnoreCase("timestamp")) {
                        timeStamp = new gtVersionTimestamp();
                    } else if (rsCol.get_FieldType().equalsIgnoreCase("datetime")) {
                        timeStamp = new gtDateTimestamp();
                    } else {
                        throw new Exception("Recordset Processor: Invalid TimeStamp type encountered.");
                    }
                } else if (!timeStamp.IsType(rsCol.get_FieldType())) {
                    throw new Exception("Recordset Processor: Timestamp type does not match Column type.");
                }
            }
            parName = "@" + colName;
            strInsert.append(quoteIdentifier(colName) + ", ");
            // Sequential ? placeholders: the k-th column binds at index k, as AddParam numbers
            // m_InsertParameters.
            strValues.append("?, ");
            m_KeyDict.put(parName, i);
        }

        strInsert.delete(strInsert.length() - 2, strInsert.length());
        strInsert.append(")");
        strValues.delete(strValues.length() - 2, strValues.length());
        strValues.append(")");

        m_InsertCommand = database.compileStatement(strInsert.toString() + strValues.toString());

    }

    /**
     * Create sql for deleting records
     *
     * @param table
     * @param rs
     */
    private void BuildDeleteCommandStrings(String table, gtRecordset rs) throws Exception {

        StringBuilder strDelete = new StringBuilder("DELETE FROM " + table + " WHERE ");

        ArrayList<gtRecordsetColumn> cols = rs.getColumnList();
        gtRecordsetColumn rsCol;
        String colName;
        String parName;

        m_KeyDict = new HashMap<>();
        m_TimeStampIndex = -1;

        for (int i = 0; i < cols.size(); i++) {
            rsCol = cols.get(i);
            colName = rsCol.get_FieldName();
            if ((timeStampName != null) && (colName.equalsIgnoreCase(timeStampName))) {
                m_TimeStampIndex = i;
                if (timeStamp == null) {
                    if (rsCol.get_FieldType().equalsIgnoreCase("timestamp")) {
                        timeStamp = new gtVersionTimestamp();
                    } else if (rsCol.get_FieldType().equalsIgnoreCase("datetime")) {
                        timeStamp = new gtDateTimestamp();
                    } else {
                        throw new Exception("Recordset Processor: Invalid TimeStamp type encountered.");
                    }
                } else if (!timeStamp.IsType(rsCol.get_FieldType())) {
                    throw new Exception("Recordset Processor: Timestamp type does not match Column type.");
                }
            }
            parName = "@" + colName;
            // Only key columns enter the WHERE clause, in column order, which
            // BuildDeleteParameters mirrors; m_KeyDict still maps every column.
            if (rsCol.get_IsKey()) {
                strDelete.append(quoteIdentifier(colName) + " = ? AND ");
            }
            m_KeyDict.put(parName, i);
        }

        // Removes the trailing " AND "; at least one key column is needed.
        strDelete.delete(strDelete.length() - 5, strDelete.length());

        m_DeleteCommand = database.compileStatement(strDelete.toString());

    }

    /**
     * Create sql for state updates
     *
     * @param table
     * @param rs
     */
    private void BuildUpdateStateCommandStrings(String table, gtRecordset rs) throws Exception {

        StringBuilder strUpdate = new StringBuilder("UPDATE " + table + " SET ");
        StringBuilder strWhere = new StringBuilder(" WHERE ");

        ArrayList<gtRecordsetColumn> cols = rs.getColumnList();
        gtRecordsetColumn rsCol;
        String colName;
        String parName;

        // m_TimeStampIndex is not reset here; the state update does not read it.
        m_KeyDict = new HashMap<>();
        for (int i = 0; i < cols.size(); i++) {
            rsCol = cols.get(i);
            colName = rsCol.get_FieldName();
            parName = "@" + colName;

            // Skip the device database id column
            if (!m_UseDatabaseIDKey || colName == null || !colName.equalsIgnoreCase(m_DeviceDatabaseColumnName)) {
                // Only the SQL name is remapped. m_KeyDict keeps the recordset name, so it still
                // matches the parameter names AddParam makes.
                if (m_RemapLocalNames && (m_ParNameMap.containsKey(colName))) {
                    colName = m_ParNameMap.get(colName);
                }
                if (rsCol.get_IsKey()) {
                    strWhere.append(quoteIdentifier(colName) + " = ? AND ");
                }
                m_KeyDict.put(parName, i);
            }
        }

        // Sets the change-state column to the configured character as a quoted literal: name State
        // and value S give State = 'S'.
        strUpdate.append(m_ChangeStateName + " = '" + m_ChangeStateValue + "' ");
        if (timeStamp != null) {
            // Also sets the timestamp column to SQLite's current local time. This depends on a
            // timestamp object left by earlier calls or setTimeStamp, not on the recordset's
            // columns.
            strUpdate.append(", " + timeStampName + " = datetime('now', 'localtime')");
        }

        strWhere.delete(strWhere.length() - 5, strWhere.length());
        m_UpdateStateCommand = database.compileStatement(strUpdate.toString() + strWhere.toString());
    }

    /**
     * Build parameters required for insert, update and select statement
     *
     * @param rs
     */
    private void BuildModifyParameters(gtRecordset rs) {
        // Parameters are created in column order, and each list numbers its own from 1. The insert
        // and update lists cover every column, and the existence check covers only key columns.
        m_InsertParameters = new LinkedList<>();
        m_UpdateParameters = new LinkedList<>();
        m_IsInTableParameters = new LinkedList<>();
        gtRecordsetColumn rsCol;

        List<gtRecordsetColumn> cols = rs.getColumnList();
        for (ListIterator<gtRecordsetColumn> Citerator = cols.listIterator(); Citerator.hasNext(); ) {
            rsCol = Citerator.next();
            AddParam(m_InsertParameters, rsCol);
            AddParam(m_UpdateParameters, rsCol);
            if (rsCol.get_IsKey()) {
                AddParam(m_IsInTableParameters, rsCol);
            }
        }
    }

    /**
     * Build parameters required for insert statement
     *
     * @param rs
     */
    private void BuildInsertParameters(gtRecordset rs) {
        m_InsertParameters = new LinkedList<>();
        gtRecordsetColumn rsCol;

        List<gtRecordsetColumn> cols = rs.getColumnList();
        for (ListIterator<gtRecordsetColumn> Citerator = cols.listIterator(); Citerator.hasNext(); ) {
            rsCol = Citerator.next();
            AddParam(m_InsertParameters, rsCol);
        }
    }

    /**
     * Build parameters required for delete statement
     *
     * @param rs
     */
    private void BuildDeleteParameters(gtRecordset rs) {
        m_DeleteParameters = new LinkedList<>();
        gtRecordsetColumn rsCol;

        List<gtRecordsetColumn> cols = rs.getColumnList();
        for (ListIterator<gtRecordsetColumn> Citerator = cols.listIterator(); Citerator.hasNext(); ) {
            rsCol = Citerator.next();
            // Key columns only, in column order, matching the placeholders of the DELETE
            // statement.
            if (rsCol.get_IsKey()) {
                AddParam(m_DeleteParameters, rsCol);
            }

        }
    }

    /**
     * Build parameters required for change state statement
     *
     * @param rs
     */
    private void BuildUpdateStateParameters(gtRecordset rs) {
        m_UpdateStateParameters = new LinkedList<>();
        gtRecordsetColumn rsCol;

        List<gtRecordsetColumn> cols = rs.getColumnList();
        for (ListIterator<gtRecordsetColumn> Citerator = cols.listIterator(); Citerator.hasNext(); ) {
            rsCol = Citerator.next();
            if (rsCol.get_IsKey()) {
                // Same device-id exclusion as the statement builder, so the parameter count equals
                // the WHERE placeholders.
                if (!m_UseDatabaseIDKey || !rsCol.get_FieldName().equalsIgnoreCase(m_DeviceDatabaseColumnName)) {
                    AddParam(m_UpdateStateParameters, rsCol);
                }
            }

        }
    }

    /**
     * Maps cursor field types to XML types
     *
     * @param intType       cursor field type
     * @param strColumnName column name
     * @return XML type
     */
    private SqlDataType MapTypeToXML(int intType, String strColumnName) throws Exception {
        SqlDataType type;
        // Maps SQLite storage classes: integers become LONG, reals FLOAT, text STRING and blobs
        // BYTEARRAY. A NULL value falls to the default and throws, so callers must check for null
        // first.
        switch (intType) {
            case Cursor.FIELD_TYPE_INTEGER:
                type = SqlDataType.LONG;
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                type = SqlDataType.FLOAT;
                break;
            case Cursor.FIELD_TYPE_STRING:
                type = SqlDataType.STRING;
                break;
            case Cursor.FIELD_TYPE_BLOB:
                type = SqlDataType.BYTEARRAY;
                break;
            default:
                String msg = String.format("RecordsetProcessor: Unimplemented Cursor Type Name %d in MapTypeToXML", intType);
                throw new Exception(msg);
        }
        return type;
    }

    /**
     * Maps Column to XML Type
     *
     * @param strColumnName column name
     * @return XML type
     */
    private String MapColumnToXMLType(String strColumnName) {
        // Returns null for a name not in the column-type map.
        return m_ColumnTypes.get(strColumnName);
    }

    /**
     * Maps a Field to XML
     *
     * @param rsCursor cursor
     * @param column   field index
     * @param rsCol    column
     * @return gtField
     */
    private gtField mapFieldToXML(Cursor rsCursor, int column, gtRecordsetColumn rsCol) throws Exception {
        gtField rsField;
        SqlDataType MapType;
        try {
            rsField = new gtField();
            // The declared recordset type, not the cursor's storage class, picks the conversion. A
            // SQL NULL becomes an empty, null-flagged field whatever the type.
            if (rsCursor.getType(column) != Cursor.FIELD_TYPE_NULL) {
                MapType = TypeMap.get(rsCol.get_FieldType());
                if (MapType == null) {
                    String msg = String.format("Recordset Processor: Unimplemented type %s in MapFieldToXml()", rsCol.get_FieldType());
                    throw new Exception(msg);
                }

                switch (MapType) {
                    case LONG:
                        long lngValue = rsCursor.getLong(column);
                        rsField.set_value(String.valueOf(lngValue));
                        break;
                    case INTEGER:
                        int intValue = rsCursor.getInt(column);
                        rsField.set_value(String.valueOf(intValue));
                        break;
                    case SHORT:
                        // The cast keeps the low 16 bits, so 70000 becomes 4464.
                        short siValue = (short) rsCursor.getInt(column);
                        rsField.set_value(String.valueOf(siValue));
                        break;
                    case DATETIME:
                        // Expects SQLite text like "yyyy-MM-dd HH:mm:ss.SSS". The space at index
                        // 10 becomes "T" and everything from index 19 on is dropped, giving
                        // "yyyy-MM-ddTHH:mm:ss". Text shorter than 19 characters makes the edit
                        // throw, and the field is sent as null instead.
                        StringBuilder dtValue = new StringBuilder(rsCursor.getString(column));
                        try {
                            dtValue.replace(10, 11, "T");
                            dtValue.delete(19, dtValue.length());
                            rsField.set_value(dtValue.toString());
                        } catch (Exception e) {
                            rsField.set_IsNull(true);
                            rsField.set_value("");
                        }
                        break;
                    case DECIMAL:
                        // Stored as an integer count of 1/moneyScaleFactor units. With 100, -1205
                        // gives sign "-", whole part 12 and fraction 5, padded to "-12.05", and
                        // 1250 gives "12.50". The sign is taken separately, so -5 reads "-0.05"
                        // instead of losing its sign in a zero whole part.
                        String decSign = rsCursor.getInt(column) < 0 ? "-" : "";
                        int decValue = Math.abs(rsCursor.getInt(column) / moneyScaleFactor);
                        int fracValue = Math.abs(rsCursor.getInt(column) % moneyScaleFactor);

                        // Pads the fraction to two digits, matching the default factor of 100.
                        if (fracValue < 10)
                            rsField.set_value(decSign + decValue + ".0" + fracValue);
                        else
                            rsField.set_value(decSign + decValue + "." + fracValue);
                        break;
                    case DOUBLE:
                        double dblValue = rsCursor.getDouble(column);
                        rsField.set_value(String.valueOf(dblValue));
                        break;
                    case FLOAT:
                        float fltValue = rsCursor.getFloat(column);
                        rsField.set_value(String.valueOf(fltValue));
                        break;
                    case BOOLEAN:
                        // Any positive integer reads as "true"; zero and negative values read as
                        // "false".
                        rsField.set_value(String.valueOf((rsCursor.getInt(column) > 0)));
                        break;
                    case STRING:
                        // The string is placed inside CDATA markers and passed to
                        // XmlSerializer.text, which escapes markup characters. The stored value is
                        // therefore escaped text, which MapXMLToParameterValue later unescapes and
                        // strips of the markers.
                        StringBuilder strB = new StringBuilder(rsCursor.getString(column));
                        XmlSerializer xs = Xml.newSerializer();
                        StringWriter sw = new StringWriter();
                        xs.setOutput(sw);
                        int i;
                        StringBuilder spaceList = new StringBuilder();
                        // Break up "]]>" so it cannot end the CDATA section, remembering where spaces were added
                        i = strB.indexOf("]]>");
                        // Each "]]>" becomes "] ]>", and the index of its first "]" in the
                        // already-padded string is recorded. For "a]]>b]]>", the first hit at 1
                        // gives "a] ]>b]]>". The search resumes and finds the second hit at 6, so
                        // the list is "1,6".
                        while (i > 0) {
                            strB = strB.replace(i, i + 3, "] ]>");
                            if (spaceList.length() == 0) {
                                spaceList.append(i);
                            } else {
                                spaceList.append(",");
                                spaceList.append(i);
                            }
                            i = strB.indexOf("]]>", i + 2);
                        }
                        if (spaceList.length() == 0) {
                            xs.text("<![CDATA[" + strB.toString() + "]]>");
                        } else {
                            // The positions go in a <pad spaces=.../> prefix inside the CDATA, so
                            // the reader can delete the added spaces.
                            xs.text("<![CDATA[<pad spaces=" + spaceList.toString() + "/>" + strB.toString() + "]]>");
                        }
                        xs.flush();

                        rsField.set_value(sw.toString());
                        break;
                    case BYTEARRAY:
                        byte[] buffer = rsCursor.getBlob(column);
                        // NO_WRAP keeps the Base64 on one line; the reader decodes with DEFAULT.
                        rsField.set_value(Base64.encodeToString(buffer, Base64.NO_WRAP));
                        break;
                    case TIMESTAMP:
                        rsField.set_value(String.valueOf(rsCursor.getLong(column)));
                        break;
                    default:
                        String msg = String.format("Recordset Processor: Unimplemented type %s in MapFieldToXml", rsCol.get_FieldType());
                        throw new Exception(msg);
                }
            } else {
                rsField.set_IsNull(true);
                rsField.set_value("");
            }
        } catch (Exception ex) {
            // Only the message is kept, so the original exception's type and stack trace are not
            // chained.
            throw new Exception("ERROR in MapFieldToXML: " + ex.getMessage());
        }

        return rsField;
    }

    /**
     * Maps XML to Parameter Values
     *
     * @param cmd statement to bind to
     * @param par parameter
     * @param val field value
     * @param sb  work buffer
     */
    private void MapXMLToParameterValue(SQLiteStatement cmd, SQLiteParameter par, gtField val, StringBuilder sb) throws Exception {
        String strVal;
        String strDec;
        StringBuilder strFrac;

        int fracDigits;

        SqlDataType type = par.getParType();
        // A null-flagged field binds SQL NULL whatever its value text.
        if (!val.get_IsNull()) {
            int decVal;
            int decPosition;
            String str;
            switch (type) {
                case LONG:
                case INTEGER:
                case SHORT:
                    // All integer kinds bind as long; text such as "1.0" or "" throws
                    // NumberFormatException.
                    cmd.bindLong(par.getParameterIndex(), Long.parseLong(val.get_value()));
                    break;
                case DATETIME:
                    // Undoes the read-side "T" by turning every T into a space, so the text
                    // matches SQLite's "yyyy-MM-dd HH:mm:ss" form.
                    cmd.bindString(par.getParameterIndex(), val.get_value().replace("T", " ").toString());
                    break;
                case DECIMAL:
                    // Parses decimal text back into scaled integer units without going through
                    // floating point.
                    strDec = strVal = val.get_value();
                    strFrac = new StringBuilder("0");

                    decPosition = strVal.indexOf(".");

                    if (decPosition >= 0) {
                        strDec = strVal.substring(0, decPosition);
                        // Number of digits kept after the point: log10(100) gives 2.
                        fracDigits = (int) Math.log10(this.moneyScaleFactor); // number of digits in money
                        // Extra fraction digits are cut, not rounded, and short ones are padded
                        // with zeros. With factor 100, "12.5" gives fraction "050" = 50 and 1250
                        // in total. "-3.456" keeps "45" and gives -345. "7", with no point, gives
                        // 700.
                        if (decPosition + 1 + fracDigits < strVal.length()) {
                            strFrac.append(strVal.substring(decPosition + 1, decPosition + 1 + fracDigits));
                        } else {
                            strFrac.append(strVal.substring(decPosition + 1));
                            for (int i = 0; i < (decPosition + fracDigits + 1) - strVal.length(); i++) {
                                strFrac.append("0"); // pad out decimal
                            }
                        }
                    }
                    // The fraction takes its sign from the text, so "-0.05" gives 0 - 5 = -5 even
                    // though the whole part parses to 0. The arithmetic is in int, so magnitudes
                    // above Integer.MAX_VALUE / moneyScaleFactor wrap around.
                    decVal = Integer.parseInt(strDec) * this.moneyScaleFactor;
                    decVal += (strDec.startsWith("-") ? -1 : 1) * Integer.parseInt(strFrac.toString());

                    cmd.bindLong(par.getParameterIndex(), decVal);
                    break;
                case DOUBLE:
                case FLOAT:
                    cmd.bindDouble(par.getParameterIndex(), Double.parseDouble(val.get_value()));
                    break;
                case BOOLEAN:
                    int blnVal = 0;
                    // Only "true", in any letter case, binds 1; every other text binds 0.
                    if (val.get_value().equalsIgnoreCase("true")) {
                        blnVal = 1;
                    }
                    cmd.bindLong(par.getParameterIndex(), blnVal);
                    break;
                case STRING:
                    str = val.get_value();
                    // Reverses the read side: entities are decoded and the 9-character "<![CDATA["
                    // and the 3-character "]]>" are cut off. Any pad prefix is then removed.
                    str = replaceXmlEntities(str, sb);
                    str = str.substring(9, str.length() - 3);
                    int i;
                    if (str.length() > 12) {
                        // A pad prefix lists where a space was inserted after a "]". Deleting
                        // index p+1 from the last position backwards keeps earlier positions
                        // valid. For "1,6" with body "a] ]>b] ]>", index 7 and then index 2 are
                        // removed, giving "a]]>b]]>".
                        if (str.substring(0, 12).equalsIgnoreCase("<pad spaces=")) {
                            i = str.indexOf("/>");
                            String[] arrIndex = str.substring(12, i).split(",");
                            StringBuilder sb1 = new StringBuilder(str.substring(i + 2));
                            for (i = arrIndex.length - 1; i >= 0; i--) {
                                sb1.deleteCharAt(Integer.parseInt(arrIndex[i]) + 1);
                            }
                            str = sb1.toString();
                        }
                    }
                    cmd.bindString(par.getParameterIndex(), str);
                    break;
                case BYTEARRAY:
                    cmd.bindBlob(par.getParameterIndex(), Base64.decode(val.get_value(), Base64.DEFAULT));
                    break;
                case TIMESTAMP:
                    cmd.bindLong(par.getParameterIndex(), Long.parseLong(val.get_value()));
                    break;
                default:
                    throw new Exception("Recordset Processor: MapXMLToParameterValue not implemented for type " + par.getParType());
            }
        } else {
            cmd.bindNull(par.getParameterIndex());
        }
    }

    private String replaceXmlEntities(String encodedString, StringBuilder sb) throws ReplicationException {
        // Reuses the caller's buffer; its previous contents are discarded.
        sb.setLength(0);
        sb.append(encodedString);

        int i = 0, j, limit;
        // Finds each '&' and searches up to six characters ahead for ';'. Only a span of at most
        // six characters, '&' and ';' included (such as "&apos;"), is tested against the standard
        // entities; anything else is left as it is.
        do {
            j = sb.indexOf("&", i);
            if (j < 0) break;
            i = j;
            if (i + 6 < sb.length() - 1) {
                limit = i + 6;
            } else {
                limit = sb.length() - 1;
            }
            do {
                j++;
            } while ((sb.charAt(j) != ';') && (j < limit));

            if (j - i <= 5) {
                String entity = sb.substring(i, j + 1);

                switch (entity) {
                    case "&lt;":
                        sb.replace(i, j + 1, "<");
                        break;
                    case "&gt;":
                        sb.replace(i, j + 1, ">");
                        break;
                    case "&amp;":
                        sb.replace(i, j + 1, "&");
                        break;
                    case "&apos;":
                        sb.replace(i, j + 1, "'");
                        break;
                    case "&quot;":
                        sb.replace(i, j + 1, "\"");
                        break;
                    case "":
                        sb.replace(i, j + 1, "\"");
                        break;
                    default:
                        break;
                }
            }
            // Scanning resumes just after the replaced character, so decoded text is not decoded
            // again: "&amp;lt;" becomes "&lt;", not "<".
            i += 1;
        } while (true);
        return sb.toString();
    }

    /**
     * Will return local name if locals have been mapped using this column name
     * as the key, otherwise it will return the column name unchanged
     *
     * @param name column name
     * @return local name
     */
    private String remapLocalName(String name) {
        String result;
        result = name;
        // With remapping on, m_ParNameMap must have been set; a name not in it is kept unchanged.
        if (m_RemapLocalNames && (m_ParNameMap.containsKey(name))) {
            result = m_ParNameMap.get(name);
        }
        return result;
    }

    private gtField MapDatabaseIdToXml(int Id) {
        gtField idField;

        idField = new gtField();
        // Marked non-null, so the id is bound as a value, not as SQL NULL.
        idField.set_IsNull(false);
        idField.set_value(String.valueOf(Id));

        return idField;
    }

    private gtRecordsetColumn createDatabaseIdColumn() {
        gtRecordsetColumn col = new gtRecordsetColumn();

        col.set_FieldName(m_DeviceDatabaseColumnName);
        // Typed "integer" so TypeMap gives INTEGER and the id binds through bindLong. It is marked
        // as a key so that modify and delete statements match on it.
        col.set_FieldType("integer");
        col.set_FieldLength(0);
        col.set_IsKey(true);

        return col;
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any quotes inside it, so a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private void AddParam(List<SQLiteParameter> paramList, gtRecordsetColumn rsCol) {

        // Parameters are 1-based and sequential within each list, so each list's k-th parameter
        // binds the k-th placeholder of the statement built alongside it.
        SQLiteParameter par = new SQLiteParameter();
        par.setParameterName("@" + rsCol.get_FieldName());
        par.setFieldName(rsCol.get_FieldName());
        // An unknown type name yields a null parameter type, and binding any non-null value of
        // that column then fails.
        par.setParType(TypeMap.get(rsCol.get_FieldType()));
        par.setParameterIndex(paramList.size() + 1);//Used by sqlitestatments to reference variables
        paramList.add(par);

    }

    private void SetParameterValues(SQLiteStatement cmd, List<SQLiteParameter> params, gtRecordsetRow rsRow) throws Exception {
        SQLiteParameter par;
        int i;
        gtField rsField;
        // Reused by replaceXmlEntities for every string field of the row.
        StringBuilder buffer = new StringBuilder();

        // Clearing first keeps a value from the previous row from staying bound.
        cmd.clearBindings();
        ListIterator<SQLiteParameter> iterator = params.listIterator();
        while (iterator.hasNext()) {
            par = iterator.next();

            // Looks up the row field by the parameter's "@name". A name missing from m_KeyDict
            // unboxes null and throws, so the parameters and m_KeyDict must come from the same
            // recordset.
            i = m_KeyDict.get(par.getParameterName());
            ArrayList<gtField> fields = rsRow.getFieldList();
            rsField = fields.get(i);
            MapXMLToParameterValue(cmd, par, rsField, buffer);
        }
    }

    private boolean rowExists(gtRecordsetRow rsRow) throws Exception {
        boolean result = false;

        SetParameterValues(m_IsInTableCommand, m_IsInTableParameters, rsRow);
        // simpleQueryForLong reads the single COUNT(*) value; any match on the key columns counts
        // as existing.
        if (m_IsInTableCommand.simpleQueryForLong() > 0) {
            result = true;
        }
        return result;
    }

    private void updateRow(gtRecordsetRow rsRow) throws Exception {
        SetParameterValues(m_UpdateCommand, m_UpdateParameters, rsRow);
        m_UpdateCommand.executeUpdateDelete();
        // Runs after the write, so a failed write leaves the tracked timestamp unchanged.
        UpdateTimestamp(rsRow);
    }

    private void insertRow(gtRecordsetRow rsRow) throws Exception {
        SetParameterValues(m_InsertCommand, m_InsertParameters, rsRow);
        m_InsertCommand.executeInsert();
        UpdateTimestamp(rsRow);
    }

    private void deleteRow(gtRecordsetRow rsRow) throws Exception {
        SetParameterValues(m_DeleteCommand, m_DeleteParameters, rsRow);
        m_DeleteCommand.executeUpdateDelete();
        UpdateTimestamp(rsRow);
    }

    private void UpdateTimestamp(gtRecordsetRow rsRow) throws Exception {
        String strDate;
        // Keeps the highest timestamp among written rows in timeStamp, which get_TimeStamp
        // exposes. The row's field at m_TimeStampIndex is parsed with the same class as the
        // current timestamp object. Any object that is not a date timestamp is treated as a
        // version timestamp.
        if (m_TimeStampIndex >= 0) {
            if (timeStamp instanceof gtDateTimestamp) {
                strDate = (rsRow.getFieldList().get(m_TimeStampIndex)).get_value();
                gtDateTimestamp dtTimestamp = gtDateTimestamp.parse(strDate);
                if (dtTimestamp.IsGreaterThan(timeStamp)) {
                    timeStamp = dtTimestamp;
                }
            } else {
                strDate = (rsRow.getFieldList().get(m_TimeStampIndex)).get_value();
                gtVersionTimestamp verTimestamp = gtVersionTimestamp.parse(strDate);
                if (verTimestamp.IsGreaterThan(timeStamp)) {
                    timeStamp = verTimestamp;
                }
            }
        }
    }

    private void updateRowState(gtRecordsetRow rsRow) throws Exception {
        // Binds only the key parameters; the new state and time are already in the SQL text.
        SetParameterValues(m_UpdateStateCommand, m_UpdateStateParameters, rsRow);
        m_UpdateStateCommand.executeUpdateDelete();
    }
}
