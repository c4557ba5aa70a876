/*
 * Hosts four settings pages (layout, ratio, margin and border) in a swipe-locked pager and relays
 * every event from those pages to one CollageListener. The starting values arrive through the
 * bundle built by newInstance and are read in onCreate, while the opening tab is set directly as a
 * field. TabsAdapter builds each page from those values and registers itself as that page's
 * listener. When a layout or ratio is chosen, it resets round, margin and padding to zero and
 * pushes them to the margin page. applyBackground forwards a background choice to any added
 * BackgroundFragment among the child fragments.
 */
package app.collage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.base.BaseCallbackFragment;

import com.google.android.material.tabs.TabLayout;
import com.zenbetix.photocollagemaker.bean.RatioItem;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.zenbetix.photocollagemaker.ui.view.CustomViewPager;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import editor.panel.BackgroundFragment;

import java.util.List;

public class CollageSettingsFragment extends BaseCallbackFragment {

    public static final String ARG_SVG_PATH = "EXTRA_SVG_PATH";
    public static final String ARG_IMG_COUNT = "EXTRA_IMG_CNT";
    public static final String ARG_POS_RATIO = "EXTRA_POS_RATIO";
    public static final String ARG_BG_ITEM = "EXTRA_BG_ITEM";

    public static final String ARG_MARGIN = "EXTRA_MARGIN";
    public static final String ARG_ROUND = "EXTRA_ROUND";
    public static final String ARG_PADDING = "EXTRA_PADDING";
    public static final String ARG_CAN_ROUND = "EXTRA_CAN_ROUND";

    public static final String ARG_BORDER_WIDTH = "EXTRA_BORDER_WIDTH";
    public static final String ARG_BORDER_COLOR = "EXTRA_BORDER_COLOR";


    /**
     * This is assigned as a field by newInstance rather than stored in the arguments bundle. It
     * defaults to LAYOUT.
     */
    public CollageTab tab = CollageTab.LAYOUT;

    public String svgPath = "";
    public BackgroundItem bgItem;
    /**
     * These defaults stay in place when no arguments bundle is set.
     */
    public int borderWidth=0, borderColor=0, posRatio = 0, imgCount = 0;
    public int margin = 0;
    public int round = 0;
    public int padding = 0;
    public boolean canRound = true;

    /**
     * Every value except tab goes into the bundle under the ARG_ keys, and onCreate reads them
     * back with the same keys.
     */
    public static CollageSettingsFragment newInstance(CollageTab tab, String svgPath, int imgCount,
                                                      int posRatio, BackgroundItem bgItem, int margin,
                                                      int round, int padding, boolean canRound,
                                                      int borderWidth, int borderColor) {
        CollageSettingsFragment fragment = new CollageSettingsFragment();
        fragment.tab = tab;

        Bundle args = new Bundle();
        args.putString(ARG_SVG_PATH, svgPath);
        args.putInt(ARG_IMG_COUNT, imgCount);
        args.putInt(ARG_POS_RATIO, posRatio);
        args.putParcelable(ARG_BG_ITEM, bgItem);

        args.putInt(ARG_MARGIN, margin);
        args.putInt(ARG_ROUND, round);
        args.putInt(ARG_ROUND, round);
        args.putInt(ARG_PADDING, padding);

        args.putBoolean(ARG_CAN_ROUND, canRound);

        args.putInt(ARG_BORDER_WIDTH, borderWidth);
        args.putInt(ARG_BORDER_COLOR, borderColor);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            svgPath = getArguments().getString(ARG_SVG_PATH);
            imgCount = getArguments().getInt(ARG_IMG_COUNT);
            posRatio = getArguments().getInt(ARG_POS_RATIO);
            bgItem = getArguments().getParcelable(ARG_BG_ITEM);

            margin = getArguments().getInt(ARG_MARGIN);
            round = getArguments().getInt(ARG_ROUND);
            padding = getArguments().getInt(ARG_PADDING);
            canRound = getArguments().getBoolean(ARG_CAN_ROUND);

            borderWidth = getArguments().getInt(ARG_BORDER_WIDTH);
            borderColor = getArguments().getInt(ARG_BORDER_COLOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_collage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs(view);
    }

    public CollageListener listener;
    public CollageSettingsFragment setListener(CollageListener listener) {
        this.listener = listener;
        return this;
    }

    private void onAcceptClicked(View view) {
        // Accept just closes the panel through a back press. Each change has already been sent to
        // the listener as it happened.
        activity.onBackPressed();
    }

    public final void setupTabs(View view) {
        view.findViewById(R.id.btn_accept).setOnClickListener(v -> onAcceptClicked(v));
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        CustomViewPager viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager owns the page fragments, which is why applyBackground and
        // refreshBorderFragment can find them through getFragments.
        TabsAdapter adapter = new TabsAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 with four pages keeps every created page alive. The margin page therefore
        // stays added while the user works on the layout or ratio page, and refreshBorderFragment
        // can reach it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setSwipeLocked(Boolean.TRUE);
        // Maps the tab to a page: LAYOUT opens page 0 and RATIO opens page 1. Every other value,
        // including BACKGROUND, opens page 3, the border page.
        if (tab == CollageTab.LAYOUT) viewPager.setCurrentItem(0);
        else if(tab == CollageTab.RATIO) viewPager.setCurrentItem(1);
        else if(tab == CollageTab.BORDER) viewPager.setCurrentItem(3);
        else viewPager.setCurrentItem(3);
    }

    /**
     * Only fragments that are already added receive the item. The loop does not stop at the first
     * match, so every matching fragment is updated.
     */
    public void applyBackground(BackgroundItem bgItem) {
        List<Fragment> tabFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : tabFragments) {
            if (fragment != null) {
                if(fragment instanceof BackgroundFragment && fragment.isAdded()) {
                    ((BackgroundFragment) fragment).selectItem(bgItem);
                }
            }
        }
    }

