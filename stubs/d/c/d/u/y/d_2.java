package d.c.d.u.y;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Stand-in for Firestore's Document: its typed REST fields, g() its data and f() the field map. */
public final class d_2 {
    private final Map<String, Object> fields;

    public d_2(JSONObject fields) {
        this.fields = a(fields);
    }

    /** The typed values of a REST "fields" object, by name (none when it is absent). */
    public static Map<String, Object> a(JSONObject fields) {
        Map<String, Object> map = new HashMap<>();
        if (fields != null) fields.keys().forEachRemaining(key -> map.put(key, fields.opt(key)));
        return map;
    }

    public d_2 g() {
        return this;
    }

    public Map<String, Object> f() {
        return fields;
    }
}
