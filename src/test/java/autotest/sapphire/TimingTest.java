/*
 * Checks single-phone timing with both roles on one phone, from the test picker to saving. The
 * script constants nest: BOTH opens the role, TEST1 picks test 1, ALICE picks list row 1 (row 0 is
 * the "Select Competitor after Timing" entry), and TIMED taps start and stop 2200 ms apart. Shown
 * times are compared with time(), which formats the app's own measured _ltesttime, because the
 * exact milliseconds vary from run to run.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J19 test picker, J21-J25 competitors, J26-J32 single-phone timing. */
public class TimingTest extends AppTest {
    static final String[] BOTH = lines(LOGIN, "tap lblAppTiming", "item clvCompetitions 1", "tap lblBoth");
    static final String[] TEST1 = lines(BOTH, "item clvTests 0");
    static final String[] ALICE = lines(TEST1, "item clvDrivers 1");
    static final String[] TIMED = lines(ALICE, "tap lblStartStop", "wait 2200", "tap lblStartStop");

    @Test
    public void testPickerSetsTheTestAndOpensTheCompetitorsAndBackReturns() throws Exception {
        // Row 1 is the second test, so the current test becomes 2 and the competitor screen is
        // titled with its name.
        String out = phone(lines(BOTH, "screen", "item clvTests 1", "screen"));
        assertTrue(out.contains("clvtests: list of 3\n  [0] 1  Figure of Eight\n  [1] 2  Garage Reverse\n  [2] 3  Slalom\n"));
        assertTrue(out.contains("lbltitle: Select Competitor for Garage Reverse"));
        assertEquals(2, common._icurrenttest);
        assertEquals("Garage Reverse", common._stestname);
        assertTrue(phone(lines(BOTH, "tap lblBack")).endsWith("screen: frmcompetition\n"));
    }

    @Test
    public void competitorsAreListedSearchedAndCleared() throws Exception {
        // Five rows are the placeholder plus four competitors; "Car" matches two (3 rows) and "14"
        // matches one (2 rows), with the placeholder always first, and clearing empties the box
        // and restores all five.
        String out = phone(lines(TEST1, "screen", "type txtSearch Car", "screen", "type txtSearch 14", "screen",
                "tap lblClear", "screen"));
        String[] screens = out.split("screen: frmdriver\n");
        assertTrue(screens[2].contains("clvdrivers: list of 5\n  [0] Select Competitor after Timing\n"
                + "  [1] ( 1 )  Alice Brown / Mini Cooper (Red) (A)\n"));
        assertTrue(screens[3].contains("list of 3\n  [0] Select Competitor after Timing\n  [1] ( 2 )  Bob Carter"));
        assertTrue(screens[3].contains("  [2] ( 3 )  Carol Davies"));
        assertTrue(screens[4].contains("list of 2\n  [0] Select Competitor after Timing\n  [1] ( 14 )  Dan Evans"));
        assertTrue(screens[5].contains("txtsearch: \n") && screens[5].contains("list of 5"));
    }

    @Test
    public void pickingAsksTheRunAndOpensTheScreenOfTheRole() throws Exception {
        // Picking sets entry 1001 and run 1 before the timing screen opens.
        String out = phone(lines(ALICE, "screen"));
        assertTrue(out.contains("lbldetails: ( 1 ) Alice Brown / Figure of Eight       Run : 1 / Mini Cooper (Red) (A)"));
        assertEquals(1001, common._icurrententryid);
        assertEquals(1, common._icurrentrun);
    }

    @Test
    public void runsLeftShowsEachCompetitorsState() throws Exception {
        // After one saved run the first competitor shows run 1 completed and the next shows run 0.
        String out = phone(lines(TIMED, "tap lblNone", "tap lblSave", "wait 5200", "tap lblOnOffline", "screen"));
        assertTrue(out.contains("clvrunsleft: list of 4\n  [0] (1) Alice Brown /  Completed run 1\n"
                + "  [1] (2) Bob Carter /  Completed run 0\n"));
        assertEquals(4, common._irunsleft);
    }

