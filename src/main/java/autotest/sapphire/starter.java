/*
 * Keeps the app's process-wide state in a long-lived Android service and carries all traffic with
 * an external device over Bluetooth LE or a USB serial port. The first onCreate builds the shared
 * BA runtime, loads the event subs and raises service_create, which opens the database, starts the
 * main activity and initializes the BLE and USB objects. Library events come back as the matching
 * _manager_*, _serial_* and _gps_* subs, and received bytes are routed by flags in common to the
 * AddTime sub of one or more forms. Every outgoing packet passes through _writedata, which writes
 * on each link whose flag (_connected, _usbconnected) is set, so a flag must be set before a write
 * is meant to reach the device. Timed steps are ResumableSub state machines: a Sleep hands control
 * back to the message loop, and the sub resumes later at its next state.
 */
package autotest.sapphire;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.BleManager2;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;
import anywheresoftware.b4a.objects.usb.felUsbSerial;

public class starter extends Service {
	 /**
	  * Set to the newest instance in onCreate. The static subs reach the common module and forms
	  * through its fields, so it must be non-null before any of them runs.
	  */
	 static starter mostCurrent;
	 private ServiceHelper _service;
	  /**
	   * Shared runtime created once per process by the first onCreate and reused by later
	   * instances; every raiseEvent, Sleep and CallSubNew2 here goes through it.
	   */
	  public static BA processBA;

    public static Class<?> getObject() {
		return starter.class;
	}


