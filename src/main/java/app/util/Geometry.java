package app.util;

public final class Geometry {
    public static StringBuilder startBuilder(String s) {
        return new StringBuilder(s);
    }
}
