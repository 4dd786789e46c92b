/*
 * Drives the event list and the role screen that opens from it: choosing a mode, listing and
 * opening events, picking roles, asking for the admin code and going back. EVENTS logs in with the
 * shared keypad script and opens App Timing. day() gives the list's date text for a day counted
 * from today, so the expected lines match the seed data whatever day the tests run.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** J7 help, J9 event list, J10 open an event, J11 role, J12 penalties role, J13 back. */
public class EventsTest extends AppTest {
    static final String[] EVENTS = lines(LOGIN, "tap lblAppTiming");

    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        // Gives the day, the short month name in US English and the year, matching the list's item
        // text.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void helpOpensAndBackReturnsToLogin() throws Exception {
        String out = phone("tap btnHelp", "screen", "tap lblBack", "screen");
        assertTrue(out.contains("screen: frmhelp\nlblback: Back\nlbltitle: Help\nlblhelp: Login with"));
        assertTrue(out.endsWith("screen: main\nimglogo1: [image]\nlbltitle: Autotest Timing\nbtnlogin: Login\n"
                + "btnleaderboard: Leaderboards\nbtnhelp: Help\nimglogo2: [image]\nlblversion: Version: 1.2.3\n"));
    }

    @Test
    public void eventListShowsTheSitesEventsByDateAndRefreshReloads() throws Exception {
        // The change empties the local competitions and entry tables while the list is open, and
        // the refresh must reload both from the server, so the list and the four Spring Autotest
        // entries come back.
        String out = phone(EVENTS, () -> {
            common._mysql.ExecNonQuery("DELETE FROM competitions");
            common._mysql.ExecNonQuery("DELETE FROM entry");
        }, "tap lblRefresh", "screen");
        assertTrue(out.endsWith("clvcompetitions: list of 2\n  [0] " + day(-30) + " Winter Autotest\n  [1] "
                + day(0) + " Spring Autotest\n"));
        assertEquals("4", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM entry WHERE competition = 'Spring Autotest'"));
    }

    @Test
    public void aSiteWithoutEventsOrEntriesIsTold() throws Exception {
        // Each keypad code here logs in to a different site: the first run ends on the No Events
        // toast and the second on No Entries.
        assertTrue(phone("tap btnLogin", "tap lblInput1", "tap lblInput3", "tap lblInput5", "tap lblInput7",
                "tap lblInputBlobEnt", "tap lblAppTiming").endsWith("toast: No Events\n"));
        assertTrue(phone("tap btnLogin", "tap lblInput2", "tap lblInput4", "tap lblInput6", "tap lblInput8",
                "tap lblInputBlobEnt", "tap lblAppTiming").endsWith("toast: No Entries\n"));
    }

    @Test
    public void openingAnEventLoadsItsSettingsAndTestsThenOffersTheRoles() throws Exception {
        // Item 1 is Spring Autotest, and opening it fills the common fields from the event's
        // settings and stores its three tests in testnames.
        String out = phone(lines(EVENTS, "item clvCompetitions 1", "screen"));
        assertEquals(101, common._icurrentcompetition);
        assertEquals("Spring Autotest", common._scurrentcompetitionname);
        assertEquals(2, common._iruns);
        assertEquals(5, common._icountdown);
        assertEquals(2, common._iaccuracy);
        assertEquals("Extra", common._spenalty3);
        assertEquals("3", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM testnames"));
        assertTrue(out.contains("lblselect: Select Role\nlblboth: Both\nlblstart: Start"));
    }

    @Test
    public void eachModeOpensItsOwnScreenForAnEvent() throws Exception {
        // Manual Timing and Marshal Checks skip the role screen and go straight to their own
        // screens.
        assertTrue(phone(lines(LOGIN, "tap lblManualTiming", "item clvCompetitions 1")).endsWith("screen: frmtest\n"));
        assertTrue(phone(lines(LOGIN, "tap lblMarshalChecks", "item clvCompetitions 1")).endsWith("screen: frmchecks\n"));
    }

    @Test
    public void rolesSetTheirFlagsAndOpenTheTestPickerOrTheClockSync() throws Exception {
        // The roles and opens arrays run in step: Start and Finish open frmsync and the rest open
        // frmtest. Only the tapped role's flag is set, and Both sets none of the four.
        String[] roles = {"lblBoth", "lblStart", "lblFinish", "lblMulti", "lblLapTimer"};
        String[] opens = {"frmtest", "frmsync", "frmsync", "frmtest", "frmtest"};
        for (int i = 0; i < roles.length; i++) {
            String out = phone(lines(EVENTS, "item clvCompetitions 1", "tap " + roles[i]));
            assertTrue(out.endsWith("screen: " + opens[i] + "\n"));
            assertEquals(i == 1, common._bstart);
            assertEquals(i == 2, common._bfinish);
            assertEquals(i == 3, common._bmulti);
            assertEquals(i == 4, common._blaptimer);
        }
        // Under FDS Timing, Start opens frmtest instead of frmsync.
        assertTrue(phone(lines(LOGIN, "tap lblFDSTiming", "item clvCompetitions 1", "tap lblStart")).endsWith("screen: frmtest\n"));
    }

    @Test
    public void penaltiesAskForTheAdminCodeWhereTheSiteHasOne() throws Exception {
        // A wrong code, then 4321 (the admin code LoginTest sees for this site), are keyed in; the
        // run ends on the Wrong Admin Code toast followed by frmtest, with _bpenalty set.
        String out = phone(lines(EVENTS, "item clvCompetitions 1", "tap lblPenalties", "screen", "tap lblInput1",
                "tap lblInputBlobEnt", "tap lblInputBack", "tap lblInput4", "tap lblInput3", "tap lblInput2",
                "tap lblInput1", "tap lblInputBlobEnt"));
        assertTrue(out.contains("lblinputtitle: Input Admin Code"));
        assertTrue(out.endsWith("toast: Wrong Admin Code\nscreen: frmtest\n"));
        assertTrue(common._bpenalty);
        // The site behind keys 5 to 8 opens penalties straight into frmtest.
        assertTrue(phone("tap btnLogin", "tap lblInput5", "tap lblInput6", "tap lblInput7", "tap lblInput8",
                "tap lblInputBlobEnt", "tap lblAppTiming", "item clvCompetitions 0", "tap lblPenalties").endsWith("screen: frmtest\n"));
    }

    @Test
    public void backClosesTheRolesThenReturnsToLogin() throws Exception {
        // The first back closes the role choice and shows the event list again, and the second
        // goes to main and clears the site name.
        String out = phone(lines(EVENTS, "item clvCompetitions 1", "key back", "screen", "key back"));
        assertTrue(out.contains("screen: frmcompetition\nlblback: Back\nlbltitle: Events\nlblrefresh: Refresh\n"
                + "clvcompetitions: list of 2\n  [0] " + day(-30) + " Winter Autotest\n  [1] " + day(0) + " Spring Autotest\nscreen: main\n"));
        assertEquals("", common._ssitename);
    }
}