    @Override
	public void onCreate() {
        super.onCreate();
		mostCurrent = this;
        // Only the first creation in a process builds the runtime, runs main's process-global
        // setup and loads the subs; a recreated service skips this and keeps the existing globals.
        if (processBA == null) {
			processBA = new BA(this, null, null, "autotest.sapphire", "autotest.sapphire.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
       try {
           // Looks up <package>.main by reflection and calls its static initializeProcessGlobals.
           // Any failure is rethrown unchecked, so creation fails instead of continuing.
           Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
            // Registers this class's sub methods so that raiseEvent and htSubs lookups by
            // lowercase name, such as service_create and service_start, can find them.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Unlike processBA, a new helper is made for every instance, and handleStart passes it on
        // when it wraps the start intent.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "autotest.sapphire.starter", processBA, _service, Common.Density);
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When runWaitForLayouts returns false, the service stops itself at once after create.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
	}

    @Override
    public void onStart(Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // If StarterHelper accepts the start, it runs handleStart through the first runnable.
        // Otherwise a deferred runnable is queued that raises service_create again, then handles
        // the start and removes itself from the wait queue.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY tells Android not to recreate the service after a kill unless a new
        // start arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    /**
     * Raises service_start only if such a sub was loaded, and passes a wrapped intent when the sub
     * takes a parameter. _service_start in this class takes one, so the IntentWrapper path is
     * used.
     */
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // No event is raised here, so this method never reaches _service_destroy.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Guards _startgps and _stopgps, so Start and Stop are each issued once per cycle.
 */
public static boolean _gpsstarted = false;
/**
 * Set by a successful USB serial open in _startscan and cleared on failure or in the disconnect
 * sub; _writedata writes to the serial port only while it is true.
 */
public static boolean _usbconnected = false;
/**
 * True between the BLE connected and disconnected subs. It gates BLE writes in _writedata and the
 * disconnect message.
 */
public static boolean _connected = false;
/**
 * Raw BLE adapter state from the last state-changed event; _currentstatetext holds its label.
 */
public static int _currentstate = 0;
public static String _currentstatetext = "";
/**
 * Parallel ten-slot arrays of found device ids and names, filled from index 0 upward by
 * _manager_devicefound. _itbox is the next free slot, which equals the number found in the current
 * scan.
 */
public static String[] _stboxid = null;
public static String[] _stboxname = null;
public static int _itbox = 0;
/**
 * One-shot 15-second timer that clears the display after a time is shown; it is initialized on
 * first use in _startdisplaytimer.
 */
public static anywheresoftware.b4a.objects.Timer _displaytimer = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static BleManager2 _manager = null;
public static felUsbSerial _usbserial = null;
public static UsbManagerWrapper _usbmanager = null;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public main _main = null;
public common _common = null;
public frmleaderboard _frmleaderboard = null;
public frmcompetition _frmcompetition = null;
public frmtest _frmtest = null;
public frmdriver _frmdriver = null;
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
/**
 * Sends a 4-byte packet: 1, the number in _data narrowed to a byte, then two zeros. The cast
 * truncates toward zero and keeps the low eight bits, so "3.7" sends 3 and "200" sends the bit
 * pattern 0xC8 (byte -56). Text that is not a number throws NumberFormatException.
 */
public static String  _ack(String _data) throws Exception{
byte[] _bdata = null;
byte _btmp;
_bdata = new byte[(int) (4)];
_btmp = (byte) (Double.parseDouble(_data));
_bdata[(int) (0)] = (byte) (1);
_bdata[(int) (1)] = _btmp;
_bdata[(int) (2)] = (byte) (0);
_bdata[(int) (3)] = (byte) (0);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_bdata);
return "";
}
/**
 * Builds a 20-byte packet whose first six bytes are fixed and whose rest is zero, and sends it on
 * the same service and characteristic as the other writes. _manager_connected calls it right after
 * enabling notifications.
 */
public static String  _btlogin() throws Exception{
byte[] _bname = null;
byte _btmp;
_bname = new byte[(int) (20)];
_btmp = (byte) (0);
_bname[(int) (0)] = (byte) (2);
_bname[(int) (1)] = (byte) (1);
_bname[(int) (2)] = (byte) (6);
_bname[(int) (3)] = (byte) (0);
_bname[(int) (4)] = (byte) (0);
_bname[(int) (5)] = (byte) (0);
{
int step7 = 1;
int limit7 = (int) (19);
int n = (int) (6) ;
// Runs n from 6 to 19, 14 passes, writing zero, so bytes 6 to 19 are zero padding.
for (;(step7 > 0 && n <= limit7) || (step7 < 0 && n >= limit7) ;n = ((int)(0 + n + step7)) ) {
_bname[n] = _btmp;
 }
};
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_bname);
return "";
}
/**
 * Starts the ClearTime state machine, which runs synchronously up to its 200 ms Sleep and then
 * returns, so the caller does not wait for the final packet.
 */
public static void  _cleartime() throws Exception{
ResumableSub_ClearTime rsub = new ResumableSub_ClearTime(null);
rsub.resume(processBA, null);
}
// Blanks the first two display lines, then the third after a short pause.
public static class ResumableSub_ClearTime extends BA.ResumableSub {
public ResumableSub_ClearTime(starter parent) {
this.parent = parent;
}
starter parent;
byte[] _bname = null;
byte[] _bdata = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State 0 sends two packets and sleeps, and state 1 then sends the third. _writedata issues
    // its write calls before it returns, because WriteData's first resume runs straight to its own
    // Sleep.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_bname = new byte[(int) (20)];
_bdata = new byte[(int) (20)];
_bdata[(int) (0)] = (byte) (0x28);
_bdata[(int) (1)] = (byte) (0);
_bdata[(int) (2)] = (byte) (0x0A);
_bdata[(int) (3)] = (byte) (0x01);
// A zero in byte 4, the length slot, means no text bytes follow the header.
_bdata[(int) (4)] = (byte) (0);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_bdata);
_bname[(int) (0)] = (byte) (0x28);
_bname[(int) (1)] = (byte) (0);
_bname[(int) (2)] = (byte) (0x0A);
_bname[(int) (3)] = (byte) (0x02);
_bname[(int) (4)] = (byte) (0);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_bname);
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (200));
this.state = 1;
return;
case 1:
this.state = -1;
_bdata[(int) (0)] = (byte) (0x28);
_bdata[(int) (1)] = (byte) (0);
_bdata[(int) (2)] = (byte) (0x0A);
_bdata[(int) (3)] = (byte) (0x03);
_bdata[(int) (4)] = (byte) (0);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_bdata);
if (true) break;


            }
        }
    }
}
/**
 * Connects to the device id that _manager_devicefound stored at slot _i, so _i must index _stboxid
 * within 0 to 9; False is passed as Connect2's second argument.
 */
