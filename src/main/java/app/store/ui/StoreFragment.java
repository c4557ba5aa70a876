/*
 * Store screen with four tabs (background, layout, sticker and font) shown in a ViewPager that
 * StorePagerAdapter feeds through the child fragment manager and that a TabLayout mirrors.
 * onCreate reads the starting tab from an int argument. bindViews loads a banner ad into the
 * native_view frame, sets up the pager and selects that tab. A screen event is logged only when
 * the analytics helper instance is non-null.
 */
package app.store.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hstech.photocollagemaker.R;

import ads.AdViewHelper;
import ads.AnalyticsHelper;
import ads.BannerLoader;

import app.ui.base.BaseCallbackFragment;

/*
 *  Fragment hiển thị danh sách nhiều loại Stores
 *
 */
public class StoreFragment extends BaseCallbackFragment {

   public TabLayout tabLayout;
   public StorePagerAdapter pagerAdapter;
   public ViewPager viewPager;
   /**
    * Positions 0 to 3 match the SHOW_ constants and the cases in getItem.
    */
   public int currentPage = SHOW_BACKGROUND;


   /**
    * An inner, non-static class because the titles call the fragment's getString, so it must be
    * built while the fragment is attached; title order has to match getItem's positions.
    */
   public class StorePagerAdapter extends FragmentPagerAdapter {
      public String[] titles = {getString(R.string.background), getString(R.string.layout),
              getString(R.string.sticker), getString(R.string.font)};

      public StorePagerAdapter(@NonNull FragmentManager fm) {
         // Only the visible page is moved to RESUMED; the other pages the pager keeps stay at
         // STARTED.
         super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      }

      @NonNull
      @Override
      public Fragment getItem(int position) {
         // Acts as the fallback, so any position outside 0 to 3 gets a CollageStoreFragment.
         Fragment fragment = new CollageStoreFragment();

         switch (position) {
            case 0://Background - Pattern
               fragment = new PatternStoreFragment();
               break;

            case 1://Layout - Scrap
               fragment = new CollageStoreFragment();
               break;

            case 2://Sticker
               fragment = new StickerTabFragment();
               break;

            case 3://Font
               fragment = new FontStoreFragment2();
               break;
         }

         return fragment;
      }
      
      @Override
      public int getCount() { return titles.length; }

      @Override
      public CharSequence getPageTitle(int position) { return titles[position]; }
   }

    public static final String EXTRA_SHOW_LAYOUT_KEY = "EXTRA_SHOW_LAYOUT";
    
    public static final int SHOW_BACKGROUND = 0;
    public static final int SHOW_LAYOUT = 1;
    public static final int SHOW_STICKER = 2;
    public static final int SHOW_FONT = 3;

    
    public StoreFragment() {}

   //Extra: page: Background, Layout, Sticker, Font
   public static StoreFragment newInstance(int currentPage) {
      final StoreFragment fm = new StoreFragment();
      final Bundle bundle = new Bundle();
      bundle.putInt(EXTRA_SHOW_LAYOUT_KEY, currentPage);
      fm.setArguments(bundle);
      return fm;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (getArguments() != null)
         currentPage = getArguments().getInt(EXTRA_SHOW_LAYOUT_KEY);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_store, container, false);
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      bindViews(view);

      // getInstance may return null here, and then logging is skipped.
      if(AnalyticsHelper.getInstance()!=null)
         AnalyticsHelper.getInstance().logItemEvent("on_screen_store");
   }

   public final void bindViews(View view) {
      loadBannerAd(view);

      tabLayout = view.findViewById(R.id.tab_layout);
      viewPager = view.findViewById(R.id.view_pager);

      //PageFragment: Collage, Sticker...
      pagerAdapter = new StorePagerAdapter(getChildFragmentManager());
      // The tabs are set up after the adapter so they take their titles from getPageTitle.
      viewPager.setAdapter(pagerAdapter);
      tabLayout.setupWithViewPager(viewPager);

      //Set number of paging
      try {
         // With four pages a limit of 3 keeps every page alive from any position. ViewPager limits
         // the current item to the valid range, so a page of 7 opens tab 3.
         viewPager.setOffscreenPageLimit(3);
         viewPager.setCurrentItem(currentPage);
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
   }

   private void onBackClicked(View v) {
      listener.onBackPressed();
   }

   //Load banner ad
   public final void loadBannerAd(View rootView) {
      final FrameLayout collapseView = rootView.findViewById(R.id.native_view);
      // The helper gets the host listener, the frame, the "BANNER_STORE" key and the large banner
      // size option.
      AdViewHelper.showBannerStore(listener, collapseView, "BANNER_STORE", BannerLoader.BannerOptions.LARGE_BANNER);
   }

   
}
