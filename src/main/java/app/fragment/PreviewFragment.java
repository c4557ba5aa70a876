/*
 * Shows saved images full-screen and swipeable, from an ItemData list and start index passed in
 * the fragment arguments. onCreate reads the arguments, initViews attaches a ViewPager whose
 * adapter reads the same items field, and a page listener keeps position on the visible page.
 * Share and delete both act on the item at position. Delete asks for confirmation in a bottom
 * sheet, removes the file and the list entry, notifies other screens and closes the preview.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenbetix.photocollagemaker.bean.ItemData;
import com.zenbetix.photocollagemaker.ui.view.HackyViewPager;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.zenbetix.photocollagemaker.util.SavePhotoUtil;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

import app.ui.base.BaseCallbackFragment;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import app.collage.task.AlbumLoadTask;

public class PreviewFragment extends BaseCallbackFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_LIST_ITEM = "EXTRA_LIST_ITEM";
    public static final String KEY_POSITION = "EXTRA_POSITION";
    /**
     * Replaced by the argument list in onCreate. The pager adapter reads this field directly, so
     * it must be set before initViews runs.
     */
    public ArrayList<ItemData> items = new ArrayList<>();
    public HackyViewPager pager;
    /**
     * Index of the visible page; it starts as the argument value and onPageSelected updates it, so
     * share and delete target the page on screen.
     */
    public int position = 0;

    /**
     * Unlike constructor parameters, arguments survive fragment recreation, so the list and start
     * index travel in a Bundle.
     */
    public static PreviewFragment newInstance(ArrayList<ItemData> items, int position) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_LIST_ITEM, items);
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public final void initViews(View view) {
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        pager = view.findViewById(R.id.hacky_view_pager);

        pager.setAdapter(new PreviewAdapter(activity));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
            }
        });
        // An empty or missing list closes the whole activity; otherwise the pager jumps to the
        // requested start page.
        if (items == null || items.size() == 0) {
            activity.finish();
        } else {
            if (pager != null) {
                pager.setCurrentItem(position);
            }
        }

    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.onBackPressed();
                break;
            case R.id.btn_share:
                // The item's data string is used as a file path, both here for sharing and in
                // deleteCurrentImage.
                FileUtils.shareFile(activity, new File(items.get(position).getData()));
                break;
            case R.id.btn_delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList(KEY_LIST_ITEM);
            position = getArguments().getInt(KEY_POSITION);
        }
    }

    /**
     * Each page is a newly created PhotoView, and that view also serves as the page key, which
     * isViewFromObject compares by identity.
     */
    public class PreviewAdapter extends androidx.viewpager.widget.PagerAdapter {
        public Context context;

        public PreviewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext(), null);
            try {
                // Caching is off both on disk and in memory, so each page reads the file anew; a
                // failed load shows ic_photo_default.
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .error(R.drawable.ic_photo_default)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
                com.bumptech.glide.Glide.with(context)
                        .load(items.get(position).getData())
                        .apply(requestOptions)
                        .into(photoView);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // -1 is MATCH_PARENT for both width and height, so the photo fills the page.
            container.addView(photoView, -1, -1);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Removes the same PhotoView that instantiateItem added and returned as the page object.
            container.removeView((View) obj);
        }
    }

    private void dismissSheet(BottomSheetDialog mBottomSheetDialog, View view) {
        mBottomSheetDialog.dismiss();
    }

    private void deleteCurrentImage(BottomSheetDialog mBottomSheetDialog, View view) {
        mBottomSheetDialog.dismiss();
        // Guards against a stale index; for example, position 3 on a list of 3 items returns
        // without deleting anything.
        if (position < 0 || position >= items.size()) return;
        SavePhotoUtil.deleteImage(activity, items.get(position).getData());
        Toast.makeText(activity, activity.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        // The adapter is notified right after the removal, because ViewPager throws if its adapter
        // count changes without notifyDataSetChanged.
        items.remove(position);
        pager.getAdapter().notifyDataSetChanged();
        // Other screens are told through a plain string event on the default EventBus, and the
        // albums are reloaded before the preview closes.
        EventBus.getDefault().post("EVENT_BUS_UPDATE_STUDIO");
        new AlbumLoadTask(activity).loadAlbums();
        activity.onBackPressed();
    }

    public final void showDeleteDialog() {
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_delete, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        mBottomSheetDialog.setContentView(sheetView);
        // The sheet container behind the inflated layout is made transparent, so only the layout's
        // own background shows.
        View parent = ((View) sheetView.getParent());
        parent.setBackgroundColor(Color.TRANSPARENT);
        // The lookups go through the dialog, which works because setContentView has already
        // attached the layout.
        TextView btn_delete = mBottomSheetDialog.findViewById(R.id.tv_delete);
        TextView btn_cancel = mBottomSheetDialog.findViewById(R.id.tv_cancel);
        btn_cancel.setOnClickListener(v -> dismissSheet(mBottomSheetDialog, v));
        btn_delete.setOnClickListener(v -> deleteCurrentImage(mBottomSheetDialog, v));
        mBottomSheetDialog.show();
    }
}
