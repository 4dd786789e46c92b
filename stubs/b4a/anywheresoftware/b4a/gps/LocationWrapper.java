// Stand-in for the B4A GPS library's LocationWrapper: a fix.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public long getTime() {
        return getObject().getTime();
    }
}
