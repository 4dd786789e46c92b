/*
 * Runs the start screen for one timed run. It shows the current entry and records a start time
 * from a tap, a volume or headset key, a countdown, or a packet from a timing box over Bluetooth
 * or USB. It then inserts the run into the local test table and posts every stored row to a web
 * endpoint. Android callbacks go through the static processBA to the underscore-prefixed handlers,
 * which reach views through the static mostCurrent. Timing state lives in the shared _common
 * object, so _startstop, _addtime and _lbldetails_longclick all set _lstarttime, and _showresults
 * redraws from it.
 */
package autotest.sapphire;

import android.app.Activity;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity that bridges Android callbacks to the runtime. One live instance at a time is tracked
 * in mostCurrent, and the static event handlers below act on that instance.
 */
public class frmstart extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. The static
	 * handlers reach views through it, so they assume an instance is showing.
	 */
	public static frmstart mostCurrent;
	/**
	 * Reset to false on each onCreate. WaitForLayout stops polling once it is true.
	 */
	static boolean afterFirstLayout;
	/**
	 * Sent to activity_create as the first-time flag, then cleared after the first create in this
	 * process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime created by the first onCreate and reused by later instances. It raises
	 * the named subs and hooks.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it if
     * it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Blocks a second insert while an upload runs. It is set in _lblsave_click and cleared when
     * _updatetests ends, whether or not the uploads succeeded.
     */
    public static boolean _bclicked = false;
/**
 * Seconds left in the manual countdown. It counts below zero to -2 to show GO twice and then close
 * the panel.
 */
public static int _icountdown = 0;
/**
 * Clock 100 ms, scan 10 s, connect 3 s and countdown 1 s intervals. The objects are created in
 * _process_globals and given their interval only when first used.
 */
