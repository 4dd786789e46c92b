/*
 * Shows the latest run of the current entry on the current test and lets the user add penalties,
 * clear them, save them to the server or abort. activity_create loads three layouts, puts the
 * common captions on the four penalty buttons, and starts ShowTiming. ShowTiming posts the entry
 * and test number to testselect.php, replaces the local test table with the returned rows, and
 * reads the latest run's time and penalty counts into common. The penalty, clear and save handlers
 * change those common counters, set _bclicked and redraw through _showresults; Save then runs
 * UpdateTests, which writes the counters to the local row and posts every test row to
 * testupdate.php. The Android lifecycle and key callbacks forward to the BA event system, which
 * calls the static underscore subs, and those subs reach the views through mostCurrent.
 */
package autotest.sapphire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Android Activity whose callbacks hand work to BA event subs. The static fields carry state
 * across instances, because Android can destroy and recreate the activity while the process lives
 * on.
 */
public class frmpenalty extends Activity implements B4AActivity{
	/**
	 * Instance that the static subs act on. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. Every underscore sub dereferences it, so they need a created,
	 * unpaused instance.
	 */
	public static frmpenalty mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout twice for one creation. onCreate resets it
	 * to false and WaitForLayout sets it just before the call.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as firstTime to activity_create and cleared right after it, so it is true only on the
	 * first create in the process. _activity_create uses it to decide whether to restore the
	 * globals.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, built on the first onCreate and reused by later instances. It dispatches
	 * every event raised here and tracks the paused flag.
	 */
	public static BA processBA;
    /**
     * Per-instance BA, built in afterFirstLayout and null before that. onResume checks it to tell
     * whether creation has finished.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it if
     * it is still alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and does not mark
     * processBA paused.
     */
    public static boolean dontPause;
    /**
     * Lazily cached result of subExists for activity_keypress; null means not checked yet.
     * onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * True once the user changes penalties on the loaded run. _lblsave_click posts the changes
     * when it is true and opens the remove-run screen when it is false. ShowTiming clears it on
     * load and UpdateTests clears it when finished.
     */
    public static boolean _bclicked = false;
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * View wrappers. _globals assigns fresh ones before activity_create loads the layouts, so they
     * never stay null once creation completes.
     */
    public anywheresoftware.b4a.objects.LabelWrapper _lblback = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblcone = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblline = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblextra = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbloption = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbldetails = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblnone = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblsave = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblstartstop = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblwt = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblyesabort = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblnoabort = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblabort = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlabort = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlabortback = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblclock = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _svtimes = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblclear = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblnoclear = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblyesclear = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlclear = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlclearback = null;
    /**
     * These module references are never assigned in this file. They serve only as qualifiers, as
     * in mostCurrent._common._icones or mostCurrent._frmdriver.getObject().
     */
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
    public autotest.sapphire.frmlaptimer _frmlaptimer = null;
    public autotest.sapphire.frmchecks _frmchecks = null;
    public autotest.sapphire.frmremoverun _frmremoverun = null;
    public autotest.sapphire.frmsync _frmsync = null;
    public autotest.sapphire.httputils2service _httputils2service = null;

/**
 * Returns the class object that StartActivity calls and httpjob initialisation take as their
 * target.
 */
public static Class<?> getObject() {
		return frmpenalty.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// On the first creation in the process, builds processBA, loads the sub table for this
		// class and records the display density. On a re-creation it instead finishes any older
		// instance still alive.
		if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmpenalty");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmpenalty).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout or a ResumeMessage clears the flag,
        // because no activityBA exists yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature before setContentView, so the title bar must be removed
        // at this point.
        if (!includeTitle) {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Clears the shared activityBA reference until afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Resets the one-shot guard and schedules WaitForLayout 5 ms out, but only when
        // startFromActivity returns true. If it returns false, this method does not schedule the
        // wait.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Runs once the layout has a size. It builds activityBA and the activity wrapper, runs the
	 * globals, raises activity_create and then resume. It returns at once if another instance has
	 * become current meanwhile.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmpenalty");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter before any layout for this instance is loaded.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the SHELL event goes out only on the first creation. Every creation then
        // raises CREATE with the context objects and rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmpenalty", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters here. Process globals come first, then the globals event, which reaches
        // _globals and gives fresh view wrappers. Only then can activity_create load layouts into
        // those wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmpenalty) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create led to a pause or a new instance, mostCurrent no longer points here,
		// so resume is not raised for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmpenalty) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection on API 11 and later so that menu items
        // added during create are shown. Any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects menu items, usually during create. onCreateOptionsMenu turns them into real menu
	 * entries.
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
            // Enables the action bar home button only if a handler sub for its click exists.
            // Reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items collected, returning false means Android shows no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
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
			// Event names are lower-cased with BA.cul, so an item named Save raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button raises its own event and is consumed. Other items fall through to
    // the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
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
     * Raises the focus event only if a sub for it exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the menu item's click event, with the item title as sender, and always reports the
	 * click as handled.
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
     * A hook may consume the key first. Otherwise, when an activity_keypress sub exists, Back on
     * API 18+ is posted to run later and reported as consumed at once. Every other key is handled
     * synchronously and falls to super only when the sub returns false.
     */
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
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
		/**
		 * A null or true result from the key sub consumes the key. A false result for Back
		 * finishes the activity, and a false result for any other key returns false. Here
		 * _activity_keypress always returns true for Back after calling _lblback_click, so this
		 * path never finishes the activity on Back.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
	            return true;
	        }
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    /**
     * Same scheme as onKeyDown for activity_keyup, without the delayed Back handling. A null or
     * true result consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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
	 * setIntent makes later getIntent calls return the new intent rather than the one that started
	 * the activity.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    /**
     * Pausing does nothing if creation never finished (_activity null) or if this instance is
     * stale. Otherwise it dismisses any message box and raises activity_pause with isFinishing,
     * which reaches _activity_pause.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmpenalty) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmpenalty) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, processBA is marked paused and mostCurrent is cleared, so
        // static subs have no instance until the next resume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that paused without finishing is remembered. onCreate may later finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// Forgets any remembered instance so a later onCreate will not try to finish one.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // During the first creation activityBA is still null and afterFirstLayout raises resume
        // itself. Only later resumes post a ResumeMessage.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Delivers activity_resume on a later looper pass. It holds its activity weakly and does
     * nothing if that activity is no longer mostCurrent when it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			frmpenalty mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmpenalty) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // Lets processBA deliver results to the code that started the activity, then passes the
        // codes to any hook.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which reaches _globals.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission. A grant code of 0, Android's
        // granted value, becomes true.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Runs main's process globals through reflection. Any failure, such as a missing class, is
 * rethrown unchecked and aborts creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * On the first creation the shared globals are restored. If the local database is not initialised,
 * the user goes back to main and this activity finishes before any layout loads.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
mostCurrent._common._restoreglobals(mostCurrent.activityBA);};
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._mysql.IsInitialized())) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
return "";
 };
// The three layouts load in this order, so the frmAbort and frmClear views are added after
// frmFinish's. _scaleall then adjusts them all.
mostCurrent._activity.LoadLayout("frmFinish",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmAbort",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmClear",mostCurrent.activityBA);
mostCurrent._common._scaleall(mostCurrent.activityBA,mostCurrent._activity);
// Penalty captions come from the four common strings. An empty caption leaves its button hidden by
// the checks below.
mostCurrent._lblcone.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty1));
mostCurrent._lblline.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty2));
mostCurrent._lblextra.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty3));
mostCurrent._lbloption.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty4));
// Hide penalty buttons that have no caption configured.
if ((mostCurrent._lblcone.getText()).equals("")) { 
mostCurrent._lblcone.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lblline.getText()).equals("")) { 
mostCurrent._lblline.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lblextra.getText()).equals("")) { 
mostCurrent._lblextra.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lbloption.getText()).equals("")) { 
mostCurrent._lbloption.setVisible(anywheresoftware.b4a.keywords.Common.False);};
// The clock and the times view belong to the shared layout but are not used on this screen.
mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._svtimes.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Starts the asynchronous load. Control returns here when ShowTiming reaches its first wait.
_showtiming();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The keep-alive is requested on resume and released on pause, so it lasts only while this screen
// is in front.
mostCurrent._common._wakelock.ReleaseKeepAlive();
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._common._wakelock.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Back acts like the on-screen back label and is always consumed.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_lblback_click();
return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
public static String  _globals() throws Exception{
// Resets the changed flag and gives each view field a fresh wrapper before the layouts load.
_bclicked = false;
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
mostCurrent._lblyesabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnoabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblabort = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlabort = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlabortback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblclock = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._svtimes = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._lblclear = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnoclear = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblyesclear = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlclear = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlclearback = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * Left empty. Both resumable subs receive finished jobs through WaitFor on the jobdone event
 * instead.
 */
public static void  _jobdone(autotest.sapphire.httpjob _job) throws Exception{
}
/**
 * With a run loaded (run above 0) it shows the abort confirmation panel, brought in front of the
 * layouts. With no run it clears the current entry and its times, opens the driver screen and
 * finishes.
 */
public static String  _lblback_click() throws Exception{
if (mostCurrent._common._icurrentrun>0) { 
mostCurrent._pnlabortback.BringToFront();
mostCurrent._lblabort.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort Update?")));
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._common._icurrententryid = (int) (0);
mostCurrent._common._ltesttime = (long) (0);
mostCurrent._common._lstarttime = (long) (0);
mostCurrent._common._lfinishtime = (long) (0);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdriver.getObject()));
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Does nothing without a loaded run. Otherwise it adds one cone penalty and clears Wrong Test,
 * since any penalty replaces a wrong-test mark. It also marks the run changed and turns the button
 * into a green Save. Example: two presses take cones from 0 to 2, and _showresults shows "2 …
 * Penalties".
 */
public static String  _lblcone_click() throws Exception{
if (mostCurrent._common._icurrentrun>0) { 
mostCurrent._common._iwt = (int) (0);
mostCurrent._common._icones = (int) (mostCurrent._common._icones+1);
_bclicked = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Save")));
mostCurrent._lblsave.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_showresults();
 };
return "";
}
/**
 * Same as the cone handler, but it counts extras.
 */
public static String  _lblextra_click() throws Exception{
if (mostCurrent._common._icurrentrun>0) { 
mostCurrent._common._iwt = (int) (0);
mostCurrent._common._iextras = (int) (mostCurrent._common._iextras+1);
_bclicked = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Save")));
mostCurrent._lblsave.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_showresults();
 };
return "";
}
/**
 * Same as the cone handler, but it counts line penalties. These are later stored in the stops
 * column.
 */
public static String  _lblline_click() throws Exception{
if (mostCurrent._common._icurrentrun>0) { 
mostCurrent._common._iwt = (int) (0);
mostCurrent._common._ilines = (int) (mostCurrent._common._ilines+1);
_bclicked = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Save")));
mostCurrent._lblsave.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_showresults();
 };
return "";
}
/**
 * Closes the abort confirmation and leaves the loaded run as it was.
 */
public static String  _lblnoabort_click() throws Exception{
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Closes the clear confirmation and keeps the current penalties.
 */
public static String  _lblnoclear_click() throws Exception{
mostCurrent._pnlclearback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Does nothing without a loaded run. If nothing is set, it clears directly through
 * _lblyesclear_click, which still marks the run changed, so Save will post a clean run.
 */
public static String  _lblnone_click() throws Exception{
if (mostCurrent._common._icurrentrun>0) { 
// Ask for confirmation only when there are penalties to clear.
if (mostCurrent._common._icones>0 || mostCurrent._common._ilines>0 || mostCurrent._common._iextras>0 || mostCurrent._common._ioptions>0 || mostCurrent._common._iwt>0) { 
mostCurrent._pnlclearback.BringToFront();
mostCurrent._pnlclearback.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lblyesclear_click();
 };
 };
return "";
}
/**
 * Same as the cone handler, but it counts option penalties.
 */
public static String  _lbloption_click() throws Exception{
if (mostCurrent._common._icurrentrun>0) { 
mostCurrent._common._iwt = (int) (0);
mostCurrent._common._ioptions = (int) (mostCurrent._common._ioptions+1);
_bclicked = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Save")));
mostCurrent._lblsave.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_showresults();
 };
return "";
}
/**
 * Reports every touch on the abort backdrop as not handled.
 */
public static boolean  _pnlabortback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
/**
 * Does nothing without a loaded run. With changes it starts UpdateTests, whose first step runs
 * before this call returns.
 */
public static String  _lblsave_click() throws Exception{
if (mostCurrent._common._icurrentrun>0) { 
// Without changed penalties the button acts as "Remove".
if (_bclicked==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmremoverun.getObject()));
mostCurrent._activity.Finish();
 }else {
_updatetests();
 };
 };
return "";
}
/**
 * Reports every touch on the clear backdrop as not handled.
 */
public static boolean  _pnlclearback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Cuts the number down to iaccuracy decimals by flooring, not rounding. Example: 12.3456 with 2
 * gives floor(1234.56) = 1234, then 12.34. A negative input moves away from zero: -1.235 with 2
 * gives -1.24.
 */
public static double  _rounddown(double _numberin,int _iaccuracy) throws Exception{
return (anywheresoftware.b4a.keywords.Common.Floor(_numberin*anywheresoftware.b4a.keywords.Common.Power(10,_iaccuracy))/(double)anywheresoftware.b4a.keywords.Common.Power(10,_iaccuracy));
}
/**
 * Rebuilds the status label from the shared counters. A time line appears only when the test time
 * is above 0. That time is divided by 1000, cut to iaccuracy decimals and printed with exactly
 * that many decimals and no grouping. Example: 45678 with accuracy 2 gives 45.678, then "45.67".
 */
public static String  _showresults() throws Exception{
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(""));
if (mostCurrent._common._ltesttime>0) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Select Penalties")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Or Clean Run")+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Time : ")+anywheresoftware.b4a.keywords.Common.NumberFormat2(_rounddown(mostCurrent._common._ltesttime/(double)1000,mostCurrent._common._iaccuracy),(int) (0),mostCurrent._common._iaccuracy,mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False)));
 };
if (mostCurrent._common._icones==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._icones)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty1+" Penalty")));
 };
