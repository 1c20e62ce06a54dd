/*
 * Holds a zone id and name that are fixed at construction, since the class declares no setters.
 */
package ie.telrelix.gticket.models;

/**
 * Ticketing enforcement (patrol) zone, an id and name pair from tbl_EnforcementZone.
 */
public class TicketEnforcementZone
{
	private int zoneID;
	private String zoneName;

	public TicketEnforcementZone(int zoneID, String zoneName)
	{
		this.zoneID = zoneID;
		this.zoneName = zoneName;
	}
}
