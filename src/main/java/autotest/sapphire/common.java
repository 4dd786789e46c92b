/*
 * Shared state and helpers for a B4A Android app. Static fields hold session, timing, competition
 * and layout values that other modules read and write. Static methods run a local SQLite database,
 * decode times from device byte packets, scale layouts, translate text and show toasts. At
 * startup, _process_globals resets the fields and picks the database directory; then
 * _restoreglobals opens the file and calls _geturl, which rebuilds the tables when the stored
 * version differs from the app's. _messageshow and _scaleall pass text through _trans, which
 * queries the translations table, so the database must be open before either is called.
 */
package autotest.sapphire;

import anywheresoftware.b4a.BA;

public class common {
    private static common mostCurrent = new common();

	public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The one database connection every query method here uses. _process_globals creates the object
 * and _restoreglobals opens it; queries made before that will fail.
 */
public static anywheresoftware.b4a.sql.SQL _mysql = null;
public static int _idebugcount = 0;
public static String _spasscode = "";
public static String _sadmincode = "";
public static String _stotalurl = "";
public static String _sweburl = "";
public static String _sversion = "";
public static String _ssitename = "";
public static boolean _bleaderboard = false;
public static boolean _bstart = false;
public static boolean _bfinish = false;
public static boolean _bmulti = false;
public static boolean _blaptimer = false;
public static boolean _bmanual = false;
public static boolean _bchecks = false;
public static boolean _bpenalty = false;
public static boolean _btbox = false;
public static long _lruntime = 0L;
public static long _lstarttime = 0L;
public static long _lfinishtime = 0L;
public static long _ltesttime = 0L;
public static long _llaptime = 0L;
public static long _llastlaptime = 0L;
public static long _ltimerlaptime = 0L;
public static int _icones = 0;
public static int _ilines = 0;
public static int _iextras = 0;
public static int _ioptions = 0;
public static int _iwt = 0;
/**
 * Read from settings.timediff by _geturl, which falls back to 0 when no value can be read.
 */
public static double _dtimediff = 0;
public static boolean _bloggedin = false;
public static boolean _bstartedonly = false;
public static boolean _bdriverafter = false;
public static boolean _bdisplay = false;
public static String _stestname = "";
public static int _icountdown = 0;
public static String _spenalty1 = "";
public static String _spenalty2 = "";
public static String _spenalty3 = "";
public static String _spenalty4 = "";
public static int _svposition = 0;
public static int _icurrentcompetition = 0;
public static String _scurrentcompetitionname = "";
public static int _icurrententryid = 0;
public static int _icurrenttest = 0;
public static int _icurrentrun = 0;
public static int _irunsleft = 0;
public static int _itests = 0;
public static int _iruns = 0;
public static int _iaccuracy = 0;
public static float _ilastupdate = 0f;
/**
 * These three flags gate _checkcomms. _resetcomms sets all of them to true.
 */
public static boolean _bcompetitiondata = false;
public static boolean _btestnamedata = false;
public static boolean _bentrydata = false;
public static boolean _bupdate = false;
public static int _igetleaderboards = 0;
public static int _igetleaderboard = 0;
/**
 * _process_globals sizes this to four slots, each set to an empty string.
 */
public static String[] _swebshow = null;
public static int _ileadernumber = 0;
public static anywheresoftware.b4a.keywords.LayoutValues _layoutval = null;
public static int _ileaderboardselected = 0;
public static String _semail = "";
/**
 * Set by _scaleall from the screen size. The "o" fields are centring offsets for views tagged
 * "round", and _scalet is the text factor.
 */
public static float _scaleh = 0f;
public static float _scalev = 0f;
public static float _scalet = 0f;
public static float _scaleho = 0f;
public static float _scalevo = 0f;
public static float _scaled = 0f;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakelock = null;
public static anywheresoftware.b4a.objects.Accessibility.Accessibility2 _access = null;
/**
 * _process_globals sets this to the app's internal files directory, and _restoreglobals opens the
 * database file there.
 */
public static String _dbdirectory = "";
public static String _svid = "";
public static String _rxid = "";
public static String _txid = "";
public main _main = null;
public frmleaderboard _frmleaderboard = null;
public starter _starter = null;
public frmcompetition _frmcompetition = null;
public frmtest _frmtest = null;
public frmdriver _frmdriver = null;
public frmhelp _frmhelp = null;
public frmtiming _frmtiming = null;
public frmstart _frmstart = null;
public frmfinish _frmfinish = null;
public frmmulti _frmmulti = null;
public frmlaptimer _frmlaptimer = null;
public frmpenalty _frmpenalty = null;
public frmchecks _frmchecks = null;
public frmremoverun _frmremoverun = null;
public frmsync _frmsync = null;
public httputils2service _httputils2service = null;
/**
 * Always throws, because this module is used only through its static members.
 */
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
/**
 * Returns true only when all three data flags are true; the first false flag returns false
 * straight away.
 */
public static boolean  _checkcomms(anywheresoftware.b4a.BA ba) throws Exception{
if (_bcompetitiondata == false) { 
return false;};
if (_btestnamedata == false) { 
return false;};
if (_bentrydata == false) { 
return false;};
return true;
}
/**
 * Returns false only when Wi-Fi is unusable and mobile data is not reported as connected. That
 * case also shows a long toast, so the call has a visible side effect.
 */
public static boolean  _checkconnection(anywheresoftware.b4a.BA ba) throws Exception{
wifi.MLwifi _lwifi = null;
boolean _bconnected = false;
_lwifi = new wifi.MLwifi();
_bconnected = true;
// fall back to mobile data when wifi is not usable
if (_lwifi.isWifiConnected() == false || _lwifi.isOnline() == false) { 
// Any data state other than the exact string "CONNECTED" counts as unavailable.
if (anywheresoftware.b4a.phone.Phone.GetDataState().equals("CONNECTED") == false) { 
_messageshow(ba,"Data Connection Unavailable",anywheresoftware.b4a.keywords.Common.True);
_bconnected = false;
 };
 };
return _bconnected;
}
/**
 * A stricter check than _checkconnection: it needs Wi-Fi to be both connected and online, ignores
 * mobile data and shows no message.
 */
public static boolean  _checkwifi(anywheresoftware.b4a.BA ba) throws Exception{
wifi.MLwifi _lwifi = null;
_lwifi = new wifi.MLwifi();
return _lwifi.isWifiConnected() && _lwifi.isOnline();
}
/**
 * Empties only competitions, entry and leaderboards, leaving the test, testnames, settings and
 * translations rows in place. It then sets the three data flags to true through _resetcomms.
 */
public static String  _clearcommsdata(anywheresoftware.b4a.BA ba) throws Exception{
common._mysql.ExecNonQuery("DELETE FROM competitions");
common._mysql.ExecNonQuery("DELETE FROM entry");
common._mysql.ExecNonQuery("DELETE FROM leaderboards");
_resetcomms(ba);
return "";
}
/**
 * Drops every table that _createtables makes; IF EXISTS lets it run on a partial or empty
 * database. _createtables must follow it before any fill method is used.
 */
public static String  _cleartables(anywheresoftware.b4a.BA ba) throws Exception{
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS settings");
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS competitions");
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS testnames");
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS entry");
common._mysql.ExecNonQuery("DROP TABLE If EXISTS test");
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS leaderboards");
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS starttimes");
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS finishtimes");
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS laptimes");
common._mysql.ExecNonQuery("DROP TABLE IF EXISTS translations");
return "";
}
/**
 * Formats a millisecond count as h:mm:ss.t. Example: 3,725,450 gives hours 1, a remainder of
 * 125,450, minutes 2, a remainder of 5,450, seconds 5 and tenths floor(450/100) = 4, so
 * "1:02:05.4". Hours are not padded, and tenths are cut off, not rounded.
 */
public static String  _convertmillisecondstostring(anywheresoftware.b4a.BA ba,long _l) throws Exception{
int _hours = 0;
int _lefthours = 0;
int _minutes = 0;
int _leftminutes = 0;
int _seconds = 0;
// The double division followed by an int cast truncates, which matches integer division for
// non-negative input.
_hours = (int) ((double) (_l)/(double)3600000);
_lefthours = (int) (_l%3600000L);
_minutes = (int) ((double) (_lefthours)/(double)60000);
_leftminutes = (int) (_lefthours%60000);
_seconds = (int) ((double) (_leftminutes)/(double)1000);
// h:mm:ss.t
return anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.0",(Object)(_hours))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("2.0",(Object)(_minutes))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("2.0",(Object)(_seconds))+"."+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.0",(Object)((int) (anywheresoftware.b4a.keywords.Common.Floor((double) (_leftminutes % 1000)/(double)100))));
}
/**
 * IF NOT EXISTS keeps tables that already exist with their rows. Each fill method inserts by
 * position, so its argument order must follow the column order declared here.
 */
