/*
 * Shows the competitors for the current test and lets the user pick one to time. The Android
 * lifecycle callbacks create one shared process BA and a per-screen activity BA, then raise named
 * events such as activity_create into the static underscore methods, which reach the views through
 * mostCurrent. ShowDrivers builds the list either from a search of the local entry table or, in
 * started-only mode, from entry ids that StartedOnly fetches from the server. Tapping a row runs
 * CheckRuns, which asks the server for that entry's run and opens the timing screen for the active
 * mode. CheckTest fills a runs-left overlay, and the back label either picks the next screen or
 * asks before closing the test.
 */
package autotest.sapphire;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the views as instance fields but works on them from static methods through mostCurrent, so
 * those methods work only while an instance is current. Between onPause and the next onResume,
 * mostCurrent is null unless dontPause is set.
 */
public class frmdriver extends Activity implements B4AActivity {
    /**
     * Set in onCreate and onResume and cleared in onPause. Every static event method dereferences
     * it, and the lifecycle code compares against it to ignore instances that are no longer
     * current.
     */
    public static frmdriver mostCurrent;
    /**
     * Reset to false on each onCreate and set by WaitForLayout once the layout has a size, so
     * afterFirstLayout runs once per create.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised; it is passed to that
     * event as the first-time flag and cleared right after.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Created once per process in onCreate and reused by later instances of this screen; all
     * events and hooks are raised through it.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Holds the last instance that paused without finishing, so that a new onCreate can finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process BA unpaused and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * True while CheckRuns runs. Row taps start no new check until CheckRuns clears it or
     * ShowDrivers rebuilds the list.
     */
    public static boolean _bclicked;

