/*
 * Runs a screen that records finish times for timed runs, attaches penalties to the selected entry
 * and sends the finished runs to a server. The Activity callbacks at the top create one
 * process-wide BA, wait for the first layout, and then raise events by name ("activity_create",
 * "lblsave_click" and so on), which reach the static underscore-prefixed methods below. Finish
 * times come from the phone clock (_startstop, _lbldetails_longclick) or from byte frames handed
 * to _addtime. They pass through _savefinishtime into the finishtimes table, are listed by
 * ShowTimes, and one is picked into _common._lfinishtime. Penalty buttons change the counters in
 * _common, where -1 means no choice made yet. lblSave then runs UpdateTests, which stores the run
 * in the local test table and posts each row. The ResumableSub_* classes are state machines: they
 * return at WaitFor or Sleep and later re-enter resume with the stored state and result.
 */
package autotest.sapphire;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Each lifecycle callback here runs the matching processBA hook and, where needed, raises a
 * lower-case event name. The static methods further down handle those events and reach views only
 * through mostCurrent.
 */
public class frmfinish extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. Every static
	 * handler reads its views through this reference, so those handlers need a live instance that
	 * has finished its first layout.
	 */
	public static frmfinish mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout twice. Each onCreate resets it to false so
	 * a new instance goes through the layout wait again.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised in this process, and is passed as
	 * the firstTime argument of that event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once, on the first onCreate in the process, and reused by every later instance and by
	 * all the static handlers and resumable subs.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weakly holds an instance that paused without finishing, so the next onCreate can finish it
     * if it still exists and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks processBA paused nor clears
     * mostCurrent.
     */
    public static boolean dontPause;

    public static Class<?> getObject() {
		return frmfinish.class;
	}
	/**
	 * Caches the result of subExists for the key-down and key-up events. Null means not looked up
	 * yet; the first key event fills it in.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first creation in the process builds processBA, loads the event subs of this
		// class and sets the device scale. Later creations only finish a stale previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmfinish");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// The reference may already have been cleared by the garbage collector, or may point
			// at this same instance; in either case nothing is finished.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmfinish).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // calls setActivityPaused(false).
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Android requires window features to be requested before setContentView, which is why
		// this step comes before the layout is set.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
		
        // Clears the previous activity BA reference; afterFirstLayout stores the new one once the
        // layout has a size.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // WaitForLayout is posted with a 5 ms delay only when startFromActivity returns true. The
        // same runnable is also passed into that call.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then copies the measured
	 * size into the layout parameters and runs afterFirstLayout exactly once, guarded by the
	 * static afterFirstLayout flag.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            // mostCurrent can be null here if the instance paused before its first layout; polling
            // then stops.
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout parameters to the measured pixel size, so the views loaded later
			// are placed against a known height and width.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, runs both globals initialisers, then raises
	 * activity_create followed by activity_resume. Both this-versus-mostCurrent checks drop the
	 * work when a newer instance has taken over in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmfinish");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the shared view id counter to 0 before this instance creates any view wrapper.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about this activity through the SHELL event (first
        // creation only) and the CREATE event, and the wrapper is then reinitialised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmfinish", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);			
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals first, then _globals for this activity. Both must finish before
        // activity_create, because _globals allocates the view wrappers and computes _ih from the
        // now-measured activity height.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmfinish) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is passed before it is cleared, so only the first instance in the process
        // receives true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity and finished this one; resume is then
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmfinish) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so that items added
        // during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Items are collected lazily; onCreateOptionsMenu turns each one into a real menu entry with a
	 * click listener.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. Reflection keeps this from failing on platforms without ActionBar,
            // and any failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no collected items the method returns false, which makes Android show no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Only items flagged addToBar are asked to show as actions; failures on
				        // older APIs are only printed.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lower-cased with BA.cul, and the listener raises it with a
            // "_click" suffix.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button id is routed to activity_actionbarhomeclick; every other item
    // falls back to the default handling.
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
    // Returns true in every case, so the menu is always shown after the hook has run.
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
	 * Raises "<eventName>_click" from the UI thread with the item's title as the sender, and
	 * always reports the click as handled.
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
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A hook that consumes the key stops all further handling.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		// Looked up once per instance; later key presses reuse the cached answer.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				// On API 18 and later Back is consumed at once and activity_keypress runs later
				// through the handler. The decision to finish therefore happens after onKeyDown
				// has already returned true.
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the handler synchronously; only a handled result stops the
				// default key processing.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress. A null or true result consumes the key. A false result for Back
	 * finishes the activity. A false result for any other key returns false, so onKeyDown passes
	 * the key to the default handling.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// Null is treated like true, so a handler that returns nothing still consumes the key.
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
		// Same pattern as onKeyDown, but with no deferral: the activity_keyup result is read right
		// away.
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
		// Replaces the stored intent so later getIntent calls return this newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Ignores pauses that come before afterFirstLayout has built _activity, and pauses of an
        // instance that is no longer current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing() is logged as UserClosed and is also passed to activity_pause.
        if (!dontPause)
            BA.LogInfo("** Activity (frmfinish) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmfinish) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks processBA paused and clears mostCurrent, which makes later
        // static handlers see no current instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance is no longer a candidate for being finished by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // mostCurrent is restored before the resume message is posted, because ResumeMessage
        // compares against it.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The first resume comes from afterFirstLayout instead of here, because activityBA is
        // still null at that point.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         processBA.onActivityResult(requestCode, resultCode, data);
         // processBA receives the result first; the hook gets only the request and result codes.
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
        // Raises "globals", which runs _globals for this activity.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls the static initializeProcessGlobals of the package's main class through
            // reflection. Any failure is rethrown unchecked, so afterFirstLayout stops before
            // activity_create.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Holds the activity weakly. The resume event is raised only if that same activity is still
     * mostCurrent when the message runs; otherwise it is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            frmfinish current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmfinish) Resume **");
		    // mostCurrent is read again after logging, in case a pause cleared it in between.
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event is raised per requested permission. Android's
        // PERMISSION_GRANTED is 0, so the boolean argument is true only for granted permissions.
        // StartScan waits for this event.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The three timers are created in _process_globals and are static, so they are shared by every
 * instance of this activity.
 */
public static anywheresoftware.b4a.objects.Timer _clocktimer = null;
public static anywheresoftware.b4a.objects.Timer _scantimer = null;
public static anywheresoftware.b4a.objects.Timer _connecttimer = null;
/**
 * Per-row views of the finish-time list. _globals fills 100 slots, and ShowTimes replaces the
 * arrays with ones sized to the finishtimes table.
 */
public anywheresoftware.b4a.objects.PanelWrapper[] _pnltimes = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _lbltime = null;
public anywheresoftware.b4a.objects.ImageViewWrapper[] _imgremove = null;
/**
 * One hundredth of the activity height, taken in _globals after the first layout; every list row
 * is 8 * _ih tall. Example: a height of 1600 gives _ih = 16, so each row is 128 pixels.
 */
public static float _ih = 0f;
public anywheresoftware.b4a.objects.LabelWrapper _lblback = null;
/**
 * The last value passed to _savefinishtime, used to drop repeats that arrive within 1000 ms of
 * each other.
 */
public static long _llastfinishtime = 0L;
public anywheresoftware.b4a.objects.LabelWrapper _lblcone = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblline = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblextra = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbloption = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldetails = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnone = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsave = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstartstop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblwt = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _svtimes = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblyesabort = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnoabort = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblabort = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlabort = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlabortback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclock = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnoremove = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblremove = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblyesremove = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlremove = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlremoveback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclear = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnoclear = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblyesclear = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlclear = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlclearback = null;
public b4a.example3.customlistview _clvrunsleft = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrunsleftback = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrunsleft = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlrunsleftback = null;
/**
 * The pending removal choice: 0 means none, -1 means remove every time, and a positive value is
 * the finishtime to delete.
 */
public static long _lremove = 0L;
/**
 * Set while a save is running, so further taps on lblSave do nothing. UpdateTests clears it at its
 * end, and ShowTiming clears it at its start.
 */