public static String  _deviceconnect(int _i) throws Exception{
_manager.Connect2(_stboxid[_i],anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _disconnect() throws Exception{
// Runs the disconnect sub directly after Disconnect. That sub shows the message now and clears
// both link flags after its short Sleep.
_manager.Disconnect();
_manager_disconnected();
return "";
}
public static String  _displaytimer_tick() throws Exception{
// Disabling first makes the timer fire once for each _startdisplaytimer call.
_displaytimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_cleartime();
return "";
}
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _data) throws Exception{
// Forwards each GPS fix unchanged to frmsync's LocationChanged sub through CallSubNew2.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmsync.getObject()),"LocationChanged",(Object)(_data));
return "";
}
/**
 * Handles the BLE connected event: shows a message, logs the read characteristic's properties,
 * enables notifications on it and sends the login packet.
 */
public static void  _manager_connected(anywheresoftware.b4a.objects.collections.List _services) throws Exception{
ResumableSub_Manager_Connected rsub = new ResumableSub_Manager_Connected(null,_services);
rsub.resume(processBA, null);
}
public static class ResumableSub_Manager_Connected extends BA.ResumableSub {
public ResumableSub_Manager_Connected(starter parent,anywheresoftware.b4a.objects.collections.List _services) {
this.parent = parent;
this._services = _services;
}
starter parent;
anywheresoftware.b4a.objects.collections.List _services;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._common._messageshow(processBA,"Bluetooth Connected",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("56291458","Connected",0);
// _connected must be true before _btlogin, because _btlogin goes through _writedata, which writes
// over BLE only while _connected is set.
_connected = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("56291461","Properties: "+BA.NumberToString(_manager.GetCharacteristicProperties(mostCurrent._common._svid,mostCurrent._common._rxid)),0);
_manager.SetNotify(mostCurrent._common._svid,mostCurrent._common._rxid,anywheresoftware.b4a.keywords.Common.True);
_btlogin();
// The 1 ms Sleep only yields to the message loop before the sub ends.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1));
this.state = 1;
return;
case 1:
this.state = -1;
if (true) break;


            }
        }
    }
}
/**
 * Handles incoming BLE data. Only data for the service id in common._svid is read; it is taken
 * from the rxid entry of the characteristics map and logged as hex.
 */