    public Common __c = null;
    public IME _ime = null;
    /**
     * Entry ids of started competitors taken from the server reply and listed by ShowDrivers in
     * started-only mode.
     */
    public List _lstarted = null;
    public customlistview _clvdrivers = null;
    public LabelWrapper _lblback = null;
    public LabelWrapper _lblonoffline = null;
    public LabelWrapper _lbltitle = null;
    public EditTextWrapper _txtsearch = null;
    public LabelWrapper _lblclear = null;
    public PanelWrapper _pnlsearch = null;
    public LabelWrapper _lblabort = null;
    public LabelWrapper _lblyesabort = null;
    public LabelWrapper _lblnoabort = null;
    public PanelWrapper _pnlabort = null;
    public PanelWrapper _pnlabortback = null;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The process BA is reused when it already exists, and a previous paused instance is
        // finished, so only one frmdriver stays alive. The content view starts as an empty
        // BALayout, and the real setup waits in WaitForLayout until that layout has been measured.
        // That wait is posted only when the starter helper call returns true.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmdriver");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (frmdriver).");
                previous.finish();
            }
        }
        // Marked paused here and unpaused only in afterFirstLayout, after activity_create has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Cleared so that nothing points at an older instance's activity BA until afterFirstLayout
        // stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    // Polls until the layout has a size, then runs afterFirstLayout once.
    static class WaitForLayout implements Runnable {
        /**
         * Re-posts itself every 5 ms while the layout width is still 0. Once the layout is
         * measured, it writes the measured height and width into the layout params. It sets
         * afterFirstLayout before making the call, so any other queued run returns at once. If
         * mostCurrent became null in the meantime, the polling simply stops.
         */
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

    /**
     * Builds the per-screen BA, raises globals and activity_create, then does the resume step. The
     * checks against mostCurrent, at entry and again after activity_create, stop this instance
     * from continuing if another instance became current meanwhile.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "autotest.sapphire", "autotest.sapphire.frmdriver");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from 0 for the views this screen's layouts are about to create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode: SHELL is raised on the first create of the process, CREATE on every
        // create, and the activity wrapper is then rebuilt for that mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmdriver", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The main module's process globals run first, then this screen's _globals. Both run
        // before activity_create, which uses the IME and view wrappers that _globals creates.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (frmdriver) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmdriver) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is looked up by reflection because it exists only from API 11. It
        // makes Android call onCreateOptionsMenu again, so menu items added during activity_create
        // appear.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects menu items added by event code. They become real menu entries only when
     * onCreateOptionsMenu runs.
     */
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A hook that returns true takes over the whole menu. Otherwise each collected item
        // becomes a menu entry whose click raises its event name in lower case followed by _click.
        // With no collected items it returns false, and no menu is shown.
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. Reflection keeps this from failing on APIs without ActionBar.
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
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so addToBar items go on
                        // the action bar when there is space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is handled here by raising activity_actionbarhomeclick. Ordinary items
        // are handled by their own click listeners instead.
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
        // Always returns true so the menu is shown; the hook may change the menu first.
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

        /**
         * Raises the event with the item title as sender and always consumes the click.
         */
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * The class other modules pass to StartActivity to open this screen; the HTTP jobs here also
     * use it as their event target.
     */
    public static Class<?> getObject() {
        return frmdriver.class;
    }

    /**
     * Cache whether the key handler subs exist. Each is looked up once per instance, on the first
     * key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hooks get the first chance at the key. With an activity_keypress sub, Back on API 18 and
        // later is answered true at once, and the event is raised later from the handler queue.
        // Other keys raise the event directly and fall back to the default handling only when the
        // sub returns false.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                if (hke.runDirectly(keyCode))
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
         * A null or true result counts as handled. A false result for Back finishes the screen
         * here, and false for any other key returns to the caller for default handling.
         * _activity_keypress in this class returns true for Back, so Back always goes to
         * _lblback_click instead of closing the screen.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern as onKeyDown, but with no delay: activity_keyup consumes the key unless it
        // returns false.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the intent that
        // created the screen.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (frmdriver) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (frmdriver) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destroy, so the next onCreate finds nothing to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        // mostCurrent is set before the resume message is posted. That message raises
        // activity_resume later, and only if this instance is still current by then.
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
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
            // Checks that the posted instance is still current both before and after unpausing. A
            // pause that lands between posting and running therefore drops this resume event.
            frmdriver current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmdriver) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the process BA pass the result to any code waiting for it, then gives the hook the
        // request and result codes, without the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises _globals, which creates the view and IME wrappers and resets _bclicked on every
        // create, always before activity_create.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises activity_permissionresult once per permission, with true when the grant result is
        // 0, which is PackageManager.PERMISSION_GRANTED.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        // Calls the main module's initializeProcessGlobals by reflection, using the package name.
        // Any failure, such as a missing method, is rethrown unchecked and stops the create.
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * On the first create of the process it restores globals kept by common. Without an open
     * database it hands over to main before loading any layout. Otherwise it loads the list layout
     * plus the abort and runs-left overlays, scales them, and sets the title to the translated
     * prefix followed by the test name. It then fills the list: through StartedOnly, which queries
     * the server first, in started-only mode, or directly through ShowDrivers with the current
     * search text.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        if (_firsttime) {
            mostCurrent._common._restoreglobals(mostCurrent.activityBA);
        }
        mostCurrent._ime.Initialize("IME");
        // without an open database there is nothing to list, so go back to the main screen
        if (Common.Not(mostCurrent._common._mysql.IsInitialized())) {
            Common.StartActivity(processBA, (Object) (mostCurrent._main.getObject()));
            mostCurrent._activity.Finish();
            return "";
        }
        mostCurrent._activity.LoadLayout("frmDriver", mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("frmAbort", mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("frmRunsLeft", mostCurrent.activityBA);
        mostCurrent._common._scaleall(mostCurrent.activityBA, mostCurrent._activity);
        mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA,
                "Select Competitor for ") + mostCurrent._common._stestname));
        if (mostCurrent._common._bstartedonly) {
            _startedonly();
        } else {
            _showdrivers(mostCurrent._txtsearch.getText());
        }
        return "";
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        // Back always runs the navigation in _lblback_click. Returning true tells HandleKeyDelayed
        // that the key was handled, so the screen never finishes by itself here; other keys return
        // false and get default handling.
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            _lblback_click();
            return true;
        }
        return false;
    }

    /**
     * The wake lock is held only while this screen is in front: it is taken in _activity_resume
     * and released here on pause.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        mostCurrent._common._wakelock.ReleaseKeepAlive();
        return "";
    }

    public static String _activity_resume() throws Exception {
        mostCurrent._common._wakelock.KeepAlive(processBA, Common.True);
        return "";
    }

    /**
     * Creates a new CheckRuns coroutine and runs it up to its first wait. The call then returns,
     * and the rest runs when the HTTP job finishes.
     */
    public static void _checkruns() throws Exception {
        new ResumableSub_CheckRuns(null).resume(processBA, null);
    }

    public static void _checktest() throws Exception {
        new ResumableSub_CheckTest(null).resume(processBA, null);
    }

    /**
     * Stores the tapped row's value as the current entry id. The value is 0 only for the "after
     * timing" row, which also sets bdriverafter. While an earlier CheckRuns is still waiting
     * (_bclicked true), a tap starts no new check.
     */
    public static String _clvdrivers_itemclick(int _index, Object _value) throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        mostCurrent._common._icurrententryid = (int) (BA.ObjectToNumber(_value));
        if (mostCurrent._common._icurrententryid == 0) {
            mostCurrent._common._bdriverafter = Common.True;
        }
        if (_bclicked == Common.False) {
            _checkruns();
        }
        return "";
    }

    public static String _clvdrivers_scrollchanged(int _offset) throws Exception {
        // Saves the list's scroll offset in common, so ShowDrivers can scroll back to it after
        // rebuilding the list.
        mostCurrent._common._svposition = _offset;
        Common.LogImpl("510813442", BA.NumberToString(mostCurrent._common._svposition), 0);
        return "";
    }

    /**
     * Builds one list row: a panel holding a single label of the same size, cyan with centred bold
     * black text. The text size is 32 times the text scale, so scalet 1.5 gives 48. The text is
     * set through a B4XViewWrapper over the same label object.
     */
    public static PanelWrapper _createlistitem(String _text, int _width, int _height) throws Exception {
        PanelWrapper _p = null;
        LabelWrapper _l = null;
        B4XViewWrapper _xl = null;
        _p = new PanelWrapper();
        _l = new LabelWrapper();
        _p.Initialize(mostCurrent.activityBA, "");
        _p.setWidth(_width);
        _p.setHeight(_height);
        _l.Initialize(mostCurrent.activityBA, "");
        _l.setWidth(_width);
        _l.setHeight(_height);
        _l.setColor(Colors.Cyan);
        _l.setTextColor(Colors.Black);
        _l.setTextSize((float) (32 * mostCurrent._common._scalet));
        _l.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        _l.setGravity(Gravity.CENTER);
        _l.setVisible(Common.True);
        _xl = new B4XViewWrapper();
        _xl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (_l.getObject()));
        _xl.setText(BA.ObjectToCharSequence(_text));
        _p.AddView((View) (_xl.getObject()), (int) (0), (int) (0), _width, _height);
        return _p;
    }

    /**
     * Same layout as _createlistitem, but with text at 28 times the text scale and the default
     * typeface. Used for rows of the runs-left list.
     */
    public static PanelWrapper _createrunsitem(String _text, int _width, int _height) throws Exception {
        PanelWrapper _p = null;
        LabelWrapper _l = null;
        B4XViewWrapper _xl = null;
        _p = new PanelWrapper();
        _l = new LabelWrapper();
        _p.Initialize(mostCurrent.activityBA, "");
        _p.setWidth(_width);
        _p.setHeight(_height);
        _l.Initialize(mostCurrent.activityBA, "");
        _l.setWidth(_width);
        _l.setHeight(_height);
        _l.setColor(Colors.Cyan);
        _l.setTextColor(Colors.Black);
        _l.setTextSize((float) (28 * mostCurrent._common._scalet));
        _l.setGravity(Gravity.CENTER);
        _l.setVisible(Common.True);
        _xl = new B4XViewWrapper();
        _xl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (_l.getObject()));
        _xl.setText(BA.ObjectToCharSequence(_text));
        _p.AddView((View) (_xl.getObject()), (int) (0), (int) (0), _width, _height);
        return _p;
    }

    /**
     * Runs on every create, before activity_create. Resetting the static _bclicked here clears any
     * stale true left by an earlier instance, so the first tap can run CheckRuns.
     */
    public static String _globals() throws Exception {
        mostCurrent._ime = new IME();
        _bclicked = false;
        mostCurrent._lstarted = new List();
        mostCurrent._clvdrivers = new customlistview();
        mostCurrent._lblback = new LabelWrapper();
        mostCurrent._lblonoffline = new LabelWrapper();
        mostCurrent._lbltitle = new LabelWrapper();
        mostCurrent._txtsearch = new EditTextWrapper();
        mostCurrent._lblclear = new LabelWrapper();
        mostCurrent._pnlsearch = new PanelWrapper();
        mostCurrent._lblabort = new LabelWrapper();
        mostCurrent._lblyesabort = new LabelWrapper();
        mostCurrent._lblnoabort = new LabelWrapper();
        mostCurrent._pnlabort = new PanelWrapper();
        mostCurrent._pnlabortback = new PanelWrapper();
        mostCurrent._clvrunsleft = new customlistview();
        mostCurrent._lblrunsleftback = new LabelWrapper();
        mostCurrent._pnlrunsleft = new PanelWrapper();
        mostCurrent._pnlrunsleftback = new PanelWrapper();
        return "";
    }

    /**
     * Chooses the exit in priority order. First the finish screen, when a finish time is set and
     * finish mode is on. Then the multi screen, then the timing screen when a test time is set,
     * then the test screen when no runs are left (clearing the current entry). Only when none of
     * these apply does it show the "Close Test?" overlay. For example, with bmulti false,
     * ltesttime 0 and irunsleft 2, the overlay appears; in this class irunsleft is set from the
     * server reply by CheckTest.
     */
    public static String _lblback_click() throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        if (mostCurrent._common._lfinishtime > 0 && mostCurrent._common._bfinish == Common.True) {
            Common.StartActivity(processBA, (Object) (mostCurrent._frmfinish.getObject()));
            mostCurrent._activity.Finish();
        } else if (mostCurrent._common._bmulti == Common.True) {
            Common.StartActivity(processBA, (Object) (mostCurrent._frmmulti.getObject()));
            mostCurrent._activity.Finish();
        } else if (mostCurrent._common._ltesttime > 0) {
            Common.StartActivity(processBA, (Object) (mostCurrent._frmtiming.getObject()));
            mostCurrent._activity.Finish();
        } else if (mostCurrent._common._irunsleft == 0) {
            mostCurrent._common._icurrententryid = (int) (0);
            Common.StartActivity(processBA, (Object) (mostCurrent._frmtest.getObject()));
            mostCurrent._activity.Finish();
        } else {
            // Brought to the front so the abort overlay sits above the other loaded layouts when
            // it is shown.
            mostCurrent._pnlabortback.BringToFront();
            mostCurrent._lblabort.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA, "Close Test?")));
            mostCurrent._pnlabortback.setVisible(Common.True);
        }
        return "";
    }

    public static String _lblclear_click() throws Exception {
        mostCurrent._txtsearch.setText(BA.ObjectToCharSequence(""));
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        return "";
    }

    public static String _lblnoabort_click() throws Exception {
        mostCurrent._pnlabortback.setVisible(Common.False);
        return "";
    }

    /**
     * This label, captioned "Runs Left" by ShowDrivers, opens the runs-left overlay through
     * CheckTest.
     */
    public static String _lblonoffline_click() throws Exception {
        _checktest();
        return "";
    }

    public static String _lblrunsleftback_click() throws Exception {
        mostCurrent._pnlrunsleftback.setVisible(Common.False);
        return "";
    }

    /**
     * Confirms closing the test: clears the current entry and returns to the test screen, the same
     * exit _lblback_click takes when no runs are left.
     */
    public static String _lblyesabort_click() throws Exception {
        mostCurrent._common._icurrententryid = (int) (0);
        mostCurrent._pnlabortback.setVisible(Common.False);
        Common.StartActivity(processBA, (Object) (mostCurrent._frmtest.getObject()));
        mostCurrent._activity.Finish();
        return "";
    }

    public static void _showdrivers(String _ssearch) throws Exception {
        // Each call starts a separate coroutine. The list is cleared and refilled without waiting,
        // and only the final Sleep(0), which restores the scroll offset, runs later.
        new ResumableSub_ShowDrivers(null, _ssearch).resume(processBA, null);
    }

    public static void _startedonly() throws Exception {
        new ResumableSub_StartedOnly(null).resume(processBA, null);
    }

    /**
     * Rebuilds the list on every change, passing the new text as the filter. A new text that is
     * exactly a carriage return, Chr(13), hides the keyboard first. In started-only mode the
     * filter has no effect, because ShowDrivers then lists _lstarted.
     */
    public static String _txtsearch_textchanged(String _old, String _new) throws Exception {
        if ((_new).equals(BA.ObjectToString(Common.Chr(13)))) {
            mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        }
        _showdrivers(_new);
        return "";
    }

    /**
     * Left empty; the coroutines wait for jobdone with WaitFor and receive the finished job from
     * that event.
     */
    public static void _jobdone(httpjob _job) throws Exception {
    }

    public static boolean _pnlabortback_touch(int _action, float _x, float _y) throws Exception {
        return false;
    }

    public static boolean _pnlrunsleftback_touch(int _action, float _x, float _y) throws Exception {
        return false;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Fetches the entry ids of competitors who started the current test, then shows them. It posts
     * the competition id and test number to startedonly.php and waits for jobdone. On success it
     * parses the reply as a JSON array of objects and adds each object's entryid to _lstarted.
     * Every path ends in state 14, which releases the job and calls ShowDrivers. So the list is
     * redrawn even after a failed request, with _lstarted untouched, or after a parse error, with
     * the ids read so far.
     */
    public static class ResumableSub_StartedOnly extends BA.ResumableSub {
        public ResumableSub_StartedOnly(frmdriver parent) {
            this.parent = parent;
        }

        frmdriver parent;
        String _gets = "";
        httpjob _job = null;
        String _res = "";
        JSONParser _parser = null;
        List _records = null;
        int _i = 0;
        Map _m = null;
        /**
         * Loop bounds: step is 1 and limit is size minus 1, so an empty array gives limit -1 and
         * skips the loop.
         */
        int limit17;
        int step17;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each case sets the next state, then does its step. return leaves the loop either at
            // the end (state -1) or while waiting, and the next resume call continues from the
            // stored state.
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            _gets = "";
                            _job = new httpjob();
                            _job._initialize(processBA, "Job", frmdriver.getObject());
                            _gets = "competitionid=" + BA.NumberToString(mostCurrent._common._icurrentcompetition)
                                    + "&number=" + BA.NumberToString(mostCurrent._common._icurrenttest);
                            _job._poststring(mostCurrent._common._stotalurl + "/startedonly.php", _gets);
                            // Suspends until this job raises jobdone. resume is then called with
                            // the job in result[0], and work continues at state 15.
                            Common.WaitFor("jobdone", processBA, this, _job);
                            this.state = 15;
                            return;

                        case 15:
                            this.state = 1;
                            _job = (httpjob) result[0];
                            break;

                        case 1:
                            this.state = 14;
                            if (_job._success) {
                                this.state = 3;
                            }
                            break;

                        case 3:
                            this.state = 4;
                            Common.LogImpl("510682378", _job._getstring(), 0);
                            break;

                        case 4:
                            this.state = 13;
                            // From here, an exception while reading or parsing records jumps to
                            // state 12 instead of leaving resume. Of the two state assignments,
                            // the later one (6) takes effect.
                            this.catchState = 12;
                            this.state = 6;
                            break;

                        case 6:
                            this.state = 7;
                            this.catchState = 12;
                            _res = "";
                            _res = _job._getstring();
                            _parser = new JSONParser();
                            _parser.Initialize(_res);
                            // Emptied only once a successful reply is in hand, so a failed request
                            // keeps the previous ids.
                            mostCurrent._lstarted.Initialize();
                            _records = new List();
                            _records = _parser.NextArray();
                            break;

                        case 7:
                            this.state = 10;
                            this.step17 = 1;
                            // For example, with 3 records the limit is 2. State 16 then sends _i =
                            // 0, 1 and 2 to state 9 and leaves the loop when _i reaches 3.
                            this.limit17 = (int) (_records.getSize() - 1);
                            _i = (int) (0);
                            this.state = 16;
                            break;

                        case 9:
                            this.state = 17;
                            _m = new Map();
                            _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_records.Get(_i)));
                            // Stores the entryid value as the JSON parser returned it; ShowDrivers
                            // converts it to a number when reading it back.
                            mostCurrent._lstarted.Add(_m.Get((Object) ("entryid")));
                            break;

                        case 17:
                            this.state = 16;
                            _i = ((int) (0 + _i + step17));
                            break;

                        case 10:
                            this.state = 13;
                            break;

                        case 12:
                            this.state = 13;
                            this.catchState = 0;
                            break;

                        case 13:
                            this.state = 14;
                            this.catchState = 0;
                            break;

                        case 14:
                            this.state = -1;
                            _job._release();
                            _showdrivers(mostCurrent._txtsearch.getText());
                            break;

                        case 16:
                            this.state = 10;
                            if ((step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17)) this.state = 9;
                            break;
                    }
                } catch (Exception e) {
                    // Outside the protected states catchState is 0, and the exception leaves
                    // resume. Inside them, the state jumps to the catch state and the exception is
                    // saved as the last exception.
                    if (this.catchState == 0)
                        throw e;
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Rebuilds the competitor list. It clears the list and _bclicked, and adds an "after timing"
     * row with value 0 when no timing mode is active. It then adds one row per entry, from one of
     * two sources. Normally it runs a LIKE search of the local entry table filtered by
     * competition. In started-only mode it uses the ids in _lstarted, with one single-value query
     * per column. Row values are entry ids, which _clvdrivers_itemclick reads back. It ends by
     * resizing the list and, after Sleep(0), restoring the saved scroll offset.
     */
    public static class ResumableSub_ShowDrivers extends BA.ResumableSub {
        public ResumableSub_ShowDrivers(frmdriver parent, String _ssearch) {
            this.parent = parent;
            this._ssearch = _ssearch;
        }

        frmdriver parent;
        String _ssearch;
        List _datatable = null;
        String[] _cols = null;
        int _i = 0;
        int _ientryid = 0;
        String _sentry = "";
        String _sdriver = "";
        String _scar = "";
        String _scolour = "";
        String _sclass = "";
        int limit12;
        int step12;
        int limit17;
        int step17;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        // Taps are accepted again, including when the list is rebuilt while
                        // CheckRuns is still waiting.
                        _bclicked = Common.False;
                        mostCurrent._lblonoffline.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA, "Runs Left")));
                        mostCurrent._clvdrivers._clear();
                        break;

                    case 1:
                        this.state = 4;
                        // the "after timing" entry is only offered when no timing mode is active
                        if (!mostCurrent._common._bstart && !mostCurrent._common._bfinish && !mostCurrent._common._bmulti
                                && !mostCurrent._common._bmanual && !mostCurrent._common._bpenalty
                                && !mostCurrent._common._blaptimer && mostCurrent._common._ltesttime == 0) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // Row height is scalev * 120 * scaled; for example, 1.0 and 1.5 give 180.
                        mostCurrent._clvdrivers._add((B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                _createlistitem("Select Competitor after Timing", mostCurrent._clvdrivers._asview().getWidth(),
                                        (int) (mostCurrent._common._scalev * 120 * mostCurrent._common._scaled)).getObject())),
                                (Object) (0));
                        // Cleared each time this row is offered; _clvdrivers_itemclick sets it
                        // again when the row with value 0 is tapped.
                        mostCurrent._common._bdriverafter = Common.False;
                        break;

                    case 4:
                        this.state = 17;
                        if (mostCurrent._common._bstartedonly == Common.False) {
                            this.state = 6;
                        } else {
                            this.state = 12;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        _datatable = new List();
                        // Quotes in the search text and competition name are doubled so they stay
                        // inside the SQL string literals; for example, a search of a'b becomes
                        // like '%a''b%'. Sorting on LENGTH(entry) first puts shorter entries
                        // ahead, so entry numbers come out as 2, 10, 11 rather than 10, 11, 2.
                        _datatable = mostCurrent._common._executememorytable(mostCurrent.activityBA, mostCurrent._common._mysql,
                                "SELECT entryid, entry, driver, car, colour, class FROM entry WHERE (entry like '%"
                                        + _ssearch.replace("'", "''") + "%' OR driver like '%" + _ssearch.replace("'", "''")
                                        + "%') AND competition = '" + mostCurrent._common._scurrentcompetitionname.replace("'", "''")
                                        + "' ORDER BY LENGTH(entry) ASC , entry ASC",
                                (String[]) (Common.Null), (int) (0));
                        _cols = new String[(int) (0)];
                        Arrays.fill(_cols, "");
                        break;

                    case 7:
                        this.state = 10;
                        this.step12 = 1;
                        this.limit12 = (int) (_datatable.getSize() - 1);
                        _i = (int) (0);
                        this.state = 18;
                        break;

                    case 9:
                        this.state = 19;
                        // Each row is a string array in the selected column order: entryid, entry,
                        // driver, car, colour, class. The row reads "( entry )  driver" over "car
                        // (colour) (class)", and the entryid string becomes the row value.
                        _cols = (String[]) (_datatable.Get(_i));
                        mostCurrent._clvdrivers._add((B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                _createlistitem("( " + _cols[(int) (1)] + " )  " + _cols[(int) (2)] + "\n" + _cols[(int) (3)]
                                        + " (" + _cols[(int) (4)] + ") (" + _cols[(int) (5)] + ")",
                                        mostCurrent._clvdrivers._asview().getWidth(),
                                        (int) (mostCurrent._common._scalev * 120 * mostCurrent._common._scaled)).getObject())),
                                (Object) (_cols[(int) (0)]));
                        break;

                    case 10:
                        this.state = 17;
                        break;

                    case 12:
                        this.state = 13;
                        break;

                    case 13:
                        this.state = 16;
                        this.step17 = 1;
                        this.limit17 = (int) (mostCurrent._lstarted.getSize() - 1);
                        _i = (int) (0);
                        this.state = 20;
                        break;

                    case 15:
                        this.state = 21;
                        // Converts the stored id, as it came from JSON, to an int before the five
                        // lookups for that entry. The row value here is that int, and
                        // _clvdrivers_itemclick accepts either form.
                        _ientryid = (int) (BA.ObjectToNumber(mostCurrent._lstarted.Get(_i)));
                        _sentry = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = " + BA.NumberToString(_ientryid));
                        _sdriver = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = " + BA.NumberToString(_ientryid));
                        _scar = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT car FROM entry WHERE entryid = " + BA.NumberToString(_ientryid));
                        _scolour = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT colour FROM entry WHERE entryid = " + BA.NumberToString(_ientryid));
                        _sclass = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT class FROM entry WHERE entryid = " + BA.NumberToString(_ientryid));
                        mostCurrent._clvdrivers._add((B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                _createlistitem("( " + _sentry + " )  " + _sdriver + "\n" + _scar + " (" + _scolour + ") ("
                                        + _sclass + ")", mostCurrent._clvdrivers._asview().getWidth(),
                                        (int) (mostCurrent._common._scalev * 120 * mostCurrent._common._scaled)).getObject())),
                                (Object) (_ientryid));
                        break;

                    case 16:
                        this.state = 17;
                        break;

                    case 17:
                        this.state = -1;
                        mostCurrent._clvdrivers._base_resize(mostCurrent._clvdrivers._asview().getWidth(),
                                mostCurrent._clvdrivers._asview().getHeight());
                        // Sleep(0) returns now and resumes at state 22 from the message queue
                        // rather than immediately after the resize call.
                        Common.Sleep(mostCurrent.activityBA, this, (int) (0));
                        this.state = 22;
                        return;

                    case 22:
                        this.state = -1;
                        // Restores the offset saved by _clvdrivers_scrollchanged, so rebuilding on
                        // each search keystroke returns to the previous scroll position.
                        mostCurrent._clvdrivers._sv.setScrollViewOffsetY(mostCurrent._common._svposition);
                        break;

                    case 18:
                        this.state = 10;
                        if ((step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12)) this.state = 9;
                        break;

                    case 19:
                        this.state = 18;
                        _i = ((int) (0 + _i + step12));
                        break;

                    case 20:
                        this.state = 16;
                        if ((step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17)) this.state = 15;
                        break;

                    case 21:
                        this.state = 20;
                        _i = ((int) (0 + _i + step17));
                        break;
                }
            }
        }
    }

    /**
     * Fills and shows the runs-left overlay. With a connection, it posts the competition id and
     * test number to runsleft.php and reads a JSON array of objects with entryid, running and
     * lastrun. irunsleft becomes the array size. Each object becomes a row showing the entry
     * number and driver from the local table, plus the run number from lastrun. Without a
     * connection, on a failed request or on a parse error, the overlay is still shown, holding
     * whatever rows were added.
     */
    public static class ResumableSub_CheckTest extends BA.ResumableSub {
        public ResumableSub_CheckTest(frmdriver parent) {
            this.parent = parent;
        }

        frmdriver parent;
        String _gets = "";
        httpjob _job = null;
        String _entryno = "";
        String _entryname = "";
        String _res = "";
        JSONParser _parser = null;
        List _records = null;
        int _i = 0;
        Map _m = null;
        int limit22;
        int step22;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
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
                            // This is zeroed before the request and set to the number of entries with
                            // runs left from the reply. The back button treats 0 as "leave without
                            // asking for confirmation".
                            mostCurrent._common._irunsleft = (int) (0);
                            // The overlay list is cleared before the request, so a failure shows
                            // an empty list rather than old rows.
                            mostCurrent._clvrunsleft._clear();
                            break;

                        case 1:
                            this.state = 24;
                            if (mostCurrent._common._checkconnection(mostCurrent.activityBA)) {
                                this.state = 3;
                            }
                            break;

                        case 3:
                            this.state = 4;
                            _job._initialize(processBA, "Job", frmdriver.getObject());
                            _gets = "competitionid=" + BA.NumberToString(mostCurrent._common._icurrentcompetition)
                                    + "&number=" + BA.NumberToString(mostCurrent._common._icurrenttest);
                            _job._poststring(mostCurrent._common._stotalurl + "/runsleft.php", _gets);
                            Common.WaitFor("jobdone", processBA, this, _job);
                            this.state = 25;
                            return;

                        case 25:
                            this.state = 4;
                            _job = (httpjob) result[0];
                            break;

                        case 4:
                            this.state = 23;
                            if (_job._success) {
                                this.state = 6;
                            }
                            break;

                        case 6:
                            this.state = 7;
                            Common.LogImpl("510551313", _job._getstring(), 0);
                            break;

                        case 7:
                            this.state = 22;
                            this.catchState = 21;
                            this.state = 9;
                            break;

                        case 9:
                            this.state = 10;
                            this.catchState = 21;
                            _res = "";
                            _res = _job._getstring();
                            _parser = new JSONParser();
                            _parser.Initialize(_res);
                            mostCurrent._lstarted.Initialize();
                            _records = new List();
                            _records = _parser.NextArray();
                            // Set before any rows are built, so a parse error in a later record
                            // still leaves the full count. For example, a reply of three objects
                            // gives irunsleft 3, and _lblback_click will then ask before closing.
                            mostCurrent._common._irunsleft = _records.getSize();
                            break;

                        case 10:
                            this.state = 19;
                            this.step22 = 1;
                            this.limit22 = (int) (_records.getSize() - 1);
                            _i = (int) (0);
                            this.state = 26;
                            break;

                        case 12:
                            this.state = 13;
                            _m = new Map();
                            _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_records.Get(_i)));
                            _entryno = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "
                                    + BA.NumberToString((int) BA.ObjectToNumber(_m.Get((Object) ("entryid")))));
                            _entryname = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "
                                    + BA.NumberToString((int) BA.ObjectToNumber(_m.Get((Object) ("entryid")))));
                            break;

                        case 13:
                            this.state = 18;
                            // The running flag is compared as a number, so 1 and 1.0 both mean
                            // "Currently on run", and any other number means "Completed run".
                            if (1d == BA.ObjectToNumber(_m.Get((Object) ("running")))) {
                                this.state = 15;
                            } else {
                                this.state = 17;
                            }
                            break;

                        case 15:
                            this.state = 18;
                            // Rows carry value 0, with a height of scalev * 80 * scaled.
                            mostCurrent._clvrunsleft._add((B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    _createrunsitem("(" + _entryno + ") " + _entryname + "\n Currently on run "
                                            + BA.ObjectToString(_m.Get((Object) ("lastrun"))),
                                            mostCurrent._clvrunsleft._asview().getWidth(),
                                            (int) (mostCurrent._common._scalev * 80 * mostCurrent._common._scaled)).getObject())),
                                    (Object) (0));
                            break;

                        case 17:
                            this.state = 18;
                            mostCurrent._clvrunsleft._add((B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    _createrunsitem("(" + _entryno + ") " + _entryname + "\n Completed run "
                                            + BA.ObjectToString(_m.Get((Object) ("lastrun"))),
                                            mostCurrent._clvrunsleft._asview().getWidth(),
                                            (int) (mostCurrent._common._scalev * 80 * mostCurrent._common._scaled)).getObject())),
                                    (Object) (0));
                            break;

                        case 18:
                            this.state = 27;
                            break;

                        case 19:
                            this.state = 22;
                            mostCurrent._clvrunsleft._base_resize(mostCurrent._clvrunsleft._asview().getWidth(),
                                    mostCurrent._clvrunsleft._asview().getHeight());
                            break;

                        case 21:
                            this.state = 22;
                            this.catchState = 0;
                            break;

                        case 22:
                            this.state = 23;
                            this.catchState = 0;
                            break;

                        case 23:
                            this.state = 24;
                            _job._release();
                            break;

                        case 24:
                            this.state = -1;
                            // Reached on every path out of the coroutine, so tapping the label
                            // always opens the overlay, empty when there was no connection.
                            mostCurrent._pnlrunsleftback.BringToFront();
                            mostCurrent._pnlrunsleftback.setVisible(Common.True);
                            break;

                        case 26:
                            this.state = 19;
                            if ((step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22)) this.state = 12;
                            break;

                        case 27:
                            this.state = 26;
                            _i = ((int) (0 + _i + step22));
                            break;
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
     * Asks the server which run the chosen entry is on, then opens the screen for the active
     * timing mode. _bclicked blocks further checks until the request is answered. The reply of
     * checkruns.php is read as a number into icurrentrun, which stays 0 when there is no
     * connection or the request fails. Only a run above 0 leads on, and with 0 the list stays up.
     */
    public static class ResumableSub_CheckRuns extends BA.ResumableSub {
        public ResumableSub_CheckRuns(frmdriver parent) {
            this.parent = parent;
        }

        frmdriver parent;
        String _gets = "";
        httpjob _job = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _gets = "";
                        _job = new httpjob();
                        _bclicked = Common.True;
                        // Zeroed first, so an unanswered request counts as no run and the screen
                        // stays.
                        mostCurrent._common._icurrentrun = (int) (0);
                        break;

                    case 1:
                        this.state = 8;
                        if (mostCurrent._common._checkconnection(mostCurrent.activityBA)) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        _job._initialize(processBA, "job", frmdriver.getObject());
                        // The entry id may be 0 when the "after timing" row was tapped.
                        _gets = "entryid=" + BA.NumberToString(mostCurrent._common._icurrententryid)
                                + "&number=" + BA.NumberToString(mostCurrent._common._icurrenttest);
                        _job._poststring(mostCurrent._common._stotalurl + "/checkruns.php", _gets);
                        Common.WaitFor("jobdone", processBA, this, _job);
                        this.state = 43;
                        return;

                    case 43:
                        this.state = 4;
                        _job = (httpjob) result[0];
                        break;

                    case 4:
                        this.state = 7;
                        if (_job._success) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        // Parsed as a double, then truncated, so replies of 3 and 3.0 both give
                        // run 3.
                        mostCurrent._common._icurrentrun = (int) (Double.parseDouble(_job._getstring()));
                        break;

                    case 7:
                        this.state = 8;
                        _job._release();
                        break;

                    case 8:
                        this.state = 9;
                        // Cleared before any navigation, on every path, so the list accepts taps
                        // again if it stays up.
                        _bclicked = Common.False;
                        break;

                    case 9:
                        this.state = 42;
                        if (mostCurrent._common._icurrentrun > 0) {
                            this.state = 11;
                        }
                        break;

                    case 11:
                        this.state = 12;
                        break;

                    case 12:
                        this.state = 41;
                        // The mode flags are checked in order (start, finish, multi, penalty, lap
                        // timer), and the first true one picks the screen. For example, with both
                        // bfinish and bmulti set, the finish screen opens.
                        if (mostCurrent._common._bstart) {
                            this.state = 14;
                        } else {
                            this.state = 16;
                        }
                        break;

                    case 14:
                        this.state = 41;
                        Common.StartActivity(processBA, (Object) (mostCurrent._frmstart.getObject()));
                        mostCurrent._activity.Finish();
                        break;

                    case 16:
                        this.state = 17;
                        break;

                    case 17:
                        this.state = 40;
                        if (mostCurrent._common._bfinish) {
                            this.state = 19;
                        } else {
                            this.state = 21;
                        }
                        break;

                    case 19:
                        this.state = 40;
                        Common.StartActivity(processBA, (Object) (mostCurrent._frmfinish.getObject()));
                        mostCurrent._activity.Finish();
                        break;

                    case 21:
                        this.state = 22;
                        break;

                    case 22:
                        this.state = 39;
                        if (mostCurrent._common._bmulti) {
                            this.state = 24;
                        } else {
                            this.state = 26;
                        }
                        break;

                    case 24:
                        this.state = 39;
                        Common.StartActivity(processBA, (Object) (mostCurrent._frmmulti.getObject()));
                        mostCurrent._activity.Finish();
                        break;

                    case 26:
                        this.state = 27;
                        break;

                    case 27:
                        this.state = 38;
                        if (mostCurrent._common._bpenalty) {
                            this.state = 29;
                        } else {
                            this.state = 31;
                        }
                        break;

                    case 29:
                        this.state = 38;
                        Common.StartActivity(processBA, (Object) (mostCurrent._frmpenalty.getObject()));
                        mostCurrent._activity.Finish();
                        break;

                    case 31:
                        this.state = 32;
                        break;

                    case 32:
                        this.state = 37;
                        if (mostCurrent._common._blaptimer) {
                            this.state = 34;
                        } else {
                            this.state = 36;
                        }
                        break;

                    case 34:
                        this.state = 37;
                        Common.StartActivity(processBA, (Object) (mostCurrent._frmlaptimer.getObject()));
                        mostCurrent._activity.Finish();
                        break;

                    case 36:
                        this.state = 37;
                        // Reached when none of the mode flags is set: the plain timing screen
                        // opens.
                        Common.StartActivity(processBA, (Object) (mostCurrent._frmtiming.getObject()));
                        mostCurrent._activity.Finish();
                        break;

                    // States 37 to 42 only unwind the nested branches to the end state.
                    case 37:
                        this.state = 38;
                        break;

                    case 38:
                        this.state = 39;
                        break;

                    case 39:
                        this.state = 40;
                        break;

                    case 40:
                        this.state = 41;
                        break;

                    case 41:
                        this.state = 42;
                        break;

                    case 42:
                        this.state = -1;
                        break;
                }
            }
        }
    }
}
