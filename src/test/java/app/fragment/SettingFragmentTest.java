/*
 * Starts at Home, opens SettingActivity from the menu button, and checks the default labels, high
 * resolution and .png. It then picks medium resolution and then JPG, each in its own dialog. After
 * each pick it checks that the dialog closed, that the preference was saved, and that the label on
 * the open screen changed.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.ui.activity.MainActivity;
import com.zenbetix.photocollagemaker.ui.activity.SettingActivity;
import com.zenbetix.photocollagemaker.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.AppDriver;

/** Job 17: Home's menu opens the settings, where resolution and format are chosen in dialogs and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class SettingFragmentTest {

    @Test
    public void resolutionAndFormatChosenInTheirDialogsAreSaved() {
        // Stored before Home starts, so the run reaches Home as a later start would.
        PrefUtils.putPrefIsFirstTimeLaunch(AppDriver.app(), false);
        MainActivity main = AppDriver.startToHome(null);
        AppDriver.click(main.findViewById(R.id.btn_navigation), "menu");
        Activity settings = AppDriver.next("SettingActivity");
        assertTrue(settings instanceof SettingActivity);
        SettingFragment fragment = AppDriver.waitForFragment(settings, SettingFragment.class);
        TextView resolution = fragment.getView().findViewById(R.id.tv_resolution_value);
        TextView format = fragment.getView().findViewById(R.id.tv_format_value);
        // The defaults, before any choice is made.
        assertEquals(settings.getString(R.string.high_resolution), resolution.getText().toString());
        assertEquals(".png", format.getText().toString());

        AppDriver.click(fragment.getView().findViewById(R.id.btn_resolution), "resolution");
        // The dialog that the resolution tap has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.click(dialog.findViewById(R.id.layout_medium_resolution), "medium resolution");
        // Tapping an option closes its dialog and saves the choice at once; there is no confirm
        // button.
        assertFalse(dialog.isShowing());
        // Medium resolution is stored as the number 1080.
        assertEquals(1080, PrefUtils.getPrefResolution(AppDriver.app()));
        assertEquals(settings.getString(R.string.medium_resolution), resolution.getText().toString());

        AppDriver.click(fragment.getView().findViewById(R.id.btn_format), "format");
        dialog = ShadowDialog.getLatestDialog();
        AppDriver.click(dialog.findViewById(R.id.layout_format_jpg), "jpg");
        assertFalse(dialog.isShowing());
        // The format is stored as a boolean, and false means JPG.
        assertFalse(PrefUtils.getPrefFormatPNG(AppDriver.app()));
        assertEquals(".jpg", format.getText().toString());
    }
}
