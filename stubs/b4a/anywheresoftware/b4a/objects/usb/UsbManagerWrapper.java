// Stand-in for the B4A USB library's UsbManagerWrapper, with no USB port: the device is the timing box
// that the phone stand-in has plugged in (plug).
package anywheresoftware.b4a.objects.usb;

import anywheresoftware.b4a.AbsObjectWrapper;

public class UsbManagerWrapper {
    private static boolean plugged;

    public static class UsbDeviceWrapper extends AbsObjectWrapper<Object> {
        public String getDeviceName() {
            return (String) getObject();
        }
    }

    public void Initialize() {
    }

    public UsbDeviceWrapper[] GetDevices() {
        if (!plugged)
            return new UsbDeviceWrapper[0];
        UsbDeviceWrapper d = new UsbDeviceWrapper();
        d.setObject("/dev/bus/usb/001/002");
        return new UsbDeviceWrapper[] {d};
    }

    public boolean HasPermission(Object device) {
        return true;
    }

    public void RequestPermission(Object device) {
    }

    /** The phone: a USB serial box is plugged in. */
    public static void plug() {
        plugged = true;
    }
}
