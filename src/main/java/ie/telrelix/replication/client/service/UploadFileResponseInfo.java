/*
 * Reads an UploadFileResponse element into an acknowledgement string and an offset. parseXML needs
 * the parser on that element's start tag. It consumes events up to the element's end tag, passes
 * over other elements, and returns the parser.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;

import org.xmlpull.v1.XmlPullParser;

public class UploadFileResponseInfo
implements IWebServiceResponse
{
	///
	/// Constructors.
	///
	
	public UploadFileResponseInfo()
	{
	}
	
	///
	/// Getters and setters.
	///
	
	public String get_ack()
	{
		return _ack;
	}
	
	public void set_ack(String _ack)
	{
		this._ack = _ack;
	}

	public int get_offset()
	{
		return _offset;
	}

	public void set_offset(int _offset)
	{
		this._offset = _offset;
	}

	///
	/// IWebServiceResponse interface implementation.
	///
	
	public XmlPullParser parseXML(XmlPullParser xmlPullParser)
	throws Exception
	{	
		xmlPullParser.require(XmlPullParser.START_TAG, "http://gticket.telrelix.ie/", "UploadFileResponse");
		
		int eventType = xmlPullParser.next();
		while (eventType != XmlPullParser.END_TAG || !xmlPullParser.getName().equalsIgnoreCase("UploadFileResponse"))
		{
			if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("ack"))
			{
				_ack = xmlPullParser.nextText();
			}
			else if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("offset"))
			{
				// The offset text must parse as an int, or Integer.parseInt throws
				// NumberFormatException. If no offset element is present, the field stays 0.
				_offset = Integer.parseInt(xmlPullParser.nextText());
			}
			
			eventType = xmlPullParser.next();
		}
		
		return xmlPullParser;
	}
	
	
	///
	/// Class members.
	///
	
	private String _ack;
	private int _offset;
}
