/*
 * Holds the settings for a schema request and turns them into a flat GetSchemaReqInfo XML element
 * through toXML. Callers fill the fields with the setters before calling toXML. Nothing is
 * checked, so any unset string field is written as the text null, and an unset organisation ID is
 * written as 0.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;

public class GetSchemaRequestInfo
implements IWebServiceRequest
{
	public String toXML()
	{
		// Element names here differ from field names: getDatabaseVersion is written as dbVersion
		// and handheldID as hhId. Renaming the fields leaves the wire format alone, but renaming
		// these tags changes it.
		String xml = "<GetSchemaReqInfo>" +
			"<appVersion>" + appVersion + "</appVersion>" +
			"<dbVersion>" + getDatabaseVersion + "</dbVersion>" +
			"<hhId>" + handheldID + "</hhId>" +
			"<clientPlatform>" + clientPlatform + "</clientPlatform>" +
			"<databaseName>" + databaseName + "</databaseName>" +
			"<organisationID>" + String.valueOf(organisationID) + "</organisationID>" +	
			"<applicationName>" + applicationName + "</applicationName>" +
			"</GetSchemaReqInfo>";
		
		return xml;
	}
	
	
	///
	/// Getters and Setters.
	///
	public String getAppVersion()
	{
		return appVersion;
	}
	
	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}
	
	public String getGetDatabaseVersion()
	{
		return getDatabaseVersion;
	}
	
	public void setGetDatabaseVersion(String getDatabaseVersion)
	{
		this.getDatabaseVersion = getDatabaseVersion;
	}
	
	public String getHandheldID()
	{
		return handheldID;
	}
	
	public void setHandheldID(String handheldID)
	{
		this.handheldID = handheldID;
	}
	
	public String getClientPlatform()
	{
		return clientPlatform;
	}
	
	public void setClientPlatform(String clientPlatform)
	{
		this.clientPlatform = clientPlatform;
	}
	
	public String getDatabaseName()
	{
		return databaseName;
	}
	
	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}
	
	public int getOrganisationID()
	{
		return organisationID;
	}
	
	public void setOrganisationID(int organisationID)
	{
		this.organisationID = organisationID;
	}
	
	public String getApplicationName()
	{
		return applicationName;
	}
	
	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}
	
	///
	/// Class members.
	///
	private String appVersion;
	private String getDatabaseVersion;
	private String handheldID;
	private String clientPlatform;
	private String databaseName;
	/**
	 * Written with String.valueOf, so the default 0 is sent when setOrganisationID was never
	 * called.
	 */
	private int organisationID;
	private String applicationName;
}
