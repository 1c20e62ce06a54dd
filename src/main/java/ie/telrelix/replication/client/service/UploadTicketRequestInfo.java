/*
 * Bundles a status, a gtRecordset and the target details (database, table, hand-held ID,
 * organisation ID, operation) into an UploadTicketReqInfo XML element. toXML places the
 * recordset's own XML between status and databaseName, so the recordset must be set before toXML
 * runs.
 */
package ie.telrelix.replication.client.service;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;
import ie.telrelix.replication.recordsetprocessor.gtRecordset;

public class UploadTicketRequestInfo
implements IWebServiceRequest
{

	public String toXML()
	throws Exception
	{
		// The recordset's output is produced by ToXML(false). If the recordset is unset, this call
		// throws NullPointerException out of toXML.
		String xml = "<UploadTicketReqInfo>" + 
			"<status>" + _status + "</status>" + 
			_recordset.ToXML(false) + 
			"<databaseName>" + _databaseName + "</databaseName>" + 
			"<tableName>" + _tableName + "</tableName>" +
			"<hhId>" + _hhId + "</hhId>" +
			"<organisationID>" + String.valueOf(_organisationId) + "</organisationID>" + 
			"<operation>" + _operation + "</operation>" +
			"</UploadTicketReqInfo>";
		
		return xml;
	}
	
	public String getStatus()
	{
		return _status;
	}
	
	public void setStatus(String status)
	{
		_status = status;
	}
	
	public gtRecordset getRecordset()
	{
		return _recordset;
	}
	
	public void setRecordset(gtRecordset recordset)
	{
		_recordset = recordset;
	}
	
	public String getDatabaseName()
	{
		return _databaseName;
	}
	
	public void setDatabaseName(String databaseName)
	{
		_databaseName = databaseName;
	}
	
	public String getTableName()
	{
		return _tableName;
	}
	
	public void setTableName(String tableName)
	{
		_tableName = tableName;
	}
	
	public String getHHID()
	{
		return _hhId;
	}
	
	public void setHHID(String hhId)
	{
		_hhId = hhId;
	}
	
	public int getOrganisationID()
	{
		return _organisationId;
	}
	
	public void setOrganisationID(int organisationId)
	{
		_organisationId = organisationId;
	}

	public String getOperation()
	{
		return _operation;
	}

	public void setOperation(String _operation)
	{
		this._operation = _operation;
	}
	
	/**
	 * Fields start unset. _organisationId defaults to 0 and is written with String.valueOf.
	 */
	private String _status;
	private gtRecordset _recordset;
	private String _databaseName;
	private String _tableName;
	private String _hhId;
	private int _organisationId;
	private String _operation;
}
