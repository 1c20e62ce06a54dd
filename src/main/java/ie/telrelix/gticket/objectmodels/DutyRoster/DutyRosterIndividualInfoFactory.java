/*
 * Builds DutyRosterIndividualInfo objects, either by loading an id from the two duty roster tables
 * into an empty instance or by wrapping an existing model unchanged.
 */
package ie.telrelix.gticket.objectmodels.DutyRoster;

import ie.telrelix.gticket.models.DutyRosterIndividual;

public class DutyRosterIndividualInfoFactory {

    private DutyRosterIndividualInfoFactory() {
    }

    public static DutyRosterIndividualInfo getDutyRosterIndividualInfo(long iid) {
        DutyRosterIndividualInfo driInfo = new DutyRosterIndividualInfo();
        driInfo.loadDutyRosterIndividualInfo(iid);
        return driInfo;
    }

    public static DutyRosterIndividualInfo getDutyRosterIndividualInfo(DutyRosterIndividual driObject) {
        DutyRosterIndividualInfo driInfo = new DutyRosterIndividualInfo(driObject);
        return driInfo;
    }
}
