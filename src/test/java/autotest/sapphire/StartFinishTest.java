/*
 * Covers GPS clock sync and the separate start and finish phones. role(role, behind) opens the
 * role's screen for the second competitor after feeding a GPS reading set that many ms behind the
 * current clock, so the times the phone records follow the synced clock. The two phones share
 * state only through the server: the start phone posts a run's start, and the finish phone reads
 * it through testselect.php to score a finish, which start() reads back the same way. shown()
 * turns a listed finish time back into a LocalTime so that order can be compared.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.LocalTime;

import server.EventsServer;

/** J20 clock sync, J36 start phone, J37 finish times, J38 scoring a finish. */
public class StartFinishTest extends AppTest {
    /**
     * Uses a GPS reading of the current time, which leaves no offset.
     */
    static String[] role(String role) {
        return role(role, 0);
    }

    /** Opens the role's screen for Bob Carter with a GPS fix that is behind the phone's clock by that many ms. */
    static String[] role(String role, long behind) {
        // The GPS time is computed when the script is built, not when the step runs.
        return lines(LOGIN, "tap lblAppTiming", "item clvCompetitions 1", "tap " + role, "gps " + (System.currentTimeMillis() - behind),
                "item clvTests 0", "item clvDrivers 1", "wait 300");
    }

    @Test
    public void theFirstFixSetsAndStoresTheClockOffset() throws Exception {
        // Opening the start role before any GPS reading shows the sync screen; the reading 5000 ms
        // behind then sets the offset and moves on to frmtest.
        String out = phone(lines(LOGIN, "tap lblAppTiming", "item clvCompetitions 1", "tap lblStart", "screen",
                "gps " + (System.currentTimeMillis() - 5000)));
        assertTrue(out.contains("screen: frmsync\nlblback: Back\nlbltitle: Clock Sync\nlblstatus: Waiting for GPS\n"));
        assertTrue(out.endsWith("screen: frmtest\n"));
        // The lower bound is the 5000 ms lag; the upper bound allows for time passing between
        // building the step and running it.
        assertTrue(common._dtimediff >= 5000 && common._dtimediff < 20000);
        assertEquals(common._dtimediff, Double.parseDouble(common._mysql.ExecQuerySingleResult("SELECT timediff FROM settings")), 0);
        // Neither role leaves the GPS flag set after syncing or after backing out.
        assertFalse(starter._gpsstarted);
        assertTrue(phone(lines(LOGIN, "tap lblAppTiming", "item clvCompetitions 1", "tap lblFinish", "tap lblBack"))
                .endsWith("screen: frmcompetition\n"));
        assertFalse(starter._gpsstarted);
    }

    @Test
    public void theStartPhoneRecordsAndPostsTheStart() throws Exception {
        String out = phone(lines(role("lblStart"), "screen", "tap lblStartStop", "screen", "tap lblSave"));
        assertTrue(out.contains("lbldetails: ( 2 ) Bob Carter / Figure of Eight       Run : 1 / Ford Fiesta (Blue) (B)\n"
                + "lblstartstop: Ready? / Tap Here / To / Start Timer\n"));
        // The shown start is the server's start for entry 1002, formatted by the app's own
        // converter, so phone and server agree.
        assertTrue(out.contains("lblstartstop: Start : " + common._convertmillisecondstostring(null, start(1002)) + " /  / Click Save\n"));
        assertTrue(out.endsWith("toast: Sending Timing Data\nscreen: frmdriver\n"));
        // The volume-up key starts timing as a tap does, and aborting then resets the start to 0.
        String keyed = phone(lines(role("lblStart"), "key volume-up", "tap lblBack", "tap lblYesAbort"));
        assertTrue(keyed.endsWith("screen: frmdriver\n"));
        assertEquals(0, common._lstarttime);
        // Over USB the start comes from a channel-1 record at 10:00:00.000 and is shown to one
        // decimal place.
        String serial = phone(lines(LOGIN, "tap lblFDSTiming", "item clvCompetitions 1", "tap lblStart", "item clvTests 0",
                "usb", "item clvDrivers 1", "wait 300", TimingBoxTest.usb(1, "10:00:00.000"), "screen"));
        assertTrue(serial.contains("lblstartstop: Start : 10:00:00.0 /  / Click Save\n"));
    }

    @Test
    public void aLongPressTakesTheSyncedClockAsATapDoes() throws Exception {
        // With the GPS reading an hour (3600000 ms) behind, a long press records roughly the time
        // of day an hour ago, in ms; the 10000 ms delta allows for script timing.
        phone(lines(role("lblStart", 3600000), "long lblDetails"));
        assertEquals(LocalTime.now().minusHours(1).toSecondOfDay() * 1000.0, common._lstarttime, 10000);
        phone(lines(role("lblFinish", 3600000), "long lblDetails"));
        assertEquals(LocalTime.now().minusHours(1).toSecondOfDay() * 1000.0, common._lfinishtime, 10000);
    }

    /** A shown h:mm:ss.t time at the start of the text. */
    static LocalTime shown(String text) {
        // The first line is right-aligned in 10 characters and its spaces become zeros, so
        // "9:59:58.1" becomes "09:59:58.1", which LocalTime.parse accepts.
        return LocalTime.parse(String.format("%10s", text.split("\n")[0]).replace(' ', '0'));
    }

    /** The start the server holds for the entry's first run on test 1. */
    static long start(int entry) throws Exception {
        String run = post("testselect.php", "entryid=" + entry + "&number=1");
        return field(run, "starttime");
    }

