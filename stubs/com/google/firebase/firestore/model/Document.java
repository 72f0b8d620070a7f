package com.google.firebase.firestore.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Stand-in for Firestore's Document: its typed REST fields, getData() its data and getFieldsMap() the field map. */
public final class Document {
    private final Map<String, Object> fields;

    public Document(JSONObject fields) {
        this.fields = fieldMap(fields);
    }

    /** The typed values of a REST "fields" object, by name (none when it is absent). */
    public static Map<String, Object> fieldMap(JSONObject fields) {
        Map<String, Object> map = new HashMap<>();
        if (fields != null) fields.keys().forEachRemaining(key -> map.put(key, fields.opt(key)));
        return map;
    }

    public Document getData() {
        return this;
    }

    public Map<String, Object> getFieldsMap() {
        return fields;
    }
}
