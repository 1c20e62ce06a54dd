package ie.telrelix.models.enums;

/**
 * Stores the different roster states which security personnel can be in.
 */
public enum DutyRosterState
{
    /**
     * Ordinals follow declaration order, so adding states in the middle shifts them.
     */
    SCHEDULED_HERE, SCHEDULED_OTHER_LOCATION, SCHEDULED_OTHER_EVENT, NOT_SCHEDULED, SCHEDULED_MULTI, 
    SESSION_SCHEDULED, SESSION_ALLOWED, SESSION_NOT_ALLOWED;
}
