/*
 * Hands values to setters unconverted and never sets public fields, where Firestore converts
 * numbers and fills public fields too.
 */
package com.google.firebase.firestore.util;

import com.google.firebase.firestore.DocumentReference;

import java.lang.reflect.Method;
import java.util.Map;

/** Stand-in for Firestore's CustomClassMapper: fills a bean through its setters (setXx for key xx). */
public final class CustomClassMapper {
    public static <T> T deserializeToClass(Map<String, Object> data, Class<T> type, DeserializeContext context) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (name.length() > 3 && name.startsWith("set") && setter.getParameterCount() == 1) {
                    String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (data.containsKey(key)) setter.invoke(bean, data.get(key));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of " + type, e);
        }
    }

    public static final class DeserializeContext {
        public DeserializeContext(ErrorPath path, DocumentReference reference) {
        }
    }

    public enum ErrorPath {
        EMPTY
    }
}
