/*
 * Calls helpers in common directly: decoding timing frames and readings, formatting milliseconds,
 * looking up translations and rebuilding the database when its version changes. Tests that need
 * the app's database or starter.processBA call phone() first so that the app has started.
 */
package autotest.sapphire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The rules in common that the timing and translation jobs rest on. */
public class CommonTest extends AppTest {
    @Test
    public void boxTimesAreDecodedFromTheirBytes() throws Exception {
        byte[] frame = new byte[20];
        frame[4] = (byte) 0xCD;
        frame[5] = (byte) 0x8C;
        frame[10] = (byte) 0xA6;
        frame[11] = (byte) 0xF2;
        assertEquals(36045678, common._time(null, frame));
        assertEquals(0, common._time(null, new byte[0]));
        byte[] bad = "T2            2 1x:02:03.045".getBytes(StandardCharsets.US_ASCII);
        // Booting the app first gives starter.processBA a value for the two calls below, both of
        // which must decode to 0.
        phone();
        assertEquals(0, common._usbtime(starter.processBA, bad));
        assertEquals(0, common._time(starter.processBA, new byte[] {0x20, 1, 0, 0, 1, 0}));
    }

    @Test
    public void timesAreShownAsHoursMinutesSecondsAndTenths() throws Exception {
        // 3723456 ms is 1 h, 2 min and 3.456 s, shown to tenths as 1:02:03.4.
        assertEquals("1:02:03.4", common._convertmillisecondstostring(null, 3723456));
    }

    @Test
    public void translationsKeepTheSurroundingSpacesAndMissingOnesPassThrough() throws Exception {
        phone();
        common._filltranslation(null, "1", "Run", "Manche");
        common._filltranslation(null, "2", "Driver's Run", "Manche du pilote");
        // The spaces around the key are kept around the translated word, and a key with no entry
        // comes back unchanged.
        assertEquals("  Manche ", common._trans(null, "  Run "));
        assertEquals("Manche du pilote", common._trans(null, "Driver's Run"));
        assertEquals("Lap", common._trans(null, "Lap"));
    }

    @Test
    public void theDatabaseIsRebuiltOnlyWhenItsVersionDiffers() throws Exception {
        phone("screen");
        String again = phone("screen");
        // A second boot on the same database still opens on main.
        assertTrue(again.startsWith("screen: main\nscreen: main\n"));
        // An older version in settings makes the next boot clear finishtimes and write the current
        // version, while timediff survives and is loaded into _dtimediff.
        common._mysql.ExecNonQuery("UPDATE settings SET version = '0.9.9', timediff = 1234");
        common._mysql.ExecNonQuery("INSERT INTO finishtimes VALUES (1)");
        assertTrue(phone().contains("toast: Clearing Database"));
        assertEquals("0", common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM finishtimes"));
        assertEquals("1.2.3", common._mysql.ExecQuerySingleResult("SELECT version FROM settings"));
        assertEquals(1234, common._dtimediff, 0);
    }
}
