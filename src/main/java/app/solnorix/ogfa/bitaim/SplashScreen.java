package app.solnorix.ogfa.bitaim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import app.board.NoOpFailureListener;
import app.board.PojoSnapshotHandler;
import app.overlay.state.OverlayState;
import app.promo.ui.SplashAdListener;
import b.b.k.h;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;

import d.c.b.b.a.l;
import d.c.b.b.f.a.t;
import d.c.b.b.f.a.ta;
import d.c.d.d_2;
import d.c.d.q.p;
import d.c.d.u.c_2;
import d.c.d.u.j;
import d.c.d.u.k;
import d.c.d.u.s;
import d.c.d.u.w.d0;
import d.c.d.u.w.e0;
import d.c.d.u.w.g_2;
import d.c.d.u.w.r;
import d.c.d.u.w.y;
import d.c.d.u.y.m;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Splash activity that starts an interstitial load, fetches one Firestore document, pulses the two
 * logo halves, and then opens the update screen, the ad or MainActivity.
 */
public class SplashScreen extends Activity {
    public volatile boolean isDestroyed=false;

    public d.c.b.b.a.y.a_2 interstitialAd;
    public boolean adFinished=false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        final Animation inneranim = AnimationUtils.loadAnimation(this,R.anim.set1);
        final Animation outeranim = AnimationUtils.loadAnimation(this,R.anim.set2);

        final ImageView ihalfclogo=findViewById(R.id.inner_half_c);
        final ImageView ohalfclogo=findViewById(R.id.outer_half_c);

        // The ad load starts first so it runs while Firestore and the animations start.
        loadInterstitial();

        // Default Firestore instance without local persistence
        d_2 firebaseApp = d_2.b();
        p.j(firebaseApp, "Provided FirebaseApp must not be null.");
        firebaseApp.a();
        k firestoreRegistry = firebaseApp.d_5.a(k.class);
        p.j(firestoreRegistry, "Firestore component is not present.");
        FirebaseFirestore firestore;
        // The registry caches one instance under "(default)". The lock makes concurrent callers
        // share it instead of creating two.
        synchronized (firestoreRegistry) {
            firestore = firestoreRegistry.a.get("(default)");
            if (firestore == null) {
                firestore = FirebaseFirestore.a(firestoreRegistry.c, firestoreRegistry.b_4, firestoreRegistry.d, "(default)", firestoreRegistry, firestoreRegistry.e);
                firestoreRegistry.a.put("(default)", firestore);
            }
        }
        j.b_2 settingsBuilder = new j.b_2();
        settingsBuilder.c = false;
        j settings = settingsBuilder.a();
        synchronized (firestore.b) {
            p.j(settings, "Provided settings must not be null.");
            // Settings can change only before the client is created. Equal settings pass, so
            // running onCreate again with the same settings does not throw.
            if (firestore.g != null && !firestore.f.equals(settings)) {
                throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed. You can only call setFirestoreSettings() before calling any other methods on a FirebaseFirestore object.");
            }
            firestore.f = settings;
        }