public static boolean _bclicked = false;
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
public autotest.sapphire.frmmulti _frmmulti = null;
public autotest.sapphire.frmlaptimer _frmlaptimer = null;
public autotest.sapphire.frmpenalty _frmpenalty = null;
public autotest.sapphire.frmchecks _frmchecks = null;
public autotest.sapphire.frmremoverun _frmremoverun = null;
public autotest.sapphire.frmsync _frmsync = null;
public httputils2service _httputils2service = null;
/**
 * With the local database open, loads the five layouts, scales them, captions the penalty buttons
 * and starts the clock, then runs ShowTiming for the current entry. Without an open database it
 * starts main and finishes this screen instead.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
// On the first creation in the process, the shared globals are restored before anything reads
// them.
mostCurrent._common._restoreglobals(mostCurrent.activityBA);
 };
// If the database handle has not been initialised, main is started and this screen is finished, so
// no layout is loaded.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._mysql.IsInitialized())) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
 }else {
mostCurrent._activity.LoadLayout("frmFinish",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmAbort",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmRemove",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmClear",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmRunsLeft",mostCurrent.activityBA);
// Scaling runs after all five layouts are loaded, so the overlay panels are scaled along with the
// main screen.
mostCurrent._common._scaleall(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._lblcone.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty1));
mostCurrent._lblline.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty2));
mostCurrent._lblextra.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty3));
mostCurrent._lbloption.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty4));
// An empty penalty caption hides its button, so only the penalty types with a caption can be
// tapped.
if ((mostCurrent._lblcone.getText()).equals("")) { 
mostCurrent._lblcone.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lblline.getText()).equals("")) { 
mostCurrent._lblline.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lblextra.getText()).equals("")) { 
mostCurrent._lblextra.setVisible(anywheresoftware.b4a.keywords.Common.False);};
if ((mostCurrent._lbloption.getText()).equals("")) { 
mostCurrent._lbloption.setVisible(anywheresoftware.b4a.keywords.Common.False);};
// The clock label is refreshed every 100 ms by _clocktimer_tick.
_clocktimer.Initialize(processBA,"ClockTimer",(long)(100));
_clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblclock.BringToFront();
// The clock is hidden while an entry is selected; lblSave and lblYesAbort show it again.
if (mostCurrent._common._icurrententryid != 0) { 
mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
// The finish-time list starts hidden; ShowTimes reveals it.
mostCurrent._svtimes.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._common._bstartedonly = anywheresoftware.b4a.keywords.Common.False;
_showtiming();
 };
return "";
}
/**
 * Volume up, volume down and the headset button act as the start/stop control when no device mode
 * is set, and are consumed in every case. Back always goes through lblBack and returns true, so
 * HandleKeyDelayed never reaches its finish() branch. Any other key returns false for default
 * handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_UP || _keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_DOWN || _keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_HEADSETHOOK) { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._btbox)) { 
_startstop();
 };
return anywheresoftware.b4a.keywords.Common.True;
 };
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_lblback_click();
return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * The keep-alive taken in activity_resume is released on every pause.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._common._wakelock.ReleaseKeepAlive();
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._common._wakelock.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Reads frames by their first byte. An empty buffer is ignored. Any exception, including an index
 * past the end of a short buffer, is stored as the last exception and logged, not rethrown. Frame
 * types 31, 32 and 84 acknowledge with the decimal string of byte 1.
 */
public static String  _addtime(byte[] _buffer) throws Exception{
if (_buffer.length>0) { 
try { 
if (_buffer[(int) (0)]==31) { 
mostCurrent._starter._ack(BA.NumberToString(_buffer[(int) (1)]));
 };
// For first byte 2, byte 2 decides the login state: 4 sets _bloggedin and shows the ready text, 5
// shows a failure message and clears _bloggedin.
if (_buffer[(int) (0)]==2) { 
if (_buffer[(int) (2)]==4) { 
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"To Show")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Finish Times")+"\n"));
mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.True;
 };
if (_buffer[(int) (2)]==5) { 
mostCurrent._common._messageshow(mostCurrent.activityBA,"Login Failed, Check Password",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (_buffer[(int) (0)]==32) { 
// Only values 2, 4 and 6 in byte 13 produce a stored time; the frame is still acknowledged for any
// other value.
if (_buffer[(int) (13)]==2 || _buffer[(int) (13)]==4 || _buffer[(int) (13)]==6) { 
_savefinishtime(mostCurrent._common._time(mostCurrent.activityBA,_buffer));
 };
// The list is redrawn only while no run time is held and the remove dialog is hidden, so it is not
// rebuilt under an open confirmation.
if (mostCurrent._common._ltesttime==0 && mostCurrent._pnlremoveback.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_showtimes();
 };
mostCurrent._starter._ack(BA.NumberToString(_buffer[(int) (1)]));
 };
if (_buffer[(int) (0)]==84) { 
// Applies the same 2, 4 and 6 test to byte 14, through character conversions, and builds the time
// with _usbtime.
if (anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(2)) || anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(4)) || anywheresoftware.b4a.keywords.Common.Chr(_buffer[(int) (14)])==BA.ObjectToChar((Object)(6))) { 
_savefinishtime(mostCurrent._common._usbtime(mostCurrent.activityBA,_buffer));
 };
if (mostCurrent._common._ltesttime==0 && mostCurrent._pnlremoveback.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_showtimes();
 };
mostCurrent._starter._ack(BA.NumberToString(_buffer[(int) (1)]));
 };
 } 
       catch (Exception e) {
			// The exception is stored so LastException can return it on the next line.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("519267620",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
return "";
}
/**
 * Starts the resumable sub with a null parent. mostCurrent is static, so parent.mostCurrent inside
 * the sub reads the static field without dereferencing parent.
 */
public static void  _checkrunsleft() throws Exception{
ResumableSub_CheckRunsLeft rsub = new ResumableSub_CheckRunsLeft(null);
rsub.resume(processBA, null);
}
/**
 * Clears the runs-left list, asks the server for the current competition and test, and adds one
 * row per returned record, using the local entry table for the number and driver. It ends by
 * showing the runs-left panel. Rows are added with value 0, so _clvrunsleft_itemclick ignores taps
 * on them.
 */
public static class ResumableSub_CheckRunsLeft extends BA.ResumableSub {
public ResumableSub_CheckRunsLeft(autotest.sapphire.frmfinish parent) {
this.parent = parent;
}
autotest.sapphire.frmfinish parent;
String _gets = "";
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _records = null;
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
String _res = "";
int _i = 0;
int step21;
int limit21;
String _entryno = "";
String _entryname = "";
httpjob _job = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_gets = "";
_job = new httpjob();
_entryno = "";
_entryname = "";
// The count stays 0 unless a response is parsed.
parent.mostCurrent._common._irunsleft = (int) (0);
parent.mostCurrent._clvrunsleft._clear();
if (true) break;

case 1:
this.state = 24;
// Without a connection the flow jumps straight to state 24, which shows the panel with an empty
// list.
if (parent.mostCurrent._common._checkconnection(parent.mostCurrent.activityBA)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_job._initialize(processBA,"Job",frmfinish.getObject());
// Example: competition 5 and test 2 give "competitionid=5&number=2".
_gets = "competitionid="+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition)+"&number="+BA.NumberToString(parent.mostCurrent._common._icurrenttest);
_job._poststring(parent.mostCurrent._common._stotalurl+"/runsleft.php",_gets);
// resume returns here. The JobDone event later re-enters it in state 25 with the finished job in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 25;
return;
case 25:
this.state = 4;
_job = (httpjob) result[0];
if (true) break;

case 4:
this.state = 23;
if (_job._success) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.LogImpl("519922961",_job._getstring(),0);
if (true) break;

case 7:
this.state = 22;
// From here until state 22, any exception moves the machine to state 21 instead of propagating.
this.catchState = 21;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 21;
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_records = new anywheresoftware.b4a.objects.collections.List();
_records = _parser.NextArray();
// The count covers every record, whether the entry is still running or has completed.
parent.mostCurrent._common._irunsleft = _records.getSize();
if (true) break;

case 10:
this.state = 19;
this.step21 = 1;
// An empty array gives a limit of -1, so the loop test in state 26 fails at once and no rows are
// added.
this.limit21 = (int) (_records.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 12:
this.state = 13;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_records.Get(_i))));
// Both lookups use the record's entryid as a bound parameter; an entry missing locally shows
// whatever the query returns for no row.
_entryno = parent.mostCurrent._common._mysql.ExecQuerySingleResult2("SELECT entry FROM entry WHERE entryid = ?",new String[]{BA.ObjectToString(_m.Get((Object)("entryid")))});
_entryname = parent.mostCurrent._common._mysql.ExecQuerySingleResult2("SELECT driver FROM entry WHERE entryid = ?",new String[]{BA.ObjectToString(_m.Get((Object)("entryid")))});
if (true) break;

case 13:
this.state = 18;
// A running value of 1 labels the row with its current run; any other value labels it as
// completed.
if (1==BA.ObjectToNumber(_m.Get((Object)("running")))) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
// The row height is scalev * 80 * scaled; for example 1.0 * 80 * 2.0 gives 160 pixels.
parent.mostCurrent._clvrunsleft._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createrunsitem("("+_entryno+") "+_entryname+"\n Currently on run "+BA.ObjectToString(_m.Get((Object)("lastrun"))),parent.mostCurrent._clvrunsleft._asview().getWidth(),(int) (parent.mostCurrent._common._scalev*80*parent.mostCurrent._common._scaled)).getObject()))),(int) (0));
 if (true) break;

