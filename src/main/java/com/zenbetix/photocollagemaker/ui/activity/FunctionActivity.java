/*
 * Runs each feature as a stack of fragments in one container. onCreate picks the first screen from
 * the type in the launching Bundle, replaceFragment stacks each further screen with a back-stack
 * entry named after its class, and onBackPressed lets whichever fragment is on top handle Back.
 * closeTopFragment and popAllOverlays unwind that stack, and the activity finishes rather than
 * leave the container empty.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hstech.photocollagemaker.R;

import app.collage.StoreTemplateFragment;
import app.collage.tabs.CutoutFragment;
import app.collage.tabs.PicLayerFragment;
import app.editor.photo.PhotoEditorFragment;
import app.fragment.MyProjectFragment;
import app.gallery.GalleryFragment;
import app.spiral.SpiralFragment;
import app.store.ui.StoreFragment;
import app.ui.fragment.SaveResultFragment;
import base.BaseActivity;
import border.SquareFragment;
import portrait2.PortraitFragment;

/**
 * Host of every feature. HomeFragment sends the feature type as EXTRA_TYPE in the Bundle under
 * BUNDLE_EXTRA; the root fragment for that type is shown, and each later screen is added above the
 * one that opened it, so editors keep their state under pickers and panels.
 */
public class FunctionActivity extends BaseActivity {

    /**
     * Key of the Bundle extra on the launching Intent; EXTRA_TYPE is read from inside that Bundle,
     * not from the Intent itself.
     */
    public static final String BUNDLE_EXTRA = "BUNDLE_EXTRA";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    // GalleryFragment clears it so the "manage partial access" bar shows only once
    public static boolean navigationEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        // Only on a fresh start: after recreation the fragment manager restores the stack, and
        // adding the root again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getBundleExtra(BUNDLE_EXTRA);
            int type = bundle != null ? bundle.getInt(EXTRA_TYPE) : 0;
            // The root also gets a back-stack entry, so the count is 1 while only the root shows,
            // which is the count closeTopFragment relies on.
            replaceFragment(createRootFragment(type, bundle), false);
        }
    }

    public Fragment createRootFragment(int type, Bundle bundle) {
        // Types 3, 5, 17 and 18 open their screen directly. Every other type, including the 0 used
        // when the Bundle is missing, opens the gallery, which receives the type and the whole
        // Bundle.
        switch (type) {
            case 3:
                return StoreTemplateFragment.newInstance(true, 0);
            case 5:
                return new MyProjectFragment();
            case 17:
                return StoreFragment.newInstance(StoreFragment.SHOW_BACKGROUND);
            case 18:
                return StoreFragment.newInstance(StoreFragment.SHOW_LAYOUT);
            default:
                return GalleryFragment.newInstance(type, bundle);
        }
    }

    /**
     * Adds the fragment above the current one, on the back stack under its class name; an overlay
     * slides in.
     */
    public void replaceFragment(Fragment fragment, boolean overlay) {
        // The class name serves as both tag and back-stack name, which lets popAllOverlays find
        // the photo editor entry; two screens of the same class share one name.
        String name = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (overlay) {
            transaction.setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit);
        }
        transaction.add(R.id.function_container, fragment, name);
        transaction.addToBackStack(name);
        // Allowing state loss lets the change go through even after the activity has saved its
        // state, but the change is then lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /** Closes the top screen; the activity finishes with its last one. */
    public void closeTopFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // More than one entry means a screen sits above the root; popping the root would leave the
        // container empty, so the activity closes instead.
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    /** Closes the cut-out screens opened from the photo editor, back to the editor. */
    public void popAllOverlays() {
        // Flag 0 pops every entry above the most recent photo editor entry and keeps the editor
        // itself; if there is no such entry, nothing is popped.
        getSupportFragmentManager().popBackStack(PhotoEditorFragment.class.getName(), 0);
    }

    /** Back goes to the top screen's own handler. */
    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.function_container);
        // Each known screen handles Back itself. The two CollageFragment classes come from
        // different packages and are told apart by their full names.
        if (top instanceof GalleryFragment) {
            ((GalleryFragment) top).handleBack();
        } else if (top instanceof PhotoEditorFragment) {
            ((PhotoEditorFragment) top).handleBackPress();
        } else if (top instanceof app.collage.ui.CollageFragment) {
            ((app.collage.ui.CollageFragment) top).handleBack();
        } else if (top instanceof app.collage.CollageFragment) {
            ((app.collage.CollageFragment) top).handleBackPress();
        } else if (top instanceof SquareFragment) {
            ((SquareFragment) top).handleBackPress();
        } else if (top instanceof SpiralFragment) {
            ((SpiralFragment) top).handleBack();
        } else if (top instanceof PortraitFragment) {
            ((PortraitFragment) top).handleBack();
        } else if (top instanceof CutoutFragment) {
            ((CutoutFragment) top).onBackPressedAction();
        } else if (top instanceof PicLayerFragment) {
            ((PicLayerFragment) top).onBackClicked();
        } else if (top instanceof SaveResultFragment) {
            ((SaveResultFragment) top).onBackClicked();
        } else if (top instanceof StoreTemplateFragment) {
            ((StoreTemplateFragment) top).closeStore();
        } else if (top instanceof MyProjectFragment) {
            // In selection mode, Back only leaves that mode; otherwise the project list closes the
            // whole activity.
            if (((MyProjectFragment) top).selectionMode) {
                ((MyProjectFragment) top).exitSelectionMode();
            } else {
                finish();
            }
        } else {
            closeTopFragment();
        }
    }
}
