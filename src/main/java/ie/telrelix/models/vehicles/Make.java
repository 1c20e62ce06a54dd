/*
 * Both fields are set by the constructor and read through getters; toString gives makeName, and
 * equals and hashCode keep the usual contract by agreeing on makeID.
 */
package ie.telrelix.models.vehicles;

import ie.telrelix.models.IEquatable;

import java.io.Serializable;

/**
 * Equality and hash use only makeID, so two makes with the same id match even when their names
 * differ.
 */
public class Make implements IEquatable, Serializable {

	private static final long serialVersionUID = 5177222050535318665L;

	private int makeID;
	private String makeName;

	public Make(int makeID, String makeName) {
		this.makeID = makeID;
		this.makeName = makeName;
	}

	public int getMakeID() {
		return makeID;
	}

	public String getMakeName() {
		return makeName;
	}

	public String toString() {
		return makeName;
	}

	public boolean equals(Object o) {
		return (this == o)
				|| ((o instanceof Make) && (((Make) o).getMakeID() == makeID));
	}

	public int hashCode() {
		// 17 * 31 is a constant seed, so the hash is makeID plus 527; makes with equal ids always
		// hash alike, as equals requires.
		return 17 * 31 + makeID;
	}

}
