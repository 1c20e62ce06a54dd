/*
 * Opens the current roster, the list of people and the person search, and shows that each leads to
 * the check-person screen with the chosen person's first name. Rows are read through the shared
 * row helpers and compared as strings, in the order the list shows them. Lists that load or
 * refresh after their screen opens are polled with waitFor before they are read. One test switches
 * the server to conference mode before logging in and searches by wrist-band numbers held as last
 * names.
 */
package ie.telrelix.gticket.activity.dutyroster;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The roster and people lists and the person searches, each leading to CHECK PERSON. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest {
    private StandInServer server;

    /**
     * Setup does not open the main menu, because the conference test has to change server settings
     * before it logs in.
     */
    @Before
    public void startServer() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCurrentRosterShowsWhoIsRosteredHereInTheirStatusColourAndTheOpenPlaces() {
        MainMenuActivity mainMenu = (MainMenuActivity) UserFlows.mainMenuAtGateA(server);
        // Calls the menu's click handler directly, with a null view, instead of tapping a button.
        mainMenu.onMainMenuCurrentRosterClick(null);
        Activity roster = AndroidHost.followStartedActivity(mainMenu);
        ListView rows = roster.findViewById(android.R.id.list);

        // Rows keep roster order rather than alphabetical order, and the same label can appear
        // more than once.
        assertEquals("[Cian Murphy, Ciara O'Brien, ST Steward, ST Steward, Aoife Byrne]", VehicleFlows.rows(rows).toString());
        // The status colour is compared as a packed int, so the hex string is parsed the same way;
        // the message names the status expected.
        assertEquals("not arrived", Color.parseColor("#E67E22"), ((PersonInfo) rows.getItemAtPosition(0)).getStatusColour());
        assertEquals("on break", Color.parseColor("#F4D03F"), ((PersonInfo) rows.getItemAtPosition(1)).getStatusColour());
        assertEquals("Ciara", text(VehicleFlows.pick(roster, rows, "Ciara O'Brien"), R.id.textCheckPersonFirstName));
    }

    @Test
    public void theListOfPeopleShowsThoseHereOrEverywhere() {
        // At first the list holds only the people here, in alphabetical order.
        Activity people = listOfPeople(UserFlows.mainMenuAtGateA(server));
        ListView rows = people.findViewById(R.id.scrollPeopleList);
        assertEquals("[Aoife Byrne, Cian Murphy, Ciara O'Brien]", VehicleFlows.rows(rows).toString());

        AndroidHost.click(people.findViewById(R.id.buttonPeopleListShowHereOrAll));
        // The toggle reloads the list in the background, so the test waits until it holds more
        // than the three rows it had before.
        AndroidHost.waitFor("everyone", () -> rows.getCount() > 3);
        assertEquals("[Aoife Byrne, Cian Murphy, Ciara O'Brien, Darragh Ryan, Eoin Doyle <Steward & Driver>, Róisín Ní Bhriain]",
                VehicleFlows.rows(rows).toString());
        assertEquals("Darragh", text(VehicleFlows.pick(people, rows, "Darragh Ryan"), R.id.textCheckPersonFirstName));
    }

    @Test
    public void aNameSearchNeedsTwoLettersAndOpensThePersonFoundOrTheListOfThoseFound() {
        Activity people = listOfPeople(UserFlows.mainMenuAtGateA(server));
        Activity search = search(people);
        // A single letter is refused with a toast and no screen is started.
        AndroidHost.type(search, "C", "ACCEPT");
        assertEquals("Enter minimum 2 or 3 characters from the Person Name", AndroidHost.lastToast());
        // Both results begin with "Ci", so the second letter is added to the "C" still in the
        // field, and two letters make the search run.
        AndroidHost.type(search, "I", "ACCEPT");
        Activity found = AndroidHost.followStartedActivity(search);
        ListView rows = found.findViewById(android.R.id.list);
        AndroidHost.waitFor("the people found", () -> rows.getCount() > 0);
        assertEquals("[Cian Murphy, Ciara O'Brien]", VehicleFlows.rows(rows).toString());
        Activity check = VehicleFlows.pick(found, rows, "Ciara O'Brien");
        assertEquals("Ciara", text(check, R.id.textCheckPersonFirstName));

        // Going back from the check screen and returning its result leaves the people list on top
        // again, so a new search can be started from it.
        check.onBackPressed();
        AndroidHost.finishWithResult(check, people);
        search = search(people);
        // A search that matches only one person opens the check screen directly instead of a list
        // of results.
        AndroidHost.type(search, "AO", "ACCEPT");
        assertEquals("Aoife", text(AndroidHost.followStartedActivity(search), R.id.textCheckPersonFirstName));
    }

    @Test
    public void atAConferenceTheSearchFindsWristBandsAndOpensThePersonWearingOne() {
        // Both settings are changed before login so that the session sees conference mode.
        server.execute("UPDATE srv_ConfigurationSetting SET Value = 'CONFERENCE' WHERE Name IN ('AC_SESSION_MODE', 'AC_OPERATIONS_LIST')");
        // Persons 107 and 108 get the numeric last names 4711 and 4712, which the search for "47"
        // then finds.
        server.execute("UPDATE Person SET LastName = CASE PersonID WHEN 107 THEN '4711' ELSE '4712' END WHERE PersonID IN (107, 108)");
        server.touch("Person", "PersonID IN (107, 108)");
        // Logs in and picks the location explicitly, since the Gate A shortcut is not used in
        // conference mode here.
        Activity mainMenu = UserFlows.logIn(UserFlows.startToLogin(server), "aoife", "Staff101");
        Activity people = listOfPeople(UserFlows.chooseLocation(mainMenu, "Harbour Festival", "Main Arena", "Stage Front", "Evening Show"));

        Activity search = search(people);
        AndroidHost.type(search, "47", "ACCEPT");
        Activity found = AndroidHost.followStartedActivity(search);
        ListView rows = found.findViewById(android.R.id.list);
        AndroidHost.waitFor("the wrist bands found", () -> rows.getCount() > 0);
        // The results come back as 4712 then 4711, so this order is part of what the test expects.
        assertEquals("[4712, 4711]", VehicleFlows.rows(rows).toString());
        assertEquals("Róisín", text(VehicleFlows.pick(found, rows, "4711"), R.id.textCheckPersonFirstName));
    }

    /** From the main menu: LIST OF PEOPLE, once it has loaded. */
    private static Activity listOfPeople(Activity mainMenu) {
        // The top-right main-menu button opens LIST OF PEOPLE.
        AndroidHost.click(mainMenu.findViewById(R.id.main_menu_top_right_button));
        Activity people = AndroidHost.followStartedActivity(mainMenu);
        // Callers get the list only after it has rows, so their first read is not racing the load.
        AndroidHost.waitFor("the people here", () -> people.<ListView>findViewById(R.id.scrollPeopleList).getCount() > 0);
        return people;
    }

    /**
     * Opens the search from the people list and returns the search screen that it starts.
     */
    private static Activity search(Activity people) {
        AndroidHost.click(people.findViewById(R.id.buttonPeopleListSearch));
        return AndroidHost.followStartedActivity(people);
    }

    /**
     * Reads the text of a view that is assumed to be a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
