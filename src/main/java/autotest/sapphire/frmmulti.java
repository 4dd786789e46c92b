/*
 * Runs a timing screen for one test. Start and finish times come from a connected timing box over
 * Bluetooth or USB (through _addtime) or from the on-screen Start and Finish buttons; they are
 * kept in the local starttimes and finishtimes tables, and ShowTimes lists them so the operator
 * can pick one of each. ShowTiming and ShowResults turn the chosen pair and the penalty counters
 * held in the shared common module into the prompt on lblStartStop. lblSave records the run, shows
 * a five-second summary and hands off to UpdateTests, which stores the run in the test table and
 * posts every stored row to the server. Shared state lives in static fields here and in common and
 * starter; the handlers reach it through mostCurrent, and the resumable subs reach it through a
 * parent that is null, which works only because every member they touch is static.
 */
package autotest.sapphire;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;

import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The UI handlers are static methods named after view events, and each one reads its views through
 * mostCurrent. mostCurrent is set in onCreate and onResume and cleared in onPause, so the handlers
 * rely on running while the activity is shown.
 */
public class frmmulti extends Activity implements B4AActivity{
	/**
	 * The instance that the static handlers and resumable subs work on. It is replaced on each
	 * onCreate and onResume and set to null by onPause unless dontPause is set.
	 */
	public static frmmulti mostCurrent;
	/**
	 * Set once WaitForLayout has seen a laid-out view, so a later WaitForLayout run returns at
	 * once; each onCreate clears it again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised. It is never set back, so the firsttime
	 * argument of Activity_Create is true only for the first instance in the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA shared by all instances. It is built only in the first onCreate and is used
	 * to raise events, run hooks and drive the timers and resumable subs.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that was paused without finishing; a later onCreate finishes that
     * instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Set while a save is in progress, so lblSave_Click ignores taps while it is true. UpdateTests
     * clears it when its uploads end, and ShowTiming and Globals also reset it.
     */
    public static boolean _bclicked = false;
    /**
     * Created in process_globals and initialized with an interval and event name where they are
     * used. ClockTimer repeats every 100 ms, ConnectTimer fires once 3 s after a device is chosen,
     * and ScanTimer fires once 10 s into a Bluetooth scan; the last two disable themselves on
     * their first tick.
     */
    public static Timer _clocktimer = null;
    public static Timer _connecttimer = null;
    public static Timer _scantimer = null;
    /**
     * One hundredth of the activity height in pixels, set in Globals; ShowTimes makes each list
     * row 8 of these tall.
     */
    public static float _ih = 0f;
    /**
     * Finish time picked for removal: 0 means none, -1 means every finish time, and a positive
     * value is the stored finishtime of one row. _lstartremove follows the same rule for start
     * times.
     */
    public static long _lfinishremove = 0L;
    /**
     * Last start and finish values passed to SaveStartTime and SaveFinishTime, used to drop a new
     * value that is not more than 1000 ms after the previous one.
     */
    public static long _llastfinishtime = 0L;
    public static long _llaststarttime = 0L;
    public static long _lstartremove = 0L;
    public Common __c = null;
    /**
     * Row views of the two time lists, indexed by row number. Globals fills these arrays with 100
     * empty wrappers, and ShowTimes replaces each array with one sized to its table.
     */
    public PanelWrapper[] _pnlstarttimes = null;
    public LabelWrapper[] _lblstarttime = null;
    public ImageViewWrapper[] _imgstartremove = null;
    public PanelWrapper[] _pnlfinishtimes = null;
    public LabelWrapper[] _lblfinishtime = null;
    public ImageViewWrapper[] _imgfinishremove = null;
    public LabelWrapper _lblback = null;
    public LabelWrapper _lblcone = null;
    public LabelWrapper _lblline = null;
    public LabelWrapper _lblextra = null;
    public LabelWrapper _lbloption = null;
    public LabelWrapper _lbldetails = null;
    public LabelWrapper _lblnone = null;
    public LabelWrapper _lblsave = null;
    public LabelWrapper _lblstartstop = null;
    public LabelWrapper _lblwt = null;
    public LabelWrapper _lblfinish = null;
    public LabelWrapper _lblstart = null;
    public B4XViewWrapper _svfinish = null;
    public B4XViewWrapper _svstart = null;
    public LabelWrapper _lblyesabort = null;
    public LabelWrapper _lblnoabort = null;
    public LabelWrapper _lblabort = null;
    public PanelWrapper _pnlabort = null;
    public PanelWrapper _pnlabortback = null;
    public LabelWrapper _lblclock = null;
    public LabelWrapper _lblnoremove = null;
    public LabelWrapper _lblremove = null;
    public LabelWrapper _lblyesremove = null;
    public PanelWrapper _pnlremove = null;
    public PanelWrapper _pnlremoveback = null;
    public LabelWrapper _lblclear = null;
    public LabelWrapper _lblnoclear = null;
    public LabelWrapper _lblyesclear = null;
    public PanelWrapper _pnlclear = null;
    public PanelWrapper _pnlclearback = null;
    /**
     * List of found devices shown on pnlRunsLeftBack; each item's value is its 1-based position in
     * starter's stboxname.
     */
    public customlistview _clvrunsleft = null;
    public LabelWrapper _lblrunsleftback = null;
    public PanelWrapper _pnlrunsleft = null;
    public PanelWrapper _pnlrunsleftback = null;
    public main _main = null;
    public common _common = null;
    public frmleaderboard _frmleaderboard = null;
    public starter _starter = null;
    public frmcompetition _frmcompetition = null;
    public frmtest _frmtest = null;
    public frmdriver _frmdriver = null;
    public frmhelp _frmhelp = null;
    public frmtiming _frmtiming = null;
    public frmstart _frmstart = null;
    public frmfinish _frmfinish = null;
    public frmlaptimer _frmlaptimer = null;
    public frmpenalty _frmpenalty = null;
    public frmchecks _frmchecks = null;
    public frmremoverun _frmremoverun = null;
    public frmsync _frmsync = null;
    public httputils2service _httputils2service = null;
/**
 * Creates the three timers once per process; their intervals and event names are set later, at the
 * point of use.
 */
public static String  _process_globals() throws Exception{
_clocktimer = new Timer();
_scantimer = new Timer();
_connecttimer = new Timer();
return "";
}
/**
 * Builds the screen: it restores globals on first creation, sends the user back to main when the
 * database is not open, loads and scales the layouts, sets up the penalty buttons and clock, and
 * ends with ShowTiming to show the current state.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// Only the first creation in the process restores the values kept by common; later creations reuse
// the values already in memory.
if (_firsttime) { 
mostCurrent._common._restoreglobals(mostCurrent.activityBA);};
// Nothing on this screen can load without an initialized database, so the main activity is started
// and this one finished before any layout is loaded.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._mysql.IsInitialized())) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
// Returns so that no layout or timer setup runs on an activity that is finishing.
if (true) return "";
 };
// The main layout and four overlay layouts are loaded into the same activity; the handlers below
// show and hide the overlays (abort, remove, clear, device list).
mostCurrent._activity.LoadLayout("frmMulti",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmAbort",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmRemove",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmClear",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmRunsLeft",mostCurrent.activityBA);
// Scaling runs after every layout is loaded, so the overlays are scaled too.
mostCurrent._common._scaleall(mostCurrent.activityBA,mostCurrent._activity);
// The four penalty buttons take their captions from the penalty names configured in common.
mostCurrent._lblcone.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty1));
mostCurrent._lblline.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty2));
mostCurrent._lblextra.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty3));
mostCurrent._lbloption.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty4));
// A penalty whose configured name is empty gets its button hidden here.
if ((mostCurrent._lblcone.getText()).equals("")) { 
mostCurrent._lblcone.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lblline.getText()).equals("")) { 
mostCurrent._lblline.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lblextra.getText()).equals("")) { 
mostCurrent._lblextra.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lbloption.getText()).equals("")) { 
mostCurrent._lbloption.setVisible(anywheresoftware.b4a.keywords.Common.False);};
// ClockTimer_Tick refreshes the clock label every 100 ms, so the displayed second changes within
// 100 ms of the real one.
_clocktimer.Initialize(processBA,"ClockTimer",(long) (100));
_clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblclock.BringToFront();
// The clock is hidden while an entry is current; the save and abort paths set it visible again.
if (mostCurrent._common._icurrententryid!=0) { 
mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.False);};
// The start and finish lists and their buttons stay hidden until ShowTimes opens them.
mostCurrent._lblstart.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblfinish.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._svstart.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._svfinish.setVisible(anywheresoftware.b4a.keywords.Common.False);
// ShowTiming computes the test time from the chosen start and finish and fills the prompt.
_showtiming();
return "";
}
/**
 * The Back key runs the same path as the Back label and returns true, so HandleKeyDelayed treats
 * it as consumed and never finishes the activity by itself.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_lblback_click();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * Lets the device sleep again once the screen is left; the matching KeepAlive is in
 * Activity_Resume.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._common._wakelock.ReleaseKeepAlive();
return "";
}
/**
 * Keeps the device awake while this screen is shown.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._common._wakelock.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Dispatches a byte packet on its first byte. Value 31 only acknowledges; 2 carries a login answer
 * in byte 2; 32 carries a timing event whose channel is byte 13; 84 carries a timing event whose
 * channel is byte 14 in text form. Each timing packet is acknowledged with byte 1 after it is
 * handled. Any exception, including one from a packet too short for the indexes read, is logged
 * and swallowed.
 */
public static String  _addtime(byte[] _buffer) throws Exception{
// An empty buffer is ignored, and nothing is acknowledged for it.
if (_buffer.length>0) { 
try {
if (_buffer[(int) (0)]==31) { 
// Byte 1 is echoed back through starter's ack.
mostCurrent._starter._ack(BA.NumberToString(_buffer[(int) (1)]));
 };
if (_buffer[(int) (0)]==2) { 
// Value 4 marks a successful login: the prompt turns green, and common.bloggedin lets StartStop
// open the time lists.
if (_buffer[(int) (2)]==4) { 
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"To Show")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Times")+anywheresoftware.b4a.keywords.Common.CRLF));
mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.True;
 };
// Value 5 marks a failed login; bloggedin is cleared, so the next StartStop sends btlogin again.
if (_buffer[(int) (2)]==5) { 
mostCurrent._common._messageshow(mostCurrent.activityBA,"Login Failed, Check Password",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_buffer[(int) (0)]==32) { 
if (_buffer[(int) (13)]==1 || _buffer[(int) (13)]==3 || _buffer[(int) (13)]==5) { 
_savestarttime(mostCurrent._common._time(mostCurrent.activityBA,_buffer));
 };
if (_buffer[(int) (13)]==2 || _buffer[(int) (13)]==4 || _buffer[(int) (13)]==6) { 
_savefinishtime(mostCurrent._common._time(mostCurrent.activityBA,_buffer));
 };
// The lists are refreshed only while the operator has not yet chosen both a start and a finish,
// and not while the remove confirmation is open, so a new reading does not rebuild the rows under
// a pending removal.
if (mostCurrent._common._lstarttime==0 || mostCurrent._common._lfinishtime==0) { 
if (mostCurrent._pnlremoveback.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_showtimes();};
 };
// Sent even when the channel matched neither set, so every type-32 packet that parses gets an
// answer.
mostCurrent._starter._ack(BA.NumberToString(_buffer[(int) (1)]));
 };
if (_buffer[(int) (0)]==84) { 
// the channel byte is compared through BA.ObjectToChar, as the number's text form
if (anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(1)) || anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(3)) || anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(5))) { 
// common._usbtime parses this packet form; the start and finish channel rules match the type-32
// branch.
_savestarttime(mostCurrent._common._usbtime(mostCurrent.activityBA,_buffer));
 };
if (anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(2)) || anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(4)) || anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(6))) { 
_savefinishtime(mostCurrent._common._usbtime(mostCurrent.activityBA,_buffer));
 };
