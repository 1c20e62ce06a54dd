/*
 * Holds a ticket-enforcement location: its ID, display name, patrol zone and organisation.
 * Equality and hashing use the location ID alone, so two instances with the same ID but different
 * names or zones count as one entry in a hash set or map, and toString yields just the name.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.models.IEquatable;

public class TicketEnforcementLocation 
implements IEquatable
{
	private int organisationID;
	private int locationID;
	private String locationName;
	private int patrolZoneId;
	
	/**
	 * organisationID is not a constructor argument and stays 0 until setOrganisationID is called.
	 */
	public TicketEnforcementLocation( int locationID, String locationName, int patrolZoneId)
	{
		super();
		this.locationID = locationID;
		this.locationName = locationName;
		this.patrolZoneId = patrolZoneId;
	}

	public int getLocationID() {
		return locationID;
	}

	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public int getPatrolZoneID() {
		return patrolZoneId;
	}
	
	public void setPatrolZoneID(int patrolZoneId){
		this.patrolZoneId = patrolZoneId;
	}

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}
	
	@Override
	public String toString(){
		return this.locationName;
	}
	/*
	 * Comparing two TicketEnforcementLocation objects will consider them equal if their Location IDs are the same.
 	 */
	@Override
	public boolean equals(Object obj) {
		boolean toReturn = false;
		if( this == obj ){
			// identity comparison
			toReturn = true;
		}
		else if( obj instanceof TicketEnforcementLocation ){
			TicketEnforcementLocation other = (TicketEnforcementLocation) obj;
			// Only locationID is compared; name, patrol zone and organisation play no part in
			// equality.
			toReturn = ( other.locationID == this.locationID );
		}
		return toReturn;
	}
	@Override
	public int hashCode() {
		// Depends only on locationID, which keeps it consistent with equals; for example ID 12
		// hashes to 539, and changing the ID through the setter changes the hash of an object
		// already stored in a hash collection.
		return 527 + locationID;
	}

}
