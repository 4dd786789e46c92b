// Stand-in for the events server at https://events.example: answers the app's .php posts and the
// /API/1/ leaderboard GETs over HTTPS on 127.0.0.1:443, from stubs/server/seed.json plus what the
// app posts (kept in memory). Mail is printed, not sent.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventsServer {
    private static final String[] RUN_KEYS =
            {"run", "starttime", "finishtime", "seconds", "cones", "stops", "extras", "options", "wt", "datetime"};
    private static EventsServer running;

    /** sites and events (each with its tests, boards and entries), as in seed.json. */
    private JSONObject seed;
    /** Runs keyed "entryid/number/run", each with entryid, number and the RUN_KEYS. */
    private final Map<String, JSONObject> runs = new LinkedHashMap<>();
    /** Paths a test has taken away: they answer 404, as a server that fails them would. */
    private final Set<String> failing = new HashSet<>();

    private EventsServer() {
    }

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized EventsServer start() {
        if (running != null) return running;
        try {
            EventsServer s = new EventsServer();
            s.reset();
            char[] password = System.getProperty("server.keystore.password").toCharArray();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            http.setHttpsConfigurator(new HttpsConfigurator(tls));
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "events-server");
                t.setDaemon(true);
                return t;
            }));
            http.createContext("/", s::handle);
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too and
            // does not keep the JVM alive.
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("events server stand-in did not start", e);
        }
    }

    /** Drops everything the app posted and reloads the seed data. */
    public synchronized void reset() {
        try {
            seed = new JSONObject(Files.readString(Path.of(System.getProperty("server.data"), "seed.json")));
            for (JSONObject ev : list(seed.getJSONArray("events")))
                ev.put("date", LocalDate.now().plusDays(ev.getLong("daysFromToday")).toString());
            runs.clear();
            failing.clear();
            for (JSONObject r : list(seed.getJSONArray("runs")))
                runs.put(key(r.getLong("entryid"), r.getLong("number"), r.getLong("run")), r);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load seed.json", e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        try (ex) {
            Map<String, String> in = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                synchronized (this) {
                    reply = answer(ex.getRequestURI().getPath(), in);
                }
                if (reply == null) {
                    status = 404;
                    reply = "Not Found";
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = "Error";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            boolean json = reply.startsWith("[") || reply.startsWith("{");
            ex.getResponseHeaders().set("Content-Type", json ? "application/json" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
    }

    /** For tests: the path answers 404 until the next reset. */
    public synchronized void fail(String path) {
        failing.add(path);
    }

    /** The reply to one request, or null for an unknown path. */
    private String answer(String path, Map<String, String> in) throws JSONException {
        if (failing.contains(path)) return null;
        if (path.startsWith("/API/1/Competitions/")) {
            String[] p = path.substring("/API/1/Competitions/".length()).split("/");
            JSONObject ev = event(num(p[0]));
            if (ev == null || p.length < 2) return null;
            if (p.length == 2 && p[1].equals("Leaderboards")) {
                JSONArray out = new JSONArray();
                for (JSONObject b : list(ev.getJSONArray("boards")))
                    out.put(new JSONObject().put("id", b.getLong("id")).put("name", b.getString("name")));
                return out.toString();
            }
            if (p.length == 3 && p[1].equals("AppLeaderboards")) return leaderboard(ev, num(p[2]));
            return null;
        }
        JSONArray out = new JSONArray();
        switch (path) {
            case "/logincheck.php": {
                for (JSONObject s : list(seed.getJSONArray("sites")))
                    if (s.getString("passcode").equals(v(in, "code")))
                        return new JSONObject().put("site", s.getString("name")).put("admincode", s.getString("admincode")).toString();
                return new JSONObject().put("site", "0").put("admincode", "").toString();
            }
            case "/translationlist.php":
                for (JSONObject s : list(seed.getJSONArray("sites")))
                    if (s.getString("name").equals(v(in, "site"))) return s.getJSONArray("translations").toString();
                return "[]";
            case "/compselect.php":
                for (JSONObject ev : events(v(in, "site"))) {
                    JSONArray names = ev.getJSONArray("penaltynames"), boards = ev.getJSONArray("boards");
                    JSONObject c = new JSONObject().put("competitionid", ev.getLong("competitionid"))
                            .put("name", ev.getString("name")).put("tests", ev.getJSONArray("tests").length())
                            .put("runs", ev.getLong("runs")).put("conesname", names.getString(0))
                            .put("stopsname", names.getString(1)).put("extrasname", names.getString(2))
                            .put("optionsname", names.getString(3)).put("countdown", ev.getLong("countdown"))
                            .put("accuracy", ev.getLong("accuracy"));
                    for (int i = 0; i < 4; i++)
                        c.put("leaderboard" + (i + 1), i < boards.length() ? boards.getJSONObject(i).getLong("id") : 0);
                    out.put(c.put("date", ev.getString("date")).put("site", ev.getString("site")));
                }
                return out.toString();
            case "/entryselect.php":
                for (JSONObject ev : events(v(in, "site")))
                    for (JSONObject e : list(ev.getJSONArray("entries")))
                        out.put(new JSONObject(e.toString()).put("competitionname", ev.getString("name")));
                return out.toString();
            case "/testnameselect.php": {
                JSONObject ev = event(num(v(in, "competitionid")));
                JSONArray tests = ev == null ? new JSONArray() : ev.getJSONArray("tests");
                for (int i = 0; i < tests.length(); i++)
                    out.put(new JSONObject().put("test", i + 1).put("testname", tests.getString(i)));
                return out.toString();
            }
            case "/startedonly.php":
            case "/runsleft.php": {
                JSONObject ev = event(num(v(in, "competitionid")));
                long number = num(v(in, "number"));
                for (JSONObject e : ev == null ? List.<JSONObject>of() : list(ev.getJSONArray("entries"))) {
                    List<JSONObject> mine = runsOf(e.getLong("entryid"), number);
                    JSONObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
                    boolean on = last != null && last.getLong("starttime") > 0 && !finished(last);
                    long done = mine.stream().filter(EventsServer::finished).count();
                    if (path.equals("/startedonly.php") && on)
                        out.put(new JSONObject().put("entryid", e.getLong("entryid")));
                    if (path.equals("/runsleft.php") && done < ev.getLong("runs"))
                        out.put(new JSONObject().put("entryid", e.getLong("entryid")).put("running", on ? 1 : 0)
                                .put("lastrun", last == null ? 0 : last.getLong("run")));
                }
                return out.toString();
            }
            case "/checkruns.php": {
                List<JSONObject> mine = runsOf(num(v(in, "entryid")), num(v(in, "number")));
                return String.valueOf(mine.isEmpty() ? 1 : mine.get(mine.size() - 1).getLong("run") + 1);
            }
            case "/testupdate.php": {
                String k = key(num(v(in, "entryid")), num(v(in, "number")), num(v(in, "run")));
                JSONObject r = runs.getOrDefault(k, new JSONObject().put("starttime", 0L).put("finishtime", 0L).put("seconds", 0L));
                r.put("entryid", num(v(in, "entryid"))).put("number", num(v(in, "number"))).put("run", num(v(in, "run")));
                for (String t : new String[] {"starttime", "finishtime", "seconds"})
                    if (num(v(in, t)) != 0) r.put(t, num(v(in, t)));
                r.put("cones", num(v(in, "cones"))).put("stops", num(v(in, "lines"))).put("extras", num(v(in, "extras")))
                        .put("options", num(v(in, "options"))).put("wt", num(v(in, "wt"))).put("datetime", v(in, "datetime"));
                runs.put(k, r);
                return "1";
            }
            case "/testselect.php": {
                for (JSONObject r : runsOf(num(v(in, "entryid")), num(v(in, "number"))))
                    out.put(new JSONObject(r, RUN_KEYS));
                return out.length() == 0 ? "0" : out.toString();
            }
            case "/testremove.php":
                runs.remove(key(num(v(in, "entryid")), num(v(in, "number")), num(v(in, "run"))));
                return "1";
            case "/entryupdate.php":
                for (JSONObject ev : events(""))
                    for (JSONObject e : list(ev.getJSONArray("entries")))
                        if (e.getLong("entryid") == num(v(in, "entryid"))) e.put("checked", num(v(in, "checked")));
                return "1";
            case "/email.php": {
                JSONObject ev = event(num(v(in, "competitionid")));
                StringBuilder mail = new StringBuilder("mail to " + v(in, "To") + ": ");
                if (ev == null) {
                    mail.append("no event ").append(v(in, "competitionid"));
                } else {
                    mail.append("leaderboard of ").append(ev.getString("name")).append(" (site ").append(v(in, "site"))
                            .append(", server ").append(v(in, "server")).append(")");
                    for (JSONObject row : standings(ev, null))
                        mail.append("\n  ").append(row.get("pos")).append(". (").append(row.get("entry")).append(") ")
                                .append(row.get("driver")).append(", ").append(row.get("car")).append(", class ")
                                .append(row.get("class")).append(": ").append(row.get("total"));
                }
                System.out.println(mail);
                return "1";
            }
            default:
                return null;
        }
    }

    /** {"cols":[...],"items":[...]} for board B of the event: the event's board filters by its class
     *  (if it has one); an id that is not one of the event's boards shows every entry. */
    private String leaderboard(JSONObject ev, long boardId) throws JSONException {
        String cls = null;
        for (JSONObject b : list(ev.getJSONArray("boards")))
            if (b.getLong("id") == boardId) cls = b.optString("class", null);
        JSONArray cols = new JSONArray();
        String[][] names = {{"pos", "Pos"}, {"entry", "No"}, {"driver", "Driver"}, {"car", "Car"}, {"class", "Class"}, {"total", "Total"}};
        for (String[] c : names) cols.put(new JSONObject().put("name", c[0]).put("label", c[1]));
        String items = new JSONArray(standings(ev, cls)).toString();
        // The app cuts the two arrays out by their brackets, so no other bracket may appear.
        items = "[" + items.substring(1, items.length() - 1).replace('[', '(').replace(']', ')') + "]";
        return "{\"cols\":" + cols + ",\"items\":" + items + "}";
    }

    /** One row per entry (of the class, if given) with a finished run, best total first. The total
     *  is the sum over its finished runs of seconds plus each penalty count times its seconds. */
    private List<JSONObject> standings(JSONObject ev, String cls) throws JSONException {
        JSONArray ps = ev.getJSONArray("penaltyseconds");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : list(ev.getJSONArray("entries"))) {
            if (cls != null && !cls.equals(e.getString("classname"))) continue;
            double total = 0;
            boolean any = false;
            for (JSONObject r : runs.values()) {
                if (r.getLong("entryid") != e.getLong("entryid") || !finished(r)) continue;
                any = true;
                total += r.getLong("seconds") / 1000.0 + Math.max(0, r.getLong("cones")) * ps.getDouble(0)
                        + Math.max(0, r.getLong("stops")) * ps.getDouble(1) + Math.max(0, r.getLong("extras")) * ps.getDouble(2)
                        + Math.max(0, r.getLong("options")) * ps.getDouble(3) + Math.max(0, r.getLong("wt")) * ev.getDouble("wtseconds");
            }
            if (any)
                rows.add(new JSONObject().put("entry", e.getString("entry")).put("driver", e.getString("drivername"))
                        .put("car", e.getString("carname")).put("class", e.getString("classname")).put("sum", total));
        }
        rows.sort(Comparator.comparingDouble(r -> r.optDouble("sum")));
        for (int i = 0; i < rows.size(); i++) {
            JSONObject r = rows.get(i);
            r.put("pos", i + 1).put("total", String.format(Locale.ROOT, "%." + ev.getInt("accuracy") + "f", r.remove("sum")));
        }
        return rows;
    }

    /** The entry's runs on that test, by run number. */
    private List<JSONObject> runsOf(long entryId, long number) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : runs.values())
            if (r.optLong("entryid") == entryId && r.optLong("number") == number) out.add(r);
        out.sort(Comparator.comparingLong(r -> r.optLong("run")));
        return out;
    }

    private static boolean finished(JSONObject r) {
        return r.optLong("finishtime") > 0 || r.optLong("seconds") > 0;
    }

    /** The events of a site, or of every site for "". */
    private List<JSONObject> events(String site) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ev : list(seed.optJSONArray("events")))
            if (site.isEmpty() || site.equals(ev.optString("site"))) out.add(ev);
        return out;
    }

    private JSONObject event(long id) {
        for (JSONObject ev : list(seed.optJSONArray("events")))
            if (ev.optLong("competitionid") == id) return ev;
        return null;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    private static String key(long entryId, long number, long run) {
        return entryId + "/" + number + "/" + run;
    }

    /** A body as the app sends it: a=1&b=2, split on '&' then on the first '=', not decoded. */
    private static Map<String, String> form(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return out;
    }

    private static String v(Map<String, String> in, String name) {
        return in.getOrDefault(name, "");
    }

    private static long num(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
