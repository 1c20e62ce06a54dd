/*
 * Builds a GetFilteredUpdateReqInfo request body from the same fields the base update request
 * writes, read from its protected members, plus a filter ID.
 */
package ie.telrelix.replication.client.service;

public class FilteredUpdateRequestInfo extends UpdateRequestInfo
{
	public FilteredUpdateRequestInfo()
	{
	}
	
	///
	/// Getters and setters.
	///
	
	public long getFilteredId()
	{
		return this._filterId;
	}
	
	public void setFilteredId(long filteredId)
	{
		this._filterId = filteredId;
	}
	
	///
	/// IWebServiceRequest interface implementation.
	///
	
	public String toXML()
	throws Exception
	{
		// Element order matches the base request, with filterID added just before applicationName.
		// Long and int values go through String.valueOf, and an unset string field appears as the
		// text null.
		String xml = "<GetFilteredUpdateReqInfo>" + 
			"<tableName>" + super.tableName + "</tableName>" +
			"<operation>" + super.operation + "</operation>" + 
			"<clientPlatform>" + super.clientPlatform + "</clientPlatform>" + 
			"<databaseName>" + super.databaseName + "</databaseName>" + 
			"<hhId>" + super.hhId + "</hhId>" + 
			"<timestamp>" + super._timestamp + "</timestamp>" + 
			"<tableVersion>" + super.tableVersion + "</tableVersion>" + 
			"<organisationID>" + String.valueOf(_organisationId) + "</organisationID>" + 
			"<filterID>" + String.valueOf(_filterId) + "</filterID>" +
			"<applicationName>" + super.applicationName + "</applicationName>" +
			"</GetFilteredUpdateReqInfo>";
		return xml;
	}
	
	
	///
	/// Class members.
	///
	
	private long _filterId;
}