public static String  _createtables(anywheresoftware.b4a.BA ba) throws Exception{
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS settings (version TEXT, timediff REAL)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS competitions (competitionid INTEGER PRIMARY KEY, name TEXT, tests INTEGER, runs INTEGER, penalty1 TEXT, penalty2 TEXT, penalty3 TEXT, penalty4 TEXT, countdown INTEGER, accuracy INTEGER, leaderboard1 INTEGER, leaderboard2 INTEGER, leaderboard3 INTEGER, leaderboard4 INTEGER, date DATE, site TEXT)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS testnames (test INTEGER PRIMARY KEY, name TEXT)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS entry (entryid INTEGER PRIMARY KEY, competition TEXT, entry TEXT, driver TEXT, car TEXT, colour TEXT, class TEXT, checked INTEGER)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS test (entryid INTEGER, number INTEGER, run INTEGER, starttime BIGINT, finishtime BIGINT, seconds BIGINT, cones INTEGER, stops INTEGER, extras INTEGER, options INTEGER, wt INTEGER, datetime DATETIME)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS leaderboards (leaderboardid INTEGER, name TEXT)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS starttimes (starttime BIGINT)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS finishtimes (finishtime BIGINT)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS laptimes (laptime BIGINT)");
common._mysql.ExecNonQuery("CREATE TABLE IF NOT EXISTS translations (translationid INTEGER PRIMARY KEY, english TEXT, native TEXT)");
return "";
}
/**
 * Reads a query result into a List of String arrays, one array per row with every column read as
 * text. Null args runs the plain query; otherwise the args are bound to the ? placeholders.
 * Example: MaxRows 10 on a 3-row result gives 3 rows.
 */
