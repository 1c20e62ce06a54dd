package ie.telrelix.clientlib.webservices.soap;

/**
 * The interface which WebserviceRequest objects must implement
 */
public interface IWebServiceRequest
{

	/**
	 * Returns the object which is to be sent to the webservice as an XML element.
	 * @throws Exception
	 */
	public String toXML() throws Exception;

}
