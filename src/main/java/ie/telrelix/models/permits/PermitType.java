/*
 * Describes a permit type: its name, owning organisation, vehicle type and an XML parameter
 * string, all through plain getters and setters.
 */
package ie.telrelix.models.permits;

public class PermitType {

    /**
     * The fields are package-private, so code in ie.telrelix.models.permits can read and write
     * them directly and skip the setters.
     */
    int organisationID;

    int permitTypeID;

    String typeName;

    int vehicleTypeID;

    /**
     * Kept as a raw string; nothing here parses or validates it.
     */
    String XmlParams;

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}

	public int getPermitTypeID() {
		return permitTypeID;
	}

	public void setPermitTypeID(int permitTypeID) {
		this.permitTypeID = permitTypeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getVehicleTypeID() {
		return vehicleTypeID;
	}

	public void setVehicleTypeID(int vehicleTypeID) {
		this.vehicleTypeID = vehicleTypeID;
	}

	public String getXmlParams() {
		return XmlParams;
	}

	public void setXmlParams(String xmlParams) {
		XmlParams = xmlParams;
	}


	
}