    public class TabsAdapter extends FragmentPagerAdapter
             implements RatioFragment.RatioListener,
             BackgroundFragment.BackgroundListener,
             CollageListFragment.OnCollageSelectListener,
             MarginPaddingFragment.ChangeListener,
            BorderFragment.BorderListener{

        /**
         * The order of these titles matches the positions in getItem, and the array length sets
         * the page count to 4. The titles are resolved through activity when the adapter is
         * constructed in setupTabs.
         */
        public String[] titles = {
                activity.getString(R.string.layout),
                activity.getString(R.string.ratio),
                activity.getString(R.string.margin),
                activity.getString(R.string.border)};

        public TabsAdapter(@NonNull FragmentManager fm) {
            // The value 1 is FragmentPagerAdapter's resume-only-current-fragment behavior, so only
            // the visible page is resumed.
            super(fm, 1);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The pager calls this when a page first needs its fragment. Each page is built from
            // the outer fields as they are at that moment. Since getCount returns 4, the null
            // branch is not reached through the pager.
            if(position == 0) {
                return CollageListFragment.newInstance(svgPath, imgCount)
                        .setOnCollageSelectListener(this);
            } else if(position == 1) {
                return RatioFragment.newInstance(posRatio).setListener(this);

            } else if(position == 2) {
                return MarginPaddingFragment.newInstance(margin, round, padding, canRound)
                        .setListener(this);
            } else if(position == 3) {
                return BorderFragment.newInstance(borderWidth, borderColor)
                        .setListener(this);
            } else {
                return null;
            }
        }

        // pushes the current margin, round and padding values to the margin tab
        public final void refreshBorderFragment() {
            // Stops at the first added MarginPaddingFragment. If that page has not been created
            // yet, nothing is pushed, and getItem later builds it from the already reset fields.
            List<Fragment> tabFragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : tabFragments) {
                if (fragment != null) {
                    if(fragment.isAdded()) {
                        if(fragment instanceof MarginPaddingFragment) {
                            ((MarginPaddingFragment) fragment).updateValues(margin, round,padding, canRound);
                            break;
                        }
                    }
                }
            }
        }

        /**
         * These handlers only relay values to the outer listener. They do not update the outer
         * margin, padding or round fields.
         */
        @Override
         public void onMarginChanged(int margin) {
             if(listener != null) {
                 listener.onMarginChanged(margin);
             }
         }

        @Override
        public void onPaddingChanged(int padding) {
            if(listener != null) {
                listener.onPaddingChanged(padding);
            }
        }

        @Override
        public void onCollageSelected(ListCollage collage, int type) {
            // The host is notified first. Then canRound is taken from the chosen collage and
            // margin, round and padding are reset, so a margin of 12 set earlier shows as 0 on the
            // margin page.
            if(listener != null) {
                listener.onCollageSelected(collage, type);
            }
            canRound = collage.is_can_round;
            round = 0;
            margin = 0;
            padding = 0;
            refreshBorderFragment();
        }

        @Override
        public void onRoundChanged(int round) {
            if(listener != null) {
                listener.onRoundChanged(round);
            }
        }

        @Override
        public void onBorderChanged(int width, int color) {
            if(listener != null) {
                listener.onBorderChanged(width, color);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void onRatioSelected(RatioItem item, int pos) {
            // Works like onCollageSelected, except that canRound keeps its current value.
            if(listener != null) {
                listener.onRatioSelected(item, pos);
            }
            round = 0;
            margin = 0;
            padding = 0;
            refreshBorderFragment();
        }

        @Override
        public void onBackgroundSelected(BackgroundItem bgItem) {
            if(listener != null) {
                listener.onBackgroundSelected(bgItem);
            }
        }

    }


    /**
     * BACKGROUND has no page in TabsAdapter, so setupTabs opens page 3 for it.
     */
    public enum CollageTab {
        LAYOUT, RATIO, BACKGROUND, BORDER
    }

    /**
     * Implemented by the host of this fragment. Every callback comes through TabsAdapter with its
     * arguments passed on unchanged.
     */
    public interface CollageListener {
        void onCollageSelected(ListCollage collage, int type);
        void onRatioSelected(RatioItem item, int type);
        void onRoundChanged(int round);
        void onBorderChanged(int width, int color);
        void onMarginChanged(int margin);
        void onPaddingChanged(int padding);
        void onBackgroundSelected(BackgroundItem bgItem);
    }
}