case 17:
this.state = 18;
parent.mostCurrent._clvrunsleft._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createrunsitem("("+_entryno+") "+_entryname+"\n Completed run "+BA.ObjectToString(_m.Get((Object)("lastrun"))),parent.mostCurrent._clvrunsleft._asview().getWidth(),(int) (parent.mostCurrent._common._scalev*80*parent.mostCurrent._common._scaled)).getObject()))),(int) (0));
 if (true) break;

case 18:
this.state = 27;
 if (true) break;

case 19:
this.state = 22;
// Resizing the list to its own size after the rows are added makes it lay the new rows out.
parent.mostCurrent._clvrunsleft._base_resize(parent.mostCurrent._clvrunsleft._asview().getWidth(),parent.mostCurrent._clvrunsleft._asview().getHeight());
 if (true) break;

// Parse or row failure: catchState is reset and the panel is still shown.
case 21:
this.state = 22;
this.catchState = 0;
 if (true) break;

case 22:
this.state = 23;
this.catchState = 0;
 if (true) break;

case 23:
this.state = 24;
_job._release();
 if (true) break;

case 24:
this.state = -1;
// Reached on every path, including no connection and a failed request.
parent.mostCurrent._pnlrunsleftback.BringToFront();
parent.mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 26:
this.state = 19;
// step21 is always 1 here, so this is a plain "_i <= limit21" test; when it fails, state 19
// resizes the list.
if (this.step21 > 0 && _i <= this.limit21 || this.step21 < 0 && _i >= this.limit21) {this.state = 12;}
if (true) break;

case 27:
this.state = 26;
_i = ((int)(0 + _i + this.step21)) ;
if (true) break;
}
        }
        catch (Exception e) {
            // Outside a protected range, catchState is 0 and the exception propagates; inside one,
            // the machine jumps to the handler state.
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Shows the device time shifted by _dtimediff as zero-padded hours, minutes and seconds; for
 * example 9:05:07 becomes "09:05:07".
 */
public static String  _clocktimer_tick() throws Exception{
long _now = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._common._dtimediff);
mostCurrent._lblclock.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_now),(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_now),(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_now),(int) (2),(int) (0))));
return "";
}
public static String  _clvrunsleft_itemclick(int _index,Object _value) throws Exception{
// Only device rows carry a positive value, their 1-based index from _showdevices. Index 1 connects
// device 0, and ConnectTimer checks the outcome after 3 seconds.
if (BA.ObjectToNumber(_value)>0) { 
mostCurrent._starter._deviceconnect((int) (BA.ObjectToNumber(_value)-1));
_connecttimer.Initialize(processBA,"ConnectTimer",(long)(3000));
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _connecttimer_tick() throws Exception{
// Disabled first, so the timer acts as a single 3-second delay.
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// When _stopscan returns true a message asks for the device to be reactivated; otherwise the
// device list panel is closed.
if (mostCurrent._starter._stopscan()) { 
mostCurrent._common._messageshow(mostCurrent.activityBA,"Reactivate TBox Bluetooth",anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Builds a list row as a panel holding one label that fills it: cyan, black centred text, size 36
 * * scalet. _createrunsitem is the same except for a text size of 28.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createdeviceitem(String _text,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xlbl = null;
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
_lbl.setTextSize((float) (36*mostCurrent._common._scalet));
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbl.setVisible(anywheresoftware.b4a.keywords.Common.True);
_xlbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xlbl = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_lbl.getObject())));
_xlbl.setText(BA.ObjectToCharSequence(_text));
_pnl.AddView((android.view.View)(_xlbl.getObject()),(int) (0),(int) (0),_width,_height);
return _pnl;
}
public static anywheresoftware.b4a.objects.PanelWrapper  _createrunsitem(String _text,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xlbl = null;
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
_lbl.setTextSize((float) (28*mostCurrent._common._scalet));
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbl.setVisible(anywheresoftware.b4a.keywords.Common.True);
_xlbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xlbl = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_lbl.getObject())));
_xlbl.setText(BA.ObjectToCharSequence(_text));
_pnl.AddView((android.view.View)(_xlbl.getObject()),(int) (0),(int) (0),_width,_height);
return _pnl;
}
/**
 * Runs on every creation through "globals". It resets the removal and save flags and the
 * last-finish guard, allocates fresh view wrappers, and computes _ih.
 */
