/*
 * Copies the whole sample data tree to a temp directory and serves it. It then opens each activity
 * named by a started intent until MainActivity is reached or 60 s pass. Nothing is asserted, so it
 * passes unless an exception is thrown.
 */
package app.solnorix.ogfa.bitaim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.FirebaseStubServer;

/**
 * Starts the app the way Android does, with Robolectric as the host: the stand-in Firebase server
 * with its sample config, then the launcher activity named in the manifest. It runs the main
 * looper through the splash's waits and prints each screen reached and each toast shown.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Path data = Files.createTempDirectory("firebase-data");
        copy(new File("stubs/data").toPath(), data);
        FirebaseStubServer server = FirebaseStubServer.start(data.toFile(), 0);
        System.setProperty(FirebaseStubServer.URL_PROPERTY, server.url());
        System.out.println("Stand-in Firebase server at " + server.url());

        Application app = RuntimeEnvironment.getApplication();
        // The launch intent resolves the manifest's launcher activity, as the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        int toasts = 0;
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            List<Toast> shown = shadowOf(app).getShownToasts();
            // toasts counts the toasts already printed. Each newer one prints a line, but the text
            // shown is always that of the latest toast.
            for (; toasts < shown.size(); toasts++) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Intents with no component, such as implicit ones, are skipped.
            if (next != null && next.getComponent() != null) {
                screen = open(next);
                // MainActivity ends the walk once it has been opened.
                if (screen instanceof MainActivity) {
                    break;
                }
            }
        }
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class named in the intent is loaded, and asSubclass throws ClassCastException if it
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void copy(Path from, Path to) throws Exception {
        // Files.walk yields each directory before its contents, so target directories exist before
        // files are copied into them. The try block closes the stream.
        try (var files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }
}
