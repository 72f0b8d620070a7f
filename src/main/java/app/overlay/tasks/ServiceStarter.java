/*
 * Runnable that calls Srv.uploadUsage once for the given service; any exception is printed and
 * swallowed, so the thread ends normally.
 */
package app.overlay.tasks;

import app.solnorix.ogfa.bitaim.capture.Srv;

public class ServiceStarter implements Runnable {
    public final Srv service;
    public @Override void run() {
        try {
            Srv.uploadUsage(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public ServiceStarter(Srv service) {
        this.service = service;
    }
}
