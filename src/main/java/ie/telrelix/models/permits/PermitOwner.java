/*
 * Three setters and no getters; each field stays 0 or null until its setter is called.
 */
package ie.telrelix.models.permits;

/**
 * The owner named on a permit.
 */
public class PermitOwner {

	private long ownerId;
	private long permitID;
	private String name;

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setPermitID(long permitID) {
		this.permitID = permitID;
	}

	public void setName(String name) {
		this.name = name;
	}
}
