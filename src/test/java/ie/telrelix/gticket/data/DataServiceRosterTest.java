/*
 * Checks the DataService reads behind the staffing screens against rows inserted by plain SQL into
 * a fresh local database. The reads cover which events run today, which schedules a person can
 * take, a zone's duty roster, the current duty, who is rostered with their status colours, and the
 * staff search by first name. Times are built from SQLite's clock, so each check holds on whatever
 * day it runs.
 */
package ie.telrelix.gticket.data;

import static ie.telrelix.gticket.data.LocalDatabase.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.models.EnforcementEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The downloaded data the staffing screens list: today's events, duties and schedules, and the
 * staff of an event.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServiceRosterTest {

    /**
     * Ids shared by the inserts and the queries; STEWARD and MEDIC match the RoleType rows added
     * before each test.
     */
    private static final int EVENT = 1;
    private static final int LOCATION = 4;
    private static final int ZONE = 2;
    private static final int STEWARD = 1;
    private static final int MEDIC = 2;

    private DataService data;

    @Before
    public void freshDatabase() throws Exception {
        LocalDatabase.create();
        data = GApplication.getDataSource();
        // The role rows give duties a name and prefix to report, such as "ST Steward".
        sql("INSERT INTO RoleType (RoleTypeID, TypeName, Prefix) VALUES (?, ?, ?), (?, ?, ?)", STEWARD, "Steward", "ST", MEDIC, "Medic", "MD");
    }

    @After
    public void closeDatabase() {
        LocalDatabase.close();
    }

    @Test
    public void theEventsListedAreThoseOfTheOrganisationRunningToday() {
        // Each event's bounds are today's UTC midnight moved by an SQLite modifier.
        String insert = "INSERT INTO Event (EventID, Name, StartDate, EndDate, OrganisationID) VALUES (?, ?, datetime(date('now'), ?), datetime(date('now'), ?), ?)";
        sql(insert, 1, "Zoo Fair", "-1 day", "+1 day", 6);
        // Ends one second after today's midnight, so it still counts as running today.
        sql(insert, 2, "Air Show", "-2 days", "+1 second", 6);
        // Ends one second before today's midnight and is left out, as are the event starting
        // tomorrow and the one of organisation 7.
        sql(insert, 3, "Old Fair", "-2 days", "-1 second", 6);
        sql(insert, 4, "Next Fair", "+1 day", "+2 days", 6);
        sql(insert, 5, "Other Fair", "-1 day", "+1 day", 7);

        List<String> names = new ArrayList<>();
        for (EnforcementEvent event : data.getEvents(6, null, null)) {
            names.add(event.getName());
        }
        assertEquals("[Air Show, Zoo Fair]", names.toString());
    }

    @Test
    public void aPersonsSchedulesAreThoseHereFromAQuarterHourAgoToSixHoursAhead() {
        duty(1, EVENT, LOCATION, STEWARD, "+0 days");
        duty(2, EVENT, 5, STEWARD, "+0 days");
        // Plan times here are local time, unlike the UTC times of the duties.
        String insert = "INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, PlanStartTime, PlanEndTime) VALUES (?, ?, ?, datetime('now', 'localtime', ?), datetime('now', 'localtime', ?))";
        // Starts in five hours, inside the six-hour window, so it is kept.
        sql(insert, 72, 1, 7, "+5 hours", "+8 hours");
        // Already under way, so it is kept.
        sql(insert, 71, 1, 7, "-1 hour", "+2 hours");
        // Ended half an hour ago, beyond the quarter hour, so it is dropped; 74 starts in seven
        // hours and is dropped too.
        sql(insert, 73, 1, 7, "-3 hours", "-30 minutes");
        sql(insert, 74, 1, 7, "+7 hours", "+9 hours");
        // Belongs to the duty at location 5, and 76 belongs to another person, so neither is
        // listed.
        sql(insert, 75, 2, 7, "-1 hour", "+2 hours");
        sql(insert, 76, 1, 8, "-1 hour", "+2 hours");

        List<String> schedules = new ArrayList<>();
        for (DutyRosterInfo schedule : data.getPossibleSchedules(7L, EVENT, LOCATION, 0)) {
            schedules.add(schedule.getIndividualId() + " " + schedule.getRoleType());
        }
        assertEquals("[71 Steward, 72 Steward]", schedules.toString());
    }

    @Test
    public void theRosterOfALocationInItsZoneListsTodaysDutiesByRole() {
        sql("INSERT INTO EnforcementLocation (LocationID, LocationName, EnforcementZoneID) VALUES (?, ?, ?), (?, ?, ?)", LOCATION, "Gate A", ZONE, 5, "Gate B", ZONE);
        // Of these five duties only 1 and 2 qualify: 3 ran yesterday, 4 is at Gate B and 5 belongs
        // to event 9.
        duty(1, EVENT, LOCATION, STEWARD, "+0 days");
        duty(2, EVENT, LOCATION, MEDIC, "+0 days");
        duty(3, EVENT, LOCATION, STEWARD, "-1 day");
        duty(4, EVENT, 5, STEWARD, "+0 days");
        duty(5, 9, LOCATION, STEWARD, "+0 days");

        List<String> duties = new ArrayList<>();
        for (DutyRosterInfo duty : data.getDutyRosterInfo(EVENT, ZONE, LOCATION, null, null)) {
            duties.add(duty.getDutyId() + " " + duty.getRoleTypePrefix() + " " + duty.getRoleType());
        }
        // The Medic duty comes first although its id is higher, so the list is ordered by role.
        assertEquals("[2 MD Medic, 1 ST Steward]", duties.toString());
        // Zone 3 holds neither location, so nothing comes back.
        assertEquals(0, data.getDutyRosterInfo(EVENT, ZONE + 1, LOCATION, null, null).size());
    }

    @Test
    public void aDutyIsCurrentOnlyOnTheDayItRuns() {
        sql("INSERT INTO PersonAllowedRoles (PersonID, RoleTypeID) VALUES (?, ?)", 7, STEWARD);
        duty(1, EVENT, LOCATION, STEWARD, "+0 days");
        duty(2, EVENT, LOCATION, STEWARD, "-1 day");

        // Duty 1 runs today, so the current roster gives its Steward role.
        assertEquals(STEWARD, data.getCurrentDutyRoster(1).getUserRoleID());
        assertNull(data.getCurrentDutyRoster(2));
    }

    @Test
    public void thePeopleOnADutyShowTheColourOfTheirStatus() {
        people();
        // One colour carries a leading # and one does not; both must be read as the same kind of
        // hex colour.
        sql("INSERT INTO PersonStatus (StatusID, StatusName, StatusColour) VALUES (?, ?, ?), (?, ?, ?)", 10, "On duty", "#00B234", 11, "On break", "3B48FF");
        // Cara (status 11) and Bob (status 10) are on duty 1 and adam is on duty 2, so only Bob
        // and Cara are rostered on duty 1.
        roster(90, 1, 9, LOCATION, 11);
        roster(80, 1, 8, LOCATION, 10);
        roster(70, 2, 7, LOCATION, 10);

        assertEquals("[Bob Byrne #00b234, Cara Cole #3b48ff]", staff(data.getPeopleRostered(1)));
    }

    @Test
    public void theStaffOfAnEventAreListedOnceWithTheColourOfTodaysStatus() {
        people();
        roster(70, 1, 7, LOCATION, 10);
        roster(71, 2, 7, 5, 10);
        roster(80, 1, 8, 5, 10);
        roster(90, 1, 9, LOCATION, 10);
        // Moves Cara's row to event 9, leaving adam, who has two duties, and Bob on event 1.
        sql("UPDATE DutyRosterIndividual SET EventID = 9 WHERE PersonID = 9");
        String status = "INSERT INTO PersonCurrentStatus (PersonID, CurrentStatusID, DateModified) VALUES (?, ?, datetime('now', 'localtime', ?))";
        // adam's status was set a second ago, so today's colour shows.
        sql(status, 7, 11, "-1 second");
        // Bob's status dates from yesterday, so his colour is the one expected when no status is
        // set today.
        sql(status, 8, 11, "-1 day");

        // adam is listed once even though he has two roster rows.
        assertEquals("[adam Ahern #3b48ff, Bob Byrne #8b0000]", staff(data.getCurrentStaffListByEventAndCompany(EVENT, null, 0)));
        // Filtering by LOCATION keeps only adam, whose duty 1 row is there; Bob's row is at
        // location 5.
        assertEquals("[adam Ahern #3b48ff]", staff(data.getCurrentStaffListByEventAndCompany(EVENT, LOCATION, 0)));
    }

    @Test
    public void aStaffSearchMatchesTheStartOfFirstNamesWithinTheCompany() {
        people();
        sql("INSERT INTO Person (PersonID, FirstName, LastName) VALUES (?, ?, ?), (?, ?, ?)", 10, "Ada", "Moran", 11, "Dada", "Kane");
        for (int person : new int[]{7, 8, 10, 11}) {
            // Individual ids 70, 80, 100 and 110, all on duty 1 at LOCATION.
            roster(person * 10, 1, person, LOCATION, 10);
        }
        // Ada works for company 4, while adam and Dada work for company 3.
        sql("INSERT INTO Employee (PersonID, CompanyID) VALUES (?, ?), (?, ?), (?, ?)", 7, 3, 10, 4, 11, 3);

        // "AD" matches adam and Ada regardless of case, but not Dada, whose name only contains it.
        // Company 0 puts no filter on the company.
        assertEquals("[Ada Moran, adam Ahern]", names(data.getCurrentStaffListByFirstName(EVENT, "AD", 0)));
        // Company 3 leaves only adam; Dada is in it but does not match.
        assertEquals("[adam Ahern]", names(data.getCurrentStaffListByFirstName(EVENT, "AD", 3)));
    }

    /** A duty of the given day (an SQLite date modifier: "+0 days" is today), 08:00 to 16:00 UTC. */
    private static void duty(int dutyId, int eventId, int locationId, int roleId, String day) {
        // The day modifier is bound twice, once for each bound, and StaffNumber is always 2.
        sql("INSERT INTO DutyRoster (DutyID, EventID, LocationID, UserRoleID, StaffNumber, StartTime, EndTime) "
                + "VALUES (?, ?, ?, ?, 2, datetime(date('now'), ?, '+8 hours'), datetime(date('now'), ?, '+16 hours'))",
                dutyId, eventId, locationId, roleId, day, day);
    }

    /**
     * A roster row on the test event, running from now for eight hours in UTC, with the given
     * status.
     */
    private static void roster(int individualId, int dutyId, int personId, int locationId, int statusId) {
        sql("INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, LocationID, EventID, UserStatusID, PlanStartTime, PlanEndTime) "
                + "VALUES (?, ?, ?, ?, ?, ?, datetime('now'), datetime('now', '+8 hours'))", individualId, dutyId, personId, locationId, EVENT, statusId);
    }

    private static void people() {
        sql("INSERT INTO Person (PersonID, FirstName, LastName) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)", 7, "adam", "Ahern", 8, "Bob", "Byrne", 9, "Cara", "Cole");
    }

    private static String names(List<PersonInfo> people) {
        List<String> names = new ArrayList<>();
        for (PersonInfo person : people) {
            names.add(person.getFirstName() + " " + person.getLastName());
        }
        return names.toString();
    }

    private static String staff(List<PersonInfo> people) {
        List<String> staff = new ArrayList<>();
        for (PersonInfo person : people) {
            // The colour int is masked to its low 24 bits so no alpha byte reaches the text, and
            // %06x pads to six lowercase hex digits; for example 0x00B234 gives #00b234.
            staff.add(person.getFirstName() + " " + person.getLastName() + String.format(" #%06x", person.getStatusColour() & 0xFFFFFF));
        }
        return staff.toString();
    }
}