public static void  _manager_dataavailable(String _serviceid,anywheresoftware.b4a.objects.collections.Map _characteristics) throws Exception{
ResumableSub_Manager_DataAvailable rsub = new ResumableSub_Manager_DataAvailable(null,_serviceid,_characteristics);
rsub.resume(processBA, null);
}
public static class ResumableSub_Manager_DataAvailable extends BA.ResumableSub {
public ResumableSub_Manager_DataAvailable(starter parent,String _serviceid,anywheresoftware.b4a.objects.collections.Map _characteristics) {
this.parent = parent;
this._serviceid = _serviceid;
this._characteristics = _characteristics;
}
starter parent;
String _serviceid;
anywheresoftware.b4a.objects.collections.Map _characteristics;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _data = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

case 1:
this.state = 42;
// Any other service id jumps straight to state 42, the closing Sleep, so nothing is dispatched.
if ((_serviceid).equals(mostCurrent._common._svid)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_data = (byte[])(_characteristics.Get((Object)(mostCurrent._common._rxid)));
anywheresoftware.b4a.keywords.Common.LogImpl("56160390","value: "+_bc.HexFromBytes(_data),0);
if (true) break;

case 4:
this.state = 41;
if (_data.length>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 40;
// Packets whose first byte is 1 are skipped, and every other non-empty packet is offered to the
// forms below.
if (_data[(int) (0)]!=1) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 15;
// frmtiming gets the packet only when the start, finish and multi modes are all off. Each mode and
// the lap timer is checked on its own, so with bstart and blaptimer both true, frmstart and
// frmlaptimer receive the same array; with only blaptimer true, frmtiming and frmlaptimer both do.
if (mostCurrent._common._bstart==anywheresoftware.b4a.keywords.Common.False && mostCurrent._common._bfinish==anywheresoftware.b4a.keywords.Common.False && mostCurrent._common._bmulti==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
// CallSubNew2 calls the named sub on the form module with the byte array as its one argument.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmtiming.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 21;
if (mostCurrent._common._bstart) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 21;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmstart.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 27;
if (mostCurrent._common._bfinish) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 27;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmfinish.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = 33;
if (mostCurrent._common._bmulti) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 33;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmmulti.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 33:
this.state = 34;
if (true) break;

case 34:
this.state = 39;
if (mostCurrent._common._blaptimer) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 39;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmlaptimer.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 39:
this.state = 40;
 if (true) break;

case 40:
this.state = 41;
 if (true) break;

case 41:
this.state = 42;
 if (true) break;

case 42:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1));
this.state = 43;
return;
case 43:
this.state = -1;
if (true) break;


            }
        }
    }
}
/**
 * Records each newly advertised device whose name is longer than seven characters and begins with
 * the fixed eight-character prefix checked below.
 */
public static String  _manager_devicefound(String _devicename,String _deviceid,anywheresoftware.b4a.objects.collections.Map _advertisingdata,double _rssi) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("55832706","Found: "+_devicename+", "+_deviceid+", RSSI = "+BA.NumberToString(_rssi)+", "+BA.ObjectToString(_advertisingdata),0);
// The length test keeps substring(0, 8) from throwing on shorter names; a 7-character name fails
// it and is ignored.
if (_devicename.length()>7) { 
if ((_devicename.substring((int) (0),(int) (8))).equals("FDS-TBOX")) { 
{
final int step6 = 1;
final int limit6 = (int) (9);
// Scans all ten name slots, and a name already stored returns at once, so repeated advertisements
// of one device take a single slot. Slots hold "" rather than null, so equals is always called on
// a string.
for (int _i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
if ((_stboxname[_i]).equals(_devicename)) { 
if (true) return "";
 };
 }
};
// Stores the device at _itbox and then advances it; the first two distinct devices go to slots 0
// and 1 and leave _itbox at 2.
_stboxname[_itbox] = _devicename;
_stboxid[_itbox] = _deviceid;
anywheresoftware.b4a.keywords.Common.LogImpl("55832714",_stboxname[_itbox],0);
_itbox = (int) (_itbox+1);
 };
 };
