/*
 * Shows a list of competitions fetched from a web server and mirrors them into the local database
 * held by common; picking one routes the user to the next screen. On creation the activity polls
 * until its root layout has a size, then builds its per-activity BA and raises globals,
 * activity_create and activity_resume in that order. activity_create loads three layouts and
 * starts GetLiveCompetitions, which posts to compselect.php, refills the competitions table, and
 * then either calls GetEntry or ShowCompetitions. An item click loads that competition's settings,
 * fetches its test names, and opens frmtest or frmchecks, or shows the mode-select panel. A
 * six-digit keypad checks an admin code before penalties mode. The static mostCurrent links the
 * lifecycle code to the static event subs, and _bincomms marks a request in flight.
 */
package autotest.sapphire;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import b4a.example3.customlistview;

import java.lang.ref.WeakReference;

/**
 * Most state is static, so it is shared by every instance that Android creates for this screen;
 * the instance fields belong to the instance that is currently live.
 */
public class frmcompetition extends Activity implements B4AActivity {
	/**
	 * The instance that owns the screen. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. The static subs below reach views and modules through it, so null
	 * means no live instance.
	 */
	public static frmcompetition mostCurrent;
	/**
	 * Reset in every onCreate so that WaitForLayout runs afterFirstLayout exactly once for each
	 * new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed as
	 * FirstTime, so _activity_create restores globals only once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared across instances. It is built in the first onCreate of the process and reused by
	 * later ones.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it if
     * it is still alive and is a different object.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process BA as paused.
     */
    public static boolean dontPause;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mostCurrent = this;
    // The first creation in the process builds processBA and loads its subs; any later creation
    // instead finishes a stale earlier instance.
    if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmcompetition");
		processBA.loadHtSubs(this.getClass());
        // The density is stored once for layout scaling; for example, 2.0 means one dip is two
        // pixels.
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
		
    }
    else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
           BA.LogInfo("Killing previous instance (frmcompetition).");
		   p.finish();
		}
    }
    // The activity counts as paused until afterFirstLayout clears the flag after activity_create
    // has run.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // requestFeature must run before setContentView, which is why it comes before the layout is
    // created.
    if (!includeTitle) {
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
    }
		
        // Drops the reference to the earlier instance's BA, so nothing uses the old views until
        // afterFirstLayout registers the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout check is scheduled here only when the helper returns true; when it
        // returns false, this method does not post wl itself.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then pins its measured size into
	 * its LayoutParams and runs afterFirstLayout for the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops re-entry once the first layout has been handled, and also when no instance is
			// current.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured pixel height and width into the params, so layouts loaded
			// afterwards see fixed dimensions instead of wrap or match values.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    /**
     * Order matters: create the activity BA, register it weakly, reset the view ids, wrap the
     * activity, run the shell events, then process globals, then globals, then activity_create,
     * and finally resume. The guard skips everything if a newer instance has already taken over.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmcompetition");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter so the ids of views created for this instance start again
        // from zero.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised once per process, CREATE passes the runtime objects, and
        // the wrapper is rebound afterwards.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);		
            processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmcompetition", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);		
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before the per-activity globals because _globals recreates the view
        // wrappers that the layouts will bind.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmcompetition) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);		
		isFirst = false;
		// If mostCurrent changed while activity_create ran, for example because another instance
		// resumed, this instance does not raise the resume event.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmcompetition) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the options menu is rebuilt through reflection, so items added
        // during activity_create show up; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem menuItem) {
		// Created lazily. Duplicate items are kept, and each item becomes its own menu entry in
		// onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(menuItem);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler sub exists; reflection
            // errors are printed and otherwise ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true replaces the default menu building entirely; with no items,
        // false is returned so no menu is shown.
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
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul, so a click raises "<name>_click" in the
			// form the sub lookup expects.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home arrow raises activity_actionbarhomeclick and is consumed; every other id goes to
    // the superclass.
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when the sub exists, and passes whether the window gained or lost focus.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * One listener per menu item. It raises <event>_click with the item title as the sender and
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
    public static Class<?> getObject() {
		return frmcompetition.class;
	}
    /**
     * Three-state caches: null until the first key event, then the result of subExists, so the
     * lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any sub is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is consumed at once and the keypress sub runs later from
			// the handler queue. Other keys run synchronously and fall through to the default
			// handling only if the sub does not consume them.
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
		 * A null or true result consumes the key. A false result on Back finishes the activity,
		 * and a false result on any other key returns false so the platform handles it.
		 * _activity_keypress below returns true for Back, so that finish branch is not reached
		 * through it.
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
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same result rule as for keypress: null or true consumes the key release, and false
			// passes it to the superclass.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so an instance paused before that
        // raises nothing.
        if (_activity == null)
            return;
		// An instance that has already been replaced as mostCurrent does not raise pause events.
		if (this != mostCurrent)
			return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmcompetition) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmcompetition) Pause event (activity is not paused). **");
        // UserClosed is passed as isFinishing, so it is true when the activity is going away
        // rather than merely leaving the foreground.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause clears mostCurrent; static subs that run after this point see null.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered, so a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared whichever instance is destroyed, so any stale reference held there is dropped as
		// well.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted instead of raised inline, so it runs after onResume
        	// returns and only if this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly. run does nothing if the activity has been collected or another
     * instance is current.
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
            BA.LogInfo("** Activity (frmcompetition) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result is handed to processBA first; the hook then receives only the two codes,
		// without the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals sub, which is _globals below, to recreate the view wrappers and reset the
	 * keypad and request state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
    // One activity_permissionresult event is raised per permission; for example, two permissions
    // give two events. Each pair carries the name and whether the result equals
    // PERMISSION_GRANTED, which is 0.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}

/**
 * Finds the main class by package name and calls its initializeProcessGlobals. Any reflection
 * failure is rethrown unchecked, which stops the activity start.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * _scode holds the keypad digits, _inumber the last key pressed, and _icodecount the number of
 * digits entered. _bincomms is true while a server request is in flight, and _lblback_click then
 * ignores Back.
 */
