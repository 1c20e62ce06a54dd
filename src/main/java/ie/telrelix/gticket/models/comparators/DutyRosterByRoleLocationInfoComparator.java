/*
 * Orders DutyRosterByRoleLocationInfo entries by staff-missing count, so a sort using it places
 * the entries missing the fewest staff first.
 */
package ie.telrelix.gticket.models.comparators;

import ie.telrelix.gticket.models.DutyRosterByRoleLocationInfo;

import java.util.Comparator;

public class DutyRosterByRoleLocationInfoComparator 
implements Comparator<DutyRosterByRoleLocationInfo> 
{
	@Override
	public int compare(DutyRosterByRoleLocationInfo o1, DutyRosterByRoleLocationInfo o2) {
		
		int diff1 = o1.getStaffMissing();
    	int diff2 = o2.getStaffMissing();
    	
    	// Three-way comparison rather than diff1 - diff2, so int overflow cannot flip the sign; 2
    	// vs 5 gives -1 and 5 vs 5 gives 0.
    	return (diff1 < diff2 ? -1 : (diff1 == diff2 ? 0 : 1));

	}

}
