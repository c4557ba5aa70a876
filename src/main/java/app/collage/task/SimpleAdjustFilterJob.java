/*
 * Produces a filtered and adjusted copy of a bitmap on an io thread and returns it to a
 * single-argument callback on the main thread. applyAdjust joins the filter config with an
 * adjustment config built from the six adjustment values, renders it with a CGE image handler and
 * leaves the result in resultBitmap. execute schedules that work; onComplete delivers the field,
 * while onError delivers null.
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

public class SimpleAdjustFilterJob {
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

    public Callback callback = null;

    public SimpleAdjustFilterJob(Bitmap sourceBitmap, String config, float intensity, float brightness, float contrast, float saturation, float hue, float warmth, float sharpness) {
        this.sourceBitmap = sourceBitmap;
        this.config = config;
        this.intensity = intensity;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.hue = hue;
        this.warmth = warmth;
        this.sharpness = sharpness;
    }

    /**
     * A null source leaves resultBitmap null and returns a label that the observer discards.
     */
    private String applyAdjust() throws Exception {
        if (sourceBitmap == null){
            return "Filter Adjust";
        }

        String newConfig = !TextUtils.isEmpty(config) ? config : "";
        // Adjustments are appended only when checkAdjustDefault returns false; for example, config
        // "a" with adjustment string "b" becomes "a b", and an empty config becomes "b" alone.
        if (!FiltersUtil.checkAdjustDefault(brightness, contrast, saturation, hue, warmth, sharpness)) {
            String adjustConfig = FiltersUtil.getAdjustConfig(brightness, contrast, saturation, hue, warmth, sharpness);
            if (TextUtils.isEmpty(newConfig)) {
                newConfig = adjustConfig;
            } else {
                newConfig += " "+adjustConfig;
            }
        }

        // Processing happens on a mutable ARGB_8888 copy; with nothing to apply, that copy is the
        // result.
        Bitmap bmp = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (TextUtils.isEmpty(newConfig)) {
            resultBitmap = bmp;
        } else {
            // The shared context is made current on the worker thread before the handler is
            // created and initialised with the copy.
            SharedContext sharedContext = SharedContext.create();
            sharedContext.makeCurrent();
            CGEImageHandler imageHandler = new CGEImageHandler();
            imageHandler.initWithBitmap(bmp);
            imageHandler.setFilterWithConfig(newConfig);
            // The intensity applies to the whole joined config, adjustments included.
            imageHandler.setFilterIntensity(this.intensity);
            resultBitmap = imageHandler.getResultBitmap();
            sharedContext.release();
        }

        return "Filter Adjust";
    }

    public Disposable disposable;

    public void execute() {
        // Without a source, the callback runs immediately on the caller's thread with null.
        if (sourceBitmap == null){
            if (callback != null){
                callback.onResult(null);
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

                    // Exceptions from applyAdjust arrive here on the main thread and become a null
                    // result.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            callback.onResult(null);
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
                            callback.onResult(resultBitmap);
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
     * Returns this so setCallback can be chained before execute.
     */
    public SimpleAdjustFilterJob setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public interface Callback {
        void onResult(Bitmap result);
    }

}
