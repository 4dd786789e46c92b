// Stand-in for the Dialogs library's InputDialog: a modal dialog with a text field; Show returns the
// button the user pressed (DialogResponse) once the user has answered.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    private String input = "";
    private String hint = "";
    private int hintColor;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintColor(int color) {
        hintColor = color;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    /**
     * The icon is ignored in this stub, while the Dialogs library shows it in the dialog's title.
     */
    public int Show(String title, String message, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        final EditText edit = new EditText(ba.currentActivity());
        edit.setText(input);
        edit.setHint(hint);
        edit.setHintTextColor(hintColor);
        final int[] result = {0};
        DialogInterface.OnClickListener click = (d, which) -> result[0] = which;
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setMessage(message)
                .setView(edit).setCancelable(false);
        if (positive.length() > 0)
            builder.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, click);
        AlertDialog dialog = builder.show();
        while (result[0] == 0 && dialog.isShowing())
            Msgbox.modalLoop.run();
        input = edit.getText().toString();
        return result[0] == 0 ? DialogInterface.BUTTON_NEUTRAL : result[0];
    }
}
