// Stand-in for the B4A runtime's Msgbox: closes the progress dialog left open when a screen pauses, and
// runs a modal dialog's wait: modalLoop is the device's nested loop (the phone stand-in takes the user's
// next action), run until the dialog is answered.
package anywheresoftware.b4a;

import android.app.ProgressDialog;

public class Msgbox {
    public static boolean isDismissing;
    public static ProgressDialog progressDialog;
    public static Runnable modalLoop;

    public static void dismiss(boolean onlyProgress) {
        isDismissing = true;
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }
}
