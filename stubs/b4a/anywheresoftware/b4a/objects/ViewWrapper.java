// Stand-in for the B4A runtime's ViewWrapper: the base of the view wrappers. A view made with
// Initialize(ba, "name") raises name_click, name_longclick and name_touch on the module of ba, with the
// view as Sender; the event name is kept on the view (eventNameOf) so that the phone can find it.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    private static final int EVENT_NAME_KEY = 0x7f0f0001;

    public static String eventNameOf(View view) {
        return (String) view.getTag(EVENT_NAME_KEY);
    }

    static Context contextOf(BA ba) {
        return ba.currentActivity() != null ? ba.currentActivity() : ba.context;
    }

    /** The Android view this wrapper makes when the code initializes it. */
    protected View createView(Context context) {
        return new View(context);
    }

    public void Initialize(BA ba, String eventName) {
        setObject(createView(contextOf(ba)));
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    /** Wires the events of the view that the module has subs for. */
    public void innerInitialize(final BA ba, final String eventName) {
        final View view = getObject();
        view.setId(++lastId);
        view.setTag(EVENT_NAME_KEY, eventName);
        if (ba.subExists(eventName + "_click"))
            view.setOnClickListener(v -> ba.raiseEvent(v, eventName + "_click"));
        if (ba.subExists(eventName + "_longclick"))
            view.setOnLongClickListener(v -> {
                ba.raiseEvent(v, eventName + "_longclick");
                return true;
            });
        if (ba.subExists(eventName + "_touch"))
            view.setOnTouchListener((v, e) -> {
                ba.raiseEvent(v, eventName + "_touch", e.getAction(), e.getX(), e.getY());
                return true;
            });
    }

    private ViewGroup.LayoutParams params() {
        View view = getObject();
        if (view.getLayoutParams() == null)
            view.setLayoutParams(new BALayout.LayoutParams(0, 0, 0, 0));
        return view.getLayoutParams();
    }

    public int getLeft() {
        return params() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) params()).left : getObject().getLeft();
    }

    public void setLeft(int left) {
        if (params() instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) params()).left = left;
        getObject().requestLayout();
    }

    public int getTop() {
        return params() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) params()).top : getObject().getTop();
    }

    public void setTop(int top) {
        if (params() instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) params()).top = top;
        getObject().requestLayout();
    }

    public int getWidth() {
        return params().width >= 0 ? params().width : getObject().getWidth();
    }

    public void setWidth(int width) {
        params().width = width;
        getObject().requestLayout();
    }

    public int getHeight() {
        return params().height >= 0 ? params().height : getObject().getHeight();
    }

    public void setHeight(int height) {
        params().height = height;
        getObject().requestLayout();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }
}
