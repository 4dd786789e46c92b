/*
 * Checks the main screen at start-up, the passcode pad and the double-back exit. Each test runs
 * one phone script and splits its output on the main-screen header, where piece 1 is the start-up
 * output.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J1 start, J2 passcode pad, J8 exit. */
public class StartTest extends AppTest {
    @Test
    public void startBuildsTablesAndShowsTheVersion() throws Exception {
        String out = phone("screen");
        assertTrue(out.startsWith("screen: main\ntoast: Clearing Database\n"));
        assertTrue(out.contains("lblversion: Version: 1.2.3"));
        assertTrue(out.contains("btnlogin: Login"));
        assertFalse(out.contains("lblinputtitle"));
        // The shown version is also written to settings.
        assertEquals("1.2.3", common._mysql.ExecQuerySingleResult("SELECT version FROM settings"));
    }

    @Test
    public void padAppendsAtMostSixDigitsAndBackDeletesThenCloses() throws Exception {
        // Seven digits are tapped but only six are kept. One back deletes the last digit, five
        // more empty the title back to "Input Code", and one more closes the pad.
        String out = phone("tap btnLogin", "screen", "tap lblInput1", "tap lblInput2", "tap lblInput3", "tap lblInput4",
                "tap lblInput5", "tap lblInput6", "tap lblInput7", "screen", "tap lblInputBack", "screen",
                "tap lblInputBack", "tap lblInputBack", "tap lblInputBack", "tap lblInputBack", "tap lblInputBack", "screen",
                "tap lblInputBack", "screen");
        // Piece 1 is the start-up output, so pieces 2 to 6 are the five dumps in order.
        String[] screens = out.split("screen: main\n");
        assertTrue(screens[2].contains("lblinputtitle: Input Code") && screens[2].contains("lblinputblobent: Ent"));
        assertTrue(screens[3].contains("lblinputtitle: 123456\n"));
        assertTrue(screens[4].contains("lblinputtitle: 12345\n"));
        assertTrue(screens[5].contains("lblinputtitle: Input Code"));
        assertFalse(screens[6].contains("lblinputtitle"));
    }

    @Test
    public void entWithNoDigitDoesNothing() throws Exception {
        // Ent on an empty pad neither rejects the code nor closes the pad.
        String out = phone("tap btnLogin", "tap lblInputBlobEnt", "screen");
        assertFalse(out.contains("Invalid Passcode"));
        assertTrue(out.contains("lblinputtitle: Input Code"));
    }

    @Test
    public void secondBackWithinThreeSecondsCloses() throws Exception {
        // The two back presses are 1000 ms apart, inside the three-second window, so the second
        // one closes the app.
        String out = phone("key back", "wait 1000", "key back");
        assertTrue(out.contains("toast: Double Click on BACK to exit "));
        assertTrue(out.endsWith("\nscreen: (closed)\n"));
    }

    @Test
    public void backAfterThreeSecondsOnlyWarnsAgain() throws Exception {
        // At 3100 ms apart the second press counts as a first press again, giving two warnings
        // with the main screen still shown.
        String out = phone("key back", "wait 3100", "key back", "screen");
        assertEquals(2, out.split("Double Click on BACK").length - 1);
        assertTrue(out.endsWith("lblversion: Version: 1.2.3\n"));
    }
}
