// Stand-in for the B4A GPS library, with no receiver: the fixes are those the phone stand-in gets
// (fix), raised as <event>_locationchanged while started.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.BA;

public class GPS {
    private static GPS started;
    private String eventName;
    private BA ba;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /**
     * Both minimums are ignored in this stub, while the GPS library passes them to the system's
     * location updates.
     */
    public void Start(BA ba, long minimumTime, float minimumDistance) {
        this.ba = ba;
        started = this;
    }

    public void Stop() {
        if (started == this)
            started = null;
    }

    /** The phone: a fix whose time is the given ticks. */
    public static void fix(long time) {
        if (started == null)
            return;
        Location location = new Location("gps");
        location.setTime(time);
        LocationWrapper w = new LocationWrapper();
        w.setObject(location);
        started.ba.raiseEventFromDifferentThread(started, null, 0, started.eventName + "_locationchanged", false,
                new Object[] {w});
    }
}
