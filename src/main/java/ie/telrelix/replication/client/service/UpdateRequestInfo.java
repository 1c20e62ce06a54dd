/*
 * Carries the parameters of a table update request and renders them as a GetUpdateReqInfo XML
 * element. Setters fill the fields, which are protected so FilteredUpdateRequestInfo can read them
 * when it builds its own element. toXML only reads state, so it can be called repeatedly. There
 * are setters but no getters.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;

public class UpdateRequestInfo
implements IWebServiceRequest
{
	public UpdateRequestInfo()
	{
	}

	///
	/// Getters and setters.
	///
	
	public void setTableName(String tableName)
	{
		this.tableName = tableName; 
	}
	
	public void setOperation(String operation)
	{
		this.operation = operation;
	}
	
	public void setClientPlatform(String clientPlatform)
	{
		this.clientPlatform = clientPlatform;
	}
	
	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}
	
	public void setHandheldID(String handheldID)
	{
		// The handheld ID is stored in hhId, the same name used for its XML element.
		this.hhId = handheldID;
	}
	
	public void setTimeStamp(long timestamp)
	{
		_timestamp = timestamp;
	}
	
	public void setTableVersion(String tableVersion)
	{
		this.tableVersion = tableVersion;
	}
	
	public void setOrganisationID(int organisationId)
	{
		_organisationId = organisationId;
	}
	
	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}
	
	///
	/// IWebServiceRequest interface implementation.
	///
	
	public String toXML()
	throws Exception
	{
		// Elements appear in a fixed order. The long timestamp is appended in decimal by
		// concatenation, and unset string fields come out as the text null.
		String xml = "<GetUpdateReqInfo>" + 
			"<tableName>" + this.tableName + "</tableName>" +
			"<operation>" + this.operation + "</operation>" + 
			"<clientPlatform>" + this.clientPlatform + "</clientPlatform>" + 
			"<databaseName>" + this.databaseName + "</databaseName>" + 
			"<hhId>" + this.hhId + "</hhId>" + 
			"<timestamp>" + this._timestamp + "</timestamp>" + 
			"<tableVersion>" + this.tableVersion + "</tableVersion>" + 
			"<organisationID>" + String.valueOf(_organisationId) + "</organisationID>" +
			"<applicationName>" + applicationName + "</applicationName>" +
			"</GetUpdateReqInfo>";
		return xml;
	}
	
	
	///
	/// Class members.
	///
	
	protected int _organisationId;
	protected String tableName;
	protected String operation;
	protected String clientPlatform;
	protected String databaseName;
	protected String hhId;
	protected long _timestamp;
	protected String tableVersion;
	protected String applicationName;
}
