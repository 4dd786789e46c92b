/*
 * Android screen for timing laps. Lifecycle callbacks pass through processBA as named events, and
 * the static underscore handlers react to them. Creation is staged: onCreate installs an empty
 * layout, WaitForLayout polls until it has a size, and afterFirstLayout builds activityBA, runs
 * the globals, then raises activity_create and activity_resume. Lap input arrives as packets from
 * a timing box (_addtime) or as taps (_lbllap_click). Both go through _calclaptime, which stores
 * each lap, uploads the runs (_updatetests) and redraws the list (_showlaptimes). Almost all state
 * lives in the static mostCurrent and in the common module fields, so every handler needs a live
 * current instance.
 */
package autotest.sapphire;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

public class frmlaptimer extends Activity implements B4AActivity{
	/**
	 * The instance whose events are live. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set. Every static handler below reaches its views through it.
	 */
	public static frmlaptimer mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout, and reset in each onCreate so the poll
	 * runs again for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until activity_create has been raised once in this process; its value is passed as the
	 * firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate in the process from the application context and kept across
	 * later activity instances.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    

public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this;
	// Only the first creation in the process builds processBA and sets the device scale. Later
	// creations instead finish any leftover earlier instance.
	if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmlaptimer");
		processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
	}
    else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
            BA.LogInfo("Killing previous instance (frmlaptimer).");
			p.finish();
		}
	}
    // Stays marked paused until afterFirstLayout or a ResumeMessage clears the flag.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
	// includeTitle is the constant false, so the title bar is always removed. requestFeature has
	// to run before setContentView, which is why it comes ahead of the layout being installed.
	if (!includeTitle) {
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    // Drops the old activity's BA reference until afterFirstLayout publishes the new one.
    processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared so the WaitForLayout poll works for this instance rather than returning at once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The poll is handed to startFromActivity and posted after 5 ms only when that call
        // returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

}
	/**
	 * Re-posts itself every 5 ms until the layout has a nonzero width, then calls afterFirstLayout
	 * exactly once. It returns early if that already happened or if no instance is current.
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
			// Pins the layout params to the first measured size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Returns if a newer instance has taken over. The order of steps matters: _globals reads the
	 * activity height to compute _ih, so the globals can only run once the layout is measured, and
	 * activity_create must see them initialised.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmlaptimer");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only on the first creation. CREATE then receives the
        // runtime objects, and the wrapper is reinitialised against them.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmlaptimer", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmlaptimer) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after the event, so the create handler receives true exactly once per
		// process.
		isFirst = false;
		// activity_create runs user code; if another instance became mostCurrent meanwhile, the
		// resume steps are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmlaptimer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection, only on SDK 11 and above; a failure is
        // printed, not thrown.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Creates the list on first use and appends without checking for duplicates.
	 * onCreateOptionsMenu turns the entries into real menu items.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
            if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
                return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem mi : menuItems) {
			android.view.MenuItem item = menu.add(mi.title);
			if (mi.drawable != null)
				item.setIcon(mi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (mi.addToBar) {
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(item, 1);
			}
                } catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased before the click listener appends _click. For example,
			// an item with event name Save raises save_click.
			item.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the selection; every other
    // item goes to the default handling.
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
    // The hook's result is ignored, and the method always returns true.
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the stored event name plus _click, with the item title as sender, and always reports
	 * the click as consumed.
	 */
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
     * Returns the class object that StartActivity and the HTTP job initialisation below use to
     * address this screen.
     */
    public static Class<?> getObject() {
		return frmlaptimer.class;
	}
    /**
     * Lazily cached subExists lookups: null means not yet checked, and they are filled on the
     * first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook returning true consumes the key before any user handler runs.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // With a keypress handler, Back on SDK 18 and above is consumed immediately, and the
            // handler runs later on the handler queue. Other keys run the handler synchronously
            // and are consumed only if it says so.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                    android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true result consumes the key. A false result for Back finishes the activity
         * here, and any other false result falls through to the system. In the posted path the
         * return value is discarded, but the finish still happens.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
                        
        }

    }
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Follows the keydown pattern: hook first, then activity_keyup, where null or true
        // consumes the key.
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
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Ignored before afterFirstLayout has created _activity, and for any instance that is no
        // longer current.
        if (_activity == null)
            return;                
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmlaptimer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmlaptimer) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so that a recreated one can finish it in
        // onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a destroyed instance is not finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activity_resume is posted rather than raised directly, so it runs after onResume
        // returns.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds only a weak reference. The resume is applied only if that same activity is still
     * mostCurrent when the message runs, and it is checked again just before the event is raised.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            frmlaptimer current = mostCurrent;
			if (current == null || current != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmlaptimer) Resume **");
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result is forwarded first; the hook then receives only the request and result codes,
		// without the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals event synchronously, with no arguments.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, with granted meaning a result equal
        // to PERMISSION_GRANTED (0). For example, permissions {A, B} with results {0, -1} raise
        // (A, true) and then (B, false).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls initializeProcessGlobals on the package's main class by reflection. Any
            // failure is rethrown as a RuntimeException, which aborts afterFirstLayout.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The four timers are static, created once in _process_globals, and outlive activity instances.
 * Each Initialize call names the event prefix, such as ClockTimer for _clocktimer_tick.
 */
