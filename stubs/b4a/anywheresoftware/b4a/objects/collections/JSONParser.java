// Stand-in for the B4A runtime's JSONParser: JSON objects become Maps and arrays Lists, nested values
// java.util.Map and java.util.List.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    public Map NextObject() throws JSONException {
        Map m = new Map();
        m.setObject(toJava(new JSONObject(text)));
        return m;
    }

    public List NextArray() throws JSONException {
        List l = new List();
        l.setObject(toJava(new JSONArray(new JSONTokener(text))));
        return l;
    }

    @SuppressWarnings("unchecked")
    private static <T> T toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext();) {
                String key = keys.next();
                m.put(key, toJava(o.get(key)));
            }
            return (T) m;
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            ArrayList<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++)
                l.add(toJava(a.get(i)));
            return (T) l;
        }
        return (T) (value == JSONObject.NULL ? null : value);
    }
}
