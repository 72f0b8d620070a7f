/*
 * Runs a splash screen that plays two repeating logo animations while it loads an interstitial ad
 * and starts a one-time listen on a Firestore document. A background thread then waits for
 * OverlayState.configLoaded and reads a version from OverlayState.updateJson. If that version is
 * newer it opens the update screen; otherwise it waits a short time for the ad and moves on,
 * showing the ad first when one loaded. The threads and callbacks share three fields: isDestroyed
 * ends every loop and wait, while interstitialAd and adFinished carry the ad-load result to the
 * launch step.
 */
package app.solnorix.ogfa.bitaim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import app.board.NoOpFailureListener;
import app.board.PojoSnapshotHandler;
import app.overlay.state.OverlayState;
import app.promo.ui.SplashAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.AdManager;
import com.google.android.gms.internal.ads.FullScreenContentCallbackWrapper;
import com.google.android.gms.internal.ads.LoadedInterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshotListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.FirestoreMultiDbComponent;
import com.google.firebase.firestore.SnapshotResultListener;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.core.AsyncEventListener;
import com.google.firebase.firestore.core.DatabaseInfo;
import com.google.firebase.firestore.core.EventManager;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.ListenTask;
import com.google.firebase.firestore.core.ListenerRegistrationImpl;
import com.google.firebase.firestore.core.Query;
import com.google.firebase.firestore.core.QueryListener;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.Executors;
import com.google.firebase.firestore.util.Preconditions;
import com.google.firebase.firestore.util.QueuedTask;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public class SplashScreen extends Activity {
    /**
     * Set by onDestroy and polled by the three worker threads; volatile so each loop sees the
     * change and exits within one sleep period.
     */
    public volatile boolean isDestroyed=false;

    /**
     * Holds the loaded ad or null; launchNextScreen shows it only when it is non-null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Becomes true once an ad load has ended with either result, or was skipped or threw; the
     * splash delay stops waiting early when it is set.
     */
    public boolean adFinished=false;



    /**
     * Starts the ad load, the Firestore fetch and three threads, then returns at once; all screen
     * changes happen later from the third thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        final Animation inneranim = AnimationUtils.loadAnimation(this,R.anim.set1);
        final Animation outeranim = AnimationUtils.loadAnimation(this,R.anim.set2);

        final ImageView ihalfclogo=findViewById(R.id.inner_half_c);
        final ImageView ohalfclogo=findViewById(R.id.outer_half_c);

        loadInterstitial();

        // Default Firestore instance without local persistence
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        // Fetches or creates the "(default)" instance inside the registry lock, so concurrent
        // callers end up sharing one instance.
        Preconditions.checkNotNull(firebaseApp, "Provided FirebaseApp must not be null.");
        firebaseApp.checkNotDeleted();
        FirestoreMultiDbComponent firestoreRegistry = firebaseApp.componentRuntime.get(FirestoreMultiDbComponent.class);
        Preconditions.checkNotNull(firestoreRegistry, "Firestore component is not present.");
        FirebaseFirestore firestore;
        synchronized (firestoreRegistry) {
            firestore = firestoreRegistry.instances.get("(default)");
            if (firestore == null) {
                firestore = FirebaseFirestore.newInstance(firestoreRegistry.context, firestoreRegistry.app, firestoreRegistry.authProvider, "(default)", firestoreRegistry, firestoreRegistry.metadataProvider);
                firestoreRegistry.instances.put("(default)", firestore);
            }
        }
        // Turning persistence off means this read does not keep a local on-disk cache of the
        // document.
        FirebaseFirestoreSettings.Builder settingsBuilder = new FirebaseFirestoreSettings.Builder();
        settingsBuilder.persistenceEnabled = false;
        FirebaseFirestoreSettings settings = settingsBuilder.build();
        synchronized (firestore.databaseId) {
            Preconditions.checkNotNull(settings, "Provided settings must not be null.");
            // Changing settings after the client exists throws, but passing equal settings again
            // is allowed; this check must run before the client is built below.
            if (firestore.client != null && !firestore.settings.equals(settings)) {
                throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed. You can only call setFirestoreSettings() before calling any other methods on a FirebaseFirestore object.");
            }
            firestore.settings = settings;
        }

        // Fetch the config document once
        Preconditions.checkNotNull("drsd/brgd", "Provided document path must not be null.");
        // This uses double-checked creation, so the client is built once under firestore.databaseId.
        if (firestore.client == null) {
            synchronized (firestore.databaseId) {
                if (firestore.client == null) {
                    DatabaseInfo databaseInfo = new DatabaseInfo(firestore.databaseId, firestore.persistenceKey, firestore.settings.host, firestore.settings.sslEnabled);
                    firestore.client = new FirestoreClient(firestore.context, databaseInfo, firestore.settings, firestore.authProvider, firestore.asyncQueue, firestore.metadataProvider);
                }
            }
        }
        // The path splits into two segments, and 2 % 2 == 0, so the even-segment check passes and
        // the reference is treated as a document rather than a collection.
        ResourcePath documentPath = ResourcePath.fromString("drsd/brgd");
        if (documentPath.length() % 2 != 0) {
            throw new IllegalArgumentException(new StringBuilder("Invalid document reference. Document references must have an even number of segments, but ")
                    .append(documentPath.canonicalString()).append(" has ").append(documentPath.length()).toString());
        }
        DocumentReference documentReference = new DocumentReference(new DocumentKey(documentPath), firestore);
        Source source = Source.DEFAULT;
        TaskCompletionSource resultSource = new TaskCompletionSource<>();
        TaskCompletionSource registrationSource = new TaskCompletionSource<>();
        // These options make the listener wait for a server sync when online and also report
        // metadata-only changes, so the first result is not just an early cached snapshot.
        EventManager.ListenOptions listenOptions = new EventManager.ListenOptions();
        listenOptions.includeDocumentMetadataChanges = true;
        listenOptions.includeQueryMetadataChanges = true;
        listenOptions.waitForSyncWhenOnline = true;
        Executor executor = Executors.DIRECT_EXECUTOR;
        // The result listener receives resultSource to complete with the snapshot and
        // registrationSource to reach the registration, which is only filled in further down.
        SnapshotResultListener resultListener = new SnapshotResultListener(resultSource, registrationSource, source);
        DocumentSnapshotListener snapshotListener = new DocumentSnapshotListener(documentReference, resultListener);
        AsyncEventListener asyncListener = new AsyncEventListener<>(executor, snapshotListener);
        Query query = Query.atPath(documentReference.key.path);
        FirestoreClient client = documentReference.firestore.client;
        client.verifyNotTerminated();
        QueryListener queryListener = new QueryListener(query, listenOptions, asyncListener);
        AsyncQueue asyncQueue = client.asyncQueue;
        ListenTask listenTask = new ListenTask(client, queryListener);
        // The listen task is queued on the client's async queue and returns without waiting, so
        // the registration is built and published afterwards.
        asyncQueue.enqueueAndForget(new QueuedTask(listenTask));
        ListenerRegistrationImpl registration = new ListenerRegistrationImpl(documentReference.firestore.client, queryListener, asyncListener);
        registrationSource.setResult(registration);
        Task serverTask = resultSource.getTask();
        PojoSnapshotHandler snapshotHandler = new PojoSnapshotHandler();
        // Both the success and failure handlers run on the main thread; the result is consumed
        // only by PojoSnapshotHandler and NoOpFailureListener.
        serverTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, snapshotHandler);
        NoOpFailureListener failureListener = new NoOpFailureListener();
        serverTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);




        // Replays the inner animation every 1400 ms until the splash is destroyed; the animation
        // itself is always started on the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (!isDestroyed) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ihalfclogo.startAnimation(inneranim);
                        }
                    });
                    try {
                        // An interrupt only prints the trace; the loop goes on until isDestroyed
                        // is set.
                        Thread.sleep(1400);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
        // Same loop for the outer logo, with a 1700 ms period, so the two halves restart at
        // different moments.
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
                // Blocks this thread, polling every 2000 ms, until the config flag is set or the
                // splash is destroyed.
                checkConnectivity();
                // A splash that was left or rotated away opens nothing.
                if (isDestroyed) return;

                String updateJson = OverlayState.updateJson;
                // Missing or unreadable update data counts as no newer version.
                long version = 0;
                try {
                    // A null string, bad JSON or a missing "version" key throws; the exception is
                    // caught and version stays 0.
                    version = new JSONObject(updateJson).getLong("version");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Newer version published: force the update screen
                if (version > 18L) {
                    // For example, version 19 opens ImidiateUpdate with the raw JSON and finishes
                    // the splash; 18 or below falls through to the ad wait.
                    startActivity(new Intent(SplashScreen.this,ImidiateUpdate.class).putExtra("json",updateJson));
                    finish();
                    return;
                }


                // Waits at most 6000 ms for the ad: 4500 ms, then another 1500 ms only if the ad
                // is still unfinished. An ad that ends 2 s into the first sleep gives 4500 ms in
                // total; one that ended earlier gives no wait.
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
               // The launch runs on the main thread and is skipped if the splash was destroyed
               // during the waits above.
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
     * Starts an ad load only when OverlayState.showAds is true and the stored Vr preference is
     * false; every other path, including any thrown exception, marks the ad as finished with no
     * ad.
     */
    public final void loadInterstitial() {
        try {
            // Reads the preferences file named by R.string.AdsData in mode 0, the private mode; Vr
            // defaults to false when it is absent.
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.AdsData), 0);
            boolean showAds = OverlayState.showAds;
            boolean vr = sharedPreferences.getBoolean(getString(R.string.Vr), false);
            if (showAds && !vr) {
                MobileAds.initialize(this);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(adRequestBuilder);
                // Both callbacks set adFinished, so the splash delay ends early whether the load
                // works or fails.
                InterstitialAd.load(this, OverlayState.adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        adFinished = true;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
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
     * Repeats the showAds/Vr check so that an ad loaded earlier is not shown once ads are turned
     * off.
     */
    public static void launchNextScreen(SplashScreen splashScreen) {
        SharedPreferences sharedPreferences = splashScreen.getSharedPreferences(splashScreen.getString(R.string.AdsData), 0);
        boolean showAds = OverlayState.showAds;
        boolean vr = sharedPreferences.getBoolean(splashScreen.getString(R.string.Vr), false);
        if (showAds && !vr) {
            InterstitialAd interstitial = splashScreen.interstitialAd;
            if (interstitial != null) {
                // When the ad path is taken, this method neither starts MainActivity nor finishes
                // the splash; it only registers this listener and shows the ad.
                SplashAdListener adListener = new SplashAdListener(splashScreen);
                // This cast requires the loaded ad to be a LoadedInterstitialAd.
                LoadedInterstitialAd ad= (LoadedInterstitialAd) interstitial;
                try {
                    // A RemoteException while setting the callback is only logged, and the ad is
                    // still shown without the listener attached.
                    AdManager adManager = ad.adManager;
                    if (adManager != null) {
                        adManager.setFullScreenContentCallback(new FullScreenContentCallbackWrapper(adListener));
                    }
                } catch (RemoteException e) {
                    Log.w("Ads", "#007 Could not call remote method.", e);
                }
                splashScreen.interstitialAd.show(splashScreen);
                return;
            }
        }
        // Used when ads are off or no ad loaded: it opens MainActivity and closes the splash.
        splashScreen.startActivity(new Intent(splashScreen, MainActivity.class));
        splashScreen.finish();

    }

    @Override
    public void onDestroy() {
        // Setting the flag before super.onDestroy lets the workers stop, and it keeps the pending
        // launch or update from starting a screen.
        isDestroyed=true;
        super.onDestroy();
    }

    /**
     * Despite the name, this branches on OverlayState.configLoaded. While that flag is false it shows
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
            // Once config is present, an earlier load that ended with no ad is retried: adFinished
            // is reset here on this thread, so the caller's ad wait runs again, while the load
            // itself runs on the main thread.
            if (OverlayState.configLoaded){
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
                        // Delays the return by 100 ms after the retry is posted, before the caller
                        // goes on to the version check.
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
