package d.c.d.u.w;

import d.c.d.u.j;
import d.c.d.u.y.m;

import org.json.JSONObject;

import stubserver.FirebaseStubServer;

/** Stand-in for FirestoreClient: its async queue (c) and a one-shot document fetch over HTTP. */
public final class r {
    public final d.c.d.u.b0.d_2 c;

    public r(Object context, g_2 databaseInfo, j settings, Object credentials, d.c.d.u.b0.d_2 queue, Object metadata) {
        c = queue;
    }

    /** The client is never terminated, so it is always usable. */
    public void b() {
    }

    d.c.d.u.y.d_2 a(m path) throws Exception {
        String body = FirebaseStubServer.call("GET", "/documents/" + path.e(), null);
        return new d.c.d.u.y.d_2(new JSONObject(body).optJSONObject("fields"));
    }
}
