/*
 * Refills the shared holder returned by WatchedAdManager.getInstance() with the gallery, filter,
 * gradient, text art, sticker, collage, template and feature lists, plus the background list when
 * permitted. start resets the holder and checks permissions on the calling thread, then runs
 * loadAllLists with that result on an io thread. onLoaded fires on the main thread once the chain
 * ends, whether it succeeded or failed.
 */
package app.collage.task;

import android.content.Context;

import com.zenbetix.photocollagemaker.util.BackgroundUtil;
import com.zenbetix.photocollagemaker.util.CollageUtil;
import com.zenbetix.photocollagemaker.util.FiltersUtil;
import com.zenbetix.photocollagemaker.util.GalleryUtils;
import com.zenbetix.photocollagemaker.util.GradientUtil;
import com.zenbetix.photocollagemaker.util.MyTextUtils;
import com.zenbetix.photocollagemaker.util.PermissionUtils;
import com.zenbetix.photocollagemaker.util.StickerUtils;
import com.zenbetix.photocollagemaker.util.TemplateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import app.manager.WatchedAdManager;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class LoadListsJob {
    public Context context;

    public Callback callback = null;

    public LoadListsJob(Context context) {
        this.context = context;
    }

    /**
     * Lists are loaded and stored one after another, so if one loader throws, the lists stored
     * before it stay set and the later setters never run.
     */
    private String loadAllLists(boolean allow) throws Exception {
        WatchedAdManager.getInstance()
                .setGalleryList(GalleryUtils.getAllGallery(context));
        // The background list is loaded only when the permission check passed; otherwise its
        // setter is not called after the reset.
        if (allow) {
            WatchedAdManager.getInstance()
                    .setBackgroundList(BackgroundUtil.getListBackground(context));
        }
        WatchedAdManager.getInstance()
                .setFilterList(FiltersUtil.getListFilter(context));
        WatchedAdManager.getInstance()
                .setGradientList(GradientUtil.getListColorGradient());

        WatchedAdManager.getInstance()
                .setTextArtCategoryList(MyTextUtils.getListCategoryTextArt(context));
        WatchedAdManager.getInstance()
                .setStickerCategoryList(StickerUtils.getListCategorySticker(context));
        WatchedAdManager.getInstance()
                .setCollageList(CollageUtil.getListCollage(context));
        WatchedAdManager.getInstance()
                .setTemplateList(TemplateUtil.getListTemplate(context));
        WatchedAdManager.getInstance()
                .setFeatureList(CollageUtil.getListFeature(context));

        // The returned label is ignored by the observer.
        return "Load All List";
    }

    public Disposable disposable;

    public void start() {
        // The reset runs on the caller's thread before the chain is built, so the holder is reset
        // before any setter in loadAllLists runs.
        WatchedAdManager.getInstance().reset();
        // The permission check happens here, outside the callable, and the lambda captures its
        // result.
        boolean allow = PermissionUtils.checkPermissions(context);

        Observable.fromCallable(() -> loadAllLists(allow))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull String s) {

                    }

                    // Errors are reported exactly like success, so onLoaded alone cannot tell
                    // whether every list was loaded.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            callback.onLoaded();
                        }

                        if (disposable != null){
                            if (!disposable.isDisposed()){
                                disposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onLoaded();
                        }

                        if (disposable != null){
                            if (!disposable.isDisposed()){
                                disposable.dispose();
                            }
                        }
                    }

                });

    }

    public LoadListsJob setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public interface Callback {
        void onLoaded();
    }

}
