/*
 * Applies one filter config to a copy of a bitmap on an io thread and reports the result, tagged
 * with the caller's index, on the main thread. execute schedules applyFilter through RxJava, and
 * applyFilter leaves its output in resultBitmap. onComplete hands that field to the callback,
 * while any failure yields a null result with the same index. Set the callback before execute.
 */
package app.collage.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class FilterJob {
    public Bitmap sourceBitmap;
    public String config;
    public Bitmap resultBitmap = null;
    /**
     * The index is only echoed back through the callback so the result can be matched to its item.
     */
    public int index;
    public boolean useIntensity;
    public Callback callback = null;

    public FilterJob(String config, Bitmap sourceBitmap,int index, boolean useIntensity) {
        this.config = config;
        this.sourceBitmap = sourceBitmap;
        this.index = index;
        this.useIntensity = useIntensity;
    }

    /**
     * Returns a label the observer ignores; the bitmap travels through the resultBitmap field
     * instead.
     */
    private String applyFilter() throws Exception {
        if (sourceBitmap == null) {
            return "Filter";
        }

        // With an empty or null config, the mutable ARGB_8888 copy becomes the result and no
        // handler is involved.
        Bitmap bmp = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (TextUtils.isEmpty(config)) {
            resultBitmap = bmp;
        } else {
            SharedContext sharedContext = SharedContext.create();
            sharedContext.makeCurrent();
            CGEImageHandler imageHandler = new CGEImageHandler();
            imageHandler.initWithBitmap(bmp);
            imageHandler.setFilterWithConfig(config);
            // When useIntensity is set, the filter is applied at a fixed 0.8 intensity; otherwise
            // the handler's own setting is left in place.
            if (useIntensity) {
                imageHandler.setFilterIntensity(0.8f);
            }
            resultBitmap = imageHandler.getResultBitmap();
            imageHandler.release();
            sharedContext.release();
        }

        return "Filter";
    }

    public Disposable disposable;

    public void execute() {
        // A null source skips scheduling and calls back synchronously with null.
        if (sourceBitmap == null){
            if (callback != null){
                callback.onResult(null, index);
            }

            return;
        }

        Observable.fromCallable(this::applyFilter)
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

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            callback.onResult(null, index);
                        }

                        if (disposable != null) {
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onResult(resultBitmap, index);
                        }

                        if (disposable != null) {
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    }
                });

    }

    /**
     * Returns void, so unlike a builder-style setter it cannot be chained onto the constructor.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onResult(Bitmap result, int index);
    }

}
