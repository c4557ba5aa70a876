/*
 * Loads the device's gallery albums on an IO thread and, back on the main thread, copies them into
 * the album list held by the WatchedAdManager singleton; the subscription handle is kept in
 * disposable.
 */
package app.collage.task;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.zenbetix.photocollagemaker.bean.AlbumItem;
import com.zenbetix.photocollagemaker.util.GalleryUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.Callable;

import app.manager.WatchedAdManager;

import io.reactivex.Observable;

public class AlbumLoadTask {

    public Context context;
    public Disposable disposable;

    public AlbumLoadTask(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    public void loadAlbums() {
        disposable = Observable.fromCallable(new Callable<List<AlbumItem>>() {
            @Override
            public List<AlbumItem> call() {
                // Runs on a Schedulers.io() thread because of subscribeOn below, so the gallery
                // query never blocks the UI.
                return GalleryUtils.getAllGallery(context);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(AlbumLoadTask::cacheAlbums, throwable -> {
            // A failed gallery query keeps the previous albums.
        });
    }

    // Replaces the shared album list with the loaded one
    private static void cacheAlbums(List<AlbumItem> albums) {
        // A null or empty result leaves the cached albums untouched rather than wiping them.
        if (albums == null || albums.size() == 0) return;
        // Runs on the main thread; the list returned by getAlbums() is emptied and refilled in
        // place rather than replaced.
        WatchedAdManager.getInstance().getAlbums().clear();
        WatchedAdManager.getInstance().getAlbums().addAll(albums);
    }

}