public static anywheresoftware.b4a.objects.collections.List  _executememorytable(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.sql.SQL _sql,String _query,String[] _args,int _maxrows) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
anywheresoftware.b4a.objects.collections.List _l = null;
String[] _ss = null;
int _i = 0;
int _j = 0;
int _k = 0;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_args!= null) { 
_c = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql.ExecQuery2(_query,_args));}
else {
_c = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql.ExecQuery(_query));};
anywheresoftware.b4a.keywords.Common.LogImpl("52949127","ExecuteMemoryTable: "+_query,0);
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_i = 0;
_j = 0;
// a MaxRows of zero or less reads every row
if (_maxrows>0) { 
// Min caps the count at the real number of rows, so setPosition never moves past the last row.
_i = (int) (anywheresoftware.b4a.keywords.Common.Min(_maxrows,_c.getRowCount()));}
else {
_i = _c.getRowCount();};
{
final int step11 = 1;
// With zero rows the limit is -1, the loop body never runs and an empty list is returned.
final int limit11 = (int) (_i-1);
for (_j = (int) (0) ; (step11 > 0 && _j <= limit11) || (step11 < 0 && _j >= limit11); _j = ((int)(0 + _j + step11)) ) {
_c.setPosition(_j);
_ss = new String[_c.getColumnCount()];
java.util.Arrays.fill(_ss,"");
_k = 0;
{
final int step14 = 1;
final int limit14 = (int) (_c.getColumnCount()-1);
for (_k = (int) (0) ; (step14 > 0 && _k <= limit14) || (step14 < 0 && _k >= limit14); _k = ((int)(0 + _k + step14)) ) {
_ss[_k] = _c.GetString2(_k);
 }
};
_l.Add((Object)(_ss));
 }
};
// The cursor is closed once every row has been copied, because the returned list does not depend
// on it.
_c.Close();
return _l;
}
/**
 * Inserts one competition row with its 16 values in the table's column order. Text values go
 * through String.valueOf, so a null one is stored as the text "null"; numeric values pass as
 * given. A repeated competitionid breaks the INTEGER PRIMARY KEY and the insert throws.
 */
