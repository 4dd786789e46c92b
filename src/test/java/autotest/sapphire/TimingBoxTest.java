/*
 * Checks the timing box over Bluetooth and over USB serial: connecting, turning beam records into
 * start and finish times, and sending results to the display board. FDS reaches the both-roles
 * screen for test 1. CONNECTED then scans, is offered two boxes, picks the listed one and feeds it
 * a login reply, so later notify steps act as frames from a logged-in box. Lines starting "tbox
 * <-" or "usb <-" are what the phone sent, and usb() builds the serial records used here and by
 * the other tests.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J33 connect, J34 beam times, J35 display board. */
public class TimingBoxTest extends AppTest {
    static final String[] FDS = lines(LOGIN, "tap lblFDSTiming", "item clvCompetitions 1", "tap lblBoth", "item clvTests 0");
    /**
     * Only FDS-TBOX-1 reaches the list, and the 10200 ms wait lets the scan end before a box is
     * picked.
     */
    static final String[] CONNECTED = lines(FDS, "tbox FDS-TBOX-1", "tbox OTHER-BOX", "item clvDrivers 1", "wait 10200",
            "screen", "item clvRunsLeft 0", "notify 02 00 04 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
    static final String START = "20 01 00 00 A0 8C 00 00 00 00 00 00 00 01 00 00 00 00 00 00";
    static final String FINISH = "20 02 00 00 CD 8C 00 00 00 00 A6 02 00 02 00 00 00 00 00 00";

    /** A USB 'T' record: the channel at 14, the time as HH:MM:SS.mmm at 16. */
    static String usb(int channel, String time) {
        StringBuilder hex = new StringBuilder();
        // Each character of "T", the channel, twelve spaces, the channel, a space and the time
        // becomes two upper-case hex digits and a space, and the trailing space is trimmed. With
        // channel 1 the characters run: "T1" at 0 to 1, spaces at 2 to 13, the channel at 14, a
        // space at 15 and the time from 16.
        for (char c : ("T" + channel + "            " + channel + " " + time).toCharArray())
            hex.append(String.format("%02X ", (int) c));
        return "serial " + hex.toString().trim();
    }

    @Test
    public void scanListsTheBoxesAndTheLoginReplyShowsReadyOrRefusal() throws Exception {
        String out = phone(lines(CONNECTED, "screen"));
        assertTrue(out.contains("progress: Scanning Bluetooth"));
        assertTrue(out.contains("clvrunsleft: list of 1\n  [0] FDS-TBOX-1\n"));
        assertTrue(out.contains("tbox <- 02 01 06 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\ntoast: Bluetooth Connected\n"));
        // The expected tail is rebuilt from the output's own last status label and cone section,
        // so only the status text between them is checked.
        assertTrue(out.endsWith(out.substring(out.lastIndexOf("lblstartstop: "), out.lastIndexOf("lblstartstop: ") + 14)
                + "Ready? / Trigger the Start / and Finish Beams / To Record a Time\n" + out.substring(out.lastIndexOf("lblcone: "))));
        assertTrue(common._bloggedin);
        // A different login reply gives the failure toast, no box found within the scan gives "No
        // TBox Found", and USB skips scanning altogether.
        assertTrue(phone(lines(FDS, "tbox FDS-TBOX-1", "item clvDrivers 1", "wait 10200", "item clvRunsLeft 0",
                "notify 02 00 05 00")).endsWith("toast: Login Failed, Check Password\n"));
        assertTrue(phone(lines(FDS, "item clvDrivers 1", "wait 10200")).endsWith("toast: No TBox Found\n"));
        String usb = phone(lines(FDS, "usb", "item clvDrivers 1", "screen"));
        assertTrue(usb.contains("lblstartstop: Ready? / Trigger the Start / and Finish Beams / To Record a Time\n"));
        assertFalse(usb.contains("Scanning"));
    }

    @Test
    public void startAndFinishFramesTimeTheRunAndAreAcknowledged() throws Exception {
        // Each frame is acknowledged in arrival order: a finish before any start, the start, a
        // third frame, and the finish again.
        String out = phone(lines(CONNECTED, "notify " + FINISH, "notify " + START, "notify 20 03 00 00 A1 8C 00 00 00 00 00 00 00 02 00 00 00 00 00 00",
                "notify " + FINISH, "screen"));
        assertTrue(out.contains("tbox <- 01 02 00 00\ntbox <- 01 01 00 00\ntbox <- 01 03 00 00\ntbox <- 01 02 00 00\n"));
        // Start 36000000 and finish 36045678 give 45678 ms, shown cut to 45.67.
        assertTrue(out.contains("lblstartstop: Select Penalties / Or Clean Run / Time : 45.67\n"));
        assertEquals(36000000, common._lstarttime);
        assertEquals(36045678, common._lfinishtime);
        // The same times from USB records on channels 1 and 2 give the same result, and each
        // record is acknowledged.
        String serial = phone(lines(FDS, "usb", "item clvDrivers 1", usb(1, "10:00:00.000"), usb(2, "10:00:45.678"), "screen"));
        assertTrue(serial.contains("usb <- 01 31 00 00\nusb <- 01 32 00 00\n"));
        assertTrue(serial.contains("lblstartstop: Select Penalties / Or Clean Run / Time : 45.67\n"));
    }

    @Test
    public void aSavedResultGoesToTheBoardAndIsClearedLater() throws Exception {
        // The 15000 ms wait after saving lets the three blank board frames at the end be sent.
        String out = phone(lines(CONNECTED, "notify " + START, "notify " + FINISH, "tap lblCone", "tap lblSave", "wait 300",
                "wait 15000"));
        assertTrue(out.contains("tbox <- 28 01 00 00 03 00 10 10 00 00 01 02 00 00 00 00 00 00 00 00\n"
                + "tbox <- 28 00 0A 02 0B 41 6C 69 63 65 20 42 72 6F 77 6E 00 00 00 00\n"
                + "tbox <- 28 00 0A 03 0D 31 20 52 31 20 34 35 2E 36 37 20 31 43 00 00\n"));
        assertTrue(out.endsWith("tbox <- 28 00 0A 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n"
                + "tbox <- 28 00 0A 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n"
                + "tbox <- 28 00 0A 03 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n"));
        // Logs in with another pad code and times, over USB, row 2 of competition 0's list, whose
        // name has accented letters; the board frames then carry that name.
        String accented = phone("tap btnLogin", "tap lblInput5", "tap lblInput6", "tap lblInput7", "tap lblInput8",
                "tap lblInputBlobEnt", "tap lblFDSTiming", "item clvCompetitions 0", "tap lblBoth", "item clvTests 0", "usb",
                "item clvDrivers 2", "wait 300", usb(1, "10:00:00.000"), usb(2, "10:00:45.678"), "tap lblNone", "tap lblSave", "wait 300");
        assertTrue(accented.endsWith("usb <- 28 00 0A 02 0F 48 C3 A9 6C C3 A8 6E 65 20 4C 65 66 C3 A8 76\n"
                + "usb <- 28 00 0A 03 0C 32 20 52 31 20 34 35 2E 36 20 4F 4B 00 00 00\n"));
        // A long press on the details turns _bdisplay off and sends a different pair of board
        // frames.
        String toggled = phone(lines(FDS, "usb", "item clvDrivers 1", "long lblDetails", "wait 300"));
        assertFalse(common._bdisplay);
        assertTrue(toggled.endsWith("usb <- 28 01 00 00 03 08 00 00 00 01 00 00 00 00 00 00 00 00 00 00\n"
                + "usb <- 28 00 0A 01 08 39 39 39 2E 39 20 4F 4B 00 00 00 00 00 00 00\n"));
    }
}