public static String _scode = "";
public static int _inumber = 0;
public static int _icodecount = 0;
public static boolean _bincomms = false;
/**
 * View wrappers bound to the layout views when the layouts load; _globals recreates them for each
 * new instance.
 */
public customlistview _clvcompetitions = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrefresh = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlselectback = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlselect = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblselect = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblboth = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstart = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpenalties = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfinish = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmulti = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllaptimer = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput0 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput4 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput5 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput6 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput7 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput8 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinput9 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinputback = null;
public anywheresoftware.b4a.objects.ButtonWrapper _lblinputblobent = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinputtitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcodeback = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcode = null;
public autotest.sapphire.main _main = null;
public autotest.sapphire.common _common = null;
public autotest.sapphire.frmleaderboard _frmleaderboard = null;
public autotest.sapphire.starter _starter = null;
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
 * On the first create, saved globals are restored. Without an open database the user is sent back
 * to main. Otherwise the three layouts are loaded and scaled, both overlay panels are hidden, the
 * mode flags are cleared, and the competition fetch starts.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) {
mostCurrent._common._restoreglobals(mostCurrent.activityBA);
}
// Without an open local database there is nothing to show; go back to the main screen.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._mysql.IsInitialized())) {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
return "";
}
// frmSelect and frmCode are loaded after frmCompetition, so their panels sit above the list; they
// are hidden straight away.
mostCurrent._activity.LoadLayout("frmCompetition",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmSelect",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmCode",mostCurrent.activityBA);
mostCurrent._common._scaleall(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._pnlcodeback.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlselectback.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Each visit starts with no mode chosen; the start, finish, multi, laptimer and penalties clicks
// set one flag before leaving.
mostCurrent._common._bstart = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bfinish = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bmulti = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._blaptimer = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bpenalty = anywheresoftware.b4a.keywords.Common.False;
_getlivecompetitions();
return "";
}
/**
 * Back is routed to _lblback_click and always consumed, so HandleKeyDelayed's finish branch never
 * runs for it.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_lblback_click();
return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * The parent is passed as null. The sub reaches only static members through it, such as
 * mostCurrent and _bincomms, and Java resolves those by type without dereferencing the reference.
 */