public static String  _fillcompetitions(anywheresoftware.b4a.BA ba,String _competitionid,String _name1,String _tests,String _runs,String _penalty1,String _penalty2,String _penalty3,String _penalty4,String _countdown,String _accuracy,String _board1,String _board2,String _board3,String _board4,String _date,String _site) throws Exception{
common._mysql.ExecNonQuery2("INSERT INTO competitions VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_competitionid, String.valueOf(_name1), _tests, _runs, String.valueOf(_penalty1), String.valueOf(_penalty2), String.valueOf(_penalty3), String.valueOf(_penalty4), _countdown, _accuracy, _board1, _board2, _board3, _board4, String.valueOf(_date), String.valueOf(_site)}));
return "";
}
/**
 * Inserts one entry row with 8 values. entryid is the primary key, so a repeated id throws.
 */
public static String  _fillentry(anywheresoftware.b4a.BA ba,String _entryid,String _competition,String _entry,String _driver,String _car,String _colour,String _class,String _checked) throws Exception{
common._mysql.ExecNonQuery2("INSERT INTO entry VALUES(?, ?, ?, ?, ?, ?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_entryid, String.valueOf(_competition), String.valueOf(_entry), String.valueOf(_driver), String.valueOf(_car), String.valueOf(_colour), String.valueOf(_class), _checked}));
return "";
}
/**
 * The leaderboards table has no key, so calling this twice with the same id stores two rows.
 */
public static String  _fillleaderboards(anywheresoftware.b4a.BA ba,String _leaderboardid,String _name1) throws Exception{
common._mysql.ExecNonQuery2("INSERT INTO leaderboards VALUES(?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_leaderboardid, String.valueOf(_name1)}));
return "";
}
/**
 * The test table has no key, so each call adds a run row. Only datetime goes through
 * String.valueOf; the other values are bound as given.
 */
public static String  _filltest(anywheresoftware.b4a.BA ba,String _entryid,String _number,String _run,String _starttime,String _finishtime,String _seconds,String _cones,String _stops,String _extras,String _options,String _wt,String _datetime) throws Exception{
common._mysql.ExecNonQuery2("INSERT INTO test VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_entryid, _number, _run, _starttime, _finishtime, _seconds, _cones, _stops, _extras, _options, _wt, String.valueOf(_datetime)}));
return "";
}
/**
 * Adds one test name; test is the primary key, so a repeated test number throws.
 */
public static String  _filltestname(anywheresoftware.b4a.BA ba,String _testid,String _name1) throws Exception{
common._mysql.ExecNonQuery2("INSERT INTO testnames VALUES(?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_testid, String.valueOf(_name1)}));
return "";
}
/**
 * Adds one row that _trans can find through its english column.
 */
public static String  _filltranslation(anywheresoftware.b4a.BA ba,String _translationid,String _english,String _native) throws Exception{
common._mysql.ExecNonQuery2("INSERT INTO translations VALUES(?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_translationid, String.valueOf(_english), String.valueOf(_native)}));
return "";
}
/**
 * Sets the version and site strings, reads the stored version and time difference, and rebuilds
 * the schema when the versions differ. Example: on a first run the settings query throws, the
 * version becomes "0.00", and that 4-character value can never equal the 5-character _sversion, so
 * the tables are built.
 */
public static String  _geturl(anywheresoftware.b4a.BA ba) throws Exception{
String _version = "";
String _dbversion = "";
boolean _bbuild = false;
_version = _getversion(ba);
// The app's version name must have at least 5 characters; a shorter one throws here, before any
// database work.
_sversion = _version.substring((int) (0),(int) (5));
_dtimediff = 0;
_stotalurl = "https://events.example";
_sweburl = "events.example";
common._mysql.BeginTransaction();
try { 
_dbversion = common._mysql.ExecQuerySingleResult("SELECT version FROM settings");
// An empty settings table returns no value. Parsing that throws, and the catch handles it like a
// missing table.
_dtimediff = (double)(Double.parseDouble(common._mysql.ExecQuerySingleResult("SELECT timediff FROM settings")));
common._mysql.TransactionSuccessful();
 } 
       catch (Exception e17) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e17);
_dtimediff = 0;
// The transaction is marked successful on both paths, so EndTransaction does not roll back; it
// only read data.
common._mysql.TransactionSuccessful();
_dbversion = "0.00";
 };
common._mysql.EndTransaction();
// a stored version other than the app's means the tables are rebuilt
if (((_sversion).equals(_dbversion) == false)) { 
_messageshow(ba,"Clearing Database",anywheresoftware.b4a.keywords.Common.True);
_cleartables(ba);
_bbuild = anywheresoftware.b4a.keywords.Common.True;
 };
// _bbuild is set only in the version-mismatch branch, so a matching version leaves the existing
// tables and rows untouched.
if ((_bbuild==anywheresoftware.b4a.keywords.Common.True)) { 
_createtables(ba);
// Clearing the table first keeps settings at one row, which the single-result reads in this method
// rely on.
common._mysql.ExecNonQuery("DELETE FROM settings");
common._mysql.ExecNonQuery("INSERT INTO settings (version, timediff) VALUES ('"+_sversion+"', "+anywheresoftware.b4a.BA.NumberToString(_dtimediff)+")");
 };
return "";
}
/**
 * Returns the version name of the installed package "autotest.sapphire". _geturl uses its first
 * five characters as the schema version.
 */
public static String  _getversion(anywheresoftware.b4a.BA ba) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
return _pm.GetVersionName("autotest.sapphire");
}
/**
 * Shows a modal dialog with OK and Cancel. It returns the typed text only for OK and "" otherwise,
 * so a caller cannot tell Cancel apart from an empty entry. An empty hint or input leaves the
 * dialog's default.
 */
public static String  _inputbox(anywheresoftware.b4a.BA ba,String _title,String _message,String _input,String _hint) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _d = null;
int _result = 0;
_d = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
if ((_hint).equals("") == false) { 
_d.setHint(_hint);};
_d.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
if ((_input).equals("") == false) { 
_d.setInput(_input);};
_result = 0;
_result = _d.Show(_title,_message,"OK","","Cancel",ba,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
return (_d.getInput());
 };
return "";
}
/**
 * The message is translated through _trans before display, so the database must already be open.
 * _long picks a long or short toast.
 */
public static String  _messageshow(anywheresoftware.b4a.BA ba,String _sendmessage,boolean _long) throws Exception{
if ((_long==anywheresoftware.b4a.keywords.Common.True)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_trans(ba,_sendmessage)),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_trans(ba,_sendmessage)),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Puts every field back to its starting value. It creates a new, unopened SQL object and fills the
 * four web slots with empty strings. _restoreglobals depends on the _dbdirectory value set here.
 */
public static String  _process_globals() throws Exception{
_mysql = new anywheresoftware.b4a.sql.SQL();
_idebugcount = 0;
_spasscode = "";
_sadmincode = "";
_stotalurl = "";
_sweburl = "";
_sversion = "";
_ssitename = "";
_bleaderboard = false;
_bstart = false;
_bfinish = false;
_bmulti = false;
_blaptimer = false;
_bmanual = false;
_bchecks = false;
_bpenalty = false;
_btbox = false;
_lruntime = 0L;
_lstarttime = 0L;
_lfinishtime = 0L;
_ltesttime = 0L;
_llaptime = 0L;
_llastlaptime = 0L;
_ltimerlaptime = 0L;
_icones = 0;
_ilines = 0;
_iextras = 0;
_ioptions = 0;
_iwt = 0;
_dtimediff = 0;
_bloggedin = false;
_bstartedonly = false;
_bdriverafter = false;
_bdisplay = false;
_stestname = "";
_icountdown = 0;
_spenalty1 = "";
_spenalty2 = "";
_spenalty3 = "";
_spenalty4 = "";
_svposition = 0;
_icurrentcompetition = 0;
_scurrentcompetitionname = "";
_icurrententryid = 0;
_icurrenttest = 0;
_icurrentrun = 0;
_irunsleft = 0;
_itests = 0;
_iruns = 0;
_iaccuracy = 0;
_ilastupdate = 0f;
_bcompetitiondata = false;
_btestnamedata = false;
_bentrydata = false;
_bupdate = false;
_igetleaderboards = 0;
_igetleaderboard = 0;
_swebshow = new String[(int) (4)];
java.util.Arrays.fill(_swebshow,"");
_ileadernumber = 0;
_layoutval = new anywheresoftware.b4a.keywords.LayoutValues();
_ileaderboardselected = 0;
_semail = "";
_scaleh = 0f;
_scalev = 0f;
_scalet = 0f;
_scaleho = 0f;
_scalevo = 0f;
_scaled = 0f;
_wakelock = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_access = new anywheresoftware.b4a.objects.Accessibility.Accessibility2();
_dbdirectory = anywheresoftware.b4a.objects.streams.File.getDirInternal();
// service and characteristic UUIDs of the timing device
_svid = "09830001-a35c-11e5-bf7f-feff819cdc9f";
_rxid = "09830003-a35c-11e5-bf7f-feff819cdc9f";
_txid = "09830002-a35c-11e5-bf7f-feff819cdc9f";
return "";
}
/**
 * Sets all three data flags to true, so _checkcomms returns true right after this call.
 */
public static String  _resetcomms(anywheresoftware.b4a.BA ba) throws Exception{
_bcompetitiondata = anywheresoftware.b4a.keywords.Common.True;
_btestnamedata = anywheresoftware.b4a.keywords.Common.True;
_bentrydata = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Opens autotest.db in _dbdirectory, creating the file if it is missing, and then runs the version
 * check in _geturl. It must come after _process_globals, which sets the directory.
 */
public static String  _restoreglobals(anywheresoftware.b4a.BA ba) throws Exception{
_mysql.Initialize(_dbdirectory,"autotest.db",anywheresoftware.b4a.keywords.Common.True);
_geturl(ba);
return "";
}
/**
 * Scales every view in the activity from the design size to the screen. Example: a 720x1280
 * portrait screen at Scale 1.5 gives _scaleh 720/720 = 1.0 and _scalev 1280/1245 ≈ 1.028. Since
 * _scalev is the larger, _scalevo ≈ 0.014 and _scalet = 1.0 divided by the user font scale.
 */
public static String  _scaleall(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.objects.ActivityWrapper _frm) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
anywheresoftware.b4a.objects.SpinnerWrapper _s = null;
// layouts are designed for 480x830 portrait or 800x510 landscape
if (_layoutval.Width<_layoutval.Height) { 
_scaleh = (float) ((_layoutval.Width)/(double)(_layoutval.Scale*480));
_scalev = (float) ((_layoutval.Height)/(double)(_layoutval.Scale*830));
 }else {
_scaleh = (float) ((_layoutval.Width)/(double)(_layoutval.Scale*800));
_scalev = (float) ((_layoutval.Height)/(double)(_layoutval.Scale*510));
 };
// "round" views keep their aspect ratio and are centred by these offsets
if ((_scalev>=_scaleh)) { 
_scaleho = 0f;
_scalevo = (float) (((_scalev/(double)_scaleh-1)/(double)2));
_scalet = (float) ((_scaleh/(double)anywheresoftware.b4a.objects.Accessibility.Accessibility2.GetUserFontScale()));
 }else {
_scaleho = (float) (((_scaleh/(double)_scalev-1)/(double)2));
_scalevo = 0f;
_scalet = (float) ((_scalev/(double)anywheresoftware.b4a.objects.Accessibility.Accessibility2.GetUserFontScale()));
 };
_scaled = _layoutval.Scale;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
final anywheresoftware.b4a.BA.IterableList group3 = _frm.GetAllViewsRecursive();
final int groupLen3 = group3.getSize();
for (int index3 = 0;index3 < groupLen3 ;index3++){
_v = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(group3.Get(index3)));
try { 
// A view without a tag throws here. The catch logs "Skipped" and leaves that view's position and
// size alone, but its text is still scaled and translated below.
if (anywheresoftware.b4a.keywords.Common.Not(_v.getTag().equals((Object)("round")))) { 
_v.setLeft((int) (anywheresoftware.b4a.keywords.Common.Round(_v.getLeft()*_scaleh)));
_v.setTop((int) (anywheresoftware.b4a.keywords.Common.Round(_v.getTop()*_scalev)));
_v.setWidth((int) (anywheresoftware.b4a.keywords.Common.Round(_v.getWidth()*_scaleh)));
_v.setHeight((int) (anywheresoftware.b4a.keywords.Common.Round(_v.getHeight()*_scalev)));
 }else {
// A round view keeps its shape. Its width and height use _scalet times the font scale, which is
// the smaller of the two screen factors, and half the leftover stretch shifts it to the centre.
// Example: a 100x100 view at top 200 gets top round(205.6 + 1.4) = 207.
_v.setLeft((int) (anywheresoftware.b4a.keywords.Common.Round(_v.getLeft()*_scaleh+_v.getWidth()*_scaleho)));
_v.setTop((int) (anywheresoftware.b4a.keywords.Common.Round(_v.getTop()*_scalev+_v.getHeight()*_scalevo)));
_v.setWidth((int) (anywheresoftware.b4a.keywords.Common.Round(_v.getWidth()*_scalet*anywheresoftware.b4a.objects.Accessibility.Accessibility2.GetUserFontScale())));
_v.setHeight((int) (anywheresoftware.b4a.keywords.Common.Round(_v.getHeight()*_scalet*anywheresoftware.b4a.objects.Accessibility.Accessibility2.GetUserFontScale())));
 };
 } 
       catch (Exception e39) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e39);
anywheresoftware.b4a.keywords.Common.LogImpl("52359331","Skipped",0);
 };
// Every TextView, buttons included, has its text size multiplied by _scalet and its text replaced
// with the translation. Calling this twice on the same activity scales the text twice.
if ((_v.getObjectOrNull() instanceof android.widget.TextView)) { 
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_v.getObject()));
_l.setTextSize((float) (anywheresoftware.b4a.keywords.Common.Round(_l.getTextSize()*_scalet)));
_l.setText(BA.ObjectToCharSequence(_trans(ba,_l.getText())));
 };
