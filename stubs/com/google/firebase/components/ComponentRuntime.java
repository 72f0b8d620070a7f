package com.google.firebase.components;

/** Stand-in for Firebase's component registry: hands out the one component it holds by type. */
public final class ComponentRuntime {
    private final Object component;

    public ComponentRuntime(Object component) {
        this.component = component;
    }

    public <T> T get(Class<T> type) {
        return type.isInstance(component) ? type.cast(component) : null;
    }
}