public static void  _clvcompetitions_itemclick(int _index,Object _value) throws Exception{
ResumableSub_clvCompetitions_ItemClick rsub = new ResumableSub_clvCompetitions_ItemClick(null,_index,_value);
rsub.resume(processBA, null);
}
// State machine: returns at WaitFor and is resumed with the finished job in result[0].
public static class ResumableSub_clvCompetitions_ItemClick extends BA.ResumableSub {
public ResumableSub_clvCompetitions_ItemClick(autotest.sapphire.frmcompetition parent,int _index,Object _value) {
this.parent = parent;
this._index = _index;
this._value = _value;
}
/**
 * Locals are kept as fields so that they survive when resume returns at WaitFor and is called
 * again with the job.
 */
autotest.sapphire.frmcompetition parent;
int _index;
Object _value;
String _gets = "";
autotest.sapphire.httpjob _job = null;
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _testnames = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
/**
 * Bounds of the test-name loop over the parsed array.
 */
int step19;
int limit19;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// _value is the competitionid that ShowCompetitions stored with the list item. Each column is read
// with its own query, and numeric columns are parsed as doubles and then truncated, so "3.0"
// becomes 3.
parent.mostCurrent._common._icurrentcompetition = (int) (BA.ObjectToNumber(_value));
parent.mostCurrent._common._scurrentcompetitionname = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT name FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition));
parent.mostCurrent._common._ssitename = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT site FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition));
parent.mostCurrent._common._itests = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT tests FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition))));
parent.mostCurrent._common._iruns = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT runs FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition))));
parent.mostCurrent._common._spenalty1 = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT penalty1 FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition));
parent.mostCurrent._common._spenalty2 = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT penalty2 FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition));
parent.mostCurrent._common._spenalty3 = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT penalty3 FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition));
parent.mostCurrent._common._spenalty4 = parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT penalty4 FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition));
parent.mostCurrent._common._icountdown = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT countdown FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition))));
parent.mostCurrent._common._iaccuracy = (int) (Double.parseDouble(parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT accuracy FROM competitions WHERE competitionid = "+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition))));
if (true) break;

case 1:
this.state = 38;
// Leaderboard mode needs no test names: it clears the four web-show slots, opens frmleaderboard,
// and goes straight to the end state without creating a job.
if (parent.mostCurrent._common._bleaderboard==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 38;
parent.mostCurrent._common._swebshow[(int) (0)] = "";
parent.mostCurrent._common._swebshow[(int) (1)] = "";
parent.mostCurrent._common._swebshow[(int) (2)] = "";
parent.mostCurrent._common._swebshow[(int) (3)] = "";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmleaderboard.getObject()));
parent.mostCurrent._activity.Finish();
 if (true) break;

case 5:
this.state = 6;
_gets = "";
// Marks a request in flight so Back is ignored, then posts competitionid, for example
// "competitionid=12", to testnameselect.php. The method returns at WaitFor and resumes at state
// 39.
parent._bincomms = anywheresoftware.b4a.keywords.Common.True;
_job = new autotest.sapphire.httpjob();
parent.mostCurrent._common._btestnamedata = anywheresoftware.b4a.keywords.Common.False;
_gets = "competitionid="+BA.NumberToString(parent.mostCurrent._common._icurrentcompetition);
_job._initialize(processBA,"job",frmcompetition.getObject());
_job._poststring(parent.mostCurrent._common._stotalurl+"/testnameselect.php",_gets);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 39;
return;
case 39:
this.state = 6;
// result[0] is the finished job delivered with the jobdone event.
_job = (autotest.sapphire.httpjob) result[0];
if (true) break;

case 6:
this.state = 37;
if (_job._success) { 
this.state = 8;
}else {
this.state = 36;
}if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("57143459",_job._getstring(),0);
if (true) break;

case 9:
this.state = 22;
// States 9 and 11 open a try block: any exception raised before state 22 diverts to state 17.
this.catchState = 17;
this.state = 11;
if (true) break;

case 11:
this.state = 12;
this.catchState = 17;
// The local testnames table is emptied before parsing, so a parse failure leaves it empty.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM testnames");
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_testnames = new anywheresoftware.b4a.objects.collections.List();
_testnames = _parser.NextArray();
if (true) break;

case 12:
this.state = 15;
step19 = 1;
// The loop runs from 0 to size minus 1 in steps of 1. An empty array gives a limit of -1, so state
// 40 skips the body at state 14 and goes to 15.
limit19 = (int) (_testnames.getSize()-1);
_i = (int) (0) ;
this.state = 40;
if (true) break;

case 40:
this.state = 15;
if ((step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19)) this.state = 14;
if (true) break;

case 41:
this.state = 40;
_i = ((int)(0 + _i + step19)) ;
if (true) break;

case 14:
this.state = 41;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (_testnames.Get(_i)));
// Each element must be a JSON object; its test and testname values are stored through common.
parent.mostCurrent._common._filltestname(parent.mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("test"))),BA.ObjectToString(_m.Get((Object)("testname"))));
 if (true) break;

case 15:
this.state = 22;
 if (true) break;

// On the catch path the failure message is shown, and comms data is cleared when checkcomms
// reports false. Control still continues to state 22 and the routing below.
case 17:
this.state = 18;
this.catchState = 0;
_commsfailmessage();
if (true) break;

case 18:
this.state = 21;
if (parent.mostCurrent._common._checkcomms(parent.mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 20;
}
if (true) break;

case 20:
this.state = 21;
parent.mostCurrent._common._clearcommsdata(parent.mostCurrent.activityBA);
if (true) break;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 23;
this.catchState = 0;
// Set on both the success path and the caught-failure path.
parent.mostCurrent._common._btestnamedata = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 23:
this.state = 34;
// Manual mode opens frmtest. Otherwise, checks mode opens frmchecks, and if neither is set the
// mode-select panel is shown on top.
if (parent.mostCurrent._common._bmanual==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 34;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmtest.getObject()));
parent.mostCurrent._activity.Finish();
 if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = 33;
