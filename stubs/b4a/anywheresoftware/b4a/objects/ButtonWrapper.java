// Stand-in for the B4A runtime's ButtonWrapper.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Raises no Down or Up events, unlike B4A's Button.
 */
public class ButtonWrapper extends TextViewWrapper<TextView> {
    @Override
    protected View createView(Context context) {
        return new Button(context);
    }
}
