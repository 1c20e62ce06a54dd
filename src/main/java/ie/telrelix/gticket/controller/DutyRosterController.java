/*
 * Works out and holds one person's duty status for a handheld screen, then applies roster changes
 * and saves them. loadPersonStatus picks the conference or roster loader by
 * Consts.AC_SESSION_MODE. Each loader merges the stored duty roster individual (DRI) with the one
 * in the offline record, uses the shared DutyRosterStatus singleton as scratch space, and copies
 * its info and state into dutyRosterInfo and rosterState. The constructor has to run before any
 * load because it builds sessionDuties for conference mode. Operation handlers get this controller
 * from executeOperation, and saveStatus and requestReplicationUpload persist whatever it holds.
 */
package ie.telrelix.gticket.controller;

import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.ConferenceSession;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.models.offline.OfflineStatusRecord;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfoFactory;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.operations.ConferenceOperationsHandler;
import ie.telrelix.gticket.operations.DutyRosterOperationsHandler;
import ie.telrelix.gticket.operations.OperationResult;
import ie.telrelix.gticket.operations.OperationsHandler;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.models.upload.PersonTagUpload;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DutyRosterController implements Serializable
{
    private static final Logger logger = LoggerFactory.getLogger(DutyRosterController.class);
    private DutyRosterInfo defaultSchedule;
    /**
     * The person's active roster assignment, or null when none was chosen; selectNewRoster and
     * switchRoster replace the reference rather than change it.
     */
    private DutyRosterIndividualInfo dutyRosterInfo;
    /**
     * Set only by loadPersonStatus, so it keeps the assignment found at load even after a roster
     * switch replaces dutyRosterInfo.
     */
    private DutyRosterIndividualInfo initialDutyRosterInfo;
    /**
     * Null until a loader runs, so every method that reads it needs loadPersonStatus to have been
     * called first.
     */
    private PersonCurrentStatusInfo personStatusInfo;
    private boolean isCommandComplete;
    private boolean isOperationLayoutVisible = true;
    /**
     * Copied from the singleton at the end of a load, or set to SCHEDULED_HERE when a roster is
     * selected or switched.
     */
    private DutyRosterStatus.RosterState rosterState;
    /**
     * Event and location come from preferences when the object is built; the location is used as
     * the location filter for loads and for new rosters.
     */
    private int eventId = PreferencesHelper.getEnforcementEventId();
    private String eventName = PreferencesHelper.getEnforcementEventName();
    private String personFullName;
    private String personLastName;
    private int handheldLocationId = PreferencesHelper.getEnforcementLocationId();
    private String handheldLocationName = PreferencesHelper.getEnforcementLocationName();
    private int organisationId;
    /**
     * The offline getters below return null when no record is set, but the offline setters,
     * createNewPerson, saveTag and a new-registration roster load all need a record.
     */
    private OfflineStatusRecord offlineStatus;
    /**
     * The constructor sets this from AC_CHECK_OPERATION_MODE; it selects
     * SCHEDULED_OTHER_LOCATION_AUTO and stops the multi-roster state.
     */
    private boolean singleTouch = false;
    private ConferenceSession currentSession;
    /**
     * Filled only in conference mode and keyed by user role ID, so a later duty with the same role
     * replaces an earlier one in the map.
     */
    private Map<Integer, DutyRoster> sessionDuties;
    /**
     * The assignment ended by switchRoster; saveStatus writes it before the new one.
     */
    private DutyRosterIndividualInfo oldDutyRosterInfo;
    private boolean isUploadPending;
    /**
     * When true, the roster loader reads the person's status from the offline record rather than
     * loading it by ID.
     */
    private boolean isNewPersonRegistration;

    //region Getters/Setters

    public int getEventId()
    {
        return eventId;
    }

    /**
     * Clearing the cached name makes the next getEventName call look it up again for the new ID.
     */
    public void setEventId(int eventId)
    {
        this.eventId = eventId;
        eventName = null;
    }

    public String getEventName()
    {
        //eventName is set to null whenever eventId changes
        if (eventName == null)
        {
            // The name is fetched from the data source once and cached until the event ID changes
            // again.
            eventName = GApplication.getDataSource().getEvent(eventId).getName();
        }
        return eventName;
    }

    public int getHandheldLocationId()
    {
        return handheldLocationId;
    }

    public void setHandheldLocationId(int handheldLocationId)
    {
        this.handheldLocationId = handheldLocationId;
    }

    public String getHandheldLocationName()
    {
        return handheldLocationName;
    }

    public void setHandheldLocationName(String handheldLocationName)
    {
        this.handheldLocationName = handheldLocationName;
    }

    public int getOrganisationId()
    {
        return organisationId;
    }

    public void setOrganisationId(int organisationId)
    {
        this.organisationId = organisationId;
    }

    public String getPersonFullName()
    {
        return personFullName;
    }

    public String getPersonLastName()
    {
        return personLastName;
    }

    public long getPersonId()
    {
        return personStatusInfo.getPersonId();
    }

    public ConferenceSession getCurrentSession()
    {
        return currentSession;
    }

    //endregion

    //region Initialize for each State

    public void loadInitialConferenceStatus(long personId, int eventId, int locationId)
    {
        // Picks the person's DRI for the current conference session and turns it into a session
        // state. The stored DRI linked from the person's status is dropped unless its duty belongs
        // to this session and it is for this person; the offline DRI can then replace it.
        DutyRosterStatus instance = DutyRosterStatus.getInstance();
        DutyRosterIndividual previousDRI = null;
        // A person opened from a list has no offline record: there is no offline DRI then.
        DutyRosterIndividual offlineDri = getOfflineDri();
        // The shared singleton may still hold another person's roster info.
        instance.setState(null);
        instance.setDutyRosterInfo(null);

        String[] criteriaArgs=new String[] { String.valueOf(eventId), String.valueOf(personId), String.valueOf(locationId)};

        // get person status
        PersonCurrentStatusInfo personStatus;
        // newInstance can return null, and every step below checks for that.
        personStatus = PersonCurrentStatusInfo.newInstance(personId);
        DutyRosterIndividual dri;

        // An individual ID of -1 means the status links to no roster record, so only the offline
        // DRI is tried.
        if (personStatus != null && personStatus.getIndividualId() != -1)
        {
            dri = GApplication.getDataSource().getDutyRosterIndividual(personStatus.getIndividualId());
            if (dri != null)
            {
                if (dri.getEventId() == eventId
                        && dri.getPersonID() == personId)
                {
                    previousDRI = dri;
                }
            }
            if (dri != null && !isCurrentSession(dri))
            {
                dri = null;
            }
            // On a person mismatch the link on the in-memory status is also cleared, so it no
            // longer points at another person's record.
            if (dri != null && dri.getPersonID() != personId)
            {
                dri = null;  //Should log error
                personStatus.setIndividualId(-1);
            }

            // The offline DRI wins when no stored one is left or the stored one was modified
            // strictly earlier; with equal times the stored one is kept.
            if (offlineDri != null)
            {
                if (offlineDri.getEventId() == eventId
                        && offlineDri.getPersonID() == personId
                        && isCurrentSession(offlineDri))
                {
                    if (dri == null)
                    {
                        dri = offlineDri;
                    }
                    else if (dri.getDateModified().before(offlineDri.getDateModified()))
                    {
                        dri = offlineDri;
                    }
                }
            }
        }
        else // try DRI
        {
            // Here the offline DRI is filtered only by session and person, not by event.
            dri = getOfflineDri();
            if (dri != null)
            {
                if (dri.getEventId() == eventId
                        && dri.getPersonID() == personId)
                {
                    previousDRI = dri;
                }
            }
            if (dri != null && !isCurrentSession(dri))
            {
                dri = null;
            }
            if (dri != null && dri.getPersonID() != personId)
            {
                dri = null;
            }
        }

        if (dri != null)
        {
            instance.setDutyRosterInfo(DutyRosterIndividualInfoFactory.getDutyRosterIndividualInfo(dri));
            // sessionDuties is keyed by user role ID and looked up here with the DRI's role type
            // ID; without a match the state stays null.
            if (sessionDuties.containsKey(dri.getRoleTypeId()))
            {
                instance.setState(DutyRosterStatus.RosterState.SESSION_SCHEDULED);
            }
        }
        else
        {
            // personStatus can be null here when it could not be loaded; the session is then not allowed.
            if (personStatus != null && sessionDuties.containsKey((personStatus.getRoleId())))
            {
                instance.setState(DutyRosterStatus.RosterState.SESSION_ALLOWED);
            }
            else
            {
                instance.setState(DutyRosterStatus.RosterState.SESSION_NOT_ALLOWED);
            }
        }

        // Any state other than SESSION_ALLOWED, null included, loses its info when no person
        // status could be loaded.
        if (instance.getState() != DutyRosterStatus.RosterState.SESSION_ALLOWED)
        {
            if (personStatus == null)
            {
                instance.setDutyRosterInfo(null);
            }
        }

        // A blank status object stands in when none loaded, so getters that read personStatusInfo
        // still have an object to work on.
        dutyRosterInfo = instance.getDutyRosterInfo();
        if (personStatus != null)
        {
            personStatusInfo = personStatus;
        }
        else
        {
            personStatusInfo = new PersonCurrentStatusInfo();
        }

        rosterState = instance.getState();
    }

    /**
     * Scans every session duty and returns true at the first one whose duty ID equals the DRI's;
     * an empty map gives false.
     */
    private boolean isCurrentSession(DutyRosterIndividual dri)
    {
        boolean isCurrent = false;
        int dutyID = dri.getDutyID();
        for (DutyRoster duty : sessionDuties.values())
        {
            if (duty.getDutyID() == dutyID)
            {
                isCurrent = true;
                break;
            }
        }
        return isCurrent;
    }

    public DutyRosterIndividual getOfflineDri()
    {
        return offlineStatus == null ? null : offlineStatus.getDri();
    }

    /**
     * These setters write straight into offlineStatus, so setOfflineStatus must come first.
     */
    public void setOfflineDri(DutyRosterIndividual offlineDri)
    {
        offlineStatus.setDri(offlineDri);
    }

    public PersonCurrentStatusInfo getOfflinePCS()
    {
        return offlineStatus == null ? null : offlineStatus.getPcs();
    }

    public void setOfflinePCS(PersonCurrentStatusInfo offlinePCS)
    {
        offlineStatus.setPcs(offlinePCS);
    }

    public String getOfflineFirstName()
    {
        return offlineStatus == null ? null : offlineStatus.getFirstName();
    }

    public void setOfflineFirstName(String offlineFirstName)
    {
        offlineStatus.setFirstName(offlineFirstName);
    }

    public String getOfflineLastName()
    {
        return offlineStatus == null ? null : offlineStatus.getLastName();
    }

    public void setOfflineLastName(String offlineLastName)
    {
        offlineStatus.setLastName(offlineLastName);
    }

    public OfflineStatusRecord getOfflineStatus()
    {
        return offlineStatus;
    }

    public void setOfflineStatus(OfflineStatusRecord offlineStatus)
    {
        this.offlineStatus = offlineStatus;
    }

    public DutyRosterInfo getDefaultSchedule()
    {
        return defaultSchedule;
    }

    public void setDefaultSchedule(DutyRosterInfo defaultSchedule)
    {
        this.defaultSchedule = defaultSchedule;
    }

    public DutyRosterIndividualInfo getInitialDutyRosterInfo()
    {
        return initialDutyRosterInfo;
    }

    public DutyRosterIndividualInfo getDutyRosterInfo()
    {
        return dutyRosterInfo;
    }

    /**
     * These three give a placeholder text or -1 when no roster is selected.
     */
    public String getRosterLocation()
    {
        return dutyRosterInfo == null ? "LOCATION NOT SET" : dutyRosterInfo.getLocationName();
    }

    public String getRosterEventName()
    {
        return dutyRosterInfo == null ? "NO EVENT" : dutyRosterInfo.getEventName();
    }

    public int getDutyId()
    {
        return dutyRosterInfo==null ? -1 : dutyRosterInfo.getDutyId();
    }
    public void resetPersonCurrentStatus()
    {
        personStatusInfo.resetCurrentStatus();
    }

    public String getPersonRole()
    {
        return personStatusInfo.getRoleName();
    }

    public int getPersonRoleId()
    {
        return personStatusInfo.getRoleId();
    }

    /**
     * During a new registration the role just given is kept; it is reset only when it is still
     * unset (-1) or when this is not a new registration.
     */
    public void resetPersonRole()
    {
        if (!isNewPersonRegistration() || personStatusInfo.getRoleId() == -1)
        {
            personStatusInfo.resetPersonRole();
        }
    }

    public boolean isNewPersonRegistration()
    {
        return isNewPersonRegistration;
    }

    public void setNewPersonRegistration(boolean isNewPersonRegistration)
    {
        this.isNewPersonRegistration = isNewPersonRegistration;
    }

    public DutyRosterStatus.RosterState getRosterState()
    {
        return rosterState;
    }

    public void setRosterState(DutyRosterStatus.RosterState rosterState)
    {
        this.rosterState = rosterState;
    }

    public boolean IsCommandComplete()
    {
        return isCommandComplete;
    }
    public void setCommandComplete(boolean value)
    {
        isCommandComplete = value;
    }

    //endregion Initialize for each State

    //region Actions

    public DutyRosterController ()
    {
        // The field starts true but a new controller begins with the operation layout hidden.
        setOperationLayoutVisible(false);
        // Organisation comes from the signed-in user, or from configuration when there is none.
        organisationId = GApplication.getCurrentUser() != null ? GApplication.getCurrentUser().getOrganisationId()
                                                               : GApplication.getConfigOrganisationID();
        // The mode is matched ignoring case here, but loadPersonStatus compares it exactly.
        if (Consts.AC_SESSION_MODE.equalsIgnoreCase("CONFERENCE"))
        {
            int sessionId = PreferencesHelper.getConferenceSessionId();
            currentSession = GApplication.getDataSource().getConferenceSession(sessionId);
            sessionDuties = new HashMap<>();
            // Each session duty is indexed by role so the conference loader can test the person's
            // role.
            List<DutyRoster> duties = GApplication.getDataSource().getDutyRosterBySession(sessionId);
            for (DutyRoster roster : duties)
            {
                sessionDuties.put(roster.getUserRoleID(), roster);
            }
        }
        else
        {
            currentSession = null;
        }
        oldDutyRosterInfo = null;
        isUploadPending = false;
        isNewPersonRegistration = false;

        // Both the spaced and the underscored spelling of the mode turn single-touch on.
        singleTouch = Consts.AC_CHECK_OPERATION_MODE.equals("SINGLE TOUCH") || Consts.AC_CHECK_OPERATION_MODE.equals("SINGLE_TOUCH");
    }

    public boolean isOperationLayoutVisible()
    {
        return isOperationLayoutVisible;
    }

    public void setOperationLayoutVisible(boolean operationLayoutVisible)
    {
        isOperationLayoutVisible = operationLayoutVisible;
    }

    public boolean isUploadPending()
    {
        return isUploadPending;
    }

    public void setUploadPending(boolean uploadPending)
    {
        isUploadPending = uploadPending;
    }

    public boolean isSingleTouch()
    {
        return singleTouch;
    }

    public void setSingleTouch(boolean singleTouch)
    {
        this.singleTouch = singleTouch;
    }

    /**
     * Builds a person from the offline record's ID and names, saves it, then saves the NFC tag,
     * and queues both upload tables only when both saves succeed. A tag failure returns false
     * after the person has already been saved.
     */
    public boolean createNewPerson(String securityTag)
    {
        PersonInfo person = null;
        try
        {
            person = PersonInfo.newInstance(offlineStatus.getPersonId(), true);
            person.setFirstName(offlineStatus.getFirstName());
            person.setLastName(offlineStatus.getLastName());
        }
        catch (Exception ex)
        {
            logger.error("Duty Roster Controller createNewPerson: " + ex.getMessage());
        }
        boolean success = person.savePerson();
        if (success)
        {
            if (saveTag(securityTag))
            {
                ReplicationManager repManager = ReplicationManager.getInstance();
                repManager.requestUpload("PersonForUpload");
                repManager.requestUpload("PersonTagForUpload");
            }
            else
            {
                logger.error("Duty Roster Controller: error saving person or tag to dataabse");
                success = false;
            }
        }
        return success;
    }

    /**
     * Stores the tag as the person's primary NFC card with status 1, and returns the data source's
     * insert result.
     */
    protected boolean saveTag(String securityTag)
    {
        PersonTagUpload tag = new PersonTagUpload();
        tag.setPersonId(offlineStatus.getPersonId());
        tag.setTagNumber(securityTag);
        tag.setTagType(TagType.NFC_CARD.getValue());
        tag.setTagStatus(1);
        tag.setIsPrimary(true);
        return GApplication.getDataSource().insertPersonTagUpload(tag);
    }

    /**
     * The offline DRI wins unless the online one was modified strictly later; equal times go to
     * the offline one, while the loaders keep the stored one on a tie.
     */
    private DutyRosterIndividual selectCurrentDri(DutyRosterIndividual dri, DutyRosterIndividual offlineDri)
    {
        if (offlineDri != null)
        {
            if (dri == null && offlineDri != null)
                dri = offlineDri;
            else
            {
                // keep the online record only if it is newer than the offline one
                if (!dri.getDateModified().after(offlineDri.getDateModified()))
                    dri = offlineDri;
            }
        }
        return dri;
    }

    public String getPersonEventName()
    {
        return(personStatusInfo.getLocationName());
    }

    /**
     * The ended roster is written before the new one, then the person's status; dutyRosterInfo
     * must be set.
     */
    public void saveStatus()
    {
        if (oldDutyRosterInfo != null)
        {
            oldDutyRosterInfo.saveDRI();
        }
        dutyRosterInfo.saveDRI();
        personStatusInfo.saveStatus();
    }

    public void requestReplicationUpload()
    {
        dutyRosterInfo.requestReplicationUpload();
        personStatusInfo.requestReplicationUpload();
    }

    /**
     * ROSTER and PERMITS share the roster handler and CONFERENCE uses the conference one; the mode
     * is uppercased before matching.
     */
    public OperationResult executeOperation(PersonOperation selectedOperation)
    {
        OperationsHandler operationsHandler = null;

        switch (Consts.AC_SESSION_MODE.toUpperCase())
        {
            case "ROSTER":
                operationsHandler = new DutyRosterOperationsHandler();
                break;

            case "PERMITS":
                operationsHandler = new DutyRosterOperationsHandler();
                break;

            case "CONFERENCE":
                operationsHandler = new ConferenceOperationsHandler();
                break;
        }

        return operationsHandler.executeOperation(selectedOperation, this);
    }

    /**
     * Starts a fresh NOT STARTED assignment at this handheld's location and points the person's
     * status at it; any roster held before is simply replaced, not ended.
     */
    public void selectNewRoster(DutyRosterInfo newRoster)
    {
        dutyRosterInfo = new DutyRosterIndividualInfo(personStatusInfo.getPersonId(), newRoster, this);
        dutyRosterInfo.setPersonId(personStatusInfo.getPersonId());
        dutyRosterInfo.setLocationId(handheldLocationId);
        dutyRosterInfo.setStatusId(PersonCurrentStatusInfo.getStatusId("NOT STARTED"));
        personStatusInfo.updatePersonCurrentStatus(dutyRosterInfo) ;
        personStatusInfo.setStatusId(PersonCurrentStatusInfo.getStatusId("NOT STARTED"));
        rosterState = DutyRosterStatus.RosterState.SCHEDULED_HERE;
    }

    /**
     * Ends the current assignment now with END SHIFT and keeps it in oldDutyRosterInfo so
     * saveStatus writes both, then starts the new one as NOT STARTED here.
     */
    public void switchRoster(DutyRosterInfo newRoster)
    {
        if (dutyRosterInfo != null)
        {
            oldDutyRosterInfo = dutyRosterInfo;
            oldDutyRosterInfo.setActualShiftEnd(TimeHelper.getCurrentTimestamp());
            int statusId = PersonCurrentStatusInfo.getStatusId("END SHIFT");
            oldDutyRosterInfo.setStatusId(statusId);
        }
        dutyRosterInfo = new DutyRosterIndividualInfo(personStatusInfo.getPersonId(), newRoster, this);
        dutyRosterInfo.setPersonId(personStatusInfo.getPersonId());
        dutyRosterInfo.setLocationId(handheldLocationId);
        int statusId = PersonCurrentStatusInfo.getStatusId("NOT STARTED");
        dutyRosterInfo.setStatusId(statusId);
        personStatusInfo.updatePersonCurrentStatus(dutyRosterInfo) ;
        personStatusInfo.setStatusId(statusId);
        rosterState = DutyRosterStatus.RosterState.SCHEDULED_HERE;
    }

    public void loadInitialRosterStatus(long personId, int eventId, int locationId)
    {
        // Finds the person's DRI in stages and sets the roster state. It starts from the
        // status-linked or offline DRI, then queries the same event, person and location, then the
        // same event and person, then the person alone. Each query uses the time window below, and
        // a stage runs only when no DRI is found yet.
        DutyRosterStatus instance = DutyRosterStatus.getInstance();
        DutyRosterIndividual previousDRI = null;
        DutyRosterIndividual offlineDri = null;
        if (offlineStatus != null)
        {
            offlineDri = offlineStatus.getDri();
        }
        List<DutyRosterIndividual> driList = null;
        // The shared singleton keeps state and roster info from earlier calls (another person's),
        // so both are cleared first; later steps only set a state while it is still null.
        instance.setState(null);
        instance.setDutyRosterInfo(null);

        // get person status
        PersonCurrentStatusInfo personStatus;
        if (isNewPersonRegistration)
        {
            // A new registration has no stored status yet, so it is taken from the offline record.
            personStatus = offlineStatus.getPcs();
        }
        else
        {
            personStatus = PersonCurrentStatusInfo.newInstance(personId);
        }
        DutyRosterIndividual dri;

        if (personStatus != null && personStatus.getIndividualId() != -1)
        {
            dri = GApplication.getDataSource().getDutyRosterIndividual(personStatus.getIndividualId());
            if (dri != null)
            {
                if (dri.getEventId() == eventId
                        && dri.getPersonID() == personId)
                {
                    previousDRI = dri;
                }
            }
            // Only a DRI whose planned times overlap today survives.
            if (dri != null && !isCurrentEvent(dri.getPlanStartTime(), dri.getPlanEndTime()))
            {
                dri = null;
            }
            if (dri != null && dri.getPersonID() != personId)
            {
                dri = null;  //Should log error
                personStatus.setIndividualId(-1);
            }

            // An offline DRI that replaces the stored one also becomes previousDRI, so the later
            // queries prefer that record.
            if (offlineDri != null)
            {
                if (offlineDri.getEventId() == eventId
                        && offlineDri.getPersonID() == personId
                        && isCurrentEvent(offlineDri.getPlanStartTime(), offlineDri.getPlanEndTime()))
                {
                    if (dri == null)
                    {
                        dri = offlineDri;
                        previousDRI = dri;
                    }
                    else if (dri.getDateModified().before(offlineDri.getDateModified()))
                    {
                        dri = offlineDri;
                        previousDRI = dri;
                    }
                }
            }
        }
        else // try DRI
        {
            dri = getOfflineDri();
            if (dri != null)
            {
                if (dri.getEventId() == eventId
                        && dri.getPersonID() == personId)
                {
                    previousDRI = dri;
                }
            }
            if (dri != null && !isCurrentEvent(dri.getPlanStartTime(), dri.getPlanEndTime()))
            {
                dri = null;
            }
            if (dri != null && dri.getPersonID() != personId)
            {
                dri = null;
            }
        }

        String whereClause = "EventID = ? AND PersonID = ? AND LocationID = ?";
        // The SQLite filter keeps rosters that ended no earlier than 15 minutes ago and start
        // within 6 hours, in local time. At 10:00 it needs end >= 09:45 and start <= 16:00:
        // 08:00–09:40 is dropped, 15:00–18:00 is kept.
        String dateFilter = " AND (PlanEndTime >= datetime(CURRENT_TIMESTAMP, 'localtime', '-15 minute') AND PlanStartTime <= datetime(CURRENT_TIMESTAMP, 'localtime', '6 hour')) ";
        String[] whereArgs =new String[] { String.valueOf(eventId), String.valueOf(personId), String.valueOf(locationId)};
        whereClause += dateFilter;
        // Stage one takes the first row for this event, person and location; an empty list leaves
        // dri null.
        if (dri == null)  // not roster dri
        {
            driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(whereClause, whereArgs, "");
            if (driList == null)
            {
                dri = null;
            }
            else if (driList.size() > 0)
            {
                dri = driList.get(0);
            }
        }
        if (dri == null) // remove location condition
        {
            whereClause = "EventID = ? AND PersonID = ?";
            whereClause += dateFilter;
            // copyOf keeps the first two arguments, event and person, to match the shorter clause.
            whereArgs = Arrays.copyOf(whereArgs, 2);
            driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(whereClause, whereArgs, "");
            // Prefers the row with the previously known individual ID, otherwise the first row.
            dri = getMatchingDRI(driList, previousDRI);
        }
        else if (instance.getState() == null)
        {
            if ( dri.getEventId() == eventId && dri.getLocationId() == locationId)
            {
                instance.setState(DutyRosterStatus.RosterState.SCHEDULED_HERE);  // Do we only want this if status id is not END SHIFT
            }
            else if ( dri.getEventId() == eventId && singleTouch)
            {
                instance.setState(DutyRosterStatus.RosterState.SCHEDULED_OTHER_LOCATION_AUTO);
            }
            else if ( dri.getEventId() == eventId )
            {
                instance.setState(DutyRosterStatus.RosterState.SCHEDULED_OTHER_LOCATION);
            }
            else
            {
                instance.setState(DutyRosterStatus.RosterState.SCHEDULED_OTHER_EVENT);
            }
        }
        if (dri == null)
        {
            whereClause = "PersonID = ?";
            whereClause += dateFilter;
            // Only the person ID argument is kept for the person-only query.
            String[] whereArgs1 = Arrays.copyOfRange(whereArgs, 1, 2);
            driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(whereClause, whereArgs1, "");
            dri = getMatchingDRI(driList, previousDRI);
        }
        else if (instance.getState() == null)
        {
            instance.setState(DutyRosterStatus.RosterState.SCHEDULED_OTHER_LOCATION);
        }

        if (dri == null)
        {
            instance.setState(DutyRosterStatus.RosterState.NOT_SCHEDULED);
        }
        else  //multiple duty rosters but none for current event, select the first and set state
        {
            // Reached when only the person-only query found a DRI, or an earlier stage left the
            // state unset.
            if (instance.getState() == null)
            {
                instance.setState(DutyRosterStatus.RosterState.SCHEDULED_OTHER_EVENT);
            }
        }
        // driList holds only the last query that ran; with several rows the user must choose, so
        // the state becomes SCHEDULED_MULTI and dri is cleared. For example, two rows at this
        // location give MULTI in place of SCHEDULED_HERE.
        if (driList != null && driList.size() > 1 && !singleTouch)    //multiple duty rosters
        {
            instance.setState(DutyRosterStatus.RosterState.SCHEDULED_MULTI);
            dri = null;
        }

        if (dri != null)
        {
            instance.setDutyRosterInfo(DutyRosterIndividualInfoFactory.getDutyRosterIndividualInfo(dri));
        }
        if (instance.getState() == DutyRosterStatus.RosterState.NOT_SCHEDULED)
        {
            if (personStatus == null)
            {
                instance.setDutyRosterInfo(null);
            }
        }
        // The blank status stands in the same way as in the conference loader.
        dutyRosterInfo = instance.getDutyRosterInfo();
        if (personStatus != null)
        {
            personStatusInfo = personStatus;
        }
        else
        {
            personStatusInfo = new PersonCurrentStatusInfo();
        }
        rosterState = instance.getState();
    }

    /**
     * Returns null for a null or empty list, else the row whose individual ID matches targetDRI,
     * else the first row. With rows 7, 9 and target 9 it returns 9; with target 4 it returns 7.
     */
    private static DutyRosterIndividual getMatchingDRI(List<DutyRosterIndividual> driList, DutyRosterIndividual targetDRI)
    {
        DutyRosterIndividual result = null;

        if (driList != null && !driList.isEmpty())
        {
            result = driList.get(0);

            if (targetDRI != null)
            {
                for (DutyRosterIndividual dri : driList)
                {
                    if (dri.getIndividualId() == targetDRI.getIndividualId())
                    {
                        result = dri;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Both bounds are today's date with the hour and minute fields replaced; seconds and
     * milliseconds keep their current values. A missing start counts as started and a missing end
     * as not ended, so the result is true only when the start is before the upper bound and the
     * end after the lower one.
     */
    private static boolean isCurrentEvent(Timestamp startDate, Timestamp endDate)
    {
        boolean isCurrent = true;
        Calendar todayStart = GregorianCalendar.getInstance();
        todayStart.set(GregorianCalendar.HOUR, 0);
        todayStart.set(GregorianCalendar.MINUTE, 0);

        Calendar todayEnd = GregorianCalendar.getInstance();
        todayEnd.set(GregorianCalendar.HOUR, 23);
        todayEnd.set(GregorianCalendar.MINUTE, 58);

        boolean isStartedToday = startDate != null ? startDate.before(todayEnd.getTime()) : true;
        boolean isNotEnded = endDate != null ? endDate.after(todayStart.getTime()) : true;
        
        return !isStartedToday || !isNotEnded ? false : isCurrent;
    }

    /**
     * The exact mode CONFERENCE uses the conference loader and every other mode the roster loader,
     * both with this controller's event and handheld location.
     */
    public void loadPersonStatus(long personId, String personFullName, String personLastName)
    {
        switch (Consts.AC_SESSION_MODE)
        {
            case "CONFERENCE":
                loadInitialConferenceStatus(personId, eventId, handheldLocationId);
                break;

            default:
                loadInitialRosterStatus(personId, eventId, handheldLocationId);
        }
        // Taken after the load so it records what was found before any roster change.
        initialDutyRosterInfo = dutyRosterInfo;
        this.personFullName = personFullName;
        this.personLastName = personLastName;
    }

    public String getPersonStatusName()
    {
        // With no roster the name comes from the NOT SCHEDULED key, while getPersonStatusKey falls
        // back to UNKNOWN.
        return dutyRosterInfo != null ? PersonCurrentStatusInfo.getStatusName(dutyRosterInfo.getStatusId()) :
                                        PersonCurrentStatusInfo.getStatusName("NOT SCHEDULED");
    }

    public String getPersonStatusKey()
    {
        String statusKey = "UNKNOWN";
        if (dutyRosterInfo!=null)
        {
            statusKey = PersonCurrentStatusInfo.getStatusKey(dutyRosterInfo.getStatusId());
        }
        return statusKey;
    }

    public PersonCurrentStatusInfo getPersonStatusInfo()
    {
        return personStatusInfo;
    }

    //endregion Actions
}
