/*
 * Hosts the settings screen: it applies the saved language, inflates the layout and places a
 * SettingFragment in its container.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbetix.photocollagemaker.util.LanguageUtils;
import com.hstech.photocollagemaker.R;

import app.fragment.SettingFragment;

public class SettingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so any locale it applies is in place when the layout
        // inflates.
        LanguageUtils.setLanguage(this);
        setContentView(R.layout.activity_setting);
        showFragment(new SettingFragment());
    }

    @Override
    public void onBackPressed() {
        // Finishes directly because showFragment puts the fragment on the back stack; the default
        // back action would pop it and leave an empty container.
        finish();
    }

    public void showFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.setting_layout, fragment);
        fm.addToBackStack(backStateName);
        // The transaction is allowed to run even after the state has been saved, in which case it
        // is not restored.
        fm.commitAllowingStateLoss();
    }
}
