// Stand-in for the B4A runtime's ActivityWrapper: the screen's root panel. LoadLayout reads the layout
// src/main/assets/<lower-case name>.bal, a JSON file {"views": [...]} (one object a view: name, type,
// parent, left, top, width, height in dip, and optional text, textSize, textColor, color, gravity,
// visible, tag), adds the views, binds each to the module's field _<lower-case name> and wires its
// events under the lower-case name.
package anywheresoftware.b4a.objects;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import b4a.example3.customlistview;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    private final BA ba;

    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String eventName) {
    }

    public void Finish() {
        ba.activity.finish();
    }

    public List GetAllViewsRecursive() {
        ArrayList<Object> views = new ArrayList<>();
        addDescendants(getObject(), views);
        List list = new List();
        list.setObject(views);
        return list;
    }

    private static void addDescendants(ViewGroup group, ArrayList<Object> views) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup)
                addDescendants((ViewGroup) child, views);
        }
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        JSONArray views;
        try (InputStream in = BA.applicationContext.getAssets().open(layout.toLowerCase(BA.cul) + ".bal")) {
            views = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("views");
        }
        HashMap<String, ViewGroup> panels = new HashMap<>();
        for (int i = 0; i < views.length(); i++) {
            JSONObject v = views.getJSONObject(i);
            String name = v.getString("name").toLowerCase(BA.cul);
            String type = v.getString("type");
            Object bound;
            View view;
            if (type.equals("CustomListView")) {
                BALayout base = new BALayout(ba.activity);
                ConcreteViewWrapper w = new ConcreteViewWrapper();
                w.setObject(base);
                w.innerInitialize(ba, name);
                customlistview clv = new customlistview();
                clv._initialize(ba, ba.activity, name);
                clv._designercreateview(base, null, null);
                view = base;
                bound = clv;
            } else {
                ViewWrapper<?> w = newWrapper(type);
                if (type.equals("ScrollView")) {
                    ScrollView sv = new ScrollView(ba.activity);
                    sv.addView(new BALayout(ba.activity), new ViewGroup.LayoutParams(0, 0));
                    w.setObject(sv);
                    w.innerInitialize(ba, name);
                } else {
                    w.Initialize(ba, name);
                }
                view = w.getObject();
                bound = w;
            }
            String parent = v.optString("parent", "");
            ViewGroup container = parent.length() == 0 ? getObject() : panels.get(parent.toLowerCase(BA.cul));
            container.addView(view, new BALayout.LayoutParams(dip(v, "left"), dip(v, "top"), dip(v, "width"), dip(v, "height")));
            if (view instanceof BALayout)
                panels.put(name, (ViewGroup) view);
            setProperties(view, v);
            bind(ba, name, bound);
        }
    }

    private static ViewWrapper<?> newWrapper(String type) {
        switch (type) {
            case "Panel": return new PanelWrapper();
            case "Label": return new LabelWrapper();
            case "Button": return new ButtonWrapper();
            case "EditText": return new EditTextWrapper();
            case "ImageView": return new ImageViewWrapper();
            case "Spinner": return new SpinnerWrapper();
            case "WebView": return new WebViewWrapper();
            case "ScrollView": return new B4XViewWrapper();
            // Only these designer types load in this stub; the real layout loader also builds
            // views such as CheckBox or ListView, which throw here.
            default: throw new IllegalArgumentException("Unknown view type: " + type);
        }
    }

    private static int dip(JSONObject v, String key) {
        return Common.DipToCurrent(v.optInt(key));
    }

    private static void setProperties(View view, JSONObject v) {
        view.setTag(v.optString("tag", ""));
        if (v.has("color"))
            view.setBackgroundColor(Color.parseColor(v.optString("color")));
        if (!v.optBoolean("visible", true))
            view.setVisibility(View.GONE);
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            t.setText(v.optString("text", ""));
            if (v.has("textSize"))
                t.setTextSize((float) v.optDouble("textSize"));
            if (v.has("textColor"))
                t.setTextColor(Color.parseColor(v.optString("textColor")));
            if (v.has("gravity"))
                t.setGravity(gravity(v.optString("gravity")));
        }
    }

    private static int gravity(String names) {
        int g = 0;
        for (String n : names.split("\\|")) {
            switch (n.trim()) {
                case "left": g |= android.view.Gravity.LEFT; break;
                case "right": g |= android.view.Gravity.RIGHT; break;
                case "top": g |= android.view.Gravity.TOP; break;
                case "bottom": g |= android.view.Gravity.BOTTOM; break;
                case "center": g |= android.view.Gravity.CENTER; break;
                case "center_horizontal": g |= android.view.Gravity.CENTER_HORIZONTAL; break;
                case "center_vertical": g |= android.view.Gravity.CENTER_VERTICAL; break;
                default: throw new IllegalArgumentException("Unknown gravity: " + n);
            }
        }
        return g;
    }

    /** Sets the module's field _name, in the field's own wrapper type, to the new view. */
    private static void bind(BA ba, String name, Object bound) throws Exception {
        Field field;
        try {
            field = ba.activity.getClass().getField("_" + name);
        } catch (NoSuchFieldException e) {
            return;
        }
        if (field.getType().isInstance(bound)) {
            field.set(ba.activity, bound);
        } else {
            ViewWrapper<?> w = (ViewWrapper<?>) field.getType().getDeclaredConstructor().newInstance();
            w.setObject(((ViewWrapper<?>) bound).getObject());
            field.set(ba.activity, w);
        }
    }
}
