/*
 * Caches every permit status type by name, loaded once from the data source when the class is
 * first used, and answers ID, name and error-flag lookups from that cache.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermitTypeStatusInfo {
    private static Map<String, PermitStatusType> statusMap;

    static {
    	DataService ds = GApplication.getDataSource();
    	List<PermitStatusType> statusList = ds.getPermitStatusTypeList();
    	// Keyed by status name, so if two rows share a name, the later one in the list replaces
    	// the earlier.
    	statusMap = new HashMap<>();
    	for (PermitStatusType status : statusList) {
    		statusMap.put(status.getStatusName(), status);
        }
    }

	public static int getStatusTypeId(String statusKey){
		// An unknown key falls back to the ID of the entry named UNKNOWN.
		return statusMap.containsKey(statusKey) ? statusMap.get(statusKey).getStatusTypeID() : statusMap.get("UNKNOWN").getStatusTypeID();
	}

	public static String getStatusName(String statusKey){
		String statusName="UNKNOWN";
		if (statusMap.containsKey(statusKey)){
			statusName = statusMap.get(statusKey).getStatusName();
		}
		return statusName;
	}
	public static int getIs_Error(String statusKey){
		int Is_Error = 0;
		if (statusMap.containsKey(statusKey)){
			Is_Error = statusMap.get(statusKey).getIs_Error();
		}
		return Is_Error;
	}	
	
}
