package d.c.d.u.b0;

import d.c.d.u.e_2;

import java.lang.reflect.Method;
import java.util.Map;

/** Stand-in for Firestore's CustomClassMapper: fills a bean through its setters (setXx for key xx). */
public final class k {
    public static <T> T c(Map<String, Object> data, Class<T> type, b_2 context) {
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

    /** DeserializeContext */
    public static final class b_2 {
        public b_2(c_2 path, e_2 reference) {
        }
    }

    /** ErrorPath */
    public enum c_2 {
        d
    }
}
