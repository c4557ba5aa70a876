/*
 * Common superclass for the app's activities: it applies the stored language on every creation and
 * offers a relaunch that rebuilds the whole task.
 */
package base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbetix.photocollagemaker.util.LanguageUtils;

/**
 * Base of the app's screens. The saved language is applied in onCreate, so subclasses that call
 * setContentView after super.onCreate inflate with the chosen locale.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.setLanguage(this);
    }

    /** Starts the app again from the launcher screen in a new task, e.g. after a language change. */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK needs NEW_TASK; together they drop every activity of the task, so all screens
        // are recreated in the new language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