// Same refresh rule as the type-32 branch.
if (mostCurrent._common._lstarttime==0 || mostCurrent._common._lfinishtime==0) { 
if (mostCurrent._pnlremoveback.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_showtimes();};
 };
mostCurrent._starter._ack(BA.NumberToString(_buffer[(int) (1)]));
 };
 } 
       catch (Exception e) {
			// The error is recorded on processBA and logged. When the failure comes before the ack
			// call, no ack is sent for the packet.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("522347818",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}
/**
 * Shows the time of day, shifted by common's dtimediff, as HH:MM:SS with two-digit fields.
 */
public static String  _clocktimer_tick() throws Exception{
double _dlong = 0;
_dlong = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// dtimediff is subtracted from the device clock, so a value of 2000 makes the clock show two
// seconds earlier than the device time.
_dlong = _dlong-mostCurrent._common._dtimediff;
// NumberFormat with 2 minimum integer digits and 0 decimals pads each part, so 9:05:03 shows as
// 09:05:03.
mostCurrent._lblclock.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetHour((long) (_dlong)),(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute((long) (_dlong)),(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond((long) (_dlong)),(int) (2),(int) (0))));
return "";
}
/**
 * Connects to the chosen device. The values are the 1-based positions stored by ShowDevices, so
 * value 2 connects to index 1 of starter's device list; a value of 0 or less does nothing.
 */