public static anywheresoftware.b4a.objects.Timer _clocktimer = null;
/**
 * Lap list rows: _globals fills both arrays with 100 placeholders, and _showlaptimes replaces them
 * with exactly one entry per stored lap.
 */
public anywheresoftware.b4a.objects.PanelWrapper[] _pnllaptimes = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _lbllaptimes = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclock = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldetails = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllap = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllaptime = null;
/**
 * Row unit in pixels, set in _globals from the activity height; each lap row is 8 units tall.
 */
public static float _ih = 0f;
public anywheresoftware.b4a.objects.B4XViewWrapper _svlaptimes = null;
public static anywheresoftware.b4a.objects.Timer _scantimer = null;
public static anywheresoftware.b4a.objects.Timer _connecttimer = null;
/**
 * List of timing boxes found by a scan, shown inside the pnlrunsleftback overlay; each item's
 * value is its 1-based position.
 */
public b4a.example3.customlistview _clvrunsleft = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrunsleftback = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrunsleft = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrunsleftback = null;
public static anywheresoftware.b4a.objects.Timer _laptimer = null;
public autotest.sapphire.main _main = null;
public autotest.sapphire.common _common = null;
public autotest.sapphire.frmleaderboard _frmleaderboard = null;
public autotest.sapphire.starter _starter = null;
public autotest.sapphire.frmcompetition _frmcompetition = null;
public autotest.sapphire.frmtest _frmtest = null;
public autotest.sapphire.frmdriver _frmdriver = null;
public autotest.sapphire.frmhelp _frmhelp = null;
public autotest.sapphire.frmtiming _frmtiming = null;
public autotest.sapphire.frmstart _frmstart = null;
public autotest.sapphire.frmfinish _frmfinish = null;
public autotest.sapphire.frmmulti _frmmulti = null;
public autotest.sapphire.frmpenalty _frmpenalty = null;
public autotest.sapphire.frmchecks _frmchecks = null;
public autotest.sapphire.frmremoverun _frmremoverun = null;
public autotest.sapphire.frmsync _frmsync = null;
public autotest.sapphire.httputils2service _httputils2service = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
// Globals are restored only on the process's first creation, not on recreation.
if (_firsttime) { 
mostCurrent._common._restoreglobals(mostCurrent.activityBA);
 };
// Without an open database go back to the main screen
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._mysql.IsInitialized())) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
if (true) return "";
 }else {
mostCurrent._activity.LoadLayout("frmLapTimer",mostCurrent.activityBA);
// The second layout adds the device-list overlay on top of the timer layout.
mostCurrent._activity.LoadLayout("frmRunsLeft",mostCurrent.activityBA);
mostCurrent._common._scaleall(mostCurrent.activityBA,mostCurrent._activity);
// A 100 ms interval refreshes the clock label ten times a second.
_clocktimer.Initialize(processBA,"ClockTimer",(long) (100));
_clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// With both marks at zero, the next crossing starts a new lap in _calclaptime rather than closing
// one.
mostCurrent._common._llaptime = (long) (0);
mostCurrent._common._llastlaptime = (long) (0);
_showtiming();
 };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back does what the back label does, clearing laps and opening the driver screen. It returns
