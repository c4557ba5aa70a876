// Stand-in for the CGE filter library's ImageGLSurfaceView: an ImageView showing its bitmap through
// the stand-in CGEImageHandler; the surface counts as created on attach.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGEImageHandler;

public class ImageGLSurfaceView extends ImageView {
    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap source;
    private String config = "";
    private float intensity = 1f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (surfaceCreatedCallback != null) surfaceCreatedCallback.surfaceCreated();
        });
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        render();
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
        render();
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
        render();
    }

    public void release() {
        source = null;
        super.setImageBitmap(null);
    }

    /**
     * A fresh handler filters the whole bitmap on the calling thread on every setter call, while
     * the library's view queues the work on its GL thread, so each intensity change costs a full
     * CPU pass here.
     */
    private void render() {
        if (source == null) return;
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(source);
        handler.setFilterWithConfig(config);
        handler.setFilterIntensity(intensity);
        super.setImageBitmap(handler.getResultBitmap());
    }
}
