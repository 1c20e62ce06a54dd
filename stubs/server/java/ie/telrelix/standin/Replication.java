/*
 * Part of the stand-in for the app's servers (see StandInServer). The SOAP replication service:
 * GetSchema, GetUpdate, GetFilteredUpdate, UploadData and UploadFile, answered from the store.
 * Answers follow the app's SoapClient: the response element comes right after <soap:Body> (no
 * whitespace), is named <Method>Response and sits in the namespace http://gticket.telrelix.ie/.
 * Errors are SOAP faults sent with status 200, so that the client reads their faultstring.
 */
package ie.telrelix.standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class Replication {

    private static final Logger logger = Logger.getLogger(Replication.class.getName());

    static final String RESPONSE_NAMESPACE = "http://gticket.telrelix.ie/";
    static final String SERVER_VERSIONS_TABLE = "repServerTableVersions";
    /** MobileEventDesc codes whose additional info carries a pax count. */
    static final int PAX_COUNT_MANUAL_ENTRY = 210;
    static final int PAX_COUNT_MANUAL_ENTRY_CANCELLED = 217;

    /** The number of rows a GetUpdate answer carries at most. */
    private static final int PAGE_SIZE = 200;

    private final Store store;

    /** A failure the client is told about in a SOAP fault. */
    static final class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    Replication(Store store) {
        this.store = store;
    }

    /** Answers one SOAP request body with a whole SOAP envelope. */
    String handle(String body) {
        String method = "Unknown";
        try {
            Document document = Xml.parse(body);
            Element soapBody = null;
            for (Element element : Xml.children(document.getDocumentElement(), "Body")) {
                soapBody = element;
            }
            Element call = soapBody == null ? null : Xml.child(soapBody, null);
            if (call == null) {
                throw new Fault("The request has no SOAP body");
            }
            method = Xml.name(call);
            Element request = Xml.child(call, null);
            if (request == null) {
                throw new Fault("The " + method + " request has no request element");
            }
            String answer;
            switch (method) {
                case "GetSchema":
                    answer = getSchema(request);
                    break;
                case "GetUpdate":
                    answer = getUpdate(request, false);
                    break;
                case "GetFilteredUpdate":
                    answer = getUpdate(request, true);
                    break;
                case "UploadData":
                    answer = uploadData(request);
                    break;
                case "UploadFile":
                    answer = uploadFile(request);
                    break;
                default:
                    throw new Fault("Unknown method " + method);
            }
            return envelope("<" + method + "Response xmlns=\"" + RESPONSE_NAMESPACE + "\">" + answer + "</" + method + "Response>");
        } catch (Exception e) {
            Throwable cause = e instanceof IllegalStateException && e.getCause() instanceof Fault ? e.getCause() : e;
            if (cause instanceof Fault) {
                logger.info(method + " refused: " + cause.getMessage());
                return fault(cause.getMessage(), 400);
            }
            logger.warning(method + " failed: " + cause);
            return fault(cause.toString(), 500);
        }
    }

    private static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
    }

    private static String fault(String message, int code) {
        return envelope("<soap:Fault><faultcode>soap:" + (code < 500 ? "Client" : "Server") + "</faultcode>"
                + "<faultstring>" + Xml.escape(message) + "</faultstring><faultactor>stand-in</faultactor>"
                + "<detail><ExceptionCode>" + code + "</ExceptionCode><ExceptionMessage>" + Xml.escape(message)
                + "</ExceptionMessage></detail></soap:Fault>");
    }

    private static String element(String name, Object value) {
        return "<" + name + ">" + Xml.escape(String.valueOf(value)) + "</" + name + ">";
    }

    /** The device of a request; replication serves activated handhelds only. */
    private Map<String, Object> activatedDevice(Element request) throws Fault {
        String handheldId = Xml.text(request, "hhId");
        Map<String, Object> device = store.queryOne("SELECT * FROM srv_Device WHERE HandheldID = ?", handheldId);
        if (device == null || !"activated".equals(device.get("State"))) {
            throw new Fault("Handheld " + handheldId + " is not activated");
        }
        return device;
    }

    private static long number(Element request, String name) throws Fault {
        String text = Xml.text(request, name);
        try {
            return text == null || text.isEmpty() || text.equals("null") ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new Fault(name + " is not a number: " + text);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // GetSchema
    // ---------------------------------------------------------------------------------------------

    /**
     * dbVersion 0 is a new, empty database: it gets the whole script and a new device database id
     * (each new database gets its own, as the device allocates its row ids from id << 32). Any
     * other version is answered ok with an empty schema and the device's current id: the stand-in
     * has no upgrade scripts.
     */
    private String getSchema(Element request) throws Fault {
        Map<String, Object> device = activatedDevice(request);
        String handheldId = (String) device.get("HandheldID");
        String dbVersion = Xml.text(request, "dbVersion");
        StringBuilder answer = new StringBuilder(element("status", "ok"));
        if (dbVersion == null || dbVersion.isEmpty() || dbVersion.equals("0") || dbVersion.equals("null")) {
            long databaseId = store.inTransaction(() -> {
                long id = store.insert("INSERT INTO srv_DeviceDatabase (HandheldID, DatabaseName, SchemaVersion, CreatedAt) "
                                + "VALUES (?, ?, ?, datetime('now', 'localtime'))",
                        handheldId, Xml.text(request, "databaseName"), store.schemaVersion());
                store.execute("UPDATE srv_Device SET DeviceDatabaseID = ? WHERE HandheldID = ?", id, handheldId);
                return id;
            });
            answer.append(element("deviceDatabaseID", databaseId)).append("<schema>");
            for (String line : store.schemaLines()) {
                if (!line.trim().isEmpty()) {
                    answer.append(element("string", line));
                }
            }
            answer.append("</schema>");
        } else {
            if (!dbVersion.equals(store.schemaVersion())) {
                logger.info("Handheld " + handheldId + " has schema " + dbVersion + ", the server " + store.schemaVersion()
                        + "; there is no upgrade script");
            }
            answer.append(element("deviceDatabaseID", Store.longValue(device.get("DeviceDatabaseID"), 0))).append("<schema/>");
        }
        return answer.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // GetUpdate and GetFilteredUpdate
    // ---------------------------------------------------------------------------------------------

    /**
     * timestamp is the client's high-water mark for the table and operation: the highest row
     * version (update) or tombstone version (delete) it has applied. Rows above it are sent
     * oldest first, a page at a time; status "partial" makes the client ask again from the new
     * mark, "complete" ends the table. getversions (on repServerTableVersions) lists, per table,
     * the highest version update and delete would reach for this organisation and filter.
     * tableVersion, the client's per-table structure version, is not checked.
     */
    private String getUpdate(Element request, boolean filtered) throws Fault {
        activatedDevice(request);
        String tableName = Xml.text(request, "tableName");
        String operation = String.valueOf(Xml.text(request, "operation")).toLowerCase(Locale.ROOT);
        long since = number(request, "timestamp");
        int organisationId = (int) number(request, "organisationID");
        long filterId = filtered ? number(request, "filterID") : 0;

        if (operation.equals("getversions")) {
            if (!SERVER_VERSIONS_TABLE.equalsIgnoreCase(tableName)) {
                throw new Fault("getversions is answered for " + SERVER_VERSIONS_TABLE + " only, not " + tableName);
            }
            return element("status", "complete") + versions(organisationId, filterId).toXml();
        }
        Store.Table table = store.table(tableName);
        if (table == null) {
            throw new Fault("Table " + tableName + " is not replicated");
        }
        Recordset recordset = new Recordset();
        boolean more;
        switch (operation) {
            case "update":
            case "filtered_update": {
                List<String> keys = store.keyColumns(table);
                for (Store.Column column : table.columns) {
                    recordset.addColumn(column.name, column == table.versionColumn ? "timestamp" : column.recordsetType(),
                            containsIgnoreCase(keys, column.name));
                }
                List<Map<String, Object>> rows = store.changedRows(table, since, organisationId, filterId, PAGE_SIZE);
                more = table.versionColumn != null && rows.size() > PAGE_SIZE;
                for (Map<String, Object> row : more ? rows.subList(0, PAGE_SIZE) : rows) {
                    List<Object> values = new ArrayList<>();
                    for (Store.Column column : table.columns) {
                        values.add(row.get(column.name));
                    }
                    recordset.rows.add(values);
                }
                break;
            }
            case "delete": {
                List<String> keys = store.keyColumns(table);
                for (String key : keys) {
                    recordset.addColumn(key, table.column(key).recordsetType(), true);
                }
                if (table.versionColumn != null) {
                    recordset.addColumn(table.versionColumn.name, "timestamp", false);
                }
                List<Map<String, Object>> tombstones = table.versionColumn == null ? new ArrayList<>()
                        : store.tombstones(table, since, PAGE_SIZE);
                more = tombstones.size() > PAGE_SIZE;
                for (Map<String, Object> tombstone : more ? tombstones.subList(0, PAGE_SIZE) : tombstones) {
                    if (!String.join(",", keys).equals(tombstone.get("KeyColumns"))) {
                        throw new Fault("The keys of " + table.name + " changed since a row was deleted");
                    }
                    List<Object> values = new ArrayList<>(Store.tombstoneKeys(tombstone));
                    values.add(tombstone.get("Version"));
                    recordset.rows.add(values);
                }
                break;
            }
            default:
                throw new Fault("Invalid operation " + operation + " for table " + tableName);
        }
        return element("status", more ? "partial" : "complete") + recordset.toXml();
    }

    /** One row per replicated table in the client's repServerTableVersions layout, keyed on TableName. */
    private Recordset versions(int organisationId, long filterId) throws Fault {
        Store.Table layout = store.table(SERVER_VERSIONS_TABLE);
        if (layout == null) {
            throw new Fault("The schema has no " + SERVER_VERSIONS_TABLE);
        }
        Recordset recordset = new Recordset();
        List<Store.Column> sent = new ArrayList<>();
        for (Store.Column column : layout.columns) {
            String name = column.name.toLowerCase(Locale.ROOT);
            if (name.equals("tablename")) {
                recordset.addColumn(column.name, "string", true);
            } else if (name.equals("updatetimestamp") || name.equals("deletetimestamp") || name.equals("filterid")) {
                recordset.addColumn(column.name, column == layout.versionColumn ? "timestamp" : "long", false);
            } else {
                continue;
            }
            sent.add(column);
        }
        for (Store.Table table : store.tables()) {
            List<Object> values = new ArrayList<>();
            for (Store.Column column : sent) {
                switch (column.name.toLowerCase(Locale.ROOT)) {
                    case "tablename":
                        values.add(table.name);
                        break;
                    case "updatetimestamp":
                        values.add(store.maxVersion(table, organisationId, filterId));
                        break;
                    case "deletetimestamp":
                        values.add(store.maxDeleteVersion(table));
                        break;
                    default:
                        values.add(filterId);
                        break;
                }
            }
            recordset.rows.add(values);
        }
        return recordset;
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String candidate : names) {
            if (candidate.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // UploadData and UploadFile
    // ---------------------------------------------------------------------------------------------

    /**
     * tableName is repTableUpdateSequence.nv_ServerTable. Rows for a replicated table (or its
     * XForUpload name) are folded into it with new versions, so every device gets them on its
     * next update; HandheldEvent rows go to the log of received events, rows for other tables
     * of the store are appended. The ack comes first.
     */
    private String uploadData(Element request) throws Fault {
        Map<String, Object> device = activatedDevice(request);
        String handheldId = (String) device.get("HandheldID");
        String tableName = Xml.text(request, "tableName");
        String operation = String.valueOf(Xml.text(request, "operation")).toLowerCase(Locale.ROOT);
        Element recordsetElement = null;
        for (Element element : Xml.children(request, null)) {
            if (Xml.name(element).equalsIgnoreCase("recordset")) {
                recordsetElement = element;
            }
        }
        if (recordsetElement == null) {
            throw new Fault("UploadData for " + tableName + " has no recordset");
        }
        if (!operation.equals("modify") && !operation.equals("insert") && !operation.equals("checkedmodify")
                && !operation.equals("datedmodify")) {
            throw new Fault("Invalid upload operation " + operation);
        }
        Recordset recordset = Recordset.parse(recordsetElement);
        String target = tableName == null ? "" : tableName.replaceAll("(?i)(ForUpload|ToUpload)$", "");
        int applied = store.inTransaction(() -> {
            int count = 0;
            if (target.equalsIgnoreCase("HandheldEvent")) {
                for (int i = 0; i < recordset.rows.size(); i++) {
                    if (receiveEvent(handheldId, "replication", recordset.row(i))) {
                        count++;
                    }
                }
            } else if (store.table(target) != null) {
                for (int i = 0; i < recordset.rows.size(); i++) {
                    if (store.fold(store.table(target), recordset.row(i), recordset.keyNames(), operation)) {
                        count++;
                    }
                }
            } else if (!store.columns(target).isEmpty()) {
                // A table the server keeps but does not replicate (such as DutyRosterIndividualActivity): appended.
                for (int i = 0; i < recordset.rows.size(); i++) {
                    store.insertRow(target, recordset.row(i));
                    count++;
                }
            } else {
                throw new Fault("Uploads to " + tableName + " are not accepted: the server has no table " + target);
            }
            return count;
        });
        return element("ack", "ok") + element("rows", applied);
    }

    /**
     * Appends one part of a file at its offset (offset 0 starts the file again); the answer's
     * offset is where the next part goes. A part that does not continue the file is refused with
     * the length the server has, and the client starts that file again on its next run.
     */
    private String uploadFile(Element request) throws Fault {
        Map<String, Object> device = activatedDevice(request);
        String handheldId = (String) device.get("HandheldID");
        String fileName = Xml.text(request, "fileName");
        long offset = number(request, "offset");
        boolean complete = "complete".equalsIgnoreCase(Xml.text(request, "status"));
        byte[] part = Base64.getMimeDecoder().decode(String.valueOf(Xml.text(request, "base64String")));
        return store.inTransaction(() -> {
            Map<String, Object> file = store.queryOne("SELECT Data FROM srv_UploadedFile WHERE HandheldID = ? AND FileName = ?",
                    handheldId, fileName);
            byte[] data = file == null || offset == 0 ? new byte[0] : (byte[]) file.get("Data");
            if (data == null) {
                data = new byte[0];
            }
            if (offset != data.length) {
                return element("ack", "offset mismatch") + element("offset", data.length);
            }
            byte[] joined = new byte[data.length + part.length];
            System.arraycopy(data, 0, joined, 0, data.length);
            System.arraycopy(part, 0, joined, data.length, part.length);
            store.execute("DELETE FROM srv_UploadedFile WHERE HandheldID = ? AND FileName = ?", handheldId, fileName);
            store.execute("INSERT INTO srv_UploadedFile (HandheldID, FileName, Data, Complete, ReceivedAt) "
                    + "VALUES (?, ?, ?, ?, datetime('now', 'localtime'))", handheldId, fileName, joined, complete ? 1 : 0);
            return element("ack", "ok") + element("offset", joined.length);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Received handheld events (also used by the JSON hhevents calls)
    // ---------------------------------------------------------------------------------------------

    private static final Pattern COUNT_ID = Pattern.compile("<ID>\\s*([^<]+?)\\s*</ID>");
    private static final Pattern PEOPLE_COUNT = Pattern.compile("<PeopleCount>\\s*(-?\\d+)\\s*</PeopleCount>");
    private static final Pattern VEHICLE_ID = Pattern.compile("<VehicleID>\\s*(\\d+)\\s*</VehicleID>", Pattern.CASE_INSENSITIVE);

    /**
     * Logs one handheld event, given by HandheldEvent column names, unless the same device
     * database already sent that event id. A manual pax count entry (with <ID> and <PeopleCount>
     * in its additional info) records the count under its id; a cancelled entry removes it.
     */
    boolean receiveEvent(String receivedFrom, String source, Map<String, Object> event) {
        Object deviceDatabaseId = null;
        for (Map.Entry<String, Object> value : event.entrySet()) {
            if (value.getKey().equalsIgnoreCase("int_DeviceDatabaseId") || value.getKey().equalsIgnoreCase("DeviceDatabaseID")) {
                deviceDatabaseId = value.getValue();
            }
        }
        Object eventId = get(event, "HHEventID");
        if (eventId != null && deviceDatabaseId != null && Store.longValue(eventId, 0) != 0
                && store.queryOne("SELECT ID FROM srv_HandheldEvent WHERE DeviceDatabaseID = ? AND HHEventID = ?",
                        deviceDatabaseId, eventId) != null) {
            return false;
        }
        Map<String, Object> row = new LinkedHashMap<>(event);
        row.put("DeviceDatabaseID", deviceDatabaseId);
        row.put("ReceivedFrom", receivedFrom);
        row.put("Source", source);
        row.put("ReceivedAt", WebApi.now());
        store.insertRow("srv_HandheldEvent", row);

        long description = Store.longValue(get(event, "EventDescID"), 0);
        Object info = get(event, "EventAdditionalInfo");
        if (info != null && (description == PAX_COUNT_MANUAL_ENTRY || description == PAX_COUNT_MANUAL_ENTRY_CANCELLED)) {
            Matcher id = COUNT_ID.matcher(info.toString());
            Matcher count = PEOPLE_COUNT.matcher(info.toString());
            if (id.find()) {
                if (description == PAX_COUNT_MANUAL_ENTRY_CANCELLED) {
                    store.execute("DELETE FROM srv_PaxCount WHERE UUID = ?", id.group(1));
                } else if (count.find()) {
                    Matcher vehicle = VEHICLE_ID.matcher(info.toString());
                    store.execute("INSERT OR REPLACE INTO srv_PaxCount (UUID, HandheldID, DeviceDatabaseID, PeopleCount, "
                                    + "EventID, LocationID, VehicleID, CountedAt, ModifiedAt) "
                                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, datetime('now', 'localtime'))",
                            id.group(1), receivedFrom, deviceDatabaseId, Long.parseLong(count.group(1)), get(event, "EventID"),
                            get(event, "LocationID"), vehicle.find() ? Long.parseLong(vehicle.group(1)) : null,
                            get(event, "EventDateTime"));
                }
            }
        }
        return true;
    }

    private static Object get(Map<String, Object> values, String name) {
        for (Map.Entry<String, Object> value : values.entrySet()) {
            if (value.getKey().equalsIgnoreCase(name)) {
                return value.getValue();
            }
        }
        return null;
    }
}