public static String  _globals() throws Exception{
_bclicked = false;
_lremove = 0L;
// Each slot gets an empty wrapper here. ShowTimes sizes the arrays again to the finishtimes table.
mostCurrent._pnltimes = new anywheresoftware.b4a.objects.PanelWrapper[(int) (100)];
{
int d0 = mostCurrent._pnltimes.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnltimes[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
mostCurrent._lbltime = new anywheresoftware.b4a.objects.LabelWrapper[(int) (100)];
{
int d0 = mostCurrent._lbltime.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbltime[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._imgremove = new anywheresoftware.b4a.objects.ImageViewWrapper[(int) (100)];
{
int d0 = mostCurrent._imgremove.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._imgremove[i0] = new anywheresoftware.b4a.objects.ImageViewWrapper();
}
}
;
// The activity has been measured by now, because afterFirstLayout calls this after WaitForLayout.
_ih = (float) (mostCurrent._activity.getHeight()/(double)100);
_llastfinishtime = 0L;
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
mostCurrent._svtimes = new anywheresoftware.b4a.objects.B4XViewWrapper();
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
 * Each remove image's tag holds its finishtime as text. That text becomes the pending _lremove,
 * and the confirmation panel is shown above everything.
 */
public static String  _imgremove_click() throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _sender = null;
_sender = new anywheresoftware.b4a.objects.ImageViewWrapper();
_sender = (anywheresoftware.b4a.objects.ImageViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
mostCurrent._pnlremoveback.BringToFront();
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblremove.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Remove Time?")));
_lremove = (long)(BA.ObjectToLongNumber(_sender.getTag()));
return "";
}
/**
 * A long press on any remove image sets -1, so confirming deletes every stored finish time.
 */
public static String  _imgremove_longclick() throws Exception{
mostCurrent._pnlremoveback.BringToFront();
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblremove.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Remove All Times?")));
_lremove = (long)(-1);
return "";
}
public static boolean  _pnlabortback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
/**
 * With no finish time chosen, the run state is cleared and the test screen is opened in place of
 * this one. Otherwise the abort confirmation is shown.
 */
public static String  _lblback_click() throws Exception{
if (mostCurrent._common._lfinishtime==0) { 
mostCurrent._common._icurrententryid = (int) (0);
mostCurrent._common._ltesttime = 0;
mostCurrent._common._lstarttime = 0;
mostCurrent._common._lfinishtime = 0;
mostCurrent._common._bstartedonly = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
 }else {
mostCurrent._pnlabortback.BringToFront();
mostCurrent._lblabort.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort Run?")));
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _lblcone_click() throws Exception{
// Penalties can be changed only once a run time exists. Any counter still at -1, meaning no choice
// yet, becomes 0 first. Example: all at -1, two taps give icones 2 and the rest 0. Wrong test is
// cleared.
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
mostCurrent._common._icones = (int) (mostCurrent._common._icones+1);
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_showresults();
 };
return "";
}
/**
 * Without a Bluetooth or USB connection, a long press records now as milliseconds since local
 * midnight and stores it as a finish time. With a connection it flips _bdisplay and sends a fixed
 * test line through _writetime.
 */
public static String  _lbldetails_longclick() throws Exception{
if (!mostCurrent._starter._connected && !mostCurrent._starter._usbconnected) { 
double _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._common._dtimediff;
// DateParse of the date-only text gives midnight of the same day, so 10:00:00.500 becomes
// 36,000,500 ms.
mostCurrent._common._lfinishtime = (long) (_now-anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (_now))));
_savefinishtime(mostCurrent._common._lfinishtime);
_showtimes();
return "";
 };
if (mostCurrent._common._bdisplay) { 
mostCurrent._common._bdisplay = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._common._bdisplay = anywheresoftware.b4a.keywords.Common.True;
 };
mostCurrent._starter._writetime("A1","Competitor",(int) (99),"999.9 OK");
return "";
}
public static String  _lblextra_click() throws Exception{
// Same pattern as lblcone_click, for the extras counter.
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
public static String  _lblline_click() throws Exception{
// Same pattern as lblcone_click, for the lines counter.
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
public static String  _lblnoabort_click() throws Exception{
mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static boolean  _pnlclearback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static String  _lblnoclear_click() throws Exception{
mostCurrent._pnlclearback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _lblnone_click() throws Exception{
// If no counter is above 0 (all are 0 or -1), the run is set to clean at once; otherwise a
// confirmation is shown first. Example: all at -1 gives a clean run with no dialog.
if (mostCurrent._common._ltesttime!=0) { 
if (mostCurrent._common._icones<=0 && mostCurrent._common._ilines<=0 && mostCurrent._common._iextras<=0 && mostCurrent._common._ioptions<=0 && mostCurrent._common._iwt<=0) { 
_lblyesclear_click();
return "";
 };
mostCurrent._pnlclearback.BringToFront();
mostCurrent._pnlclearback.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static boolean  _pnlremoveback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static String  _lblnoremove_click() throws Exception{
// Cancelling redraws the list and drops the pending removal.
_showtimes();
_lremove = (long)(0);
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _lbloption_click() throws Exception{
// Same pattern as lblcone_click, for the options counter.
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
public static boolean  _pnlrunsleftback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static String  _lblrunsleftback_click() throws Exception{
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Starts the save flow as a resumable sub; the caller returns when the sub first waits.
 */
public static void  _lblsave_click() throws Exception{
ResumableSub_lblSave_Click rsub = new ResumableSub_lblSave_Click(null);
rsub.resume(processBA, null);
}
/**
 * While no save is running: with no entry selected it shows the runs-left list; with no run time
 * it shows a message; with every counter at -1 it asks for penalties. Otherwise it shows a large
 * summary for 5 seconds, restores the label and runs UpdateTests.
 */
public static class ResumableSub_lblSave_Click extends BA.ResumableSub {
public ResumableSub_lblSave_Click(autotest.sapphire.frmfinish parent) {
this.parent = parent;
}
autotest.sapphire.frmfinish parent;
int _isavetop = 0;
int _isaveheight = 0;
String _sentry = "";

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
this.state = 82;
if (_bclicked==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 81;
if (parent.mostCurrent._common._icurrententryid == 0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 81;
_checkrunsleft();
 if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 80;
if (parent.mostCurrent._common._ltesttime==0) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 80;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"No Time Recorded Yet!",anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 79;
if (parent.mostCurrent._common._icones==-1 && parent.mostCurrent._common._ilines==-1 && parent.mostCurrent._common._iextras==-1 && parent.mostCurrent._common._ioptions==-1 && parent.mostCurrent._common._iwt==-1) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 79;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"Please Select any Penalties",anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 18:
this.state = 19;
_sentry = "";
// The entry number is shown in brackets on the first line of the summary.
_sentry = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid));
// Set before the 5-second Sleep, so taps during the summary are ignored until UpdateTests clears
// it.
_bclicked = anywheresoftware.b4a.keywords.Common.True;
// The label's position and height are saved so state 83 can restore them after the summary.
_isavetop = parent.mostCurrent._lblstartstop.getTop();
_isaveheight = parent.mostCurrent._lblstartstop.getHeight();
parent.mostCurrent._lblstartstop.BringToFront();
parent.mostCurrent._lblstartstop.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
parent.mostCurrent._lblstartstop.setHeight(parent.mostCurrent._common._layoutval.Height-40);
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence("("+_sentry+")\n"));
// The time is cut, not rounded, to _iaccuracy decimals: 45678 ms at accuracy 2 gives 45.678,
// floored to 45.67, then shown as "45.67".
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_rounddown((double) (parent.mostCurrent._common._ltesttime/(double)1000),parent.mostCurrent._common._iaccuracy),(int) (1),parent.mostCurrent._common._iaccuracy,parent.mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False)+"\n"));
 if (true) break;

case 19:
this.state = 24;
// Counters equal to 1 are listed first with the singular caption, and counters above 1 follow with
// an "s" added, so each counter appears at most once.
if (parent.mostCurrent._common._icones==1) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(parent.mostCurrent._common._icones)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty1)));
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
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(parent.mostCurrent._common._ilines)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty2)));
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
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(parent.mostCurrent._common._iextras)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty3)));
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
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(parent.mostCurrent._common._ioptions)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty4)));
 if (true) break;

case 42:
this.state = 43;
if (true) break;

case 43:
this.state = 48;
if (parent.mostCurrent._common._icones>1) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 48;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(parent.mostCurrent._common._icones)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty1+"s")));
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
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(parent.mostCurrent._common._ilines)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty2+"s")));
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
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(parent.mostCurrent._common._iextras)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty3+"s")));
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
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(parent.mostCurrent._common._ioptions)+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA," "+parent.mostCurrent._common._spenalty4+"s")));
 if (true) break;

case 66:
this.state = 67;
if (true) break;

case 67:
this.state = 72;
if (parent.mostCurrent._common._iwt==1) { 
this.state = 69;
}if (true) break;

case 69:
this.state = 72;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Wrong Test")));
 if (true) break;

case 72:
this.state = 73;
if (true) break;

case 73:
this.state = 78;
// Only when every counter is exactly 0 is the run shown as clean.
if (parent.mostCurrent._common._icones==0 && parent.mostCurrent._common._ilines==0 && parent.mostCurrent._common._iextras==0 && parent.mostCurrent._common._ioptions==0 && parent.mostCurrent._common._iwt==0) { 
this.state = 75;
}if (true) break;

case 75:
this.state = 78;
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._lblstartstop.getText()+"\n"+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Clean Run")));
 if (true) break;

case 78:
this.state = 79;
// The text grows over 500 ms to 96 * scalet. Sleep returns from resume, which re-enters in state
// 83 after 5 seconds.
parent.mostCurrent._lblstartstop.SetTextSizeAnimated((int) (500),anywheresoftware.b4a.keywords.Common.Round(parent.mostCurrent._common._scalet*96));
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (5000));
this.state = 83;
return;
case 83:
this.state = 79;
// The label is reset before UpdateTests stores and sends the run.
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._lblstartstop.setTextSize((float) (anywheresoftware.b4a.keywords.Common.Round(32*parent.mostCurrent._common._scalet)));
parent.mostCurrent._lblstartstop.setHeight(_isaveheight);
parent.mostCurrent._lblstartstop.setTop(_isavetop);
_updatetests();
parent.mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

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
public static String  _lblstartstop_click() throws Exception{
// With no finish time chosen, a tap hides the clock and runs _startstop. Otherwise the run is
// marked as started only and the driver screen is opened in place of this one.
if (mostCurrent._common._lfinishtime==0) { 
mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.False);
_startstop();
 }else {
mostCurrent._common._bstartedonly = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdriver.getObject()));
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * A tapped list row's tag holds its finishtime as text, which becomes _lfinishtime. The list is
 * hidden and the run controls shown again, and the back button turns into Abort.
 */
