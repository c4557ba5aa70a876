/*
 * Language picker that lists a fixed set of language codes with flags, each labelled in the
 * device's current locale, and preselects the code saved in preferences. Rows are shown in a
 * RecyclerView through LanguageAdapter, which reports taps back through onLanguageSelected. The
 * accept button saves the chosen code and then follows one of two paths. When opened from splash,
 * it marks first launch as done and calls LanguageConfirmListener. Otherwise it restarts
 * MainActivity only if a row was tapped, and goes back if not. onCreate must read the splash flag
 * before onViewCreated builds the views, because that flag decides whether the back button is
 * visible.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.LanguageItem;
import com.zenbetix.photocollagemaker.ui.activity.MainActivity;
import com.zenbetix.photocollagemaker.util.Boast;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ads.AdViewHelper;
import ads.AnalyticsHelper;
import ads.NativeAdCache;
import ads.RemoteConfigUtil;

import app.adapter.LanguageAdapter;
import app.ui.base.BaseCallbackFragment;

public class LanguageFragment extends BaseCallbackFragment implements LanguageAdapter.LanguageSelectionListener {
    public static final String BUNDLE_IS_FROM_SPLASH = "BUNDLE_IS_FROM_SPLASH";
    public List<LanguageItem> languages = new ArrayList<>();
    public LanguageAdapter adapter;
    /**
     * Index into languages; -1 after loadLanguages means no row is selected, and onAcceptClicked
     * then treats it as no choice.
     */
    public int selectedIndex = 0;
    public RecyclerView recyclerView;
    public boolean isFromSplash = false;
    /**
     * Set only by a row tap, so accepting the preselected saved language without tapping leaves it
     * false.
     */
    public boolean languageChosen = false;
    public LanguageConfirmListener confirmListener = null;

    public static LanguageFragment newInstance(boolean isSplash) {
        LanguageFragment fragment = new LanguageFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_IS_FROM_SPLASH, isSplash);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entries are appended to the existing list. Their order here is the row order in the adapter
     * and the meaning of selectedIndex.
     */
    public final void loadLanguages() {
        languages.add(new LanguageItem("en", R.drawable.ic_flag_english));
        languages.add(new LanguageItem("de", R.drawable.ic_flag_germany));
        languages.add(new LanguageItem("es", R.drawable.ic_flag_esp));
        languages.add(new LanguageItem("fr", R.drawable.ic_flag_france));
        languages.add(new LanguageItem("hi", R.drawable.ic_flag_india));
        languages.add(new LanguageItem("ja", R.drawable.ic_flag_japan));
        languages.add(new LanguageItem("pt", R.drawable.ic_flag_portugal));
        languages.add(new LanguageItem("tr", R.drawable.ic_flag_turkey));

        languages.add(new LanguageItem("it", R.drawable.ic_flag_italy));
        languages.add(new LanguageItem("th", R.drawable.ic_flag_thailand));
        languages.add(new LanguageItem("ko", R.drawable.ic_flag_south_korea));
        languages.add(new LanguageItem("ar", R.drawable.ic_flag_saudi_arabia));
        languages.add(new LanguageItem("zh", R.drawable.ic_flag_china));
        languages.add(new LanguageItem("vi", R.drawable.ic_flag_vietnam));

        for (int i = 0; i < languages.size(); i++) {
            LanguageItem item = languages.get(i);
            // getDisplayLanguage names the code in the default locale, e.g. "de" shows as "German"
            // on an English device and "Deutsch" on a German one.
            item.setName(new Locale(item.getLanguage()).getDisplayLanguage());
        }
        // Reset first, so with no saved language, or a saved code that is not in the list, no row
        // is preselected.
        selectedIndex = -1;
        String savedLang = PrefUtils.getPrefLanguage(listener);
        if (!TextUtils.isEmpty(savedLang)) {
            for (int i = 0; i < languages.size(); i++) {
                LanguageItem lang = languages.get(i);
                if (lang != null && !TextUtils.isEmpty(lang.getLanguage())) {
                    // The first entry whose code equals the saved one wins, and the loop stops
                    // there.
                    if (savedLang.equals(lang.getLanguage())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
    }

    public final void setupNativeAd(View view) {
        FrameLayout nativeArea = view.findViewById(R.id.native_view);
        // A remote config flag picks the normal or the big native ad layout.
        if (RemoteConfigUtil.isNativeLanguageNormalEnabled()) {
            AdViewHelper.showNativeLanguageNormal(listener, nativeArea);
        } else {
            AdViewHelper.showNativeLanguageBig(listener, nativeArea);
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public LanguageFragment setListener(LanguageConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public final void setupViews(View view) {
        loadLanguages();
        setupNativeAd(view);
        recyclerView = view.findViewById(R.id.recyclerview);
        // loadLanguages must have run first so the adapter gets the full list and the preselected
        // index it should highlight.
        adapter = new LanguageAdapter(listener, languages, selectedIndex);
        adapter.setListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(listener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // When opened from splash the back button is hidden, so leaving requires accepting a
        // language.
        view.findViewById(R.id.btn_back).setVisibility(isFromSplash ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        view.findViewById(R.id.btn_accept).setOnClickListener(this::onAcceptClicked);
    }

    @Override
    public void onLanguageSelected(LanguageItem item, int position) {
        // position is taken as an index into the same list the adapter was given.
        this.selectedIndex = position;
        languageChosen = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFromSplash = getArguments().getBoolean(BUNDLE_IS_FROM_SPLASH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_language");
        }
    }

    private void onBackClicked(View v) {
        listener.onBackPressed();
    }

    private void onAcceptClicked(View v) {
        // The range check covers the -1 "nothing selected" state.
        if (selectedIndex >= 0 && selectedIndex < languages.size()) {
            LanguageItem selected = languages.get(selectedIndex);
            PrefUtils.putPrefLanguage(listener, selected.getLanguage());
            // First-launch path: drop the cached language ad, record that first launch is done,
            // then let the confirm listener carry on.
            if (isFromSplash) {
                if (NativeAdCache.getInstance() != null) {
                    NativeAdCache.getInstance().clearLanguageAd();
                }
                PrefUtils.putPrefIsFirstTimeLaunch(listener, false);
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }

            } else {
                // only restart when user touch language item to change other language
                if (languageChosen) {
                    ((MainActivity) listener).restartApp();
                } else {
                    // With no tap, the selection is still the saved language, so nothing changed
                    // and going back is enough.
                    listener.onBackPressed();
                }

            }
        } else {
            // Reached when nothing is selected, e.g. a first launch with no saved language and no
            // row tapped.
            Boast.cancel();
            Boast.makeText(listener, getString(R.string.select_language)).show();
        }
    }

    /**
     * Callback for the splash flow, fired once the chosen language has been saved.
     */
    public interface LanguageConfirmListener {
        void onConfirm();
    }
}
