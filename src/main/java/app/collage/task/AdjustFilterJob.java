/*
 * Renders a filtered, adjusted copy of one bitmap on an io thread and hands it back on the main
 * thread. execute starts an RxJava chain whose callable, applyAdjust, joins the filter config with
 * an adjustment config, runs it through a CGE image handler and stores the output in resultBitmap.
 * onComplete then passes that field to the callback, with enabled and position echoed back
 * unchanged. Set the callback before execute, because it is read when results arrive and also
 * synchronously when there is no source.
 */
package app.collage.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenbetix.photocollagemaker.util.FiltersUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class AdjustFilterJob {
    public Bitmap sourceBitmap;
    public String config;
    public float intensity;
    public float brightness;
    public float contrast;
    public float saturation;
    public float hue;
    public float warmth;
    public float sharpness;
    public Bitmap resultBitmap = null;
    /**
     * The job itself never uses enabled or position; both are handed back through the callback so
     * the caller can match a result to its item.
     */
    public boolean enabled;
    public int position;

    public Callback callback = null;

    public AdjustFilterJob(boolean enabled,int position,Bitmap sourceBitmap, String config, float intensity, float brightness, float contrast, float saturation, float hue, float warmth, float sharpness) {
        this.sourceBitmap = sourceBitmap;
        this.config = config;
        this.intensity = intensity;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.hue = hue;
        this.warmth = warmth;
        this.sharpness = sharpness;
        this.enabled = enabled;
        this.position = position;
    }

    /**
     * Returns a fixed label that the observer ignores; the real output is the resultBitmap side
     * effect, which stays null when sourceBitmap is null.
     */
    private String applyAdjust() throws Exception {
        if (sourceBitmap == null){
            return "Filter Adjust";
        }

        // Builds the combined config: with config "a" and adjustment string "b", the handler gets
        // "a b"; an empty config gives just "b"; when checkAdjustDefault returns true, only "a" is
        // used.
        String newConfig = !TextUtils.isEmpty(config) ? config : "";
        if (!FiltersUtil.checkAdjustDefault(brightness, contrast, saturation, hue, warmth, sharpness)) {
            String adjustConfig = FiltersUtil.getAdjustConfig(brightness, contrast, saturation, hue, warmth, sharpness);
            if (TextUtils.isEmpty(newConfig)) {
                newConfig = adjustConfig;
            } else {
                newConfig += " "+adjustConfig;
            }
        }

        // The handler works on a mutable ARGB_8888 copy rather than on sourceBitmap; when the
        // combined config is empty, that copy is returned as is.
        Bitmap bmp = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (TextUtils.isEmpty(newConfig)) {
            resultBitmap = bmp;
        } else {
            // A shared context is made current on this worker thread before the handler is built,
            // and it is released after the handler.
            SharedContext sharedContext = SharedContext.create();
            sharedContext.makeCurrent();
            CGEImageHandler imageHandler = new CGEImageHandler();
            imageHandler.initWithBitmap(bmp);
            imageHandler.setFilterWithConfig(newConfig);
            imageHandler.setFilterIntensity(this.intensity);
            resultBitmap = imageHandler.getResultBitmap();
            imageHandler.release();
            sharedContext.release();
        }

        return "Filter Adjust";
    }

    public Disposable disposable;

    public void execute() {
        // With no source, the callback fires at once on the caller's thread with a null bitmap,
        // and nothing is scheduled.
        if (sourceBitmap == null){
            if (callback != null){
                callback.onResult(null, enabled, position);
            }

            return;
        }

        Observable.fromCallable(this::applyAdjust)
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

                    // Any exception thrown while rendering ends up here, and the caller gets a
                    // null bitmap with the same enabled and position as on success.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            callback.onResult(null, enabled, position);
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
                            callback.onResult(resultBitmap, enabled, position);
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
     * Returns this so the callback can be chained onto the constructor before execute.
     */
    public AdjustFilterJob setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public interface Callback {
        void onResult(Bitmap result, boolean enabled, int position);
    }

}