return "";
}
public static void  _manager_disconnected() throws Exception{
ResumableSub_Manager_Disconnected rsub = new ResumableSub_Manager_Disconnected(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Manager_Disconnected extends BA.ResumableSub {
public ResumableSub_Manager_Disconnected(starter parent) {
this.parent = parent;
}
starter parent;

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
this.state = 6;
// The message appears only if a BLE link was up. Later disconnect events with no new connection
// show nothing, because _connected is cleared after the Sleep.
if (_connected) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
mostCurrent._common._messageshow(processBA,"Bluetooth Disconnected",anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1));
this.state = 7;
return;
case 7:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("56225923","Disconnected",0);
_connected = anywheresoftware.b4a.keywords.Common.False;
// The USB flag is cleared here too, so any disconnect stops serial writes in _writedata until
// _startscan reopens the port.
_usbconnected = anywheresoftware.b4a.keywords.Common.False;
if (true) break;


            }
        }
    }
}
public static String  _manager_statechanged(int _state) throws Exception{
// switchObjectToInt gives the position of the matching constant, 0 to 2. For a value matching none
// of them no case runs, so the text keeps its old label while _currentstate still takes the new
// raw state.
switch (BA.switchObjectToInt(_state,BleManager2.STATE_POWERED_OFF,BleManager2.STATE_POWERED_ON,BleManager2.STATE_UNSUPPORTED)) {
case 0:
_currentstatetext = "POWERED OFF";
 break;
case 1:
_currentstatetext = "POWERED ON";
 break;
case 2:
_currentstatetext = "UNSUPPORTED";
 break;
}
;
_currentstate = _state;
return "";
}
public static String  _process_globals() throws Exception{
// Creates the BLE, permission, timer, GPS and USB objects that the other subs later initialize and
// use, and resets the flags and device slots.
_manager = new BleManager2();
_currentstatetext = "UNKNOWN";
_currentstate = (int) (0);
_connected = anywheresoftware.b4a.keywords.Common.False;
_usbconnected = anywheresoftware.b4a.keywords.Common.False;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_displaytimer = new anywheresoftware.b4a.objects.Timer();
_gps1 = new anywheresoftware.b4a.gps.GPS();
_gpsstarted = false;
_stboxid = new String[(int) (10)];
// Filling with "" keeps every slot non-null for the equals checks in _manager_devicefound.
java.util.Arrays.fill(_stboxid,"");
_stboxname = new String[(int) (10)];
java.util.Arrays.fill(_stboxname,"");
_itbox = (int) (0);
_usbserial = new felUsbSerial();
_usbmanager = new UsbManagerWrapper();
return "";
}
/**
 * USB serial counterpart of _manager_dataavailable. Each chunk from the port goes through the same
 * first-byte check and the same flag-based dispatch to the forms' AddTime subs, with no service-id
 * filter.
 */