// true, so runDirectly consumes the key and does not finish the activity itself.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_lblback_click();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The keep-alive is released on pause and taken again in _activity_resume, so it is held only
// while this screen is in front.
mostCurrent._common._wakelock.ReleaseKeepAlive();
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._common._wakelock.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _addtime(byte[] _bdata) throws Exception{
// Byte 0 holds the packet type sent by the timing box
if (_bdata.length>0) { 
try { 
// The checks are separate ifs, but byte 0 can match at most one of them. Bytes 1 and 2 are read
// without a length check: a one-byte packet of type 2 throws an index exception, which the catch
// logs.
if (_bdata[(int) (0)]==31) { 
mostCurrent._starter._ack(BA.NumberToString(_bdata[(int) (1)]));
 };
// Login reply: 4 = accepted, 5 = rejected
if (_bdata[(int) (0)]==2) { 
if (_bdata[(int) (2)]==4) { 
mostCurrent._lbllaptime.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lbllaptime.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready? - Break Beam")));
mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.True;
 };
if (_bdata[(int) (2)]==5) { 
mostCurrent._common._messageshow(mostCurrent.activityBA,"Login Failed, Check Password",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.False;
 };
 };
// Types 32 and 84 differ only in how the time is decoded. The acknowledgement of byte 1 is sent
// after _calclaptime has stored the lap. Byte 1 is signed, so a raw 0xC8 is acknowledged as "-56".
if (_bdata[(int) (0)]==32) { 
mostCurrent._common._llaptime = mostCurrent._common._time(mostCurrent.activityBA,_bdata);
_calclaptime();
mostCurrent._starter._ack(BA.NumberToString(_bdata[(int) (1)]));
 };
if (_bdata[(int) (0)]==84) { 
mostCurrent._common._llaptime = mostCurrent._common._usbtime(mostCurrent.activityBA,_bdata);
_calclaptime();
mostCurrent._starter._ack(BA.NumberToString(_bdata[(int) (1)]));
 };
 } 
       catch (Exception e64) {
			processBA.setLastException(e64);
// Logs the text of the caught exception instead of rethrowing it.
anywheresoftware.b4a.keywords.Common.LogImpl("524903708",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}
public static String  _calclaptime() throws Exception{
// The wall-clock time of this crossing, which _laptimer_tick counts up from.
mostCurrent._common._ltimerlaptime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// The first crossing starts the lap, later ones record a lap of at least one second
if (mostCurrent._common._llastlaptime==0) { 
_laptimer.Initialize(processBA,"LapTimer",(long) (100));
_laptimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbllap.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Lap")));
mostCurrent._lbllap.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
mostCurrent._common._llastlaptime = mostCurrent._common._llaptime;
 }else {
// Only gaps longer than 1000 ms count. For example, last 60000 and now 61500 stores 1500, while
// 60000 and 60800 is ignored and keeps the old start. _updatetests reads both marks in its first
// synchronous step, so it has to run before _llastlaptime moves to this crossing.
if (mostCurrent._common._llaptime-mostCurrent._common._llastlaptime>1000) { 
mostCurrent._common._mysql.ExecNonQuery("INSERT INTO laptimes (laptime) VALUES ("+BA.NumberToString(mostCurrent._common._llaptime-mostCurrent._common._llastlaptime)+")");
_updatetests();
_showlaptimes();
mostCurrent._common._llastlaptime = mostCurrent._common._llaptime;
_showtiming();
 };
 };
return "";
}
public static String  _clocktimer_tick() throws Exception{
// Prints the current time, shifted by _dtimediff, as zero-padded hours, minutes and seconds, for
// example 9:05:03 as 09:05:03.
long _clock = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._common._dtimediff);
mostCurrent._lblclock.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_clock),(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_clock),(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_clock),(int) (2),(int) (0))));
return "";
}
public static String  _clvrunsleft_itemclick(int _index,Object _value) throws Exception{
// Item values from _showdevices start at 1, so the device index is value minus 1. A value of 0 or
// less is ignored. A 3 s ConnectTimer then checks the outcome.
if (BA.ObjectToNumber(_value)>0) { 
mostCurrent._starter._deviceconnect((int) (BA.ObjectToNumber(_value)-1));
_connecttimer.Initialize(processBA,"ConnectTimer",(long) (3000));
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _connecttimer_tick() throws Exception{
// One-shot: the timer disables itself before acting.
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._starter._stopscan()) { 
mostCurrent._common._messageshow(mostCurrent.activityBA,"Reactivate TBox Bluetooth",anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Builds a panel of the given size holding a full-size cyan label with centred black text. The
 * label is wrapped as a B4XView only to set its text before it is added at 0,0.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createdeviceitem(String _stext,int _iwidth,int _iheight) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _xlbl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
_xlbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"");
_pnl.setWidth(_iwidth);
_pnl.setHeight(_iheight);
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setWidth(_iwidth);
_lbl.setHeight(_iheight);
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setTextSize((float) (36*mostCurrent._common._scalet));
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbl.setVisible(anywheresoftware.b4a.keywords.Common.True);
_xlbl = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_lbl.getObject())));
_xlbl.setText(BA.ObjectToCharSequence(_stext));
_pnl.AddView((android.view.View)(_xlbl.getObject()),(int) (0),(int) (0),_iwidth,_iheight);
return _pnl;
}
public static String  _globals() throws Exception{
// ShowLapTimes sizes these arrays again to the rows of the laptimes table.
mostCurrent._pnllaptimes = new anywheresoftware.b4a.objects.PanelWrapper[100];
{
int d0 = mostCurrent._pnllaptimes.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnllaptimes[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
mostCurrent._lbllaptimes = new anywheresoftware.b4a.objects.LabelWrapper[100];
{
int d0 = mostCurrent._lbllaptimes.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbllaptimes[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
// One hundredth of the activity height, used as the row unit
_ih = (float) (mostCurrent._activity.getHeight()/(double)100);
mostCurrent._lblback = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblclock = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldetails = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllap = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllaptime = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._svlaptimes = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._clvrunsleft = new b4a.example3.customlistview();
mostCurrent._lblrunsleftback = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlrunsleft = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlrunsleftback = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static void  _jobdone(autotest.sapphire.httpjob _j) throws Exception{
}
public static String  _laptimer_tick() throws Exception{
// Shows seconds since the last crossing with exactly one decimal, for example 12340 ms as 12.3.
mostCurrent._lbllaptime.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._common._ltimerlaptime)/(double)1000,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
return "";
}
public static String  _lblback_click() throws Exception{
// Stops the lap display, zeroes both lap marks and the current entry id, deletes every laptimes
// row, then opens the driver screen and finishes this one.
_laptimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._common._llaptime = (long) (0);
mostCurrent._common._llastlaptime = (long) (0);
mostCurrent._common._icurrententryid = (int) (0);
mostCurrent._common._mysql.ExecNonQuery("DELETE FROM laptimes");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdriver.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _lbldetails_longclick() throws Exception{
// Toggles _bdisplay and sends a fixed sample line through _writetime.
if (mostCurrent._common._bdisplay) { 
mostCurrent._common._bdisplay = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._common._bdisplay = anywheresoftware.b4a.keywords.Common.True;
 };
mostCurrent._starter._writetime("A1","Competitor",(int) (99),"999.9 OK");
return "";
}
public static String  _lbllap_click() throws Exception{
// Manual timing only, when no timing box is used
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._btbox)) { 
// Milliseconds since local midnight: now minus the parse of today's date. For example,
// 10:00:05.250 gives 36005250. The parse uses the process-wide date format that _updatetests sets.
mostCurrent._common._llaptime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_calclaptime();
 };
return "";
}
public static String  _lbllaptime_click() throws Exception{
// Only in timing-box mode: when connected but not logged in it logs in, and when not connected it
// starts a scan. When connected and logged in, a tap does nothing.
if (mostCurrent._common._btbox) { 
if (mostCurrent._starter._connected) { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._bloggedin)) { 
mostCurrent._starter._btlogin();
 };
 }else {
_startscan();
 };
 };
return "";
}
public static String  _lblrunsleftback_click() throws Exception{
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, so the timers keep their identity across activity recreation.
_clocktimer = new anywheresoftware.b4a.objects.Timer();
_scantimer = new anywheresoftware.b4a.objects.Timer();
_connecttimer = new anywheresoftware.b4a.objects.Timer();
_laptimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static double  _rounddown(double _d,int _places) throws Exception{
// Rounds toward negative infinity at the given number of places: 1.2789 with 2 places gives
// floor(127.89)/100 = 1.27, and -1.231 gives floor(-123.1)/100 = -1.24.
return anywheresoftware.b4a.keywords.Common.Floor(_d*anywheresoftware.b4a.keywords.Common.Power(10,_places))/(double)anywheresoftware.b4a.keywords.Common.Power(10,_places);
}
public static String  _scantimer_tick() throws Exception{
// One-shot after 10 s: it ends the scan and the progress dialog, then lists the boxes found, or
// reports that none were found.
_scantimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._starter._manager.StopScan();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (mostCurrent._starter._itbox>0) { 
_showdevices();
 }else {
mostCurrent._common._messageshow(mostCurrent.activityBA,"No TBox Found",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _showdevices() throws Exception{
 int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _item = null;
mostCurrent._clvrunsleft._clear();
{
final int step3 = 1;
final int limit3 = mostCurrent._starter._itbox;
// Runs from 1 to _itbox and does nothing when _itbox is 0. Item i shows _stboxname[i-1] and
// carries the value i, for example two boxes give values 1 and 2 for names at 0 and 1.
for (_i = (int) (1) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_item = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_createdeviceitem(mostCurrent._starter._stboxname[(int) (_i-1)],mostCurrent._clvrunsleft._asview().getWidth(),(int) ((60*mostCurrent._common._scalev)*mostCurrent._common._scaled)).getObject())));
mostCurrent._clvrunsleft._add(_item,(Object)(_i));
 }
};
// Brought to the front so the overlay covers the timer views.
mostCurrent._pnlrunsleftback.BringToFront();
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static void  _showlaptimes() throws Exception{
// parent is passed as null. parent.mostCurrent and parent._rounddown are static members, which
// Java resolves without dereferencing parent.
ResumableSub_ShowLapTimes rsub = new ResumableSub_ShowLapTimes(null);
rsub.resume(processBA, null);
}
/**
 * Runs as a state machine. State 0 clears the list and loads the rows; states 11, 3 and 12 loop
 * over them; state 4 yields with Sleep(0); and when resumed, states 13, 5 and 7 stretch the
 * content height.
 */
public static class ResumableSub_ShowLapTimes extends BA.ResumableSub {
public ResumableSub_ShowLapTimes(autotest.sapphire.frmlaptimer parent) {
this.parent = parent;
}
autotest.sapphire.frmlaptimer parent;
anywheresoftware.b4a.objects.collections.List _datatable = null;
String[] _cols = null;
int _itimes = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
int step7;
int limit7;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
parent.mostCurrent._svlaptimes.setScrollViewContentHeight((int) (0));
parent.mostCurrent._svlaptimes.getScrollViewInnerPanel().RemoveAllViews();
parent.mostCurrent._svlaptimes.setScrollViewContentWidth(parent.mostCurrent._svlaptimes.getWidth());
_datatable = new anywheresoftware.b4a.objects.collections.List();
// Every laptimes row is read into memory on each call, and the list is rebuilt from scratch.
_datatable = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT laptime FROM laptimes",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
// One panel and label per stored lap, so every lap of the visit is listed.
parent.mostCurrent._pnllaptimes = new anywheresoftware.b4a.objects.PanelWrapper[_datatable.getSize()];
parent.mostCurrent._lbllaptimes = new anywheresoftware.b4a.objects.LabelWrapper[_datatable.getSize()];
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 1:
this.state = 4;
step7 = 1;
limit7 = (int) (_datatable.getSize()-1);
_itimes = (int) (0) ;
this.state = 11;
if (true) break;

case 3:
this.state = 12;
_cols = (String[])(_datatable.Get(_itimes));
// Content height grows with each row. With _ih 16, row 2 sits at y 256, is 128 px high, and raises
// the content height to 384.
parent.mostCurrent._svlaptimes.setScrollViewContentHeight((int) ((_itimes+1)*8*_ih));
parent.mostCurrent._pnllaptimes[_itimes] = new anywheresoftware.b4a.objects.PanelWrapper();
parent.mostCurrent._pnllaptimes[_itimes].Initialize(parent.mostCurrent.activityBA,"pnlLapTimes");
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// The row panel is white with a gray border two dips wide.
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.Gray);
parent.mostCurrent._pnllaptimes[_itimes].setBackground(_cd.getObject());
parent.mostCurrent._svlaptimes.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._pnllaptimes[_itimes].getObject()),(int) (0),(int) (_itimes*8*_ih),parent.mostCurrent._svlaptimes.getWidth(),(int) (8f*_ih));
parent.mostCurrent._lbllaptimes[_itimes] = new anywheresoftware.b4a.objects.LabelWrapper();
parent.mostCurrent._lbllaptimes[_itimes].Initialize(parent.mostCurrent.activityBA,"lblLapTimes");
parent.mostCurrent._lbllaptimes[_itimes].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The lap time is stored as text, so it is parsed as a double and cast to long milliseconds before
// formatting; the tag keeps the raw text.
parent.mostCurrent._lbllaptimes[_itimes].setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Lap Time ")+parent.mostCurrent._common._convertmillisecondstostring(parent.mostCurrent.activityBA,(long) (Double.parseDouble(_cols[(int) (0)])))));
parent.mostCurrent._lbllaptimes[_itimes].setTag((Object)(_cols[(int) (0)]));
parent.mostCurrent._lbllaptimes[_itimes].setTextSize((float) (40*parent.mostCurrent._common._scalet));
parent.mostCurrent._lbllaptimes[_itimes].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
parent.mostCurrent._lbllaptimes[_itimes].setSingleLine(anywheresoftware.b4a.keywords.Common.False);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (0));
parent.mostCurrent._lbllaptimes[_itimes].setBackground(_cd.getObject());
// The label is inset 2 px on the left and top and is 2 px narrower and 4 px shorter than its
// panel, leaving the border visible.
parent.mostCurrent._svlaptimes.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._lbllaptimes[_itimes].getObject()),(int) (0+_itimes*0+2),(int) (_itimes*8*_ih+2),parent.mostCurrent._svlaptimes.getWidth()-2,(int) (8f*_ih-4f));
 if (true) break;