public static String  _lbltime_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _sender = null;
_sender = new anywheresoftware.b4a.objects.LabelWrapper();
_sender = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
mostCurrent._svtimes.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblstartstop.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblcone.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblline.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblextra.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbloption.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblwt.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblnone.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._lfinishtime = (long)(BA.ObjectToLongNumber(_sender.getTag()));
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
mostCurrent._lblback.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort")));
mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (128),(int) (0),(int) (128)));
_showresults();
return "";
}
public static String  _lblwt_click() throws Exception{
// Wrong test sets iwt to 1 and every other counter to 0, replacing any penalties already chosen.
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
 * Starts the reset as a resumable sub. It also runs at the end of a fully sent UpdateTests.
 */
public static void  _lblyesabort_click() throws Exception{
ResumableSub_lblYesAbort_Click rsub = new ResumableSub_lblYesAbort_Click(null);
rsub.resume(processBA, null);
}
/**
 * Empties the local test table and returns the run state to no entry, no times and every counter
 * at -1. It then restores the labels and colours and calls _showresults after a 1 ms Sleep.
 */
public static class ResumableSub_lblYesAbort_Click extends BA.ResumableSub {
public ResumableSub_lblYesAbort_Click(autotest.sapphire.frmfinish parent) {
this.parent = parent;
}
autotest.sapphire.frmfinish parent;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
parent.mostCurrent._common._icones = (int) (-1);
parent.mostCurrent._common._ilines = (int) (-1);
parent.mostCurrent._common._iextras = (int) (-1);
parent.mostCurrent._common._ioptions = (int) (-1);
parent.mostCurrent._common._iwt = (int) (-1);
parent.mostCurrent._common._ltesttime = 0;
parent.mostCurrent._common._lstarttime = 0;
parent.mostCurrent._common._lfinishtime = 0;
parent.mostCurrent._lbldetails.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
parent.mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
parent.mostCurrent._common._icurrententryid = (int) (0);
parent.mostCurrent._lblback.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Back")));
parent.mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (190),(int) (32),(int) (37)));
parent.mostCurrent._pnlabortback.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._stestname));
parent.mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Sleep returns from resume, and _showresults runs when state 1 is entered at least 1 ms later.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (1));
this.state = 1;
return;
case 1:
this.state = -1;
_showresults();
if (true) break;
}
}
}
}
/**
 * Sets every counter, including wrong test, to 0, which _showresults and lblSave treat as a clean
 * run.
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
public static String  _lblyesremove_click() throws Exception{
// -1 deletes every finish time, a positive value deletes the rows equal to it, and 0 deletes
// nothing.
if (_lremove==-1) { 
mostCurrent._common._mysql.ExecNonQuery("DELETE FROM finishtimes");
 };
if (_lremove>0) { 
mostCurrent._common._mysql.ExecNonQuery("DELETE FROM finishtimes WHERE finishtime = "+BA.NumberToString(_lremove));
 };
_showtimes();
_lremove = (long)(0);
mostCurrent._pnlremoveback.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Creates the three shared timers; each is initialised with its interval just before it is
 * enabled.
 */
public static String  _process_globals() throws Exception{
_clocktimer = new anywheresoftware.b4a.objects.Timer();
_scantimer = new anywheresoftware.b4a.objects.Timer();
_connecttimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Cuts d down to rd decimals: floor(d * 10^rd) / 10^rd. Example: 45.678 with rd 2 gives
 * floor(4567.8) / 100 = 45.67. Negative values move away from zero, for example -1.234 gives
 * -1.24.
 */
public static double  _rounddown(double _d,int _rd) throws Exception{
return anywheresoftware.b4a.keywords.Common.Floor(_d*anywheresoftware.b4a.keywords.Common.Power(10,_rd))/(double)anywheresoftware.b4a.keywords.Common.Power(10,_rd);
}
public static String  _savefinishtime(long _lfinishtime) throws Exception{
// A value is stored only if it is more than 1000 ms after the previous one. The previous value is
// updated every time, so 5000, 5800 and 6500 store nothing after the first. A value lower than the
// previous one is never stored, and because the guard starts at 0, the first value must exceed
// 1000.
if ((_lfinishtime-_llastfinishtime)>1000) { 
mostCurrent._common._mysql.ExecNonQuery("INSERT INTO finishtimes (finishtime) VALUES ("+BA.NumberToString(_lfinishtime)+")");
 };
_llastfinishtime = _lfinishtime;
return "";
}
public static String  _scantimer_tick() throws Exception{
// Runs once, 10 seconds after StartScan enabled it: it stops the scan, closes the progress dialog
// and lists the devices found.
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
/**
 * Fills the shared list with one row per device found; each row's value is its 1-based index,
 * which _clvrunsleft_itemclick turns into a device index. With _itbox at 0 the loop adds no rows.
 */
public static String  _showdevices() throws Exception{
int _i = 0;
mostCurrent._clvrunsleft._clear();
{
final int step3 = 1;
final int limit3 = mostCurrent._starter._itbox;
_i = (int) (1) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
mostCurrent._clvrunsleft._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createdeviceitem(mostCurrent._starter._stboxname[_i-1],mostCurrent._clvrunsleft._asview().getWidth(),(int) (mostCurrent._common._scalev*60*mostCurrent._common._scaled)).getObject()))),(int) (_i));
 }
};
mostCurrent._pnlrunsleftback.BringToFront();
mostCurrent._pnlrunsleftback.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Builds the start/stop label in layers, where each later matching block replaces the text: the
 * stop prompt, then the device state, then the chosen finish time, then the run time. Penalty
 * lines are appended after that. The label turns green unless every counter is still -1.
 */
public static String  _showresults() throws Exception{
if (mostCurrent._common._icurrententryid==0) { 
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Runs Left")));
 }else {
mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Save")));
 };
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"To")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Stop Timer")+"\n"));
if (mostCurrent._common._btbox) { 
// In device mode, a live Bluetooth or USB link shows the ready text. Otherwise the label turns
// magenta and a scan is started from here.
if (mostCurrent._starter._connected==anywheresoftware.b4a.keywords.Common.True || mostCurrent._starter._usbconnected==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ready?")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"To Show")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Finish Times")+"\n"));
 }else {
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Connect?")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Tap Here")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"to Connect to")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"The FDS TBox")+"\n"));
_startscan();
 };
 };
if (mostCurrent._common._lfinishtime>0) { 
// Yellow marks a finish time with no penalty choice made yet.
if (mostCurrent._common._icones==-1 && mostCurrent._common._ilines==-1 && mostCurrent._common._iextras==-1 && mostCurrent._common._ioptions==-1 && mostCurrent._common._iwt==-1) { 
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 };
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Click Here To")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Select a Competitor")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Time : ")+mostCurrent._common._convertmillisecondstostring(mostCurrent.activityBA,mostCurrent._common._lfinishtime)));
 };
if (mostCurrent._common._ltesttime>0) { 
// The run time is cut to _iaccuracy decimals by _rounddown, as in lblSave.
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Select Penalties")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Or Clean Run")+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Time : ")+anywheresoftware.b4a.keywords.Common.NumberFormat2(_rounddown((double) (mostCurrent._common._ltesttime/(double)1000),mostCurrent._common._iaccuracy),(int) (0),mostCurrent._common._iaccuracy,mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False)));
 };
if (mostCurrent._common._icones==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(mostCurrent._common._icones)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty1+" Penalty")));};
if (mostCurrent._common._ilines==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(mostCurrent._common._ilines)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty2+" Penalty")));};
if (mostCurrent._common._iextras==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(mostCurrent._common._iextras)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty3+" Penalty")));};
if (mostCurrent._common._ioptions==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(mostCurrent._common._ioptions)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty4+" Penalty")));};
if (mostCurrent._common._icones>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(mostCurrent._common._icones)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty1+" Penalties")));};
if (mostCurrent._common._ilines>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(mostCurrent._common._ilines)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty2+" Penalties")));};
if (mostCurrent._common._iextras>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(mostCurrent._common._iextras)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty3+" Penalties")));};
if (mostCurrent._common._ioptions>1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+BA.NumberToString(mostCurrent._common._ioptions)+mostCurrent._common._trans(mostCurrent.activityBA," "+mostCurrent._common._spenalty4+" Penalties")));};
if (mostCurrent._common._iwt==1) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Wrong Test")));};
// Only when every counter is exactly 0 is "Clean Run" appended.
if (mostCurrent._common._icones==0 && mostCurrent._common._ilines==0 && mostCurrent._common._iextras==0 && mostCurrent._common._ioptions==0 && mostCurrent._common._iwt==0) { 
mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()+"\n"+mostCurrent._common._trans(mostCurrent.activityBA,"Clean Run")));};
// With every counter at -1 the colour set earlier is kept instead of being forced to green.
if (mostCurrent._common._icones<=-1 && mostCurrent._common._ilines<=-1 && mostCurrent._common._iextras<=-1 && mostCurrent._common._ioptions<=-1 && mostCurrent._common._iwt<=-1) { 
return "";
 };
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
return "";
}
/**
 * Starts the list rebuild as a resumable sub; the caller continues once it reaches its Sleep(0).
 */
