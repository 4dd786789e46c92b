// Stand-in for the MLwifi library: whether the phone is on a Wi-Fi network that reaches the internet.
package wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.BA;

public class MLwifi {
    private static NetworkInfo active() {
        return ((ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = active();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    public boolean isOnline() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }
}