case 4:
this.state = 5;
// Returns to the message loop and resumes in state 13 on a later pass.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
this.state = 13;
return;

case 5:
this.state = 10;
// When the rows are shorter than the view, the content height is raised to the view height; for
// example, 2 rows of 128 px in a 1000 px view become 1000.
if (parent.mostCurrent._svlaptimes.getScrollViewContentHeight()<parent.mostCurrent._svlaptimes.getHeight()) { 
this.state = 7;
}
if (true) break;

case 7:
this.state = 10;
parent.mostCurrent._svlaptimes.setScrollViewContentHeight(parent.mostCurrent._svlaptimes.getHeight());
 if (true) break;

case 10:
this.state = -1;
if (true) break;

case 11:
this.state = 4;
if ((step7 > 0 && _itimes <= limit7) || (step7 < 0 && _itimes >= limit7)) this.state = 3;
if (true) break;

case 12:
this.state = 11;
_itimes = (int) (_itimes+step7 * 1);
if (true) break;

case 13:
this.state = 5;
 if (true) break;
            }
        }
    }
}
public static String  _showresults() throws Exception{
// Steps run in order and later ones override: green by default, a ready prompt when no lap has
// started, magenta and a scan when the box is missing, and yellow once a lap is running. For
// example, in box mode, connected, with _llaptime 0, it shows the green break-beam prompt.
mostCurrent._lbllaptime.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
if (mostCurrent._common._llaptime==0) { 
if (mostCurrent._common._btbox) { 
mostCurrent._lbllaptime.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready? - Break Beam")));
 }else {
mostCurrent._lbllaptime.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready? - Tap Start")));
 };
 };
if (mostCurrent._common._btbox) { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._connected) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._usbconnected)) { 
mostCurrent._lbllaptime.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
mostCurrent._lbllaptime.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Tap to Connect to TBox")));
_startscan();
 };
 };
