/*
 * Brings the app to Home through AppDriver, with first launch done and every listed permission
 * granted. For four Home buttons it clicks the button, takes the started FunctionActivity, waits
 * for the expected fragment and checks that the back stack holds one entry. Going back must finish
 * FunctionActivity and leave Home as the last started controller. The test restarts and resumes
 * Home so the next click lands on a resumed activity.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.application.MyApplication;
import com.zenbetix.photocollagemaker.util.PermissionUtils;
import com.zenbetix.photocollagemaker.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.AppDriver;
import app.collage.StoreTemplateFragment;
import app.fragment.MyProjectFragment;
import app.gallery.GalleryFragment;
import app.store.ui.StoreFragment;

/** Home's buttons open their first screen in FunctionActivity, and back from it leaves the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class FunctionActivityTest {

    @Test
    public void homeButtonsOpenTheirFirstScreenAndBackLeavesIt() {
        // startToHome(null) needs this flag cleared; with it set, the first-run screens would come
        // up instead of Home.
        PrefUtils.putPrefIsFirstTimeLaunch(AppDriver.app(), false);
        shadowOf(AppDriver.app()).grantPermissions(PermissionUtils.getPermissionList());
        MainActivity main = AppDriver.startToHome(null);

        // a picking type shows the gallery; studio, template and store have their own first screen
        open(main, R.id.btn_editor, GalleryFragment.class);
        open(main, R.id.btn_studio, MyProjectFragment.class);
        open(main, R.id.btn_template, StoreTemplateFragment.class);
        open(main, R.id.btn_store, StoreFragment.class);
    }

    private static void open(MainActivity main, int button, Class<? extends Fragment> first) {
        AppDriver.click(main.findViewById(button), first.getSimpleName());
        Activity function = AppDriver.next("FunctionActivity");
        assertTrue(function instanceof FunctionActivity);
        AppDriver.waitForFragment(function, first);
        // The first screen is the only back stack entry, so one back press must finish the
        // activity rather than reveal another screen.
        assertEquals(1, ((FunctionActivity) function).getSupportFragmentManager().getBackStackEntryCount());

        AppDriver.back(function);
        assertTrue(function.isFinishing());
        // Home comes to the front again
        ActivityController<? extends Activity> home = AppDriver.started.get(AppDriver.started.size() - 1);
        assertTrue(home.get() == main);
        // Restart and resume bring Home back to resumed before the next open call clicks on it.
        home.restart().resume();
    }
}
