/*
 * Runs an Android screen that shows a competition's leaderboards as a spinner of names above a web
 * view holding an HTML table built from server JSON. The lifecycle methods turn Android callbacks
 * into named BA events (activity_create, activity_resume, activity_pause, key, menu and permission
 * events), sharing a static mostCurrent instance and a process-wide processBA among all instances.
 * Loading goes through two 200 ms timers that poll status flags kept in common (1 requested, 2
 * loading, 3 finished): first the list of leaderboards, then the selected leaderboard, then the
 * table is shown. Built tables are cached per spinner position in common._swebshow and reused
 * within five minutes of the last list load.
 */
package autotest.sapphire;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class frmleaderboard extends Activity implements B4AActivity{
	/**
	 * The instance that currently owns the screen; set in onCreate and onResume, cleared on a real
	 * pause, and checked by deferred work so that a replaced instance does nothing.
	 */
	public static frmleaderboard mostCurrent;
	/**
	 * Guards WaitForLayout so the first-layout work runs once per onCreate; reset to false in each
	 * onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process, so activity_create
	 * receives firsttime = true only once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA shared by every instance, created on the first onCreate and kept across
	 * later instances; the static timers and events are bound to it.
	 */
	public static BA processBA;
    /**
     * Per-instance BA bound to this layout; stays null until afterFirstLayout runs, which onResume
     * uses to tell a fresh create from a return.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that was paused without finishing, so that a later onCreate can
     * finish it and keep one live instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process BA as paused.
     */
    public static boolean dontPause;

@Override
	public void onCreate(Bundle savedInstanceState) {
		// When processBA already exists, a surviving earlier instance is finished first so two
		// copies do not share the static state.
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			// First instance in the process: builds the shared BA, loads its event subs by
			// reflection on this class and records the display density for layout scaling.
			processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmleaderboard");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmleaderboard).");
				p.finish();
			}
		}
		// Marked paused until afterFirstLayout unpauses it, so events are not treated as coming
		// from a live activity while views are still unmeasured.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// Window features must be requested before setContentView, which follows a few lines
        	// below.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
                
        // Clears the shared link to the old activity BA, which afterFirstLayout replaces once the
        // new one exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted 5 ms later only when the starter helper returns true; when it
        // returns false, nothing is posted from here.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
    /**
     * Polls every 5 ms until the root layout has a nonzero width, then pins its layout params to
     * the measured size and runs the first-layout work on the current instance.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            // A null mostCurrent means the instance was paused or replaced before it was laid out,
            // so polling stops.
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
    
    /**
     * Finishes creation once the layout has a size: builds the activity BA, prepares globals,
     * raises activity_create and then the first activity_resume.
     */
    private void afterFirstLayout() {
        // A layout pass from an instance that has since been replaced is ignored.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmleaderboard");
        
        // Publishes the new activity BA through a weak reference so shared code can reach it
        // without keeping this instance alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the CREATE event hands the BA objects to the shell, and the activity
        // wrapper is then rebuilt for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmleaderboard", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are prepared first, then the per-activity view fields, because
        // activity_create uses both.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmleaderboard) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after activity_create so that any later instance of this screen gets firsttime =
		// false.
		isFirst = false;
		// activity_create may have finished this screen or started another one (it does when no
		// database is open), so the resume steps are skipped when this is no longer current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmleaderboard) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called by reflection so the menu is rebuilt from the items added during
				// activity_create.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects menu items in the order added; the list is created lazily and duplicate items are
	 * kept.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Builds the options menu from menuItems after giving the onCreateOptionsMenu hook a chance to
	 * handle it instead.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
	        // The action bar home button is enabled only when an activity_actionbarhomeclick sub
	        // exists; reflection failures are printed and ignored.
	        if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
						getClass().getMethod("getActionBar").invoke(this), true);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were added means no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // On API 11 and later an item flagged addToBar gets setShowAsAction(1),
				        // called through reflection.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lower-cased with the BA culture so they match the sub names looked
			// up by the click listener.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button is routed to activity_actionbarhomeclick and counts as handled;
    // every other item goes to the default handling.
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
    // The hook's result is ignored and the menu is always shown.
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
@Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Skips raising the event when no handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
/**
 * Raises eventName + "_click" with the item title as the sender and always reports the click as
 * handled.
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
    public static Class<?> getObject() {
		return frmleaderboard.class;
	}
	/**
	 * Lazily cached answers to whether activity_keypress and activity_keyup subs exist; null means
	 * not looked up yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
    /**
     * A key goes to the onkeydown hook first, then to activity_keypress if that sub exists, and
     * otherwise to the default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the Back key is posted for later handling and reported as
			// handled at once, so the handler's answer, and the finish on a false result, happen
			// after this returns.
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
	/**
	 * Raises activity_keypress and turns its answer into whether the key was consumed.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);

			// A null or true result consumes the key. A false result for Back finishes the screen;
			// for any other key it returns false, so onKeyDown falls through to the default
			// handling. Here _activity_keypress returns True for Back after going to the
			// competition screen.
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
    /**
     * Same pattern as onKeyDown for activity_keyup, without the Back-key deferral; a null or true
     * result consumes the key.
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
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the new one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout created _activity, or on an instance that
        // is no longer current, raises nothing.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
        // Open message boxes are dismissed before activity_pause is raised.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmleaderboard) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmleaderboard) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // A real pause marks the process BA paused and clears mostCurrent, which stops deferred
        // work such as WaitForLayout and ResumeMessage.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A screen that is paused but not finishing is remembered so that a later onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the link to a paused instance once the activity is destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    
    /**
     * Raises activity_resume after the handler queue drains, but only if the same instance is
     * still current; the weak reference stops a queued message from keeping a closed screen alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			frmleaderboard current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmleaderboard) Resume **");
		    // Checked again after logging so that no resume event reaches an instance that was
		    // replaced meanwhile.
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to the process BA first; the hook receives only the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event with no arguments, so the view fields are reset on each create.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission, pairing each name with
 * grantResults[i] == 0, the Android value for granted; the two arrays are read with the same
 * index.
 */
