/*
 * Drops empty segments such as those from "//", which Firestore rejects.
 */
package com.google.firebase.firestore.model;

import java.util.Arrays;

/** Stand-in for Firestore's ResourcePath: slash-separated segments. */
public final class ResourcePath {
    private final String[] segments;

    private ResourcePath(String[] segments) {
        this.segments = segments;
    }

    public static ResourcePath fromString(String path) {
        return new ResourcePath(Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new));
    }

    public int length() {
        return segments.length;
    }

    public String canonicalString() {
        return String.join("/", segments);
    }
}
