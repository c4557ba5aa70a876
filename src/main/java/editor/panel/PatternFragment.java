/*
 * Lets the user browse the patterns of one CategoriesPattern, preview a tapped pattern path with
 * its repeat setting, and accept or cancel the choice. onCreate reads the category, the current
 * path and the isStore flag. initViews calls loadPattern to copy the non-null paths, find the
 * current one, and fill in the name, prefix and repeat values. It then builds the adapter and
 * scrolls to the match. Button clicks go through onClick to an exit animation, after which the
 * panel is hidden and the listener gets the changed flag and isStore.
 */
package editor.panel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.pattern.CategoriesPattern;
import com.zenbetix.photocollagemaker.util.AnimationUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.BaseCallbackFragment;

import app.adapter.BackgroundAdapter3;

public class PatternFragment extends BaseCallbackFragment implements View.OnClickListener, BackgroundAdapter3.BackgroundListener {
    public static final String ARG_ITEM = "EXTRA_ITEM";
    public static final String ARG_PATH = "EXTRA_PATH";
    public static final String ARG_IS_STORE = "EXTRA_IS_STORE";
    public RecyclerView recyclerView;
    public BackgroundAdapter3 adapter;
    public View rootView;
    public CategoriesPattern pattern;
    public List<String> patterns = new ArrayList<>();
    public String path;
    public String categoryName = "";
    public String prefix = "";
    /**
     * loadPattern replaces this with the category's is_repeat, and it is sent with every preview.
     */
    public boolean repeat = true;
    public int selectedIndex = -1;
    public PatternListener listener = null;
    public boolean changed = false;
    public boolean animating = false;
    public boolean isStore = false;

    public static PatternFragment newInstance(CategoriesPattern pattern, String path, boolean isStore) {
        PatternFragment fragment = new PatternFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, pattern);
        args.putString(ARG_PATH, path);
        args.putBoolean(ARG_IS_STORE, isStore);
        fragment.setArguments(args);
        return fragment;
    }

    public interface PatternListener {
        void onPatternPreview(String path, boolean isRepeat);

        void onPatternCancelled(boolean changed, boolean isStore);

        void onPatternAccepted(boolean changed, String path, CategoriesPattern pattern, boolean isStore);
    }

    @Override
    public void onBackgroundSelected(String path, int position) {
        if (path == null) {
            return;
        }
        this.path = path;
        if (listener != null) {
            changed = true;
            listener.onPatternPreview(path, repeat);
        }
    }

    /**
     * patterns is cleared here, so a second call on the same instance reloads the category
     * without repeating it.
     */
    public final void loadPattern() {
        // With no category, patterns stays empty and prefix and categoryName keep their field
        // defaults, so the list shows nothing.
        if (pattern == null) {
            return;
        }
        patterns.clear();
        selectedIndex = -1;
        if (pattern.list_pattern.size() > 0) {
            // Null entries are left out of patterns. There is no break, so the last entry equal to
            // path sets selectedIndex.
            for (int i = 0; i < pattern.list_pattern.size(); i++) {
                String item = pattern.list_pattern.get(i);
                if (item == null) {
                    continue;
                }
                if (item.equals(path)) {
                    selectedIndex = i;
                }
                patterns.add(item);
            }
        }
        categoryName = pattern.category_name;
        if (categoryName == null) {
            categoryName = "";
        }
        // A null prefix falls back to "P" and a null name to an empty string, so the adapter and
        // the title check in initViews get non-null values.
        prefix = pattern.prefix;
        if (prefix == null) {
            prefix = "P";
        }
        repeat = pattern.is_repeat;
    }

    private void notifyCancelled() {
        rootView.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onPatternCancelled(changed, isStore);
        }
    }

    public void animateCancel() {
        if (animating) {
            return;
        }
        animating = true;
        int cx = rootView.getWidth() / 2;
        int cy = rootView.getHeight() / 2;
        AnimationUtil.revealAnimation(rootView, cx, cy, this::notifyCancelled, false);
    }

    private void notifyAccepted() {
        rootView.setVisibility(View.INVISIBLE);
        if (listener != null) {
            // If no pattern was tapped, path is still the one from the arguments, and the whole
            // category object is sent back with it.
            listener.onPatternAccepted(changed, path, pattern, isStore);
        }
    }

    public void animateAccept() {
        if (animating) {
            return;
        }
        // Set once and not cleared here, so once an exit animation has begun, further taps on
        // either button are ignored.
        animating = true;
        int cx = rootView.getWidth() / 2;
        int cy = rootView.getHeight() / 2;
        AnimationUtil.revealAnimation(rootView, cx, cy, this::notifyAccepted, false);
    }

    public PatternFragment setListener(PatternListener listener) {
        this.listener = listener;
        return this;
    }

    public final void initViews(View view) {
        // loadPattern must come first, because it fills patterns, prefix and selectedIndex, which
        // the adapter is built from.
        loadPattern();
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_accept).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new BackgroundAdapter3(activity, patterns, prefix, selectedIndex);
        adapter.listener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        if (selectedIndex >= 0 && selectedIndex < patterns.size()) {
            recyclerView.scrollToPosition(selectedIndex);
        }
        // An empty name leaves tv_name with whatever text the layout gives it.
        if (!TextUtils.isEmpty(categoryName)) {
            ((TextView) view.findViewById(R.id.tv_name)).setText(categoryName);
        }
    }

    // Listener
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id. Any other view reaching
        // it does nothing.
        switch (v.getId()) {
            case R.id.btn_accept:
                animateAccept();
                break;
            case R.id.btn_cancel:
                animateCancel();
                break;
        }
    }

    // Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isStore = getArguments().getBoolean(ARG_IS_STORE);
            pattern = getArguments().getParcelable(ARG_ITEM);
            path = getArguments().getString(ARG_PATH);
            if (pattern != null) {
                // This may be null. loadPattern replaces it, falling back to an empty string,
                // before initViews reads it.
                categoryName = pattern.category_name;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pattern, container, false);
        // The reveal needs the measured size, so it waits for the first layout, then removes its
        // listener so it plays only once.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rootView.removeOnLayoutChangeListener(this);
                int cx = rootView.getWidth() / 2;
                int cy = rootView.getHeight() / 2;
                AnimationUtil.revealAnimation(rootView, cx, cy, null, true);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