public static String  _clvrunsleft_itemclick(int _index,Object _value) throws Exception{
if ((double)(BA.ObjectToNumber(_value))>0) { 
mostCurrent._starter._deviceconnect((int) (BA.ObjectToNumber(_value)-1));
// ConnectTimer checks the outcome 3 s later rather than waiting here for a connect event.
_connecttimer.Initialize(processBA,"ConnectTimer",(long) (3000));
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _connecttimer_tick() throws Exception{
// Disabled first, so the check runs only once per connect attempt.
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// A true result from starter's stopscan shows the reactivate message and leaves the device list
// open; otherwise the list is closed.
if (mostCurrent._starter._stopscan()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._common._messageshow(mostCurrent.activityBA,"Reactivate TBox Bluetooth",anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Builds one device row: a panel of the given size holding a full-size cyan label with black,
 * centred text scaled by common's scalet.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createdeviceitem(String _text,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnlitem = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
anywheresoftware.b4a.objects.B4XViewWrapper _vtitle = null;
_pnlitem = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlitem.Initialize(mostCurrent.activityBA,"");
_pnlitem.setWidth(_width);
_pnlitem.setHeight(_height);
_lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltitle.Initialize(mostCurrent.activityBA,"");
_lbltitle.setWidth(_width);
_lbltitle.setHeight(_height);
_lbltitle.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
_lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbltitle.setTextSize((float) (36*mostCurrent._common._scalet));
_lbltitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbltitle.setVisible(anywheresoftware.b4a.keywords.Common.True);
_vtitle = new anywheresoftware.b4a.objects.B4XViewWrapper();
// The label is wrapped as a B4XViewWrapper only to set its text; both wrappers refer to the same
// view.
_vtitle = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_lbltitle.getObject()));
_vtitle.setText(BA.ObjectToCharSequence(_text));
_pnlitem.AddView((android.view.View)(_vtitle.getObject()),(int) (0),(int) (0),_width,_height);
if (true) return _pnlitem;
return null;
}
/**
 * Resets the per-instance state and view wrappers. It is raised from afterFirstLayout after the
 * layout has a size, so the activity height used for _ih is the laid-out height.
 */
public static String  _globals() throws Exception{
_bclicked = false;
_lstartremove = 0L;
_lfinishremove = 0L;
// ShowTimes sizes these arrays again to the rows of each table.
mostCurrent._pnlstarttimes = new anywheresoftware.b4a.objects.PanelWrapper[(int) (100)];
{
// Each slot gets an empty wrapper, so the arrays hold no nulls before ShowTimes replaces them.
int d0 = mostCurrent._pnlstarttimes.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnlstarttimes[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
mostCurrent._lblstarttime = new anywheresoftware.b4a.objects.LabelWrapper[(int) (100)];
{
int d0 = mostCurrent._lblstarttime.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lblstarttime[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._imgstartremove = new anywheresoftware.b4a.objects.ImageViewWrapper[(int) (100)];
{
int d0 = mostCurrent._imgstartremove.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._imgstartremove[i0] = new anywheresoftware.b4a.objects.ImageViewWrapper();
}
}
;
mostCurrent._pnlfinishtimes = new anywheresoftware.b4a.objects.PanelWrapper[(int) (100)];
{
int d0 = mostCurrent._pnlfinishtimes.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnlfinishtimes[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
mostCurrent._lblfinishtime = new anywheresoftware.b4a.objects.LabelWrapper[(int) (100)];
{
int d0 = mostCurrent._lblfinishtime.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lblfinishtime[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._imgfinishremove = new anywheresoftware.b4a.objects.ImageViewWrapper[(int) (100)];
{
int d0 = mostCurrent._imgfinishremove.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._imgfinishremove[i0] = new anywheresoftware.b4a.objects.ImageViewWrapper();
}
}
;
// Example: a 1600-pixel-tall activity gives _ih = 16, so ShowTimes rows are 128 pixels tall.
_ih = (float) (mostCurrent._activity.getHeight()/(double)100);
// Zeroing the last saved times means the next start or finish value above 1000 ms is stored.
_llaststarttime = (long) (0);
_llastfinishtime = (long) (0);
mostCurrent._lblback = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcone = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblline = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblextra = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbloption = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldetails = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnone = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsave = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstartstop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblwt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblfinish = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstart = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._svfinish = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._svstart = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lblyesabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnoabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlabort = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlabortback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblclock = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnoremove = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblremove = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblyesremove = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlremove = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlremoveback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblclear = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnoclear = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblyesclear = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlclear = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlclearback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._clvrunsleft = new b4a.example3.customlistview();
mostCurrent._lblrunsleftback = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlrunsleft = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlrunsleftback = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * Asks to remove one finish time. The sender is the tapped remove image, whose tag holds that
 * row's stored finishtime as text.
 */
public static String  _imgfinishremove_click() throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _sender = null;
_sender = new anywheresoftware.b4a.objects.ImageViewWrapper();
_sender = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// Bringing the panel to the front before showing it keeps the confirmation above the time lists
// that ShowTimes brought forward.
mostCurrent._pnlremoveback.BringToFront();
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblremove.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Remove Time?")));
// Parsed from the tag string; lblYesRemove_Click deletes the rows with exactly this value.
_lfinishremove = (long)(BA.ObjectToLongNumber(_sender.getTag()));
return "";
}
/**
 * A long press on any finish remove image asks to remove all finish times, marked by -1.
 */
public static String  _imgfinishremove_longclick() throws Exception{
mostCurrent._pnlremoveback.BringToFront();
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblremove.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Remove All Times?")));
_lfinishremove = (long) (-1);
return "";
}
/**
 * Start-list counterpart of imgFinishRemove_Click; it sets _lstartremove and leaves _lfinishremove
 * as it was.
 */
public static String  _imgstartremove_click() throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _sender = null;
_sender = new anywheresoftware.b4a.objects.ImageViewWrapper();
_sender = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._pnlremoveback.BringToFront();
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblremove.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Remove Time?")));
_lstartremove = (long)(BA.ObjectToLongNumber(_sender.getTag()));
return "";
}
/**
 * A long press on any start remove image marks every start time for removal with -1.
 */
public static String  _imgstartremove_longclick() throws Exception{
mostCurrent._pnlremoveback.BringToFront();
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblremove.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Remove All Times?")));
_lstartremove = (long) (-1);
return "";
}
/**
 * With neither a start nor a finish chosen, the Back label clears the current entry and times and
 * returns to the test screen; otherwise it opens the abort confirmation, whose Yes resets this
 * run.
 */
public static String  _lblback_click() throws Exception{
if (mostCurrent._common._lstarttime==0 && mostCurrent._common._lfinishtime==0) { 
mostCurrent._common._icurrententryid = (int) (0);
mostCurrent._common._ltesttime = (long) (0);
mostCurrent._common._lstarttime = (long) (0);
mostCurrent._common._lfinishtime = (long) (0);
// frmtest is started before this activity finishes, and the return skips the rest of the handler.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
if (true) return "";
 }else {
// Brought to the front so the abort panel covers whatever list or prompt is showing.
mostCurrent._pnlabortback.BringToFront();
mostCurrent._lblabort.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort Run?")));
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Adds one to the first penalty count. It is ignored until ShowTiming has set a test time, which
 * happens only for a selected entry.
 */
public static String  _lblcone_click() throws Exception{
if (mostCurrent._common._ltesttime!=0) { 
// Any penalty cancels a Wrong Test mark.
mostCurrent._common._iwt = (int) (0);
// A counter at -1 means no choice has been made yet, and the first penalty tap sets all four to 0
// so untouched ones read as zero. Example: with all at -1, one tap here gives cones 1 and lines,
// extras and options 0.
if (mostCurrent._common._icones==-1) { 
mostCurrent._common._icones = (int) (0);};
if (mostCurrent._common._ilines==-1) { 
mostCurrent._common._ilines = (int) (0);};
if (mostCurrent._common._iextras==-1) { 
mostCurrent._common._iextras = (int) (0);};
if (mostCurrent._common._ioptions==-1) { 
mostCurrent._common._ioptions = (int) (0);};
mostCurrent._common._icones = (int) (mostCurrent._common._icones+1);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
// ShowResults rebuilds the prompt with the new counts.
_showresults();
 };
return "";
}
/**
 * Tapping the details after choosing a start clears that start and reopens the start list, so a
 * different start can be picked.
 */
public static String  _lbldetails_click() throws Exception{
if (mostCurrent._common._lstarttime>0) { 
mostCurrent._common._lstarttime = (long) (0);
mostCurrent._lbldetails.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._svstart.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * A long press flips common's bdisplay and sends a fixed sample line with run 99 through starter's
 * writetime.
 */
public static String  _lbldetails_longclick() throws Exception{
if (mostCurrent._common._bdisplay) { 
mostCurrent._common._bdisplay = anywheresoftware.b4a.keywords.Common.False;}
else {
mostCurrent._common._bdisplay = anywheresoftware.b4a.keywords.Common.True;};
// The entry, name, run and result text are fixed literals here, not values from the current run.
mostCurrent._starter._writetime("A1","Competitor",(int) (99),"999.9 OK");
return "";
}
/**
 * Third penalty counter, with the same rules as lblCone_Click.
 */
public static String  _lblextra_click() throws Exception{
if (mostCurrent._common._ltesttime!=0) { 
mostCurrent._common._iwt = (int) (0);
if (mostCurrent._common._icones==-1) { 
mostCurrent._common._icones = (int) (0);};
if (mostCurrent._common._ilines==-1) { 
mostCurrent._common._ilines = (int) (0);};
if (mostCurrent._common._iextras==-1) { 
mostCurrent._common._iextras = (int) (0);};
if (mostCurrent._common._ioptions==-1) { 
mostCurrent._common._ioptions = (int) (0);};
mostCurrent._common._iextras = (int) (mostCurrent._common._iextras+1);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_showresults();
 };
return "";
}
/**
 * Records a finish from the on-screen button as milliseconds since local midnight, the same scale
 * as the stored times.
 */
public static String  _lblfinish_click() throws Exception{
mostCurrent._common._lfinishtime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// DateParse of today's date string gives local midnight, so the difference is the time of day.
// Example: a tap at 14:30:05.250 gives 52205250.
mostCurrent._common._lfinishtime = (long) (mostCurrent._common._lfinishtime-anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(mostCurrent._common._lfinishtime)));
// Goes through SaveFinishTime, so a second tap within 1000 ms of the previous finish is not
// stored.
_savefinishtime(mostCurrent._common._lfinishtime);
// The lists are rebuilt only while they are on screen.
if (mostCurrent._svfinish.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
_showtimes();};
return "";
}
/**
 * Chooses the tapped finish time: it hides the finish list and the Start and Finish buttons,
 * brings back the prompt and penalty buttons, and shows the chosen start and finish in the details
 * label.
 */
public static String  _lblfinishtime_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _sender = null;
_sender = new anywheresoftware.b4a.objects.LabelWrapper();
_sender = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._lblstart.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblfinish.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._svfinish.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblstartstop.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblcone.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblline.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblextra.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbloption.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwt.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblnone.setVisible(anywheresoftware.b4a.keywords.Common.True);
// The tag holds the stored finishtime as text, which becomes common.lfinishtime directly.
mostCurrent._common._lfinishtime = BA.ObjectToLongNumber(_sender.getTag());
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
// Both times are written as text through common's convertmillisecondstostring; the start shown is
// the one chosen earlier in lblStartTime_Click.
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._common._stestname+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Start ")+mostCurrent._common._convertmillisecondstostring(mostCurrent.activityBA,mostCurrent._common._lstarttime)+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Finish ")+mostCurrent._common._convertmillisecondstostring(mostCurrent.activityBA,mostCurrent._common._lfinishtime)));
// Once a pair is being chosen, the Back label becomes a purple Abort, so leaving goes through the
// abort confirmation.
mostCurrent._lblback.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort")));
mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (128),(int) (0),(int) (128)));
_showresults();
return "";
}
/**
 * Second penalty counter, with the same rules as lblCone_Click.
 */
public static String  _lblline_click() throws Exception{
if (mostCurrent._common._ltesttime!=0) { 
mostCurrent._common._iwt = (int) (0);
if (mostCurrent._common._icones==-1) { 
mostCurrent._common._icones = (int) (0);};
if (mostCurrent._common._ilines==-1) { 
mostCurrent._common._ilines = (int) (0);};
if (mostCurrent._common._iextras==-1) { 
mostCurrent._common._iextras = (int) (0);};
if (mostCurrent._common._ioptions==-1) { 
mostCurrent._common._ioptions = (int) (0);};
mostCurrent._common._ilines = (int) (mostCurrent._common._ilines+1);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_showresults();
 };
return "";
}
/**
 * Closes the abort panel and keeps the run as it is.
 */
public static String  _lblnoabort_click() throws Exception{
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Closes the clear panel and keeps the penalties as they are.
 */
public static String  _lblnoclear_click() throws Exception{
mostCurrent._pnlclearback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Clean-run button. It is ignored without a test time; if any penalty or Wrong Test is set it asks
 * for confirmation, otherwise it clears at once.
 */
public static String  _lblnone_click() throws Exception{
if (mostCurrent._common._ltesttime!=0) { 
if (mostCurrent._common._icones>0 || mostCurrent._common._ilines>0 || mostCurrent._common._iextras>0 || mostCurrent._common._ioptions>0 || mostCurrent._common._iwt>0) { 
mostCurrent._pnlclearback.BringToFront();
mostCurrent._pnlclearback.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
// Nothing would be lost, so the clear runs without the confirmation panel.
_lblyesclear_click();
 };
 };
return "";
}
/**
 * Cancels a removal: the lists are rebuilt and both removal marks return to 0, so a later Yes
 * deletes nothing.
 */
public static String  _lblnoremove_click() throws Exception{
_showtimes();
_lstartremove = (long) (0);
_lfinishremove = (long) (0);
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Fourth penalty counter, with the same rules as lblCone_Click.
 */
public static String  _lbloption_click() throws Exception{
if (mostCurrent._common._ltesttime!=0) { 
mostCurrent._common._iwt = (int) (0);
if (mostCurrent._common._icones==-1) { 
mostCurrent._common._icones = (int) (0);};
if (mostCurrent._common._ilines==-1) { 
mostCurrent._common._ilines = (int) (0);};
if (mostCurrent._common._iextras==-1) { 
mostCurrent._common._iextras = (int) (0);};
if (mostCurrent._common._ioptions==-1) { 
mostCurrent._common._ioptions = (int) (0);};
mostCurrent._common._ioptions = (int) (mostCurrent._common._ioptions+1);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_showresults();
 };
return "";
}
/**
 * Closes the device list without connecting.
 */
public static String  _lblrunsleftback_click() throws Exception{
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Runs the save as a resumable sub so it can pause for the five-second summary without holding the
 * UI thread.
 */
public static void  _lblsave_click() throws Exception{
ResumableSub_lblSave_Click rsub = new ResumableSub_lblSave_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for lblSave_Click. Each case is one step and state holds the next; a return after
 * Sleep leaves the loop until the runtime calls resume again with the saved state.
 */
public static class ResumableSub_lblSave_Click extends BA.ResumableSub {
public ResumableSub_lblSave_Click(frmmulti parent) {
this.parent = parent;
}
/**
 * Constructed with null. Every member reached through parent is static, so the access never uses
 * the reference itself.
 */
frmmulti parent;
String _sentry = "";
int _isavetop = 0;
int _isaveheight = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Runs steps until state -1 or a Sleep returns. The cases that only set the next state join
    // the branches back together.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 82;
// If a save is already under way, the whole tap does nothing.
if (parent._bclicked==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 81;
// A time with no selected entry cannot be saved, because the run would belong to no competitor.
if (parent.mostCurrent._common._icurrententryid==0 && parent.mostCurrent._common._ltesttime>0) { 
this.state = 6;
}
else {
this.state = 8;
}
if (true) break;

case 6:
this.state = 81;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"Select a Competitor",anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 80;
// A zero test time, as ShowTiming leaves it when no entry is selected, is refused.
if (parent.mostCurrent._common._ltesttime==0) { 
this.state = 11;
}
else {
this.state = 13;
}
if (true) break;

case 11:
this.state = 80;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"No Time Recorded Yet!",anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 79;
// All counters at -1 means neither a penalty nor the clean-run button was pressed; a clean run
// must be chosen explicitly, which sets them to 0.
if (parent.mostCurrent._common._icones==-1 && parent.mostCurrent._common._ilines==-1 && parent.mostCurrent._common._iextras==-1 && parent.mostCurrent._common._ioptions==-1 && parent.mostCurrent._common._iwt==-1) { 
this.state = 16;
}
else {
this.state = 18;
}
if (true) break;

case 16:
this.state = 79;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"Please Select any Penalties",anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 18:
this.state = 19;
_sentry = "";
// The entry number heads the summary.
_sentry = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid));
// Set before the summary, so further taps are ignored until UpdateTests finishes its uploads.
parent._bclicked = anywheresoftware.b4a.keywords.Common.True;
// The prompt's position and height are saved so they can be restored after the summary.
_isavetop = parent.mostCurrent._lblstartstop.getTop();
_isaveheight = (int) (parent.mostCurrent._lblstartstop.getHeight());
parent.mostCurrent._lblstartstop.BringToFront();
// The prompt is stretched from 10 dip down to 40 below common's layout height, so the summary
// fills most of the screen.
parent.mostCurrent._lblstartstop.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
parent.mostCurrent._lblstartstop.setHeight((int) (parent.mostCurrent._common._layoutval.Height-40));
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence("("+_sentry+")"+anywheresoftware.b4a.keywords.Common.CRLF));
// The time in seconds is rounded down to iaccuracy decimals, with at least one integer digit and
// no grouping. Example: 55507 ms with iaccuracy 2 gives 55.50.
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._rounddown(parent.mostCurrent._common._ltesttime/(double)1000,parent.mostCurrent._common._iaccuracy),(int) (1),parent.mostCurrent._common._iaccuracy,parent.mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False)+anywheresoftware.b4a.keywords.Common.CRLF));
if (true) break;

case 19:
this.state = 24;
if (parent.mostCurrent._common._icones==1) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(parent.mostCurrent._common._icones)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty1)));
if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 30;
if (parent.mostCurrent._common._ilines==1) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 30;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(parent.mostCurrent._common._ilines)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty2)));
if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
this.state = 36;
if (parent.mostCurrent._common._iextras==1) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 36;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(parent.mostCurrent._common._iextras)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty3)));
if (true) break;