public static Timer _clocktimer = null;
public static Timer _scantimer = null;
public static Timer _connecttimer = null;
public static Timer _countdowntimer = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldetails = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsave = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstartstop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblyesabort = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnoabort = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblabort = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlabort = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlabortback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclock = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcountdown = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcountdown = null;
public b4a.example3.customlistview _clvrunsleft = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrunsleftback = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrunsleft = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrunsleftback = null;
public autotest.sapphire.main _main = null;
public autotest.sapphire.common _common = null;
public autotest.sapphire.frmleaderboard _frmleaderboard = null;
public autotest.sapphire.starter _starter = null;
public autotest.sapphire.frmcompetition _frmcompetition = null;
public autotest.sapphire.frmtest _frmtest = null;
public autotest.sapphire.frmdriver _frmdriver = null;
public autotest.sapphire.frmhelp _frmhelp = null;
public autotest.sapphire.frmtiming _frmtiming = null;
public autotest.sapphire.frmfinish _frmfinish = null;
public autotest.sapphire.frmmulti _frmmulti = null;
public autotest.sapphire.frmlaptimer _frmlaptimer = null;
public autotest.sapphire.frmpenalty _frmpenalty = null;
public autotest.sapphire.frmchecks _frmchecks = null;
public autotest.sapphire.frmremoverun _frmremoverun = null;
public autotest.sapphire.frmsync _frmsync = null;
public autotest.sapphire.httputils2service _httputils2service = null;
/**
 * Calls initializeProcessGlobals on the class named by the package name plus ".main" through
 * reflection. Any failure, including a missing class or method, is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
     try {
         Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
     } catch (Exception e) {
    	 throw new RuntimeException(e);
     }
}

@Override
public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this; 
	// Only the first instance in the process creates processBA. A later instance reuses it and
	// instead finishes a previous instance that is still alive.
	if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmstart");
		 
        processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
		
    }
    else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
            BA.LogInfo("Killing previous instance (frmstart).");
			p.finish();
		}
	}
    // Stays paused until afterFirstLayout clears it, which happens after activity_create has run.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
    // Clears the shared activity runtime reference until afterFirstLayout publishes one for this
    // instance.
    processBA.sharedProcessBA.activityBA = null;
	layout = new BALayout(this);
	setContentView(layout);
	// Reset for each instance, so WaitForLayout does its work once per new layout.
	afterFirstLayout = false;
    WaitForLayout wl = new WaitForLayout();
    // WaitForLayout is posted after 5 ms only if startFromActivity returns true. Otherwise it is
    // only handed to that call.
    if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		BA.handler.postDelayed(wl, 5);

}
	/**
	 * Polls every 5 ms until the root layout has a width, then fixes the layout's size and runs
	 * afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// Stops when no instance is current, for example after an onPause that cleared
			// mostCurrent.
			if (mostCurrent == null)
				return;
            
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Copies the measured size into the layout parameters so the root layout keeps that
			// size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Skips a stale instance that was replaced while it waited for layout.
        if (this != mostCurrent)
			return;
		// Builds the per-activity runtime bound to this layout and publishes it weakly through the
		// shared process runtime.
		activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmstart");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmstart", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals first, then activity globals, which create fresh view
        // wrappers, then activity_create, which loads the layouts.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmstart) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity and finish this one, so resume is skipped if
		// this is no longer the current instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmstart) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection on API 11 and up, so the menu is rebuilt
        // with items added during create. Failures are only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items are collected until the options menu is built. The list is created on the first add.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button only when an activity_actionbarhomeclick sub
            // exists. Reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation. With no hook and no items, returning
        // false shows no menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
			return false;
        for (B4AMenuItem bmi : menuItems) {
            android.view.MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
			            java.lang.reflect.Method m = MenuItem.class.getMethod("setShowAsAction", int.class);
			            m.invoke(mi, 1);
                    }
                } catch (Exception e) {
					e.printStackTrace();
				}
            }
            // Each item raises its lower-cased event name plus "_click", with the item title as
            // the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
			
		return true;
	}
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home button raises the sub that onCreateOptionsMenu enabled. Other items are served
        // by their own click listeners.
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
    @Override
	protected void onStart() {
		super.onStart();
        processBA.runHook("onstart", this, null);
	}
        @Override
        protected void onStop() {
		super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return frmstart.class;
	}
	/**
	 * Whether activity_keypress and activity_keyup exist is looked up once per instance and
	 * cached. Null means not checked yet.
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
			// On API 18 and up, the back key is queued for later handling and reported as consumed
			// right away. Other keys are handled at once and fall through to the default when the
			// sub returns false.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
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
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result finishes the activity for
			// back, and for any other key returns false so onKeyDown passes it on.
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
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as for activity_keypress: null or true consumes the key, and false falls
			// through to default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing runs before afterFirstLayout has built _activity, or for an instance that is no
        // longer current.
        if (_activity == null) 
			return;
		if (this != mostCurrent) 
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmstart) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
		    BA.LogInfo("** Activity (frmstart) Pause event (activity is not paused). **");
        // activity_pause receives whether the activity is finishing as its user-closed flag.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the pause event still runs, but the runtime stays unpaused and
        // mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A non-finishing instance is remembered so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override 
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Resume work is posted rather than run here. On the first resume activityBA is still
        // null, and afterFirstLayout raises activity_resume instead.
        if (activityBA != null) { 
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
		}
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			frmstart current = mostCurrent;
			// Drops the resume if another instance became current or this one paused before the
			// message ran. The check repeats after logging.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmstart) Resume **");
		    if (current != mostCurrent)
				return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Passes the result on to the runtime. The hook receives only the two codes, not the
		// intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // Raises one event per permission. A grant result of 0 is sent as true and any other
            // value as false; these events resume the WaitFor calls in ResumableSub_StartScan.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
                   
        }
    }

public static void _activity_create(boolean _firsttime) throws Exception{
// The resumable sub is given a null parent. parent.mostCurrent and the parent's timers still
// resolve because they are static fields.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State machine for activity create. Each case sets the next state and breaks back into the loop.
 * Returning after Sleep suspends it until the runtime calls resume again.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(autotest.sapphire.frmstart parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
autotest.sapphire.frmstart parent;
boolean _firsttime;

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
this.state = 4;
if (_firsttime) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Shared values are restored only on the first create in this process. The database check below
// runs on every create.
parent.mostCurrent._common._restoreglobals(mostCurrent.activityBA);
if (true) break;

case 4:
this.state = 7;
// Not inverts IsInitialized, so state 6 runs only when the shared database object is
// uninitialized.
if (parent.mostCurrent.__c.Not(parent.mostCurrent._common._mysql.IsInitialized())) { 
this.state = 6;
}if (true) break;

case 6:
// No open database: go back to the main screen
this.state = 7;
// The return skips layout loading, so no start-screen view is loaded on this path.
parent.mostCurrent.__c.StartActivity(processBA,(Object)(parent.mostCurrent._main.getObject()));
parent.mostCurrent._activity.Finish();
return;

case 7:
this.state = -1;
// All four layouts load into one activity. The abort, countdown and device-list panels are later
// shown or hidden by visibility, with BringToFront before they are shown.
parent.mostCurrent._activity.LoadLayout("frmStart",mostCurrent.activityBA);
parent.mostCurrent._activity.LoadLayout("frmAbort",mostCurrent.activityBA);
parent.mostCurrent._activity.LoadLayout("frmCountdown",mostCurrent.activityBA);
parent.mostCurrent._activity.LoadLayout("frmRunsLeft",mostCurrent.activityBA);
parent.mostCurrent._common._scaleall(mostCurrent.activityBA,parent.mostCurrent._activity);
// The clock ticks at once every 100 ms. The countdown timer starts disabled and only
// _lblsave_click enables it.
parent._clocktimer.Initialize(processBA,"ClockTimer",(long) (100));
parent._clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent._countdowntimer.Initialize(processBA,"CountdownTimer",(long) (1000));
parent._countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Sleep returns control to the runtime. About 100 ms later resume enters state 8.
parent.mostCurrent.__c.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 8;
return;

case 8:
this.state = -1;
// Clears the run values and fills the labels for the current entry.
parent._showtiming();
if (true) break;

            }
        }
    }
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// switchObjectToInt gives the position of the key code among the four listed codes, or -1 if none
// match. For example, volume down gives 1 and back gives 3.
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_UP,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_DOWN,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_HEADSETHOOK,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0: {
// Volume and headset keys start a run only when no timing box is selected. In that mode start
// times come from box packets instead.
if (mostCurrent._common._btbox ==anywheresoftware.b4a.keywords.Common.False) { 
_startstop();
 };
 break; }
case 1: {
if (mostCurrent._common._btbox ==anywheresoftware.b4a.keywords.Common.False) { 
_startstop();
 };
 break; }
case 2: {
if (mostCurrent._common._btbox ==anywheresoftware.b4a.keywords.Common.False) { 
_startstop();
 };
 break; }
case 3: {
_lblback_click();
 break; }
default: {
return false;
 }
}
;
// True tells HandleKeyDelayed.runDirectly that the key was handled, so back never reaches finish()
// there. _lblback_click decides whether to leave.
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Releases the shared wake lock's keep-alive on pause. _activity_resume takes it again.
mostCurrent._common._wakelock.ReleaseKeepAlive();
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._common._wakelock.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _addtime(byte[] _b) throws Exception{
// An empty array is ignored. Byte 0 picks which block below runs, and any other value is dropped
// without an acknowledgement.
if (_b.length>0) { 
try {
// Acknowledge packet
if (_b[(int) (0)]==31) { 
// Sends byte 1, as decimal text, back through the starter's _ack.
mostCurrent._starter._ack(BA.NumberToString(_b[(int) (1)]));
 };
// Login reply
if (_b[(int) (0)]==2) { 
// Byte 2 decides the login outcome: 4 sets the logged-in flag and shows the beam prompt, 5 shows a
// failure message and clears the flag, and other values change nothing.
if (_b[(int) (2)]==4) { 
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Trigger the")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Start Beam")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"To Record a Time")+anywheresoftware.b4a.keywords.Common.CRLF));
mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.True;
 };
if (_b[(int) (2)]==5) { 
mostCurrent._common._messageshow(mostCurrent.activityBA,"Login Failed, Check Password",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.False;
 };
 };
// Bluetooth timing packet
if (_b[(int) (0)]==32) { 
// A start is taken only while none is recorded, so later packets during a run are acknowledged but
// do not move the start.
if (mostCurrent._common._lstarttime ==0) { 
// Byte 13 must be 1, 3 or 5 for the packet to set the start. _time converts the whole packet into
// the start value.
if (_b[(int) (13)]==1 || _b[(int) (13)]==3 || _b[(int) (13)]==5) { 
mostCurrent._common._lstarttime = mostCurrent._common._time(mostCurrent.activityBA,_b);
mostCurrent._common._lfinishtime = (long) (0);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_showresults();
 };
 };
// The acknowledgement is sent whether or not the packet set the start.
mostCurrent._starter._ack(BA.NumberToString(_b[(int) (1)]));
 };
// USB timing packet
if (_b[(int) (0)]==84) { 
if (mostCurrent._common._lstarttime ==0) { 
// Same rule as the Bluetooth block but reading byte 14. Comparing Chr of the byte with chars 1, 3
// and 5 matches the byte values 1, 3 and 5.
if (anywheresoftware.b4a.keywords.Common.Chr(_b[(int) (14)])==BA.ObjectToChar((1)) || anywheresoftware.b4a.keywords.Common.Chr(_b[(int) (14)])==BA.ObjectToChar((3)) || anywheresoftware.b4a.keywords.Common.Chr(_b[(int) (14)])==BA.ObjectToChar((5))) { 
mostCurrent._common._lstarttime = mostCurrent._common._usbtime(mostCurrent.activityBA,_b);
mostCurrent._common._lfinishtime = (long) (0);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_showresults();
 };
 };
mostCurrent._starter._ack(BA.NumberToString(_b[(int) (1)]));
 };
 } 
       catch (Exception e) {
			// A packet too short for an index read here throws, and the exception is recorded as
			// the last exception and logged instead of propagating.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("516842792",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}
public static String  _clocktimer_tick() throws Exception{
// Subtracts the same _dtimediff used for start times. NumberFormat pads each part to two digits,
// so 9:05:07 shows as 09:05:07.
long _now = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._common._dtimediff);
mostCurrent._lblclock.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_now),2,0)+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_now),2,0)+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_now),2,0)));
return "";
}
public static String  _clvrunsleft_itemclick(int _index,Object _value) throws Exception{
// Each item's value is its 1-based position from _showdevices, so the third item connects device
// index 2. A value of 0 or less is ignored.
if (BA.ObjectToNumber(_value)>0) { 
mostCurrent._starter._deviceconnect((int) (BA.ObjectToNumber(_value)-1));
// Reinitializing restarts the 3 second wait, after which _connecttimer_tick stops the scan and
// checks the result.
_connecttimer.Initialize(processBA,"ConnectTimer",(long) (3000));
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _connecttimer_tick() throws Exception{
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// When _stopscan returns true, the message is shown and the device list stays open. Otherwise the
// list is hidden.
if (mostCurrent._starter._stopscan()) { 
mostCurrent._common._messageshow(mostCurrent.activityBA,"Reactivate TBox Bluetooth",anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _countdowntimer_tick() throws Exception{
// With a start value of 3, the ticks show 2, 1, then GO at 0, where _startstop records the start,
// then GO again at -1. At -2 the timer stops and the panel hides.
_icountdown = (int) (_icountdown-1);
// Every tick first sets 400 scaled text and yellow. The branches below override this with 256 and
// green for the two GO frames.
mostCurrent._lblcountdown.setTextSize((float) (mostCurrent.__c.Round(400*mostCurrent._common._scalet)));
mostCurrent._pnlcountdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(_icountdown));
if (_icountdown==0) { 
mostCurrent._lblcountdown.setTextSize((float) (mostCurrent.__c.Round(256 *mostCurrent._common._scalet)));
mostCurrent._pnlcountdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence("GO"));
// In the mode that allows a countdown, no box is selected, so _startstop records the start here if
// none exists.
_startstop();
 };
if (_icountdown==-1) { 
mostCurrent._lblcountdown.setTextSize((float) (mostCurrent.__c.Round(256 *mostCurrent._common._scalet)));
mostCurrent._pnlcountdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence("GO"));
 };
if (_icountdown==-2) { 
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlcountdown.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Restores the Save caption that _lblsave_click replaced with Restart Count.
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Save")));
 };
return "";
}
/**
 * Builds one device row: a panel holding a cyan, centered label of the given size that shows the
 * box name. The label is wrapped as a B4XView to set its text, then added at 0,0 filling the
 * panel.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createdeviceitem(String _text,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _label = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"");
_pnl.setWidth(_width);
_pnl.setHeight(_height);
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setWidth(_width);
_lbl.setHeight(_height);
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Text size scales with _scalet, giving 54 at a scale of 1.5.
_lbl.setTextSize((float) (36*mostCurrent._common._scalet));
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbl.setVisible(anywheresoftware.b4a.keywords.Common.True);
_label = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.widget.TextView)(_lbl.getObject()));
_label.setText(BA.ObjectToCharSequence(_text));
_pnl.AddView((android.view.View)(_label.getObject()),(int) (0),(int) (0),_width,_height);
return _pnl;
}
/**
 * Resets the flag and countdown and replaces every view field with a fresh wrapper before
 * activity_create loads the layouts.
 */
