/*
 * Lists saved collage projects from PhotoDatabase in a two-column grid and lets the user select
 * and delete them. A long press enters selection mode, taps then toggle items, and the delete
 * button confirms through a bottom sheet. The confirmed items are deleted on a background thread
 * with RxJava, and the list is then reloaded on the main thread. The items list is shared with
 * StudioAdapter, so it is always changed in place and the adapter is then notified. An EventBus
 * string event sent between onAttach and onDetach also triggers a reload.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.StudioAdapter;
import app.collage.task.AlbumLoadTask;
import app.ui.base.BaseCallbackFragment;

import ads.AdViewHelper;
import ads.AnalyticsHelper;
import ads.BannerAd;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenbetix.photocollagemaker.bean.ItemData;
import com.zenbetix.photocollagemaker.ui.activity.ListPreviewActivity;
import com.zenbetix.photocollagemaker.util.SavePhotoUtil;
import com.hstech.photocollagemaker.R;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

import database.PhotoDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class MyProjectFragment extends BaseCallbackFragment implements View.OnClickListener, StudioAdapter.StudioListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The same instance is handed to StudioAdapter in bindViews, so loadItems clears and refills
     * it rather than assigning a new list; a new list would leave the adapter showing the old one.
     */
    public ArrayList<ItemData> items = new ArrayList<>();

    public FrameLayout bannerView;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public TextView photoCountView;
    public StudioAdapter adapter;
    public View deleteLayout;
    public View progressLayout;
    public View noDataLayout;

    /**
     * Counts items whose selected flag is set during selection mode; updateCount shows it in the
     * header as "(n)".
     */
    public int selectedCount = 0;
    public boolean selectionMode = false;
    public Disposable disposable;
    public BannerAd bannerAd = null;
    /**
     * Zero means no banner has loaded yet, and isBannerExpired then returns false.
     */
    public long lastAdTime = 0L;

    /**
     * Runs on an io thread and deletes each item's data through SavePhotoUtil, removing the item
     * from the passed list as it goes, so a full run leaves the list empty. An exception stops the
     * loop with the remaining items still in the list and reaches onError. The returned string is
     * ignored by onNext.
     */
    private String deleteFiles(ArrayList<ItemData> mItemDataList) throws Exception {
        Iterator<ItemData> iterator = mItemDataList.iterator();

        while (iterator.hasNext()) {
            ItemData item = iterator.next();
            SavePhotoUtil.deleteImage(listener, item.getData());
            iterator.remove();
        }
        return "Delete file";
    }

    public final void markAdLoadedTime() {
        lastAdTime = System.currentTimeMillis();
    }

    /**
     * Callback passed to AdViewHelper; keeping the ad lets showDeleteDialog destroy it, and the
     * timestamp feeds isBannerExpired.
     */
    private void onBannerLoaded(BannerAd ad) {
        bannerAd = ad;
        markAdLoadedTime();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches the three header buttons wired in bindViews; any other view id is ignored.
        switch (v.getId()) {

            case R.id.btn_back:
                listener.onBackPressed();
                break;

            case R.id.btn_cancel:
                exitSelectionMode();
                break;

            case R.id.btn_delete:
                showDeleteDialog();
                break;
        }
    }

    public static void dismissSheet(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Closes the sheet before deleting so the progress layout shown by deleteSelectedFiles is not
     * covered.
     */
    private void confirmDelete(BottomSheetDialog dialog, ArrayList<ItemData> mlist, View v) {
        dialog.dismiss();
        deleteSelectedFiles(mlist);
    }

    @Override
    public void onRefresh() {
        // Reloads from the database and stops the pull-to-refresh spinner, which would otherwise
        // keep spinning.
        loadItems();
        if (adapter != null) adapter.notifyDataSetChanged();
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(ItemData data, int position) {
        // In selection mode a tap flips the item's flag and adjusts the count. For example, with
        // two items selected, tapping one of them gives count 1 and the header shows "(1)". The
        // "UPDATE_SELECTED" payload lets the adapter do a partial rebind. Outside selection mode
        // the tap opens the preview.
        if (selectionMode) {
            if (data.isSelected()) {
                data.setSelected(false);
                selectedCount--;
            } else {
                data.setSelected(true);
                selectedCount++;
            }
            if (adapter != null) adapter.notifyItemChanged(position, "UPDATE_SELECTED");
            updateCount();
        } else {
            openPreview(position);
        }
    }

    /**
     * Shows the progress layout, then calls deleteFiles on Schedulers.io and delivers the result
     * on the main thread, so the view changes in onComplete and onError run on the UI thread.
     */
    public final void deleteSelectedFiles(ArrayList<ItemData> mlist) {
        if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);
        Observable.fromCallable(() -> deleteFiles(mlist))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Kept so the subscription can be disposed once it finishes, whether it
                        // completes or fails.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {
                    }

                    @Override
                    public void onComplete() {
                        if (progressLayout != null) progressLayout.setVisibility(View.GONE);
                        // refreshList reloads the items, resets the count and leaves selection
                        // mode; albums are then reloaded separately through AlbumLoadTask.
                        mlist.clear();
                        refreshList();
                        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
                        new AlbumLoadTask(listener).loadAlbums();
                        // Reloads the banner only after the interval in isBannerExpired. For
                        // example, a banner loaded at time t with deletion done at t+5 s is not
                        // reloaded, but at t+9 s it is.
                        if (isBannerExpired()) loadBanner();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                        // On failure only the progress layout is hidden; the selection mode and
                        // the selected flags stay as they were.
                        if (progressLayout != null) progressLayout.setVisibility(View.GONE);
                        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
                    }
                });
    }

    // The banner may be reloaded once 8 seconds have passed since it was last loaded.
    public final boolean isBannerExpired() {
        return lastAdTime != 0 && System.currentTimeMillis() - lastAdTime >= 8000L;
    }

    /**
     * Leaves selection mode and clears the flag on each selected item, notifying only the
     * positions that changed; null entries are skipped.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        if (swipeRefresh != null) swipeRefresh.setEnabled(true);
        if (deleteLayout != null) deleteLayout.setVisibility(View.GONE);

        selectedCount = 0;
        updateCount();

        for (int i = 0; i < items.size(); i++) {
            ItemData data = items.get(i);
            if (data == null) continue;

            if (data.isSelected()) {
                data.setSelected(false);
                if (adapter != null) adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Opens a fresh PhotoDatabase on each call and replaces the list's contents with the query
     * result; the no-data layout is shown only when the result is empty.
     */
    public final void loadItems() {
        final PhotoDatabase db = new PhotoDatabase(listener);
        db.open();
        items.clear();
        items.addAll(db.query(listener));
        if (adapter != null) adapter.notifyDataSetChanged();
        if (noDataLayout != null) noDataLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        db.close();
    }

    /**
     * The banner is shown only when there are at least two projects; with zero or one it is hidden
     * and no ad is requested.
     */
    public final void loadBanner() {
        if (bannerView == null) return;
        if (items.size() < 2) bannerView.setVisibility(View.GONE);
        else {
            bannerView.setVisibility(View.VISIBLE);
            AdViewHelper.showCollapsibleBanner(listener, bannerView, "COLLAPSIBLE_BANNER_STUDIO", this::onBannerLoaded);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach so events are only received while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_project, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode is needed because loadItems touches views; empty strings and any other
     * event names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUpdate(String event) {
        if (TextUtils.isEmpty(event)) return;

        switch (event) {
            case "EVENT_BUS_UPDATE_STUDIO":
                loadItems();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (AnalyticsHelper.getInstance() != null)
            AnalyticsHelper.instance.logEvent("on_screen_my_project");
    }

    /**
     * Wires the buttons and builds the two-column grid; setting adapter.listener routes item
     * clicks and long clicks back here. loadItems must run before loadBanner because loadBanner
     * decides visibility from items.size().
     */
    public final void bindViews(View view) {
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);

        bannerView = view.findViewById(R.id.banner_view);
        photoCountView = view.findViewById(R.id.tv_num_photo);
        deleteLayout = view.findViewById(R.id.layout_delete);
        progressLayout = view.findViewById(R.id.layout_progress);
        noDataLayout = view.findViewById(R.id.layout_no_data);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(listener, 2));
        adapter = new StudioAdapter(listener, items);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        loadItems();
        loadBanner();
    }

    /**
     * Destroys any loaded banner and clears its container before collecting the selected items. If
     * none are selected, only a toast is shown. Otherwise a bottom sheet asks for confirmation,
     * switching to the plural question when more than one item is selected.
     */
    public final void showDeleteDialog() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        if (bannerView != null) bannerView.removeAllViews();

        ArrayList<ItemData> mlist = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) mlist.add(items.get(i));
        }
        if (mlist.size() == 0) {
            Toast.makeText(listener, listener.getString(R.string.no_file_selected), Toast.LENGTH_SHORT).show();
        } else {
            View view = LayoutInflater.from(listener).inflate(R.layout.dialog_delete, null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(listener, R.style.BottomSheetDialogTheme);
            bottomSheetDialog.setContentView(view);
            ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);

            TextView guide = bottomSheetDialog.findViewById(R.id.tv_guide);
            TextView delete = bottomSheetDialog.findViewById(R.id.tv_delete);
            TextView cancel = bottomSheetDialog.findViewById(R.id.tv_cancel);
            if (mlist.size() > 1) {
                guide.setText(getString(R.string.delete_list_file_question));
            }
            cancel.setOnClickListener(v -> dismissSheet(bottomSheetDialog, v));
            // The sheet captures this snapshot of the selected items, so the deletion acts on what
            // was selected when the dialog opened.
            delete.setOnClickListener(v -> confirmDelete(bottomSheetDialog, mlist, v));

            bottomSheetDialog.show();
        }
    }

    /**
     * Passes the whole list and the tapped position as extras so ListPreviewActivity can page
     * through all projects starting at that item.
     */
    public final void openPreview(int position) {
        final Intent intent = new Intent(listener, ListPreviewActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("EXTRA_LIST_ITEM", items);
        bundle.putInt("EXTRA_POSITION", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Scrolls to the top, reloads, resets the count to zero, re-enables pull-to-refresh and leaves
     * selection mode, bringing the screen back to its idle state after a deletion.
     */
    public void refreshList() {
        if (recyclerView != null && items.size() > 0) recyclerView.scrollToPosition(0);
        loadItems();
        if (adapter != null) adapter.notifyDataSetChanged();
        selectedCount = 0;
        updateCount();
        if (swipeRefresh != null) swipeRefresh.setEnabled(true);
        if (selectionMode) {
            selectionMode = false;
            if (deleteLayout != null) deleteLayout.setVisibility(View.GONE);
        }
        noDataLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SetTextI18n")
    public final void updateCount() {
        if (photoCountView != null) photoCountView.setText("(" + selectedCount + ")");
    }

    @Override
    public void onItemLongClick(ItemData data, int position) {
        // A long press starts selection mode with the pressed item as the first selection, so the
        // count begins at 1; it is ignored when already selecting. Pull-to-refresh stays disabled
        // until exitSelectionMode or refreshList turns it back on.
        if (data == null || selectionMode) return;

        if (swipeRefresh != null) swipeRefresh.setEnabled(false);
        selectionMode = true;
        selectedCount = 1;
        if (deleteLayout != null) deleteLayout.setVisibility(View.VISIBLE);
        data.setSelected(true);
        if (adapter != null) adapter.notifyItemChanged(position);

        updateCount();
    }
}
