package ie.telrelix.clientlib.webservices.soap;

import ie.telrelix.clientlib.webservices.retrofit.IReplicationServices;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitServiceGenerator;

import java.io.StringReader;
import java.net.SocketException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Soap Client using Retrofit 2
 * Implemented as singleton with synchronous calls to Retrofit 2
 */
 public class SoapClient {
 	// logger
    private static final Logger logger = LoggerFactory.getLogger(SoapClient.class);

	/**
	 * Static instance of the SoapClient
	 */
	private static SoapClient clientInstance;
	/**
	 * Built once from the first host given and never rebuilt, so later hosts only change the
	 * per-call URL.
	 */
	private static IReplicationServices replicationServices;

	/**************************************************************************
	 * Added for Random Exception Simulation in Test mode. Set bIsTest to true
	 *************************************************************************/
	private static Timer freezeTimer;
	private static Random randGen = new Random();

	private static boolean isNetworkFrozen = false;
	private static final Object syncLock = new Object(); // for thread-safe singular implementation
	/*************************************************************************
	 * Constants
	 *************************************************************************/

	private final String SOAP_START;
	private final String NAMESPACE_START;
	private final String NAMESPACE;
	private final String NAMESPACE_END;
	private final String SOAP_END;

    public SoapClient() {
		this.SOAP_START 	= "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		NAMESPACE_START = "<soap:Body><";
		// Kept for reference; buildSoapBody uses NAMESPACE_END instead.
		NAMESPACE 		= "xmlns=\"http://service.example/";
		NAMESPACE_END 	= " xmlns=\"http://service.example/\">";
		SOAP_END 		= "</soap:Body></soap:Envelope>";
	}

	/**
	 * Double-checked locking without volatile; the null check outside the lock avoids locking once
	 * the instance exists.
	 */
	public static SoapClient getInstance() {
 		if (clientInstance == null) {
 			synchronized (syncLock) {

 				if (clientInstance == null) {
 					clientInstance = new SoapClient();
				}
			}
		}

 		return clientInstance;
	}

	/**
	 * Calls the web service at the given url with the given SOAP method and request.
	 * @param host the host address
	 * @param method The soap method to request
	 * @param request The soap request
	 * @return The response value
	 * @throws Exception if an exception occurs
	 */
	public String callWebserviceEx(String host, String method,
			IWebServiceRequest request) throws Exception {
		// Build the Soap Retrofit instance from the input url
		if (replicationServices == null) {
			// The host is passed again to each call through the Url parameter, which overrides
			// this base URL.
			replicationServices = RetrofitServiceGenerator.createService(host, IReplicationServices.class);
		}
		// SOAPAction values are sent in double quotes around the namespace plus the method name.
		String soapAction = "\"http://service.example/" + method + "\"";

		String responseString = "";

		Date callStart = null, callEnd;

		try {
			// create the request
			Map<String, String> headers = new HashMap<>();
			headers.put("Content-Type","text/xml");
			headers.put("Accept","text/xml; charset=utf-8");
			headers.put("soapaction",soapAction);
			// An exception from toXML goes to the generic handler below, where callStart is still
			// null and no timing is logged.
			String requestString = buildSoapBody(method, request.toXML());
			RequestBody body = RequestBody.create(
					MediaType.parse("text/xml; charset=utf-8"),
					requestString);

			// call the api and execute (synchronous)
			Call<ResponseBody> call = replicationServices.callWebservice(headers,body, host);
			callStart = new Date();
			Response<ResponseBody> response = call.execute();

			// A non-2xx response is logged and its error body is returned, so a SOAP fault still
			// reaches parseResponse.
			if (response.isSuccessful()) {
				responseString = response.body().string();
				// no errors or exceptions check
				logger.debug(responseString);
				callEnd = new Date();
				long responseTime = ( callEnd.getTime() - callStart.getTime());
				logger.info("Response Time =  "+responseTime + " ms");
			}
			else {
				logger.error("SoapClient Replication ERROR "+response.toString());
				if (response.errorBody() != null) {
					responseString = response.errorBody().string();
				}
			}

			// Timing is logged a second time for every completed call, successful or not.
			callEnd = new Date();
			long responseTime = ( callEnd.getTime() - callStart.getTime());
			logger.info("Response Time =  "+responseTime );
		}
		catch (SocketException se) {
			logger.error("Socket Exception making SOAP call.");
			throw new Exception("Socket Exception on SOAP call.",se);
		}
		catch (Exception e) {
			// the call may have failed before it was started
			if (callStart != null) {
				callEnd = new Date();
				long responseTime = ( callEnd.getTime() - callStart.getTime());
				logger.error("Response Time =  "+responseTime );
			}
			logger.error("SoapClient: {}", e.getMessage());
			throw new Exception("Error making SOAP call.", e);
		}
		return responseString;
	}

	/**
	 * Builds a new soap body using the specified data and soap action (method)
	 * @param method The soap action
	 * @param data The data to call
	 * @return The soap body
	 */
	private String buildSoapBody(String method, String data)
	{
		String body = NAMESPACE_START + method + NAMESPACE_END + data + "</" + method + ">";
    	String soap = SOAP_START + body +SOAP_END;

    	return soap;
	}

	/**
	 * Parse the web service response
	 *
	 * @param responseString web service response
	 * @return an xml pull parser instance
	 * @throws Exception
	 */
	public XmlPullParser parseResponse(String responseString) throws Exception
	{
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		// Namespace awareness is needed for processSoapFault, whose require() checks the SOAP
		// envelope namespace.
		pullParserFactory.setNamespaceAware(true);

		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(new StringReader(responseString));

		int eventType = parser.getEventType();
		do
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				if (parser.getName().equalsIgnoreCase("Body"))
				{
					//move to the action result
					parser.nextTag();
					if (parser.getName().equalsIgnoreCase("Fault"))
					{
						// Always throws, so a fault never lets the loop go on.
						processSoapFault(parser);
					}
					else
					{
						//found the body
						break;
					}
				}
			}
			// With no Body element the loop runs to END_DOCUMENT and hands back a parser already
			// at the end.
			eventType = parser.next();
		}
		while (eventType != XmlPullParser.END_DOCUMENT);

		// On success the parser is left on the first element inside Body, ready for
		// IWebServiceResponse.parseXML.
		return parser;
	}

	/**
	 * Processes a soap fault element
	 * @param parser The pull parser
	 * @throws Exception A SoapException
	 */
	private void processSoapFault(XmlPullParser parser) throws Exception
	{
		parser.require(XmlPullParser.START_TAG, "http://schemas.xmlsoap.org/soap/envelope/", "Fault");

		String faultCode = "";
		String faultString = "";
		String faultActor = "";
		String eName = "";
		String eCode = "";


		int eventType = parser.next();
		String tagName = "";
		// Reads until the closing Fault tag, keeping the last value seen for each known child tag.
		while (!(eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("Fault")))
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				tagName = parser.getName();
				if (tagName.equalsIgnoreCase("faultcode"))
				{
					faultCode = parser.nextText();
				}
				else if (tagName.equalsIgnoreCase("faultstring"))
				{
					faultString = parser.nextText();
				}
				else if (tagName.equalsIgnoreCase("faultactor"))
				{
					faultActor = parser.nextText();
				}
				else if (tagName.equalsIgnoreCase("ExceptionMessage"))
				{
					eName = parser.nextText();
				}
				else if (tagName.equalsIgnoreCase("ExceptionCode"))
				{
					eCode = parser.nextText();
				}
			}
			
			eventType = parser.next();
		}

		// The detail codes form the cause's message, for example "42: Bad input", while
		// faultstring is the outer message.
		Exception e = new Exception(eCode + ": " + eName);
		SoapException se = new SoapException(faultString, e);
		se.faultActor = faultActor;
		se.faultCode = faultCode;
		throw se;
	}

	/**************************************************************************
	 * Added for Random Exception Simulation in Test mode. Set bIsTest to true
	 *************************************************************************/
	 private void simulateNetworkFail() throws Exception{
	 	int freezetest = 980;
	 	boolean bIsTest = false;
	 	Exception e;
	 	SoapException se;
	 	// Create a random test generator.
	 	int iRan = 800;
	 	// Values from 0 to 999; 980 and above start a freeze, and 800 to 979 give a single delayed
	 	// failure.
	 	int randNum = randGen.nextInt(1000);
	 	if (bIsTest) {
	 		// if test
			if (isNetworkFrozen == true) {
				// This is normal flow if the network freeze test is initiated.
				// Return fault and don't do anything else.
				e = new Exception("998: Random Test Extended Network Fail");
				se = new SoapException("Test Generated", e);
				se.faultActor = "Soap Client";
				se.faultCode = "998";
				throw se;
			}
			// check randNum < 980
			if (randNum >= freezetest) {
				// start frozen network test here.
				logger.error("Random Network Test Freeze. Rate: " + ((double)((1000 - freezetest) / 10.0)) + "%");

				isNetworkFrozen = true;
				// Schedule a timer for 1 min, then release it.
				freezeTimer = new Timer();
				// Clears the freeze after 60 000 ms through NetworkFreezeTimer.
				freezeTimer.schedule(new NetworkFreezeTimer(), 60 * 1000);
				// throw exception.
				e = new Exception("998: Random Test Extended Network Fail");
				se = new SoapException("Test Generated", e);
				se.faultActor = "Soap Client";
				se.faultCode = "998";
				throw se;
			}
	 		// check randNum < 800
	 		if (randNum < iRan) {
	 			// no problem
	 			// do nothing.
	 		} else {
	 			// generate random fault.
	 			logger.error("Random Network Test Failure. Rate: " + ((double)((1000 - iRan) / 10.0)) + "%");
	 			// Sleeps 1 to 6 whole seconds before throwing code 999.
	 			Long timeoutTime = 1000L * (randGen.nextInt(6)+1);
	 			Thread.sleep(timeoutTime);
				e = new Exception("999: Random Test Network Fail");
				se = new SoapException("Test Generated", e);
				se.faultActor = "Soap Client";
				se.faultCode = "999";
				throw se;
	 		}
	 	}
	 }

	class NetworkFreezeTimer extends TimerTask {
		@Override
		public void run() {
			// This timer will ensure that the connection will reset
			// free network for eveyone after about 1 min.
			logger.debug("Soap Client: Network Freeze released.");
			// Static, so releasing the freeze affects every user of the class.
			isNetworkFrozen = false;
		}
	}
}
