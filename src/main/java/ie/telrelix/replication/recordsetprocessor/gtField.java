/*
 * Holds one field's text value and null flag, writes them as a field element with an IsNull
 * attribute and a Value child, and reads that same shape back.
 */
package ie.telrelix.replication.recordsetprocessor;

import org.xmlpull.v1.XmlPullParser;

public class gtField {
	private String _value;
	private Boolean _IsNull;

	public String get_value() {
		return _value;
	}

	public void set_value(String _value) {
		this._value = _value;
	}

	public Boolean get_IsNull() {
		return _IsNull;
	}

	public void set_IsNull(Boolean _IsNull) {
		this._IsNull = _IsNull;
	}

	//
	// Serialisation
	//

	public String ToXml() {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<field IsNull=\"");
		// A null flag is stored as false here, so writing also fills in the field.
		if (_IsNull == null)
			_IsNull = false;
		xmlString.append((_IsNull));
		xmlString.append("\" ><Value>");
		xmlString.append(_value);
		xmlString.append("</Value></field>");

		return xmlString.toString();
	}

	//
	// C# Style Serialisation
	//
	public XmlPullParser parseXML(XmlPullParser parser) throws Exception {
		parser.require(XmlPullParser.START_TAG, null, "field");
		// populate attributes
		String attrstr = parser.getAttributeValue(null, "IsNull");
		// Boolean.valueOf gives true only for the text true in any case, and a missing attribute
		// yields false.
		this._IsNull = Boolean.valueOf(attrstr);

		// move onto value element
		int eventType = parser.next();

		String tagName = "";

		// Stops on the closing field tag and leaves the parser there for the caller to advance.
		while (!(eventType == XmlPullParser.END_TAG && parser.getName()
				.equalsIgnoreCase("field"))) {
			tagName = parser.getName();

			if (eventType == XmlPullParser.START_TAG
					&& tagName.equalsIgnoreCase("value")) {
				_value = parser.nextText();
			}

			eventType = parser.next();
		}

		return parser;
	}
}