// Spinners are not TextViews, so their item text size is scaled in a separate step.
if ((_v.getObjectOrNull() instanceof anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner)) { 
_s = new anywheresoftware.b4a.objects.SpinnerWrapper();
_s = (anywheresoftware.b4a.objects.SpinnerWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.SpinnerWrapper(), (anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner)(_v.getObject()));
_s.setTextSize((float) (anywheresoftware.b4a.keywords.Common.Round(_s.getTextSize()*_scalet)));
 };
 }
;
return "";
}
/**
 * Builds a millisecond time from a device packet. Example: byte 5 = 1 and byte 4 = 2 give 258
 * seconds, or 258,000 ms; byte 11 = 0x13 keeps the low nibble 3, worth 768; byte 10 = 32 adds 32,
 * for a total of 258,800. Empty input returns 0. A non-empty packet shorter than 12 bytes throws,
 * which is logged, and 0 is returned.
 */
public static long  _time(anywheresoftware.b4a.BA ba,byte[] _data) throws Exception{
int _seconds = 0;
int _mun = 0;
int _thou = 0;
// seconds from bytes 5 and 4, milliseconds from the low nibble of byte 11 and byte 10
if (_data.length>0) { 
try { 
_seconds = 0;
_mun = 0;
_seconds = _data[(int) (5)];
_mun = _data[(int) (4)];
// Java bytes are signed, so adding 256 maps -128..-1 onto 128..255 before the bytes are combined.
if ((_seconds<0)) { 
_seconds = (int) (256+_seconds);};
if ((_mun<0)) { 
_mun = (int) (256+_mun);};
_seconds = (int) (_seconds*256);
_seconds = (int) (_seconds+_mun);
_seconds = (int) (_seconds*1000);
_mun = _data[(int) (11)];
if ((_mun<0)) { 
_mun = (int) (256+_mun);};
// Keeping only the low four bits limits the millisecond part to 0..4095 (15*256 + 255).
_mun = (int) ((_mun%16));
_mun = (int) (_mun*256);
_thou = 0;
_thou = _data[(int) (10)];
if ((_thou<0)) { 
_thou = (int) (256+_thou);};
_mun = (int) (_mun+_thou);
return (long) (_seconds)+_mun;
 } 
       catch (Exception e15) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e15);
anywheresoftware.b4a.keywords.Common.LogImpl("53735576",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
return 0L;
}
/**
 * Looks up the text's translation, ignoring leading and trailing spaces, and puts those spaces
 * back around the result. Example: "  Start " is looked up as "Start" with two spaces before and
 * one after; a match X comes back as "  X ". Without a match, the input is returned as it came in.
 */
public static String  _trans(anywheresoftware.b4a.BA ba,String _input) throws Exception{
String _output = "";
String _translated = "";
int _posl = 0;
int _posr = 0;
int _i = 0;
// the lookup uses the text without its surrounding spaces
if ((_input!= null)) { 
// Doubling single quotes keeps text such as "Driver's" valid inside the quoted SQL literal.
_output = _input.replace("'","''");
while ((_output.startsWith(" ")) == (anywheresoftware.b4a.keywords.Common.True)) {
_output = _output.substring((int) (1));
_posl = (int) (_posl+1);
 }
;
while ((_output.endsWith(" ")) == (anywheresoftware.b4a.keywords.Common.True)) {
_output = _output.substring((int) (0),(int) (_output.length()-1));
_posr = (int) (_posr+1);
 }
;
 };
try { 
_translated = common._mysql.ExecQuerySingleResult("SELECT native FROM translations WHERE english = '"+_output+"'");
// A missing or empty native value counts as no translation, so the original input is kept, spaces
// and all.
if (_translated != null && (_translated).equals("") == false) { 
_input = _translated;
// put back the spaces stripped before the lookup
_i = 0;
while ((_i<_posl)) {
_input = " "+_input;
_i = (int) (_i+1);
 }
;
_i = 0;
while ((_i<_posr)) {
_input = _input+" ";
_i = (int) (_i+1);
 }
;
 };
 } 
       catch (Exception e42) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e42); };