if (parent.mostCurrent._common._bchecks) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 30:
this.state = 33;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._frmchecks.getObject()));
parent.mostCurrent._activity.Finish();
 if (true) break;

case 32:
this.state = 33;
parent.mostCurrent._pnlselectback.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._pnlselectback.BringToFront();
 if (true) break;

case 33:
this.state = 34;
 if (true) break;

case 34:
this.state = 37;
 if (true) break;

// A failed request only shows the message; no screen is opened.
case 36:
this.state = 37;
_commsfailmessage();
 if (true) break;

case 37:
this.state = 38;
// Reached from both the success and failure branches of the request; the leaderboard branch
// bypasses it because it created no job.
_job._release();
parent._bincomms = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 38:
this.state = -1;
if (true) break;

            }
        } catch (Exception e) {
            // With catchState 0 there is no enclosing try, so the exception propagates; otherwise
            // the state jumps and the exception is recorded.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Clears the in-flight flag, so Back works again, then asks common to check the connection.
 */
public static String  _commsfailmessage() throws Exception{
_bincomms = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._checkconnection(mostCurrent.activityBA);
return "";
}
/**
 * Builds a w by h panel filled by one bold, cyan, multi-line label. The text size is 32 times
 * _scalet, so a _scalet of 1.5 gives 48. The label is wrapped as a B4XView to set its text.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem(String _s,int _w,int _h) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xlbl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"");
_pnl.setWidth(_w);
_pnl.setHeight(_h);
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setWidth(_w);
_lbl.setHeight(_h);
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setTextSize((float) (32*mostCurrent._common._scalet));
_lbl.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lbl.setVisible(anywheresoftware.b4a.keywords.Common.True);
_lbl.setSingleLine(anywheresoftware.b4a.keywords.Common.False);
_xlbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xlbl = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object) (_lbl.getObject()));
_xlbl.setText(BA.ObjectToCharSequence(_s));
_pnl.AddView((android.view.View)(_xlbl.getObject()),(int) (0),(int) (0),_w,_h);
return _pnl;
}
/**
 * Resets the entry state, sets the prompt and the Ent caption through common._trans, and shows the
 * keypad panel on top.
 */
public static String  _getadmincode() throws Exception{
_icodecount = (int) (0);
mostCurrent._scode = "";
mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Input Admin Code")));
mostCurrent._lblinputblobent.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ent")));
mostCurrent._pnlcodeback.BringToFront();
mostCurrent._pnlcodeback.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static void  _getentry() throws Exception{
ResumableSub_GetEntry rsub = new ResumableSub_GetEntry(null);
rsub.resume(processBA, null);
}
// State machine: returns at WaitFor and is resumed with the finished job in result[0].
public static class ResumableSub_GetEntry extends BA.ResumableSub {
public ResumableSub_GetEntry(autotest.sapphire.frmcompetition parent) {
this.parent = parent;
}
autotest.sapphire.frmcompetition parent;
String _gets = "";
autotest.sapphire.httpjob _job = null;
anywheresoftware.b4a.objects.collections.List _records = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
int step18;
int limit18;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_gets = "";
// The posted site is the current _ssitename, for example "site=North"; bentrydata stays false
// until the records have been stored.
_job = new autotest.sapphire.httpjob();
parent.mostCurrent._common._bentrydata = anywheresoftware.b4a.keywords.Common.False;
_job._initialize(processBA,"job",frmcompetition.getObject());
_gets = "site="+parent.mostCurrent._common._ssitename;
_job._poststring(parent.mostCurrent._common._stotalurl+"/entryselect.php",_gets);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 27;
return;
case 27:
this.state = 1;
_job = (autotest.sapphire.httpjob) result[0];
if (true) break;

case 1:
this.state = 26;
if (_job._success) { 
this.state = 3;
}else {
this.state = 21;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("57471115",_job._getstring(),0);
if (true) break;

case 4:
this.state = 13;
// States 4 and 6 open a try block whose catch state is 12.
this.catchState = 12;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 12;
// The entry table is emptied before parsing, so a failure leaves it empty.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM entry");
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_records = new anywheresoftware.b4a.objects.collections.List();
_records = _parser.NextArray();
if (true) break;

case 7:
this.state = 10;
step18 = 1;
limit18 = (int) (_records.getSize()-1);
_i = (int) (0) ;
this.state = 28;
if (true) break;

case 28:
this.state = 10;
// The same loop pattern as above: state 28 tests, state 9 is the body, and state 29 increments; an
// empty array skips the body.
if ((step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18)) this.state = 9;
if (true) break;

case 29:
this.state = 28;
_i = ((int)(0 + _i + step18)) ;
if (true) break;

case 9:
this.state = 29;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (_records.Get(_i)));
// Each record supplies eight string fields, passed in this fixed order.
parent.mostCurrent._common._fillentry(parent.mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("entryid"))),BA.ObjectToString(_m.Get((Object)("competitionname"))),BA.ObjectToString(_m.Get((Object)("entry"))),BA.ObjectToString(_m.Get((Object)("drivername"))),BA.ObjectToString(_m.Get((Object)("carname"))),BA.ObjectToString(_m.Get((Object)("colour"))),BA.ObjectToString(_m.Get((Object)("classname"))),BA.ObjectToString(_m.Get((Object)("checked"))));
 if (true) break;

case 10:
this.state = 13;
 if (true) break;

case 12:
this.state = 13;
// The catch path releases the job and returns early, so bentrydata stays false and neither the
// list nor the message is shown.
this.catchState = 0;
_commsfailmessage();
_job._release();
return;

case 13:
this.state = 14;
this.catchState = 0;
parent.mostCurrent._common._bentrydata = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 14:
this.state = 19;
// The count comes back as a string and is compared with "0": zero shows No Entries, and anything
// else builds the list.
if (parent.mostCurrent._common._mysql.ExecQuerySingleResult("SELECT COUNT(*) FROM entry").equals(BA.NumberToString(0))) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"No Entries",anywheresoftware.b4a.keywords.Common.True);
parent._bincomms = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 18:
this.state = 19;
_showcompetitions();
parent._bincomms = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 19:
this.state = 26;
 if (true) break;