if (mostCurrent._common._llaptime>0) { 
mostCurrent._lbllaptime.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 };
return "";
}
public static String  _showtiming() throws Exception{
// Five single-value queries on the current entry build the text: "( entry ) driver", then the test
// name and run number, then "car (colour) (class)", each on its own line.
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence("( "+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+" ) "+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+"\n"+mostCurrent._common._stestname+mostCurrent._common._trans(mostCurrent.activityBA,"       Run : ")+BA.NumberToString(mostCurrent._common._icurrentrun)+"\n"));
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText()+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT car FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+" ("+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT colour FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+") ("+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT class FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+")\n"));
_showresults();
return "";
}
public static void  _startscan() throws Exception{
ResumableSub_StartScan rsub = new ResumableSub_StartScan(null);
// Runs synchronously until the first permission wait.
rsub.resume(processBA, null);
}
/**
 * Without USB devices, three permissions are requested in turn, each waiting for
 * activity_permissionresult, and any refusal ends the sub without scanning. With USB devices, it
 * goes straight to the starter's scan and treats a USB connection as logged in.
 */
public static class ResumableSub_StartScan extends BA.ResumableSub {
public ResumableSub_StartScan(autotest.sapphire.frmlaptimer parent) {
this.parent = parent;
}
autotest.sapphire.frmlaptimer parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
// Bluetooth scanning is only needed when no USB timing box is attached
this.state = 22;
if (parent.mostCurrent._starter._usbmanager.GetDevices().length==0) { 
this.state = 3;
} if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._starter._rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
// Resumes with the arguments of the event raised in onRequestPermissionsResult: result[0] is the
// permission and result[1] whether it was granted.
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 4:
this.state = 9;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}
if (true) break;