    @Test
    public void finishTimesAreListedNewestFirstAndRemovedAfterConfirming() throws Exception {
        // Two finishes are taken 1100 ms apart and #1 is removed after confirming; a long press on
        // imgRemove then asks to remove all of them.
        String out = phone(lines(role("lblFinish"), "long lblDetails", "wait 1100", "long lblDetails", "screen",
                "tap imgRemove#1", "screen", "tap lblYesRemove", "screen", "long imgRemove", "screen", "tap lblYesRemove"));
        String[] screens = out.split("screen: frmfinish\n");
        String[] times = screens[2].split("lbltime: Time ");
        // Three pieces mean two listed times; times[1] is later than times[2], so the list runs
        // newest first.
        assertEquals(3, times.length);
        assertTrue(shown(times[1]).isAfter(shown(times[2])));
        assertTrue(screens[3].contains("lblremove: Remove Time?"));
        // After #1 is removed the newer time stays and the older one is gone.
        assertTrue(screens[4].contains("lbltime: Time " + times[1]) && !screens[4].contains(times[2]));
        assertTrue(screens[5].contains("lblremove: Remove All Times?"));
        assertEquals("0", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM finishtimes"));
        // 100 stored finishes plus the one from the long press give 101 listed times.
        String many = phone(role("lblFinish"), () -> {
            for (int i = 0; i < 100; i++)
                common._mysql.ExecNonQuery("INSERT INTO finishtimes VALUES (" + (36000000 + i * 2000) + ")");
        }, "long lblDetails", "screen");
        assertEquals(101, count(many, "lbltime: Time "));
        EventsServer.start().fail("/testselect.php");
        // When the run can't be loaded, the details line shows the competitor and car without a
        // run number.
        assertTrue(phone(lines(role("lblFinish"), "screen")).contains("lbldetails: ( 2 ) Bob Carter / Figure of Eight / Ford Fiesta (Blue) (B)\n"));
    }

    @Test
    public void aFinishIsScoredAgainstTheStartOfAStartedCompetitor() throws Exception {
        // Both phones take their fix at the same moment, as two phones in the same place would.
        String[] startPhone = lines(role("lblStart"), "tap lblStartStop", "tap lblSave");
        // The first save, before any finish, only warns. After 3000 ms the two taps lead to a list
        // holding only the one competitor who has a start.
        String[] finishPhone = lines(role("lblFinish"), "tap lblSave", "wait 3000", "tap lblStartStop", "tap lblStartStop", "screen",
                "item clvDrivers 0", "wait 300", "tap lblCone", "screen", "tap lblSave", "wait 5300");
        // The start phone runs first, so its posted start is on the server when the finish phone
        // scores against it.
        phone(startPhone);
        String out = phone(finishPhone);
        assertTrue(out.contains("screen: frmfinish\ntoast: No Time Recorded Yet!\n"));
        assertTrue(out.contains("clvdrivers: list of 1\n  [0] ( 2 )  Bob Carter / Ford Fiesta (Blue) (B)\n"));
        assertTrue(out.endsWith("toast: Sending Timing Data\n"));
        String run = post("testselect.php", "entryid=1002&number=1");
        long start = start(1002);
        long finish = field(run, "finishtime");
        assertTrue(finish > start);
        assertTrue(run, run.contains("\"seconds\":" + (finish - start) + ",\"cones\":1,"));
        // The shown time is the difference cut to hundredths with a leading zero dropped: 3456 ms
        // gives floor(345.6) = 345, shown as "3.45".
        assertTrue(out.contains("Time : " + String.format(java.util.Locale.US, "%.2f", Math.floor((finish - start) / 10.0) / 100)
                .replaceFirst("^0", "") + " / 1 Cone Penalty\n"));
        // With no competitor picked, aborting and then tapping lblSave shows the runs-left list of
        // all four competitors instead.
        String noCompetitor = phone(lines(role("lblFinish"), "tap lblStartStop", "tap lblBack", "tap lblYesAbort", "wait 300",
                "tap lblSave", "screen"));
        assertTrue(noCompetitor.contains("lblsave: Runs Left\n"));
        assertTrue(noCompetitor.contains("clvrunsleft: list of 4\n  [0] (1) Alice Brown /  Completed run 0\n"));
        assertEquals(4, common._irunsleft);
    }

    @Test
    public void aUsbBoxShowsTheFinishTimesOfACompetitorPickedFirst() throws Exception {
        // The posted run has a start of 36000000 and no finish, so the second competitor counts as
        // started.
        post("testupdate.php", "entryid=1002&number=1&run=1&starttime=36000000&finishtime=0&seconds=0&cones=0&lines=0"
                + "&extras=0&options=0&wt=0&datetime=2026-12-15 10:00:00");
        String out = phone(lines(LOGIN, "tap lblFDSTiming", "item clvCompetitions 1", "tap lblFinish", "item clvTests 0", "usb",
                "item clvDrivers 1", "wait 300", "screen", "tap lblStartStop", "screen", TimingBoxTest.usb(2, "10:00:45.678"), "screen"));
        String[] screens = out.split("screen: frmfinish\n");
        assertTrue(screens[2].contains("lblstartstop: Ready? / Tap Here / To Show / Finish Times\n"));
        assertFalse(screens[3].contains("lblstartstop"));
        // A channel-2 record at 10:00:45.678 is listed cut to one decimal, 10:00:45.6.
        assertTrue(screens[4].contains("lbltime: Time 10:00:45.6\n"));
    }
}
