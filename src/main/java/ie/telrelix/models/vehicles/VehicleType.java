/*
 * Plain holder for a vehicle type id and name, read and written through two accessor pairs.
 */
package ie.telrelix.models.vehicles;

public class VehicleType {
	/**
	 * Package-private rather than private, so other classes in this package can read or change the
	 * field directly without the setter.
	 */
	int VehicleTypeID;
	String TypeName;
	
	public VehicleType(){
		
	}
	
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public int getVehicleTypeID() {
		return VehicleTypeID;
	}
	public void setVehicleTypeID(int vehicleTypeID) {
		VehicleTypeID = vehicleTypeID;
	}
	


}