case 6:
this.state = 9;
return;

case 9:
this.state = 10;
parent.mostCurrent._starter._rp.CheckAndRequest(processBA,"android.permission.BLUETOOTH_SCAN");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 28;
return;
case 28:
this.state = 10;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 10:
this.state = 15;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}
if (true) break;

case 12:
this.state = 15;
return;

case 15:
this.state = 16;
parent.mostCurrent._starter._rp.CheckAndRequest(processBA,"android.permission.BLUETOOTH_CONNECT");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 16;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 16:
this.state = 21;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 18;
}
if (true) break;

case 18:
this.state = 21;
return;

case 21:
this.state = 22;
// The Bluetooth progress dialog and the 10 s ScanTimer are started only on the permission path;
// _scantimer_tick ends both.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence("Scanning Bluetooth"),anywheresoftware.b4a.keywords.Common.True);
_scantimer.Initialize(processBA,"ScanTimer",(long) (10000));
_scantimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 22:
this.state = 23;
parent.mostCurrent._starter._startscan();
if (true) break;

case 23:
this.state = 26;
// The USB flag is read right after the starter's scan starts; when it is set, no login step is
// needed.
if (parent.mostCurrent._starter._usbconnected==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
parent.mostCurrent._lbllaptime.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
parent.mostCurrent._lbllaptime.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Ready? - Break Beam")));
parent.mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 26:
this.state = -1;
if (true) break;
            }
        }
    }
}
public static void  _updatetests() throws Exception{
// Runs synchronously up to the first upload wait, so the insert and _icurrentrun increment happen
// before the caller continues.
ResumableSub_UpdateTests rsub = new ResumableSub_UpdateTests(null);
rsub.resume(processBA, null);
}
/**
 * Loop states 14, 3, 16, 4 and 9, then 15, post one test row at a time and wait for each reply
 * before the next. State 10 then deletes the table only if every post succeeded.
 */