// A failed request shows the message and clears comms data when checkcomms reports false.
case 21:
this.state = 22;
_commsfailmessage();
if (true) break;

case 22:
this.state = 25;
if (parent.mostCurrent._common._checkcomms(parent.mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 24;
}
if (true) break;

case 24:
this.state = 25;
parent.mostCurrent._common._clearcommsdata(parent.mostCurrent.activityBA);
if (true) break;

case 25:
this.state = 26;
 if (true) break;

case 26:
this.state = -1;
// The job is released on the success and request-failure paths before the sub ends.
_job._release();
if (true) break;

            }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static void  _getlivecompetitions() throws Exception{
ResumableSub_GetLiveCompetitions rsub = new ResumableSub_GetLiveCompetitions(null);
rsub.resume(processBA, null);
}
// State machine: returns at WaitFor and is resumed with the finished job in result[0].
public static class ResumableSub_GetLiveCompetitions extends BA.ResumableSub {
public ResumableSub_GetLiveCompetitions(autotest.sapphire.frmcompetition parent) {
this.parent = parent;
}
autotest.sapphire.frmcompetition parent;
String _gets = "";
autotest.sapphire.httpjob _job = null;
anywheresoftware.b4a.objects.collections.List _competitions = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
int step13;
int limit13;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_gets = "";
// Marks a request in flight before anything else, so Back is ignored until a path clears the flag.
parent._bincomms = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 1:
this.state = 6;
// Leaderboard mode posts an empty site value.
if (parent.mostCurrent._common._bleaderboard) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._common._ssitename = "";
if (true) break;

case 6:
this.state = 7;
_job = new autotest.sapphire.httpjob();
parent.mostCurrent._common._bcompetitiondata = anywheresoftware.b4a.keywords.Common.False;
_gets = "site="+parent.mostCurrent._common._ssitename;
_job._initialize(processBA,"job",frmcompetition.getObject());
// Posts, for example, "site=North" to compselect.php and resumes at state 42 with the job.
_job._poststring(parent.mostCurrent._common._stotalurl+"/compselect.php",_gets);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 42;
return;
case 42:
this.state = 7;
_job = (autotest.sapphire.httpjob) result[0];
if (true) break;

case 7:
this.state = 41;
if (_job._success) { 
this.state = 9;
}else {
this.state = 40;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("57405583",_job._getstring(),0);
if (true) break;

case 10:
this.state = 26;
this.catchState = 21;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 21;
// The competitions table is emptied before parsing, so stale rows never mix with new ones.
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM competitions");
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_competitions = new anywheresoftware.b4a.objects.collections.List();
_competitions = _parser.NextArray();
if (true) break;

case 13:
this.state = 16;
// An empty array shows No Events, clears comms data, releases the job and stops, so nothing is
// listed.
if (_competitions.getSize()==0) { 
this.state = 15;
}
if (true) break;

case 15:
this.state = 16;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"No Events",anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._common._clearcommsdata(parent.mostCurrent.activityBA);
parent._bincomms = anywheresoftware.b4a.keywords.Common.False;
_job._release();
return;

case 16:
this.state = 19;
step13 = 1;
limit13 = (int) (_competitions.getSize()-1);
_i = (int) (0) ;
this.state = 43;
if (true) break;

case 43:
this.state = 19;
if ((step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13)) this.state = 18;
if (true) break;

case 44:
this.state = 43;
_i = ((int)(0 + _i + step13)) ;
if (true) break;

case 18:
this.state = 44;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (_competitions.Get(_i)));
// Sixteen fields are stored per competition. After the loop, _icurrentcompetition holds the id of
// the last record in the array.
parent.mostCurrent._common._fillcompetitions(parent.mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("competitionid"))),BA.ObjectToString(_m.Get((Object)("name"))),BA.ObjectToString(_m.Get((Object)("tests"))),BA.ObjectToString(_m.Get((Object)("runs"))),BA.ObjectToString(_m.Get((Object)("conesname"))),BA.ObjectToString(_m.Get((Object)("stopsname"))),BA.ObjectToString(_m.Get((Object)("extrasname"))),BA.ObjectToString(_m.Get((Object)("optionsname"))),BA.ObjectToString(_m.Get((Object)("countdown"))),BA.ObjectToString(_m.Get((Object)("accuracy"))),BA.ObjectToString(_m.Get((Object)("leaderboard1"))),BA.ObjectToString(_m.Get((Object)("leaderboard2"))),BA.ObjectToString(_m.Get((Object)("leaderboard3"))),BA.ObjectToString(_m.Get((Object)("leaderboard4"))),BA.ObjectToString(_m.Get((Object)("date"))),BA.ObjectToString(_m.Get((Object)("site"))));
parent.mostCurrent._common._icurrentcompetition = (int) (BA.ObjectToNumber(_m.Get((Object)("competitionid"))));
 if (true) break;

