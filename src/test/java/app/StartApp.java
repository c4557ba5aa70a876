/*
 * Drives the whole app under Robolectric through AppDriver. The test starts the app to Home twice,
 * passing "en" the first time and null the second, and saves a screenshot after each start.
 * Between the two starts it presses back on Home, so the second start runs on the state the first
 * one left behind. main runs the same test through JUnitCore and turns the result into a process
 * exit code.
 */
package app;

import static app.AppDriver.log;

import com.zenbetix.photocollagemaker.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: runs the app from its launcher activity under Robolectric, first as a first
 * start (consent, lists, app-open wait, language screen, intro, paywall closed, Home), then, after
 * leaving Home with back, as a later start (paywall closed, Home). Prints each activity and
 * fragment reached and writes a PNG of the Home screen of each run to target/start/.
 * Not named *Test, so the normal test run leaves it out. Run it with
 * {@code mvn -B test -Dtest=StartApp} (the printout is in target/surefire-reports/app.StartApp-output.txt)
 * or through {@link #main}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class StartApp {

    /**
     * A relative path, so it resolves against the working directory of the run, which for Maven is
     * the module folder.
     */
    public static final File OUT = new File("target/start");

    @Test
    public void firstStartThenLaterStart() throws Exception {
        log("application: " + AppDriver.app().getClass().getName());
        log("== first start");
        MainActivity home = AppDriver.startToHome("en");
        AppDriver.screenshot(home, new File(OUT, "home-first-start.png"));
        // Leaving Home ends the first run, so the second startToHome starts again from the
        // launcher activity.
        AppDriver.back(home);

        log("== later start");
        // This time the argument is null instead of "en".
        home = AppDriver.startToHome(null);
        AppDriver.screenshot(home, new File(OUT, "home-later-start.png"));
    }

    /** Runs the start command outside surefire, e.g. with exec:java on the test class path. */
    public static void main(String[] args) {
        // Set before JUnitCore runs the class, so the Robolectric runner reads it when it builds
        // its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "start: OK" : "start: FAILED");
        // Exits with 0 only when every test passed, so a script that calls main can check the exit
        // code.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