public static class ResumableSub_UpdateTests extends BA.ResumableSub {
public ResumableSub_UpdateTests(autotest.sapphire.frmlaptimer parent) {
this.parent = parent;
}
autotest.sapphire.frmlaptimer parent;
String _gets = "";
int _icount = 0;
anywheresoftware.b4a.objects.collections.List _tests = null;
boolean _bpass = false;
String _sdisplay = "";
String _sentry = "";
String _sdriver = "";
String[] _cols = null;
autotest.sapphire.httpjob _job = null;
int step20;
int limit20;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_gets = "";
_icount = (int) (0);
_tests = new anywheresoftware.b4a.objects.collections.List();
_bpass = anywheresoftware.b4a.keywords.Common.False;
// These DateTime formats are process-wide, so other Date and DateParse calls, including the
// midnight parse in _lbllap_click, use them too.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// Columns are entry id, test, run, start, finish, duration, five zero fields, and the date and
// time joined by "%20", ready for the form post.
parent.mostCurrent._common._mysql.ExecNonQuery("INSERT INTO test VALUES("+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+", "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+", "+BA.NumberToString(parent.mostCurrent._common._icurrentrun)+", "+BA.NumberToString(parent.mostCurrent._common._llastlaptime)+", "+BA.NumberToString(parent.mostCurrent._common._llaptime)+", "+BA.NumberToString(parent.mostCurrent._common._llaptime-parent.mostCurrent._common._llastlaptime)+", 0, 0, 0, 0, 0, '"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"%20"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"')");
_sdisplay = "";
// Duration in seconds, truncated to _iaccuracy places; for example, start 60000 and finish 72349
// give 12.349, which becomes 12.34 with an accuracy of 2.
_sdisplay = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._rounddown(((parent.mostCurrent._common._llaptime-parent.mostCurrent._common._llastlaptime)/(double)1000),parent.mostCurrent._common._iaccuracy),(int) (1),parent.mostCurrent._common._iaccuracy,parent.mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False);
_sentry = "";
_sentry = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid));
_sdriver = "";
_sdriver = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid));
parent.mostCurrent._starter._writetime(_sentry,_sdriver,parent.mostCurrent._common._icurrentrun,_sdisplay);
// The run number advances after each recorded lap.
parent.mostCurrent._common._icurrentrun = (int) (parent.mostCurrent._common._icurrentrun+1);
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"Sending Timing Data",anywheresoftware.b4a.keywords.Common.True);
_bpass = anywheresoftware.b4a.keywords.Common.True;
_tests = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT * FROM test",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 1:
this.state = 10;
step20 = 1;
limit20 = (int) (_tests.getSize()-1);
_icount = (int) (0) ;
this.state = 14;
if (true) break;

