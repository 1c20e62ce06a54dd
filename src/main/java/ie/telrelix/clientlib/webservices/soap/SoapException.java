package ie.telrelix.clientlib.webservices.soap;

/**
 * Wrapper for catching web-service soap Exception faults
 */
public class SoapException extends Exception
{
	private static final long serialVersionUID = 1L;

	/*************************************************************************
	 * Public exception details.
	 **************************************************************************/
	public String faultCode;
	/**
	 * Public and set after construction; they stay null unless the thrower fills them in.
	 */
	public String faultActor;

	/*************************************************************************
	 * Constructors.
	 **************************************************************************/
	/**
	 * Creates a new SoapException
	 */
	public SoapException() {}

	/**
	 * Creates a new SoapException with the given exception
	 * @param ex
	 */
	public SoapException(Throwable ex) { super(ex); }

	/**
	 * Creates a new SoapException with the given message
	 * @param msg
	 */
	public SoapException(String msg){ super(msg); }

	/**
	 * Creates a new SoapException with the given message and exception
	 * @param msg
	 * @param ex
	 */
	public SoapException(String msg, Throwable ex) {super(msg, ex); }
}