public static void  _showtimes() throws Exception{
ResumableSub_ShowTimes rsub = new ResumableSub_ShowTimes(null);
rsub.resume(processBA, null);
}
/**
 * Hides the run controls and rebuilds the scroll view from the finishtimes table, newest first.
 * Each row is a bordered panel holding a time label over 80% of the width and a remove image over
 * the rest. Both the label and the image keep the raw finishtime text as their tag for the click
 * handlers.
 */
public static class ResumableSub_ShowTimes extends BA.ResumableSub {
public ResumableSub_ShowTimes(autotest.sapphire.frmfinish parent) {
this.parent = parent;
}
autotest.sapphire.frmfinish parent;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpremove = null;
anywheresoftware.b4a.objects.collections.List _datatable = null;
String[] _cols = null;
int _itimes = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
int step18;
int limit18;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._lblclock.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblstartstop.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblcone.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblline.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblextra.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lbloption.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblwt.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblnone.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._svtimes.BringToFront();
parent.mostCurrent._svtimes.setVisible(anywheresoftware.b4a.keywords.Common.True);
_bmpremove = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Content is cleared and its height set to 0 before rows are added, so an empty table leaves an
// empty list.
parent.mostCurrent._svtimes.setScrollViewContentHeight((int) (0));
parent.mostCurrent._svtimes.getScrollViewInnerPanel().RemoveAllViews();
parent.mostCurrent._svtimes.setScrollViewContentWidth(parent.mostCurrent._svtimes.getWidth());
_datatable = new anywheresoftware.b4a.objects.collections.List();
_datatable = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT finishtime FROM finishtimes ORDER By finishtime DESC",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
// One set of row views per stored time, so every time is listed.
parent.mostCurrent._pnltimes = new anywheresoftware.b4a.objects.PanelWrapper[_datatable.getSize()];
parent.mostCurrent._lbltime = new anywheresoftware.b4a.objects.LabelWrapper[_datatable.getSize()];
parent.mostCurrent._imgremove = new anywheresoftware.b4a.objects.ImageViewWrapper[_datatable.getSize()];
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 1:
this.state = 10;
this.step18 = 1;
this.limit18 = (int) (_datatable.getSize()-1);
_itimes = (int) (0) ;
this.state = 17;
if (true) break;

case 3:
this.state = 4;
_cols = (String[])(_datatable.Get(_itimes));
// The content height grows with each row: at _ih = 16, three rows give (2 + 1) * 8 * 16 = 384
// pixels.
parent.mostCurrent._svtimes.setScrollViewContentHeight((int) ((_itimes+1)*8*parent._ih));
parent.mostCurrent._pnltimes[_itimes] = new anywheresoftware.b4a.objects.PanelWrapper();
parent.mostCurrent._pnltimes[_itimes].Initialize(parent.mostCurrent.activityBA,"pnlTimes");
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.Gray);
parent.mostCurrent._pnltimes[_itimes].setBackground(_cd.getObject());
// Row i starts at i * 8 * _ih, directly below the previous row.
parent.mostCurrent._svtimes.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._pnltimes[_itimes].getObject()),(int) (0),(int) (_itimes*8*parent._ih),parent.mostCurrent._svtimes.getWidth(),(int) (8*parent._ih));
parent.mostCurrent._lbltime[_itimes] = new anywheresoftware.b4a.objects.LabelWrapper();
parent.mostCurrent._lbltime[_itimes].Initialize(parent.mostCurrent.activityBA,"lblTime");
if (true) break;

case 4:
this.state = 9;
// Row 0 is the newest time because of the descending order; it gets black text and older rows get
// light grey.
if (_itimes==0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
parent.mostCurrent._lbltime[_itimes].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 if (true) break;

case 8:
this.state = 9;
parent.mostCurrent._lbltime[_itimes].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 if (true) break;

case 9:
this.state = 18;
// The stored text is parsed as a double and cast to long milliseconds before formatting.
parent.mostCurrent._lbltime[_itimes].setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Time ")+parent.mostCurrent._common._convertmillisecondstostring(parent.mostCurrent.activityBA,(long)(Double.parseDouble(_cols[(int) (0)])))));
parent.mostCurrent._lbltime[_itimes].setTag((Object)(_cols[(int) (0)]));
parent.mostCurrent._lbltime[_itimes].setTextSize((float) (40*parent.mostCurrent._common._scalet));
parent.mostCurrent._lbltime[_itimes].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
parent.mostCurrent._lbltime[_itimes].setSingleLine(anywheresoftware.b4a.keywords.Common.False);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.Colors.Transparent);
parent.mostCurrent._lbltime[_itimes].setBackground(_cd.getObject());
// The label is inset by 2 pixels. With a width of 1000 it spans x = 2 to 800 (width 798), and the
// image starts at 798 with width 198.
parent.mostCurrent._svtimes.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._lbltime[_itimes].getObject()),(int) (0*_itimes+2),(int) (_itimes*8*parent._ih+2f),(int) (parent.mostCurrent._svtimes.getWidth()*0.8-2),(int) (8*parent._ih-4f));
parent.mostCurrent._imgremove[_itimes] = new anywheresoftware.b4a.objects.ImageViewWrapper();
parent.mostCurrent._imgremove[_itimes].Initialize(parent.mostCurrent.activityBA,"imgRemove");
// The same asset bitmap is loaded again for every row.
_bmpremove = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"clear.png");
parent.mostCurrent._imgremove[_itimes].setTag((Object)(_cols[(int) (0)]));
parent.mostCurrent._imgremove[_itimes].setBitmap((android.graphics.Bitmap)(_bmpremove.getObject()));
parent.mostCurrent._imgremove[_itimes].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
parent.mostCurrent._svtimes.getScrollViewInnerPanel().AddView((android.view.View)(parent.mostCurrent._imgremove[_itimes].getObject()),(int) (parent.mostCurrent._svtimes.getWidth()*0.8-2),(int) (_itimes*8*parent._ih+2f),(int) (parent.mostCurrent._svtimes.getWidth()*0.2-2),(int) (8*parent._ih-4f));
 if (true) break;

case 10:
this.state = 11;
// Yields once to the message loop with Sleep(0); the height check runs when state 19 is entered.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
this.state = 19;
return;
case 19:
this.state = 11;
if (true) break;

case 11:
this.state = 16;
// A short list gets its content height raised to the view's height.
if (parent.mostCurrent._svtimes.getScrollViewContentHeight()<parent.mostCurrent._svtimes.getHeight()) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 16;
parent.mostCurrent._svtimes.setScrollViewContentHeight(parent.mostCurrent._svtimes.getHeight());
 if (true) break;

case 16:
this.state = -1;
if (true) break;

case 17:
this.state = 10;
if (this.step18 > 0 && _itimes <= this.limit18 || this.step18 < 0 && _itimes >= this.limit18) this.state = 3;
if (true) break;

case 18:
this.state = 17;
_itimes = ((int)(0 + _itimes + this.step18)) ;
if (true) break;
}
}
}
}
/**
 * Starts the run lookup as a resumable sub; it is called from _activity_create.
 */
public static void  _showtiming() throws Exception{
ResumableSub_ShowTiming rsub = new ResumableSub_ShowTiming(null);
rsub.resume(processBA, null);
}
/**
 * Resets the run state, then, for a selected entry, fills the details label and refreshes the
 * local test rows from the server. From the latest stored run it takes the run number, start time
 * and penalties, and it ends with _showresults. With no entry selected it shows only the test
 * name.
 */
public static class ResumableSub_ShowTiming extends BA.ResumableSub {
public ResumableSub_ShowTiming(autotest.sapphire.frmfinish parent) {
this.parent = parent;
}
autotest.sapphire.frmfinish parent;
String _gets = "";
httpjob _job = null;
int _icones = 0;
int _ilines = 0;
int _iextras = 0;
int _ioptions = 0;
int _iwt = 0;
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _records = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
int step34;
int limit34;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_gets = "";
_job = new httpjob();
_icones = 0;
_ilines = 0;
_iextras = 0;
_ioptions = 0;
_iwt = 0;
// Every counter starts at -1 (no choice made), and both times are cleared, before anything is
// read.
parent.mostCurrent._common._ltesttime = 0;
parent.mostCurrent._common._lstarttime = 0;
parent.mostCurrent._common._icones = (int) (-1);
parent.mostCurrent._common._ilines = (int) (-1);
parent.mostCurrent._common._iextras = (int) (-1);
parent.mostCurrent._common._ioptions = (int) (-1);
parent.mostCurrent._common._iwt = (int) (-1);
_bclicked = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
this.state = 63;
if (parent.mostCurrent._common._icurrententryid == 0) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 63;
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._stestname));
 if (true) break;

