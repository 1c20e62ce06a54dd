package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads only the ack from the UploadDataResponse element.
 */
public class UploadTicketResponseInfo
	implements IWebServiceResponse
{
	///
	/// Constructors.
	///
	
	public UploadTicketResponseInfo()
	{
	}
	
	///
	/// Getters and setters.
	///
	
	public String get_ack()
	{
		return _ack;
	}
	
	///
	/// IWebServiceResponse interface implementation.
	///
	
	public XmlPullParser parseXML(XmlPullParser xmlPullParser)
	throws Exception
	{
		
		xmlPullParser.require(XmlPullParser.START_TAG, "http://gticket.telrelix.ie/", "UploadDataResponse");
		
		int eventType = xmlPullParser.next();
		// The loop runs until the UploadDataResponse end tag, passing over elements that are not
		// the ack.
		while (eventType != XmlPullParser.END_TAG || !xmlPullParser.getName().equalsIgnoreCase("UploadDataResponse"))
		{
			if (eventType == xmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("ack"))
			{
				_ack = xmlPullParser.nextText();

				// Skip ahead to the closing tag of the response.
				eventType = xmlPullParser.next();
				// Skips everything after the ack so the parser is left on the UploadDataResponse
				// end tag.
				while (eventType != XmlPullParser.END_TAG || !xmlPullParser.getName().equalsIgnoreCase("UploadDataResponse"))
				{					
					eventType = xmlPullParser.next();
				}
				
				break;
			}
			else
			{
 				eventType = xmlPullParser.next();
			}	
		}
		
		return xmlPullParser;
		
	}
	
	
	///
	/// Class members.
	///
	
	private String _ack;
}
