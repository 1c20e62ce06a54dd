package ie.telrelix.models.enums;

/**
 * 
 * Enum for normalizing status of scheduled items as "Planned", "Started", or "Completed."
 *
 */

public enum ScheduleStatus
{
    /**
     * Constant order is PLANNED, STARTED, COMPLETED, which matches the order of the stages.
     */
    PLANNED,
    STARTED,
    COMPLETED;
}
