/*
 * Names a permit zone by id and can also hold an organisation id. toString returns the zone name
 * for list display.
 */
package ie.telrelix.models.permits;

public class PermitZone {
	
	
	private int organisationId;
	
	private int permitZoneID;
	
	private String zoneName;


	
	public PermitZone(){
		
	}
	
	/**
	 * organisationId stays 0 here and must be set separately.
	 */
	public PermitZone(int i_permitZoneID,String i_zoneName ){
		
		this.permitZoneID = i_permitZoneID;
		this.zoneName = i_zoneName;
		
	}
	
	public int getOrganisationId() {
		return organisationId;
	}

	public void setOrganisationId(int organisationId) {
		this.organisationId = organisationId;
	}

	public int getPermitZoneID() {
		return this.permitZoneID;
	}

	public void setPermitZoneID(int i_permitZoneID) {
		this.permitZoneID = i_permitZoneID;
	}

	public String getZoneName() {
		return this.zoneName;
	}

	public void setZoneName(String i_zoneName) {
		this.zoneName = i_zoneName;
	}

	 @Override
	 public String toString(){
		  // Returns null if the no-argument constructor was used and no name was set afterwards.
		  return zoneName;}


	
}