if (mostCurrent._common._ilines==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._ilines)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty2+" Penalty")));
 };
if (mostCurrent._common._iextras==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._iextras)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty3+" Penalty")));
 };
if (mostCurrent._common._ioptions==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._ioptions)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty4+" Penalty")));
 };
if (mostCurrent._common._icones>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._icones)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty1+" Penalties")));
 };
if (mostCurrent._common._ilines>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._ilines)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty2+" Penalties")));
 };
if (mostCurrent._common._iextras>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._iextras)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty3+" Penalties")));
 };
if (mostCurrent._common._ioptions>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(mostCurrent._common._ioptions)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty4+" Penalties")));
 };
// The wrong-test line appears only when the flag is exactly 1.
if (mostCurrent._common._iwt==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Wrong Test")));
 };
// Clean Run appears only when all five counters are 0, so any penalty or a wrong-test mark
// suppresses it.
if (mostCurrent._common._icones==0 && mostCurrent._common._ilines==0 && mostCurrent._common._iextras==0 && mostCurrent._common._ioptions==0 && mostCurrent._common._iwt==0) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Clean Run")));
 };
return "";
}
public static void  _showtiming() throws Exception{
// The parent passed is null. The fields used through it (mostCurrent, _bclicked) are static, so
// Java resolves them without dereferencing it.
ResumableSub_ShowTiming rsub = new ResumableSub_ShowTiming(null);
rsub.resume(processBA, null);
}
// Loads the current run from the server into the local test table and shows it.
public static class ResumableSub_ShowTiming extends BA.ResumableSub {
public ResumableSub_ShowTiming(autotest.sapphire.frmpenalty parent) {
this.parent = parent;
}
autotest.sapphire.frmpenalty parent;
String _gets = "";
autotest.sapphire.httpjob _job = null;
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _records = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
/**
 * The loop bounds are fields because the loop runs across several states of the state machine.
 */
int step15;
int limit15;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
// Clears the test and start times and the changed flag. It then builds the header from the entry
// row: entry number, driver, test name, car, colour and class.
this.state = 1;
_gets = "";
_job = new autotest.sapphire.httpjob();
parent.mostCurrent._common._ltesttime = (long) (0);
parent.mostCurrent._common._lstarttime = (long) (0);
parent._bclicked = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence("( "+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+" ) "+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._stestname+anywheresoftware.b4a.keywords.Common.CRLF));
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbldetails.getText()+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT car FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+" ("+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT colour FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+") ("+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT class FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+")"+anywheresoftware.b4a.keywords.Common.CRLF));
_job._initialize(processBA,"job",frmpenalty.getObject());
// The form body sends only the entry id and the test number.
_gets = "entryid="+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+"&number="+BA.NumberToString(parent.mostCurrent._common._icurrenttest);
_job._poststring(parent.mostCurrent._common._stotalurl+"/testselect.php",_gets);
// Pauses here until the job completes. Resumption enters state 23, which takes the finished job
// from result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 23;
return;
case 23:
this.state = 1;
_job = (autotest.sapphire.httpjob) result[0];
break;

