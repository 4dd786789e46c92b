/*
 * Covers the login screen: the keypad passcode, the site's translations, the four timing modes and
 * the leaderboard path that needs no login. Each test boots the app with a script and then checks
 * what it printed and the common fields it left behind.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J3 passcode check, J4 translations, J5 modes, J6 leaderboards without login. */
public class LoginTest extends AppTest {
    @Test
    public void acceptedCodeOpensTheOptionsAndKeepsTheSite() throws Exception {
        String out = phone(lines(LOGIN, "screen"));
        assertTrue(out.contains("lblapptiming: App Timing"));
        assertEquals("Northfield Motor Club", common._ssitename);
        assertEquals("4321", common._sadmincode);
    }

    @Test
    public void refusedCodeToastsAndClearsTheCode() throws Exception {
        // A code of 99 is refused: the toast shows, main stays, the keypad closes and _spasscode
        // is emptied.
        String out = phone("tap btnLogin", "tap lblInput9", "tap lblInput9", "tap lblInputBlobEnt", "screen");
        assertTrue(out.contains("toast: Invalid Passcode"));
        assertTrue(out.contains("btnlogin: Login"));
        assertFalse(out.contains("lblapptiming"));
        assertFalse(out.contains("lblinputtitle"));
        assertEquals("", common._spasscode);
    }

    @Test
    public void theSitesTranslationsReplaceTheTableAndShow() throws Exception {
        String out = phone("tap btnLogin", "tap lblInput5", "tap lblInput6", "tap lblInput7", "tap lblInput8",
                "tap lblInputBlobEnt", "tap lblAppTiming", "screen");
        // Keys 5 to 8 log in to a site whose 13 rows replace the translations table, so the event
        // list's Back label reads Retour.
        assertEquals("13", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM translations"));
        assertTrue(out.contains("lblback: Retour"));
    }

    @Test
    public void eachModeOpensTheEventListWithItsFlag() throws Exception {
        // Only the tapped mode's flag is set, and App Timing sets none of the three.
        String[] modes = {"lblAppTiming", "lblFDSTiming", "lblManualTiming", "lblMarshalChecks"};
        for (int i = 0; i < modes.length; i++) {
            String out = phone(lines(LOGIN, "tap " + modes[i], "screen"));
            assertTrue(out.contains("screen: frmcompetition\nlblback: Back"));
            assertEquals(i == 1, common._btbox);
            assertEquals(i == 2, common._bmanual);
            assertEquals(i == 3, common._bchecks);
        }
    }

    @Test
    public void leaderboardListsEveryEventWithoutLogin() throws Exception {
        String out = phone("tap btnLeaderboard", "screen");
        // Without login, the list holds all four events.
        assertTrue(common._bleaderboard);
        assertTrue(out.contains("clvcompetitions: list of 4"));
        assertTrue(out.contains("Slalom du Lac") && out.contains("Spring Autotest"));
    }
}