case 36:
this.state = 37;
if (true) break;

case 37:
this.state = 42;
if (parent.mostCurrent._common._ioptions==1) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 42;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(parent.mostCurrent._common._ioptions)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty4)));
if (true) break;

case 42:
this.state = 43;
if (true) break;

case 43:
this.state = 48;
// The plural form adds an s to the penalty name before translation, so a name X shows as the count
// followed by the translated " Xs".
if (parent.mostCurrent._common._icones>1) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 48;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(parent.mostCurrent._common._icones)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty1+"s")));
if (true) break;

case 48:
this.state = 49;
if (true) break;

case 49:
this.state = 54;
if (parent.mostCurrent._common._ilines>1) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 54;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(parent.mostCurrent._common._ilines)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty2+"s")));
if (true) break;

case 54:
this.state = 55;
if (true) break;

case 55:
this.state = 60;
if (parent.mostCurrent._common._iextras>1) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 60;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(parent.mostCurrent._common._iextras)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty3+"s")));
if (true) break;

case 60:
this.state = 61;
if (true) break;

case 61:
this.state = 66;
if (parent.mostCurrent._common._ioptions>1) { 
this.state = 63;
}if (true) break;

case 63:
this.state = 66;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(parent.mostCurrent._common._ioptions)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty4+"s")));
if (true) break;

case 66:
this.state = 67;
if (true) break;

case 67:
this.state = 72;
// Wrong Test adds its own line.
if (parent.mostCurrent._common._iwt==1) { 
this.state = 69;
}if (true) break;

case 69:
this.state = 72;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Wrong Test")));
if (true) break;

case 72:
this.state = 73;
if (true) break;

case 73:
this.state = 78;
// Clean Run is added only when every counter, Wrong Test included, is exactly 0, as after
// lblYesClear_Click.
if (parent.mostCurrent._common._icones==0 && parent.mostCurrent._common._ilines==0 && parent.mostCurrent._common._iextras==0 && parent.mostCurrent._common._ioptions==0 && parent.mostCurrent._common._iwt==0) { 
this.state = 75;
}
if (true) break;

case 75:
this.state = 78;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Clean Run")));
if (true) break;

case 78:
this.state = 79;
// The text grows to 96 scaled points over 500 ms.
parent.mostCurrent._lblstartstop.SetTextSizeAnimated((int) (500),anywheresoftware.b4a.keywords.Common.Round((float) (96*parent.mostCurrent._common._scalet)));
// Sleep returns from resume, and state 83 continues the save 5 s later.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (5000));
this.state = 83;
return;

// Restores the prompt's text, size and position before recording the run.
case 83:
this.state = 79;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._lblstartstop.setTextSize(anywheresoftware.b4a.keywords.Common.Round((float) (32*parent.mostCurrent._common._scalet)));
parent.mostCurrent._lblstartstop.setHeight(_isaveheight);
parent.mostCurrent._lblstartstop.setTop(_isavetop);
// UpdateTests runs as its own resumable sub, so this one ends while the uploads go on; _bclicked
// stays set until they finish.
_updatetests();
parent.mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

// Join states for the nested checks; each only moves on toward -1.
case 79:
this.state = 80;
 if (true) break;

case 80:
this.state = 81;
 if (true) break;

case 81:
this.state = 82;
 if (true) break;

case 82:
this.state = -1;
 if (true) break;
    }
}
}
}

/**
 * Start-button counterpart of lblFinish_Click, stored through SaveStartTime with the same midnight
 * offset and 1000 ms rule.
 */
public static String  _lblstart_click() throws Exception{
mostCurrent._common._lstarttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._common._lstarttime = (long) (mostCurrent._common._lstarttime-anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(mostCurrent._common._lstarttime)));
_savestarttime(mostCurrent._common._lstarttime);
if (mostCurrent._svstart.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
_showtimes();};
return "";
}
/**
 * With a start and a finish both chosen, the prompt opens frmdriver, which the prompt text offers
 * as selecting a competitor, and finishes this screen.
 */
public static String  _lblstartstop_click() throws Exception{
if (mostCurrent._common._lstarttime!=0 && mostCurrent._common._lfinishtime!=0) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdriver.getObject()));
mostCurrent._activity.Finish();
if (true) return "";
 };
// StartStop clears both chosen times first, so tapping the prompt before both are chosen restarts
// the choice.
_startstop();
return "";
}
/**
 * Chooses the tapped start time, hides the start list and shows the details, either with the
 * finish already chosen or with a request for one.
 */
public static String  _lblstarttime_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _sender = null;
_sender = new anywheresoftware.b4a.objects.LabelWrapper();
_sender = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The tag holds the stored starttime as text.
mostCurrent._common._lstarttime = BA.ObjectToLongNumber(_sender.getTag());
mostCurrent._svstart.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldetails.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._common._stestname+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Start ")+mostCurrent._common._convertmillisecondstostring(mostCurrent.activityBA,mostCurrent._common._lstarttime)));
// lfinishtime above 0 means a finish was already chosen, for example when the start is changed
// again through lblDetails_Click.
if (mostCurrent._common._lfinishtime>0) { 
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Finish ")+mostCurrent._common._convertmillisecondstostring(mostCurrent.activityBA,mostCurrent._common._lfinishtime)));
 }else {
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Select a Finish Time")));
 };
// Back becomes a purple Abort, as in lblFinishTime_Click.
mostCurrent._lblback.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort")));
mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (128),(int) (0),(int) (128)));
_showresults();
return "";
}
/**
 * Wrong Test replaces all penalties: it sets its flag to 1 and every counter to 0, so a later
 * penalty tap clears it again.
 */
public static String  _lblwt_click() throws Exception{
if (mostCurrent._common._ltesttime!=0) { 
mostCurrent._common._iwt = (int) (1);
mostCurrent._common._icones = (int) (0);
mostCurrent._common._ilines = (int) (0);
mostCurrent._common._iextras = (int) (0);
mostCurrent._common._ioptions = (int) (0);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_showresults();
 };
return "";
}
/**
 * Abort confirmation, run as a resumable sub so it can yield once before repainting the prompt;
 * UpdateTests also calls it after all uploads succeed.
 */
