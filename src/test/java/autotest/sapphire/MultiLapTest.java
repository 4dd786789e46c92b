/*
 * Drives the app's multi-timing and lap-timer screens through scripted phone sessions, then checks
 * the screen dumps, the runs the server holds and the local tables. Every session starts from
 * role(), which logs in, picks competition 1 and the role, then test 0 and the first list row, and
 * waits briefly, so each script can tap the timing controls straight away. Output is cut into
 * dumps on the screen header, and labels are counted by splitting, where n labels give n + 1
 * pieces.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J39 multi, J40 lap timer. */
public class MultiLapTest extends AppTest {
    static String[] role(String role) {
        return lines(LOGIN, "tap lblAppTiming", "item clvCompetitions 1", "tap " + role, "item clvTests 0", "item clvDrivers 0",
                "wait 300");
    }

    @Test
    public void multiPairsAPickedStartAndFinishWithTheCompetitorAndPostsIt() throws Exception {
        String out = phone(lines(role("lblMulti"), "tap lblStartStop", "tap lblStart", "wait 2300", "tap lblFinish",
                "wait 1100", "tap lblStart", "wait 300", "screen", "tap imgStartRemove#1", "tap lblYesRemove", "screen",
                "tap lblStartTime#0", "tap lblFinishTime#0", "tap lblStartStop", "item clvDrivers 2", "wait 300", "tap lblCone",
                "screen", "tap lblSave", "wait 5500"));
        // Splitting on the header makes screens[1] to screens[3] the three "screen" dumps, in
        // script order.
        String[] screens = out.split("screen: frmmulti\nlblback: ");
        // By the first dump two starts have been tapped (3 pieces) against one finish (2 pieces);
        // once start #1 is removed, the second dump holds a single start.
        assertEquals(3, screens[1].split("lblstarttime: Start ").length);
        assertEquals(2, screens[1].split("lblfinishtime: Finish ").length);
        assertEquals(2, screens[2].split("lblstarttime: Start ").length);
        assertTrue(screens[3].contains("lbldetails: ( 3 ) Carol Davies / Figure of Eight       Run : 1 / Mazda MX-5 (White) (A)\n"));
        assertTrue(screens[3].contains(" / 1 Cone Penalty\n"));
        assertTrue(out.contains("toast: Sending Timing Data\n"));
        String run = post("testselect.php", "entryid=1003&number=1");
        long start = field(run, "starttime");
        long finish = field(run, "finishtime");
        // Start and finish were tapped 2300 ms apart, and the upper bound leaves slack for script
        // timing; the stored seconds field holds that same millisecond difference.
        assertTrue(finish - start >= 2300 && finish - start < 6000);
        assertTrue(run.contains("\"seconds\":" + (finish - start) + ",\"cones\":1,"));
        // Saving uses up the stored start times, so the table is empty afterwards.
        assertEquals("0", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM starttimes"));
        String aborted = phone(lines(role("lblMulti"), "tap lblStartStop", "tap lblStart", "tap lblStartTime#0", "tap lblBack",
                "screen", "tap lblYesAbort", "wait 300", "screen"));
        assertTrue(aborted.contains("lblabort: Abort Run?"));
        // Only the last frmmulti dump is checked: after the abort is confirmed it is back at the
        // ready prompt, and the start time is reset to 0.
        assertTrue(aborted.substring(aborted.lastIndexOf("screen: frmmulti")).contains("lblstartstop: Ready? / Tap Here / To Show / Times\n"));
        assertEquals(0, common._lstarttime);
        // The lambda's inserts sit between the role steps and the tap, so the list opened by
        // lblStartStop reads 101 starts from 36000000 ms (10:00:00) in 2 s steps, each with a
        // finish 60000 ms later.
        String many = phone(role("lblMulti"), () -> {
            for (int i = 0; i < 101; i++) {
                common._mysql.ExecNonQuery("INSERT INTO starttimes VALUES (" + (36000000 + i * 2000) + ")");
                common._mysql.ExecNonQuery("INSERT INTO finishtimes VALUES (" + (36060000 + i * 2000) + ")");
            }
        }, "tap lblStartStop", "screen");
        assertEquals(102, count(many, "lblstarttime: Start "));
        assertEquals(101, count(many, "lblfinishtime: Finish "));
    }

    @Test
    public void eachLapAfterTheFirstIsSavedPostedAndListedAndBackClearsThem() throws Exception {
        // Three lap taps give two completed laps of at least 2100 and 1600 ms, which become runs 1
        // and 2 and leave the title on run 3.
        String out = phone(lines(role("lblLapTimer"), "tap lblLap", "wait 2100", "tap lblLap", "wait 1600", "tap lblLap",
                "wait 300", "screen"));
        String last = out.substring(out.lastIndexOf("screen: frmlaptimer"));
        // A lap under ten seconds shows as "Lap Time 0:00:0" followed by its seconds digit.
        assertTrue(last, last.contains("Run : 3 / Mini Cooper (Red) (A)\n")
                && last.contains("lbllaptimes: Lap Time 0:00:0"));
        assertEquals("2", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM laptimes"));
        String runs = post("testselect.php", "entryid=1001&number=1");
        assertTrue(runs.matches("\\[\\{\"run\":1,\"starttime\":\\d+,\"finishtime\":\\d+,\"seconds\":\\d+,.*\"run\":2,.*"));
        // The second field() call reads from the run-2 object onward, so each lap is checked
        // against its own wait.
        assertTrue(field(runs, "seconds") >= 2100 && field(runs.substring(runs.indexOf("\"run\":2")), "seconds") >= 1600);
        // The lap role on test 2 takes its times from USB beam records instead: channel 1 at
        // 10:00:00.000 and channel 2 at 10:00:45.678 reach the server as start 36000000, finish
        // 36045678 and 45678 ms, and each record is acknowledged on the usb line.
        String beams = phone(lines(LOGIN, "tap lblFDSTiming", "item clvCompetitions 1", "tap lblLapTimer", "item clvTests 1",
                "usb", "item clvDrivers 0", "wait 300", TimingBoxTest.usb(1, "10:00:00.000"), TimingBoxTest.usb(2, "10:00:45.678"),
                "wait 300", "tap lblBack"));
        assertTrue(beams.contains("usb <- 01 31 00 00\n") && beams.contains("usb <- 01 32 00 00\n"));
        assertTrue(post("testselect.php", "entryid=1001&number=2").contains("\"starttime\":36000000,\"finishtime\":36045678,\"seconds\":45678,"));
        assertEquals("0", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM laptimes"));
        // 100 stored laps plus the one completed by the second tap give 101 listed lap times.
        String many = phone(lines(role("lblLapTimer"), "tap lblLap"), () -> {
            for (int i = 0; i < 100; i++)
                common._mysql.ExecNonQuery("INSERT INTO laptimes VALUES (60000)");
        }, "wait 1100", "tap lblLap", "screen");
        assertEquals(101, count(many, "lbllaptimes: Lap Time "));
    }
}
