/*
 * Describes one upload file request and renders it as an UploadFileReqInfo XML element. It carries
 * a file name, status, a string sent as base64String, an offset, a hand-held ID and an
 * organisation ID. Callers fill the fields with the setters before calling toXML.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;

public class UploadFileRequestInfo
implements IWebServiceRequest
{
	///
	/// Constructors.
	///
	
	public UploadFileRequestInfo()
	{
	}
	
	///
	/// Getters and setters.
	///
	public String get_filename()
	{
		return _filename;
	}

	public void set_filename(String _filename)
	{
		this._filename = _filename;
	}

	public String get_status()
	{
		return _status;
	}

	public void set_status(String _status)
	{
		this._status = _status;
	}

	public String get_base64String()
	{
		return _base64String;
	}

	public void set_base64String(String _base64String)
	{
		this._base64String = _base64String;
	}

	public String get_hhId()
	{
		return _hhId;
	}

	public void set_hhId(String _hhId)
	{
		this._hhId = _hhId;
	}
	
	public int get_offset()
	{
		return _offset;
	}
	
	public void set_offset(int offset)
	{
		_offset = offset;
	}

	public int get_organisationID()
	{
		return _organisationID;
	}

	public void set_organisationID(int _organisationID)
	{
		this._organisationID = _organisationID;
	}

	///
	/// IWebServiceRequest interface implementation.
	///
	
	public String toXML()
	throws Exception
	{
		// The base64String value is inserted exactly as stored, with no encoding done here. The
		// int fields go through String.valueOf, and unset strings appear as the text null.
		String xml = "<UploadFileReqInfo>" + 
			"<fileName>" + _filename + "</fileName>" + 
			"<status>" + _status + "</status>" + 
			"<base64String>" + _base64String + "</base64String>" + 
			"<hhId>" + _hhId + "</hhId>" + 
			"<offset>" + String.valueOf(_offset) + "</offset>" +
			"<organisationID>" + String.valueOf(_organisationID) + "</organisationID>" + 
			"</UploadFileReqInfo>";
		return xml;
	}
	
	
	///
	/// Class members.
	///
	
	private String _filename;
	private String _status;
	private String _base64String;
	private String _hhId;
	private int _offset;
	private int _organisationID;
}
