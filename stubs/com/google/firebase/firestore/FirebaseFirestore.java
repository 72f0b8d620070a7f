package com.google.firebase.firestore;

import d.c.d.d_2;
import d.c.d.u.j;
import d.c.d.u.k;
import d.c.d.u.w.r;

/** Stand-in for FirebaseFirestore: database id (b, also the lock), settings (f), client (g), queue (e). */
public class FirebaseFirestore {
    public Object a, d_5, h;
    public String b, c;
    public d.c.d.u.b0.d_2 e;
    public j f;
    public r g;

    public static FirebaseFirestore a(Object context, d_2 app, Object auth, String database, k registry, Object metadata) {
        FirebaseFirestore firestore = new FirebaseFirestore();
        firestore.a = context;
        firestore.b = database;
        firestore.c = "[DEFAULT]";
        firestore.d_5 = auth;
        firestore.e = new d.c.d.u.b0.d_2();
        firestore.f = new j.b_2().a();
        firestore.h = metadata;
        return firestore;
    }
}
