/*
 * Serializable colour lookup entry whose identity rests only on its numeric id. It holds a base
 * name, a localised name, an organisation id and a list of localisations. equals and hashCode use
 * colourID alone, so two instances with the same id but different names count as equal and fall
 * into the same hash bucket.
 */
package ie.telrelix.models.vehicles;

import ie.telrelix.models.ColourLocalisation;
import ie.telrelix.models.IEquatable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Colour implements IEquatable, Serializable {
    private static final long serialVersionUID = 5177222050535318667L;

	/**
	 * Stored as int, but setColourID takes a short, so the setter cannot store a value above
	 * 32767.
	 */
	private int colourID;
    private String colourName;
    private String localisedColourName;
	private int organisationID;
	private List<ColourLocalisation> localisations;
    
    /**
     * Leaves localisations null, unlike the two-argument constructor, so callers of
     * getLocalisations must handle null after using this one.
     */
    public Colour() {
    	
    }
	    
    public Colour(int colourID, String colourName) {
		this.colourID = colourID;
        this.colourName = colourName;
        // An empty, mutable list that the getter returns directly, so callers add to the same list
        // this object holds.
        localisations = new ArrayList<ColourLocalisation>();
    }

    public List<ColourLocalisation> getLocalisations() {
		return localisations;
	}

	public void setLocalisations(List<ColourLocalisation> localisations) {
		this.localisations = localisations;
	}

	public int getColourID() {
		return colourID;
	}

	public void setColourID(short colourID) {
		this.colourID = colourID;
	}

	public String getColourName() {
		return colourName;
	}

	public void setColourName(String colourName) {
		this.colourName = colourName;
	}
	
	public String getLocalisedColourName() {
		return localisedColourName;
	}

	public void setLocalisedColourName(String localisedColourName) {
		this.localisedColourName = localisedColourName;
	}

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}


	@Override
	public String toString() {
		// Returns colourName as stored, so this gives null when the no-argument constructor was
		// used and the name was never set.
		return colourName;
	}
	
	public boolean equals(Object o) {
		return (this == o) || ((o instanceof Colour) && (((Colour)o).getColourID() == colourID));
	}
	
	public int hashCode() {
		// Equal ids give equal hashes, matching equals; for example, id 3 gives 527 + 3 = 530.
		return 17 * 31 + colourID;
	}
    
}
