// Stand-in for the B4A runtime's B4XViewWrapper: any view, with the text and scroll view members the
// app uses. A scroll view holds one inner panel, whose height is the content height.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;

public class B4XViewWrapper extends ViewWrapper<View> {
    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    public String getText() {
        return ((TextView) getObject()).getText().toString();
    }

    public B4XViewWrapper getScrollViewInnerPanel() {
        return ConvertToWrapper(new B4XViewWrapper(), ((ScrollView) getObject()).getChildAt(0));
    }

    public int getScrollViewContentHeight() {
        return getScrollViewInnerPanel().getHeight();
    }

    public void setScrollViewContentHeight(int height) {
        getScrollViewInnerPanel().setHeight(height);
    }

    public void setScrollViewContentWidth(int width) {
        getScrollViewInnerPanel().setWidth(width);
    }

    public void setScrollViewOffsetY(int offset) {
        getObject().scrollTo(0, offset);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        ((ViewGroup) getObject()).addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveAllViews() {
        ((ViewGroup) getObject()).removeAllViews();
    }
}
