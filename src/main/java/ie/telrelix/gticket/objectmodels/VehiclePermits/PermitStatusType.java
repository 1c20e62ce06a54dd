/*
 * Plain holder for one permit status row: its ID, its name and its Is_Error value, which
 * PermitTypeStatusInfo looks up by name.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

public class PermitStatusType {

	private int StatusTypeID;
	private String StatusName;
	private int Is_Error;
	public int getStatusTypeID() {
		return StatusTypeID;
	}
	public void setStatusTypeID(int statusTypeID) {
		this.StatusTypeID = statusTypeID;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		this.StatusName = statusName;
	}
	public int getIs_Error() {
		return Is_Error;
	}
	public void setIs_Error(int is_Error) {
		Is_Error = is_Error;
	}	
}
