// Stand-in for the B4A runtime's SpinnerWrapper: a drop-down list of texts; choosing an item raises
// name_itemclick(position, value). Selecting from code raises nothing.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<SpinnerWrapper.B4ASpinner> {
    public static class B4ASpinner extends Spinner {
        final ArrayAdapter<String> items;
        int selected = -1;
        float textSize = 16;

        public B4ASpinner(Context context) {
            super(context, MODE_DROPDOWN);
            items = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
            items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            setAdapter(items);
        }
    }

    @Override
    protected View createView(Context context) {
        return new B4ASpinner(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == getObject().selected)
                    return;
                getObject().selected = position;
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, getObject().items.getItem(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void Add(String item) {
        getObject().items.add(item);
    }

    public void Clear() {
        getObject().items.clear();
        getObject().selected = -1;
    }

    public void setSelectedIndex(int index) {
        getObject().selected = index;
        getObject().setSelection(index);
    }

    public float getTextSize() {
        return getObject().textSize;
    }

    /**
     * Only stores the size for getTextSize, and the shown items keep their layout's size, unlike
     * B4A, where this resizes the item text.
     */
    public void setTextSize(float size) {
        getObject().textSize = size;
    }

    public void setDropdownBackgroundColor(int color) {
        getObject().setPopupBackgroundDrawable(new android.graphics.drawable.ColorDrawable(color));
    }
}