public static void  _lblyesabort_click() throws Exception{
ResumableSub_lblYesAbort_Click rsub = new ResumableSub_lblYesAbort_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblYesAbort_Click extends BA.ResumableSub {
public ResumableSub_lblYesAbort_Click(frmmulti parent) {
this.parent = parent;
}
frmmulti parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// Empties the whole local test table, including any rows that a failed upload left behind.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
// -1 returns every counter to the unset state that lblSave_Click refuses to save.
parent.mostCurrent._common._icones = (int) (-1);
parent.mostCurrent._common._ilines = (int) (-1);
parent.mostCurrent._common._iextras = (int) (-1);
parent.mostCurrent._common._ioptions = (int) (-1);
parent.mostCurrent._common._iwt = (int) (-1);
parent.mostCurrent._common._ltesttime = (long) (0);
parent.mostCurrent._common._lstarttime = (long) (0);
parent.mostCurrent._common._lfinishtime = (long) (0);
// Restores the normal view: details and prompt shown, lists and their buttons hidden.
parent.mostCurrent._lbldetails.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblstartstop.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblstart.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblfinish.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._svstart.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._svfinish.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lbldetails.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
parent.mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
// With no entry current, a later lblSave_Click asks for a competitor.
parent.mostCurrent._common._icurrententryid = (int) (0);
parent.mostCurrent._lblback.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Back")));
// The Back label returns to its red Back form, so the next Back tap with no times chosen leaves
// the screen.
parent.mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (190),(int) (32),(int) (37)));
parent.mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._stestname));
parent.mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.True);
// A 1 ms Sleep yields to the message queue once before ShowResults runs.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (1));
this.state = 1;
return;

case 1:
this.state = -1;
// With both times at 0 the Ready text wins over the select-start text, unless a box is expected
// and neither link is up, in which case the connect prompt is shown and a scan starts.
parent._showresults();
if (true) break;
    }
}
}
}

/**
 * Sets every counter to 0, which ShowResults and lblSave_Click treat as a clean run, and closes
 * the clear panel.
 */
public static String  _lblyesclear_click() throws Exception{
mostCurrent._common._icones = (int) (0);
mostCurrent._common._ilines = (int) (0);
mostCurrent._common._iextras = (int) (0);
mostCurrent._common._ioptions = (int) (0);
mostCurrent._common._iwt = (int) (0);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_showresults();
mostCurrent._pnlclearback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Deletes what the remove marks point at: -1 empties a whole table and a positive value deletes
 * the rows with that exact time. The lists are then rebuilt and both marks reset to 0.
 */
public static String  _lblyesremove_click() throws Exception{
if (_lstartremove==-1) { 
mostCurrent._common._mysql.ExecNonQuery("DELETE FROM starttimes");
 };
if (_lfinishremove==-1) { 
mostCurrent._common._mysql.ExecNonQuery("DELETE FROM finishtimes");
 };
// Each remove handler sets only its own mark, and both marks are checked, so one confirmation
// panel serves both lists.
if (_lstartremove>0) { 
mostCurrent._common._mysql.ExecNonQuery("DELETE FROM starttimes WHERE starttime = "+BA.NumberToString(_lstartremove));
 };
if (_lfinishremove>0) { 
mostCurrent._common._mysql.ExecNonQuery("DELETE FROM finishtimes WHERE finishtime = "+BA.NumberToString(_lfinishremove));
 };
_showtimes();
_lstartremove = (long) (0);
_lfinishremove = (long) (0);
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
// Rounds x down to n decimal places.
public static double  _rounddown(double _x,int _n) throws Exception{
// Example: x = 12.3459 and n = 2 give Floor(1234.59) / 100 = 12.34; a negative x moves away from
// zero, so -1.231 gives -1.24.
if (true) return anywheresoftware.b4a.keywords.Common.Floor(_x*anywheresoftware.b4a.keywords.Common.Power(10,_n))/(double)anywheresoftware.b4a.keywords.Common.Power(10,_n);
return 0;
}
/**
 * Stores a finish time only when it is more than 1000 ms after the previous value passed in, so an
 * earlier or equal value is never stored. Example: with a previous value of 50000, 50800 is
 * dropped but becomes the new previous, and then 51900 is stored.
 */
public static String  _savefinishtime(long _finishtime) throws Exception{
if (_finishtime-_llastfinishtime>1000) { 
mostCurrent._common._mysql.ExecNonQuery("INSERT INTO finishtimes (finishtime) VALUES ("+BA.NumberToString(_finishtime)+")");
 };
// Updated even when nothing was inserted, so the 1000 ms window runs from the latest value rather
// than the latest stored one.
_llastfinishtime = _finishtime;
return "";
}
/**
 * Start counterpart of SaveFinishTime, with the same 1000 ms rule and its own previous value.
 */
public static String  _savestarttime(long _starttime) throws Exception{
if (_starttime-_llaststarttime>1000) { 
mostCurrent._common._mysql.ExecNonQuery("INSERT INTO starttimes (starttime) VALUES ("+BA.NumberToString(_starttime)+")");
 };
_llaststarttime = _starttime;
return "";
}
/**
 * Ends the 10 s Bluetooth scan that StartScan began: it stops the scan, closes the progress
 * dialog, and either lists the found devices or reports that none were found.
 */
public static String  _scantimer_tick() throws Exception{
// Disabled so it fires once per scan.
_scantimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._starter._manager.StopScan();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// starter's itbox counts the devices found, and ShowDevices lists that many names.
if (mostCurrent._starter._itbox>0) { 
_showdevices();
 }else {
mostCurrent._common._messageshow(mostCurrent.activityBA,"No TBox Found",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Fills the device list with one row per found device and opens it above everything else.
 */
public static String  _showdevices() throws Exception{
int _i = 0;
mostCurrent._clvrunsleft._clear();
{
final int step2 = 1;
// Runs from 1 to itbox inclusive; with itbox 0 the loop is skipped and the list shows empty.
final int limit2 = mostCurrent._starter._itbox;
_i = (int) (1) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// Row height is 60 scaled by scalev and scaled, and the stored value is i, so
// clvRunsLeft_ItemClick receives the 1-based position. Example: the first name, stboxname[0], is
// stored with value 1.
mostCurrent._clvrunsleft._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_createdeviceitem(mostCurrent._starter._stboxname[_i-1],(int) (mostCurrent._clvrunsleft._asview().getWidth()),(int) (60*mostCurrent._common._scalev*mostCurrent._common._scaled)).getObject())),(Object)(_i));
 }
};
// Brought to the front so the list covers the prompt and the time lists.
mostCurrent._pnlrunsleftback.BringToFront();
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Sets the prompt by overwriting its text in a fixed order, so the last matching case wins:
 * select-start, then Ready, then Connect, then the chosen time, then the penalty prompt. Penalty
 * lines are appended afterwards. Example: with a test time of 55500 ms and iaccuracy 1, the final
 * text is the penalty prompt ending Time : 55.5.
 */
public static String  _showresults() throws Exception{
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
if (mostCurrent._common._lstarttime==0) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Select a")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Start Time")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"To Continue")));};
if (mostCurrent._common._lfinishtime==0) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"To Show")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Times")+anywheresoftware.b4a.keywords.Common.CRLF));};
// When a box is expected but neither Bluetooth nor USB is up, the prompt turns magenta and a scan
// starts at once, so each repaint while disconnected starts another scan.
if (mostCurrent._common._btbox && mostCurrent._starter._connected==anywheresoftware.b4a.keywords.Common.False && mostCurrent._starter._usbconnected==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Connect?")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"to Connect to")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"The FDS TBox")+anywheresoftware.b4a.keywords.Common.CRLF));
_startscan();
 };
if (mostCurrent._common._lstarttime>0 && mostCurrent._common._lfinishtime>0) { 
// Yellow marks a chosen pair with no penalty decision yet.
if (mostCurrent._common._icones==-1 && mostCurrent._common._ilines==-1 && mostCurrent._common._iextras==-1 && mostCurrent._common._ioptions==-1 && mostCurrent._common._iwt==-1) { 
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 };
// Finish minus start in seconds, rounded down. Example: start 52205250 and finish 52260750 give
// 55500 ms, shown as 55.50 with iaccuracy 2.
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Click Here To")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Select a Competitor")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Time : ")+anywheresoftware.b4a.keywords.Common.NumberFormat2(_rounddown(((mostCurrent._common._lfinishtime-mostCurrent._common._lstarttime)/(double)1000),mostCurrent._common._iaccuracy),(int) (0),mostCurrent._common._iaccuracy,mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False)));
 };
// A positive test time replaces the text with the penalty prompt; only ShowTiming sets it
// positive, and only for a selected entry.
if (mostCurrent._common._ltesttime>0) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Select Penalties")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Or Clean Run")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Time : ")+anywheresoftware.b4a.keywords.Common.NumberFormat2(_rounddown((mostCurrent._common._ltesttime/(double)1000),mostCurrent._common._iaccuracy),(int) (0),mostCurrent._common._iaccuracy,mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False)));
 };
// Singular lines for counts of 1 come first, then plural lines for counts above 1, as in the save
// summary.
if (mostCurrent._common._icones==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._icones)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty1+" Penalty")));};
if (mostCurrent._common._ilines==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._ilines)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty2+" Penalty")));};
if (mostCurrent._common._iextras==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._iextras)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty3+" Penalty")));};
if (mostCurrent._common._ioptions==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._ioptions)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty4+" Penalty")));};
if (mostCurrent._common._icones>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._icones)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty1+" Penalties")));};
if (mostCurrent._common._ilines>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._ilines)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty2+" Penalties")));};
if (mostCurrent._common._iextras>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._iextras)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty3+" Penalties")));};
if (mostCurrent._common._ioptions>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._ioptions)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty4+" Penalties")));};
// Wrong Test adds its own line after the penalty lines.
if (mostCurrent._common._iwt==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Wrong Test")));};
// All counters at exactly 0 appends Clean Run; at -1 nothing is appended.
if (mostCurrent._common._icones==0 && mostCurrent._common._ilines==0 && mostCurrent._common._iextras==0 && mostCurrent._common._ioptions==0 && mostCurrent._common._iwt==0) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Clean Run")));};
return "";
}
/**
 * Shows both time lists with every stored start and finish in ascending order, and hides the
 * prompt and penalty buttons while the lists are open.
 */
