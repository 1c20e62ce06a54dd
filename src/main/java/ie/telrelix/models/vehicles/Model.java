/*
 * Serializable vehicle model entry whose identity rests only on modelID. It holds a base name, a
 * localised name, an organisation id and the id of its make. equals and hashCode ignore every
 * field except modelID, so models with the same id but different names or make ids compare equal.
 */
package ie.telrelix.models.vehicles;

import ie.telrelix.models.IEquatable;

import java.io.Serializable;

public class Model implements IEquatable, Serializable {

	private static final long serialVersionUID = 5177222050535318664L;

	private int modelID;
	private String modelName;
	private String localisedModelName;
	private int organisationID;
	private int makeID;

	public Model(int modelID, String modelName, int makeID) {
		this.modelID = modelID;
		this.modelName = modelName;
		this.makeID = makeID;
	}

	/**
	 * Sets makeID to 0 explicitly; this is also the value an unset int field would hold.
	 */
	public Model(int modelID, String modelName) {
		this.modelID = modelID;
		this.modelName = modelName;
		this.makeID = 0;
	}

	/**
	 * Leaves every field at its default: ids 0 and names null, so toString then returns null.
	 */
	public Model() {

	}

	public int getModelID() {
		return modelID;
	}

	public void setModelID(int modelID) {
		this.modelID = modelID;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getLocalisedModelName() {
		return localisedModelName;
	}

	public void setLocalisedModelName(String localisedModelName) {
		this.localisedModelName = localisedModelName;
	}

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}

	public int getMakeID() {
		return makeID;
	}

	public void setMakeID(int makeID) {
		this.makeID = makeID;
	}

	public String toString() {
		return modelName;
	}

	public boolean equals(Object o) {
		// Two models with the same modelID but different makeID values are still equal.
		return (this == o)
				|| ((o instanceof Model) && (((Model) o).getModelID() == modelID));
	}

	public int hashCode() {
		// Consistent with equals because both read only modelID; for example, id 10 hashes to 527
		// + 10 = 537.
		return 17 * 31 + modelID;
	}

}
