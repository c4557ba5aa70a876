// Stand-in for the Firebase app (FirebaseApp), named as the app calls it: x = initializeApp. Holds
// the application context for the other Firebase stand-ins.
package vf;

import android.content.Context;

public class h_2 {
    private static h_2 instance;

    private final Context applicationContext;

    private h_2(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Always builds the app, while FirebaseApp.initializeApp returns null when no default options
     * can be read.
     */
    public static synchronized h_2 x(Context context) {
        if (instance == null) instance = new h_2(context);
        return instance;
    }

    /** The initialized app; throws when {@link #x} has not run, as the SDK does. */
    public static synchronized h_2 getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized");
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