case 19:
this.state = 26;
 if (true) break;

case 21:
this.state = 22;
// The catch path shows the message, may clear comms data, and then returns at state 25, skipping
// bcompetitiondata and the routing.
this.catchState = 0;
_commsfailmessage();
if (true) break;

case 22:
this.state = 25;
if (parent.mostCurrent._common._checkcomms(parent.mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 24;
}
if (true) break;

case 24:
this.state = 25;
parent.mostCurrent._common._clearcommsdata(parent.mostCurrent.activityBA);
if (true) break;

case 25:
this.state = 26;
return;

case 26:
this.state = 27;
this.catchState = 0;
// Set only on the success path.
parent.mostCurrent._common._bcompetitiondata = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 27:
this.state = 38;
// Outside leaderboard mode, entries are fetched if any stored competition matches the site, and
// GetEntry then shows the list; otherwise No Events is shown. Leaderboard mode shows the list
// directly.
if (parent.mostCurrent._common._bleaderboard==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 29;
}else {
this.state = 37;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 35;
// The site is bound as a parameter; the count string is compared with "0" to decide the branch.
if (parent.mostCurrent._common._mysql.ExecQuerySingleResult2("SELECT COUNT(*) FROM competitions WHERE site = ?",new String[] {String.valueOf(parent.mostCurrent._common._ssitename)}).equals(BA.NumberToString(0)) == false) { 
this.state = 32;
}else {
this.state = 34;
}if (true) break;

case 32:
this.state = 35;
_getentry();
 if (true) break;

case 34:
this.state = 35;
parent.mostCurrent._common._messageshow(parent.mostCurrent.activityBA,"No Events",anywheresoftware.b4a.keywords.Common.True);
parent._bincomms = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 35:
this.state = 38;
 if (true) break;

case 37:
this.state = 38;
_showcompetitions();
parent._bincomms = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 38:
this.state = 41;
 if (true) break;

case 40:
this.state = 41;
_commsfailmessage();
 if (true) break;

case 41:
this.state = -1;
// The job is released on the success and request-failure paths.
_job._release();
if (true) break;

            }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Recreates every view wrapper before the layouts bind them, and resets the keypad and request
 * state for the new instance.
 */
public static String  _globals() throws Exception{
mostCurrent._clvcompetitions = new customlistview();
mostCurrent._lblback = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblrefresh = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlselectback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlselect = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblselect = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblboth = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstart = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblpenalties = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblfinish = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmulti = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllaptimer = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinput0 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput4 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput5 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput6 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput7 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput8 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinput9 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinputback = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinputblobent = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblinputtitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlcodeback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlcode = new anywheresoftware.b4a.objects.PanelWrapper();
_bincomms = anywheresoftware.b4a.keywords.Common.False;
_inumber = (int) (0);
_icodecount = (int) (0);
mostCurrent._scode = "";
return "";
}
public static void  _jobdone(autotest.sapphire.httpjob _job) throws Exception{
}
public static String  _lblback_click() throws Exception{
// Back first closes the mode-select panel if it is visible. Otherwise, and only while no request
// is in flight, it clears the site, disconnects the starter, and returns to main.
if (mostCurrent._pnlselectback.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._pnlselectback.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
if (_bincomms==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._ssitename = "";
mostCurrent._starter._disconnect();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
 };
 };
return "";
}
public static String  _lblboth_click() throws Exception{
// Opens frmtest with all mode flags still false, as _activity_create left them.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _lblfinish_click() throws Exception{
// Marks finish mode; _btbox decides whether frmtest or frmsync opens next.
mostCurrent._common._bfinish = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._common._btbox) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmsync.getObject()));
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _lblinput0_click() throws Exception{
// Each digit button stores its digit in _inumber and lets _putscore append it.
_inumber = (int) (0);
_putscore();
return "";
}
public static String  _lblinput1_click() throws Exception{
_inumber = (int) (1);
_putscore();
return "";
}
public static String  _lblinput2_click() throws Exception{
_inumber = (int) (2);
_putscore();
return "";
}
public static String  _lblinput3_click() throws Exception{
_inumber = (int) (3);
_putscore();
return "";
}
public static String  _lblinput4_click() throws Exception{
_inumber = (int) (4);
_putscore();
return "";
}
public static String  _lblinput5_click() throws Exception{
_inumber = (int) (5);
_putscore();
return "";
}
public static String  _lblinput6_click() throws Exception{
_inumber = (int) (6);
_putscore();
return "";
}
public static String  _lblinput7_click() throws Exception{
_inumber = (int) (7);
_putscore();
return "";
}
public static String  _lblinput8_click() throws Exception{
_inumber = (int) (8);
_putscore();
return "";
}
public static String  _lblinput9_click() throws Exception{
_inumber = (int) (9);
_putscore();
return "";
}
public static String  _lblinputback_click() throws Exception{
// Backspace: with "123" and a count of 3, it leaves "12" and a count of 2. At zero digits the
// prompt returns, and pressing it with nothing entered closes the keypad.
if (_icodecount>0) { 
_icodecount = (int) (_icodecount-1);
mostCurrent._scode = mostCurrent._scode.substring((int) (0),_icodecount);
if (_icodecount==0) { 
mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Input Admin Code")));
 }else {
mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(mostCurrent._scode));
 };
 }else {
mostCurrent._pnlcodeback.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _lblinputblobent_click() throws Exception{
// 99 marks the enter key in putScore.
_inumber = (int) (99);
_putscore();
return "";
}
public static String  _lbllaptimer_click() throws Exception{
// Sets laptimer mode and opens frmtest.
mostCurrent._common._blaptimer = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _lblmulti_click() throws Exception{
// Sets multi mode and opens frmtest.
mostCurrent._common._bmulti = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _lblpenalties_click() throws Exception{
// Penalties mode asks for the admin code only when one is configured; with an empty code it opens
// frmtest directly.
mostCurrent._common._bpenalty = anywheresoftware.b4a.keywords.Common.True;
if ((mostCurrent._common._sadmincode).equals("") == false) { 
_getadmincode();
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _lblrefresh_click() throws Exception{
// Clears the list and fetches again; this path does not check _bincomms.
mostCurrent._clvcompetitions._clear();
_getlivecompetitions();
return "";
}
public static String  _lblstart_click() throws Exception{
// Marks start mode; _btbox decides whether frmtest or frmsync opens next.
mostCurrent._common._bstart = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._common._btbox) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmsync.getObject()));
mostCurrent._activity.Finish();
 };
return "";
}
public static boolean  _pnlcodeback_touch(int _action,float _x,float _y) throws Exception{
// Both overlay touch handlers return false.
return false;
}
public static boolean  _pnlselectback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _putscore() throws Exception{
// A digit is appended only while fewer than six are stored, so typing 1 through 7 leaves "123456".
// Enter with at least one digit compares the code with _sadmincode: a match opens frmtest, and a
// mismatch shows a message and keeps the digits. Enter with no digits does nothing.
if (_icodecount<6 && _inumber!=99) { 
_icodecount = (int) (_icodecount+1);
mostCurrent._scode = mostCurrent._scode+BA.NumberToString(_inumber);
mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(mostCurrent._scode));
 };
if (_icodecount>0 && _inumber==99) { 
if ((mostCurrent._scode).equals(mostCurrent._common._sadmincode)) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmtest.getObject()));
mostCurrent._activity.Finish();
 }else {
mostCurrent._common._messageshow(mostCurrent.activityBA,"Wrong Admin Code",anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
public static void  _showcompetitions() throws Exception{
ResumableSub_ShowCompetitions rsub = new ResumableSub_ShowCompetitions(null);
rsub.resume(processBA, null);
}
// State machine: returns at Sleep(0) so the list can lay out before scrolling.
public static class ResumableSub_ShowCompetitions extends BA.ResumableSub {
public ResumableSub_ShowCompetitions(autotest.sapphire.frmcompetition parent) {
this.parent = parent;
}
autotest.sapphire.frmcompetition parent;
/**
 * Fields hold the loop state across the Sleep(0) return.
 */
long _ldate = 0L;
int _icurrent = 0;
anywheresoftware.b4a.objects.collections.List _datatable = null;
String[] _cols = null;
int _i = 0;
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
_ldate = 0L;
_icurrent = (int) (0);
parent.mostCurrent._clvcompetitions._clear();
_datatable = new anywheresoftware.b4a.objects.collections.List();
// Rows are ordered by date and then name, and each row is a String array of name, date and
// competitionid.
_datatable = parent.mostCurrent._common._executememorytable(parent.mostCurrent.activityBA,parent.mostCurrent._common._mysql,"SELECT name, date, competitionid FROM competitions ORDER By date, name",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
if (true) break;

case 1:
this.state = 10;
step8 = 1;
limit8 = (int) (_datatable.getSize()-1);
_i = (int) (0) ;
this.state = 15;
if (true) break;

case 15:
this.state = 10;
if ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)) this.state = 3;
if (true) break;

case 16:
this.state = 15;
_i = ((int)(0 + _i + step8)) ;
if (true) break;

case 3:
this.state = 4;
_cols = (String[])(_datatable.Get(_i));
// The date is parsed with a time of 23:59, so an event counts as past only after its day ends. The
// global format is then switched to "dd MMM yyyy" for the label and set back to "yyyy-MM-dd" for
// each row; the formats stay changed after the loop.
anywheresoftware.b4a.keywords.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.DateTime.setTimeFormat("HH:mm");
_ldate = anywheresoftware.b4a.keywords.DateTime.DateTimeParse(_cols[(int) (1)],"23:59");
anywheresoftware.b4a.keywords.DateTime.setDateFormat("dd MMM yyyy");
// The item's value is the competitionid string, which _clvcompetitions_itemclick turns back into a
// number. The row height is 100 times _scalev times _scaled.
parent.mostCurrent._clvcompetitions._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_createlistitem(anywheresoftware.b4a.keywords.DateTime.Date(_ldate)+" "+_cols[(int) (0)],(int) (parent.mostCurrent._clvcompetitions._asview().getWidth()),(int) (100*parent.mostCurrent._common._scalev*parent.mostCurrent._common._scaled))).getObject())),_cols[(int) (2)]);
if (true) break;