case 1:
// A failed request skips the import and goes to state 14, which reads whatever rows are already
// stored.
this.state = 14;
if (_job._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
// Opens the protected import. Any exception from here until state 13 lands in state 12.
this.state = 13;
this.catchState = 12;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 12;
// The local test table is emptied before the import so that it matches the server reply. NextArray
// needs a top-level JSON array, and any other reply throws into state 12 after the table has
// already been emptied.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_records = new anywheresoftware.b4a.objects.collections.List();
_records = _parser.NextArray();
break;

case 7:
// Walks indexes 0 to size-1. An empty array gives a limit of -1, so the loop body never runs.
this.state = 10;
step15 = 1;
limit15 = (int) (_records.getSize()-1);
_i = (int) (0) ;
this.state = 24;
break;

case 24:
this.state = 10;
if ((step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15)) this.state = 9;
break;

case 25:
this.state = 24;
_i = (int) (_i+step15);
break;

case 9:
this.state = 25;
_m = new anywheresoftware.b4a.objects.collections.Map();
// Each record becomes a Map. Its fields go to _filltest as strings, together with the current
// entry id and test number, which adds them to the local table.
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_records.Get(_i)));
parent.mostCurrent._common._filltest(parent.mostCurrent.activityBA,BA.NumberToString(parent.mostCurrent._common._icurrententryid),BA.NumberToString(parent.mostCurrent._common._icurrenttest),BA.ObjectToString(_m.Get((Object)("run"))),BA.ObjectToString(_m.Get((Object)("starttime"))),BA.ObjectToString(_m.Get((Object)("finishtime"))),BA.ObjectToString(_m.Get((Object)("seconds"))),BA.ObjectToString(_m.Get((Object)("cones"))),BA.ObjectToString(_m.Get((Object)("stops"))),BA.ObjectToString(_m.Get((Object)("extras"))),BA.ObjectToString(_m.Get((Object)("options"))),BA.ObjectToString(_m.Get((Object)("wt"))),BA.ObjectToString(_m.Get((Object)("datetime"))));
break;

