package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

import stubserver.FirebaseStubServer;

/** Stand-in for the Realtime Database's DatabaseReference: setValue PUTs the value as JSON. */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    /** Like the real client, a failed write is not thrown to the caller. */
    public void setValue(Object value) {
        try {
            FirebaseStubServer.call("PUT", "/" + path + ".json", json(value).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A bean becomes an object of its getters (getX/isX give key x); maps and plain values stay. */
    private static Object json(Object value) throws Exception {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Map) return new JSONObject((Map<?, ?>) value);
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        JSONObject object = new JSONObject();
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix > 0 && name.length() > prefix && getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class) {
                object.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), json(getter.invoke(value)));
            }
        }
        return object;
    }
}