case 4:
this.state = 9;
// Because rows are sorted by date, _icurrent ends as the count of events whose day has ended; for
// example, three such rows give 3.
if (_ldate<anywheresoftware.b4a.keywords.DateTime.getNow()) { 
this.state = 6;
}
if (true) break;

case 6:
this.state = 9;
_icurrent = (int) (_i+1);
if (true) break;

case 9:
this.state = 16;
 if (true) break;

case 10:
this.state = 11;
// The list is resized, then Sleep(0) returns and resumes at state 17 after queued UI work, so the
// scroll offset applies to laid-out items.
parent.mostCurrent._clvcompetitions._base_resize((int) (parent.mostCurrent._clvcompetitions._asview().getWidth()),parent.mostCurrent._clvcompetitions._asview().getHeight());
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 17;
return;
case 17:
this.state = 11;
if (true) break;

case 11:
this.state = 14;
// Scrolls only when there are more than six rows. The offset is (2 dip times _scalev plus the
// rounded row height) times _icurrent: with density 2 and both scales at 1, that is (4 + 100)
// times 3, or 312 px.
if (_datatable.getSize()>6) { 
this.state = 13;
}
if (true) break;

case 13:
this.state = 14;
parent.mostCurrent._clvcompetitions._sv.setScrollViewOffsetY((int) ((anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))*parent.mostCurrent._common._scalev+anywheresoftware.b4a.keywords.Common.Round(100*parent.mostCurrent._common._scalev*parent.mostCurrent._common._scaled))*_icurrent));
 if (true) break;

case 14:
this.state = -1;
if (true) break;

            }
        }
    }
}
}