public void onRequestPermissionsResult(int requestCode, 
    String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            
			o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
/**
 * Runs the static initializeProcessGlobals method of the package's main class by reflection; any
 * failure there is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
/**
 * Timer fields are static and created in _process_globals, so they outlive a single instance of
 * the screen; each is enabled only while its loading flag is being polled.
 */
public static anywheresoftware.b4a.objects.Timer _refreshleaderboard = null;
public static anywheresoftware.b4a.objects.Timer _refreshleaderboards = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitlebar = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrefresh = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltable = null;
public anywheresoftware.b4a.objects.WebViewWrapper _viewweb = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnleaderboard = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlleaderboard = null;
/**
 * Leaderboard ids in spinner order: the spinner entry at position i belongs to the id at index i.
 */
public anywheresoftware.b4a.objects.collections.List _lstleaderboardid = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblloading = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblemail = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblshare = null;
public autotest.sapphire.main _main = null;
public autotest.sapphire.common _common = null;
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
public autotest.sapphire.frmpenalty _frmpenalty = null;
public autotest.sapphire.frmchecks _frmchecks = null;
public autotest.sapphire.frmremoverun _frmremoverun = null;
public autotest.sapphire.frmsync _frmsync = null;
public autotest.sapphire.httputils2service _httputils2service = null;
/**
 * Shows the cached leaderboard when it is fresh and otherwise starts a reload through the timers.
 * Without an open database it goes to the main screen and finishes instead.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
if (_firsttime) { 
// Globals are restored only on the first create in this process.
mostCurrent._common._restoreglobals(mostCurrent.activityBA);
 };
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._mysql.IsInitialized())) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
if (true) return "";
 };
_phone = new anywheresoftware.b4a.phone.Phone();
_phone.SetScreenOrientation(processBA,(int) (-1));
// landscape and portrait use separate layouts
if (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)) { 
mostCurrent._activity.LoadLayout("frmLeaderboard",mostCurrent.activityBA);
 }else {
mostCurrent._activity.LoadLayout("frmLeaderboardP",mostCurrent.activityBA);
 };
mostCurrent._common._scaleall(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._spnleaderboard.setDropdownBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lstleaderboardid.Initialize();
// The table stays hidden and the loading label shows until _filltable swaps them.
mostCurrent._pnltable.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblloading.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Both timers start disabled; _getleaderboards and _getleaderboard enable them on demand.
_refreshleaderboards.Initialize(processBA,"RefreshLeaderboards",(long) (200));
_refreshleaderboards.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_refreshleaderboard.Initialize(processBA,"RefreshLeaderboard",(long) (200));
_refreshleaderboard.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// reload from the server when the cached data is older than five minutes
if (mostCurrent._common._ilastupdate+300000L<anywheresoftware.b4a.keywords.Common.DateTime.getNow() || mostCurrent._common._bupdate || mostCurrent._common._swebshow[(int) (0)].equals("")) { 
// Example: if the last list load was at 10:00:00, ilastupdate + 300000 ms is 10:05:00, so opening
// the screen at 10:06 reloads while 10:04 uses the cache. An ilastupdate of 0, a pending bupdate
// or an empty first cached table also forces a reload.
_getleaderboards();
 }else {
_showleaderboards();
_filltable();
 };
return "";
}
/**
 * The Back key returns to the competition screen; returning True keeps HandleKeyDelayed from
 * finishing the screen a second time.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_lblback_click();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _commsfailmessage() throws Exception{
// Only delegates to common's connection check, which reports the failed request.
mostCurrent._common._checkconnection(mostCurrent.activityBA);
return "";
}
/**
 * Starts the table display; the resumable returns early at its Sleep, so the web view becomes
 * visible about one second after this call.
 */
public static void  _filltable() throws Exception{
// The parent is null, but parent.mostCurrent and parent.getObject() are static members, which Java
// resolves from the declared type without dereferencing the null.
ResumableSub_FillTable rsub = new ResumableSub_FillTable(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_FillTable extends BA.ResumableSub {
public ResumableSub_FillTable(autotest.sapphire.frmleaderboard parent) {
this.parent = parent;
}
autotest.sapphire.frmleaderboard parent;
String _shtml = "";
anywheresoftware.b4a.agraham.reflection.Reflection _reflection = null;

/**
 * Steps through the state field: 0 hides and clears the web view, 1 and 3 read the optional page
 * header from the assets, 4 loads the page and starts a one-second Sleep, and 5 shows the view
 * when the Sleep resumes.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_shtml = "";
parent.mostCurrent._viewweb.setVisible(anywheresoftware.b4a.keywords.Common.False);
_reflection = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflection.Target = (Object)(parent.mostCurrent._viewweb.getObject());
// Calls the WebView's clearCache by reflection, so previously cached page content is not reused
// for the new table.
_reflection.RunMethod2("clearCache","True","java.lang.boolean");
if (true) break;

case 1:
this.state = 4;
// Without the asset file, the page starts directly with the cached table HTML.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"aleaderboard.html")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_shtml = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"aleaderboard.html");
 if (true) break;

case 4:
this.state = -1;
// Appends the table cached for the selected spinner position and closes the body and html tags
// that the asset header leaves open.
_shtml = _shtml+parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber];
_shtml = _shtml+"</body></html>";
parent.mostCurrent._viewweb.LoadHtml(_shtml);
// Clearing bupdate lets the next activity_create use this cache again instead of forcing a reload.
parent.mostCurrent._common._bupdate = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._pnltable.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblloading.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Returns with state 5 so that, when the Sleep ends, resume continues at case 5 and makes the web
// view visible.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (1000));
this.state = 5;
return;
case 5:
this.state = -1;
parent.mostCurrent._viewweb.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

            }
        }
    }
}
/**
 * Asks for the selected leaderboard: flag 1 and the enabled timer make the next RefreshLeaderboard
 * tick start the download.
 */
public static String  _getleaderboard() throws Exception{
_refreshleaderboard.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._igetleaderboard = (int) (1);
return "";
}
/**
 * Asks for the leaderboard list: flag 1 makes the next RefreshLeaderboards tick start the
 * download.
 */
public static String  _getleaderboards() throws Exception{
_refreshleaderboards.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._igetleaderboards = (int) (1);
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lblback = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltitlebar = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblrefresh = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnltable = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._viewweb = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._spnleaderboard = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._pnlleaderboard = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lstleaderboardid = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._lblloading = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblemail = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblshare = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Goes back to the competition screen and finishes this one, so Back does not return here.
 */
public static String  _lblback_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmcompetition.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Asks for an email address, offering the stored one as the default, and sends the leaderboard
 * only when the answer is not empty.
 */
public static String  _lblemail_click() throws Exception{
mostCurrent._common._semail = mostCurrent._common._inputbox(mostCurrent.activityBA,"Enter Email Address","TimingAppLive Email",mostCurrent._common._semail,"contact@mail.example");
if ((mostCurrent._common._semail).equals("") == false) { 
_sendemail();
 };
return "";
}
/**
 * Reloads the list whatever the age of the cache.
 */
public static String  _lblrefresh_click() throws Exception{
_getleaderboards();
return "";
}
public static String  _lblshare_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// Shares the competition's public leaderboard address (the total URL plus "/Leaderboard") as plain
// text through a system chooser.
_i.Initialize(_i.ACTION_SEND,"");
_i.SetType("text/plain");
_i.PutExtra("android.intent.extra.TEXT",(Object)(mostCurrent._common._stotalurl+"/Leaderboard"));
_i.WrapAsIntentChooser("TimingAppLive");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
/**
 * Fetches the selected leaderboard and turns its JSON into the HTML table cached at
 * common._swebshow[ileadernumber], then sets igetleaderboard to 3.
 */
public static void  _loadleaderboard() throws Exception{
ResumableSub_LoadLeaderboard rsub = new ResumableSub_LoadLeaderboard(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_LoadLeaderboard extends BA.ResumableSub {
public ResumableSub_LoadLeaderboard(autotest.sapphire.frmleaderboard parent) {
this.parent = parent;
}
autotest.sapphire.frmleaderboard parent;
httpjob _job = null;
String _sshort = "";
String _res = "";
String _scols = "";
String _sitems = "";
int _ilastcol = 0;
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _collist = null;
String[] _scolnames = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _itemlist = null;
int _icol = 0;
int step1;
int limit1;
int step8;
int limit8;
int step12;
int limit12;

/**
 * Each case sets the next state before breaking back to the loop. WaitFor returns from resume and
 * continues at case 39 with the finished job in result[0]; for loops are split into a test state,
 * a body and an increment state.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {


        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_job = new httpjob();
_sshort = "";
if (true) break;

case 1:
this.state = 4;
// The download is started only when a leaderboard is selected (nonzero id).
if (parent.mostCurrent._common._ileaderboardselected !=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_job._initialize(processBA,"job",parent.getObject());
_job._download(parent.mostCurrent._common._stotalurl+"/API/1/Competitions/"+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition)+"/AppLeaderboards/"+BA.NumberToString(parent.mostCurrent._common._ileaderboardselected));
 if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _job);
this.state = 39;
return;
case 39:
this.state = 5;
_job = (httpjob) result[0];
if (true) break;

case 5:
this.state = 38;
// A failed request goes to state 37, which reports it and marks both loads finished so the timers
// stop.
if (_job._success) { 
this.state = 7;
}else {
this.state = 37;
}if (true) break;

case 7:
this.state = 8;
_res = "";
_res = _job._getstring();
if (true) break;

case 8:
this.state = 35;
// From here to the end of the table, any exception jumps to state 34 through catchState instead of
// leaving resume.
this.catchState = 34;
this.state = 10;
if (true) break;

case 10:
this.state = 11;
this.catchState = 34;
_scols = "";
_sitems = "";
// the response holds two JSON arrays: column definitions, then the rows
_scols = _res.substring((int) (_res.indexOf("[")),(int) (_res.indexOf("]")+1));
_sitems = _res.substring((int) (_res.indexOf("[",(int) (_res.indexOf("[")+1))),(int) (_res.indexOf("]",(int) (_res.indexOf("]")+1))+1));
 if (true) break;

case 11:
this.state = 14;
if (_res.substring((int) (0),(int) (1)).equals("{")) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_res = "["+_res+"]";
 if (true) break;

case 14:
this.state = 15;
_ilastcol = (int) (0);
// Starts a fresh table in the cache slot of the current spinner position, replacing any older HTML
// there.
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = "<Table id='keywords' cellspacing='0' cellpadding='0' width='100%' height='100%'>";
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"<thead><tr>";
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_scols);
_collist = new anywheresoftware.b4a.objects.collections.List();
_collist = _parser.NextArray();
_scolnames = new String[_collist.getSize()];
java.util.Arrays.fill(_scolnames,"");
// Last column index; an empty column list gives -1, so the header loop and each row's column loop
// do not run.
_ilastcol = (int) (_collist.getSize()-1);
if (true) break;

case 15:
this.state = 18;
step1 = 1;
limit1 = _ilastcol;
_i = (int) (0) ;
this.state = 40;
if (true) break;

case 40:
this.state = 18;
// The loop test for columns 0 through _ilastcol; state 17 is the body and state 41 the increment.
if (step1 > 0 && _i <= limit1 || step1 < 0 && _i >= limit1) {
this.state = 17;
}
if (true) break;

case 17:
this.state = 41;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_collist.Get(_i)));
// The header shows the column's label, HTML-encoded, while its name is kept at the same index to
// look up row values.
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"<th><p>"+android.text.TextUtils.htmlEncode(BA.ObjectToString(_m.Get((Object)("label"))))+"</p></th>";
_scolnames[_i] = BA.ObjectToString(_m.Get((Object)("name")));
 if (true) break;

case 41:
this.state = 40;
_i = ((int)(0 + _i + step1)) ;
if (true) break;

case 18:
this.state = 19;
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"</tr></thead>";
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"<tbody>";
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_sitems);
_itemlist = new anywheresoftware.b4a.objects.collections.List();
_itemlist = _parser.NextArray();
if (true) break;

case 19:
this.state = 32;
step8 = 1;
limit8 = (int) (_itemlist.getSize()-1);
_i = (int) (0) ;
this.state = 42;
if (true) break;

case 42:
this.state = 32;
if (step8 > 0 && _i <= limit8 || step8 < 0 && _i >= limit8) {
this.state = 21;
}
if (true) break;

case 21:
this.state = 22;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_itemlist.Get(_i)));
// Each row is one item object from the second array, with one cell per known column.
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"<tr class='lalign'>";
if (true) break;

case 22:
this.state = 31;
step12 = 1;
limit12 = _ilastcol;
_icol = (int) (0) ;
this.state = 44;
if (true) break;

case 44:
this.state = 31;
if (step12 > 0 && _icol <= limit12 || step12 < 0 && _icol >= limit12) {
this.state = 24;
}
if (true) break;

case 24:
this.state = 25;
// Looks up the row value under the column's name, so column order follows the header and not the
// key order of the item.
_sshort = BA.ObjectToString(_m.Get((Object)(_scolnames[_icol])));
 if (true) break;

case 25:
this.state = 30;
// A value whose text is "null" becomes an empty cell; any other value is HTML-encoded into its
// cell.
if (_sshort.equals("null")==false) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"<td>"+android.text.TextUtils.htmlEncode(_sshort)+"</td>";
 if (true) break;

case 29:
this.state = 30;
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"<td></td>";
 if (true) break;

case 30:
this.state = 45;
if (true) break;

case 45:
this.state = 44;
_icol = ((int)(0 + _icol + step12)) ;
if (true) break;

case 31:
this.state = 43;
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"</tr>";
if (true) break;

case 43:
this.state = 42;
_i = ((int)(0 + _i + step8)) ;
if (true) break;

case 32:
this.state = 35;
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"</tbody>";
parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber] = parent.mostCurrent._common._swebshow[parent.mostCurrent._common._ileadernumber]+"</table>";
 if (true) break;

// Parse failure handler: catchState is reset to 0 so that later exceptions propagate, and the user
// sees the No Leaderboard Yet message.
case 34:
this.state = 35;
this.catchState = 0;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"No Leaderboard Yet",anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 35:
this.state = 38;
this.catchState = 0;
// Reached after success and after a parse failure, so the RefreshLeaderboard tick stops its timer
// and shows whatever table HTML was built.
parent.mostCurrent._common._igetleaderboard = (int) (3);
 if (true) break;

case 37:
this.state = 38;
_commsfailmessage();
parent.mostCurrent._common._igetleaderboards = (int) (3);
parent.mostCurrent._common._igetleaderboard = (int) (3);
 if (true) break;

case 38:
this.state = -1;
// Every path ends here, releasing the job.
_job._release();
if (true) break;

            }
        } 
       catch (Exception e) {
			if (catchState == 0) throw e;
			state = catchState;
			processBA.setLastException(e);}
    }

}
}
/**
 * Fetches the competition's leaderboard list, stores it in the local database and records the time
 * of the load; completion is signalled by igetleaderboards = 3.
 */
public static void  _loadleaderboards() throws Exception{
ResumableSub_LoadLeaderboards rsub = new ResumableSub_LoadLeaderboards(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_LoadLeaderboards extends BA.ResumableSub {
public ResumableSub_LoadLeaderboards(autotest.sapphire.frmleaderboard parent) {
this.parent = parent;
}
autotest.sapphire.frmleaderboard parent;
httpjob _job = null;
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _leaderboards = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
int step5;
int limit5;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_job = new httpjob();
_job._initialize(processBA,"job",parent.getObject());
_job._download(parent.mostCurrent._common._stotalurl+"/API/1/Competitions/"+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition)+"/Leaderboards/");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _job);
this.state = 11;
return;
case 11:
this.state = 1;
_job = (httpjob) result[0];
if (true) break;

case 1:
this.state = 10;
if (_job._success) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
// Only after a successful download are the stored list and the four cached table slots cleared, so
// a failed request keeps the old data.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM leaderboards");
parent.mostCurrent._common._swebshow[(int) (0)] = "";
parent.mostCurrent._common._swebshow[(int) (1)] = "";
parent.mostCurrent._common._swebshow[(int) (2)] = "";
parent.mostCurrent._common._swebshow[(int) (3)] = "";
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_leaderboards = new anywheresoftware.b4a.objects.collections.List();
_leaderboards = _parser.NextArray();
if (true) break;

case 4:
this.state = 7;
step5 = 1;
limit5 = (int) (_leaderboards.getSize()-1);
_i = (int) (0) ;
this.state = 12;
if (true) break;

case 12:
this.state = 7;
if (step5 > 0 && _i <= limit5 || step5 < 0 && _i >= limit5) {
this.state = 6;
}
if (true) break;

case 6:
this.state = 13;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_leaderboards.Get(_i)));
// Each list entry's id and name go to common._fillleaderboards, from which _showleaderboards later
// reads the leaderboards table.
parent.mostCurrent._common._fillleaderboards(parent.mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("id"))),BA.ObjectToString(_m.Get((Object)("name"))));
 if (true) break;

case 13:
this.state = 12;
_i = ((int)(0 + _i + step5)) ;
if (true) break;

case 7:
this.state = 10;
// The time of this load is what the five-minute cache checks compare against.
parent.mostCurrent._common._ilastupdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
parent.mostCurrent._common._igetleaderboards = (int) (3);
 if (true) break;

case 9:
this.state = 10;
_commsfailmessage();
// On failure both flags are set to 3, so whichever timer is polling stops.
parent.mostCurrent._common._igetleaderboards = (int) (3);
parent.mostCurrent._common._igetleaderboard = (int) (3);
 if (true) break;

case 10:
this.state = -1;
_job._release();
if (true) break;

            }
        }
    }
}
/**
 * Creates both timers once per process; activity_create binds them to their tick events.
 */
public static String  _process_globals() throws Exception{
_refreshleaderboards = new anywheresoftware.b4a.objects.Timer();
_refreshleaderboard = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Polls the single-leaderboard load every 200 ms while enabled. Flag 1 starts the download and
 * moves to 2, flag 2 keeps waiting, and flag 3 stops the timer and displays the table.
 */
public static String  _refreshleaderboard_tick() throws Exception{
mostCurrent._pnltable.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblloading.setVisible(anywheresoftware.b4a.keywords.Common.True);
// 1 = load requested, 2 = loading, 3 = finished
if (mostCurrent._common._igetleaderboard ==1) { 
_loadleaderboard();
// Set after the call: the download sub returns at its WaitFor and sets 3 only later, so a tick
// that sees 2 does not start a second download.
mostCurrent._common._igetleaderboard = (int) (2);
 }else if(mostCurrent._common._igetleaderboard ==3) { 
_refreshleaderboard.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_filltable();
 };
return "";
}
/**
 * Polls the list load in the same way; once it finishes, the spinner is refilled and the load of
 * the selected leaderboard is requested, which hands over to the other timer.
 */
public static String  _refreshleaderboards_tick() throws Exception{
mostCurrent._pnltable.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblloading.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._common._igetleaderboards ==1) { 
_loadleaderboards();
mostCurrent._common._igetleaderboards = (int) (2);
 }else if(mostCurrent._common._igetleaderboards ==3) { 
_refreshleaderboards.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_showleaderboards();
_getleaderboard();
 };
return "";
}
/**
 * Posts the competition id, the entered address, the web URL and the site name to the server's
 * email.php and reports the result when the request completes.
 */
public static void  _sendemail() throws Exception{
ResumableSub_SendEmail rsub = new ResumableSub_SendEmail(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_SendEmail extends BA.ResumableSub {
public ResumableSub_SendEmail(autotest.sapphire.frmleaderboard parent) {
this.parent = parent;
}
autotest.sapphire.frmleaderboard parent;
httpjob _job = null;
String _gets = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_job = new httpjob();
_gets = "";
_gets = "competitionid="+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition);
_gets = _gets+"&To="+parent.mostCurrent._common._semail;
_gets = _gets+"&server="+parent.mostCurrent._common._sweburl;
_gets = _gets+"&site="+parent.mostCurrent._common._ssitename;
_job._initialize(processBA,"job",parent.getObject());
_job._poststring(parent.mostCurrent._common._stotalurl+"/email.php",_gets);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _job);
this.state = 7;
return;
case 7:
this.state = 1;
_job = (httpjob) result[0];
if (true) break;

case 1:
this.state = 6;
if (_job._success ==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_commsfailmessage();
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"Email Sent",anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 6:
this.state = -1;
_job._release();
if (true) break;

            }
        }
    }
}
/**
 * Refills the spinner and the parallel id list from the stored leaderboards and selects the entry
 * whose id equals common._ileaderboardselected, also setting ileadernumber to that position.
 */
