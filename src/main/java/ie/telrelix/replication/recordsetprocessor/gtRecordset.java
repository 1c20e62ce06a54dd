/*
 * Holds a recordset as a list of column descriptions and a list of rows, and converts it to and
 * from XML. ToXML wraps each column's and each row's own XML in columns and rows elements under a
 * root. parseXML walks a pull parser through the same structure, handing each column and row start
 * tag to that object's parseXML before stepping on. dataTypeToString maps SqlDataType values to
 * type names, two of which the timestamp classes test in IsType.
 */
package ie.telrelix.replication.recordsetprocessor;

import ie.telrelix.clientlib.enums.SqlDataType;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class gtRecordset {

	private ArrayList<gtRecordsetColumn> columnList;
	private ArrayList<gtRecordsetRow> rowList;

	public ArrayList<gtRecordsetColumn> getColumnList() {
		return columnList;
	}

	public void setColumnList(ArrayList<gtRecordsetColumn> columnList) {
		this.columnList = columnList;
	}

	public ArrayList<gtRecordsetRow> getRowList() {
		return rowList;
	}

	public void setRowList(ArrayList<gtRecordsetRow> rowList) {
		this.rowList = rowList;
	}

	// C# Style Serialisation
	public String ToXML(boolean addNameSpace) throws Exception {
		StringBuilder xmlString;

		// With the namespace flag the root opens as <Recordset> and closes with
		// </Recordset>.
		if (addNameSpace) {
			xmlString = new StringBuilder(
					"<?xml version=\"1.0\"?>"
							+ "<Recordset xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		} else {
			xmlString = new StringBuilder("<recordset>");
		}

		xmlString.append("<columns>");

		// Both lists must be set before this call. The column list is written first, then the
		// rows, each in list order.
		for (gtRecordsetColumn col : this.columnList) {
			xmlString.append(col.ToXml());
		}

		xmlString.append("</columns><rows>");

		for (gtRecordsetRow row : this.rowList) {
			xmlString.append(row.ToXml());
		}

		xmlString.append(addNameSpace ? "</rows></Recordset>" : "</rows></recordset>");

		return xmlString.toString();
	}

	// C# Style Serialisation
	public static String dataTypeToString(SqlDataType type) throws Exception {
		String result;

		switch (type) {
		case STRING:
			result = "string";
			break;
		case SHORT:
			result = "smallint";
			break;
		case MONEY:
			result = "money";
			break;
		case LONG:
			result = "long";
			break;
		case INTEGER:
			result = "integer";
			break;
		case FLOAT:
			result = "float";
			break;
		case DOUBLE:
			result = "double";
			break;
		case DECIMAL:
			result = "decimal";
			break;
		case DATETIME:
			result = "datetime";
			break;
		case BYTEARRAY:
			result = "bytearray";
			break;
		case BOOLEAN:
			result = "boolean";
			break;
		case TIMESTAMP:
			result = "timestamp";
			break;
		default:
			// Any SqlDataType without a case here fails instead of returning a name.
			throw new Exception(
					"gtRecordset.TypeToString(): Type not mapped to string.");
		}

		return result;
	}

	// C# Style Serialisation
	public XmlPullParser parseXML(XmlPullParser parser) throws Exception {
		parser.require(XmlPullParser.START_TAG, null, "recordset");

		// orient onto first sub-element
		int eventType = parser.next();

		String tagName = "";

		// Names are only read after the event type is checked, since getName returns null for text
		// events.
		while (!(eventType == XmlPullParser.END_TAG && parser.getName()
				.equalsIgnoreCase("recordset"))) {

			tagName = parser.getName();

			if (eventType == XmlPullParser.START_TAG
					&& tagName.equalsIgnoreCase("columns")) {
				// Each columns or rows start tag replaces the matching list with a new empty one,
				// so later column and row tags add to whichever list the latest such tag created.
				columnList = new ArrayList<gtRecordsetColumn>();
			} else if (eventType == XmlPullParser.START_TAG
					&& tagName.equalsIgnoreCase("column")) {
				gtRecordsetColumn col = new gtRecordsetColumn();

				col.parseXML(parser);
				columnList.add(col);

			} else if (eventType == XmlPullParser.START_TAG
					&& tagName.equalsIgnoreCase("rows")) {
				rowList = new ArrayList<gtRecordsetRow>();
			} else if (eventType == XmlPullParser.START_TAG
					&& tagName.equalsIgnoreCase("row")) {
				gtRecordsetRow row = new gtRecordsetRow();

				row.parseXML(parser);
				rowList.add(row);
			}
			eventType = parser.next();
		}

		// A recordset without a rows element still ends with an empty row list.
		if (this.rowList == null) {
			rowList = new ArrayList<gtRecordsetRow>();
		}

		return parser;
	}
}
