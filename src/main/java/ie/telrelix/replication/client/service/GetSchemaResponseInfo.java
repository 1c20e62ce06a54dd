/*
 * Reads a GetSchemaResponse element from a pull parser into a status string, a device database ID
 * and a list of schema strings. parseXML must be called with the parser on that element's start
 * tag. It consumes events up to the matching end tag and returns the same parser, so the caller
 * carries on from there. The getters then expose what was read.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetSchemaResponseInfo
implements IWebServiceResponse
{
	///
	/// Constructors.
	///
	
	public GetSchemaResponseInfo()
	{
	}
	
	///
	/// Getters and setters.
	///
	
	public String get_status()
	{
		return _status;
	}
	
	public void set_status(String _status)
	{
		this._status = _status;
	}
	
	public int get_DeviceDatabaseID()
	{
		return _DeviceDatabaseID;
	}
	
	public void set_DeviceDatabaseID(int deviceDatabaseID)
	{
		this._DeviceDatabaseID = deviceDatabaseID;
	}
	
	public List<String> get_schema()
	{
		return _schema;
	}
	
	public void set_schema(List<String> schema)
	{
		_schema = schema;
	}
	
	///
	/// IWebServiceResponse interface implementation.
	///
	
	public XmlPullParser parseXML(XmlPullParser xmlPullParser)
	throws Exception
	{	
		xmlPullParser.require(XmlPullParser.START_TAG, "http://gticket.telrelix.ie/", "GetSchemaResponse");
		
		// Tag names are matched case-insensitively, and elements not named here are passed over. A
		// deviceDatabaseID text that is not an integer makes Integer.parseInt throw
		// NumberFormatException out of parseXML.
		int eventType = xmlPullParser.next();
		while (eventType != XmlPullParser.END_TAG || !xmlPullParser.getName().equalsIgnoreCase("GetSchemaResponse"))
		{
			if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("status"))
			{
				_status = xmlPullParser.nextText();
			}
			else if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("deviceDatabaseID"))
			{
				_DeviceDatabaseID = Integer.parseInt(xmlPullParser.nextText());
			}
			else if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("schema"))
			{
				// Each schema start tag replaces the list, so the entries come from the last
				// schema element, with its String children appended in document order.
				_schema = new ArrayList<String>();
			}
			else if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("String"))
			{
				_schema.add(xmlPullParser.nextText());
			}
			
			eventType = xmlPullParser.next();
		}
		
		return xmlPullParser;
	}
	
	
	///
	/// Class members.
	///
	
	private String _status;
	private int _DeviceDatabaseID;
	private List<String> _schema;	
}
