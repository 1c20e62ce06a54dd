/*
 * Part of the stand-in for the app's servers (see StandInServer). The replication recordset in
 * both directions, as the client's gtRecordset and RecordsetProcessor read and write it:
 * <recordset><columns><column fieldname= fieldtype= fieldlength= IsKey= />...</columns>
 * <rows><row><fields><field IsNull=><Value>...</Value></field>...</fields></row>...</rows></recordset>,
 * fields matched to columns by position. Strings travel as an entity-escaped "<![CDATA[...]]>"
 * wrapper; dates as yyyy-MM-ddTHH:mm:ss; decimals as text scaled by the money factor 100.
 */
package ie.telrelix.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

final class Recordset {

    /** The scale between a decimal's text and the whole number both sides store. */
    private static final int MONEY_SCALING_FACTOR = 100;

    static final class Column {
        final String name;
        final String type;
        final boolean key;

        Column(String name, String type, boolean key) {
            this.name = name;
            this.type = type;
            this.key = key;
        }
    }

    final List<Column> columns = new ArrayList<>();
    /** Row values in column order, as the store holds them (Long, Double, String, byte[] or null). */
    final List<List<Object>> rows = new ArrayList<>();

    void addColumn(String name, String type, boolean key) {
        columns.add(new Column(name, type, key));
    }

    List<String> keyNames() {
        List<String> keys = new ArrayList<>();
        for (Column column : columns) {
            if (column.key) {
                keys.add(column.name);
            }
        }
        return keys;
    }

    /** Row i as column name to value; a later column of the same name wins unless it is null. */
    Map<String, Object> row(int i) {
        Map<String, Object> values = new LinkedHashMap<>();
        List<Object> row = rows.get(i);
        for (int c = 0; c < columns.size(); c++) {
            Object value = c < row.size() ? row.get(c) : null;
            String existing = null;
            for (String name : values.keySet()) {
                if (name.equalsIgnoreCase(columns.get(c).name)) {
                    existing = name;
                }
            }
            if (existing == null) {
                values.put(columns.get(c).name, value);
            } else if (value != null) {
                values.put(existing, value);
            }
        }
        return values;
    }

    // ---------------------------------------------------------------------------------------------
    // Server to client
    // ---------------------------------------------------------------------------------------------

    String toXml() {
        StringBuilder xml = new StringBuilder("<recordset><columns>");
        for (Column column : columns) {
            xml.append("<column fieldname=\"").append(Xml.escape(column.name))
                    .append("\" fieldtype=\"").append(column.type)
                    .append("\" fieldlength=\"0\" IsKey=\"").append(column.key).append("\" />");
        }
        xml.append("</columns><rows>");
        for (List<Object> row : rows) {
            xml.append("<row><fields>");
            for (int c = 0; c < columns.size(); c++) {
                Object value = row.get(c);
                if (value == null) {
                    xml.append("<field IsNull=\"true\" ><Value></Value></field>");
                } else {
                    xml.append("<field IsNull=\"false\" ><Value>")
                            .append(Xml.escape(encode(columns.get(c).type, value)))
                            .append("</Value></field>");
                }
            }
            xml.append("</fields></row>");
        }
        return xml.append("</rows></recordset>").toString();
    }

    /** The text the client's MapXMLToParameterValue reads for a value, before XML escaping. */
    private static String encode(String type, Object value) {
        switch (type) {
            case "string":
                // The client decodes the XML, decodes entities once more, then strips the wrapper.
                return "<![CDATA[" + Xml.escape(text(value)) + "]]>";
            case "datetime":
                String date = text(value).trim();
                if (date.length() == 10) {
                    date += " 00:00:00";
                }
                date = date.replace(' ', 'T');
                return date.length() > 19 ? date.substring(0, 19) : date;
            case "decimal":
                long scaled = Store.longValue(value, Math.round(Double.parseDouble(text(value)) * MONEY_SCALING_FACTOR));
                return (scaled / MONEY_SCALING_FACTOR) + "." + String.format("%02d", Math.abs(scaled % MONEY_SCALING_FACTOR));
            case "double":
                return String.valueOf(value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text(value)));
            case "boolean":
                return String.valueOf(value instanceof Number ? ((Number) value).longValue() > 0
                        : "true".equalsIgnoreCase(text(value)) || "1".equals(text(value)));
            case "bytearray":
                return Base64.getEncoder().encodeToString(value instanceof byte[] ? (byte[]) value
                        : text(value).getBytes(StandardCharsets.UTF_8));
            default:
                return String.valueOf(Store.longValue(value, 0));
        }
    }

    private static String text(Object value) {
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // Client to server
    // ---------------------------------------------------------------------------------------------

    /** Reads an uploaded <recordset> element, turning each field into the value the store keeps. */
    static Recordset parse(Element recordset) {
        Recordset result = new Recordset();
        Element columns = Xml.child(recordset, "columns");
        if (columns != null) {
            for (Element column : Xml.children(columns, "column")) {
                result.addColumn(column.getAttribute("fieldname"),
                        column.getAttribute("fieldtype").toLowerCase(Locale.ROOT),
                        "true".equalsIgnoreCase(column.getAttribute("IsKey")));
            }
        }
        Element rows = Xml.child(recordset, "rows");
        if (rows != null) {
            for (Element row : Xml.children(rows, "row")) {
                List<Element> fields = new ArrayList<>();
                for (Element group : Xml.children(row, "fields")) {
                    fields = Xml.children(group, "field");
                }
                List<Object> values = new ArrayList<>();
                for (int c = 0; c < result.columns.size(); c++) {
                    Element field = c < fields.size() ? fields.get(c) : null;
                    if (field == null || "true".equalsIgnoreCase(field.getAttribute("IsNull"))) {
                        values.add(null);
                    } else {
                        Element value = Xml.child(field, "Value");
                        values.add(decode(result.columns.get(c).type, value == null ? "" : value.getTextContent()));
                    }
                }
                result.rows.add(values);
            }
        }
        return result;
    }

    /** The reverse of the client's mapFieldToXML, for text already XML-decoded once. */
    private static Object decode(String type, String text) {
        switch (type) {
            case "string":
                String value = text;
                if (value.startsWith("<![CDATA[") && value.endsWith("]]>")) {
                    value = value.substring(9, value.length() - 3);
                }
                if (value.startsWith("<pad spaces=")) {
                    // The client broke each "]]>" by a space after the first ']', at these indexes.
                    int end = value.indexOf("/>");
                    String[] indexes = value.substring("<pad spaces=".length(), end).replace("\"", "").split(",");
                    StringBuilder unpadded = new StringBuilder(value.substring(end + 2));
                    for (int i = indexes.length - 1; i >= 0; i--) {
                        unpadded.deleteCharAt(Integer.parseInt(indexes[i].trim()) + 1);
                    }
                    value = unpadded.toString();
                }
                return value;
            case "datetime":
                return text.replace('T', ' ');
            case "decimal":
                String[] parts = text.trim().split("\\.");
                String fraction = (parts.length > 1 ? parts[1] : "") + "00";
                long whole = Long.parseLong(parts[0].isEmpty() ? "0" : parts[0]);
                long cents = Long.parseLong(fraction.substring(0, 2));
                return whole * MONEY_SCALING_FACTOR + (text.trim().startsWith("-") ? -cents : cents);
            case "double":
            case "float":
            case "money":
                return Double.parseDouble(text.trim());
            case "boolean":
                return "true".equalsIgnoreCase(text.trim()) ? 1L : 0L;
            case "bytearray":
                return Base64.getMimeDecoder().decode(text);
            default:
                return Long.parseLong(text.trim());
        }
    }
}
