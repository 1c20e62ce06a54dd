/*
 * Mutable description of one position at a location, with three flags and a name. toString adds an
 * IN, OUT or IN/OUT suffix only when the position is a car park with at least one of the entrance
 * or exit flags set.
 */
package ie.telrelix.models.vehicles;

public class LocationPosition {
	private boolean isCarPark;
	private boolean isEntrance;
	private boolean isExit;	
	private int locationID;
	private int positionID;
	private String positionName;
	
	public boolean isCarPark() {
		return isCarPark;
	}
	public void setIsCarPark(boolean isCarPark) {
		this.isCarPark = isCarPark;
	}
	public boolean isEntrance() {
		return isEntrance;
	}
	public void setIsEntrance(boolean isEntrance) {
		this.isEntrance = isEntrance;
	}
	public boolean isExit() {
		return isExit;
	}
	public void setIsExit(boolean isExit) {
		this.isExit = isExit;
	}
	public int getLocationID() {
		return locationID;
	}
	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}
	public int getPositionID() {
		return positionID;
	}
	public void setPositionID(int positionID) {
		this.positionID = positionID;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	
	public String toString()
	{
		String tail = "";
		// Positions that are not car parks, or car parks with neither flag set, get no suffix and
		// print as the name alone.
		if (this.isCarPark && (this.isEntrance || this.isExit)) {
			tail = " (";
			// Both flags are checked together first; checking isEntrance first would print IN for
			// a two-way position.
			if (this.isEntrance && this.isExit) {
				tail += "IN/OUT";
			} else if (this.isEntrance) {
				tail += "IN";
			} else if (this.isExit) {
				tail += "OUT";
			}
			tail += ")";
		}
		
		// With positionName "Gate" and all three flags true, the result is "Gate (IN/OUT)"; a null
		// name prints as "null" followed by any suffix.
		return positionName + tail;
	}
}
