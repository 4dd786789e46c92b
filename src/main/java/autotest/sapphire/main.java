/*
 * Runs the app's login screen as an Android activity driven by the BA event runtime, forwarding
 * lifecycle, key, menu and permission callbacks to named event subs such as activity_create,
 * activity_resume and activity_keypress. onCreate builds a BALayout and waits until it has a size;
 * only then does afterFirstLayout create the activity-level BA, run the process and instance
 * globals and raise create and resume. The screen loads three layouts: login, a numeric passcode
 * keypad and an options panel. A typed passcode is posted to a server; a reply naming a site opens
 * the options panel and reloads the translation table, and each option sets mode flags in common
 * before starting frmcompetition. State is shared through static fields, chiefly mostCurrent (the
 * live instance, or null while paused) and processBA.
 */
package autotest.sapphire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is meant to be live: mostCurrent tracks it, and a newer onCreate finishes an
 * older instance held in previousOne.
 */
public class main extends Activity implements B4AActivity{
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak so a paused, unfinished instance can still be collected; onPause sets it and onDestroy
     * clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the activity paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Guards WaitForLayout so afterFirstLayout runs once per onCreate; onCreate resets it to
     * false.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process, so that event receives firstTime = true
     * exactly once.
     */
    static boolean isFirst = true;
	

    /**
     * The instance that receives events; set in onCreate and onResume, cleared in onPause unless
     * dontPause is set.
     */
    public static main mostCurrent;
	/**
	 * Created once per process in onCreate from the application context and reused by every later
	 * instance.
	 */
	public static BA processBA;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem and read by onCreateOptionsMenu; null means no items were
     * added.
     */
    ArrayList<B4AMenuItem> menuItems;

    /**
     * Set before the module initializers run, so initializeProcessGlobals never runs them a second
     * time, even after a failure.
     */
    private static boolean processGlobalsRun = false;
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
        // The event is raised only when the sub exists, which avoids the cost of raising an event
        // nobody handles.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    private void afterFirstLayout() {
        // A callback belonging to an instance that has since been replaced does nothing.
        if (mostCurrent != this)
            return;