public static void  _showtimes() throws Exception{
ResumableSub_ShowTimes rsub = new ResumableSub_ShowTimes(null);
rsub.resume(processBA, null);
}
/**
 * State machine for ShowTimes. The start list is built in states 1, 21, 22 and 3, and then, after
 * a Sleep(0), the finish list is built in states 11, 24, 25 and 13.
 */
public static class ResumableSub_ShowTimes extends BA.ResumableSub {
public ResumableSub_ShowTimes(frmmulti parent) {
this.parent = parent;
}
frmmulti parent;
/**
 * Working values are kept as fields so they survive across the Sleep calls.
 */
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpremove = null;
anywheresoftware.b4a.objects.collections.List _datatable = null;
String[] _cols = null;
int _itimes = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
int step8;
int limit8;
int step30;
int limit30;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._lbldetails.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblstartstop.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblcone.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblline.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblextra.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lbloption.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblwt.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblnone.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The lists and their Start and Finish buttons are brought in front of the prompt area.
parent.mostCurrent._svstart.BringToFront();
parent.mostCurrent._svstart.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._svfinish.BringToFront();
parent.mostCurrent._svfinish.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblstart.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblfinish.setVisible(anywheresoftware.b4a.keywords.Common.True);
_bmpremove = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The inner panel is emptied and its height reset before rows are added, so repeated calls do not
// pile up old rows.
parent.mostCurrent._svstart.setScrollViewContentHeight((int) (0));
parent.mostCurrent._svstart.getScrollViewInnerPanel().RemoveAllViews();
parent.mostCurrent._svstart.setScrollViewContentWidth(parent.mostCurrent._svstart.getWidth());
_datatable = new anywheresoftware.b4a.objects.collections.List();
// Each row of the memory table is a String array whose column 0 is the stored start time as text.
_datatable = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT starttime FROM starttimes ORDER By starttime",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
// One set of row views per stored time, so every time is listed.
parent.mostCurrent._pnlstarttimes = new anywheresoftware.b4a.objects.PanelWrapper[_datatable.getSize()];
parent.mostCurrent._lblstarttime = new anywheresoftware.b4a.objects.LabelWrapper[_datatable.getSize()];
parent.mostCurrent._imgstartremove = new anywheresoftware.b4a.objects.ImageViewWrapper[_datatable.getSize()];
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 1:
this.state = 4;
step8 = 1;
limit8 = (int) (_datatable.getSize()-1);
_itimes = (int) (0) ;
this.state = 21;
if (true) break;

case 21:
this.state = 4;
// The loop test is written out as a state. With step 1 it runs while _itimes <= size - 1, so an
// empty table goes straight to state 4.
if ((step8 > 0 && _itimes <= limit8) || (step8 < 0 && _itimes >= limit8)) this.state = 3;
if (true) break;

case 22:
this.state = 21;
_itimes = _itimes + step8 ;
if (true) break;

case 3:
this.state = 22;
_cols = (String[])(_datatable.Get(_itimes));
// The content grows by one row per item. Example: with _ih 16, after the third row (_itimes 2) the
// content is 3 * 8 * 16 = 384 pixels.
parent.mostCurrent._svstart.setScrollViewContentHeight((int) ((_itimes+1)*8*parent._ih));
// Row views are indexed by row number.
parent.mostCurrent._pnlstarttimes[_itimes] = new anywheresoftware.b4a.objects.PanelWrapper();
parent.mostCurrent._pnlstarttimes[_itimes].Initialize(parent.mostCurrent.activityBA,"pnlStartTimes");
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// A white fill with a 2-dip gray border frames the row.
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.Gray);
parent.mostCurrent._pnlstarttimes[_itimes].setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
// Row i starts at 8 * i * _ih, so the rows stack with no gap.
parent.mostCurrent._svstart.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._pnlstarttimes[_itimes].getObject()),(int) (0),(int) (8*_itimes*parent._ih),parent.mostCurrent._svstart.getWidth(),(int) (8*parent._ih));
parent.mostCurrent._lblstarttime[_itimes] = new anywheresoftware.b4a.objects.LabelWrapper();
parent.mostCurrent._lblstarttime[_itimes].Initialize(parent.mostCurrent.activityBA,"lblStartTime");
parent.mostCurrent._lblstarttime[_itimes].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent.mostCurrent._lblstarttime[_itimes].setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Start ")+parent.mostCurrent._common._convertmillisecondstostring(parent.mostCurrent.activityBA,(long)(Double.parseDouble(_cols[(int) (0)])))));
// The stored time text is kept as the tag, so lblStartTime_Click gets it back exactly.
parent.mostCurrent._lblstarttime[_itimes].setTag((Object)(_cols[(int) (0)]));
parent.mostCurrent._lblstarttime[_itimes].setTextSize((float) (40*parent.mostCurrent._common._scalet));
parent.mostCurrent._lblstarttime[_itimes].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
parent.mostCurrent._lblstarttime[_itimes].setSingleLine(anywheresoftware.b4a.keywords.Common.False);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.Colors.Transparent);
parent.mostCurrent._lblstarttime[_itimes].setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
// The label runs from x 2 across about 80% of the width and the remove image takes the remaining
// 20%; both sit 2 pixels below the row top and are 4 pixels shorter than the row.
parent.mostCurrent._svstart.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._lblstarttime[_itimes].getObject()),(int) (0*_itimes+2),(int) (8*_itimes*parent._ih+2),(int) (parent.mostCurrent._svstart.getWidth()*0.8-2),(int) (8*parent._ih-4));
parent.mostCurrent._imgstartremove[_itimes] = new anywheresoftware.b4a.objects.ImageViewWrapper();
parent.mostCurrent._imgstartremove[_itimes].Initialize(parent.mostCurrent.activityBA,"imgStartRemove");
// The same asset bitmap is loaded again for every row.
_bmpremove = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"clear.png");
// The remove image carries the same time text, which imgStartRemove_Click reads.
parent.mostCurrent._imgstartremove[_itimes].setTag((Object)(_cols[(int) (0)]));
parent.mostCurrent._imgstartremove[_itimes].setBitmap((android.graphics.Bitmap)(_bmpremove.getObject()));
parent.mostCurrent._imgstartremove[_itimes].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
parent.mostCurrent._svstart.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._imgstartremove[_itimes].getObject()),(int) (parent.mostCurrent._svstart.getWidth()*0.8-2),(int) (8*_itimes*parent._ih+2),(int) (parent.mostCurrent._svstart.getWidth()*0.2-2),(int) (8*parent._ih-4));
 if (true) break;

case 4:
this.state = 5;
// Sleep(0) yields once before the content height is compared with the view height.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
this.state = 23;
return;
case 23:
this.state = 5;
if (true) break;

case 5:
this.state = 10;
// A short list still gets content as tall as the view itself.
if (parent.mostCurrent._svstart.getScrollViewContentHeight()<parent.mostCurrent._svstart.getHeight()) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 10;
parent.mostCurrent._svstart.setScrollViewContentHeight(parent.mostCurrent._svstart.getHeight());
 if (true) break;

case 10:
this.state = 11;
// The finish list is built the same way from finishtimes.
parent.mostCurrent._svfinish.setScrollViewContentHeight((int) (0));
parent.mostCurrent._svfinish.getScrollViewInnerPanel().RemoveAllViews();
parent.mostCurrent._svfinish.setScrollViewContentWidth(parent.mostCurrent._svfinish.getWidth());
_datatable = new anywheresoftware.b4a.objects.collections.List();
_datatable = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT finishtime FROM finishtimes ORDER By finishtime",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
// One set of row views per stored time, so every time is listed.
parent.mostCurrent._pnlfinishtimes = new anywheresoftware.b4a.objects.PanelWrapper[_datatable.getSize()];
parent.mostCurrent._lblfinishtime = new anywheresoftware.b4a.objects.LabelWrapper[_datatable.getSize()];
parent.mostCurrent._imgfinishremove = new anywheresoftware.b4a.objects.ImageViewWrapper[_datatable.getSize()];
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 11:
this.state = 14;
step30 = 1;
limit30 = (int) (_datatable.getSize()-1);
_itimes = (int) (0) ;
this.state = 24;
if (true) break;

case 24:
this.state = 14;
if ((step30 > 0 && _itimes <= limit30) || (step30 < 0 && _itimes >= limit30)) this.state = 13;
if (true) break;

case 25:
this.state = 24;
_itimes = _itimes + step30 ;
if (true) break;

