/*
 * Hosts a nested background picker from the editor.panel package inside its own child container
 * and sits between that picker and the screen that uses it. The BackgroundItem from the arguments
 * is handed to the picker when the view is built. The picker reports choices through
 * onBackgroundSelected, which forwards them to this class's own listener, while dispatchBackground
 * pushes a selection the other way, down into the picker. The accept button triggers the host
 * activity's back handling.
 */
package app.collage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.ui.base.BaseCallbackFragment;

public class BackgroundFragment extends BaseCallbackFragment implements editor.panel.BackgroundFragment.BackgroundListener {

    public static final String ARG_BACKGROUND = "EXTRA_BG_ITEM";

    private BackgroundItem item;

    private BackgroundListener listener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments were set; it is passed as is to the nested picker.
            item = getArguments().getParcelable(ARG_BACKGROUND);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_collage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);
    }

    public static BackgroundFragment newInstance(BackgroundItem item) {
        Bundle args = new Bundle();
        BackgroundFragment fragment = new BackgroundFragment();
        args.putParcelable(ARG_BACKGROUND, item);
        fragment.setArguments(args);
        return fragment;
    }

    public BackgroundFragment setListener(BackgroundListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setupViews(View view) {
        // Registers this fragment as the child's listener, so child selections arrive at
        // onBackgroundSelected below.
        showFragment(editor.panel.BackgroundFragment.newInstance(item).setListener(this));

        view.findViewById(R.id.btn_accept).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    public final void showFragment(Fragment fragment) {
        String fragmentTag = fragment.getClass().getName();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.my_fragment, fragment);
        // The child's class name becomes the back-stack entry name, so each entry can be found by
        // the type of picker it shows.
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();
    }

    public void dispatchBackground(BackgroundItem backgroundItem) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        for (Fragment f : fragments) {
            // Only added children of the picker type get the selection; null entries and other
            // fragments in the child manager are skipped.
            if (f != null && f instanceof editor.panel.BackgroundFragment && f.isAdded()) {
                ((editor.panel.BackgroundFragment) f).selectItem(backgroundItem);
            }
        }
    }

    @Override
    public void onBackgroundSelected(BackgroundItem bgItem) {
        // With no listener set, selections from the picker are dropped.
        if (listener != null)
            listener.onBackgroundSelected(bgItem);
    }


    public interface BackgroundListener {
        void onBackgroundSelected(BackgroundItem bgItem);
    }
}
