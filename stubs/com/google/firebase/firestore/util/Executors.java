package com.google.firebase.firestore.util;

import java.util.concurrent.Executor;

/** Stand-in for Firestore's Executors: DIRECT_EXECUTOR runs in the calling thread. */
public final class Executors {
    public static final Executor DIRECT_EXECUTOR = Runnable::run;
}
