/*
 * Lists the albums it was given in a vertical RecyclerView and passes the tapped album and its
 * position to the AlbumListener. newInstance stores the list in a plain field, not in the
 * arguments, so the fragment shares the caller's list object. A fragment rebuilt by the system
 * therefore starts with the empty default list.
 */
package app.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.photocollagemaker.bean.AlbumItem;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AlbumListAdapter;
import app.ui.base.BaseCallbackFragment;

public class AlbumFragment extends BaseCallbackFragment implements AlbumListAdapter.OnAlbumClickListener {

    public interface AlbumListener {
        void onAlbumSelected(AlbumItem item, int position);
    }

    /**
     * The adapter receives this same list reference, not a copy.
     */
    public List<AlbumItem> albums = new ArrayList<>();
    public AlbumListener albumListener = null;

    public static AlbumFragment newInstance(List<AlbumItem> albums) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.albums = albums;
        return fragment;
    }

    public AlbumFragment setAlbumListener(AlbumListener albumListener) {
        this.albumListener = albumListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new AlbumListAdapter(getContext(), albums).setAlbumClickListener(this));
    }

    @Override
    public void onAlbumClick(AlbumItem albumItem, int position) {
        // Taps arriving before the listener is set are ignored.
        if (albumListener != null) {
            albumListener.onAlbumSelected(albumItem, position);
        }
    }
}
