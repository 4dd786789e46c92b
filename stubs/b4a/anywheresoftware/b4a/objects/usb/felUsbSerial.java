// Stand-in for the B4A USB serial library's felUsbSerial: the port of the plugged box. What the app
// writes is printed as hex; the bytes the phone stand-in sends (receive) arrive as
// <event>_dataavailable.
package anywheresoftware.b4a.objects.usb;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;

public class felUsbSerial {
    private static felUsbSerial reading;
    private String eventName;
    private BA ba;

    public void Initialize(String eventName, Object device, int interfaceNumber) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public boolean IsInitialized() {
        return eventName != null;
    }

    public void setBaudRate(int baudRate) {
    }

    public void setDataBits(int dataBits) {
    }

    public void StartReading(BA ba) {
        this.ba = ba;
        reading = this;
    }

    public void Write(byte[] data) {
        System.out.println("usb <- " + ByteConverter.hex(data, " "));
    }

    public void Close() {
        if (reading == this)
            reading = null;
    }

    /** The phone: these bytes arrive from the box. */
    public static void receive(byte[] data) {
        if (reading != null)
            reading.ba.raiseEventFromDifferentThread(reading, null, 0, reading.eventName + "_dataavailable", false,
                    new Object[] {data});
    }
}
