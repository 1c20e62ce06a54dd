/*
 * Parses the reply to an update request and accepts either a GetUpdateResponse or a
 * GetFilteredUpdateResponse element, so one response type serves both request classes. It records
 * the status text and hands any recordset element to a gtRecordset for parsing. It then returns
 * the parser positioned on the closing tag.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;
import ie.telrelix.replication.recordsetprocessor.gtRecordset;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateResponseInfo
implements IWebServiceResponse
{
	///
	/// Constructors.
	///
	
	public UpdateResponseInfo()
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
	
	public gtRecordset getRecordset()
	{
		return _recordset;
	}
	
	public void set_recordset(gtRecordset _recordset)
	{
		this._recordset = _recordset;
	}
	
	
	///
	/// IWebServiceResponse interface implementation.
	///
	
	public XmlPullParser parseXML(XmlPullParser xmlPullParser)
	throws Exception
	{
		// A null name in require accepts any element in the namespace. The check below then limits
		// it to the two known names and throws XmlPullParserException for any other.
		xmlPullParser.require(XmlPullParser.START_TAG, "http://gticket.telrelix.ie/", null);
			
		String methodName = xmlPullParser.getName();		
		if (!methodName.equalsIgnoreCase("GetUpdateResponse") && 
				!methodName.equalsIgnoreCase("GetFilteredUpdateResponse"))
		{
			throw new XmlPullParserException("UpdateResponseInfo: XML Parser Exception invalid response method name.");
		}
		
		int eventType = xmlPullParser.next();
		while (eventType != XmlPullParser.END_TAG || !xmlPullParser.getName().equalsIgnoreCase(methodName))
		{
			if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("status"))
			{
				_status = xmlPullParser.nextText();
			}
			else if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("recordset"))
			{
				_recordset = new gtRecordset();
				// gtRecordset.parseXML reads from the same parser, and the loop goes on from
				// wherever that call leaves the parser.
				_recordset.parseXML(xmlPullParser);
			}
			
			eventType = xmlPullParser.next();
		}
		
		return xmlPullParser;
	}
	
	
	///
	/// Class members.
	///
	
	private gtRecordset _recordset;
	private String _status;	
}