case 3:
// Upload each stored run to the server
this.state = 4;
_cols = (String[])(_tests.Get(_icount));
// Column positions must follow the insert order above; twelve columns map in order to the form
// fields.
_gets = "entryid="+_cols[(int) (0)]+"&number="+_cols[(int) (1)]+"&run="+_cols[(int) (2)]+"&starttime="+_cols[(int) (3)]+"&finishtime="+_cols[(int) (4)]+"&seconds="+_cols[(int) (5)]+"&cones="+_cols[(int) (6)]+"&lines="+_cols[(int) (7)]+"&extras="+_cols[(int) (8)]+"&options="+_cols[(int) (9)]+"&wt="+_cols[(int) (10)]+"&datetime="+_cols[(int) (11)];
_job = new autotest.sapphire.httpjob();
_job._initialize(processBA,"job",frmlaptimer.getObject());
_job._poststring(parent.mostCurrent._common._stotalurl+"/testupdate.php",_gets);
// Waits for the jobdone event for this job and resumes in state 16 with the job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 16;
return;
case 16:
this.state = 4;
_job = (autotest.sapphire.httpjob) result[0];
if (true) break;

case 4:
this.state = 9;
// A success logs the reply, and a failure clears _bpass. The job is released in both cases before
// the next row.
if (_job._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("524772648",_job._getstring(),0);
 if (true) break;

case 8:
this.state = 9;
_bpass = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 9:
this.state = 15;
_job._release();
 if (true) break;

case 10:
// Clear the local runs only when every upload succeeded
this.state = 13;
if (_bpass) { 
this.state = 12;
}
if (true) break;

case 12:
this.state = 13;
// Rows left after a failed batch stay in test and are posted again, with the newer run, on the
// next call.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
 if (true) break;

case 13:
this.state = -1;
if (true) break;

case 14:
this.state = 10;
if ((step20 > 0 && _icount <= limit20) || (step20 < 0 && _icount >= limit20)) this.state = 3;
if (true) break;

case 15:
this.state = 14;
_icount = (int) (_icount + step20 * 1);
 if (true) break;
            }
        }
    }
}
public static boolean  _pnlrunsleftback_touch(int _action,float _x,float _y) throws Exception{
return anywheresoftware.b4a.keywords.Common.False;
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
}