public static String  _globals() throws Exception{
_bclicked = false;
_icountdown = 0;
mostCurrent._lblback = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldetails = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsave = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstartstop = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblyesabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnoabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlabort = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlabortback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblclock = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcountdown = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlcountdown = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._clvrunsleft = new b4a.example3.customlistview();
mostCurrent._lblrunsleftback = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlrunsleft = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlrunsleftback = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _lblback_click() throws Exception{
// With no start recorded, the run state is cleared and the driver screen opens. During a run the
// abort prompt is shown instead, so leaving needs the Yes button.
if (mostCurrent._common._lstarttime ==0) { 
mostCurrent._common._icurrententryid  = (int) (0);
mostCurrent._common._ltesttime  = (long) (0);
mostCurrent._common._lstarttime  = (long) (0);
mostCurrent._common._lfinishtime  = (long) (0);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdriver.getObject()));
mostCurrent._activity.Finish();
 }else {
// A run is in progress: ask before aborting
mostCurrent._pnlabortback.BringToFront();
mostCurrent._lblabort.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort Run?")));
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _lbldetails_longclick() throws Exception{
// Acts only when neither the Bluetooth nor the USB box is connected. It does not check
// _lstarttime, so a long press also replaces a start already recorded.
if (mostCurrent._starter._connected ==anywheresoftware.b4a.keywords.Common.False && mostCurrent._starter._usbconnected ==anywheresoftware.b4a.keywords.Common.False) { 
// Start time as milliseconds since midnight
long _now = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._common._dtimediff);
// Time since midnight as in _startstop, with the same _dtimediff correction.
mostCurrent._common._lstarttime  = (long) (_now-anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)));
mostCurrent._common._lfinishtime  = (long) (0);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_showresults();
 };
