/*
 * Shows one image full-screen with a close button. newInstance packs an optional content Uri and a
 * file path into the arguments, and onCreate reads them back into fields. After onCreateView
 * inflates the layout, onViewCreated calls setupImage, which loads the image with Glide and wires
 * the close button. When both are present the Uri wins over the path.
 */
package app.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseCallbackFragment;

public class ImagePreviewFragment extends BaseCallbackFragment {

    public static final String EXTRA_URI = "EXTRA_URI";
    public static final String EXTRA_PATH = "EXTRA_PATH";

    public Uri imageUri = null;
    public String imagePath = "";
    public ImageView imageView;

    public ImagePreviewFragment() {
    }

    public static ImagePreviewFragment newInstance(Uri uri, String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        // The Uri is stored only when non-null, so a missing Uri comes back as null from
        // getParcelable in onCreate. The path is stored even when it is null.
        if (uri != null) {
            args.putParcelable(EXTRA_URI, uri);
        }
        args.putString(EXTRA_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    public final void setupNativeAd(View view) {
        FrameLayout nativeArea = view.findViewById(R.id.native_ad);
    }

    public final void setupImage(View view) {
        setupNativeAd(view);
        imageView = view.findViewById(R.id.iv_preview);
        try {
            // Both memory and disk caching are turned off, so each preview reads the source again
            // instead of showing a cached copy. A load failure shows the no-image drawable.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .error(R.drawable.ic_no_image)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            if (imageUri != null) {
                Glide.with(this)
                        .load(imageUri)
                        .apply(options)
                        .into(imageView);
            } else if (imagePath != null) {
                Glide.with(this)
                        .load(imagePath)
                        .apply(options)
                        .into(imageView);
            }

        } catch (Exception e) {
            // An exception thrown while building or starting the request is only logged, so the
            // close button below is still wired.
            e.printStackTrace();
        }
        view.findViewById(R.id.img_close).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUri = getArguments().getParcelable(EXTRA_URI);
            imagePath = getArguments().getString(EXTRA_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupImage(view);
    }

    private void onCloseClicked(View v) {
        // Closing hands navigation to the host's back handling, so the host decides what to pop.
        listener.onBackPressed();
    }

}
