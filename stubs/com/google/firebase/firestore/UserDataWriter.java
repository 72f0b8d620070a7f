/*
 * Converts only integer, double, null, map and array values; others, such as timestamps, stay raw
 * JSON, where Firestore builds typed objects.
 */
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for Firestore's UserDataWriter: typed REST values to plain Java values. */
public final class UserDataWriter {
    public UserDataWriter(FirebaseFirestore firestore, DocumentSnapshot.ServerTimestampBehavior serverTimestampBehavior) {
    }

    public Map<String, Object> convertObject(Map<String, Object> fields) {
        Map<String, Object> data = new HashMap<>();
        fields.forEach((key, value) -> data.put(key, value((JSONObject) value)));
        return data;
    }

    private Object value(JSONObject typed) {
        String type = typed.keys().next();
        Object v = typed.opt(type);
        switch (type) {
            case "integerValue": return Long.parseLong(v.toString());
            case "doubleValue": return Double.parseDouble(v.toString());
            case "nullValue": return null;
            case "mapValue": return convertObject(Document.fieldMap(((JSONObject) v).optJSONObject("fields")));
            case "arrayValue":
                List<Object> list = new ArrayList<>();
                JSONArray values = ((JSONObject) v).optJSONArray("values");
                for (int n = 0; values != null && n < values.length(); n++) list.add(value(values.optJSONObject(n)));
                return list;
            default: return v;
        }
    }
}