return "";
}
public static String  _lblnoabort_click() throws Exception{
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _lblrunsleftback_click() throws Exception{
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _lblsave_click() throws Exception{
// Saves only when a start exists and no earlier save is still uploading.
if (_bclicked ==anywheresoftware.b4a.keywords.Common.False && mostCurrent._common._lstarttime >0) { 
_bclicked = anywheresoftware.b4a.keywords.Common.True;
// These shared formats also govern later Date and DateParse calls, such as the start-time
// calculation in _startstop.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// Column order here is the order _updatetests reads back by index: entry, test, run, start,
// finish, test time, cones, lines, extras, options, wt, then the date and time text.
mostCurrent._common._mysql.ExecNonQuery("INSERT INTO test VALUES("+BA.NumberToString(mostCurrent._common._icurrententryid)+", "+BA.NumberToString(mostCurrent._common._icurrenttest)+", "+BA.NumberToString(mostCurrent._common._icurrentrun)+", "+BA.NumberToString(mostCurrent._common._lstarttime)+", "+BA.NumberToString(mostCurrent._common._lfinishtime)+", "+BA.NumberToString(mostCurrent._common._ltesttime)+", "+BA.NumberToString(mostCurrent._common._icones)+", "+BA.NumberToString(mostCurrent._common._ilines)+", "+BA.NumberToString(mostCurrent._common._iextras)+", "+BA.NumberToString(mostCurrent._common._ioptions)+", "+BA.NumberToString(mostCurrent._common._iwt)+", "+"'"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"%20"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"'"+")");
// Uploads every row now in the test table, including rows kept by earlier failed uploads.
_updatetests();
 };
// Manual countdown start when no timing box is used
if (mostCurrent._common._lstarttime ==0 && mostCurrent._common._bmanual ==anywheresoftware.b4a.keywords.Common.False && mostCurrent._common._btbox ==anywheresoftware.b4a.keywords.Common.False) { 
// Disabling before enabling lets a press during a running countdown restart it. _icountdown is
// reset to the configured value just below.
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlcountdown.BringToFront();
// The panel first shows the configured value, and the first tick shows one less.
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(mostCurrent._common._icountdown));
mostCurrent._pnlcountdown.setVisible(anywheresoftware.b4a.keywords.Common.True);
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_icountdown = mostCurrent._common._icountdown;
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Restart Count")));
 };
return "";
}
public static String  _lblstartstop_click() throws Exception{
_startstop();
return "";
}
/**
 * Confirms the abort: clears the shared run state, hides the prompt and returns to the driver
 * screen without saving.
 */
public static String  _lblyesabort_click() throws Exception{
mostCurrent._common._icurrententryid  = (int) (0);
mostCurrent._common._ltesttime  = (long) (0);
mostCurrent._common._lstarttime  = (long) (0);
mostCurrent._common._lfinishtime  = (long) (0);
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdriver.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Creates the four timer objects once per process. Each gets its interval and event name only
 * where it is first used.
 */
public static String  _process_globals() throws Exception{
_clocktimer = new anywheresoftware.b4a.objects.Timer();
_scantimer = new anywheresoftware.b4a.objects.Timer();
_connecttimer = new anywheresoftware.b4a.objects.Timer();
_countdowntimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Empty body. ResumableSub_StartScan waits on this same event name.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Empty body. ResumableSub_UpdateTests waits on the jobdone event of each job it posts.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
public static boolean  _pnlabortback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static boolean  _pnlcountdown_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static boolean  _pnlrunsleftback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
/**
 * Runs once, 10 seconds after ResumableSub_StartScan armed it. It stops the scan, closes the
 * progress dialog, and lists the found boxes if _itbox counts any.
 */
public static String  _scantimer_tick() throws Exception{
_scantimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._starter._manager.StopScan();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (mostCurrent._starter._itbox >0) { 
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
final int step12 = 1;
// Adds items 1 through _itbox, so an _itbox of 0 adds none. Item i shows _stboxname[i-1] and
// carries i as its value.
final int limit12 = mostCurrent._starter._itbox;
_i = (int) (1) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
_item = new anywheresoftware.b4a.objects.B4XViewWrapper();
// Each row is as wide as the list and 60 times _scalev times _scaled tall.
mostCurrent._clvrunsleft._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_item,_createdeviceitem(mostCurrent._starter._stboxname[(int) (_i-1)],(int) (mostCurrent._clvrunsleft._asview().getWidth()),(int) (60*mostCurrent._common._scalev*mostCurrent._common._scaled)).getObject()),(int) (_i));
 }
};
mostCurrent._pnlrunsleftback.BringToFront();
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _showresults() throws Exception{
// With a start recorded, the buttons read Save and Abort and the main label shows the start.
// Otherwise the label shows a prompt that depends on the timing mode.
if (mostCurrent._common._lstarttime >0) { 
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Save")));
mostCurrent._lblback.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort")));
// Opaque purple marks Back as Abort during a run.
mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (128),(int) (0),(int) (128)));
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Start : ")+mostCurrent._common._convertmillisecondstostring(mostCurrent.activityBA,mostCurrent._common._lstarttime)+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Click Save")));
 }else {
// The Start Count caption appears only when neither manual nor timing-box mode is set, the same
// condition the countdown branch in _lblsave_click checks.
if (mostCurrent._common._bmanual ==anywheresoftware.b4a.keywords.Common.False && mostCurrent._common._btbox ==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Start Count")));
 };
// Default prompt, replaced below when a timing box is selected.
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"To")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Start Timer")+anywheresoftware.b4a.keywords.Common.CRLF));
// A scan starts here, so each _showresults call with the box selected, disconnected and no start
// recorded begins another scan.
if (mostCurrent._common._btbox ==anywheresoftware.b4a.keywords.Common.True && mostCurrent._starter._connected ==anywheresoftware.b4a.keywords.Common.False && mostCurrent._starter._usbconnected ==anywheresoftware.b4a.keywords.Common.False) { 
// Timing box selected but not connected: start scanning
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Connect?")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"to Connect to")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"The FDS TBox")+anywheresoftware.b4a.keywords.Common.CRLF));
_startscan();
 }else 
{ if (mostCurrent._common._btbox ==anywheresoftware.b4a.keywords.Common.True && (mostCurrent._starter._connected  || mostCurrent._starter._usbconnected )) { 
// Same green prompt as a successful login reply in _addtime.
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Trigger the")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Start Beam")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"To Record a Time")+anywheresoftware.b4a.keywords.Common.CRLF));
 };
 };
 };