return _input;
}
/**
 * Parses an ASCII time from a USB packet into milliseconds. Example: "01:02:03.456" gives ((1*60 +
 * 2)*60 + 3)*1000 + 456 = 3,723,456. Empty input returns 0. A non-empty packet needs at least 28
 * bytes, because the space-replacing loop runs outside the try.
 */
public static long  _usbtime(anywheresoftware.b4a.BA ba,byte[] _data) throws Exception{
int _i = 0;
long _total = 0L;
long _milliseconds = 0L;
// bytes 16 to 27 hold the time as HH:MM:SS.mmm, with spaces for leading zeros
if (_data.length>0) { 
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (27);
for (_i = (int) (16) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
// Changes the caller's array in place, turning ASCII space (32) into '0' (48), so " 5" reads as
// 05.
if (_data[_i]==32) { 
_data[_i] = (byte) (48);};
 }
};
try { 
// Two-digit fields are read at 16-17, 19-20 and 22-23 and milliseconds at 25-27, so the separators
// at 18, 21 and 24 are never parsed. A non-digit in a digit position makes parseDouble throw; that
// is logged and 0 is returned.
_total = (int) Double.parseDouble(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (16)]))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (17)])));
_total = (long) (_total*60);
_total = (long) (_total+(int) Double.parseDouble(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (19)]))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (20)]))));
_total = (long) (_total*60);
_total = (long) (_total+(int) Double.parseDouble(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (22)]))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (23)]))));
_total = (long) (_total*1000);
_milliseconds = (long) Double.parseDouble(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (25)]))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (26)]))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_data[(int) (27)])));
_total = (long) (_total+_milliseconds);
return _total;
 } 
       catch (Exception e19) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e19);
anywheresoftware.b4a.keywords.Common.LogImpl("53801106",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
return 0L;
}
}