        // The activity-level BA is created only now, after the layout has a size; onResume treats
        // a null activityBA as "still creating".
        activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.main");
    	processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			// In shell mode the runtime is handed the process BA, the activity BA, the wrapper,
			// the density and the instance before the wrapper is reinitialized.
			processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before instance globals; both must run before activity_create, which
        // uses the timer and the view wrappers they create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have replaced or paused this instance; in that case the resume below
		// is skipped.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is called through reflection so that menu
        // items added during activity_create are shown.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
	        	Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
	        	} catch (Exception e) {
			e.printStackTrace();
			}
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
        

        // mostCurrent is set right after the base call so that layout and key callbacks arriving
        // before the layout is ready find this instance.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
                if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.main");
			// Loads the event sub table once per process; later instances reuse processBA and skip
			// this.
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The activity stays marked paused until afterFirstLayout finishes creation.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (!includeTitle) {
        	// The no-title feature is requested before setContentView, as the platform requires
        	// for requestFeature.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        
		// Clears the previous activity BA reference until afterFirstLayout installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // the layout wait is only scheduled here when the starter service does not take care of it
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls the layout every 5 ms until it has a non-zero width, then fixes its layout params to
	 * the measured size and starts creation.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// Width 0 means the first layout pass has not happened yet, so it checks again 5 ms
			// later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Freezing the measured height and width into the layout params keeps the layout at
			// that size from now on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// The flag is set before the call, so a pending repost that runs later returns at
			// once.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs the _process_globals of each listed module once per process; a checked exception from
	 * any of them is rethrown wrapped in a RuntimeException.
	 */
	public static void initializeProcessGlobals() {
		if (processGlobalsRun == false) {
			processGlobalsRun = true;
			try {
				main._process_globals();
		common._process_globals();
		frmleaderboard._process_globals();
		starter._process_globals();
		frmcompetition._process_globals();
		frmtest._process_globals();
		frmdriver._process_globals();
		frmhelp._process_globals();
		frmtiming._process_globals();
		frmstart._process_globals();
		frmfinish._process_globals();
		frmmulti._process_globals();
		frmlaptimer._process_globals();
		frmpenalty._process_globals();
		frmchecks._process_globals();
		frmremoverun._process_globals();
		frmsync._process_globals();
		httputils2service._process_globals();
		
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
/**
 * Items are only collected here; they reach the menu when onCreateOptionsMenu runs.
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
	            // The action bar home button is enabled only when activity_actionbarhomeclick
	            // exists; reflection keeps this off the compile-time API, and failures are only
	            // printed.
	            if (processBA.subExists("activity_actionbarhomeclick")) {
	                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
	                    getClass().getMethod("getActionBar").invoke(this), true);
	            }
	        } catch (Exception e) {
				e.printStackTrace();
	        }
        // A hook that returns true takes over the menu completely, and no items are added.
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
				        // Setting 1, the platform's SHOW_AS_ACTION_IF_ROOM value, shows the item
				        // on the action bar when there is room.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lowercased with BA.cul so they match the lowercase sub names, for
			// example "Save" raises "save_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
	 // The home button press goes to activity_actionbarhomeclick; other items go through their own
	 // click listeners.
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
    // Always returns true, so the menu is shown whatever the hook does.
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
	/**
	 * Raises "<eventName>_click" from the UI thread with the item title as sender and always
	 * consumes the click.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Caches whether activity_keypress exists: null means not checked yet, and the check runs on
     * the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is consumed at once and activity_keypress runs from a
			// posted message, so the finish decision happens outside the key callback.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (handleKeyDelayed(keyCode))
					return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Carries the key code into the posted message for handleKeyDelayed.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			handleKeyDelayed(kc);
		}

	}
	/**
	 * activity_keypress returning true, or returning nothing, consumes the key. False lets Back
	 * finish the activity, and any other key falls through to the platform, where onKeyDown passes
	 * it to super.
	 */
	private boolean handleKeyDelayed(int kc) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
		if (res == null || res == true) {
            return true;
		}
		else if (kc == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// Checked once and cached, like onKeySubExist.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A result of true or null consumes the key-up, and only false passes it to super.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it instead of the one the activity
		// started with.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when pausing before afterFirstLayout ran, so there is nothing to
        // pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, mostCurrent stays, so later events still reach this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused but not finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
		// Dropping the reference here keeps the next onCreate from finishing an instance that is
		// already destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // During creation afterFirstLayout raises activity_resume itself, so posting a
        // ResumeMessage now would raise it twice.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume after the current message has finished, and only if the instance it
     * was made for is still mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main mc = mostCurrent;
			// Returns when the instance was paused (mostCurrent null) or replaced before the
			// message ran.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mc != mostCurrent)
		        return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to the runtime first, and the hook receives only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals below and gives this instance fresh view
	 * wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per permission, with true where the grant
        // result equals 0, the platform's PERMISSION_GRANTED value.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnlogin = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnhelp = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imglogo1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imglogo2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblversion = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnleaderboard = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlloginback = null;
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
public anywheresoftware.b4a.objects.PanelWrapper _pnloptions = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnloptionsback = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbloptions = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapptiming = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfdstiming = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmanualtiming = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmarshalchecks = null;
/**
 * Set after the first Back press and cleared by ExitTimer after 3 s; a second Back press while it
 * is true closes the app.
 */
public static boolean _exitflag = false;
/**
 * Last keypad key pressed: 0 to 9 for digits, 99 for enter.
 */
public static int _inumber = 0;
public static anywheresoftware.b4a.objects.Timer _exittimer = null;
/**
 * Number of digits in the passcode typed so far, from 0 to 6.
 */
public static int _icodecount = 0;
/**
 * True if any listed activity module currently has a live instance, that is, a non-null
 * mostCurrent.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (frmleaderboard.mostCurrent != null);
vis = vis | (frmcompetition.mostCurrent != null);
vis = vis | (frmtest.mostCurrent != null);
vis = vis | (frmdriver.mostCurrent != null);
vis = vis | (frmhelp.mostCurrent != null);
vis = vis | (frmtiming.mostCurrent != null);
vis = vis | (frmstart.mostCurrent != null);
vis = vis | (frmfinish.mostCurrent != null);
vis = vis | (frmmulti.mostCurrent != null);
vis = vis | (frmlaptimer.mostCurrent != null);
vis = vis | (frmpenalty.mostCurrent != null);
vis = vis | (frmchecks.mostCurrent != null);
vis = vis | (frmremoverun.mostCurrent != null);
vis = vis | (frmsync.mostCurrent != null);
return vis;}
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
public autotest.sapphire.frmpenalty _frmpenalty = null;
public autotest.sapphire.frmchecks _frmchecks = null;
public autotest.sapphire.frmremoverun _frmremoverun = null;
public autotest.sapphire.frmsync _frmsync = null;
public autotest.sapphire.httputils2service _httputils2service = null;
/**
 * All three layouts are loaded onto the same activity; afterwards the code and options panels are
 * hidden, so only the login view shows.
 */
public static String  _activity_create(boolean _firstTime) throws Exception{
// The common module creates the database tables, sets the server URL and stores the device layout
// values before any layout is loaded.
mostCurrent._common._createtables(mostCurrent.activityBA);
mostCurrent._common._geturl(mostCurrent.activityBA);
mostCurrent._common._layoutval = anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmLogin",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmCode",mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("frmOptions",mostCurrent.activityBA);
mostCurrent._common._scaleall(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._common._bdisplay = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblversion.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Version: ")+mostCurrent._common._sversion));
_exittimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_exitflag = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._pnlcodeback.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnloptionsback.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Every mode flag in common is cleared so frmcompetition starts in the default mode unless an
// option click sets one.
mostCurrent._common._bleaderboard = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bstart = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bfinish = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bmulti = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._blaptimer = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bmanual = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bchecks = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._bpenalty = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._btbox = anywheresoftware.b4a.keywords.Common.False;
// Communication state in common is reset each time this screen is created.
mostCurrent._common._resetcomms(mostCurrent.activityBA);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// back key: a second press while the exit timer runs closes the app
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (_exitflag) { 
// The wake lock taken in _activity_resume is released before finishing.
mostCurrent._common._wakelock.ReleaseKeepAlive();
mostCurrent._activity.Finish();
// Returning false lets handleKeyDelayed treat the key as unhandled, which for Back also calls
// finish().
return anywheresoftware.b4a.keywords.Common.False;
 };
mostCurrent._common._messageshow(mostCurrent.activityBA,"Double Click on BACK to exit TimingAppLive",anywheresoftware.b4a.keywords.Common.True);
// The timer is reinitialized on each first press with a 3000 ms interval, and the flag stays set
// until the first tick.
_exittimer.Initialize(processBA,"ExitTimer",(long) (3000));
_exittimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_exitflag = anywheresoftware.b4a.keywords.Common.True;
return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// When the user closed the activity, the wake lock is released; otherwise only the exit timer is
// stopped.
if (_userclosed) { 
mostCurrent._common._wakelock.ReleaseKeepAlive();
mostCurrent._activity.Finish();
 }else {
_exittimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _activity_resume() throws Exception{
// Keeps the device awake while this screen is in the foreground.
mostCurrent._common._wakelock.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
return "";
}

/**
 * Starts the passcode check; it runs until its first wait and then returns, and the rest continues
 * when the HTTP job finishes.
 */
public static void  _checkcode() throws Exception{
ResumableSub_CheckCode rsub = new ResumableSub_CheckCode(null);
rsub.resume(processBA, null);
}
/**
 * Each case is a step of the check and state selects the next step: a request in 0, the reply in
 * 13, success or failure branches from 1, parsing in 6 with 8 as its catch step, and cleanup in
 * 12.
 */
public static class ResumableSub_CheckCode extends BA.ResumableSub {
public ResumableSub_CheckCode(autotest.sapphire.main parent) {
// parent is null here, but parent.mostCurrent is a static field access, so Java resolves it
// without dereferencing parent.
this.parent = parent;
}
autotest.sapphire.main parent;
String _gets = "";
autotest.sapphire.httpjob _job = null;
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _m = null;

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
_job = new autotest.sapphire.httpjob();
_job._initialize(processBA,"JobCheckCode",main.getObject());
// Sends the typed digits as form field "code"; for example "1234" sends "code=1234".
_gets = "code="+parent.mostCurrent._common._spasscode;
_job._poststring(parent.mostCurrent._common._stotalurl+"/logincheck.php",_gets);
// resumes in state 13 once the job has finished
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 13;
return;
case 13:
this.state = 1;
_job = (autotest.sapphire.httpjob) result[0];
;
anywheresoftware.b4a.keywords.Common.LogImpl("51572873","JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success),0);
if (true) break;

case 1:
//if
this.state = 12;
// An HTTP failure goes to state 11, which shows the connection message and clears the site name.
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("51572875",_job._getstring(),0);
if (true) break;

case 4:
//try
this.state = 9;
// catchState 8 means an exception while parsing jumps to state 8 instead of leaving the method.
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
// The reply must be a JSON object; its "site" and "admincode" values are stored in common for
// later screens.
_m = _parser.NextObject();
parent.mostCurrent._common._ssitename = BA.ObjectToString(_m.Get((Object)("site")));
parent.mostCurrent._common._sadmincode = BA.ObjectToString(_m.Get((Object)("admincode")));
_checkcoderesult();
 if (true) break;

case 8:
// the server reply could not be parsed
this.state = 9;
this.catchState = 0;
_commsfailmessage();
if (true) break;

case 9:
this.state = 12;
this.catchState = 0;
;
 if (true) break;

case 11:
this.state = 12;
_commsfailmessage();
parent.mostCurrent._common._ssitename = "";
_checkcodefail();
 if (true) break;

case 12:
this.state = -1;
;
// The job is released on every path, success or failure, because all of them end in state 12.
_job._release();
if (true) break;

            }
        } catch (Exception e) {
            // Exceptions outside a try step (catchState 0) propagate; inside one, execution
            // resumes at the catch step with the exception recorded.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
        }
    }
}
/**
 * Opens the help screen and closes this one; the other navigation handlers follow the same
 * pattern.
 */
public static String  _btnhelp_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmhelp.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _btnleaderboard_click() throws Exception{
mostCurrent._common._bleaderboard = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmcompetition.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _btnlogin_click() throws Exception{
// Clearing the leaderboard flag marks this as a login path rather than the leaderboard path.
mostCurrent._common._bleaderboard = anywheresoftware.b4a.keywords.Common.False;
_getpasscode();
return "";
}
/**
 * Clears the typed passcode and hides the keypad so the next login starts empty.
 */
public static String  _checkcodefail() throws Exception{
mostCurrent._common._messageshow(mostCurrent.activityBA,"Invalid Passcode",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._common._spasscode = "";
mostCurrent._pnlcodeback.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnlogin.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Login")));
return "";
}
public static String  _checkcoderesult() throws Exception{
// a valid site name means the passcode was accepted
if ((mostCurrent._common._ssitename.equals("") == false) && (mostCurrent._common._spasscode != null) && (mostCurrent._common._ssitename.equals(BA.ObjectToString(false)) == false) && (mostCurrent._common._ssitename.equals(BA.NumberToString(0)) == false)) { 
mostCurrent._pnloptionsback.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnloptionsback.BringToFront();
mostCurrent._pnlcodeback.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Valid logins refresh the translation table for the site just returned.
_gettranslationlist();
 }else {
_checkcodefail();
 };
return "";
}
/**
 * Passes connection failures to common's connection check.
 */
public static String  _commsfailmessage() throws Exception{
mostCurrent._common._checkconnection(mostCurrent.activityBA);
return "";
}
/**
 * Ends the double-Back window: both the flag and the timer are turned off.
 */
public static String  _exittimer_tick() throws Exception{
_exitflag = anywheresoftware.b4a.keywords.Common.False;
_exittimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Resets the digit count and passcode, then shows the keypad panel with the translated prompt.
 */
public static String  _getpasscode() throws Exception{
_icodecount = (int) (0);
mostCurrent._common._spasscode = "";
mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Input Code")));
mostCurrent._lblinputblobent.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Ent")));
mostCurrent._pnlcodeback.BringToFront();
mostCurrent._pnlcodeback.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Starts the translation download, which resumes when its HTTP job finishes, like _checkcode.
 */
public static void  _gettranslationlist() throws Exception{
ResumableSub_GetTranslationList rsub = new ResumableSub_GetTranslationList(null);
rsub.resume(processBA, null);
}
/**
 * Posts the site name, waits for the job, and on success replaces the translations table with the
 * server's JSON array; failure skips to cleanup in state 8.
 */
public static class ResumableSub_GetTranslationList extends BA.ResumableSub {
public ResumableSub_GetTranslationList(autotest.sapphire.main parent) {
this.parent = parent;
}
autotest.sapphire.main parent;
int limit17;
int step17;
autotest.sapphire.httpjob _job = null;
String _gets = "";
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _translations = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_job = new autotest.sapphire.httpjob();
_gets = "";
_job._initialize(processBA,"JobTranslationList",main.getObject());
// Uses the site name stored by the passcode check.
_gets = "site="+parent.mostCurrent._common._ssitename;
_job._poststring(parent.mostCurrent._common._stotalurl+"/translationlist.php",_gets);
// resumes in state 9 once the job has finished
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 9;
return;
case 9:
this.state = 1;
_job = (autotest.sapphire.httpjob) result[0];
;
anywheresoftware.b4a.keywords.Common.LogImpl("52228233","JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success),0);
if (true) break;

case 1:
//if
this.state = 8;
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("52228235",_job._getstring(),0);
// the local translations are replaced by the server's list
parent.mostCurrent._common._mysql.ExecNonQuery("DELETE FROM translations");
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_translations = new anywheresoftware.b4a.objects.collections.List();
_translations = _parser.NextArray();
if (true) break;

case 4:
//for
this.state = 7;
step17 = 1;
// With an empty array limit17 is -1, so state 10 goes straight to 7 and no rows are written; with
// 3 entries _i runs 0, 1 and 2.
limit17 = (int) (_translations.getSize()-1);
_i = (int) (0) ;
this.state = 10;
if (true) break;

case 10:
this.state = 7;
// State 10 is the loop test, 6 the body and 11 the increment that returns to the test.
if ((step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17)) this.state = 6;
if (true) break;

case 11:
this.state = 10;
_i = ((int)(0 + _i + step17)) ;
if (true) break;

case 6:
this.state = 11;
_m = new anywheresoftware.b4a.objects.collections.Map();
// Each array element must be a JSON object with translationid, english and native fields, passed
// to common to store.
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_translations.Get(_i)));
parent.mostCurrent._common._filltranslation(mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("translationid"))),BA.ObjectToString(_m.Get((Object)("english"))),BA.ObjectToString(_m.Get((Object)("native"))));
 if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

case 8:
this.state = -1;
;
// The job is released whether or not the download succeeded.
_job._release();
if (true) break;

            }
        }
    }
}
/**
 * Gives each new instance fresh view wrappers and zeroed keypad and exit state before
 * activity_create loads the layouts.
 */
public static String  _globals() throws Exception{
mostCurrent._btnlogin = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnhelp = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._imglogo1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imglogo2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblversion = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnleaderboard = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlloginback = new anywheresoftware.b4a.objects.PanelWrapper();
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
mostCurrent._pnloptions = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnloptionsback = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbloptions = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblapptiming = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblfdstiming = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmanualtiming = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmarshalchecks = new anywheresoftware.b4a.objects.LabelWrapper();
_exitflag = anywheresoftware.b4a.keywords.Common.False;
_inumber = (int) (0);
_icodecount = (int) (0);
return "";
}
/**
 * Starts frmcompetition with no mode flag set, relying on the reset done in _activity_create.
 */
public static String  _lblapptiming_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmcompetition.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _lblfdstiming_click() throws Exception{
// Sets the btbox mode flag before opening the competition screen.
mostCurrent._common._btbox = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmcompetition.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Each digit button stores its digit in _inumber and hands it to _putscore; the same pattern
 * repeats for 1 to 9.
 */
public static String  _lblinput0_click() throws Exception{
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
/**
 * Removes the last digit, or closes the keypad when nothing is typed; for example "123" becomes
 * "12" and the title shows "12".
 */
public static String  _lblinputback_click() throws Exception{
if (_icodecount>0) { 
_icodecount = (int) (_icodecount-1);
mostCurrent._common._spasscode = mostCurrent._common._spasscode.substring((int) (0),_icodecount);
// When the last digit is removed, the title shows the prompt again instead of an empty string.
if (_icodecount==0) { 
mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,"Input Code")));
 }else {
mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(mostCurrent._common._spasscode));
 };
 }else {
mostCurrent._pnlcodeback.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _lblinputblobent_click() throws Exception{
// 99 stands for the enter key
_inumber = (int) (99);
_putscore();
return "";
}
public static String  _lblmanualtiming_click() throws Exception{
// Sets the manual mode flag before opening the competition screen.
mostCurrent._common._bmanual = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmcompetition.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _lblmarshalchecks_click() throws Exception{
// Sets the checks mode flag before opening the competition screen.
mostCurrent._common._bchecks = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmcompetition.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Runs once per process through initializeProcessGlobals, so the exit timer exists before any
 * instance uses it.
 */
public static String  _process_globals() throws Exception{
_exittimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _putscore() throws Exception{
// digits are appended up to six; the enter key submits the code
if (_icodecount<6 && _inumber!=99) { 
// For example, pressing 4 after "12" gives "124" and a count of 3; a seventh digit is ignored.
_icodecount = (int) (_icodecount+1);
mostCurrent._common._spasscode = mostCurrent._common._spasscode+BA.NumberToString(_inumber);
mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(mostCurrent._common._spasscode));
 };
// Enter with no digits typed does nothing, and with at least one digit it sends the code for
// checking.
if (_icodecount>0 && _inumber==99) { 
_checkcode();
 };
return "";
}
public static void  _jobdone(autotest.sapphire.httpjob _job) throws Exception{
}
public static boolean  _pnlcodeback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
public static boolean  _pnloptionsback_touch(int _action,float _x,float _y) throws Exception{
return false;
}
}