case 5:
this.state = 6;
// Five local lookups on the same entryid give the entry number, driver, car, colour and class; the
// test name goes on its own line.
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence("( "+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+" ) "+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+"\n"+parent.mostCurrent._common._stestname+"\n"));
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbldetails.getText()+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT car FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+" ("+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT colour FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+") ("+parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT class FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid))+")\n"));
_job._initialize(processBA,"job",frmfinish.getObject());
// Example: entry 12 in test 3 gives "entryid=12&number=3".
_gets = "entryid="+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+"&number="+BA.NumberToString(parent.mostCurrent._common._icurrenttest);
_job._poststring(parent.mostCurrent._common._stotalurl+"/testselect.php",_gets);
// resume returns here; JobDone re-enters it in state 67 with the finished job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 67;
return;
case 67:
this.state = 6;
_job = (httpjob) result[0];
if (true) break;

case 6:
this.state = 19;
if (_job._success) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 18;
this.catchState = 17;
this.state = 11;
if (true) break;

case 11:
this.state = 12;
this.catchState = 17;
// The local test table is emptied before parsing, so after this point it holds only rows from this
// response.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_records = new anywheresoftware.b4a.objects.collections.List();
_records = _parser.NextArray();
if (true) break;

case 12:
this.state = 15;
this.step34 = 1;
this.limit34 = (int) (_records.getSize()-1);
_i = (int) (0) ;
this.state = 68;
if (true) break;

case 14:
this.state = 69;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_records.Get(_i))));
// Each server record becomes a local test row for the current entry and test, its fields passed in
// the order run, starttime, finishtime, seconds, cones, stops, extras, options, wt and datetime.
parent.mostCurrent._common._filltest(parent.mostCurrent.activityBA,BA.NumberToString(parent.mostCurrent._common._icurrententryid),BA.NumberToString(parent.mostCurrent._common._icurrenttest),BA.ObjectToString(_m.Get((Object)("run"))),BA.ObjectToString(_m.Get((Object)("starttime"))),BA.ObjectToString(_m.Get((Object)("finishtime"))),BA.ObjectToString(_m.Get((Object)("seconds"))),BA.ObjectToString(_m.Get((Object)("cones"))),BA.ObjectToString(_m.Get((Object)("stops"))),BA.ObjectToString(_m.Get((Object)("extras"))),BA.ObjectToString(_m.Get((Object)("options"))),BA.ObjectToString(_m.Get((Object)("wt"))),BA.ObjectToString(_m.Get((Object)("datetime"))));
 if (true) break;

case 15:
this.state = 18;
if (true) break;

// A parse failure, or no stored run to read, sets the run to 0 and ends the sub, so no run details
// and no _showresults follow.
case 17:
this.state = 18;
this.catchState = 0;
parent.mostCurrent._common._icurrentrun = (int) (0);
_job._release();
return;

case 18:
this.state = 19;
this.catchState = 0;
if (true) break;

case 19:
this.state = 20;
// After a failed request the run is read from the stored rows; with none, the handler above ends
// the sub.
this.catchState = 17;
_job._release();
// The run number read here selects the row whose start time and five penalty columns are read
// next.
parent.mostCurrent._common._icurrentrun = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT MAX(run) FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest))));
parent.mostCurrent._common._lstarttime = (long) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT starttime FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
_icones = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT cones FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
_ilines = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT stops FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
_iextras = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT extras FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
_ioptions = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT options FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
_iwt = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT wt FROM test WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+" AND number = "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+" AND run = "+BA.NumberToString(parent.mostCurrent._common._icurrentrun))));
if (true) break;

case 20:
this.state = 23;
this.catchState = 0;
// If any stored penalty is above 0, every counter is first set to 0 and then each positive one is
// copied. Example: cones 2 and the rest 0 give icones 2 and the others 0. If all are 0, the
// counters stay at -1.
if (_icones>0 || _ilines>0 || _iextras>0 || _ioptions>0 || _iwt>0) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
parent.mostCurrent._common._icones = (int) (0);
parent.mostCurrent._common._ilines = (int) (0);
parent.mostCurrent._common._iextras = (int) (0);
parent.mostCurrent._common._ioptions = (int) (0);
parent.mostCurrent._common._iwt = (int) (0);
 if (true) break;

case 23:
this.state = 28;
if (_icones>0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 28;
parent.mostCurrent._common._icones = _icones;
 if (true) break;

case 28:
this.state = 29;
if (true) break;

case 29:
this.state = 34;
if (_ilines>0) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 34;
parent.mostCurrent._common._ilines = _ilines;
 if (true) break;

case 34:
this.state = 35;
if (true) break;

case 35:
this.state = 40;
if (_iextras>0) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 40;
parent.mostCurrent._common._iextras = _iextras;
 if (true) break;

case 40:
this.state = 41;
if (true) break;

case 41:
this.state = 46;
if (_ioptions>0) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 46;
parent.mostCurrent._common._ioptions = _ioptions;
 if (true) break;

case 46:
this.state = 47;
if (true) break;

case 47:
this.state = 52;
if (_iwt>0) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 52;
parent.mostCurrent._common._iwt = _iwt;
 if (true) break;

case 52:
this.state = 53;
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbldetails.getText()+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Run : ")+BA.NumberToString(parent.mostCurrent._common._icurrentrun)));
if (true) break;

case 53:
this.state = 56;
// A run number above _iruns is flagged in the details label, which turns magenta.
if (parent.mostCurrent._common._icurrentrun>parent.mostCurrent._common._iruns) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
parent.mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(parent.mostCurrent._lbldetails.getText()+"\n"+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Extra run, Notify Admin")));
parent.mostCurrent._lbldetails.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 if (true) break;

case 56:
this.state = 57;
// Once a finish time is held: for example, a start of 36,000,000 and a finish of 36,045,678 give 45,678 ms.
if (parent.mostCurrent._common._lfinishtime>0) { 
parent.mostCurrent._common._ltesttime = (long) (parent.mostCurrent._common._lfinishtime-parent.mostCurrent._common._lstarttime);
 };
// Cyan marks a loaded run; it changes to green when any stored penalty is above 0.
parent.mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 if (true) break;

case 57:
this.state = 62;
if (_icones>0 || _ilines>0 || _iextras>0 || _ioptions>0 || _iwt>0) { 
this.state = 59;
}if (true) break;

case 59:
this.state = 62;
parent.mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 if (true) break;

case 62:
this.state = 63;
if (true) break;

case 63:
this.state = 66;
// A held finish time turns the back button into Abort, reached on both the entry and no-entry
// paths.
if (parent.mostCurrent._common._lfinishtime>0) { 
this.state = 65;
}if (true) break;

case 65:
this.state = 66;
parent.mostCurrent._lblback.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Abort")));
parent.mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (128),(int) (0),(int) (128)));
 if (true) break;

case 66:
this.state = -1;
_showresults();
if (true) break;

case 68:
this.state = 15;
if (this.step34 > 0 && _i <= this.limit34 || this.step34 < 0 && _i >= this.limit34) this.state = 14;
if (true) break;

case 69:
this.state = 68;
_i = ((int)(0 + _i + this.step34)) ;
if (true) break;
}
        } 
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Starts the scan as a resumable sub; each permission wait returns control to the caller.
 */
public static void  _startscan() throws Exception{
ResumableSub_StartScan rsub = new ResumableSub_StartScan(null);
rsub.resume(processBA, null);
}
/**
 * When no USB device is attached, it asks for fine location, Bluetooth scan and Bluetooth connect
 * in turn, waiting for each result, and any denial ends the sub. It then shows a progress dialog,
 * starts the 10-second ScanTimer and starts the scan. If USB is connected afterwards, it marks the
 * link ready and logged in.
 */
