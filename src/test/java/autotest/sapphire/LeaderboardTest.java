/*
 * Drives the leaderboard screens, which are reached from the login screen without logging in.
 * BOARD opens the leaderboard, picks the first event, waits for the board to load and prints the
 * screen. The tests then refresh, switch boards, email, share or go back. The web view prints as
 * its table's text, while _swebshow keeps the HTML.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J14 leaderboard, J15 switch board, J16 email, J17 share, J18 back. */
public class LeaderboardTest extends AppTest {
    /**
     * The 3000 ms wait lets the board load before the screen is printed.
     */
    static final String[] BOARD = {"tap btnLeaderboard", "item clvCompetitions 0", "wait 3000", "screen"};

    @Test
    public void theEventsBoardShowsAsATableOfTheStoredRuns() throws Exception {
        String out = phone(BOARD);
        assertTrue(out.contains("spnleaderboard: *Overall | Class B\n"));
        assertTrue(out.contains("viewweb: Pos No Driver Car Class Total 1 5 Frank Green Honda Civic B 47.50 "
                + "2 7 Gina Hall Fiat Panda A 80.00 3 1 Alice Brown Mini Cooper A 93.82\n"));
        assertTrue(common._swebshow[0].startsWith("<Table id='keywords'"));
        // For item 3 the test checks only that the board screen opens and that back returns to the
        // event list.
        String none = phone("tap btnLeaderboard", "item clvCompetitions 3", "wait 3000", "tap lblBack");
        assertTrue(none, none.endsWith("screen: frmleaderboard\nscreen: frmcompetition\n"));
    }

    @Test
    public void refreshReloadsTheBoard() throws Exception {
        // Posting a 10000 ms run for entry 1012 while the board is open raises the leader's total
        // by 10.00 after refresh, from 47.50 to 57.50, and leaves the order unchanged.
        String out = phone(BOARD, () -> post("testupdate.php", "entryid=1012&number=2&run=1&starttime=1000&finishtime=11000"
                + "&seconds=10000&cones=0&lines=0&extras=0&options=0&wt=0&datetime=now"), "tap lblRefresh", "wait 3000", "screen");
        assertTrue(out.endsWith("viewweb: Pos No Driver Car Class Total 1 5 Frank Green Honda Civic B 57.50 "
                + "2 7 Gina Hall Fiat Panda A 80.00 3 1 Alice Brown Mini Cooper A 93.82\n"));
    }

    @Test
    public void theSpinnerSwitchesBoards() throws Exception {
        String out = phone(AppTest.lines(BOARD, "pick spnLeaderboard 1", "wait 3000", "screen"));
        assertTrue(out.endsWith("spnleaderboard: Overall | *Class B\n"
                + "viewweb: Pos No Driver Car Class Total 1 5 Frank Green Honda Civic B 47.50\n"));
        // Picking spinner item 1, Class B, stores 14 in _ileaderboardselected and shows only that
        // class's rows.
        assertEquals(14, common._ileaderboardselected);
    }

    @Test
    public void emailAsksForAnAddressAndPostsIt() throws Exception {
        String out = phone(AppTest.lines(BOARD, "tap lblEmail", "answer club@example.com"));
        assertTrue(out.contains("dialog: Enter Email Address / "));
        assertTrue(out.contains(" Email\nmail to club@example.com: leaderboard of "
                + "Winter Autotest"));
        assertTrue(out.endsWith("toast: Email Sent\n"));
        String cancelled = phone(AppTest.lines(BOARD, "tap lblEmail", "cancel"));
        // Cancelling the dialog sends no mail and shows no toast.
        assertTrue(!cancelled.contains("mail to") && !cancelled.contains("Email Sent"));
    }

    @Test
    public void shareOffersTheLeaderboardAddress() throws Exception {
        assertTrue(phone(AppTest.lines(BOARD, "tap lblShare")).matches(
                "(?s).*intent: chooser \"\\w+\" android.intent.action.SEND text/plain text=https://events.example/Leaderboard\n"));
    }

    @Test
    public void backReturnsToTheEventList() throws Exception {
        // Back lists all four events in date order, as the list shows them without login.
        assertTrue(phone(AppTest.lines(BOARD, "tap lblBack", "screen")).endsWith("clvcompetitions: list of 4\n  [0] "
                + EventsTest.day(-30) + " Winter Autotest\n  [1] " + EventsTest.day(0) + " Slalom du Lac\n  [2] "
                + EventsTest.day(0) + " Spring Autotest\n  [3] " + EventsTest.day(7) + " Kart Sprint\n"));
    }
}