case 10:
this.state = 13;
break;

case 12:
// Handler for both protected blocks. It sets the run to 0, appends "Hasn't run yet!", releases the
// job and ends the sub. The colour and label changes in states 18 to 22 and _showresults therefore
// do not run.
this.state = 13;
this.catchState = 0;
parent.mostCurrent._common._icurrentrun = (int) (0);
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbldetails.getText()+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Hasn't run yet!")));
_job._release();
return;

case 13:
this.state = 14;
this.catchState = 0;
break;

case 14:
this.state = 15;
// After a failed request the run is read from the stored rows; with none, the handler above
// treats the entry as not run.
this.catchState = 12;
// Releases the job here as well, so it is freed whether or not the request succeeded.
_job._release();
parent.mostCurrent._common._icurrentrun = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT MAX(run) FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest))));
// Each value is read for the latest run found above and parsed through double before truncation.
// Example: a stored "3.0" for cones becomes 3. The time keeps the raw seconds column value, which
// _showresults later divides by 1000.
parent.mostCurrent._common._ltesttime = (long) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT seconds FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
parent.mostCurrent._common._icones = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT cones FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
parent.mostCurrent._common._ilines = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT stops FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
parent.mostCurrent._common._iextras = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT extras FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
parent.mostCurrent._common._ioptions = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT options FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
parent.mostCurrent._common._iwt = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT wt FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbldetails.getText()+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Run : ")+BA.NumberToString(parent.mostCurrent._common._icurrentrun)));
break;