public static class ResumableSub_StartScan extends BA.ResumableSub {
public ResumableSub_StartScan(autotest.sapphire.frmfinish parent) {
this.parent = parent;
}
autotest.sapphire.frmfinish parent;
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
this.state = 22;
if (parent.mostCurrent._starter._usbmanager.GetDevices().length==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._starter._rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
// Resumes in state 27 with the permission name and granted flag raised by
// onRequestPermissionsResult.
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
// A denied permission ends the sub, so no scan, dialog or timer is started.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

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
}if (true) break;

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
}if (true) break;

case 18:
this.state = 21;
return;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence("Scanning Bluetooth"),anywheresoftware.b4a.keywords.Common.True);
// ScanTimer stops the scan after 10 seconds and lists what was found.
_scantimer.Initialize(processBA,"ScanTimer",(long)(10000));
_scantimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 22:
this.state = 23;
// Reached on both paths; with a USB device attached the permission requests, dialog and timer are
// skipped.
parent.mostCurrent._starter._startscan();
if (true) break;

case 23:
this.state = 26;
if (parent.mostCurrent._starter._usbconnected) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
parent.mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
parent.mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Ready?")+"\n"+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Tap Here")+"\n"+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"To Show")+"\n"+parent.mostCurrent._common._trans(parent.mostCurrent.activityBA,"Finish Times")+"\n"));
parent.mostCurrent._common._bloggedin = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 26:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * In device mode, a live link shows the finish-time list once logged in, logs in if not, and
 * starts a scan when there is no link. Without device mode, it takes now as the finish time,
 * colours the label yellow and turns the back button into Abort.
 */
public static String  _startstop() throws Exception{
double _dt = 0;
if (mostCurrent._common._btbox==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._starter._connected || mostCurrent._starter._usbconnected) { 
if (mostCurrent._common._bloggedin==anywheresoftware.b4a.keywords.Common.True) { 
_showtimes();
 }else {
mostCurrent._starter._btlogin();
 };
 }else {
_startscan();
 };
 }else {
_dt = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-mostCurrent._common._dtimediff;
// Milliseconds since local midnight, shifted by _dtimediff; for example 10:00:00.500 gives
// 36,000,500.
mostCurrent._common._lfinishtime = (long) (_dt-anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (_dt))));
mostCurrent._lblstartstop.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
mostCurrent._lblback.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Abort")));
mostCurrent._lblback.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (128),(int) (0),(int) (128)));
_showresults();
 };
return "";
}
/**
 * Starts the store-and-send flow; lblSave calls it after its 5-second summary.
 */
public static void  _updatetests() throws Exception{
ResumableSub_UpdateTests rsub = new ResumableSub_UpdateTests(null);
rsub.resume(processBA, null);
}
/**
 * Inserts the current run into the local test table, sends a short result line through _writetime
 * and deletes the used finish time. It then posts every row of the test table one at a time. Only
 * when all posts succeed does it run _lblyesabort_click, which empties that table.
 */
public static class ResumableSub_UpdateTests extends BA.ResumableSub {
public ResumableSub_UpdateTests(autotest.sapphire.frmfinish parent) {
this.parent = parent;
}
autotest.sapphire.frmfinish parent;
String _gets = "";
int _icount = 0;
anywheresoftware.b4a.objects.collections.List _tests = null;
boolean _bpass = false;
String _sdisplay = "";
String _sentry = "";
String _sdriver = "";
String[] _cols = null;
httpjob _job = null;
int step39;
int limit39;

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
// These formats are set on the shared DateTime keyword, so every later Date and Time call in the
// process uses them.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// The start time is cleared before the insert, so the stored row's starttime is 0.
parent.mostCurrent._common._lstarttime = (long) (0);
// Values go in column order: entryid, test number, run, start, finish, run time, cones, lines,
// extras, options, wrong test, and a date and time joined by the literal text "%20".
parent.mostCurrent._common._mysql.ExecNonQuery("INSERT INTO test VALUES("+BA.NumberToString(parent.mostCurrent._common._icurrententryid)+", "+BA.NumberToString(parent.mostCurrent._common._icurrenttest)+", "+BA.NumberToString(parent.mostCurrent._common._icurrentrun)+", "+BA.NumberToString(parent.mostCurrent._common._lstarttime)+", "+BA.NumberToString(parent.mostCurrent._common._lfinishtime)+", "+BA.NumberToString(parent.mostCurrent._common._ltesttime)+", "+BA.NumberToString(parent.mostCurrent._common._icones)+", "+BA.NumberToString(parent.mostCurrent._common._ilines)+", "+BA.NumberToString(parent.mostCurrent._common._iextras)+", "+BA.NumberToString(parent.mostCurrent._common._ioptions)+", "+BA.NumberToString(parent.mostCurrent._common._iwt)+", '"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"%20"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"')");
_sdisplay = "";
// Builds the result line: 45678 ms at accuracy 2 gives "45.67", then " WT" for wrong test, counts
// such as " 2C 1L", or " OK" when every counter is 0.
_sdisplay = anywheresoftware.b4a.keywords.Common.NumberFormat2(_rounddown((double) (parent.mostCurrent._common._ltesttime/(double)1000),parent.mostCurrent._common._iaccuracy),(int) (1),parent.mostCurrent._common._iaccuracy,parent.mostCurrent._common._iaccuracy,anywheresoftware.b4a.keywords.Common.False);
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
_sentry = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid));
_sdriver = "";
_sdriver = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "+BA.NumberToString(parent.mostCurrent._common._icurrententryid));
parent.mostCurrent._starter._writetime(_sentry,_sdriver,parent.mostCurrent._common._icurrentrun,_sdisplay);
// The finish time used for this run is deleted, so it no longer appears in the list.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM finishtimes WHERE finishtime = "+BA.NumberToString(parent.mostCurrent._common._lfinishtime));
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"Sending Timing Data",anywheresoftware.b4a.keywords.Common.True);
_bpass = anywheresoftware.b4a.keywords.Common.True;
// Every row is sent, including rows left over from an earlier save whose posts failed, since those
// rows are deleted only after a fully successful send.
_tests = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT * FROM test",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 20:
this.state = 29;
this.step39 = 1;
this.limit39 = (int) (_tests.getSize()-1);
_icount = (int) (0) ;
this.state = 33;
if (true) break;

case 22:
this.state = 23;
_cols = (String[])(_tests.Get(_icount));
// Column i maps to the named parameter; column 7 goes out as "lines".
_gets = "entryid="+_cols[(int) (0)]+"&number="+_cols[(int) (1)]+"&run="+_cols[(int) (2)]+"&starttime="+_cols[(int) (3)]+"&finishtime="+_cols[(int) (4)]+"&seconds="+_cols[(int) (5)]+"&cones="+_cols[(int) (6)]+"&lines="+_cols[(int) (7)]+"&extras="+_cols[(int) (8)]+"&options="+_cols[(int) (9)]+"&wt="+_cols[(int) (10)]+"&datetime="+_cols[(int) (11)];
_job = new httpjob();
_job._initialize(processBA,"job",frmfinish.getObject());
_job._poststring(parent.mostCurrent._common._stotalurl+"/testupdate.php",_gets);
// Each post is awaited before the next, and the machine re-enters in state 35 with that job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 35;
return;
case 35:
this.state = 23;
_job = (httpjob) result[0];
if (true) break;

case 23:
this.state = 28;
// A success logs the server response, while a failure only clears _bpass; the loop goes on to the
// remaining rows either way.
if (_job._success) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("519136572",_job._getstring(),0);
 if (true) break;

case 27:
this.state = 28;
_bpass = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 28:
this.state = 34;
_job._release();
 if (true) break;

case 29:
this.state = 32;
// Only a fully successful send resets the run state and empties the local test table.
if (_bpass) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
_lblyesabort_click();
 if (true) break;

case 32:
this.state = -1;
// Cleared once the loop ends, on both outcomes, so lblSave accepts taps again.
_bclicked = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 33:
this.state = 29;
if (this.step39 > 0 && _icount <= this.limit39 || this.step39 < 0 && _icount >= this.limit39) this.state = 22;
if (true) break;

case 34:
this.state = 33;
_icount = ((int)(0 + _icount + this.step39)) ;
if (true) break;
}
}
}
}
// Target event for Wait For on the permission request; the result is read by the waiting sub.
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
// Target event for Wait For on the HTTP jobs; the job is read by the waiting sub.
public static void  _jobdone(httpjob _job) throws Exception{
}
}