case 13:
this.state = 25;
_cols = (String[])(_datatable.Get(_itimes));
parent.mostCurrent._svfinish.setScrollViewContentHeight((int) ((_itimes+1)*8*parent._ih));
parent.mostCurrent._pnlfinishtimes[_itimes] = new anywheresoftware.b4a.objects.PanelWrapper();
parent.mostCurrent._pnlfinishtimes[_itimes].Initialize(parent.mostCurrent.activityBA,"pnlFinishTimes");
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.Gray);
parent.mostCurrent._pnlfinishtimes[_itimes].setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
parent.mostCurrent._svfinish.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._pnlfinishtimes[_itimes].getObject()),(int) (0),(int) (8*_itimes*parent._ih),parent.mostCurrent._svfinish.getWidth(),(int) (8*parent._ih));
parent.mostCurrent._lblfinishtime[_itimes] = new anywheresoftware.b4a.objects.LabelWrapper();
parent.mostCurrent._lblfinishtime[_itimes].Initialize(parent.mostCurrent.activityBA,"lblFinishTime");
parent.mostCurrent._lblfinishtime[_itimes].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent.mostCurrent._lblfinishtime[_itimes].setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Finish ")+parent.mostCurrent._common._convertmillisecondstostring(parent.mostCurrent.activityBA,(long)(Double.parseDouble(_cols[(int) (0)])))));
// The tag holds the stored finishtime text used by lblFinishTime_Click; the remove image below
// gets the same text for imgFinishRemove_Click.
parent.mostCurrent._lblfinishtime[_itimes].setTag((Object)(_cols[(int) (0)]));
parent.mostCurrent._lblfinishtime[_itimes].setTextSize((float) (40*parent.mostCurrent._common._scalet));
parent.mostCurrent._lblfinishtime[_itimes].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
parent.mostCurrent._lblfinishtime[_itimes].setSingleLine(anywheresoftware.b4a.keywords.Common.False);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.Colors.Transparent);
parent.mostCurrent._lblfinishtime[_itimes].setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
parent.mostCurrent._svfinish.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._lblfinishtime[_itimes].getObject()),(int) (0*_itimes+2),(int) (8*_itimes*parent._ih+2),(int) (parent.mostCurrent._svfinish.getWidth()*0.8-2),(int) (8*parent._ih-4));
parent.mostCurrent._imgfinishremove[_itimes] = new anywheresoftware.b4a.objects.ImageViewWrapper();
parent.mostCurrent._imgfinishremove[_itimes].Initialize(parent.mostCurrent.activityBA,"imgFinishRemove");
_bmpremove = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"clear.png");
parent.mostCurrent._imgfinishremove[_itimes].setTag((Object)(_cols[(int) (0)]));
parent.mostCurrent._imgfinishremove[_itimes].setBitmap((android.graphics.Bitmap)(_bmpremove.getObject()));
parent.mostCurrent._imgfinishremove[_itimes].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
parent.mostCurrent._svfinish.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._imgfinishremove[_itimes].getObject()),(int) (parent.mostCurrent._svfinish.getWidth()*0.8-2),(int) (8*_itimes*parent._ih+2),(int) (parent.mostCurrent._svfinish.getWidth()*0.2-2),(int) (8*parent._ih-4));
 if (true) break;

case 14:
this.state = 15;
// Same single yield before checking the finish list's height.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
this.state = 26;
return;
case 26:
this.state = 15;
if (true) break;

case 15:
this.state = 20;
if (parent.mostCurrent._svfinish.getScrollViewContentHeight()<parent.mostCurrent._svfinish.getHeight()) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 20;
parent.mostCurrent._svfinish.setScrollViewContentHeight(parent.mostCurrent._svfinish.getHeight());
 if (true) break;

// Ends the sub; nothing waits on it.
case 20:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Starts each run view. It resets the test time and marks every counter as unset (-1); then, for a
 * selected entry, it shows the entry's details and computes the test time from the chosen start
 * and finish.
 */
public static String  _showtiming() throws Exception{
mostCurrent._common._ltesttime = (long) (0);
mostCurrent._common._icones = (int) (-1);
mostCurrent._common._ilines = (int) (-1);
mostCurrent._common._iextras = (int) (-1);
mostCurrent._common._ioptions = (int) (-1);
mostCurrent._common._iwt = (int) (-1);
// A new run view is never in the middle of a save.
_bclicked = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._common._icurrententryid==0) { 
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._common._stestname));
 }else {
// The entry number, driver, test name and run number come from separate single-value queries on
// the entry table for the current id.
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence("( "+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+" ) "+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._stestname+mostCurrent._common._trans(mostCurrent.activityBA,"       Run : ")+BA.NumberToString(mostCurrent._common._icurrentrun)+anywheresoftware.b4a.keywords.Common.CRLF));
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText()+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT car FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+" ("+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT colour FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+") ("+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT class FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+")"+anywheresoftware.b4a.keywords.Common.CRLF));
// A run number above common's iruns is flagged in magenta on the details label.
if (mostCurrent._common._icurrentrun>mostCurrent._common._iruns) { 
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Extra run, Notify Admin")));
mostCurrent._lbldetails.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 };
// Finish minus start in ms. Example: 52260750 - 52205250 = 55500, that is 55.5 s.
mostCurrent._common._ltesttime = (long) (mostCurrent._common._lfinishtime-mostCurrent._common._lstarttime);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 };
// A positive test time switches Back to Abort, so leaving asks for confirmation.
if (mostCurrent._common._ltesttime>0) { 
mostCurrent._lblback.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort")));
mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (128),(int) (0),(int) (128)));
 };
_showresults();
return "";
}
/**
 * Runs StartScan as a resumable sub so it can wait for each permission answer.
 */
public static void  _startscan() throws Exception{
ResumableSub_StartScan rsub = new ResumableSub_StartScan(null);
rsub.resume(processBA, null);
}
/**
 * Scan state machine. Without a USB device it asks for the location, Bluetooth scan and Bluetooth
 * connect permissions in turn, stopping at the first refusal, and then shows a progress dialog and
 * starts the 10 s ScanTimer. Every path that gets past the permissions calls starter's startscan.
 */
public static class ResumableSub_StartScan extends BA.ResumableSub {
public ResumableSub_StartScan(frmmulti parent) {
this.parent = parent;
}
frmmulti parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 22;
// Permissions and the timed scan are needed only when no USB device is attached; with one
// attached, the flow goes straight to starter's startscan.
if (parent.mostCurrent._starter._usbmanager.GetDevices().length==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._starter._rp.CheckAndRequest(parent.processBA,"android.permission.ACCESS_FINE_LOCATION");
// WaitFor suspends here until activity_permissionresult is raised, which
// onRequestPermissionsResult does once per requested permission.
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", parent.processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 4;
// The result holds the permission name and whether it was granted.
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 4:
this.state = 9;
// A refusal ends the sub: no scan is started and no message is shown.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
if (true) return ;
if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._starter._rp.CheckAndRequest(parent.processBA,"android.permission.BLUETOOTH_SCAN");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", parent.processBA, this, null);
this.state = 28;
return;
case 28:
this.state = 10;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 10:
this.state = 15;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
if (true) return ;
if (true) break;

case 15:
this.state = 16;
parent.mostCurrent._starter._rp.CheckAndRequest(parent.processBA,"android.permission.BLUETOOTH_CONNECT");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", parent.processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 16;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 16:
this.state = 21;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 21;
if (true) return ;
if (true) break;

case 21:
this.state = 22;
// ScanTimer_Tick closes this dialog after 10 s.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence("Scanning Bluetooth"),anywheresoftware.b4a.keywords.Common.True);
parent._scantimer.Initialize(parent.processBA,"ScanTimer",(long) (10000));
parent._scantimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 22:
this.state = 23;
;
// Reached both after the Bluetooth setup and directly when a USB device exists.
parent.mostCurrent._starter._startscan();
if (true) break;

case 23:
this.state = 26;
// When starter reports the USB link up, the Ready prompt is shown and the session counts as logged
// in without the Bluetooth login.
if (parent.mostCurrent._starter._usbconnected) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
parent.mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Ready?")+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Tap Here")+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"To Show")+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Times")+anywheresoftware.b4a.keywords.Common.CRLF));
parent.mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 26:
this.state = -1;
;
if (true) return ;
}
}
}
}
/**
 * Begins a new choice of times by clearing the chosen start and finish. It shows the lists at once
 * when no box is used, or when the box is connected and logged in; otherwise it logs in or scans
 * first.
 */
public static String  _startstop() throws Exception{
mostCurrent._common._lstarttime = (long) (0);
mostCurrent._common._lfinishtime = (long) (0);
if (mostCurrent._common._btbox) { 
if (mostCurrent._starter._connected) { 
if (mostCurrent._common._bloggedin==anywheresoftware.b4a.keywords.Common.True) { 
_showtimes();}
else {
// Connected but not logged in, so starter's btlogin is sent; bloggedin is set or cleared by the
// type-2 branch of _addtime.
mostCurrent._starter._btlogin();};
 }else {
// Not connected, so StartScan looks for a device; the lists open on a later tap once the box is
// connected and logged in.
_startscan();
 };
 }else {
_showtimes();
 };
return "";
}
/**
 * Records and uploads the run as a resumable sub so each HTTP post can be awaited.
 */
public static void  _updatetests() throws Exception{
ResumableSub_UpdateTests rsub = new ResumableSub_UpdateTests(null);
rsub.resume(processBA, null);
}
/**
 * State machine that inserts the run into test, builds the short result text and sends it through
 * starter, deletes the used start and finish rows, then posts each test row in turn. Only if every
 * post succeeds is the table emptied through lblYesAbort_Click.
 */
