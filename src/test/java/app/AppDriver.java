/*
 * Helpers that take the app from launch to a given screen. They start each activity the app asks
 * for, pump the Robolectric main looper and its clock, and click real views. The started list and
 * the owner and t0 pair are static, and newTest resets them when the Robolectric application
 * changes. start and log call newTest first, so any first call of a test sees fresh state.
 * runUntil, runDue and advance are the loop pumps the other helpers build on. Every wait ends in
 * an AssertionError that names its goal rather than hanging.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.IntroActivity;
import com.zenbetix.photocollagemaker.ui.activity.MainActivity;
import com.zenbetix.photocollagemaker.ui.activity.PremiumActivity;
import com.zenbetix.photocollagemaker.ui.activity.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.fragment.HomeFragment;
import app.ui.fragment.LanguageFragment;

/**
 * Drives the app under Robolectric as a user would: starts the activities the app starts, runs the
 * main loop and its clock (never a wall-clock wait for timers), and clicks the app's own views.
 * Shared by the start command (StartApp) and the job tests.
 *
 * The main loop is run a bounded batch at a time: PremiumActivity's feature list scrolls by
 * reposting a zero-delay runnable for as long as the process lives, so an "idle until empty" never
 * returns and the clock must move on while the loop is busy. For the same reason activities are
 * made visible here without ActivityController.visible(), which idles the loop.
 */
public final class AppDriver {

    /** The activities alive, the one in front last. */
    public static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * The application the started list belongs to. A different instance means a new test has
     * begun.
     */
    private static Application owner;
    /**
     * Clock reading taken as zero for the times that log prints.
     */
    private static long t0;

