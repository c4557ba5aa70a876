/*
 * Applies one quarter-turn rotation or mirror flip to a bitmap off the main thread and hands back
 * the new bitmap together with the page and base matrices, which get the same operation about the
 * bitmap centre. execute() runs applyTransform on an IO thread, which stores its output in result.
 * The main-thread observer then passes result, or null after an error, to the callback. The
 * callback is read only when the work finishes, so withCallback must be called before that.
 */
package app.collage.task;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.zenbetix.photocollagemaker.util.BitmapHelper;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;

public class BitmapTransformTask {

    public interface TransformCallback {
        void onTransformed(Bitmap bitmap, TransformType type,
                           Matrix pageMatrix, Matrix baseMatrix);
    }

    public enum TransformType {
        ROTATE_LEFT, ROTATE_RIGHT, FLIP_VERTICAL, FLIP_HORIZONTAL
    }

    public Bitmap source;
    public TransformType type;
    /**
     * These are the caller's Matrix objects; the transform methods mutate them in place, so the
     * caller sees the change even without the callback.
     */
    public Matrix pageMatrix;
    public Matrix baseMatrix;

    /**
     * Written on the IO thread by applyTransform and read on the main thread by the observer;
     * stays null when source is null.
     */
    public Bitmap result = null;
    public Disposable disposable;
    public TransformCallback callback = null;

    public BitmapTransformTask(
            Bitmap source,
            TransformType type,
            Matrix pageMatrix,
            Matrix baseMatrix
    ) {
        this.source = source;
        this.type = type;
        this.pageMatrix = pageMatrix;
        this.baseMatrix = baseMatrix;
    }

    /**
     * Each of the four enum values has a case; a null type makes the switch throw
     * NullPointerException, which reaches onError. The returned string only feeds onNext, which
     * ignores it.
     */
    private String applyTransform() throws Exception {
        switch (type) {
            case ROTATE_LEFT:
                result = rotateLeft(source);
                break;

            case ROTATE_RIGHT:
                result = rotateRight(source);
                break;

            case FLIP_VERTICAL:
                result = flipVertical(source);
                break;

            case FLIP_HORIZONTAL:
                result = flipHorizontal(source);
                break;
        }
        return "Filter Adjust";
    }

    public Bitmap flipHorizontal(Bitmap bmp) {
        if (bmp == null) return null;

        Matrix m = new Matrix();
        // Scaling x by -1 about the centre mirrors across the vertical midline: for a 200-wide
        // bitmap the pivot is 100, so x=30 maps to 170.
        m.postScale(-1, 1, bmp.getWidth() / 2, bmp.getHeight() / 2);

        // Apply the same transform to the page and base matrices
        pageMatrix.postScale(-1, 1, bmp.getWidth() / 2, bmp.getHeight() / 2);
        baseMatrix.postScale(-1, 1, bmp.getWidth() / 2, bmp.getHeight() / 2);

        // Produces a new bitmap and leaves bmp as it is.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), m, true);
    }

    public Bitmap flipVertical(Bitmap bmp) {
        if (bmp == null) return null;

        Matrix m = new Matrix();
        // Scaling y by -1 about the centre mirrors top to bottom: for a 100-high bitmap y=10 maps
        // to 90.
        m.postScale(1, -1, bmp.getWidth() / 2, bmp.getHeight() / 2);

        // Apply the same transform to the page and base matrices
        pageMatrix.postScale(1, -1, bmp.getWidth() / 2, bmp.getHeight() / 2);
        baseMatrix.postScale(1, -1, bmp.getWidth() / 2, bmp.getHeight() / 2);

        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), m, true);
    }

    @SuppressLint("CheckResult")
    public void execute() {
        Observable.fromCallable(this::applyTransform)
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
                        // The subscription is finished either way, so it is disposed before
                        // reporting.
                        if (disposable != null) disposable.dispose();
                        // Frees any bitmap already produced, then reports null so the caller knows
                        // no new image is available.
                        BitmapHelper.releaseBitmap(result);
                        if (callback != null) {
                            callback.onTransformed(null, type, pageMatrix, baseMatrix);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) disposable.dispose();
                        if (callback != null) {
                            // result can still be null here when source was null.
                            callback.onTransformed(result, type, pageMatrix, baseMatrix);
                        }
                    }
                });
    }

    public Bitmap rotateLeft(Bitmap bmp) {
        if (bmp == null) return null;

        Matrix m = new Matrix();
        // A -90 degree turn is counter-clockwise in Android's y-down coordinates; createBitmap
        // sizes the output to the rotated bounds, so a 400×200 bitmap comes back 200×400.
        m.postRotate(-90, bmp.getWidth() / 2, bmp.getHeight() / 2);

        // Apply the same transform to the page and base matrices
        pageMatrix.postRotate(-90, bmp.getWidth() / 2, bmp.getHeight() / 2);
        baseMatrix.postRotate(-90, bmp.getWidth() / 2, bmp.getHeight() / 2);

        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), m, true);
    }

    public Bitmap rotateRight(Bitmap bmp) {
        if (bmp == null) return null;

        Matrix m = new Matrix();
        // A positive angle turns clockwise on screen.
        m.postRotate(90, bmp.getWidth() / 2, bmp.getHeight() / 2);

        // Apply the same transform to the page and base matrices
        pageMatrix.postRotate(90, bmp.getWidth() / 2, bmp.getHeight() / 2);
        baseMatrix.postRotate(90, bmp.getWidth() / 2, bmp.getHeight() / 2);

        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), m, true);
    }

    /**
     * Returns this so the call can be chained between the constructor and execute().
     */
    public BitmapTransformTask withCallback(TransformCallback callback) {
        this.callback = callback;
        return this;
    }

}
