package autotest.sapphire;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.phone.Phone;

import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One activity whose static fields hold timing state for the whole process, while its instance
 * fields hold the views of the instance now on screen. Event subs are static and reach the views
 * through mostCurrent, so they act on whichever instance last became current.
 */
public class frmtiming extends Activity implements B4AActivity {
    /**
     * Set by a save just before its row is written; while it is true, further Save taps do
     * nothing. _globals, _showtiming and the last state of ResumableSub_UpdateTests clear it.
     */
    public static boolean _bclicked;
    /**
     * One-shot timer started 3 s after a device is picked in the list; _connecttimer_tick disables
     * it on its first tick.
     */
    public static Timer _connecttimer;
    /**
     * Ticks once per second while the countdown panel is up; _countdowntimer_tick decides what
     * each tick shows.
     */
    public static Timer _countdowntimer;
    /**
     * Number of digits typed on the keypad. It moves together with the length of _sruntime in
     * _putscore, _lblinputback_click, _getruntime and _globals, and _putscore caps it at 6.
     */
    public static int _icodecount;
    /**
     * Seconds left on the countdown. It keeps going below zero, to -2, so that GO stays visible
     * before the panel closes.
     */
    public static int _icountdown;
    /**
     * Last keypad key pressed for _putscore to read: 0 to 9 for a digit, or 99 for Ent.
     */
    public static int _inumber;
    /**
     * 100 ms timer that refreshes the live elapsed time while a run is in progress.
     */
    public static Timer _runtimer;
    /**
     * One-shot 10 s window for a Bluetooth scan; its tick stops the scan and shows what was found.
     */
    public static Timer _scantimer;
    /**
     * Typed digits kept as text. The time in seconds is this number divided by 10 to the power of
     * common._iaccuracy.
     */
    public static String _sruntime = "";
    /**
     * Set by WaitForLayout once the layout has a size, so that any further posted WaitForLayout
     * returns at once. Each onCreate resets it.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * True until activity_create has been raised once in this process. It is passed to that sub as
     * the first-time flag.
     */
    static boolean isFirst = true;
    /**
     * The instance that last ran onCreate or onResume. onPause clears it unless dontPause is set,
     * and every static event sub reaches its views through it.
     */
    public static frmtiming mostCurrent;
    /**
     * Weak link to an instance that paused without finishing, so the next onCreate can finish it.
     * onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event dispatcher. The first onCreate builds it and later instances reuse it;
     * timers and resumable subs are registered against it.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answer to whether an activity_keypress sub exists; null means it has not been checked
     * yet. onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * View wrappers used by the event subs. _globals gives each a new wrapper before
     * _activity_create loads the layouts that contain these views.
     */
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
    public LabelWrapper _lbltime = null;
    public LabelWrapper _lblrunning = null;
    public LabelWrapper _lblyesresume = null;
    public LabelWrapper _lblnoresume = null;
    public LabelWrapper _lblresume = null;
    public PanelWrapper _pnlresume = null;
    public PanelWrapper _pnlresumeback = null;
    public LabelWrapper _lblyesabort = null;
    public LabelWrapper _lblnoabort = null;
    public LabelWrapper _lblabort = null;
    public PanelWrapper _pnlabort = null;
    public PanelWrapper _pnlabortback = null;
    public ButtonWrapper _lblinput0 = null;
    public ButtonWrapper _lblinput1 = null;
    public ButtonWrapper _lblinput2 = null;
    public ButtonWrapper _lblinput3 = null;
    public ButtonWrapper _lblinput4 = null;
    public ButtonWrapper _lblinput5 = null;
    public ButtonWrapper _lblinput6 = null;
    public ButtonWrapper _lblinput7 = null;
    public ButtonWrapper _lblinput8 = null;
    public ButtonWrapper _lblinput9 = null;
    public ButtonWrapper _lblinputback = null;
    public ButtonWrapper _lblinputblobent = null;
    public LabelWrapper _lblinputtitle = null;
    public PanelWrapper _pnlcodeback = null;
    public PanelWrapper _pnlcode = null;
    public LabelWrapper _lblclear = null;
    public LabelWrapper _lblnoclear = null;
    public LabelWrapper _lblyesclear = null;
    public PanelWrapper _pnlclear = null;
    public PanelWrapper _pnlclearback = null;
    public LabelWrapper _lblcountdown = null;
    public PanelWrapper _pnlcountdown = null;
    /**
     * List that shows the devices found by a scan. _showdevices fills it, and
     * _clvrunsleft_itemclick reacts to taps on it.
     */
    public customlistview _clvrunsleft = null;
    public LabelWrapper _lblrunsleftback = null;
    public PanelWrapper _pnlrunsleft = null;
    public PanelWrapper _pnlrunsleftback = null;
    /**
     * References to other modules. Among them, this class calls into _main, _common, _starter and
     * _frmdriver.
     */
    public main _main = null;
    public common _common = null;
    public frmleaderboard _frmleaderboard = null;
    public starter _starter = null;
    public frmcompetition _frmcompetition = null;
    public frmtest _frmtest = null;
    public frmdriver _frmdriver = null;
    public frmhelp _frmhelp = null;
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Becomes current before anything else, so the layout callback and the static subs target
        // this instance.
        mostCurrent = this;
        // The first instance in the process builds processBA and loads the sub table from this
        // class. Later instances reuse it and finish the instance kept in previousOne, so an older
        // paused copy does not linger.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "autotest.sapphire", "autotest.sapphire.frmtiming"))
                    .loadHtSubs(getClass());
            // Screen density is recorded once, on first creation, for layout scaling.
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            if (previousOne != null) {
                Activity activity = previousOne.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (frmtiming).");
                    activity.finish();
                }
            }
        }
        // The process counts as paused until afterFirstLayout raises resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // It must be requested before setContentView, or Android throws.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Clears the shared activity BA until afterFirstLayout installs the one bound to this
        // instance's layout.
        processBA.sharedProcessBA.activityBA = null;
        setContentView(this.layout = new BALayout(this));
        // The layout callback is posted, after a 5 ms delay, only when startFromActivity returns
        // true.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have been created while this one waited for layout; a stale
        // instance stops here.
        if (this != mostCurrent) {
            return;
        }
        // Per-activity BA bound to the measured layout. processBA keeps only a weak reference to
        // it, so a destroyed activity is not held.
        activityBA = new BA(this, layout, frmtiming.processBA, "autotest.sapphire", "autotest.sapphire.frmtiming");
        frmtiming.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts view id numbering for the views this instance will create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the create is first sent as SHELL and CREATE events, and the activity
        // wrapper is then reinitialized before the normal flow continues.
        if (BA.isShellModeRuntimeCheck(frmtiming.processBA)) {
            if (isFirst) {
                frmtiming.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.frmtiming", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up before the per-activity _globals sub, and both run before
        // activity_create, which calls Initialize on _countdowntimer.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo(new StringBuilder().append("** Activity (frmtiming) Create ").append(isFirst ? "(first time)" : "")
                .append(" **").toString());
        // isFirst goes to activity_create as _firsttime and is then cleared, so later recreations
        // in the same process pass false.
        frmtiming.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create can start another activity and finish this one; if this instance is no
        // longer current afterwards, resume is not raised.
        if (this != mostCurrent) {
            return;
        }
        frmtiming.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmtiming) Resume **");
        frmtiming.processBA.raiseEvent(null, "activity_resume");
        // The options menu is refreshed by reflection, and only on API level 11 or higher. A
        // failure is printed and otherwise ignored.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items are collected lazily here; onCreateOptionsMenu turns them into real menu entries.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. Reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        // With no items, returning false means no menu is shown.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (item.addToBar) {
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, applied only to items flagged
                        // addToBar.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with the BA locale; the listener raises that name with
            // _click appended.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button raises activity_actionbarhomeclick; any other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true, so the menu is shown after the hook has had a chance to change it.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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
        // The focus event is raised only when a matching sub exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Class handle that StartActivity and httpjob initialization use to name this activity.
     */
    public static Class<?> getObject() {
        return frmtiming.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any sub sees it.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API level 18 and above, Back is posted to run on a later handler pass instead of
            // inside this callback. Returning true stops the system from acting on it meanwhile.
            if (keyCode == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys go to activity_keypress inline; a key it does not consume falls through
            // to the superclass.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result, meaning the sub returned nothing, counts as handled just like true.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing to pause before afterFirstLayout has built _activity.
        if (_activity == null) {
            return;
        }
        // A superseded instance that pauses must not clear the newer mostCurrent.
        if (this != mostCurrent) {
            return;
        }
        // Open message boxes are dismissed before the pause event.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (frmtiming) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (frmtiming) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            // The UserClosed argument is whether the activity is finishing.
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Only a real pause marks the process as paused and releases mostCurrent.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance paused without finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the weak link so a finished instance is not finished again.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becomes current again, so the static subs address this instance's views.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null on first creation, and afterFirstLayout raises resume in that case.
        // Otherwise resume is posted to run after the current callback returns.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result goes to BA first; the hook receives only the request and result codes, not
        // the intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which runs _globals to reset per-activity fields.
        processBA.raiseEvent2(null, true, "globals", false, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission, paired with whether its grant
        // result equals 0 (PackageManager.PERMISSION_GRANTED). ResumableSub_StartScan waits for
        // these events.
        for (int i = 0; i < permissions.length; i++) {
            Object[] args = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        // Finds the package's main class by name and calls its static initializeProcessGlobals.
        // Any failure, such as a missing class or method, is rethrown unchecked.
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * First event sub after layout: it loads the views, sets label texts by timing mode, and ends
     * in _showtiming.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        // common._restoreglobals runs only on the first creation in this process.
        if (_firsttime) {
            mostCurrent._common._restoreglobals(mostCurrent.activityBA);
        }
        // Without an initialized database in common the screen cannot be filled, because
        // _showtiming queries it; instead main is started and this activity finishes.
        if (Common.Not(mostCurrent._common._mysql.IsInitialized())) {
            Common.StartActivity(processBA, (Object) (mostCurrent._main.getObject()));
            mostCurrent._activity.Finish();
            return "";
        }
        // Layouts are added in load order, so each later overlay (keypad, abort, resume, clear,
        // countdown, device list) lies above the timing view. Scaling runs once after all of them
        // are loaded.
        mostCurrent._activity.LoadLayout("frmTiming", mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("frmCode", mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("frmAbort", mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("frmResume", mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("frmClear", mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("frmCountdown", mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("frmRunsLeft", mostCurrent.activityBA);
        mostCurrent._common._scaleall(mostCurrent.activityBA, mostCurrent._activity);

        // Penalty captions come from common. A caption that is empty hides its label, so only
        // configured penalty types can be tapped.
        mostCurrent._lblcone.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty1));
        mostCurrent._lblline.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty2));
        mostCurrent._lblextra.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty3));
        mostCurrent._lbloption.setText(BA.ObjectToCharSequence(mostCurrent._common._spenalty4));

        if (mostCurrent._lblcone.getText().equals("")) {
            mostCurrent._lblcone.setVisible(false);
        }
        if (mostCurrent._lblline.getText().equals("")) {
            mostCurrent._lblline.setVisible(false);
        }
        if (mostCurrent._lblextra.getText().equals("")) {
            mostCurrent._lblextra.setVisible(false);
        }
        if (mostCurrent._lbloption.getText().equals("")) {
            mostCurrent._lbloption.setVisible(false);
        }

        // The keypad overlay starts hidden; _getruntime shows it.
        mostCurrent._pnlcodeback.setVisible(false);

        // The countdown timer gets its tick target and 1 s period here but stays off. Only the
        // Save path in ResumableSub_lblSave_Click enables it.
        _countdowntimer.Initialize(processBA, "CountdownTimer", 1000L);
        _countdowntimer.setEnabled(false);

        // The prompt depends on the mode: a tap to enter a time when manual, a tap to start and
        // stop otherwise.
        if (mostCurrent._common._bmanual) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "To") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Record a Time") + "\n"));
        } else {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "To") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Start And Stop") + "\n"));
        }

        // Box mode replaces that prompt: green if a Bluetooth or USB link is up, otherwise magenta
        // and a scan starts.
        if (mostCurrent._common._btbox) {
            if (mostCurrent._starter._connected || mostCurrent._starter._usbconnected) {
                mostCurrent._lblstartstop.setColor(Colors.Green);
                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Trigger the Start") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "and Finish Beams") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "To Record a Time") + "\n"));
            } else {
                mostCurrent._lblstartstop.setColor(Colors.Magenta);
                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Connect?") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "to Connect to") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "The FDS TBox") + "\n"));
                // The scan goes on asynchronously while _showtiming runs and this sub returns.
                _startscan();
                _showtiming();
                return "";
            }
        }
        _showtiming();
        return "";
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        // Volume keys and the headset hook start or stop a run only in phone-timing mode (neither
        // _bmanual nor _btbox), but they are consumed in every mode, so they never change the
        // volume on this screen.
        if (_keycode == KeyCodes.KEYCODE_VOLUME_UP || _keycode == KeyCodes.KEYCODE_VOLUME_DOWN
                || _keycode == KeyCodes.KEYCODE_HEADSETHOOK) {
            if (!mostCurrent._common._bmanual && !mostCurrent._common._btbox) {
                _startstop();
            }
            return true;
        } else if (_keycode == KeyCodes.KEYCODE_BACK) {
            _lblback_click();
            return true;
        } else {
            return false;
        }
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // Releases the wake lock that activity_resume took.
        Phone.PhoneWakeState.ReleaseKeepAlive();
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Keeps the device awake, with the bright-screen flag, while this screen is in front.
        Phone.PhoneWakeState.KeepAlive(processBA, true);
        return "";
    }

    // Handles a packet from the TBox: 0x20 carries a Bluetooth beam time, 0x54 a USB one
    public static String _addtime(byte[] _data) throws Exception {
        // Empty packets are ignored. A packet too short for one of the index reads below throws,
        // and the catch logs it instead of passing it on.
        if (_data.length > 0) {
            try {
                // Byte 0 selects the packet kind. A 0x1f packet is only acknowledged, with its
                // byte 1.
                if (_data[0] == 0x1f) {
                    mostCurrent._starter._ack(BA.NumberToString(_data[1]));
                }

                // Kind 2 carries a login result in byte 2. A value of 4 shows the ready text and
                // sets _bloggedin; a value of 5 shows a failure message and clears it. Other
                // values change nothing.
                if (_data[0] == 2) {
                    if (_data[2] == 4) {
                        mostCurrent._lblstartstop.setColor(Colors.Green);
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                                mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                                + mostCurrent._common._trans(mostCurrent.activityBA, "Trigger the Start") + "\n"
                                + mostCurrent._common._trans(mostCurrent.activityBA, "and Finish Beams") + "\n"
                                + mostCurrent._common._trans(mostCurrent.activityBA, "To Record a Time") + "\n"));
                        mostCurrent._common._bloggedin = true;
                    }
                    if (_data[2] == 5) {
                        mostCurrent._common._messageshow(mostCurrent.activityBA, "Login Failed, Check Password", true);
                        mostCurrent._common._bloggedin = false;
                    }
                }

                if (_data[0] == 0x20) {
                    // Beam times are used only while no finished time is pending. Once _ltesttime
                    // is set, further packets are acknowledged but ignored until the run is saved,
                    // aborted or resumed.
                    if (mostCurrent._common._ltesttime == 0L) {
                        // With no start yet, a byte 13 value of 1, 3 or 5 starts a run; any other
                        // value leaves the state unchanged.
                        if (mostCurrent._common._lstarttime == 0L) {
                            byte beam = _data[13];
                            if (beam == 1 || beam == 3 || beam == 5) {
                                // The start comes from the packet through common._time. _lruntime
                                // instead takes the phone's milliseconds since local midnight, so
                                // _runtimer_tick counts on the phone clock.
                                mostCurrent._common._lstarttime = mostCurrent._common._time(mostCurrent.activityBA, _data);
                                mostCurrent._common._lruntime = DateTime.getNow()
                                        - DateTime.DateParse(DateTime.Date(DateTime.getNow()));

                                mostCurrent._lblstartstop.setColor(Colors.Red);
                                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                                        mostCurrent._common._trans(mostCurrent.activityBA, "Finish") + "\n"));

                                // Initialize sets the tick sub and the 100 ms period again before
                                // the timer is enabled.
                                _runtimer.Initialize(processBA, "RunTimer", 100L);
                                _runtimer.setEnabled(true);
                                mostCurrent._lbltime.BringToFront();
                                mostCurrent._lbltime.setVisible(true);
                                mostCurrent._lblback.setText(BA.ObjectToCharSequence(
                                        mostCurrent._common._trans(mostCurrent.activityBA, "Abort")));
                                // While a run is live, Back turns into a purple Abort button.
                                mostCurrent._lblback.setColor(Colors.ARGB(255, 128, 0, 128));
                            }
                        } else {
                            byte beam = _data[13];
                            // Once started, a byte 13 value of 2, 4 or 6 is taken as the finish.
                            if (beam == 2 || beam == 4 || beam == 6) {
                                mostCurrent._common._lfinishtime = mostCurrent._common._time(mostCurrent.activityBA, _data);
                                // A finish no more than 2000 ms after the start is dropped, and
                                // _lfinishtime is cleared so the run stays open. For example,
                                // start 50000 and finish 51500 give 1500, which is dropped; finish
                                // 62345 gives 12345, which is kept.
                                if (mostCurrent._common._lfinishtime - mostCurrent._common._lstarttime > 2000L) {
                                    mostCurrent._lbltime.setVisible(false);
                                    mostCurrent._lblrunning.setVisible(true);
                                    mostCurrent._common._ltesttime = mostCurrent._common._lfinishtime
                                            - mostCurrent._common._lstarttime;
                                    mostCurrent._lblstartstop.setColor(Colors.Cyan);
                                    // Example: 12345 ms with _iaccuracy 2 is 12.345 s, which
                                    // _rounddown cuts to 12.34.
                                    mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(Common.NumberFormat2(
                                            _rounddown(mostCurrent._common._ltesttime / 1000.0,
                                                    mostCurrent._common._iaccuracy),
                                            1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false)));
                                    mostCurrent._lblback.setText(BA.ObjectToCharSequence(
                                            mostCurrent._common._trans(mostCurrent.activityBA, "Abort")));
                                    mostCurrent._lblback.setColor(Colors.ARGB(255, 128, 0, 128));
                                    // _showresults replaces this text with the competitor or
                                    // penalty prompt, with the time appended.
                                    _showresults();
                                } else {
                                    mostCurrent._common._lfinishtime = 0L;
                                }
                            }
                        }
                    }
                    // Each 0x20 packet is acknowledged with its byte 1, whether or not its time
                    // was used.
                    mostCurrent._starter._ack(BA.NumberToString(_data[1]));
                }

                // USB packets follow the same start and finish rules, but the beam value is in
                // byte 14 and times are decoded by common._usbtime.
                if (_data[0] == 0x54) {
                    if (mostCurrent._common._ltesttime == 0L) {
                        if (mostCurrent._common._lstarttime == 0L) {
                            // Byte 14, taken as a character, is compared with BA.ObjectToChar of
                            // 1, 3 and 5 for a start.
                            if (Common.Chr(_data[14]) == BA.ObjectToChar(1)
                                    || Common.Chr(_data[14]) == BA.ObjectToChar(3)
                                    || Common.Chr(_data[14]) == BA.ObjectToChar(5)) {
                                mostCurrent._common._lstarttime = mostCurrent._common._usbtime(mostCurrent.activityBA, _data);
                                mostCurrent._common._lruntime = DateTime.getNow()
                                        - DateTime.DateParse(DateTime.Date(DateTime.getNow()));

                                mostCurrent._lblstartstop.setColor(Colors.Red);
                                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                                        mostCurrent._common._trans(mostCurrent.activityBA, "Finish") + "\n"));

                                _runtimer.Initialize(processBA, "RunTimer", 100L);
                                _runtimer.setEnabled(true);
                                mostCurrent._lbltime.BringToFront();
                                mostCurrent._lbltime.setVisible(true);
                                mostCurrent._lblback.setText(BA.ObjectToCharSequence(
                                        mostCurrent._common._trans(mostCurrent.activityBA, "Abort")));
                                mostCurrent._lblback.setColor(Colors.ARGB(255, 128, 0, 128));
                            }
                        } else {
                            if (Common.Chr(_data[14]) == BA.ObjectToChar(2)
                                    || Common.Chr(_data[14]) == BA.ObjectToChar(4)
                                    || Common.Chr(_data[14]) == BA.ObjectToChar(6)) {
                                mostCurrent._common._lfinishtime = mostCurrent._common._usbtime(mostCurrent.activityBA, _data);
                                // The same 2000 ms minimum as the Bluetooth branch applies; a
                                // too-early finish is cleared.
                                if (mostCurrent._common._lfinishtime - mostCurrent._common._lstarttime > 2000L) {
                                    mostCurrent._lbltime.setVisible(false);
                                    mostCurrent._lblrunning.setVisible(true);
                                    mostCurrent._common._ltesttime = mostCurrent._common._lfinishtime
                                            - mostCurrent._common._lstarttime;
                                    mostCurrent._lblstartstop.setColor(Colors.Cyan);
                                    mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(Common.NumberFormat2(
                                            _rounddown(mostCurrent._common._ltesttime / 1000.0,
                                                    mostCurrent._common._iaccuracy),
                                            1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false)));
                                    mostCurrent._lblback.setText(BA.ObjectToCharSequence(
                                            mostCurrent._common._trans(mostCurrent.activityBA, "Abort")));
                                    mostCurrent._lblback.setColor(Colors.ARGB(255, 128, 0, 128));
                                    _showresults();
                                } else {
                                    mostCurrent._common._lfinishtime = 0L;
                                }
                            }
                        }
                    }
                    // USB packets of this kind are also acknowledged with byte 1 in every case.
                    mostCurrent._starter._ack(BA.NumberToString(_data[1]));
                }
            } catch (Exception e) {
                // The error is stored as the last exception and logged; the rest of the packet is
                // skipped.
                processBA.setLastException(e);
                Common.LogImpl("514680153", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            }
        }
        return "";
    }

    public static String _clvrunsleft_itemclick(int _index, Object _value) throws Exception {
        // Item values are the 1-based positions set by _showdevices, so value n connects starter
        // device n-1; a value of 0 or less does nothing. The connect timer checks the outcome
        // after 3 s.
        if (BA.ObjectToNumber(_value) > 0.0) {
            mostCurrent._starter._deviceconnect((int) (BA.ObjectToNumber(_value) - 1.0));
            _connecttimer.Initialize(processBA, "ConnectTimer", 3000L);
            _connecttimer.setEnabled(true);
        }
        return "";
    }

    public static String _connecttimer_tick() throws Exception {
        // Disabled on its first tick, so it acts once. If starter._stopscan() returns true, a
        // message asks for the box's Bluetooth to be reactivated and the list stays open;
        // otherwise the list closes.
        _connecttimer.setEnabled(false);
        if (mostCurrent._starter._stopscan()) {
            mostCurrent._common._messageshow(mostCurrent.activityBA, "Reactivate TBox Bluetooth", true);
        } else {
            mostCurrent._pnlrunsleftback.setVisible(false);
        }
        return "";
    }

    public static String _countdowntimer_tick() throws Exception {
        // The count drops before it is shown, so the first tick shows one less than the starting
        // value.
        _icountdown = _icountdown - 1;

        // Digits are drawn at 400 scaled by _scalet on a yellow panel; GO uses 256 on green.
        mostCurrent._lblcountdown.setTextSize(Common.Round(mostCurrent._common._scalet * 400.0F));
        mostCurrent._pnlcountdown.setColor(Colors.Yellow);
        mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(_icountdown));

        // At 0 GO appears and _startstop starts the run. For example, starting at 3, the ticks
        // show 2, 1, GO (run starts), GO, and at -2 the timer stops and the panel hides, so GO
        // stays up about two seconds.
        if (_icountdown == 0) {
            mostCurrent._lblcountdown.setTextSize(Common.Round(mostCurrent._common._scalet * 256.0F));
            mostCurrent._pnlcountdown.setColor(Colors.Green);
            mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence("GO"));
            _startstop();
        }

        if (_icountdown == -1) {
            mostCurrent._lblcountdown.setTextSize(Common.Round(mostCurrent._common._scalet * 256.0F));
            mostCurrent._pnlcountdown.setColor(Colors.Green);
            mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence("GO"));
        }

        // The final step turns the timer off, so no further ticks reach this sub until Save
        // enables it again.
        if (_icountdown == -2) {
            _countdowntimer.setEnabled(false);
            mostCurrent._pnlcountdown.setVisible(false);
        }
        return "";
    }

    /**
     * Builds one list row: a panel of the given size filled by a single cyan, centred label with
     * black text showing the device name. The text is set through a B4X wrapper around that same
     * label.
     */
    public static PanelWrapper _createdeviceitem(String _text, int _width, int _height) throws Exception {
        PanelWrapper _result = new PanelWrapper();
        LabelWrapper _lbl = new LabelWrapper();
        B4XViewWrapper _xlbl = null;

        _result.Initialize(mostCurrent.activityBA, "");
        _result.setWidth(_width);
        _result.setHeight(_height);

        _lbl.Initialize(mostCurrent.activityBA, "");
        _lbl.setWidth(_width);
        _lbl.setHeight(_height);
        _lbl.setColor(Colors.Cyan);
        _lbl.setTextColor(Colors.Black);
        _lbl.setTextSize(mostCurrent._common._scalet * 36.0F);
        _lbl.setGravity(Gravity.CENTER);
        _lbl.setVisible(true);

        _xlbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject());
        _xlbl.setText(BA.ObjectToCharSequence(_text));

        _result.AddView((View) (_xlbl.getObject()), 0, 0, _width, _height);
        return _result;
    }

    public static String _getruntime() throws Exception {
        // The keypad opens only while no time is recorded. It clears the digit buffer, so each
        // entry starts empty and the title shows the prompt.
        if (mostCurrent._common._ltesttime == 0L) {
            _icodecount = 0;
            _sruntime = "";
            mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Input Seconds")));
            mostCurrent._lblinputblobent.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Ent")));
            mostCurrent._pnlcodeback.BringToFront();
            mostCurrent._pnlcodeback.setVisible(true);
        }
        return "";
    }

    public static String _globals() throws Exception {
        // Resets per-activity counters and gives each view field a new wrapper. It runs through
        // initializeGlobals before activity_create loads the layouts.
        _bclicked = false;
        _icountdown = 0;
        _inumber = 0;
        _icodecount = 0;
        _sruntime = "";
        mostCurrent._lblback = new LabelWrapper();
        mostCurrent._lblcone = new LabelWrapper();
        mostCurrent._lblline = new LabelWrapper();
        mostCurrent._lblextra = new LabelWrapper();
        mostCurrent._lbloption = new LabelWrapper();
        mostCurrent._lbldetails = new LabelWrapper();
        mostCurrent._lblnone = new LabelWrapper();
        mostCurrent._lblsave = new LabelWrapper();
        mostCurrent._lblstartstop = new LabelWrapper();
        mostCurrent._lblwt = new LabelWrapper();
        mostCurrent._lbltime = new LabelWrapper();
        mostCurrent._lblrunning = new LabelWrapper();
        mostCurrent._lblyesresume = new LabelWrapper();
        mostCurrent._lblnoresume = new LabelWrapper();
        mostCurrent._lblresume = new LabelWrapper();
        mostCurrent._pnlresume = new PanelWrapper();
        mostCurrent._pnlresumeback = new PanelWrapper();
        mostCurrent._lblyesabort = new LabelWrapper();
        mostCurrent._lblnoabort = new LabelWrapper();
        mostCurrent._lblabort = new LabelWrapper();
        mostCurrent._pnlabort = new PanelWrapper();
        mostCurrent._pnlabortback = new PanelWrapper();
        mostCurrent._lblinput0 = new ButtonWrapper();
        mostCurrent._lblinput1 = new ButtonWrapper();
        mostCurrent._lblinput2 = new ButtonWrapper();
        mostCurrent._lblinput3 = new ButtonWrapper();
        mostCurrent._lblinput4 = new ButtonWrapper();
        mostCurrent._lblinput5 = new ButtonWrapper();
        mostCurrent._lblinput6 = new ButtonWrapper();
        mostCurrent._lblinput7 = new ButtonWrapper();
        mostCurrent._lblinput8 = new ButtonWrapper();
        mostCurrent._lblinput9 = new ButtonWrapper();
        mostCurrent._lblinputback = new ButtonWrapper();
        mostCurrent._lblinputblobent = new ButtonWrapper();
        mostCurrent._lblinputtitle = new LabelWrapper();
        mostCurrent._pnlcodeback = new PanelWrapper();
        mostCurrent._pnlcode = new PanelWrapper();
        mostCurrent._lblclear = new LabelWrapper();
        mostCurrent._lblnoclear = new LabelWrapper();
        mostCurrent._lblyesclear = new LabelWrapper();
        mostCurrent._pnlclear = new PanelWrapper();
        mostCurrent._pnlclearback = new PanelWrapper();
        mostCurrent._lblcountdown = new LabelWrapper();
        mostCurrent._pnlcountdown = new PanelWrapper();
        mostCurrent._clvrunsleft = new customlistview();
        mostCurrent._lblrunsleftback = new LabelWrapper();
        mostCurrent._pnlrunsleft = new PanelWrapper();
        mostCurrent._pnlrunsleftback = new PanelWrapper();
        return "";
    }

    public static String _lblback_click() throws Exception {
        // With no start time, Back leaves the screen: the selected entry and the times are
        // cleared, live timing stops, and the driver screen opens. With a run started, the abort
        // panel asks for confirmation instead.
        if (mostCurrent._common._lstarttime == 0L) {
            mostCurrent._common._icurrententryid = 0;
            mostCurrent._common._lstarttime = 0L;
            mostCurrent._common._lfinishtime = 0L;

            mostCurrent._lblrunning.setVisible(false);
            _runtimer.setEnabled(false);
            Common.StartActivity(processBA, (Object) (mostCurrent._frmdriver.getObject()));
            mostCurrent._activity.Finish();
        } else {
            mostCurrent._pnlabortback.BringToFront();
            mostCurrent._lblabort.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Abort Run?")));
            mostCurrent._pnlabortback.setVisible(true);
        }
        return "";
    }

    public static String _lblcone_click() throws Exception {
        // Penalties apply only once a time exists and a competitor entry is selected.
        if (mostCurrent._common._ltesttime == 0L || mostCurrent._common._icurrententryid == 0) {
            return "";
        }
        // The live timer stops once penalties are being chosen.
        mostCurrent._lblrunning.setVisible(false);
        _runtimer.setEnabled(false);
        // A penalty clears Wrong Test and turns each unset counter (-1) into 0 before incrementing
        // its own. For example, if all are -1, one tap gives cones 1 and the rest 0.
        mostCurrent._common._iwt = 0;
        if (mostCurrent._common._icones == -1) {
            mostCurrent._common._icones = 0;
        }
        if (mostCurrent._common._ilines == -1) {
            mostCurrent._common._ilines = 0;
        }
        if (mostCurrent._common._iextras == -1) {
            mostCurrent._common._iextras = 0;
        }
        if (mostCurrent._common._ioptions == -1) {
            mostCurrent._common._ioptions = 0;
        }
        mostCurrent._common._icones = mostCurrent._common._icones + 1;
        mostCurrent._lblstartstop.setColor(Colors.Green);
        _showresults();
        return "";
    }

    public static String _lbldetails_longclick() throws Exception {
        // A long press toggles common._bdisplay and sends fixed sample values through
        // starter._writetime.
        if (mostCurrent._common._bdisplay) {
            mostCurrent._common._bdisplay = false;
        } else {
            mostCurrent._common._bdisplay = true;
        }
        mostCurrent._starter._writetime("A1", "Competitor", 99, "999.9 OK");
        return "";
    }

    public static String _lblextra_click() throws Exception {
        // The same rules as _lblcone_click apply; only the extras counter is incremented.
        if (mostCurrent._common._ltesttime == 0L || mostCurrent._common._icurrententryid == 0) {
            return "";
        }
        mostCurrent._lblrunning.setVisible(false);
        _runtimer.setEnabled(false);
        mostCurrent._common._iwt = 0;
        if (mostCurrent._common._icones == -1) {
            mostCurrent._common._icones = 0;
        }
        if (mostCurrent._common._ilines == -1) {
            mostCurrent._common._ilines = 0;
        }
        if (mostCurrent._common._iextras == -1) {
            mostCurrent._common._iextras = 0;
        }
        if (mostCurrent._common._ioptions == -1) {
            mostCurrent._common._ioptions = 0;
        }
        mostCurrent._common._iextras = mostCurrent._common._iextras + 1;
        mostCurrent._lblstartstop.setColor(Colors.Green);
        _showresults();
        return "";
    }

    public static String _lblinput0_click() throws Exception {
        // Each digit button stores its digit in _inumber and hands over to _putscore; the other
        // digit buttons follow the same pattern.
        _inumber = 0;
        _putscore();
        return "";
    }

    public static String _lblinput1_click() throws Exception {
        _inumber = 1;
        _putscore();
        return "";
    }

    public static String _lblinput2_click() throws Exception {
        _inumber = 2;
        _putscore();
        return "";
    }

    public static String _lblinput3_click() throws Exception {
        _inumber = 3;
        _putscore();
        return "";
    }

    public static String _lblinput4_click() throws Exception {
        _inumber = 4;
        _putscore();
        return "";
    }

    public static String _lblinput5_click() throws Exception {
        _inumber = 5;
        _putscore();
        return "";
    }

    public static String _lblinput6_click() throws Exception {
        _inumber = 6;
        _putscore();
        return "";
    }

    public static String _lblinput7_click() throws Exception {
        _inumber = 7;
        _putscore();
        return "";
    }

    public static String _lblinput8_click() throws Exception {
        _inumber = 8;
        _putscore();
        return "";
    }

    public static String _lblinput9_click() throws Exception {
        _inumber = 9;
        _putscore();
        return "";
    }

    public static String _lblinputback_click() throws Exception {
        // Deletes the last typed digit; for example, "1234" with _iaccuracy 2 becomes "123" and
        // shows 1.23. When no digits are left, the title goes back to the prompt, and a further
        // Back closes the keypad.
        if (_icodecount > 0) {
            _icodecount = _icodecount - 1;
            _sruntime = _sruntime.substring(0, _icodecount);

            if (_icodecount == 0) {
                mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Input Seconds")));
            } else {
                mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(Common.NumberFormat2(
                        Double.parseDouble(_sruntime) / Common.Power(10.0, mostCurrent._common._iaccuracy),
                        1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false)));
            }
        } else {
            mostCurrent._pnlcodeback.setVisible(false);
        }
        return "";
    }

    public static String _lblinputblobent_click() throws Exception {
        // Ent is signalled to _putscore by the value 99.
        _inumber = 99;
        _putscore();
        return "";
    }

    public static String _lblline_click() throws Exception {
        // The same rules as _lblcone_click apply; only the lines counter is incremented.
        if (mostCurrent._common._ltesttime == 0L || mostCurrent._common._icurrententryid == 0) {
            return "";
        }
        mostCurrent._lblrunning.setVisible(false);
        _runtimer.setEnabled(false);
        mostCurrent._common._iwt = 0;
        if (mostCurrent._common._icones == -1) {
            mostCurrent._common._icones = 0;
        }
        if (mostCurrent._common._ilines == -1) {
            mostCurrent._common._ilines = 0;
        }
        if (mostCurrent._common._iextras == -1) {
            mostCurrent._common._iextras = 0;
        }
        if (mostCurrent._common._ioptions == -1) {
            mostCurrent._common._ioptions = 0;
        }
        mostCurrent._common._ilines = mostCurrent._common._ilines + 1;
        mostCurrent._lblstartstop.setColor(Colors.Green);
        _showresults();
        return "";
    }

    public static String _lblnoabort_click() throws Exception {
        // Closes the abort panel; the run and its times are kept.
        mostCurrent._pnlabortback.setVisible(false);
        return "";
    }

    public static String _lblnoclear_click() throws Exception {
        mostCurrent._pnlclearback.setVisible(false);
        return "";
    }

    public static String _lblnone_click() throws Exception {
        // If any penalty or Wrong Test is set, the clear panel asks first. Otherwise
        // _lblyesclear_click sets all counters to 0 at once.
        if (mostCurrent._common._ltesttime == 0L || mostCurrent._common._icurrententryid == 0) {
            return "";
        }
        mostCurrent._lblrunning.setVisible(false);
        _runtimer.setEnabled(false);
        if (mostCurrent._common._icones > 0 || mostCurrent._common._ilines > 0 || mostCurrent._common._iextras > 0
                || mostCurrent._common._ioptions > 0 || mostCurrent._common._iwt > 0) {
            mostCurrent._pnlclearback.BringToFront();
            mostCurrent._pnlclearback.setVisible(true);
        } else {
            _lblyesclear_click();
        }
        return "";
    }

    public static String _lblnoresume_click() throws Exception {
        mostCurrent._pnlresumeback.setVisible(false);
        return "";
    }

    public static String _lbloption_click() throws Exception {
        // The same rules as _lblcone_click apply; only the options counter is incremented.
        if (mostCurrent._common._ltesttime == 0L || mostCurrent._common._icurrententryid == 0) {
            return "";
        }
        mostCurrent._lblrunning.setVisible(false);
        _runtimer.setEnabled(false);
        mostCurrent._common._iwt = 0;
        if (mostCurrent._common._icones == -1) {
            mostCurrent._common._icones = 0;
        }
        if (mostCurrent._common._ilines == -1) {
            mostCurrent._common._ilines = 0;
        }
        if (mostCurrent._common._iextras == -1) {
            mostCurrent._common._iextras = 0;
        }
        if (mostCurrent._common._ioptions == -1) {
            mostCurrent._common._ioptions = 0;
        }
        mostCurrent._common._ioptions = mostCurrent._common._ioptions + 1;
        mostCurrent._lblstartstop.setColor(Colors.Green);
        _showresults();
        return "";
    }

    public static String _lblrunning_click() throws Exception {
        // Tapping the paused running label asks whether to resume the run.
        mostCurrent._pnlresumeback.BringToFront();
        mostCurrent._pnlresumeback.setVisible(true);
        return "";
    }

    public static String _lblrunsleftback_click() throws Exception {
        mostCurrent._pnlrunsleftback.setVisible(false);
        return "";
    }

    public static void _lblsave_click() throws Exception {
        // Each tap runs a new save state machine from state 0. _bclicked stops a second one from
        // writing while the first is still under way.
        ResumableSub_lblSave_Click rsub = new ResumableSub_lblSave_Click(null);
        rsub.resume(processBA, null);
    }

    public static String _lblstartstop_click() throws Exception {
        // In manual mode the button opens the keypad. Otherwise it starts or stops the run while
        // no time exists; once a time exists it goes to the driver screen, but only when
        // _bdriverafter is set.
        if (mostCurrent._common._bmanual) {
            _getruntime();
        } else {
            if (mostCurrent._common._ltesttime == 0L) {
                _startstop();
            } else {
                if (mostCurrent._common._bdriverafter) {
                    _runtimer.setEnabled(false);
                    Common.StartActivity(processBA, (Object) (mostCurrent._frmdriver.getObject()));
                    mostCurrent._activity.Finish();
                }
            }
        }
        return "";
    }

    public static String _lblwt_click() throws Exception {
        // Wrong Test needs a recorded time and a selected entry, like the penalty buttons.
        if (mostCurrent._common._ltesttime == 0L || mostCurrent._common._icurrententryid == 0) {
            return "";
        }
        mostCurrent._lblrunning.setVisible(false);
        _runtimer.setEnabled(false);
        // Wrong Test replaces every penalty: all counters go to 0 and _iwt to 1.
        mostCurrent._common._iwt = 1;
        mostCurrent._common._icones = 0;
        mostCurrent._common._ilines = 0;
        mostCurrent._common._iextras = 0;
        mostCurrent._common._ioptions = 0;
        mostCurrent._lblstartstop.setColor(Colors.Green);
        _showresults();
        return "";
    }

    public static String _lblyesabort_click() throws Exception {
        // The selected entry is cleared only when _bdriverafter is set; otherwise it stays for the
        // next attempt.
        if (mostCurrent._common._bdriverafter) {
            mostCurrent._common._icurrententryid = 0;
        }
        // Returns to unset penalties and zero times, which the Save and packet handlers treat as
        // having no run.
        mostCurrent._common._icones = -1;
        mostCurrent._common._ilines = -1;
        mostCurrent._common._iextras = -1;
        mostCurrent._common._ioptions = -1;
        mostCurrent._common._iwt = -1;
        mostCurrent._common._ltesttime = 0L;
        mostCurrent._common._lstarttime = 0L;
        mostCurrent._common._lfinishtime = 0L;
        mostCurrent._lbltime.setVisible(false);
        mostCurrent._lblrunning.setVisible(false);
        _runtimer.setEnabled(false);
        mostCurrent._lbldetails.setColor(Colors.Cyan);
        mostCurrent._lblstartstop.setColor(Colors.Green);
        if (mostCurrent._common._bmanual) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "To") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Record a Time") + "\n"));
        } else {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "To") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Start And Stop") + "\n"));
        }
        // In box mode the label shows the ready text when linked; otherwise it shows the connect
        // prompt and starts a scan.
        if (mostCurrent._common._btbox) {
            if (mostCurrent._starter._connected || mostCurrent._starter._usbconnected) {
                mostCurrent._lblstartstop.setColor(Colors.Green);
                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Trigger the Start") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "and Finish Beams") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "To Record a Time") + "\n"));
            } else {
                mostCurrent._lblstartstop.setColor(Colors.Magenta);
                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Connect?") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "to Connect to") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "The FDS TBox") + "\n"));
                _startscan();
            }
        }
        // Back goes back to its red Back caption now that no run is live.
        mostCurrent._lblback.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA, "Back")));
        mostCurrent._lblback.setColor(Colors.ARGB(255, 190, 32, 37));

        mostCurrent._pnlabortback.setVisible(false);
        _showtiming();
        return "";
    }

    public static String _lblyesclear_click() throws Exception {
        // Clean Run: every counter goes to 0, which _showresults reports as a clean run and Save
        // accepts.
        mostCurrent._common._icones = 0;
        mostCurrent._common._ilines = 0;
        mostCurrent._common._iextras = 0;
        mostCurrent._common._ioptions = 0;
        mostCurrent._common._iwt = 0;
        mostCurrent._lblstartstop.setColor(Colors.Green);
        _showresults();

        mostCurrent._pnlclearback.setVisible(false);
        return "";
    }

    public static String _lblyesresume_click() throws Exception {
        // Resume discards the finish but keeps _lstarttime and _lruntime, so timing continues from
        // the original start and the next finish covers the whole run.
        mostCurrent._common._lfinishtime = 0L;
        mostCurrent._common._ltesttime = 0L;
        mostCurrent._lblstartstop.setColor(Colors.Red);
        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                mostCurrent._common._trans(mostCurrent.activityBA, "Finish") + "\n"));
        mostCurrent._lbltime.BringToFront();
        mostCurrent._lbltime.setVisible(true);
        mostCurrent._lblrunning.setVisible(false);
        mostCurrent._pnlresumeback.setVisible(false);
        return "";
    }

    public static String _process_globals() throws Exception {
        // The four timers are created once per process; their tick subs and periods come from
        // later Initialize calls.
        _runtimer = new Timer();
        _scantimer = new Timer();
        _connecttimer = new Timer();
        _countdowntimer = new Timer();
        return "";
    }

    public static String _putscore() throws Exception {
        // Digits are appended while fewer than 6 have been typed, so a seventh is ignored. The
        // title shows the value scaled by accuracy; for example, accuracy 2 and digits 1, 2, 3, 4
        // give "1234", shown as 12.34.
        if (_icodecount < 6 && _inumber != 99) {
            _icodecount = _icodecount + 1;
            _sruntime = _sruntime + BA.NumberToString(_inumber);
            mostCurrent._lblinputtitle.setText(BA.ObjectToCharSequence(Common.NumberFormat2(
                    Double.parseDouble(_sruntime) / Common.Power(10.0, mostCurrent._common._iaccuracy),
                    1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false)));
        }

        // Ent records the time only when at least one digit exists; with none it does nothing. For
        // example, "1234" at accuracy 2 gives _ltesttime = 1234 * 1000 / 100 = 12340 ms.
        if (_icodecount > 0 && _inumber == 99) {
            mostCurrent._lbltime.setVisible(false);
            _runtimer.setEnabled(false);
            mostCurrent._common._ltesttime = (long) ((Double.parseDouble(_sruntime) * 1000.0)
                    / Common.Power(10.0, mostCurrent._common._iaccuracy));
            // The finish is now, in milliseconds since midnight, and the start is worked back so
            // that finish minus start equals the typed time.
            mostCurrent._common._lfinishtime = DateTime.getNow() - DateTime.DateParse(DateTime.Date(DateTime.getNow()));
            mostCurrent._common._lstarttime = mostCurrent._common._lfinishtime - mostCurrent._common._ltesttime;
            mostCurrent._lblstartstop.setColor(Colors.Cyan);
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(Common.NumberFormat2(
                    _rounddown(mostCurrent._common._ltesttime / Common.Power(10.0, mostCurrent._common._iaccuracy),
                            mostCurrent._common._iaccuracy),
                    1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false)));
            mostCurrent._lblback.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Abort")));
            mostCurrent._lblback.setColor(Colors.ARGB(255, 128, 0, 128));
            _showresults();
            mostCurrent._pnlcodeback.setVisible(false);
        }
        return "";
    }

    public static double _rounddown(double _myno, int _place) throws Exception {
        // Cuts down to the given decimal place; for example, 12.3456 at 2 places gives
        // Floor(1234.56) = 1234, then / 100 = 12.34. Because Floor is used rather than Round, a
        // displayed time is never rounded up.
        return Common.Floor(_myno * Common.Power(10.0, _place)) / Common.Power(10.0, _place);
    }

    public static String _runtimer_tick() throws Exception {
        // Elapsed time is the phone's milliseconds since midnight minus _lruntime, shown with one
        // decimal whatever _iaccuracy is.
        long elapsed = DateTime.getNow() - DateTime.DateParse(DateTime.Date(DateTime.getNow()))
                - mostCurrent._common._lruntime;
        // While the paused running label is visible the count goes on there, with its resume
        // prompt; otherwise it shows on _lbltime.
        if (mostCurrent._lblrunning.getVisible()) {
            mostCurrent._lblrunning.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Tap to Resume ")
                    + Common.NumberFormat2(elapsed / 1000.0, 1, 1, 1, false)));
        } else {
            mostCurrent._lbltime.setText(BA.ObjectToCharSequence(Common.NumberFormat2(elapsed / 1000.0, 1, 1, 1, false)));
        }
        return "";
    }

    public static String _scantimer_tick() throws Exception {
        // Disabled first, so it runs once per scan. It stops the Bluetooth scan and hides the
        // progress dialog, then lists devices if the starter counted any in _itbox, or reports
        // that none was found.
        _scantimer.setEnabled(false);
        mostCurrent._starter._manager.StopScan();
        Common.ProgressDialogHide();
        if (mostCurrent._starter._itbox > 0) {
            _showdevices();
        } else {
            mostCurrent._common._messageshow(mostCurrent.activityBA, "No TBox Found", true);
        }
        return "";
    }

    public static String _showdevices() throws Exception {
        // Rebuilds the list from starter._stboxname. Item i (from 1) carries value i, which
        // _clvrunsleft_itemclick turns back into index i-1; row height is 60 scaled by _scalev and
        // _scaled.
        mostCurrent._clvrunsleft._clear();
        int count = mostCurrent._starter._itbox;
        for (int _i = 1; _i <= count; _i++) {
            mostCurrent._clvrunsleft._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _createdeviceitem(mostCurrent._starter._stboxname[_i - 1],
                            mostCurrent._clvrunsleft._asview().getWidth(),
                            (int) (mostCurrent._common._scalev * 60.0F * mostCurrent._common._scaled)).getObject()),
                    _i);
        }

        mostCurrent._pnlrunsleftback.BringToFront();
        mostCurrent._pnlrunsleftback.setVisible(true);
        return "";
    }

    public static String _showresults() throws Exception {
        // Rebuilds the label from scratch. It starts with the mode prompt, and in box mode with no
        // link it also starts a scan.
        if (mostCurrent._common._bmanual) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "To") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Record a Time") + "\n"));
        } else {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "To") + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Start And Stop") + "\n"));
        }

        if (mostCurrent._common._btbox) {
            if (mostCurrent._starter._connected || mostCurrent._starter._usbconnected) {
                mostCurrent._lblstartstop.setColor(Colors.Green);
                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Trigger the Start") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "and Finish Beams") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "To Record a Time") + "\n"));
            } else {
                mostCurrent._lblstartstop.setColor(Colors.Magenta);
                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Connect?") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Tap Here") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "to Connect to") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "The FDS TBox") + "\n"));
                _startscan();
            }
        }

        // Once a time exists, the prompt becomes either select a competitor (yellow, no entry
        // chosen) or select penalties (cyan), each followed by the rounded time.
        if (mostCurrent._common._ltesttime > 0L) {
            String time = Common.NumberFormat2(
                    _rounddown(mostCurrent._common._ltesttime / 1000.0, mostCurrent._common._iaccuracy),
                    1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false);
            if (mostCurrent._common._icurrententryid == 0) {
                mostCurrent._lblstartstop.setColor(Colors.Yellow);
                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Click Here To") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Select a Competitor") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Time : ") + time));
            } else {
                mostCurrent._lblstartstop.setColor(Colors.Cyan);
                mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Select Penalties") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Or Clean Run") + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Time : ") + time));
            }
        }

        if (mostCurrent._common._icones == 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + BA.NumberToString(mostCurrent._common._icones)
                    + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty1 + " Penalty")));
        }
        if (mostCurrent._common._ilines == 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + BA.NumberToString(mostCurrent._common._ilines)
                    + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty2 + " Penalty")));
        }
        if (mostCurrent._common._iextras == 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + BA.NumberToString(mostCurrent._common._iextras)
                    + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty3 + " Penalty")));
        }
        if (mostCurrent._common._ioptions == 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + BA.NumberToString(mostCurrent._common._ioptions)
                    + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty4 + " Penalty")));
        }
        if (mostCurrent._common._icones > 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + BA.NumberToString(mostCurrent._common._icones)
                    + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty1 + " Penalties")));
        }
        if (mostCurrent._common._ilines > 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + BA.NumberToString(mostCurrent._common._ilines)
                    + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty2 + " Penalties")));
        }
        if (mostCurrent._common._iextras > 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + BA.NumberToString(mostCurrent._common._iextras)
                    + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty3 + " Penalties")));
        }
        if (mostCurrent._common._ioptions > 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + BA.NumberToString(mostCurrent._common._ioptions)
                    + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty4 + " Penalties")));
        }
        // Wrong Test adds its own line when _iwt is 1.
        if (mostCurrent._common._iwt == 1) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Wrong Test")));
        }

        // Clean Run appears only when every counter is exactly 0, not when some are still -1.
        if (mostCurrent._common._icones == 0 && mostCurrent._common._ilines == 0 && mostCurrent._common._iextras == 0
                && mostCurrent._common._ioptions == 0 && mostCurrent._common._iwt == 0) {
            mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText() + "\n"
                    + mostCurrent._common._trans(mostCurrent.activityBA, "Clean Run")));
        }

        // Nothing selected yet: leave the colour as it is
        if (mostCurrent._common._icones <= -1 && mostCurrent._common._ilines <= -1 && mostCurrent._common._iextras <= -1
                && mostCurrent._common._ioptions <= -1 && mostCurrent._common._iwt <= -1) {
            return "";
        }
        // Any selection, even a partial one, turns the label green.
        mostCurrent._lblstartstop.setColor(Colors.Green);
        return "";
    }

    public static String _showtiming() throws Exception {
        // Entering the timing view sets every penalty to unset and lets Save run again.
        mostCurrent._common._icones = -1;
        mostCurrent._common._ilines = -1;
        mostCurrent._common._iextras = -1;
        mostCurrent._common._ioptions = -1;
        mostCurrent._common._iwt = -1;
        _bclicked = false;

        // With an entry selected, the details label is built from five single-value lookups on the
        // entry table keyed by _icurrententryid: number and driver, the test name and run, then
        // car, colour and class.
        if (mostCurrent._common._icurrententryid != 0) {
            mostCurrent._lbldetails.setText(BA.ObjectToCharSequence("( "
                    + mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "
                            + BA.NumberToString(mostCurrent._common._icurrententryid))
                    + " ) "
                    + mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "
                            + BA.NumberToString(mostCurrent._common._icurrententryid))
                    + "\n" + mostCurrent._common._stestname
                    + mostCurrent._common._trans(mostCurrent.activityBA, "       Run : ")
                    + BA.NumberToString(mostCurrent._common._icurrentrun) + "\n"));
            mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText()
                    + mostCurrent._common._mysql.ExecQuerySingleResult("SELECT car FROM entry WHERE entryid = "
                            + BA.NumberToString(mostCurrent._common._icurrententryid))
                    + " ("
                    + mostCurrent._common._mysql.ExecQuerySingleResult("SELECT colour FROM entry WHERE entryid = "
                            + BA.NumberToString(mostCurrent._common._icurrententryid))
                    + ") ("
                    + mostCurrent._common._mysql.ExecQuerySingleResult("SELECT class FROM entry WHERE entryid = "
                            + BA.NumberToString(mostCurrent._common._icurrententryid))
                    + ")\n"));
            // A run number above the configured _iruns is marked in magenta.
            if (mostCurrent._common._icurrentrun > mostCurrent._common._iruns) {
                mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(mostCurrent._lbldetails.getText() + "\n"
                        + mostCurrent._common._trans(mostCurrent.activityBA, "Extra run, Notify Admin")));
                mostCurrent._lbldetails.setColor(Colors.Magenta);
            }
        } else {
            mostCurrent._lbldetails.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Select Competitor after Timing")));
        }

        // A run in progress keeps Back as Abort. Otherwise, in phone-timing mode, Save is renamed
        // Start Count and launches the countdown through state 9 of ResumableSub_lblSave_Click.
        if (mostCurrent._common._lstarttime > 0L) {
            mostCurrent._lblback.setText(BA.ObjectToCharSequence(
                    mostCurrent._common._trans(mostCurrent.activityBA, "Abort")));
            mostCurrent._lblback.setColor(Colors.ARGB(255, 128, 0, 128));
        } else {
            if (!mostCurrent._common._bmanual && !mostCurrent._common._btbox) {
                mostCurrent._lblsave.setText(BA.ObjectToCharSequence(
                        mostCurrent._common._trans(mostCurrent.activityBA, "Start Count")));
            }
        }
        _showresults();
        return "";
    }

    public static void _startscan() throws Exception {
        // Runs the scan state machine up to its first wait and returns; permission events resume
        // it.
        ResumableSub_StartScan rsub = new ResumableSub_StartScan(null);
        rsub.resume(processBA, null);
    }

    public static String _startstop() throws Exception {
        // Resets Save's caption, which _showtiming may have changed to Start Count.
        mostCurrent._lblsave.setText(BA.ObjectToCharSequence(mostCurrent._common._trans(mostCurrent.activityBA, "Save")));
        // In box mode the button only handles the link, and only while no run is on screen: it
        // logs in if Bluetooth is connected and scans otherwise. Times come from _addtime.
        if (mostCurrent._common._btbox) {
            if (!mostCurrent._lbltime.getVisible()) {
                if (mostCurrent._starter._connected) {
                    mostCurrent._starter._btlogin();
                    mostCurrent._common._messageshow(mostCurrent.activityBA, "TBox Connected, Logging In", true);
                } else {
                    _startscan();
                }
            }
        } else {
            // Phone timing: the first press records the start in milliseconds since midnight,
            // copies it to _lruntime and starts the live display; the second press records the
            // finish.
            if (mostCurrent._common._ltesttime == 0L) {
                if (mostCurrent._common._lstarttime == 0L) {
                    mostCurrent._common._lstarttime = DateTime.getNow()
                            - DateTime.DateParse(DateTime.Date(DateTime.getNow()));
                    mostCurrent._common._lruntime = mostCurrent._common._lstarttime;
                    mostCurrent._lblstartstop.setColor(Colors.Red);
                    mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                            mostCurrent._common._trans(mostCurrent.activityBA, "Finish") + "\n"));
                    _runtimer.Initialize(processBA, "RunTimer", 100L);
                    _runtimer.setEnabled(true);
                    mostCurrent._lbltime.BringToFront();
                    mostCurrent._lbltime.setVisible(true);
                    mostCurrent._lblback.setText(BA.ObjectToCharSequence(
                            mostCurrent._common._trans(mostCurrent.activityBA, "Abort")));
                    mostCurrent._lblback.setColor(Colors.ARGB(255, 128, 0, 128));
                } else {
                    mostCurrent._common._lfinishtime = DateTime.getNow()
                            - DateTime.DateParse(DateTime.Date(DateTime.getNow()));
                    // Presses within 2000 ms of the start are ignored. _lfinishtime keeps the
                    // rejected value until the next press overwrites it.
                    if (mostCurrent._common._lfinishtime - mostCurrent._common._lstarttime > 2000L) {
                        mostCurrent._lbltime.setVisible(false);
                        mostCurrent._lblrunning.setVisible(true);
                        // Example: start 36000000 and finish 36012345 give 12345 ms, shown as
                        // 12.34 at accuracy 2.
                        mostCurrent._common._ltesttime = mostCurrent._common._lfinishtime - mostCurrent._common._lstarttime;
                        mostCurrent._lblstartstop.setColor(Colors.Cyan);
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(Common.NumberFormat2(
                                _rounddown(mostCurrent._common._ltesttime / 1000.0, mostCurrent._common._iaccuracy),
                                1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false)));
                        mostCurrent._lblback.setText(BA.ObjectToCharSequence(
                                mostCurrent._common._trans(mostCurrent.activityBA, "Abort")));
                        mostCurrent._lblback.setColor(Colors.ARGB(255, 128, 0, 128));
                        _showresults();
                    }
                }
            }
        }
        return "";
    }

    public static void _updatetests() throws Exception {
        // Runs the upload state machine; it pauses at each HTTP request and the jobdone event
        // resumes it.
        ResumableSub_UpdateTests rsub = new ResumableSub_UpdateTests(null);
        rsub.resume(processBA, null);
    }

    /**
     * Empty sub. ResumableSub_StartScan waits on the event of this name, and
     * ResumableSub_UpdateTests waits on jobdone.
     */
    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
    }

    public static void _jobdone(httpjob _job) throws Exception {
    }

    /**
     * Each overlay panel's touch sub returns false for every action and position.
     */
    public static boolean _pnlabortback_touch(int _action, float _x, float _y) throws Exception {
        return false;
    }

    public static boolean _pnlclearback_touch(int _action, float _x, float _y) throws Exception {
        return false;
    }

    public static boolean _pnlcodeback_touch(int _action, float _x, float _y) throws Exception {
        return false;
    }

    public static boolean _pnlcountdown_touch(int _action, float _x, float _y) throws Exception {
        return false;
    }

    public static boolean _pnlresumeback_touch(int _action, float _x, float _y) throws Exception {
        return false;
    }

    public static boolean _pnlrunsleftback_touch(int _action, float _x, float _y) throws Exception {
        return false;
    }

    /**
     * State machine: resume runs states until it must wait for an HTTP result, then returns. It is
     * resumed with the finished job in result[0] and continues from the state it set.
     */
    public static class ResumableSub_UpdateTests extends BA.ResumableSub {
        /**
         * limit10 and step10 bound the row loop, which counts _icount up by 1 to limit10
         * inclusive.
         */
        int limit10;
        int step10;
        String _gets = "";
        int _icount = 0;
        List _tests = null;
        /**
         * Set to true before the loop and cleared by any failed request; the rows are deleted only
         * if it stays true.
         */
        boolean _bpass = false;
        String[] _cols = null;
        httpjob _job = null;
        frmtiming parent;

        public ResumableSub_UpdateTests(frmtiming parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _gets = "";
                        _icount = 0;
                        _tests = new List();
                        _bpass = false;
                        continue;
                    case 1:
                        state = 23;
                        // With no connection the machine jumps to state 23, which only clears
                        // _bclicked, so the saved rows stay in the table.
                        if (mostCurrent._common._checkconnection(mostCurrent.activityBA)) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _bpass = true;
                        // Reads every stored row, not just the one just saved, so rows left behind
                        // by earlier failed uploads are sent again.
                        _tests = mostCurrent._common._executememorytable(mostCurrent.activityBA,
                                mostCurrent._common._mysql, "SELECT * FROM test", (String[]) Common.Null, 0);
                        mostCurrent._common._messageshow(mostCurrent.activityBA, "Sending Timing Data", true);
                        Arrays.fill(_cols = new String[0], "");
                        continue;
                    case 4:
                        step10 = 1;
                        // Indexes run from 0 to size-1. With an empty table the limit is -1 and no
                        // request is sent, so _bpass stays true and the delete still runs.
                        limit10 = _tests.getSize() - 1;
                        _icount = 0;
                        state = 24;
                        continue;
                    case 6:
                        state = 7;
                        // Columns are read by position in the order ResumableSub_lblSave_Click
                        // inserts them, ending with the penalty counts, Wrong Test and the
                        // date-time text.
                        _cols = (String[]) _tests.Get(_icount);
                        _gets = "entryid=" + _cols[0] + "&number=" + _cols[1] + "&run=" + _cols[2] + "&starttime="
                                + _cols[3] + "&finishtime=" + _cols[4] + "&seconds=" + _cols[5] + "&cones="
                                + _cols[6] + "&lines=" + _cols[7] + "&extras=" + _cols[8] + "&options=" + _cols[9]
                                + "&wt=" + _cols[10] + "&datetime=" + _cols[11];
                        _job = new httpjob();
                        _job._initialize(frmtiming.processBA, "job", frmtiming.getObject());
                        // The form string is posted to a path under common._stotalurl. The machine
                        // then waits, and state 26 takes up the result.
                        _job._poststring(mostCurrent._common._stotalurl + "/testupdate.php", _gets);
                        Common.WaitFor("jobdone", frmtiming.processBA, this, _job);
                        state = 26;
                        return;
                    case 7:
                        // On success the response text is logged; on failure _bpass is cleared,
                        // but the loop still sends the remaining rows.
                        if (_job._success) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        continue;
                    case 9:
                        state = 12;
                        Common.LogImpl("513500438", _job._getstring(), 0);
                        continue;
                    case 11:
                        state = 12;
                        _bpass = false;
                        continue;
                    case 12:
                        state = 25;
                        // Each job is released before the next row, whether it succeeded or not.
                        _job._release();
                        continue;
                    case 13:
                        state = 22;
                        if (_bpass) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        mostCurrent._common._icurrententryid = 0;
                        // After a fully successful pass the table is emptied and the entry and
                        // times are reset.
                        mostCurrent._common._mysql.ExecNonQuery("DELETE FROM test");
                        mostCurrent._common._ltesttime = 0L;
                        mostCurrent._common._lstarttime = 0L;
                        mostCurrent._common._lfinishtime = 0L;
                        continue;
                    case 16:
                        // With _bdriverafter the screen stays and resets through
                        // _lblyesabort_click; otherwise live timing stops and the driver screen
                        // opens.
                        if (mostCurrent._common._bdriverafter) {
                            state = 18;
                        } else {
                            state = 20;
                        }
                        continue;
                    case 18:
                        state = 21;
                        _lblyesabort_click();
                        continue;
                    case 20:
                        state = 21;
                        _runtimer.setEnabled(false);
                        Common.StartActivity(frmtiming.processBA, (Object) (mostCurrent._frmdriver.getObject()));
                        mostCurrent._activity.Finish();
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = 23;
                        continue;
                    case 23:
                        state = -1;
                        // Every path ends here and clears _bclicked, so Save works again.
                        _bclicked = false;
                        continue;
                    case 24:
                        state = 13;
                        // Loop test for a step of either sign. With the step fixed at 1, it
                        // continues while _icount <= limit10.
                        if (step10 > 0 && _icount <= limit10 || step10 < 0 && _icount >= limit10) {
                            state = 6;
                        }
                        continue;
                    case 25:
                        state = 24;
                        _icount = _icount + step10;
                        continue;
                    case 26:
                        state = 7;
                        // The finished job arrives as the first result value and replaces the
                        // local reference before its success is checked.
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * State machine that requests each needed permission in turn, waiting for each answer, and
     * then asks the starter to scan.
     */
    public static class ResumableSub_StartScan extends BA.ResumableSub {
        BA.IterableList group9;
        int groupLen9;
        int index9;
        List _permissions = null;
        Phone _phone = null;
        String _per = "";
        String _permission = "";
        boolean _result = false;
        frmtiming parent;

        public ResumableSub_StartScan(frmtiming parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        // With a USB device attached, state 17 is taken directly: no permission
                        // prompts, no progress dialog and no scan timer.
                        state = 17;
                        // Runtime permissions are only requested when no USB TBox is attached
                        if (mostCurrent._starter._usbmanager.GetDevices().length == 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _permissions = new List();
                        _phone = new Phone();
                        continue;
                    case 4:
                        // API level 31 and above need Bluetooth scan and connect plus fine
                        // location; older levels need only fine location.
                        if (Phone.getSdkVersion() >= 31) {
                            state = 6;
                        } else {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 9;
                        _permissions = Common.ArrayToList(new Object[]{"android.permission.BLUETOOTH_SCAN",
                                "android.permission.BLUETOOTH_CONNECT",
                                RuntimePermissions.PERMISSION_ACCESS_FINE_LOCATION});
                        continue;
                    case 8:
                        state = 9;
                        _permissions = Common.ArrayToList(new Object[]{RuntimePermissions.PERMISSION_ACCESS_FINE_LOCATION});
                        continue;
                    case 9:
                        group9 = _permissions;
                        index9 = 0;
                        groupLen9 = group9.getSize();
                        state = 22;
                        continue;
                    case 11:
                        state = 12;
                        // Each permission is checked or requested, then the machine waits for
                        // activity_permissionresult, raised by onRequestPermissionsResult. State
                        // 24 reads the permission name and grant flag.
                        mostCurrent._starter._rp.CheckAndRequest(frmtiming.processBA, _per);
                        Common.WaitFor("activity_permissionresult", frmtiming.processBA, this, null);
                        state = 24;
                        return;
                    case 12:
                        state = 15;
                        // A denied permission shows a toast and ends the attempt; permissions
                        // after it are not requested.
                        if (!_result) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("No permission: " + _permission), true);
                        return;
                    case 15:
                        state = 23;
                        continue;
                    case 16:
                        state = 17;
                        // With all permissions granted, a progress dialog appears and a 10 s timer
                        // is started, whose tick stops the scan.
                        Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence(
                                mostCurrent._common._trans(mostCurrent.activityBA, "Scanning Bluetooth")), true);
                        _scantimer.Initialize(frmtiming.processBA, "ScanTimer", 10000L);
                        _scantimer.setEnabled(true);
                        continue;
                    case 17:
                        state = 18;
                        // The starter's scan runs in both branches, with or without the permission
                        // step.
                        mostCurrent._starter._startscan();
                        continue;
                    case 18:
                        state = 21;
                        // If the starter reports a USB link, the box counts as logged in and the
                        // ready text is shown.
                        if (mostCurrent._starter._usbconnected) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        mostCurrent._lblstartstop.setColor(Colors.Green);
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(
                                mostCurrent._common._trans(mostCurrent.activityBA, "Ready?") + "\n"
                                + mostCurrent._common._trans(mostCurrent.activityBA, "Trigger the Start") + "\n"
                                + mostCurrent._common._trans(mostCurrent.activityBA, "and Finish Beams") + "\n"
                                + mostCurrent._common._trans(mostCurrent.activityBA, "To Record a Time") + "\n"));
                        mostCurrent._common._bloggedin = true;
                        continue;
                    case 21:
                        state = -1;
                        continue;
                    case 22:
                        state = 16;
                        // Walks the permission list by index; past the end it goes to state 16.
                        if (index9 < groupLen9) {
                            state = 11;
                            _per = BA.ObjectToString(group9.Get(index9));
                        }
                        continue;
                    case 23:
                        state = 22;
                        index9++;
                        continue;
                    case 24:
                        state = 12;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Save as a state machine: it checks there is something to save, writes the row, shows the
     * result enlarged for five seconds, then restores the label and starts the upload.
     */
    public static class ResumableSub_lblSave_Click extends BA.ResumableSub {
        String _sdisplay = "";
        String _sentry = "";
        String _sdriver = "";
        /**
         * Top and height of the start/stop label, saved so state 102 can put the label back after
         * the enlarged display.
         */
        int _isavetop = 0;
        int _isaveheight = 0;
        frmtiming parent;

        public ResumableSub_lblSave_Click(frmtiming parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 101;
                        // _bclicked set means a save is already under way, so the machine jumps to
                        // its end.
                        if (!_bclicked) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        // With no time recorded, Save either starts the countdown (phone mode, no
                        // start yet) or reports that nothing has been timed.
                        if (mostCurrent._common._ltesttime == 0L) {
                            state = 6;
                        } else {
                            state = 14;
                        }
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        if (mostCurrent._common._lstarttime == 0L && !mostCurrent._common._bmanual
                                && !mostCurrent._common._btbox) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        continue;
                    case 9:
                        state = 12;
                        // The timer is stopped and then started again, so a second tap restarts
                        // the count from common._icountdown. The panel shows the full value until
                        // the first tick.
                        _countdowntimer.setEnabled(false);
                        mostCurrent._pnlcountdown.BringToFront();
                        mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(
                                mostCurrent._common._icountdown));
                        mostCurrent._pnlcountdown.setVisible(true);
                        _countdowntimer.setEnabled(true);
                        _icountdown = mostCurrent._common._icountdown;
                        mostCurrent._lblsave.setText(BA.ObjectToCharSequence(
                                mostCurrent._common._trans(mostCurrent.activityBA, "Restart Count")));
                        continue;
                    case 11:
                        state = 12;
                        mostCurrent._common._messageshow(mostCurrent.activityBA, "No Time Recorded Yet", true);
                        continue;
                    case 12:
                        state = 100;
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        // Every counter unset means no penalty choice yet, so penalties or Clean
                        // Run must be chosen first.
                        if (mostCurrent._common._icones == -1 && mostCurrent._common._ilines == -1
                                && mostCurrent._common._iextras == -1 && mostCurrent._common._ioptions == -1
                                && mostCurrent._common._iwt == -1) {
                            state = 17;
                        } else {
                            state = 19;
                        }
                        continue;
                    case 17:
                        state = 99;
                        mostCurrent._common._messageshow(mostCurrent.activityBA, "Please Select any Penalties", true);
                        continue;
                    case 19:
                        state = 20;
                        // Set before the insert, so a second tap cannot insert the same run twice.
                        _bclicked = true;
                        // These formats stay in effect for later DateTime.Date and DateParse calls
                        // in this class.
                        DateTime.setDateFormat("yyyy-MM-dd");
                        DateTime.setTimeFormat("HH:mm:ss");
                        // ResumableSub_UpdateTests reads these columns back by position. Date and
                        // time are joined by the text %20, the percent-encoding of a space, and
                        // that value is later posted unchanged in the form string.
                        mostCurrent._common._mysql.ExecNonQuery("INSERT INTO test VALUES("
                                + BA.NumberToString(mostCurrent._common._icurrententryid) + ", "
                                + BA.NumberToString(mostCurrent._common._icurrenttest) + ", "
                                + BA.NumberToString(mostCurrent._common._icurrentrun) + ", "
                                + BA.NumberToString(mostCurrent._common._lstarttime) + ", "
                                + BA.NumberToString(mostCurrent._common._lfinishtime) + ", "
                                + BA.NumberToString(mostCurrent._common._ltesttime) + ", "
                                + BA.NumberToString(mostCurrent._common._icones) + ", "
                                + BA.NumberToString(mostCurrent._common._ilines) + ", "
                                + BA.NumberToString(mostCurrent._common._iextras) + ", "
                                + BA.NumberToString(mostCurrent._common._ioptions) + ", "
                                + BA.NumberToString(mostCurrent._common._iwt) + ", '"
                                + DateTime.Date(DateTime.getNow()) + "%20" + DateTime.Time(DateTime.getNow()) + "')");
                        _sdisplay = "";
                        // Short summary for starter._writetime: the time, then WT, C, L, E and O
                        // counts in that order, or OK when all are zero. For example, 12.34 with 2
                        // cones and 1 line gives "12.34 2C 1L" before translation.
                        _sdisplay = Common.NumberFormat2(
                                _rounddown(mostCurrent._common._ltesttime / 1000.0, mostCurrent._common._iaccuracy),
                                1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false);
                        continue;
                    case 20:
                        state = 23;
                        if (mostCurrent._common._iwt == 1) {
                            state = 22;
                        }
                        continue;
                    case 22:
                        state = 23;
                        _sdisplay = _sdisplay + mostCurrent._common._trans(mostCurrent.activityBA, " WT");
                        continue;
                    case 23:
                        state = 26;
                        if (mostCurrent._common._icones > 0) {
                            state = 25;
                        }
                        continue;
                    case 25:
                        state = 26;
                        _sdisplay = _sdisplay + " " + BA.NumberToString(mostCurrent._common._icones)
                                + mostCurrent._common._trans(mostCurrent.activityBA, "C");
                        continue;
                    case 26:
                        state = 29;
                        if (mostCurrent._common._ilines > 0) {
                            state = 28;
                        }
                        continue;
                    case 28:
                        state = 29;
                        _sdisplay = _sdisplay + " " + BA.NumberToString(mostCurrent._common._ilines)
                                + mostCurrent._common._trans(mostCurrent.activityBA, "L");
                        continue;
                    case 29:
                        state = 32;
                        if (mostCurrent._common._iextras > 0) {
                            state = 31;
                        }
                        continue;
                    case 31:
                        state = 32;
                        _sdisplay = _sdisplay + " " + BA.NumberToString(mostCurrent._common._iextras)
                                + mostCurrent._common._trans(mostCurrent.activityBA, "E");
                        continue;
                    case 32:
                        state = 35;
                        if (mostCurrent._common._ioptions > 0) {
                            state = 34;
                        }
                        continue;
                    case 34:
                        state = 35;
                        _sdisplay = _sdisplay + " " + BA.NumberToString(mostCurrent._common._ioptions)
                                + mostCurrent._common._trans(mostCurrent.activityBA, "O");
                        continue;
                    case 35:
                        state = 38;
                        if (mostCurrent._common._iwt == 0 && mostCurrent._common._icones == 0
                                && mostCurrent._common._ilines == 0 && mostCurrent._common._iextras == 0
                                && mostCurrent._common._ioptions == 0) {
                            state = 37;
                        }
                        continue;
                    case 37:
                        state = 38;
                        _sdisplay = _sdisplay + mostCurrent._common._trans(mostCurrent.activityBA, " OK");
                        continue;
                    case 38:
                        state = 39;
                        _sentry = "";
                        // Entry number and driver are looked up again for the summary and the
                        // enlarged label.
                        _sentry = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT entry FROM entry WHERE entryid = "
                                + BA.NumberToString(mostCurrent._common._icurrententryid));
                        _sdriver = "";
                        _sdriver = mostCurrent._common._mysql.ExecQuerySingleResult("SELECT driver FROM entry WHERE entryid = "
                                + BA.NumberToString(mostCurrent._common._icurrententryid));
                        mostCurrent._starter._writetime(_sentry, _sdriver, mostCurrent._common._icurrentrun, _sdisplay);
                        // Label geometry is saved so state 102 can restore it.
                        _isavetop = mostCurrent._lblstartstop.getTop();
                        _isaveheight = mostCurrent._lblstartstop.getHeight();
                        mostCurrent._lblstartstop.BringToFront();
                        mostCurrent._lblstartstop.setTop(Common.DipToCurrent(10));
                        // The label is stretched to nearly the whole layout: top at 10 dip and
                        // height equal to the layout height minus 40.
                        mostCurrent._lblstartstop.setHeight(mostCurrent._common._layoutval.Height - 40);
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence("(" + _sentry + ")\n"));
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n"
                                + Common.NumberFormat2(
                                        _rounddown(mostCurrent._common._ltesttime / 1000.0,
                                                mostCurrent._common._iaccuracy),
                                        1, mostCurrent._common._iaccuracy, mostCurrent._common._iaccuracy, false)
                                + "\n"));
                        continue;
                    case 39:
                        state = 44;
                        // Penalty lines for the enlarged view follow the same order as
                        // _showresults, singular then plural, with the bare penalty name plus "s"
                        // for counts above 1.
                        if (mostCurrent._common._icones == 1) {
                            state = 41;
                        }
                        continue;
                    case 41:
                        state = 44;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + BA.NumberToString(mostCurrent._common._icones)
                                + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty1)));
                        continue;
                    case 44:
                        state = 45;
                        continue;
                    case 45:
                        state = 50;
                        if (mostCurrent._common._ilines == 1) {
                            state = 47;
                        }
                        continue;
                    case 47:
                        state = 50;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + BA.NumberToString(mostCurrent._common._ilines)
                                + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty2)));
                        continue;
                    case 50:
                        state = 51;
                        continue;
                    case 51:
                        state = 56;
                        if (mostCurrent._common._iextras == 1) {
                            state = 53;
                        }
                        continue;
                    case 53:
                        state = 56;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + BA.NumberToString(mostCurrent._common._iextras)
                                + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty3)));
                        continue;
                    case 56:
                        state = 57;
                        continue;
                    case 57:
                        state = 62;
                        if (mostCurrent._common._ioptions == 1) {
                            state = 59;
                        }
                        continue;
                    case 59:
                        state = 62;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + BA.NumberToString(mostCurrent._common._ioptions)
                                + mostCurrent._common._trans(mostCurrent.activityBA, " " + mostCurrent._common._spenalty4)));
                        continue;
                    case 62:
                        state = 63;
                        continue;
                    case 63:
                        state = 68;
                        if (mostCurrent._common._icones > 1) {
                            state = 65;
                        }
                        continue;
                    case 65:
                        state = 68;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + BA.NumberToString(mostCurrent._common._icones)
                                + mostCurrent._common._trans(mostCurrent.activityBA,
                                        " " + mostCurrent._common._spenalty1 + "s")));
                        continue;
                    case 68:
                        state = 69;
                        continue;
                    case 69:
                        state = 74;
                        if (mostCurrent._common._ilines > 1) {
                            state = 71;
                        }
                        continue;
                    case 71:
                        state = 74;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + BA.NumberToString(mostCurrent._common._ilines)
                                + mostCurrent._common._trans(mostCurrent.activityBA,
                                        " " + mostCurrent._common._spenalty2 + "s")));
                        continue;
                    case 74:
                        state = 75;
                        continue;
                    case 75:
                        state = 80;
                        if (mostCurrent._common._iextras > 1) {
                            state = 77;
                        }
                        continue;
                    case 77:
                        state = 80;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + BA.NumberToString(mostCurrent._common._iextras)
                                + mostCurrent._common._trans(mostCurrent.activityBA,
                                        " " + mostCurrent._common._spenalty3 + "s")));
                        continue;
                    case 80:
                        state = 81;
                        continue;
                    case 81:
                        state = 86;
                        if (mostCurrent._common._ioptions > 1) {
                            state = 83;
                        }
                        continue;
                    case 83:
                        state = 86;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + BA.NumberToString(mostCurrent._common._ioptions)
                                + mostCurrent._common._trans(mostCurrent.activityBA,
                                        " " + mostCurrent._common._spenalty4 + "s")));
                        continue;
                    case 86:
                        state = 87;
                        continue;
                    case 87:
                        state = 92;
                        // Wrong Test gets its own line in the enlarged view.
                        if (mostCurrent._common._iwt == 1) {
                            state = 89;
                        }
                        continue;
                    case 89:
                        state = 92;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + mostCurrent._common._trans(mostCurrent.activityBA, "Wrong Test")));
                        continue;
                    case 92:
                        state = 93;
                        continue;
                    case 93:
                        state = 98;
                        // Clean Run is added only when every counter is exactly 0.
                        if (mostCurrent._common._icones == 0 && mostCurrent._common._ilines == 0
                                && mostCurrent._common._iextras == 0 && mostCurrent._common._ioptions == 0
                                && mostCurrent._common._iwt == 0) {
                            state = 95;
                        }
                        continue;
                    case 95:
                        state = 98;
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(mostCurrent._lblstartstop.getText()
                                + "\n" + mostCurrent._common._trans(mostCurrent.activityBA, "Clean Run")));
                        continue;
                    case 98:
                        // Show the saved result enlarged for a few seconds before sending it
                        mostCurrent._lblstartstop.SetTextSizeAnimated(500, Common.Round(mostCurrent._common._scalet * 96.0F));
                        // Sleep hands control back; the machine resumes at state 102 after 5000
                        // ms.
                        Common.Sleep(mostCurrent.activityBA, this, 5000);
                        state = 102;
                        return;
                    case 99:
                        state = 100;
                        continue;
                    case 100:
                        state = 101;
                        continue;
                    case 101:
                        state = -1;
                        continue;
                    case 102:
                        state = 99;
                        // Empties the label, sets text size 32 scaled, restores its saved height
                        // and top, then starts the upload.
                        mostCurrent._lblstartstop.setText(BA.ObjectToCharSequence(""));
                        mostCurrent._lblstartstop.setTextSize(Common.Round(mostCurrent._common._scalet * 32.0F));
                        mostCurrent._lblstartstop.setHeight(_isaveheight);
                        mostCurrent._lblstartstop.setTop(_isavetop);
                        _updatetests();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Posted from onResume. It raises activity_resume only if the instance it was made for is
     * still current when it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            frmtiming current = frmtiming.mostCurrent;
            // Compared by identity through the weak reference, so a replaced or collected instance
            // gets no resume.
            if (current != null && current == activity.get()) {
                frmtiming.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (frmtiming) Resume **");
                if (current != frmtiming.mostCurrent) {
                    return;
                }
                frmtiming.processBA.raiseEvent(current._activity, "activity_resume", null);
            }
        }
    }

    /**
     * Raises activity_keypress for one key, either posted (Back) or inline (other keys).
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) frmtiming.processBA.raiseEvent2(frmtiming.this._activity, false,
                    "activity_keypress", false, keyCode);
            // Only an explicit false means unhandled: Back then finishes the activity, and other
            // keys go on to the system. _activity_keypress returns true for Back, so Back does not
            // reach this path here.
            if (handled != null && !handled) {
                if (keyCode == KeyCodes.KEYCODE_BACK) {
                    frmtiming.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Forwards a menu item tap to processBA as <eventName>_click, with the item title as the
     * sender, and always reports it handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            frmtiming.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width, then fixes its size in the
     * layout params and calls afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops if layout has already been handled or no instance is current.
            if (frmtiming.afterFirstLayout) {
                return;
            }
            if (frmtiming.mostCurrent == null) {
                return;
            }
            if (frmtiming.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // The measured size is written into the layout params so later layout passes keep it.
            frmtiming.mostCurrent.layout.getLayoutParams().height = frmtiming.mostCurrent.layout.getHeight();
            frmtiming.mostCurrent.layout.getLayoutParams().width = frmtiming.mostCurrent.layout.getWidth();
            frmtiming.afterFirstLayout = true;
            frmtiming.mostCurrent.afterFirstLayout();
        }
    }
}
