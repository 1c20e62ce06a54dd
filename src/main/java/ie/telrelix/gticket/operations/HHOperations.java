/*
 * Holds the fixed operation key strings and a registry of PersonOperation records loaded once for
 * the current user's organisation. The static initializer fills the registry from the data service
 * when the class is first initialised. Subclasses then call addOperation to build their operation
 * lists from it. Keys that come from the store but match no constant are logged and left out, so
 * addOperation silently skips them.
 */
package ie.telrelix.gticket.operations;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.models.PersonOperation;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HHOperations {

    /**
     * These keys are compared against PersonOperation.getOperationKey by exact string match, so
     * case and spacing must agree with the stored values.
     */
    public static final String START_SHIFT = "START SHIFT";
    public static final String END_SHIFT = "END SHIFT";
    public static final String START_BREAK = "START BREAK";
    public static final String END_BREAK = "END BREAK";
    public static final String RESTART_SHIFT = "RESTART SHIFT";
    public static final String SET_TAG_PHOTO = "SET TAG/PHOTO";
    public static final String CHOOSE_SCHEDULE = "CHOOSE SCHEDULE";
    public static final String SWITCH_SCHEDULE = "SWITCH SCHEDULE";
    public static final String ATTEND_SESSION = "ATTEND SESSION";
    public static final String LEAVE_SESSION = "LEAVE SESSION";
    public static final String REGISTER = "REGISTER";
    public static final String VIEW_DETAILS = "VIEW DETAILS";
    public static final String SET_TO_MY_LOCATION = "SET TO MY LOCATION";
    public static final String SET_LOCATION_ROLE = "SET LOCATION/ROLE";
    public static final String RESET = "RESET";

    private static final Logger logger = LoggerFactory.getLogger(DutyRosterOperations.class);

    /**
     * Filled once in the static block and only read afterwards; every subclass shares it.
     */
    private static HashMap<String, PersonOperation> operationsMap;

    static {
        // load all the operations from the datastore
        GApplication.getDataSource();

        // Needs a current user when the class initialises. The keys above are compile-time
        // constants, so using them elsewhere does not trigger this block, but a call to
        // addOperation does.
        List<PersonOperation> loadedOperations = DataService.getPersonOperationList(GApplication.getCurrentUser().getOrganisationId());

        operationsMap = new HashMap<String, PersonOperation>();

        // When the store returns two records with the same key, the later one replaces the earlier
        // in the map. A null key makes the switch throw, which fails class initialisation.
        for (PersonOperation p : loadedOperations) {
            switch (p.getOperationKey()) {
                case HHOperations.START_SHIFT:
                    operationsMap.put(HHOperations.START_SHIFT, p);
                    break;
                case HHOperations.END_SHIFT:
                    operationsMap.put(HHOperations.END_SHIFT, p);
                    break;
                case HHOperations.START_BREAK:
                    operationsMap.put(HHOperations.START_BREAK, p);
                    break;
                case HHOperations.END_BREAK:
                    operationsMap.put(HHOperations.END_BREAK, p);
                    break;
                case HHOperations.RESTART_SHIFT:
                    operationsMap.put(HHOperations.RESTART_SHIFT, p);
                    break;
                case HHOperations.SET_TAG_PHOTO:
                    operationsMap.put(HHOperations.SET_TAG_PHOTO, p);
                    break;
                case HHOperations.CHOOSE_SCHEDULE:
                    operationsMap.put(HHOperations.CHOOSE_SCHEDULE, p);
                    break;
                case HHOperations.SWITCH_SCHEDULE:
                    operationsMap.put(HHOperations.SWITCH_SCHEDULE, p);
                    break;
                case HHOperations.ATTEND_SESSION:
                    operationsMap.put(HHOperations.ATTEND_SESSION, p);
                    break;
                case HHOperations.LEAVE_SESSION:
                    operationsMap.put(HHOperations.LEAVE_SESSION, p);
                    break;
                case HHOperations.REGISTER:
                    operationsMap.put(HHOperations.REGISTER, p);
                    break;
                case HHOperations.VIEW_DETAILS:
                    operationsMap.put(HHOperations.VIEW_DETAILS, p);
                    break;
                case HHOperations.SET_TO_MY_LOCATION:
                    operationsMap.put(HHOperations.SET_TO_MY_LOCATION, p);
                    break;
                case HHOperations.SET_LOCATION_ROLE:
                    operationsMap.put(HHOperations.SET_LOCATION_ROLE, p);
                    break;
                case HHOperations.RESET:
                    operationsMap.put(HHOperations.RESET, p);
                    break;


                default:
                    logger.error("Invalid Operation Key: " + p.getOperationKey());
                    break;
            }
        }
    }

    /**
     * Appends in call order, so the caller's sequence of calls sets the list order. A key absent
     * from the registry adds nothing, and repeating a key adds the same record twice.
     */
    protected static void addOperation(List<PersonOperation> operations, String operationKey) {
        if (operationsMap.containsKey(operationKey)) {
            operations.add(operationsMap.get(operationKey));
        }
    }
}
