/*
 * Hosts the home screen in one container and stacks overlays above it. HomeFragment is added once
 * with no back-stack entry, addFragmentWithAnim adds each overlay with an entry named after its
 * class, and Back pops those entries one at a time before closing.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hstech.photocollagemaker.R;

import app.fragment.HomeFragment;
import base.BaseActivity;

/** Home: hosts HomeFragment, with overlays such as a sticker pack's detail above it. */
public class MainActivity extends BaseActivity {

    // Set by the editors so the rating dialog shows once per process
    public static boolean exitDialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start, because after recreation the fragment manager restores Home and
        // any overlays.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new HomeFragment(), HomeFragment.class.getName())
                    .commit();
        }
    }

    public void addFragmentWithAnim(Fragment fragment, boolean anim) {
        String name = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // anim selects the slide-up entry animation and its reverse for when the overlay is
        // popped.
        if (anim) {
            transaction.setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit);
        }
        transaction.add(R.id.main_container, fragment, name);
        transaction.addToBackStack(name);
        transaction.commitAllowingStateLoss();
    }

    /** Back closes an overlay first, then leaves the app. */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // Home has no back-stack entry, so a count of 0 means only Home is showing.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }
}
