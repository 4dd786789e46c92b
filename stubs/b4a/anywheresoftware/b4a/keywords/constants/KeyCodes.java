// Stand-in for the B4A runtime's KeyCodes keyword: Android's key codes.
package anywheresoftware.b4a.keywords.constants;

import android.view.KeyEvent;

public class KeyCodes {
    public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK, KEYCODE_VOLUME_UP = KeyEvent.KEYCODE_VOLUME_UP,
            KEYCODE_VOLUME_DOWN = KeyEvent.KEYCODE_VOLUME_DOWN, KEYCODE_HEADSETHOOK = KeyEvent.KEYCODE_HEADSETHOOK;
}
