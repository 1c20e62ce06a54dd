package ie.telrelix.clientlib.webservices.soap;

import org.xmlpull.v1.XmlPullParser;

/**
 * The interface which WebserviceResponse objects must implement
 */
public interface IWebServiceResponse
{
	/**
	 * Parses the given parser and sets the data contained in it into the object
	 * 
	 * @param parser
	 * @throws Exception
	 */
	public XmlPullParser parseXML(XmlPullParser parser) throws Exception;
}
