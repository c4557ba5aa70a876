/*
 * Hosts the sticker store by placing a StickerTabFragment in its own child container and wiring
 * itself in as that tab's listener. When a sticker is chosen, it forwards the sticker to its
 * StickerStoreListener and then goes back through the host's onBackPressed. The back button also
 * calls that method.
 */
package app.store.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.BaseCallbackFragment;

import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StickerStoreFragment extends BaseCallbackFragment implements StickerTabFragment.StickerTabListener {

    // --- Listener ---
    public StickerStoreListener stickerListener = null;

    // --- Show Fragment ---
    public final void showFragment(Fragment fragment) {
        // The class name serves as the back stack entry name.
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replaces whatever child fragment is currently in the R.id.my_fragment container.
        transaction.replace(R.id.my_fragment, fragment);
        // The replacement is recorded on the child fragment manager's back stack under that tag.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    // --- Views ---
    public final void setupViews(View view) {
        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        // The first child is the tab list, with this fragment receiving its selections through
        // onStickerSelected.
        showFragment(new StickerTabFragment().setListener(this));
    }

    // --- Lifecycle ---
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    // --- Listener ---
    public StickerStoreFragment setListener(StickerStoreListener listener) {
        this.stickerListener = listener;
        return this;
    }

    // --- StickerTabFragment.StickerTabListener ---
    @Override
    public void onStickerSelected(CategoriesSticker categoriesSticker) {
        // Without a StickerStoreListener the selection is ignored and nothing closes. With one,
        // the sticker is delivered before onBackPressed runs.
        if (stickerListener != null) {
            stickerListener.onStickerSelected(categoriesSticker);
            listener.onBackPressed();
        }
    }

    // --- Clicks ---
    private void onBackClicked(View view) {
        // Leaves the screen through the host's back handling.
        listener.onBackPressed();
    }

    public final void onEmptyClick(View view) {

    }

    // --- Inner interface ---
    public interface StickerStoreListener {
        void onStickerSelected(CategoriesSticker sticker);
    }

}
