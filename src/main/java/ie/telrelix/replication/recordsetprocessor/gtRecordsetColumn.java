/*
 * Describes one recordset column by name, type name, length and key flag, and writes or reads it
 * as a single column element carrying these as attributes.
 */
package ie.telrelix.replication.recordsetprocessor;

import org.xmlpull.v1.XmlPullParser;

public class gtRecordsetColumn {
	private String _FieldName;

	private String _FieldType;

	private int _FieldLength;

	private Boolean _IsKey;

	public String get_FieldName() {
		return _FieldName;
	}

	public void set_FieldName(String _FieldName) {
		this._FieldName = _FieldName;
	}

	public String get_FieldType() {
		return _FieldType;
	}

	public void set_FieldType(String _FieldType) {
		this._FieldType = _FieldType;
	}

	public int get_FieldLength() {
		return _FieldLength;
	}

	public void set_FieldLength(int _FieldLength) {
		this._FieldLength = _FieldLength;
	}

	public Boolean get_IsKey() {
		return _IsKey;
	}

	public void set_IsKey(Boolean _IsKey) {
		this._IsKey = _IsKey;
	}

	
    // C# Style Serialisation
    public String ToXml() throws Exception
    {
    	String nameAttribute = "fieldname=\"" + _FieldName + "\" ";
        String typeAttribute = "fieldtype=\"" + _FieldType + "\" ";
        String lengthAttribute = "fieldlength=\"" + String.valueOf(_FieldLength) + "\" ";
        // A null key flag is written as the text null.
        String keyAttribute = "IsKey=\"" + _IsKey + "\" ";

        return "<column " + nameAttribute + typeAttribute + lengthAttribute + keyAttribute + "/>";
    }

    // C# Style Serialisation
	public XmlPullParser parseXML(XmlPullParser parser) throws Exception {
		parser.require(XmlPullParser.START_TAG, null, "column");
		//populate attributes
		this._FieldName = parser.getAttributeValue(null, "fieldname");
		this._FieldType = parser.getAttributeValue(null, "fieldtype");
		String attrstr = parser.getAttributeValue(null,"fieldlength");
		// fieldlength must be present and a decimal integer, otherwise parseInt throws
		// NumberFormatException.
		this._FieldLength = Integer.parseInt(attrstr);
		attrstr = parser.getAttributeValue(null, "IsKey");
		// Only the text true, in any case, sets the flag, and anything else or a missing attribute
		// gives false.
		this._IsKey = Boolean.valueOf(attrstr);
		
		// The element holds no children, so one step moves past the start tag. For a self-closed
		// element this lands on its end tag, which the recordset loop then steps over.
		parser.next();
		
		return parser;
	}
}