public static void  _serial_dataavailable(byte[] _data) throws Exception{
ResumableSub_serial_DataAvailable rsub = new ResumableSub_serial_DataAvailable(null,_data);
rsub.resume(processBA, null);
}
public static class ResumableSub_serial_DataAvailable extends BA.ResumableSub {
public ResumableSub_serial_DataAvailable(starter parent,byte[] _data) {
this.parent = parent;
this._data = _data;
}
starter parent;
byte[] _data;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.LogImpl("56094852","value: "+_bc.HexFromBytes(_data),0);
if (true) break;

case 1:
this.state = 38;
if (_data.length>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 37;
// A first byte of 1 drops the chunk, and an empty chunk goes straight to the closing Sleep.
if (_data[(int) (0)]!=1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if (mostCurrent._common._bstart==anywheresoftware.b4a.keywords.Common.False && mostCurrent._common._bfinish==anywheresoftware.b4a.keywords.Common.False && mostCurrent._common._bmulti==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmtiming.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
if (mostCurrent._common._bstart) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmstart.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
if (mostCurrent._common._bfinish) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmfinish.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 30;
if (mostCurrent._common._bmulti) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 30;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmmulti.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
this.state = 36;
if (mostCurrent._common._blaptimer) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 36;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._frmlaptimer.getObject()),"AddTime",(Object)(_data));
 if (true) break;

case 36:
this.state = 37;
 if (true) break;

case 37:
this.state = 38;
 if (true) break;

case 38:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1));
this.state = 39;
return;
case 39:
this.state = -1;
if (true) break;


            }
        }
    }
}
public static String  _service_create() throws Exception{
// Runs from onCreate through raiseEvent. The "GPS", "manager" and, in _startscan, "serial"
// prefixes tie library events to the _gps_*, _manager_* and _serial_* subs in this class.
_gps1.Initialize("GPS");
mostCurrent._common._mysql.Initialize(mostCurrent._common._dbdirectory,"autotest.db",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
_manager.Initialize(processBA,"manager");
_usbmanager.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
// Stops GPS only if it is running, and closes the database opened in _service_create.
_stopgps();
mostCurrent._common._mysql.Close();
return "";
}
public static String  _startdisplaytimer() throws Exception{
// Disabling first resets any countdown in progress, so the display clears 15 seconds after the
// latest call, not the first. The timer is initialized with the DisplayTimer prefix only on first
// use.
_displaytimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_displaytimer.IsInitialized()) { 
_displaytimer.setInterval((long) (15000));
 }else {
_displaytimer.Initialize(processBA,"DisplayTimer",(long) (15000));
 };
_displaytimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _startgps() throws Exception{
if (_gpsstarted==anywheresoftware.b4a.keywords.Common.False) { 
// Asks for updates with a minimum time of 0 ms and a minimum distance of 0 m; the flag keeps a
// second call from starting GPS again.
_gps1.Start(processBA,(long) (0),(float) (0));
_gpsstarted = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
public static String  _startscan() throws Exception{
UsbManagerWrapper.UsbDeviceWrapper _d = null;
// USB is preferred: any attached USB device skips Bluetooth entirely. With no USB device, a BLE
// scan runs only when the adapter is on and fine location permission is granted, and each failed
// check shows a message.
if (_usbmanager.GetDevices().length==0) { 
if (_manager.getState()==_manager.STATE_POWERED_ON) { 
if (_rp.Check(_rp.PERMISSION_ACCESS_FINE_LOCATION)) { 
{
final int step3 = 1;
final int limit3 = (int) (9);
// Clears the ten name slots. The loop leaves _itbox at 10, so the next line resets it to 0 before
// results arrive. Ids are not cleared and are overwritten as devices are found.
for (_itbox = (int) (0) ; (step3 > 0 && _itbox <= limit3) || (step3 < 0 && _itbox >= limit3); _itbox = ((int)(0 + _itbox + step3)) ) {
_stboxname[_itbox] = "";
 }
};
_itbox = (int) (0);
// Passes a list wrapping Null as the service list and False as the second argument; results arrive
// through _manager_devicefound.
_manager.Scan2((anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._common._messageshow(processBA,"No Bluetooth Permission",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("55898248","No location permission.",0);
 };
 }else {
mostCurrent._common._messageshow(processBA,"Bluetooth Not On",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("55898245","Not powered on.",0);
 };
 }else {
_d = new UsbManagerWrapper.UsbDeviceWrapper();
// Only the first device returned by GetDevices is used.
_d = _usbmanager.GetDevices()[(int) (0)];
if (_d.getDeviceName()!= null) { 
// Without permission, the first tap only asks for it; the user taps again once it is granted, as
// the message says.
if (_usbmanager.HasPermission(_d.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._messageshow(processBA,"Please allow connection and click again.",anywheresoftware.b4a.keywords.Common.True);
_usbmanager.RequestPermission(_d.getObject());
 }else {
try {
// Closing an earlier open port before Initialize lets repeated taps reopen the device. The
// "serial" prefix routes incoming data to _serial_dataavailable, and the port runs at 9600 baud
// with 8 data bits.
if (_usbserial.IsInitialized()) { 
_usbserial.Close();
 };
_usbserial.Initialize("serial",_d.getObject(),-1);
_usbserial.setBaudRate((int) (9600));
_usbserial.setDataBits((int) (8));
_usbserial.StartReading(processBA);
_usbconnected = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e20) {
			// Any exception while opening leaves _usbconnected false and stores the exception as
			// the last error.
			processBA.setLastException(e20);
_usbconnected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._messageshow(processBA,"USB Device not supported",anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }else {
_usbconnected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._common._messageshow(processBA,"USB Device not supported",anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
public static String  _stopgps() throws Exception{
if (_gpsstarted) { 
_gps1.Stop();
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static boolean  _stopscan() throws Exception{
// After stopping the scan, returns true when no BLE link is up and false when one is.
_manager.StopScan();
if (anywheresoftware.b4a.keywords.Common.Not(_connected)) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Entry point for every outgoing packet. The state machine's first resume reaches both write calls
 * before its 1 ms Sleep, so the writes are issued before this method returns. With both links up
 * the same bytes go to both; with neither, they are dropped.
 */
public static void  _writedata(String _serviceid,String _characteristicid,byte[] _data) throws Exception{
ResumableSub_WriteData rsub = new ResumableSub_WriteData(null,_serviceid,_characteristicid,_data);
rsub.resume(processBA, null);
}
// Sends the packet over Bluetooth and/or USB serial, whichever is connected.
public static class ResumableSub_WriteData extends BA.ResumableSub {
public ResumableSub_WriteData(starter parent,String _serviceid,String _characteristicid,byte[] _data) {
this.parent = parent;
this._serviceid = _serviceid;
this._characteristicid = _characteristicid;
this._data = _data;
}
starter parent;
String _serviceid;
String _characteristicid;
byte[] _data;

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
this.state = 6;
if (_connected) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_manager.WriteData(_serviceid,_characteristicid,_data);
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if (_usbconnected) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
_usbserial.Write(_data);
 if (true) break;

case 12:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1));
this.state = 13;
return;
case 13:
this.state = -1;
if (true) break;


            }
        }
    }
}
public static void  _writetime(String _sentry,String _sdriver,int _srun,String _sdisplay) throws Exception{
ResumableSub_WriteTime rsub = new ResumableSub_WriteTime(null,_sentry,_sdriver,_srun,_sdisplay);
rsub.resume(processBA, null);
}
// Writes driver name and time text to the timing display, then starts the clear timer.
public static class ResumableSub_WriteTime extends BA.ResumableSub {
public ResumableSub_WriteTime(starter parent,String _sentry,String _sdriver,int _srun,String _sdisplay) {
this.parent = parent;
this._sentry = _sentry;
this._sdriver = _sdriver;
this._srun = _srun;
this._sdisplay = _sdisplay;
}
starter parent;
String _sentry;
String _sdriver;
int _srun;
String _sdisplay;
byte[] _binit = null;
byte[] _bname = null;
byte[] _bdata = null;
byte[] _bdriver = null;
byte[] _btext = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_binit = new byte[(int) (20)];
_bname = new byte[(int) (20)];
_bdata = new byte[(int) (20)];
_bdriver = new byte[(int) (0)];
_btext = new byte[(int) (0)];
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
if (true) break;

case 1:
this.state = 24;
// The wide layout runs states 3 to 15 and then 25, the narrow one runs 17 to 23, and both finish
// in state 24.
if (mostCurrent._common._bdisplay) { 
this.state = 3;
}else {
this.state = 17;
}if (true) break;

case 3:
this.state = 4;
_binit[(int) (0)] = (byte) (0x28);
_binit[(int) (1)] = (byte) (0x01);
_binit[(int) (2)] = (byte) (0);
_binit[(int) (3)] = (byte) (0x00);
_binit[(int) (4)] = (byte) (0x03);
_binit[(int) (5)] = (byte) (0);
_binit[(int) (6)] = (byte) (0x10);
_binit[(int) (7)] = (byte) (0x10);
_binit[(int) (8)] = (byte) (0);
_binit[(int) (9)] = (byte) (0);
_binit[(int) (10)] = (byte) (0x01);
_binit[(int) (11)] = (byte) (0x02);
_binit[(int) (12)] = (byte) (0x00);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_binit);
if (true) break;

case 4:
this.state = 9;
// Driver names lose their last character until their UTF-8 bytes (two for an accented letter) fit
// the 15 after the 5-byte header.
if (_bc.StringToBytes(_sdriver,"utf8").length>15) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 4;
// Cuts one character per pass and loops back to state 4 to measure again; a 16-character ASCII
// name, 16 bytes, loses one character and is sent as 15.
_sdriver = _sdriver.substring((int) (0),(int) (_sdriver.length()-1));
 if (true) break;

case 9:
this.state = 10;
_bdriver = _bc.StringToBytes(_sdriver,"utf8");
_bname[(int) (0)] = (byte) (0x28);
_bname[(int) (1)] = (byte) (0);
_bname[(int) (2)] = (byte) (0x0A);
_bname[(int) (3)] = (byte) (0x02);
// Byte 4 holds the payload length and the text starts at byte 5. With 15 bytes, 5 + 15 = 20 fills
// the packet exactly.
_bname[(int) (4)] = (byte) (_bdriver.length);
_bc.ArrayCopy(_bdriver,(int) (0),_bname,(int) (5),_bdriver.length);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_bname);
// Builds the line as entry, " R", run number and display text. Entry "12", run 3 and display
// "45.67" give "12 R3 45.67", 11 characters, which passes the 15-character limit unchanged.
_sdisplay = _sentry+" R"+BA.NumberToString(_srun)+" "+_sdisplay;
if (true) break;

case 10:
this.state = 15;
if (_sdisplay.length()>15) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
_sdisplay = _sdisplay.substring((int) (0),(int) (15));
 if (true) break;

case 15:
this.state = 24;
// The 200 ms pause separates the name packet from the text packet. State 25 then sends the text
// with 0x03 in byte 3 and falls into state 24.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (200));
this.state = 25;
return;

case 17:
this.state = 18;
_binit[(int) (0)] = (byte) (0x28);
_binit[(int) (1)] = (byte) (0x01);
_binit[(int) (2)] = (byte) (0);
_binit[(int) (3)] = (byte) (0);
_binit[(int) (4)] = (byte) (0x03);
_binit[(int) (5)] = (byte) (0x08);
_binit[(int) (6)] = (byte) (0);
_binit[(int) (7)] = (byte) (0);
_binit[(int) (8)] = (byte) (0);
_binit[(int) (9)] = (byte) (0x01);
_binit[(int) (10)] = (byte) (0);
_binit[(int) (11)] = (byte) (0);
_binit[(int) (12)] = (byte) (0);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_binit);
if (true) break;

case 18:
this.state = 23;
// The narrow layout keeps only the first 8 characters, so "12 R3 45.67" is sent as "12 R3 45".
if (_sdisplay.length()>8) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 23;
_sdisplay = _sdisplay.substring((int) (0),(int) (8));
 if (true) break;

case 23:
this.state = 24;
_btext = _bc.StringToBytes(_sdisplay,"utf8");
_bdata[(int) (0)] = (byte) (0x28);
_bdata[(int) (1)] = (byte) (0x00);
_bdata[(int) (2)] = (byte) (0x0A);
_bdata[(int) (3)] = (byte) (0x01);
_bdata[(int) (4)] = (byte) (_btext.length);
_bc.ArrayCopy(_btext,(int) (0),_bdata,(int) (5),_btext.length);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_bdata);
if (true) break;

case 24:
this.state = -1;
// Every path ends here, so each written time restarts the 15-second clear timer.
_startdisplaytimer();
if (true) break;

case 25:
this.state = 24;
_btext = _bc.StringToBytes(_sdisplay,"utf8");
_bdata[(int) (0)] = (byte) (0x28);
_bdata[(int) (1)] = (byte) (0x00);
_bdata[(int) (2)] = (byte) (0x0A);
_bdata[(int) (3)] = (byte) (0x03);
_bdata[(int) (4)] = (byte) (_btext.length);
_bc.ArrayCopy(_btext,(int) (0),_bdata,(int) (5),_btext.length);
_writedata(mostCurrent._common._svid,mostCurrent._common._txid,_bdata);
if (true) break;


            }
        }
    }
}
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
// Returns true for every uncaught error and handles none of them here.
return true;
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Empty start handler; its IntentWrapper parameter makes handleStart build the wrapped intent.
return "";
}
/**
 * Broadcast receiver that starts this service and carries the received intent as the
 * b4a_internal_intent extra when there is one; a null intent starts the service with no extra.
 */
public static class starter_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (starter) OnReceive **");
        Intent in = new Intent(context, starter.class);
        if (intent != null) {
            in.putExtra("b4a_internal_intent", intent);
        }
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
    }
}
}