public static class ResumableSub_UpdateTests extends BA.ResumableSub {
public ResumableSub_UpdateTests(frmmulti parent) {
this.parent = parent;
}
frmmulti parent;
String _gets = "";
int _icount = 0;
anywheresoftware.b4a.objects.collections.List _tests = null;
boolean _bpass = false;
String _sdisplay = "";
String _sentry = "";
String _sdriver = "";
String[] _cols = null;
httpjob _job = null;
int step7;
int limit7;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_gets = "";
_icount = 0;
_tests = new anywheresoftware.b4a.objects.collections.List();
_bpass = false;
// The formats make the datetime column read as yyyy-MM-dd and HH:mm:ss, and they stay set for
// later DateTime calls in the process.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// Values go in the table's column order, which the upload loop reads back by position from SELECT
// *.
parent.mostCurrent._common._mysql.ExecNonQuery("INSERT INTO test VALUES("+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+", "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+", "+BA.NumberToString(parent.mostCurrent._common._icurrentrun)+", "+BA.NumberToString(parent.mostCurrent._common._lstarttime)+", "+BA.NumberToString(parent.mostCurrent._common._lfinishtime)+", "+BA.NumberToString(parent.mostCurrent._common._ltesttime)+", "+BA.NumberToString(parent.mostCurrent._common._icones)+", "+BA.NumberToString(parent.mostCurrent._common._ilines)+", "+BA.NumberToString(parent.mostCurrent._common._iextras)+", "+BA.NumberToString(parent.mostCurrent._common._ioptions)+", "+BA.NumberToString(parent.mostCurrent._common._iwt)+", '"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"%20"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"')");
_sdisplay = "";
_sdisplay = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._rounddown(parent.mostCurrent._common._ltesttime/(double)1000,parent.mostCurrent._common._iaccuracy),(int) (1),parent.mostCurrent._common._iaccuracy,parent.mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 1:
this.state = 4;
if (parent.mostCurrent._common._iwt==1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_sdisplay = _sdisplay+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," WT");
 if (true) break;

case 4:
this.state = 7;
// A count of -1 is skipped like 0 here; a save with every counter at -1 was already refused.
if (parent.mostCurrent._common._icones>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_sdisplay = _sdisplay+" "+BA.NumberToString(parent.mostCurrent._common._icones)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"C");
 if (true) break;

case 7:
this.state = 10;
if (parent.mostCurrent._common._ilines>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_sdisplay = _sdisplay+" "+BA.NumberToString(parent.mostCurrent._common._ilines)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"L");
 if (true) break;

case 10:
this.state = 13;
if (parent.mostCurrent._common._iextras>0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_sdisplay = _sdisplay+" "+BA.NumberToString(parent.mostCurrent._common._iextras)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"E");
 if (true) break;

case 13:
this.state = 16;
if (parent.mostCurrent._common._ioptions>0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_sdisplay = _sdisplay+" "+BA.NumberToString(parent.mostCurrent._common._ioptions)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"O");
 if (true) break;

case 16:
this.state = 19;
// OK is added only when every counter is exactly 0.
if (parent.mostCurrent._common._iwt==0 && parent.mostCurrent._common._icones==0 && parent.mostCurrent._common._ilines==0 && parent.mostCurrent._common._iextras==0 && parent.mostCurrent._common._ioptions==0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_sdisplay = _sdisplay+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," OK");
 if (true) break;

case 19:
this.state = 20;
_sentry = "";
// The entry number and driver name are looked up for the current entry id.
_sentry = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid));
_sdriver = "";
_sdriver = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid));
// The entry number, driver name, run and short text are passed to starter's writetime.
parent.mostCurrent._starter._writetime(_sentry,_sdriver,parent.mostCurrent._common._icurrentrun,_sdisplay);
// The used start and finish are deleted so they no longer appear in the lists.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM starttimes WHERE starttime = "+BA.NumberToString(parent.mostCurrent._common._lstarttime));
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM finishtimes WHERE finishtime = "+BA.NumberToString(parent.mostCurrent._common._lfinishtime));
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"Sending Timing Data",anywheresoftware.b4a.keywords.Common.True);
// Starts true and is cleared by any failed post.
_bpass = anywheresoftware.b4a.keywords.Common.True;
// Every stored row is sent, including rows left by earlier saves whose upload failed.
_tests = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT * FROM test",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 20:
this.state = 29;
step7 = 1;
limit7 = (int) (_tests.getSize()-1);
_icount = (int) (0) ;
this.state = 33;
if (true) break;

case 33:
this.state = 29;
if ((step7 > 0 && _icount <= limit7) || (step7 < 0 && _icount >= limit7)) this.state = 22;
if (true) break;

case 34:
this.state = 33;
_icount = _icount + step7 ;
if (true) break;

case 22:
this.state = 23;
_cols = (String[])(_tests.Get(_icount));
// Form body built from the row by column position: 0 entryid, 1 test number, 2 run, 3 start, 4
// finish, 5 test time, 6 to 10 the counters, 11 the datetime text.
_gets = "entryid="+_cols[(int) (0)]+"&number="+_cols[(int) (1)]+"&run="+_cols[(int) (2)]+"&starttime="+_cols[(int) (3)]+"&finishtime="+_cols[(int) (4)]+"&seconds="+_cols[(int) (5)]+"&cones="+_cols[(int) (6)]+"&lines="+_cols[(int) (7)]+"&extras="+_cols[(int) (8)]+"&options="+_cols[(int) (9)]+"&wt="+_cols[(int) (10)]+"&datetime="+_cols[(int) (11)];
_job = new httpjob();
// The job's event name is job and its target is this activity class; the WaitFor below waits for
// the matching jobdone.
_job._initialize(parent.processBA,"job",frmmulti.getObject());
_job._poststring(parent.mostCurrent._common._stotalurl+"/testupdate.php",_gets);
// Posts one row and waits, so rows are sent one after another and never in parallel.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", parent.processBA, this, _job);
this.state = 35;
return;
case 35:
this.state = 23;
_job = (httpjob) result[0];
;
if (true) break;

case 23:
this.state = 28;
// A successful reply body is only logged.
if (_job._success) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("522216764",_job._getstring(),0);
 if (true) break;

case 27:
this.state = 28;
// One failure keeps the table for a later save, but the remaining rows are still posted.
_bpass = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 28:
this.state = 34;
// Released on both outcomes before the next row.
_job._release();
 if (true) break;

case 29:
this.state = 32;
if (_bpass) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
// All posts succeeded, so the test table is emptied and the screen reset for the next run.
_lblyesabort_click();
 if (true) break;

case 32:
this.state = -1;
// Saving is allowed again only here, after every upload has finished.
parent._bclicked = anywheresoftware.b4a.keywords.Common.False;
if (true) break;
}
}
}
}
/**
 * Empty; the values of this event are taken by the WaitFor calls in StartScan.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Empty; the finished job is taken by the WaitFor in UpdateTests.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
public static boolean  _pnlabortback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static boolean  _pnlclearback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static boolean  _pnlremoveback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static boolean  _pnlrunsleftback_touch(int _action,float _x,float _y) throws Exception{
return false;
}

/**
 * Sets up the activity. The process BA is created on first use and an older paused instance is
 * finished; the activity's own BA and events wait until WaitForLayout sees the layout measured.
 */
public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	mostCurrent = this;
		// processBA is static, so it is built only for the first instance in the process, together
		// with the handler table and device scale.
		if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmmulti");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmmulti).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout raises create and resume.
        processBA.setActivityPaused(true);
            
		processBA.runHook("oncreate", this, null);
		// includeTitle is false, so the window never has a title bar; requestFeature must come
		// before setContentView.
		if (!includeTitle) {
            this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        // Cleared until afterFirstLayout stores a weak reference to the new activity BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to StarterHelper.startFromActivity and is posted here after 5 ms only when
        // that call returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width, then fixes the measured size in the layout
	 * params and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while it waited; only the current instance
        // continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmmulti");
        
        // A weak reference, so the shared process BA does not keep a finished activity in memory.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmmulti", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first, then Globals, then activity_create, so the wrappers and _ih
        // exist when Activity_Create and ShowTimes use them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmmulti) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is passed as the firsttime argument and then cleared for good.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during activity_create, resume is not raised for this
		// one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmmulti) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is looked up by reflection so the options menu is rebuilt after
        // create on API 11 and later.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
    }

	/**
	 * Menu items are collected here and added to the menu in onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises its lower-cased event name plus _click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 /**
  * The home button raises activity_actionbarhomeclick; other items get the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * Raised only when a handler exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Class object used as an event target, as the HTTP job in UpdateTests does.
     */
    public static Class<?> getObject() {
		return frmmulti.class;
	}
    /**
     * Cached results of subExists, looked up on the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is posted to the handler and reported as handled at once;
			// the posted run decides what happens.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress. A true or missing result counts as handled, and a false result for
	 * Back finishes the activity.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    /**
     * Key-up follows the same pattern through activity_keyup.
     */
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * The new intent replaces the stored one, so getIntent returns it afterwards.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises activity_pause and, unless dontPause is set, marks the process BA paused and clears
     * mostCurrent; an instance left without finishing is remembered in previousOne.
     */
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing to do if the pause comes before afterFirstLayout created the wrapper, or for an
        // instance that is no longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmmulti) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmmulti) Pause event (activity is not paused). **");
        // activity_pause receives whether the activity is finishing as its userclosed argument.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Clearing previousOne means a destroyed instance is not finished again by a later onCreate.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this instance current and, once it has been created, posts a resume event.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }      
        processBA.runHook("onresume", this, null);
	}
     /**
      * A posted resume that holds the activity weakly and runs only if that activity is still
      * current when the message is handled.
      */
     private static class ResumeMessage implements Runnable {
     	private final WeakReference<Activity> activity;
     	public ResumeMessage(Activity activity) {
     		this.activity = new WeakReference<Activity>(activity);
     	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmmulti) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
    /**
     * Activity results go to processBA first and then to the hooks.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which runs _globals.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    /**
     * Raises activity_permissionresult once per permission with its name and whether its grant
     * result is 0, Android's granted value; the WaitFor calls in StartScan receive these.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Calls main's initializeProcessGlobals by reflection; any failure is rethrown as a
 * RuntimeException.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
}
