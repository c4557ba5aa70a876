/*
 * Shows an image in a crop view with a horizontal strip of aspect-ratio presets, and returns the
 * cropped result to a CropListener. loadBitmap builds the image off the main thread, from the Uri
 * when one is given or else from the bitmap copied in newInstance, and applies the stored matrix.
 * onBitmapLoaded then receives it on the main thread, sets it on the crop view and restores any
 * saved crop rectangle. RatioAdapter and its view holders share selectedIndex and ratioItems with
 * the fragment, and a tap switches the crop view between free and fixed-ratio mode. Apply hands
 * the cropped bitmap, the rotation and the frame rectangle to the listener, then triggers a back
 * press.
 */
package app.crop;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseCallbackFragment;

import ads.AdViewHelper;
import ads.AnalyticsHelper;

import com.zenbetix.hcropview.HCropView;
import com.zenbetix.photocollagemaker.bean.RatioItem;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.zenbetix.photocollagemaker.util.ResizeImage;
import com.hstech.photocollagemaker.R;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CropFragment extends BaseCallbackFragment {


    /**
     * Looked up in initViews; read by preset taps, by onApplyClicked and by the delayed crop-rect
     * restore.
     */
    public HCropView cropView;

    @Override
    public View onCreateView( LayoutInflater layoutInflater,  ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_crop, viewGroup, false);
    }

    public RecyclerView recyclerView;
    public RatioAdapter ratioAdapter;
    /**
     * Index 0 is the "Free" preset, which the adapter and the click handler treat differently from
     * the fixed ratios.
     */
    public List<RatioItem> ratioItems = new ArrayList<>();
    /**
     * Starts at 0 so the highlighted preset matches the FREE mode that initViews sets on the crop
     * view.
     */
    public int selectedIndex = 0;
    /**
     * Set only in newInstance and passed back unchanged through onCropped.
     */
    public int rotation      = 0;

    public io.reactivex.disposables.Disposable disposable;

    /**
     * Owned by this fragment. onBitmapLoaded replaces it with the prepared bitmap, and
     * onDestroyView releases whichever bitmap it holds at that point.
     */
    public Bitmap bitmap;
    public Uri    uri;
    /**
     * Passed to PlatformUtil to derive the maximum decode size used for the Uri path.
     */
    public int    resolutionScale = 1;
    public Matrix matrix;
    public View   progressView;

    /**
     * Applied once, 200 ms after the image is shown; null leaves the crop view's default frame.
     */
    public RectF cropRect = null;

    public CropListener cropListener = null;

    public static CropFragment newInstance(Bitmap bitmap, int rotation, Uri uri, int resolutionScale, RectF cropRect, Matrix matrix) {
        CropFragment fragment = new CropFragment();
        if (bitmap != null) {
            // The copy is mutable ARGB_8888 and belongs to this fragment, so releasing it later
            // does not touch the caller's bitmap; a null bitmap leaves the field null.
            fragment.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        fragment.uri = uri;
        fragment.rotation = rotation;
        fragment.resolutionScale = resolutionScale;
        fragment.cropRect = cropRect;
        fragment.matrix = matrix;
        return fragment;
    }

    /**
     * Returns this so it can be chained onto newInstance.
     */
    public CropFragment setListener(CropListener listener) {
        this.cropListener = listener;
        return this;
    }


    public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull RatioViewHolder ratioViewHolder,  int position) {

            RatioItem ratioItem = ratioItems.get(position);

            ratioViewHolder.nameText.setText(ratioItem.getName());
            // Position 0 hides the ratio box and shows only the crop icon; every other position
            // shows the ratio box and hides the icon.
            ratioViewHolder.itemLayout.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            ratioViewHolder.cropIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

            // The crop icon is drawn pressed whenever Free is selected, whichever row is being
            // bound.
            if (selectedIndex == 0) {
                ratioViewHolder.cropIcon.setImageResource(R.drawable.ic_crop_adapter_press);
            } else {
                ratioViewHolder.cropIcon.setImageResource(R.drawable.ic_crop_adapter_normal);
            }

            if (selectedIndex == position) {
                ratioViewHolder.itemLayout.setBackgroundResource(R.drawable.item_ratio_select);
                ratioViewHolder.nameText.setTextColor(ContextCompat.getColor( listener,  R.color.colorAccent));
                ratioViewHolder.avatarView.setImageResource(ratioItem.getAvatarLight());
            } else {
                ratioViewHolder.itemLayout.setBackgroundResource(R.drawable.item_ratio_normal);
                ratioViewHolder.nameText.setTextColor(ContextCompat.getColor( listener,  R.color.white_50));
                ratioViewHolder.avatarView.setImageResource(ratioItem.getAvatarDark());
            }

            // resize layout
            float heightD = 0f;
            float widthD = 0f;

            // The longer side gets the _50sdp dimension and the shorter side is scaled to match.
            // With that dimension at 100 px, 16:9 gives width 100 and height 100*9/16 = 56.25,
            // which the int cast below truncates to 56; 4:5 gives height 100 and width 80.
            if (ratioItem.getRatioW() == ratioItem.getRatioH()) {
                heightD = listener.getResources().getDimension(R.dimen._50sdp);
                widthD = listener.getResources().getDimension(R.dimen._50sdp);

            } else if (ratioItem.getRatioW() > ratioItem.getRatioH()) {
                widthD = listener.getResources().getDimension(R.dimen._50sdp);
                heightD = widthD * ratioItem.getRatioH() / ratioItem.getRatioW();

            } else {
                heightD = listener.getResources().getDimension(R.dimen._50sdp);
                widthD = heightD * ratioItem.getRatioW() / ratioItem.getRatioH();
            }

            ViewGroup.LayoutParams params = ratioViewHolder.itemLayout.getLayoutParams();

            params.height = (int) heightD;
            params.width = (int) widthD;

            // Sizes are recomputed on every bind because recycled rows may carry another preset's
            // dimensions.
            ratioViewHolder.itemLayout.setLayoutParams(params);
            ratioViewHolder.itemLayout.requestLayout();
        }

        @NonNull
        @Override
        public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            return new RatioViewHolder(layoutInflater.inflate(R.layout.ratio_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return ratioItems.size();
        }

        public class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView nameText;
            public ConstraintLayout itemLayout;
            public ImageView avatarView, cropIcon;

            public RatioViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txt_name_ratio);
                itemLayout = itemView.findViewById(R.id.view_item_crop);
                avatarView = itemView.findViewById(R.id.ic_avatar);
                cropIcon = itemView.findViewById(R.id.img_crop);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick( View v) {

                int position = this.getAdapterPosition();
                // Tapping the already selected preset does nothing, so the crop mode is not reset.
                if (position == selectedIndex) return;

                RatioItem ratioItem = ratioItems.get(position);
                if (ratioItem == null) return;

                int previousId = selectedIndex;
                selectedIndex = position;

                // Both the new and the previous row are rebound, so exactly one row keeps the
                // highlight and the Free icon updates.
                RatioAdapter.this.notifyItemChanged(position);

                if (previousId >= 0) {
                    RatioAdapter.this.notifyItemChanged(previousId);
                }

                // apply the chosen ratio to the crop view
                if (position == 0) {
                    cropView.setCropMode(HCropView.CropMode.FREE);
                } else {
                    // Ratios are cast to int; every preset is a whole number, for example 2560 by
                    // 1440 for the wide cover.
                    cropView.setCustomRatio((int) ratioItem.getRatioW(), (int) ratioItem.getRatioH());
                }
            }

        }


    }

    private void onBackClicked( View view) {
        listener.onBackPressed();
    }

    private void onApplyClicked( View view) {
        // The crop is taken before the back press, while the crop view still holds the image.
        final Bitmap bitmap = cropView.getCroppedBitmap();
        if (cropListener != null) {
            cropListener.onCropped(bitmap, rotation, cropView.getFrameRect());
        }
        listener.onBackPressed();
    }

    /**
     * Order matters here: presets exist before the adapter is attached, and cropView and
     * progressView are looked up before loadBitmap, whose showProgress and onBitmapLoaded use
     * them.
     */
    public final void initViews( View view) {

        // Appends the 14 presets each time it runs; it does not clear the list first.
        populateRatios();

        loadNativeAd(view);

        recyclerView = view.findViewById(R.id.recycler_view);
        cropView = view.findViewById(R.id.cropImageView);

        ratioAdapter = new RatioAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(listener, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(ratioAdapter);

        progressView = view.findViewById(R.id.layout_progress);
        cropView.setCropMode(HCropView.CropMode.FREE);
        cropView.setAnimationEnabled(false);
        loadBitmap();

        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        view.findViewById(R.id.btn_apply).setOnClickListener(this::onApplyClicked);
    }

    public final void populateRatios() { 
        ratioItems.add(new RatioItem("Free", 1f, 1f, R.drawable.ic_crop_dark, R.drawable.ic_crop_light));
        ratioItems.add(new RatioItem("Ins 1:1", 1f, 1f, R.drawable.ic_ratio_instagram_normal, R.drawable.ic_ratio_instagram_press));
        ratioItems.add(new RatioItem("Ins 4:5", 4f, 5f, R.drawable.ic_ratio_instagram_normal, R.drawable.ic_ratio_instagram_press));
        ratioItems.add(new RatioItem("Ins Story", 9f, 16f, R.drawable.ic_ratio_instagram_normal, R.drawable.ic_ratio_instagram_press));
        ratioItems.add(new RatioItem("Cover", 1022f, 766f, R.drawable.ic_ratio_facebook_normal, R.drawable.ic_ratio_facebook_press));
        ratioItems.add(new RatioItem("Cover", 2560f, 1440f, R.drawable.ic_ratio_youtube_normal, R.drawable.ic_ratio_youtube_press));
        ratioItems.add(new RatioItem("Post", 2f, 3f, R.drawable.ic_ratio_pinterest_normal, R.drawable.ic_ratio_pinterest_press));
        ratioItems.add(new RatioItem("3:4", 3f, 4f, R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
        ratioItems.add(new RatioItem("4:3", 4f, 3f, R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
        ratioItems.add(new RatioItem("5:4", 5f, 4f, R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
        ratioItems.add(new RatioItem("5:7", 5f, 7f, R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
        ratioItems.add(new RatioItem("3:2", 3f, 2f, R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
        ratioItems.add(new RatioItem("2:3", 2f, 3f, R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
        ratioItems.add(new RatioItem("16:9", 16f, 9f, R.drawable.ic_ratio_none, R.drawable.ic_ratio_none));
    }

    public final void loadNativeAd( View view) {
        final FrameLayout frameLayout = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeSmallDark(listener, frameLayout, "NATIVE_ALL");
    }


    public final void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressView.setVisibility(View.GONE);
    }


    @SuppressLint("CheckResult")
    public final void loadBitmap() {

        showProgress();

        // Loading runs on the io scheduler and delivers on the main thread. On error only the
        // progress view is hidden, and the crop view keeps no image.
        disposable = Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                // The same value bounds both width and height when decoding from the Uri.
                int max_size = PlatformUtil.getScreenWidthResolution(listener, resolutionScale);

                Bitmap bitmap1 = null;

                // A Uri takes precedence over a bitmap given to newInstance.
                if (uri != null) {
                    ResizeImage resizeImage = new ResizeImage(listener);
                    bitmap1 = resizeImage.getBitmapFromUri(listener, uri, max_size, max_size);

                } else if (bitmap != null) {
                    bitmap1 = bitmap;
                }

                Bitmap bitmap2;

                if (bitmap1 != null) {
                    // Applies the stored matrix, for example a rotation, into a new bitmap; the
                    // source is released afterward unless no copy was made (an immutable source
                    // with no matrix comes back as itself).
                    bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);

                    // release bitmap1
                    if (bitmap2 != bitmap1) {
                        BitmapHelper.releaseBitmap(bitmap1);
                    }

                } else {
                    // The fallback 10x10 blank bitmap means onBitmapLoaded receives a non-null
                    // bitmap whenever the callable returns.
                    bitmap2 = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                }
                return bitmap2;

            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBitmapLoaded, throwable -> hideProgress());
    }

    private void onBitmapLoaded( Bitmap bitmap) throws Exception {
        hideProgress();
        this.bitmap = bitmap;
        if (bitmap != null && cropView != null) {
            cropView.setImageBitmap(bitmap);
        }
        // Handler() binds to the current thread's looper, the main thread here because of
        // observeOn, so applyCropRect runs on the UI thread.
        new Handler().postDelayed(this::applyCropRect, 200);
        // The Observable emits a single item, so the subscription is disposed after that item is
        // handled.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void applyCropRect() {
        // Hides the progress view again, which has no effect if it is already gone.
        hideProgress();
        if (cropRect != null && cropView != null) {
            cropView.setCropRect(cropRect);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the prepared bitmap, which may already have been handed out through onCropped
        // only as the separate cropped bitmap.
        BitmapHelper.releaseBitmap(bitmap);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // The event is logged only when an AnalyticsHelper instance exists.
        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.instance.logItemEvent("on_screen_crop");
        }
    }

    /**
     * rectF is the crop view's frame rectangle at the moment Apply is pressed.
     */
    public interface CropListener {
        void onCropped(Bitmap bitmap, int rotation, RectF rectF);
    }
}