    @Test
    public void backGoesToThePendingRunOrAsksBeforeClosingTheTest() throws Exception {
        // With no run pending, back goes straight to frmtest; after opening runs left and
        // returning, back asks "Close Test?" first.
        assertTrue(phone(lines(TEST1, "tap lblBack")).endsWith("screen: frmtest\n"));
        String asked = phone(lines(TEST1, "tap lblOnOffline", "tap lblRunsLeftBack", "tap lblBack", "screen", "tap lblYesAbort"));
        assertTrue(asked.contains("lblabort: Close Test?\nlblyesabort: Yes\nlblnoabort: No\nscreen: frmtest\n"));
        // A run timed with the placeholder picked stays pending, so back from the competitor list
        // returns to frmtiming with the time still shown.
        String pending = phone(lines(TEST1, "item clvDrivers 0", "tap lblStartStop", "wait 2200", "tap lblStartStop",
                "tap lblStartStop", "tap lblBack", "screen"));
        assertTrue(pending.contains("screen: frmdriver\nscreen: frmtiming\n"));
        assertTrue(pending.contains("lblstartstop: Click Here To / Select a Competitor / Time : " + time() + "\n"));
    }

    /** The shown time: the run's milliseconds cut to the event's two places. */
    static String time() {
        // The time is cut, not rounded, to two places: 2236 ms gives 223.6, floored to 223 and
        // shown as "2.23".
        return String.format(java.util.Locale.US, "%.2f", Math.floor(common._ltesttime / 1000.0 * 100) / 100);
    }

    @Test
    public void tapsTimeTheRunAndResumeUndoesAFalseFinish() throws Exception {
        // The tap at 500 ms leaves the run going, since the dump still shows Finish, so the
        // volume-up key stops it after 500 + 1700 = 2200 ms.
        String out = phone(lines(ALICE, "tap lblStartStop", "wait 500", "tap lblStartStop", "screen", "wait 1700",
                "key volume-up", "screen"));
        assertTrue(out.contains("lblstartstop: Finish\n") && out.contains("lbltime: "));
        assertTrue(common._ltesttime >= 2200 && common._ltesttime < 5000);
        assertTrue(out.contains("lblstartstop: Select Penalties / Or Clean Run / Time : " + time() + "\nlblrunning: Tap to Resume"));
        // Resume asks first, then clears the measured time and sets the run going again with a
        // non-zero start.
        String resumed = phone(lines(TIMED, "tap lblRunning", "screen", "tap lblYesResume", "screen"));
        assertTrue(resumed.contains("lblresume: Resume Run?"));
        assertEquals(0, common._ltesttime);
        String last = resumed.substring(resumed.lastIndexOf("screen: frmtiming"));
        assertTrue(last.contains("lblstartstop: Finish\n") && last.contains("lbltime: "));
        assertTrue(common._lstarttime > 0);
    }

    @Test
    public void countdownCountsDownThenStartsTheRun() throws Exception {
        // lblSave starts a count from 5; after 5300 ms it shows GO and the run has started.
        String out = phone(lines(ALICE, "tap lblSave", "screen", "wait 5300", "screen"));
        assertTrue(out.contains("lblsave: Restart Count\n") && out.contains("lblcountdown: 5\n"));
        assertTrue(out.contains("lblstartstop: Finish\n") && out.endsWith("lblcountdown: GO\n" + out.substring(out.lastIndexOf("lbltime: "))));
        assertTrue(common._lstarttime > 0);
    }

    @Test
    public void manualTimingTakesTheTimeFromThePad() throws Exception {
        // Manual timing takes its time from the pad: 4, 5, 6, 7 read as 45.67 s and are stored as
        // 45670 ms.
        String out = phone(lines(LOGIN, "tap lblManualTiming", "item clvCompetitions 1", "item clvTests 0",
                "item clvDrivers 0", "tap lblStartStop", "tap lblInput4", "tap lblInput5", "tap lblInput6", "tap lblInput7",
                "screen", "tap lblInputBlobEnt", "screen"));
        assertTrue(out.contains("lblinputtitle: 45.67\n"));
        assertTrue(out.endsWith("lblstartstop: Select Penalties / Or Clean Run / Time : 45.67\n" + out.substring(out.lastIndexOf("lblcone: "))));
        assertEquals(45670, common._ltesttime);
    }

