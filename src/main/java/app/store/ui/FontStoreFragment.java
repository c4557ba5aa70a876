/*
 * Font store screen: when its view is created it wires the back button and places a
 * FontStoreFragment2 in the R.id.my_fragment container through the child fragment manager, setting
 * itself as that child's font listener. A font picked in the child is passed to the
 * FontSelectListener, and the screen is then popped through the host listener. If no
 * FontSelectListener is set, the pick is dropped and the screen stays open.
 */
package app.store.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.BaseCallbackFragment;

import com.zenbetix.htextsticker.stickerview.model.ListTextFont;
import com.hstech.photocollagemaker.R;

/*
 *  Fragment hiển thị danh sách Fonts
 *
 */
public class FontStoreFragment extends BaseCallbackFragment implements FontStoreFragment2.FontStoreListener{
    
    public FontSelectListener fontSelectListener = null;
    
    public interface FontSelectListener {
        void onFontSelected(ListTextFont listTextFont);
    }

    public FontStoreFragment() {}
    
    @Override
    public void onFontSelected(ListTextFont font) {
        // The back press happens only after a listener has received the font, so a screen with no
        // listener stays open.
        if (fontSelectListener != null) {
            fontSelectListener.onFontSelected(font);
            listener.onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_font, container, false);
    }

    //Interface setter
    public FontStoreFragment setListener(FontSelectListener listener) {
        // Returns this so the setter can be chained when the fragment is created.
        this.fontSelectListener = listener;
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    public final void setupViews(View view) {
        final View backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this::onBackClicked);

        //Create list view fragment and show
        final FontStoreFragment2 fragment = new FontStoreFragment2();
        // Wired before the transaction so the child can report picks as soon as it exists.
        fragment.fontListener = this;
        showChildFragment(fragment);
    }

    private void onBackClicked(View v) {
        listener.onBackPressed();
    }

    public final void onPlaceholderClick(View v) {}

    public final void showChildFragment(Fragment fragment) {
        //REM: dùng một fragment transaction để hiển thị một fragment
        final String tag = fragment.getClass().getName();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace removes whatever the container holds, so a second call swaps the child instead
        // of stacking two.
        ft.replace(R.id.my_fragment, fragment);
        ft.addToBackStack(tag);
        // commit is asynchronous; the child is attached on a later pass of the main thread.
        ft.commit();
    }
}