public static String  _showleaderboards() throws Exception{
anywheresoftware.b4a.objects.collections.List _sqlresults = null;
String[] _srow = null;
int _i = 0;
int limit5;
int limit15;
mostCurrent._spnleaderboard.Clear();
mostCurrent._lstleaderboardid.Clear();
_sqlresults = new anywheresoftware.b4a.objects.collections.List();
_sqlresults = mostCurrent._common._executememorytable(mostCurrent.activityBA,mostCurrent._common._mysql,"SELECT name, leaderboardid FROM leaderboards",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_srow = new String[(int) (0)];
java.util.Arrays.fill(_srow,"");
limit5 = (int) (_sqlresults.getSize()-1);
for (_i = 0; _i <= limit5; _i++) {
// Each row is a String array of name then leaderboardid, in the order of the SELECT.
_srow = (String[])(_sqlresults.Get(_i));
mostCurrent._spnleaderboard.Add(_srow[(int) (0)]);
mostCurrent._lstleaderboardid.Add((Object)(_srow[(int) (1)]));
}
// With nothing selected, the first leaderboard, if the event has one, becomes the selection.
if (mostCurrent._common._ileaderboardselected ==0 && mostCurrent._lstleaderboardid.getSize()>0) { 
mostCurrent._common._ileadernumber = (int) (0);
mostCurrent._common._ileaderboardselected = (int)(BA.ObjectToNumber(mostCurrent._lstleaderboardid.Get((int) (0))));
 };
limit15 = (int) (mostCurrent._lstleaderboardid.getSize()-1);
// Example: with ids "7" and "12" and a selected id of 12, index 1 is selected and ileadernumber
// becomes 1. With no match both stay as they were.
for (_i = 0; _i <= limit15; _i++) {
if ((int)(BA.ObjectToNumber(mostCurrent._lstleaderboardid.Get(_i))) == mostCurrent._common._ileaderboardselected) { 
mostCurrent._spnleaderboard.setSelectedIndex(_i);
mostCurrent._common._ileadernumber = _i;
 };
}
return "";
}
/**
 * Maps the chosen position to its id through the parallel list and uses that position as the cache
 * slot. The leaderboard is reloaded when the list is over five minutes old or that slot is empty;
 * otherwise the cached table is shown.
 */
public static String  _spnleaderboard_itemclick(int _position,Object _value) throws Exception{
mostCurrent._pnltable.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblloading.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._ileaderboardselected = (int)(BA.ObjectToNumber(mostCurrent._lstleaderboardid.Get(_position)));
mostCurrent._common._ileadernumber = _position;
if (mostCurrent._common._ilastupdate+300000L<anywheresoftware.b4a.keywords.Common.DateTime.getNow() || mostCurrent._common._swebshow[mostCurrent._common._ileadernumber].equals("")) { 
_getleaderboard();
 }else {
_filltable();
 };
return "";
}
/**
 * Has an empty body; the load and email subs receive their finished jobs through WaitFor on
 * "jobdone" instead.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
}