    private AppDriver() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * On the first call of a test: the activities of the last one are gone with its application.
     * A device creates the manifest's content providers as the process starts; Robolectric does
     * not, so the one the start path needs (the process lifecycle the ads check) is created here.
     */
    private static void newTest() {
        // Robolectric gives each test a fresh Application, so an identity check finds the first
        // call of a test.
        if (owner != app()) {
            started.clear();
            owner = app();
            t0 = SystemClock.uptimeMillis();
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
    }

    /** Prints a step with the main loop's clock, in seconds since the test began. */
    public static void log(String line) {
        newTest();
        // Example: 12,340 ms after t0 prints "[ 12.3 s] " followed by the line.
        System.out.printf("[%5.1f s] %s%n", (SystemClock.uptimeMillis() - t0) / 1000.0, line);
    }

    /** Starts the launcher activity as the home screen does. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The package manager returns no intent when the manifest declares no launcher activity
        // for this package.
        if (intent == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        return start(intent);
    }

    /**
     * Runs the app from its launcher to Home as a user would. With a language code, expects the
     * first start: picks that language on the language screen, accepts, and taps through the intro;
     * without, expects a later start that skips both. Closes the paywall (unpaid) and waits until
     * Home shows its layout list.
     */
    public static MainActivity startToHome(String language) {
        Activity splash = launch();
        if (!(splash instanceof SplashScreenActivity)) throw new AssertionError("launcher: " + splash);
        if (language != null) {
            // consent, list loading and the app-open wait (up to 6 s of the main loop's clock)
            LanguageFragment screen = waitForFragment(splash, LanguageFragment.class);
            // The last match wins. If the code is not offered, the position stays -1, and row then
            // waits until runUntil fails with "row -1".
            int position = -1;
            for (int i = 0; i < screen.languages.size(); i++) {
                if (language.equals(screen.languages.get(i).getLanguage())) position = i;
            }
            RecyclerView list = screen.getView().findViewById(R.id.recyclerview);
            click(row(list, position), "language " + language);
            click(screen.getView().findViewById(R.id.btn_accept), "accept");
            Activity intro = next("IntroActivity");
            if (!(intro instanceof IntroActivity)) throw new AssertionError("after language: " + intro);
            // Bounded at ten taps, so an intro that never finishes cannot keep this loop running.
            for (int page = 0; page < 10 && !intro.isFinishing(); page++) {
                click(intro.findViewById(R.id.btn_next), "next");
            }
        }
        // First and later starts both reach the paywall, so this step is outside the language
        // branch.
        Activity premium = next("PremiumActivity");
        if (!(premium instanceof PremiumActivity)) throw new AssertionError("paywall expected: " + premium);
        click(premium.findViewById(R.id.btn_close), "close");
        Activity main = next("MainActivity");
        if (!(main instanceof MainActivity)) throw new AssertionError("Home expected: " + main);
        HomeFragment home = waitForFragment(main, HomeFragment.class);
        RecyclerView layouts = home.getView().findViewById(R.id.rv_template);
        // Waits for the first template row before waiting for the layout to settle.
        row(layouts, 0);
        runUntil("Home drawn", () -> !layouts.isLayoutRequested());
        // Drains what the first layout posted before the list is counted.
        runDue();
        log("Home layout list: " + layouts.getAdapter().getItemCount() + " layouts");
        return (MainActivity) main;
    }

    /** Builds the activity an intent names and takes it to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        Class<T> cls;
        try {
            // The intent must name an explicit component, because its class is loaded from that
            // name.
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        newTest();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // postCreate(null) means no saved instance state is restored.
        controller.create().start().postCreate(null).resume();
        T activity = controller.get();
        // This step and the next two do what visible() would without idling the loop: they give
        // the window an application type, set the decor as the activity's mDecor field, and call
        // Activity's hidden makeVisible to add the decor to the window manager.
        activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        // Marks it as the top resumed activity, as a device does for the activity in front.
        controller.topActivityResumed(true);
        started.add(controller);
        log("activity: " + cls.getSimpleName());
        // A non-zero decor width shows that a layout pass, the first frame, has run.
        runUntil("first frame of " + cls.getSimpleName(), () -> activity.getWindow().getDecorView().getWidth() > 0);
        return activity;
    }

    /**
     * Waits for the activity the app starts next and starts it; activities that finished meanwhile
     * are paused, stopped and destroyed, the one left behind is paused and stopped.
     */
    public static <T extends Activity> T next(String what) {
        final Intent[] intent = new Intent[1];
        // The array keeps the intent across polls. Once getNextStartedActivity has returned one,
        // it is not asked again, because each call takes an intent off the queue.
        runUntil(what, () -> intent[0] != null || (intent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (!started.isEmpty()) {
            ActivityController<? extends Activity> front = started.get(started.size() - 1);
            // The activity left behind is paused and stopped before the new one starts, in the
            // order a device uses.
            front.pause().stop();
        }
        // Iterates over a copy because finished controllers are removed from started inside the
        // loop. The front activity is among those checked.
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
            if (c.get().isFinishing()) {
                c.destroy();
                started.remove(c);
            }
        }
        return start(intent[0]);
    }

    /** Presses back on the activity in front until it finishes, then destroys it. */
    public static void back(Activity activity) {
        ActivityController<? extends Activity> front = started.get(started.size() - 1);
        // Only the activity in front may be backed out.
        if (front.get() != activity) throw new AssertionError(activity + " is not in front");
        log("back: " + activity.getClass().getSimpleName());
        activity.onBackPressed();
        runUntil(activity.getClass().getSimpleName() + " finished", activity::isFinishing);
        front.pause().stop().destroy();
        started.remove(front);
    }

    /**
     * Runs main-loop tasks until the condition holds. Due tasks run at once, a bounded number at a
     * time, and the clock moves on a frame after each batch while the loop stays busy, as time goes
     * on for a device meanwhile. When no task is due the background threads get a moment to post,
     * then the clock is moved on to the next delayed task.
     */
    public static void runUntil(String what, BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The limit is twenty seconds of real time, not of the looper's clock, for each wait.
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        // quiet counts consecutive idle polls. At 5 ms each, twenty of them give background
        // threads about 100 ms to post before the clock jumps.
        int quiet = 0;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("not reached: " + what);
            }
            if (!looper.isIdle()) {
                runDue(done);
                quiet = 0;
            } else if (quiet < 20) {
                quiet++;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else if (!looper.getNextScheduledTaskTime().isZero()) {
                looper.runOneTask();
                quiet = 0;
            }
        }
    }

    /** Runs the tasks due now, a bounded number (see the class comment); a busy loop moves the clock a frame on. */
    public static void runDue() {
        runDue(() -> false);
    }

    private static void runDue(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 tasks per batch. The condition is checked between tasks, so a batch stops as
        // soon as it holds.
        for (int i = 0; i < 100 && !looper.isIdle() && !done.getAsBoolean(); i++) {
            looper.runOneTask();
        }
        // Still busy after a full batch, so the clock moves one frame and reposted or delayed work
        // can come due.
        if (!looper.isIdle()) {
            ShadowSystemClock.advanceBy(FRAME);
        }
    }

    /**
     * About one frame at 60 Hz.
     */
    private static final Duration FRAME = Duration.ofMillis(16);

    /** Moves the clock on by the given time, running each task that falls due on the way. */
    public static void advance(Duration time) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + time.toMillis();
        while (SystemClock.uptimeMillis() < end) {
            runDue();
            Duration next = looper.getNextScheduledTaskTime();
            long now = SystemClock.uptimeMillis();
            // No task before end, so the clock jumps straight to end.
            if (next.isZero() || next.toMillis() > end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(end - now));
            } else if (next.toMillis() > now) {
                looper.runOneTask();
            }
        }
        // Tasks that came due exactly at end run before returning.
        runDue();
    }

    public static void click(View view, String what) {
        if (view == null) throw new AssertionError("no view: " + what);
        // performClick returns false when the view has no click listener, so a step that cannot
        // click fails loudly.
        if (!view.performClick()) throw new AssertionError("not clickable: " + what);
        log("click: " + what);
        // Runs the work the click queued, a batch at a time.
        runDue();
    }

    /** The visible fragment of this class in the activity, if any, once its view is made. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(Activity activity, Class<F> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A fragment without a view yet is skipped, so the caller always gets one it can
            // search.
            if (cls.isInstance(f) && f.getView() != null) return (F) f;
        }
        return null;
    }

    public static <F extends Fragment> F waitForFragment(Activity activity, Class<F> cls) {
        runUntil(cls.getSimpleName() + " in " + activity.getClass().getSimpleName(), () -> fragment(activity, cls) != null);
        log("fragment: " + cls.getSimpleName());
        return fragment(activity, cls);
    }

    /** The row view of a list item, once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        runUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // Non-null here, because runUntil has just seen the holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Draws the activity's window as it is on screen and writes it as a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The decor is measured and laid out at screen size only when no layout pass has run yet,
        // so a drawn window is captured as it is.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Parent folders are created first so that FileOutputStream can open the file.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log("screenshot: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        return file;
    }
}
