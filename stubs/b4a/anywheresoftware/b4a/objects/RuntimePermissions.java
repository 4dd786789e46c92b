// Stand-in for the B4A runtime's RuntimePermissions: CheckAndRequest raises activity_permissionresult
// (permission, granted) on the module, at once when the permission is held, else after the user's
// answer to Android's request.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void CheckAndRequest(BA ba, String permission) {
        Activity activity = ba.currentActivity();
        if (Check(permission) || activity == null)
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[] {permission, Check(permission)});
        else
            activity.requestPermissions(new String[] {permission}, 1);
    }
}
