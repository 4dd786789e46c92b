// Stand-in for the B4A BLE library's BleManager2, with no radio: the boxes are those the phone stand-in
// puts in range (boxInRange) and their notifications are what it sends (notifyFromBox). What the app
// writes to a box is printed as hex, not interpreted.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BleManager2 {
    public static final int STATE_POWERED_OFF = 10, STATE_POWERED_ON = 12, STATE_UNSUPPORTED = -1;
    /** The boxes in range, id to name. */
    private static final LinkedHashMap<String, String> inRange = new LinkedHashMap<>();
    private static BleManager2 current;

    private BA ba;
    private String eventName;
    private boolean scanning;
    private String connectedId;
    private String notifyService, notifyCharacteristic;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        current = this;
        raise("_statechanged", STATE_POWERED_ON);
    }

    private void raise(String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }

    /**
     * Always reports powered on, unlike the library, which reports the adapter's actual state.
     */
    public int getState() {
        return STATE_POWERED_ON;
    }

    /**
     * Both arguments are ignored and every box in range is reported, where the library filters the
     * scan by the given service UUIDs.
     */
    public void Scan2(List serviceUuids, boolean allowDuplicates) {
        scanning = true;
        for (java.util.Map.Entry<String, String> box : inRange.entrySet())
            found(box.getKey(), box.getValue());
    }

    private void found(String id, String name) {
        raise("_devicefound", name, id, map(new HashMap<>()), -50.0);
    }

    public void StopScan() {
        scanning = false;
    }

    public void Connect2(String deviceId, boolean autoConnect) {
        if (!inRange.containsKey(deviceId))
            return;
        connectedId = deviceId;
        List services = new List();
        services.setObject(new ArrayList<Object>());
        raise("_connected", services);
    }

    public void Disconnect() {
        connectedId = null;
        notifyService = null;
    }

    /**
     * A fixed value whatever the arguments, where the library returns the characteristic's own
     * properties.
     */
    public int GetCharacteristicProperties(String service, String characteristic) {
        return 0x1A;
    }

    public void SetNotify(String service, String characteristic, boolean notify) {
        notifyService = notify ? service : null;
        notifyCharacteristic = characteristic;
    }

    public void WriteData(String service, String characteristic, byte[] data) {
        if (connectedId != null)
            System.out.println("tbox <- " + ByteConverter.hex(data, " "));
    }

    private static Map map(HashMap<Object, Object> values) {
        Map m = new Map();
        m.setObject(values);
        return m;
    }

    /** The phone: a box of that name comes in range. */
    public static void boxInRange(String name) {
        String id = String.format("00:11:22:33:44:%02X", inRange.size() + 1);
        inRange.put(id, name);
        if (current != null && current.scanning)
            current.found(id, name);
    }

    /** The phone: the connected box notifies these bytes. */
    public static void notifyFromBox(byte[] data) {
        if (current == null || current.connectedId == null || current.notifyService == null)
            return;
        HashMap<Object, Object> characteristics = new HashMap<>();
        characteristics.put(current.notifyCharacteristic, data);
        current.raise("_dataavailable", current.notifyService, map(characteristics));
    }
}