    @Test
    public void penaltiesAreCountedAndListedAndCleanRunAsksFirst() throws Exception {
        // The summary lists line, extra and option penalties before cones. Clean run asks "Clear
        // Penalties?" and then zeroes the cones, and WT marks a wrong test.
        String out = phone(lines(TIMED, "tap lblCone", "tap lblCone", "tap lblLine", "tap lblExtra", "tap lblOption",
                "screen", "tap lblNone", "screen", "tap lblYesClear", "screen", "tap lblWT", "screen"));
        String[] screens = out.split("screen: frmtiming\n");
        assertTrue(screens[2].contains("Time : " + time() + " / 1 Line Penalty / 1 Extra Penalty / 1 Option Penalty / 2 Cone Penalties\n"));
        assertTrue(screens[3].contains("lblclear: Clear Penalties?"));
        assertTrue(screens[4].contains("Time : " + time() + " / Clean Run\n"));
        assertTrue(screens[5].contains("Time : " + time() + " / Wrong Test\n"));
        assertEquals(1, common._iwt);
        assertEquals(0, common._icones);
    }

    @Test
    public void competitorCanBePickedAfterTiming() throws Exception {
        // With the placeholder picked, the list shown after timing drops it, so row 2 is the third
        // competitor, who gets the pending time.
        String out = phone(lines(TEST1, "item clvDrivers 0", "tap lblStartStop", "wait 2200", "tap lblStartStop",
                "tap lblStartStop", "screen", "item clvDrivers 2", "screen"));
        assertTrue(out.contains("clvdrivers: list of 4\n  [0] ( 1 )  Alice Brown"));
        assertTrue(out.contains("lbldetails: ( 3 ) Carol Davies / Figure of Eight       Run : 1 / Mazda MX-5 (White) (A)\n"
                + "lblstartstop: Select Penalties / Or Clean Run / Time : " + time() + "\n"));
    }

    @Test
    public void saveStoresPostsAndReturnsToTheCompetitors() throws Exception {
        // Saving first shows the run number, then sends and returns to the list; the local test
        // row is gone once sent, and the server holds cones 1 and at least 2200 ms.
        String out = phone(lines(TIMED, "tap lblCone", "tap lblSave", "screen", "wait 5200"));
        assertTrue(out.contains("lblstartstop: (1) /  / "));
        assertTrue(out.endsWith("toast: Sending Timing Data\nscreen: frmdriver\n"));
        assertEquals("0", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM test"));
        String run = post("testselect.php", "entryid=1001&number=1");
        assertTrue(run, run.matches("\\[\\{\"run\":1,\"starttime\":\\d+,\"finishtime\":\\d+,\"seconds\":\\d+,\"cones\":1,"
                + "\"stops\":0,\"extras\":0,\"options\":0,\"wt\":0,.*"));
        assertTrue(field(run, "seconds") >= 2200);
    }

    @Test
    public void abortAsksThenResets() throws Exception {
        // Aborting a started run asks first, then resets the screen to the start prompt and the
        // start time to 0.
        String out = phone(lines(ALICE, "tap lblStartStop", "tap lblBack", "screen", "tap lblYesAbort", "screen"));
        assertTrue(out.contains("lblabort: Abort Run?"));
        assertTrue(out.endsWith("lblback: Back\nlblsave: Start Count\n" + out.substring(out.lastIndexOf("lbldetails: "),
                out.lastIndexOf("lblstartstop: ")) + "lblstartstop: Ready? / Tap Here / To / Start And Stop\n"
                + out.substring(out.lastIndexOf("lblcone: "))));
        assertEquals(0, common._lstarttime);
    }
}
