/*
 * Checks the penalty editor, run removal and marshal checks, each reached by logging in with the
 * pad code and picking from the lists. ALICE is the shared opening for the first two tests and
 * ends on the first competitor's latest run of test 1. Results are verified on the screen dumps,
 * on the server through post(), and in the local tables.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.EventsServer;

/** J41 edit penalties, J42 remove a run, J43 marshal checks. */
public class PenaltyChecksTest extends AppTest {
    static final String[] ALICE = lines(LOGIN, "tap lblAppTiming", "item clvCompetitions 0", "tap lblPenalties", "tap lblInput4",
            "tap lblInput3", "tap lblInput2", "tap lblInput1", "tap lblInputBlobEnt", "item clvTests 0", "item clvDrivers 0", "wait 300");

    @Test
    public void theLatestRunIsLoadedChangedAndPosted() throws Exception {
        // The stored run (start 36000000, finish 36045120) loads as 45.12 with no penalties; two
        // cone taps change the summary, and saving posts cones=2 with the times unchanged.
        String out = phone(lines(ALICE, "screen", "tap lblCone", "tap lblCone", "screen", "tap lblSave", "wait 5500"));
        assertTrue(out.contains("lbldetails: ( 1 ) Alice Brown / Box Park / Mini Cooper (Red) (A) / Run : 1\n"
                + "lblstartstop: Select Penalties / Or Clean Run / Time : 45.12 / Clean Run\n"));
        assertTrue(out.contains("Time : 45.12 / 2 Cone Penalties\n"));
        assertTrue(out.endsWith("toast: Sending Timing Data\nscreen: frmdriver\n"));
        assertTrue(post("testselect.php", "entryid=1011&number=1").contains(
                "\"starttime\":36000000,\"finishtime\":36045120,\"seconds\":45120,\"cones\":2,"));
        // Clearing the penalties and then aborting leaves the server's cones at 2, so nothing is
        // posted without a save.
        String aborted = phone(lines(ALICE, "tap lblNone", "tap lblBack", "tap lblYesAbort"));
        assertTrue(aborted.endsWith("screen: frmdriver\n"));
        assertTrue(post("testselect.php", "entryid=1011&number=1").contains("\"cones\":2,"));
        // With EventsServer failing /testselect.php, no run can be loaded, so the details show an
        // empty run slot and "Hasn't run yet!".
        EventsServer.start().fail("/testselect.php");
        String offline = phone(lines(ALICE, "screen"));
        assertTrue(offline, offline.contains("lbldetails: ( 1 ) Alice Brown / Box Park / Mini Cooper (Red) (A) /  / Hasn't run yet!\n"));
    }

    @Test
    public void removeAsksThenRemovesTheRunOrGoesBack() throws Exception {
        // On this screen lblSave opens the removal prompt. No returns to frmpenalty, and Yes
        // removes the run and goes to frmdriver, from where the back key reaches frmtest.
        String out = phone(lines(ALICE, "tap lblSave", "screen", "tap lblNo", "tap lblSave", "tap lblYes", "key back"));
        assertTrue(out.contains("screen: frmremoverun\nlbltitle: Remove Run\nlblrun: ( 1 )  Alice Brown / Box Park / Run 1 / "
                + "Remove this run?\nlblyes: Yes\nlblno: No\nscreen: frmpenalty\n"));
        assertTrue(out.endsWith("screen: frmremoverun\nscreen: frmdriver\nscreen: frmtest\n"));
        // After removal the server answers "0" for that run, and the local test table has no row
        // for it.
        assertEquals("0", post("testselect.php", "entryid=1011&number=1"));
        assertEquals("0", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM test WHERE entryid = 1011 AND number = 1"));
    }

    @Test
    public void aTapTogglesTheCheckHereAndOnTheServer() throws Exception {
        // Tapping rows 0 and 1 flips each check: the first goes from Not Checked to Checked and
        // the second the other way.
        String out = phone(lines(LOGIN, "tap lblMarshalChecks", "item clvCompetitions 1", "screen", "item clvChecks 0",
                "item clvChecks 1", "screen", "tap lblBack"));
        assertTrue(out.contains("clvchecks: list of 4\n  [0] ( 1 )  Alice Brown / Not Checked\n  [1] ( 2 )  Bob Carter / Checked\n"));
        assertTrue(out.contains("clvchecks: list of 4\n  [0] ( 1 )  Alice Brown / Checked\n  [1] ( 2 )  Bob Carter / Not Checked\n"));
        assertTrue(out.endsWith("screen: frmcompetition\n"));
        assertEquals("1", common._mysql.ExecQuerySingleResult("SELECT checked FROM entry WHERE entryid = 1001"));
        String entries = post("entryselect.php", "site=Northfield Motor Club");
        // The regex keeps only the JSON object holding that entryid, so the checked value is read
        // from that entry alone.
        assertTrue(entries.replaceAll(".*\\{([^}]*\"entryid\":1001[^}]*)\\}.*", "$1").contains("\"checked\":1"));
        assertTrue(entries.replaceAll(".*\\{([^}]*\"entryid\":1002[^}]*)\\}.*", "$1").contains("\"checked\":0"));
    }
}
