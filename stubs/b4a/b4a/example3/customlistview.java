// Stand-in for the CustomListView library (a B4X class): a scrolling list of panels. A tap on a row
// raises <event>_itemclick(index, value); scrolling raises <event>_scrollchanged(offset) where the
// module has that sub.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class customlistview {
    public B4XViewWrapper _sv;
    private BA ba;
    private String eventName;
    private B4XViewWrapper base;
    private ViewGroup items;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper label, Map properties) {
        this.base = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        ViewGroup panel = (ViewGroup) base;
        ScrollView sv = new ScrollView(panel.getContext());
        items = new BALayout(panel.getContext());
        sv.addView(items, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        panel.addView(sv, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _sv = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), sv);
        if (ba.subExists(eventName + "_scrollchanged"))
            sv.setOnScrollChangeListener((v, x, y, oldX, oldY) -> ba.raiseEvent(v, eventName + "_scrollchanged", y));
        return "";
    }

    public B4XViewWrapper _asview() {
        return base;
    }

    public String _clear() {
        items.removeAllViews();
        _sv.setScrollViewContentHeight(0);
        return "";
    }

    /** Adds the panel as the last row, a 2 dip gap below the one before. */
    public String _add(B4XViewWrapper panel, final Object value) {
        final int index = items.getChildCount();
        int top = _sv.getScrollViewContentHeight();
        int height = panel.getHeight();
        View row = panel.getObject();
        items.addView(row, new BALayout.LayoutParams(0, top, base.getWidth(), height));
        row.setOnClickListener(v -> ba.raiseEvent(v, eventName + "_itemclick", index, value));
        _sv.setScrollViewContentHeight(top + height + Common.DipToCurrent(2));
        return "";
    }

    public String _base_resize(double width, double height) {
        for (int i = 0; i < items.getChildCount(); i++)
            items.getChildAt(i).getLayoutParams().width = (int) width;
        items.requestLayout();
        return "";
    }
}