case 15:
// Closes the protected block. A run number above the configured run count is marked in magenta as
// an extra run.
this.state = 18;
this.catchState = 0;
if (parent.mostCurrent._common._icurrentrun>parent.mostCurrent._common._iruns) { 
this.state = 17;
}
break;

case 17:
this.state = 18;
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbldetails.getText()+anywheresoftware.b4a.keywords.Common.CRLF+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Extra run")));
parent.mostCurrent._lbldetails.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
break;

case 18:
this.state = 19;
// These colours and the Abort caption show that a run is loaded and editable.
parent.mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
parent.mostCurrent._lblback.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Abort")));
parent.mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (128),(int) (0),(int) (128)));
break;

case 19:
this.state = 22;
// With a loaded run, the save button starts as a red Remove. That matches _lblsave_click while
// _bclicked is still false.
if (parent.mostCurrent._common._icurrentrun>0) { 
this.state = 21;
}
break;

case 21:
this.state = 22;
parent.mostCurrent._lblsave.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Remove")));
parent.mostCurrent._lblsave.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
parent.mostCurrent._lblsave.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
break;

case 22:
this.state = -1;
// Draws the loaded time and penalties, and state -1 ends the sub.
_showresults();
break;

default:
break;
            }
        } 
       catch (Exception e) {
			// Exceptions outside a protected block (catchState 0) go to the caller. Others set the
			// state to the handler and are recorded on processBA.
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			processBA.setLastException(e);
       }
    }
}
}
public static void  _updatetests() throws Exception{
// As with ShowTiming, the null parent is only used to reach static fields.
ResumableSub_UpdateTests rsub = new ResumableSub_UpdateTests(null);
rsub.resume(processBA, null);
}
// Saves the penalties locally, then posts every test row to the server.
public static class ResumableSub_UpdateTests extends BA.ResumableSub {
public ResumableSub_UpdateTests(autotest.sapphire.frmpenalty parent) {
this.parent = parent;
}
autotest.sapphire.frmpenalty parent;
String _gets = "";
int _icount = 0;
anywheresoftware.b4a.objects.collections.List _tests = null;
boolean _bpass = false;
String[] _cols = null;
autotest.sapphire.httpjob _job = null;
int step8;
int limit8;

@Override
public void resume(BA ba, Object[] result) throws Exception{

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
// These date and time format settings are global DateTime settings and stay in effect after this
// sub ends.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
parent.mostCurrent._common._lstarttime = (long) (0);
// Writes the edited counters into the local row for the current entry, test and run. The line
// count goes into the stops column.
parent.mostCurrent._common._mysql.ExecNonQuery("UPDATE test SET cones = "+BA.NumberToString(parent.mostCurrent._common._icones)+", stops = "+BA.NumberToString(parent.mostCurrent._common._ilines)+", extras = "+BA.NumberToString(parent.mostCurrent._common._iextras)+", options = "+BA.NumberToString(parent.mostCurrent._common._ioptions)+", wt = "+BA.NumberToString(parent.mostCurrent._common._iwt)+" WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" And number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" And run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun));
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"Sending Timing Data",anywheresoftware.b4a.keywords.Common.True);
_bpass = anywheresoftware.b4a.keywords.Common.True;
// Reads the whole local test table into a list of String arrays. Every row is sent, not just the
// edited one.
_tests = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT * FROM test",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
break;

case 1:
// Posts rows one at a time and waits for each reply before sending the next.
this.state = 10;
step8 = 1;
limit8 = (int) (_tests.getSize()-1);
_icount = (int) (0) ;
this.state = 14;
break;

case 14:
this.state = 10;
if ((step8 > 0 && _icount <= limit8) || (step8 < 0 && _icount >= limit8)) this.state = 3;
break;

case 3:
this.state = 4;
_cols = (String[])(_tests.Get(_icount));
// Columns are taken by position, 0 to 11, in the table's column order. Position 7 holds the stops
// value and is sent as lines. Example: row {5, 3, 2, …} sends entryid=5&number=3&run=2&….
_gets = "entryid="+_cols[(int) (0)]+"&number="+_cols[(int) (1)]+"&run="+_cols[(int) (2)]+"&starttime="+_cols[(int) (3)]+"&finishtime="+_cols[(int) (4)]+"&seconds="+_cols[(int) (5)]+"&cones="+_cols[(int) (6)]+"&lines="+_cols[(int) (7)]+"&extras="+_cols[(int) (8)]+"&options="+_cols[(int) (9)]+"&wt="+_cols[(int) (10)]+"&datetime="+_cols[(int) (11)];
_job = new autotest.sapphire.httpjob();
_job._initialize(processBA,"job",frmpenalty.getObject());
_job._poststring(parent.mostCurrent._common._stotalurl+"/testupdate.php",_gets);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 16;
return;
case 16:
this.state = 4;
_job = (autotest.sapphire.httpjob) result[0];
break;

case 4:
// A successful post logs the reply. A failed one clears _bpass, but the loop still sends the
// remaining rows.
this.state = 9;
if (_job._success) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("527000862",_job._getstring(),0);
break;

case 8:
this.state = 9;
_bpass = anywheresoftware.b4a.keywords.Common.False;
break;

case 9:
// Every job is released, whether it succeeded or failed, before moving to the next row.
this.state = 15;
_job._release();
break;

case 15:
this.state = 14;
_icount = (int) (_icount+step8);
break;

case 10:
// Only when every post succeeded does it run the abort handler, which empties the local table and
// returns to the driver screen. After any failure the user stays here with the local row already
// updated.
this.state = 13;
if (_bpass) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
_lblyesabort_click();
break;

case 13:
this.state = -1;
// The changed flag is cleared whether or not the upload succeeded.
parent._bclicked = anywheresoftware.b4a.keywords.Common.False;
break;

default:
break;
            }
        }
    }
}
/**
 * Confirms abort, and also serves as UpdateTests' success path. It clears the entry id and
 * timings, deletes every local test row, hides the panel, opens the driver screen and finishes.
 */
public static String  _lblyesabort_click() throws Exception{
mostCurrent._common._icurrententryid = (int) (0);
mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
mostCurrent._common._ltesttime = (long) (0);
mostCurrent._common._lstarttime = (long) (0);
mostCurrent._common._lfinishtime = (long) (0);
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdriver.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Sets all five counters to 0 and marks the run changed, so Save posts a clean run. It then turns
 * the button into Save, redraws and hides the confirmation panel.
 */
public static String  _lblyesclear_click() throws Exception{
mostCurrent._common._icones = (int) (0);
mostCurrent._common._ilines = (int) (0);
mostCurrent._common._iextras = (int) (0);
mostCurrent._common._ioptions = (int) (0);
mostCurrent._common._iwt = (int) (0);
_bclicked = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Save")));
mostCurrent._lblsave.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblsave.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_showresults();
mostCurrent._pnlclearback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Polls every 5 ms until the layout has a non-zero width. It then fixes the layout params to the
 * measured size and calls afterFirstLayout once.
 */
static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        // Stops polling if no instance is current, for example after a pause cleared mostCurrent.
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
}
