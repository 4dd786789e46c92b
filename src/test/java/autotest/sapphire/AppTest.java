/*
 * Base class for the app's tests, run under Robolectric. Each test resets the events server to its
 * seed data, then drives a Phone with text commands and checks what the phone printed. One phone
 * helper runs a whole script from boot. The other boots, runs some lines, applies an outside
 * change and then runs more lines, so that a test can alter the database or the server
 * mid-session.
 */
package autotest.sapphire;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import phone.Phone;
import server.EventsServer;

/** Runs the app on the phone stand-in, as the start command does, with the server stand-in up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Taps login, keys 1 to 4 and the enter key; tests extend this script with lines().
     */
    static final String[] LOGIN = {"tap btnLogin", "tap lblInput1", "tap lblInput2", "tap lblInput3", "tap lblInput4",
            "tap lblInputBlobEnt"};

    /** Each test starts with the server's seed data. */
    @Before
    public void freshServer() {
        EventsServer.start().reset();
    }

    /** The user's lines from the app's start; what the phone printed. */
    static String phone(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Phone(new PrintStream(out, true, "UTF-8")).run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString("UTF-8");
    }

    interface Change {
        void run() throws Exception;
    }

    /** The lines before, then a change made outside the app while it runs, then the lines after. */
    static String phone(String[] before, Change change, String... after) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Phone phone = new Phone(new PrintStream(out, true, "UTF-8"));
        phone.boot();
        for (String line : before)
            phone.exec(line);
        change.run();
        for (String line : after)
            phone.exec(line);
        return out.toString("UTF-8");
    }

    static String[] lines(String[] first, String... more) {
        ArrayList<String> all = new ArrayList<>(Arrays.asList(first));
        all.addAll(Arrays.asList(more));
        return all.toArray(new String[0]);
    }

    /** How many times the text shows in the phone's output. */
    static int count(String out, String text) {
        // With limit -1 the trailing empty pieces are kept, so the number of pieces minus one is
        // the number of matches: "a,b," split on "," gives 3 pieces, a count of 2. The text is
        // read as a regex.
        return out.split(text, -1).length - 1;
    }

    /** A number of the first run in a testselect.php reply. */
    static long field(String run, String name) {
        // The lazy prefix stops at the first "name": key, so the first run's value wins, and the
        // trailing .* drops the rest of the reply.
        return Long.parseLong(run.replaceAll(".*?\"" + name + "\":(\\d+).*", "$1"));
    }

    /** What the server stand-in answers to a post, as the app would get it. */
    static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://events.example/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
