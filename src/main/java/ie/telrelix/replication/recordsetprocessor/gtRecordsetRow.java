/*
 * Holds one recordset row as an ordered list of fields and writes or reads it as a row element
 * whose fields element wraps each field's own XML.
 */
package ie.telrelix.replication.recordsetprocessor;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class gtRecordsetRow {

	private ArrayList<gtField> fieldList;

	public ArrayList<gtField> getFieldList() {
		return fieldList;
	}

	public void setFieldList(ArrayList<gtField> fieldList) {
		this.fieldList = fieldList;
	}

	public gtRecordsetRow() {
		// Starting with an empty list lets parseXML add fields even if no fields tag has been
		// seen.
		fieldList = new ArrayList<gtField>();
	}

	//
	// C# Style Serialisation
	public String ToXml() {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<row>").append("<fields>");

		for (gtField field : this.fieldList) {
			xmlString.append(field.ToXml());
		}

		xmlString.append("</fields>").append("</row>");

		return xmlString.toString();
	}

	// C# Style Serialisation

	public XmlPullParser parseXML(XmlPullParser parser) throws Exception {
		parser.require(XmlPullParser.START_TAG, null, "row");

		// move onto first sub-elm
		int eventType = parser.next();

		String tagName = "";

		while (!(eventType == XmlPullParser.END_TAG && parser.getName()
				.equalsIgnoreCase("row"))) {

			tagName = parser.getName();

			if (eventType == XmlPullParser.START_TAG
					&& tagName.equalsIgnoreCase("fields")) {
				// A fields tag drops any fields already held, so parsing into a reused row does
				// not append to its old contents.
				this.fieldList.clear();
			}
			if (eventType == XmlPullParser.START_TAG
					&& tagName.equalsIgnoreCase("field")) {
				gtField field = new gtField();
				field.parseXML(parser);
				fieldList.add(field);
			}
			eventType = parser.next();
		}

		return parser;
	}

}