        // Fetch the config document once
        p.j("drsd/brgd", "Provided document path must not be null.");
        // This uses double-checked creation, so the client is built once under firestore.b.
        if (firestore.g == null) {
            synchronized (firestore.b) {
                if (firestore.g == null) {
                    g_2 databaseInfo = new g_2(firestore.b, firestore.c, firestore.f.a, firestore.f.b);
                    firestore.g = new r(firestore.a, databaseInfo, firestore.f, firestore.d_5, firestore.e, firestore.h);
                }
            }
        }
        m documentPath = m.w("drsd/brgd");
        // "drsd/brgd" has 2 segments, so it passes this check. A path with an odd count names a
        // collection and throws.
        if (documentPath.o() % 2 != 0) {
            throw new IllegalArgumentException(new StringBuilder("Invalid document reference. Document references must have an even number of segments, but ")
                    .append(documentPath.e()).append(" has ").append(documentPath.o()).toString());
        }
        d.c.d.u.e_2 documentReference = new d.c.d.u.e_2(new d.c.d.u.y.g_2(documentPath), firestore);
        s source = s.DEFAULT;
        TaskCompletionSource resultSource = new TaskCompletionSource<>();
        TaskCompletionSource registrationSource = new TaskCompletionSource<>();
        d.c.d.u.w.j.a_2 listenOptions = new d.c.d.u.w.j.a_2();
        listenOptions.a = true;
        listenOptions.b = true;
        listenOptions.c = true;
        Executor executor = d.c.d.u.b0.m.a;
        c_2 resultListener = new c_2(resultSource, registrationSource, source);
        d.c.d.u.d_2 snapshotListener = new d.c.d.u.d_2(documentReference, resultListener);
        d.c.d.u.w.d_2 asyncListener = new d.c.d.u.w.d_2<>(executor, snapshotListener);
        d0 query = d0.a(documentReference.a.d_5);
        r client = documentReference.b.g;
        client.b();
        e0 queryListener = new e0(query, listenOptions, asyncListener);
        d.c.d.u.b0.d_2 asyncQueue = client.c;
        d.c.d.u.w.p listenTask = new d.c.d.u.w.p(client, queryListener);
        // The listen is queued on the client's async queue and does not run here.
        asyncQueue.a(new d.c.d.u.b0.b_2(listenTask));
        y registration = new y(documentReference.b.g, queryListener, asyncListener);
        registrationSource.setResult(registration);
        Task serverTask = resultSource.getTask();
        PojoSnapshotHandler snapshotHandler = new PojoSnapshotHandler();
        serverTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, snapshotHandler);
        NoOpFailureListener failureListener = new NoOpFailureListener();
        serverTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);




        new Thread(new Runnable() {
            @Override
            public void run() {

                // Views may only be touched on the main thread, so each pass posts the animation
                // there.
                while (!isDestroyed) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ihalfclogo.startAnimation(inneranim);
                        }
                    });
                    try {
                        Thread.sleep(1400);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isDestroyed) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ohalfclogo.startAnimation(outeranim);
                        }
                    });
                    try {
                        Thread.sleep(1700);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                checkConnectivity();
                // A splash that was left or rotated away opens nothing.
                if (isDestroyed) return;

                String updateJson = OverlayState.updateJson;
                // Missing or unreadable update data counts as no newer version.
                long version = 0;
                try {
                    version = new JSONObject(updateJson).getLong("version");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Newer version published: force the update screen
                if (version > 18L) {
                    startActivity(new Intent(SplashScreen.this,ImidiateUpdate.class).putExtra("json",updateJson));
                    finish();
                    return;
                }


                // This waits up to 4500 ms and then up to 1500 ms more, and each wait is skipped
                // once adFinished is set. After the 2000 ms in checkConnectivity, the worst case
                // is about 8000 ms before moving on.
                if (!adFinished) {
                    try {
                        Thread.sleep(4500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (!adFinished) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
               new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed) launchNextScreen(SplashScreen.this);

                    }
                });
            }
        }).start();

      
    }

    /**
     * Every path ends with adFinished set to true: a load error, a loaded ad, ads turned off, or
     * any thrown exception. A load that is still running sets it later from its callback.
     */
    public final void loadInterstitial() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.AdsData), 0);
            boolean showAds = OverlayState.showAds;
            boolean vr = sharedPreferences.getBoolean(getString(R.string.Vr), false);
            // This must stay the same test as in launchNextScreen. Otherwise an ad could load and
            // never be shown, or be expected and never loaded.
            if (showAds && !vr) {
                h.i.Y(this);
                d.c.b.b.a.e_2.a_2 adRequestBuilder = new d.c.b.b.a.e_2.a_2();
                d.c.b.b.a.e_2 adRequest = new d.c.b.b.a.e_2(adRequestBuilder);
                d.c.b.b.a.y.a_2.a(this, OverlayState.errorText, adRequest, new d.c.b.b.a.y.b_2() {
                    @Override
                    public void a(l loadAdError) {
                        interstitialAd = null;
                        adFinished = true;
                    }

                    @Override
                    public void b(Object loadedAd) {
                        interstitialAd = (d.c.b.b.a.y.a_2) loadedAd;
                        adFinished = true;
                    }
                });
            } else {
                adFinished = true;
                interstitialAd = null;
            }
        }catch (Exception e){
            adFinished = true;
            interstitialAd = null;

        }

    }

    /**
     * When an ad is shown, this returns without starting MainActivity, and the splash stays open
     * behind the ad.
     */
    public static void launchNextScreen(SplashScreen splashScreen) {
        SharedPreferences sharedPreferences = splashScreen.getSharedPreferences(splashScreen.getString(R.string.AdsData), 0);
        boolean showAds = OverlayState.showAds;
        boolean vr = sharedPreferences.getBoolean(splashScreen.getString(R.string.Vr), false);
        if (showAds && !vr) {
            d.c.b.b.a.y.a_2 interstitial = splashScreen.interstitialAd;
            if (interstitial != null) {
                SplashAdListener adListener = new SplashAdListener(splashScreen);
                // This cast requires the loaded ad to be a ta.
                ta ad= (ta) interstitial;
                try {
                    t adManager = ad.c;
                    if (adManager != null) {
                        adManager.q3(new d.c.b.b.f.a.b_2(adListener));
                    }
                } catch (RemoteException e) {
                    // If the listener could not be attached, the ad is still shown below.
                    d.c.b.b.c.q.e_2.a4("#007 Could not call remote method.", e);
                }
                splashScreen.interstitialAd.b(splashScreen);
                return;
            }
        }
        splashScreen.startActivity(new Intent(splashScreen, MainActivity.class));
        splashScreen.finish();

    }

    @Override
    public void onDestroy() {
        // The two animation threads see this at their next loop check, up to 1400 or 1700 ms
        // later.
        isDestroyed=true;
        super.onDestroy();
    }

    /**
     * Despite the name, this branches on OverlayState.debugMode. While that flag is false it shows
     * a toast and checks again after another 2000 ms, so the caller's thread stays here until the
     * flag turns true or the splash is destroyed.
     */
    public final void checkConnectivity(){
        while (!isDestroyed) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
            if (OverlayState.debugMode){
                // This runs only when the earlier attempt ended without an ad. It resets
                // adFinished so the waits in onCreate apply again, and retries the load on the
                // main thread, where onCreate first ran it.
                if (interstitialAd==null&&adFinished) {
                    adFinished=false;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadInterstitial();
                        }
                    });

                }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                return;
            }
        else if (!isDestroyed) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SplashScreen.this, "No Internet Connection, Connect to internet And reOpen App ", Toast.LENGTH_SHORT).show();
                }
            });
        }
        }
        }
        }