return "";
}
public static String  _showtiming() throws Exception{
// Clears the per-run values but leaves _lfinishtime and the entry, test and run numbers that
// identify what is being timed.
mostCurrent._common._ltesttime  = (long) (0);
mostCurrent._common._lstarttime  = (long) (0);
mostCurrent._common._icones  = (int) (0);
mostCurrent._common._ilines  = (int) (0);
mostCurrent._common._iextras  = (int) (0);
mostCurrent._common._ioptions  = (int) (0);
mostCurrent._common._iwt  = (int) (0);
_bclicked = anywheresoftware.b4a.keywords.Common.False;
// Five single-value queries on the current entry id build three lines: entry number and driver,
// then test name and run number, then car, colour and class.
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence("( "+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+" ) "+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._stestname+mostCurrent._common._trans(mostCurrent.activityBA,"       Run : ")+BA.NumberToString(mostCurrent._common._icurrentrun)+anywheresoftware.b4a.keywords.Common.CRLF));
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText()+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT car FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+" ("+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT colour FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+") ("+mostCurrent._common._mysql.ExecQuerySingleResult("SELECT class FROM entry WHERE entryid = "+BA.NumberToString(mostCurrent._common._icurrententryid))+")"+anywheresoftware.b4a.keywords.Common.CRLF));
// A run number above the configured run count adds a notice and turns the details label magenta.
if (mostCurrent._common._icurrentrun >mostCurrent._common._iruns ) { 
mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Extra run, Notify Admin")));
mostCurrent._lbldetails.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 };
_showresults();
return "";
}
public static void  _startscan() throws Exception{
ResumableSub_StartScan rsub = new ResumableSub_StartScan(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_StartScan extends BA.ResumableSub {
public ResumableSub_StartScan(autotest.sapphire.frmstart parent) {
this.parent = parent;
}
autotest.sapphire.frmstart parent;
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
// Permissions are only requested when no USB device is attached
this.state = 22;
if (parent.mostCurrent._starter._usbmanager.GetDevices().length==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Each request suspends the sub until activity_permissionresult is raised. The event's two values
// become _permission and _result.
parent.mostCurrent._starter._rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
 if (true) break;

case 4:
this.state = 9;
// A denied location permission ends the sub here, so no scan starts and neither later permission
// is requested.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
if (true) return ;
 if (true) break;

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
;
 if (true) break;

case 10:
this.state = 15;
// The same stop rule applies to each of the two Bluetooth permissions.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
if (true) return ;
 if (true) break;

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
// The dialog shows and the 10 second ScanTimer is armed before the scan starts. _scantimer_tick
// closes both.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Scanning Bluetooth"),anywheresoftware.b4a.keywords.Common.True);
parent._scantimer.Initialize(processBA,"ScanTimer",(long) (10000));
parent._scantimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 22:
this.state = 23;
// Reached straight from state 1 when a USB device is attached, skipping the permissions, the
// dialog and the timer.
parent.mostCurrent._starter._startscan();
if (true) break;

case 23:
this.state = 26;
// If the starter reports a USB connection right after _startscan, the screen goes to ready and the
// logged-in flag is set without a login reply.
if (parent.mostCurrent._starter._usbconnected) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
parent.mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(mostCurrent.activityBA,"Trigger the")+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(mostCurrent.activityBA,"Start Beam")+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(mostCurrent.activityBA,"To Record a Time")+anywheresoftware.b4a.keywords.Common.CRLF));
parent.mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 26:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _startstop() throws Exception{
// With a timing box selected, a tap logs in when connected and idle, or scans when not connected.
// No start is recorded here, since start times then come from _addtime.
if (mostCurrent._common._btbox) { 
if (mostCurrent._starter._connected) { 
// Login is sent only before a run starts. During a run the tap does nothing.
if (mostCurrent._common._lstarttime ==0) { 
mostCurrent._starter._btlogin();
mostCurrent._common._messageshow(mostCurrent.activityBA,"TBox Connected, Logging In",anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
_startscan();
 };
 }else {
if (mostCurrent._common._lstarttime ==0) { 
// Start time as milliseconds since midnight, corrected by the stored clock offset
double _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._common._dtimediff;
// A corrected time of 14:05:30.250 gives 50,730,250 ms. The Date and DateParse round trip yields
// the start of the day only while the date format holds no time fields, as with the one set in
// _lblsave_click.
mostCurrent._common._lstarttime  = (long) (_now-anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date((long) _now)));
mostCurrent._common._lfinishtime  = (long) (0);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_showresults();
 };
 };
return "";
}
public static void  _updatetests() throws Exception{
ResumableSub_UpdateTests rsub = new ResumableSub_UpdateTests(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_UpdateTests extends BA.ResumableSub {
public ResumableSub_UpdateTests(autotest.sapphire.frmstart parent) {
this.parent = parent;
}
autotest.sapphire.frmstart parent;
String _gets = "";
int _icount = 0;
anywheresoftware.b4a.objects.collections.List _tests = null;
boolean _bpass = false;
String[] _cols = null;
httpjob _job = null;
int step25;
int limit25;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// Upload every stored run; the table is cleared only if all uploads succeed
this.state = 1;
_gets = "";
_icount = 0;
_tests = new anywheresoftware.b4a.objects.collections.List();
_bpass = anywheresoftware.b4a.keywords.Common.True;
// Reads the whole test table into memory. Each list entry is cast below to a String array of
// column values in table order.
_tests = parent.mostCurrent._common._executememorytable(mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT * FROM test",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
parent.mostCurrent._common._messageshow(mostCurrent.activityBA,"Sending Timing Data",anywheresoftware.b4a.keywords.Common.True);
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 1:
this.state = 10;
step25 = 1;
// Loop bounds for states 14, 3 and 15. An empty table gives a limit of -1, so the loop is skipped,
// _bpass stays true and the table is cleared.
limit25 = (int) (_tests.getSize()-1);
_icount = (int) (0) ;
this.state = 14;
if (true) break;

case 3:
this.state = 4;
_cols = (String[])(_tests.Get(_icount));
// Builds a form body from columns 0 to 11 in the order _lblsave_click inserted them. Column 1
// holds the test number and is sent as "number".
_gets = "entryid="+_cols[(int) (0)]+"&number="+_cols[(int) (1)]+"&run="+_cols[(int) (2)]+"&starttime="+_cols[(int) (3)]+"&finishtime="+_cols[(int) (4)]+"&seconds="+_cols[(int) (5)]+"&cones="+_cols[(int) (6)]+"&lines="+_cols[(int) (7)]+"&extras="+_cols[(int) (8)]+"&options="+_cols[(int) (9)]+"&wt="+_cols[(int) (10)]+"&datetime="+_cols[(int) (11)];
_job = new httpjob();
_job._initialize(processBA,"job",frmstart.getObject());
_job._poststring(parent.mostCurrent._common._stotalurl+"/testupdate.php",_gets);
// Suspends until this job raises jobdone, so rows are posted one at a time, each after the
// previous reply.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 16;
return;
case 16:
this.state = 4;
_job = (httpjob) result[0];
;
if (true) break;

case 4:
this.state = 9;
// A successful reply is only logged. A failure marks the whole batch failed, but the remaining
// rows are still sent.
if (_job._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("516711701",_job._getstring(),0);
 if (true) break;

case 8:
this.state = 9;
_bpass = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 9:
this.state = 15;
// The job is released on both paths before the next row.
_job._release();
 if (true) break;

case 10:
this.state = 13;
// Only a fully successful batch deletes the rows and opens the driver screen. Otherwise the rows
// stay for the next save and this screen remains.
if (_bpass) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent.mostCurrent._common._icurrententryid  = (int) (0);
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
parent.mostCurrent._common._ltesttime  = (long) (0);
parent.mostCurrent._common._lstarttime  = (long) (0);
parent.mostCurrent._common._lfinishtime  = (long) (0);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmdriver.getObject()));
parent.mostCurrent._activity.Finish();
 if (true) break;

case 13:
this.state = -1;
// Reached on both outcomes, so Save works again after a failed upload.
_bclicked = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 14:
this.state = 10;
// With step 1, the loop continues to state 3 while _icount is at most the limit. Otherwise state
// 10 checks the batch result.
if (step25 > 0 && _icount <= limit25 || step25 < 0 && _icount >= limit25) this.state = 3;
if (true) break;

case 15:
this.state = 14;
_icount = (int) (_icount+step25);
 if (true) break;

            }
        }
    }
}
}
