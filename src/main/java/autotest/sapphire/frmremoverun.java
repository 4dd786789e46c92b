/*
 * Asks the user to confirm removing one recorded run for the current entry, reading the entry,
 * test and run numbers from the shared common state. Yes posts the removal to the server and, once
 * the server confirms, clears the local test state and opens the competitor screen, while No or
 * the Back key return to the penalty screen. The Android lifecycle is forwarded to processBA,
 * which raises events matching the underscored static methods at the end. onCreate waits through
 * WaitForLayout for the first measured layout, and afterFirstLayout then builds activityBA, runs
 * the globals and raises create and resume.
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

public class frmremoverun extends Activity implements B4AActivity {
	/**
	 * Live instance reached by the static handlers; set in onCreate and onResume, and cleared in
	 * onPause unless dontPause is set.
	 */
	public static frmremoverun mostCurrent;
	/**
	 * Static, so that a WaitForLayout from an earlier instance stops once one has finished.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in this process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * One per process; a non-null value marks a re-creation in onCreate.
	 */
	public static BA processBA;
	/**
	 * Stays null until afterFirstLayout, which onResume checks before posting a resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * A paused, unfinished instance that the next onCreate finishes.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause only.
     */
    public static boolean dontPause;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mostCurrent = this;
    // Only the first instance builds processBA, loads handlers and sets the device scale.
    if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmremoverun");
		processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
		
    }
    else if (previousOne != null) {
		Activity p = previousOne.get();
		// Finishes the older live instance, so that two confirmation screens do not stack.
		if (p != null && p != this) {
           BA.LogInfo("Killing previous instance (frmremoverun).");
		   p.finish();
		}
    }
    // Marked paused until afterFirstLayout raises resume.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // Must precede setContentView, or Android throws.
    if (!includeTitle) {
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
    }
		
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted after 5 ms, only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Checks every 5 ms whether the layout has a width; once it does, it fixes the size in the
	 * layout params and calls afterFirstLayout once. For example, measurement at 18 ms is seen on
	 * the fourth poll, at about 20 ms.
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
        // A replaced instance builds nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmremoverun");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);		
            processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmremoverun", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);		
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The globals must exist before activity_create, which writes into _lblrun.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (frmremoverun) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);		
		isFirst = false;
		// No resume is raised if another instance has become current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmremoverun) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the menu through reflection on API 11 and up; a failure is only printed.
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
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(menuItem);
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
        // A hook returning true takes over the menu.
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
			// Clicks raise the lower-cased event name plus "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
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
    public static Class<?> getObject() {
		return frmremoverun.class;
	}
    /**
     * Lookups cached per instance on the first key event.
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
			// Back on API 18 and up is consumed now, and its handler runs after onKeyDown returns.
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
		 * A true or null result consumes the key; false finishes the activity on Back and passes
		 * other keys on. Here Back always returns True, through _lblno_click.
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // An instance without _activity, paused before its layout finished, raises nothing.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmremoverun) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmremoverun) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Left for the next onCreate to finish when this pause is not a finish.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted so that activity_resume follows onResume; ResumeMessage drops it if another
        	// instance has taken over.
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
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmremoverun) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA receives the whole result; the hook sees only the codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        // A grant result of 0 (PERMISSION_GRANTED) becomes a true flag for that permission.
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}

public static void initializeProcessGlobals() {
    try {
        // Runs main's process globals by reflection; a failure is rethrown unchecked.
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrun = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblyes = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblno = null;
public autotest.sapphire.common _common = null;
public autotest.sapphire.frmdriver _frmdriver = null;
public autotest.sapphire.frmpenalty _frmpenalty = null;
/**
 * Shows the competitor and run that the penalty screen handed on and asks to confirm.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
String _entry = "";
String _driver = "";
mostCurrent._activity.LoadLayout("frmRemoveRun",mostCurrent.activityBA);
mostCurrent._common._scaleall(mostCurrent.activityBA,mostCurrent._activity);
// Both lookups use the same _icurrententryid, once for the entry number and once for the driver.
_entry = mostCurrent._common._mysql.ExecQuerySingleResult2("SELECT entry FROM entry WHERE entryid = ?",new String[]{BA.NumberToString(mostCurrent._common._icurrententryid)});
_driver = mostCurrent._common._mysql.ExecQuerySingleResult2("SELECT driver FROM entry WHERE entryid = ?",new String[]{BA.NumberToString(mostCurrent._common._icurrententryid)});
// Four lines: the entry in parentheses and the driver, the test name, "Run " passed through _trans
// followed by the run number, and the translated question. For example, run 3 gives a third line
// ending in "3".
mostCurrent._lblrun.setText(BA.ObjectToCharSequence("( "+_entry+" )  "+_driver+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._stestname+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Run ")+BA.NumberToString(mostCurrent._common._icurrentrun)+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._common._trans(mostCurrent.activityBA,"Remove this run?")));
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back counts as No: it returns to the penalty screen and is consumed.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_lblno_click();
return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _globals() throws Exception{
mostCurrent._lblrun = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblyes = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblno = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static void  _jobdone(autotest.sapphire.httpjob _job) throws Exception{
}
public static String  _lblno_click() throws Exception{
// Returns to the penalty screen without changing anything, and finishes this one.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmpenalty.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static void  _lblyes_click() throws Exception{
// resume is called at once to run state 0; later states run when the request completes.
ResumableSub_lblYes_Click rsub = new ResumableSub_lblYes_Click(null);
rsub.resume(processBA, null);
}
/**
 * Removes the run on the server, then leaves nothing pending (no current entry, the local test table
 * emptied, no times), as the penalty screen's own save does, and goes back to the competitors.
 * A failed request leaves the run as it was.
 */
public static class ResumableSub_lblYes_Click extends BA.ResumableSub {
public ResumableSub_lblYes_Click(autotest.sapphire.frmremoverun parent) {
this.parent = parent;
}
autotest.sapphire.frmremoverun parent;
httpjob _job = null;
String _gets = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
    // One state per pass. State 0 sends the request and returns after WaitFor. WaitFor calls
    // resume again with the job in result[0]; state 1 sets -1 and breaks out of the switch, and
    // the next pass returns.
    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                _job = new httpjob();
                _job._initialize(processBA,"job",frmremoverun.getObject());
                // For entry 5, test 2 and run 3, the body is "entryid=5&number=2&run=3"; all three
                // values are numbers.
                _gets = "entryid="+BA.NumberToString(mostCurrent._common._icurrententryid)+"&number="+BA.NumberToString(mostCurrent._common._icurrenttest)+"&run="+BA.NumberToString(mostCurrent._common._icurrentrun);
                _job._poststring(mostCurrent._common._stotalurl+"/testremove.php",_gets);
                anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
                return;

            case 1:
                this.state = -1;
                _job = (httpjob) result[0];
                // The local state is touched only after the server reports success.
                if (_job._success) {
                    mostCurrent._common._icurrententryid = (int) (0);
                    mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
                    mostCurrent._common._ltesttime = (long) (0);
                    mostCurrent._common._lstarttime = (long) (0);
                    mostCurrent._common._lfinishtime = (long) (0);
                    anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._frmdriver.getObject()));
                    mostCurrent._activity.Finish();
                } else {
                    // A failure only calls _checkconnection and stays on this screen, so Yes can
                    // be tapped again; the job is released on both paths.
                    mostCurrent._common._checkconnection(mostCurrent.activityBA);
                }
                _job._release();
                break;
        }
    }
}
}
public static String  _process_globals() throws Exception{
return "";
}
}
