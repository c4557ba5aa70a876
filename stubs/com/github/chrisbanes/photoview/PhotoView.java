// Stand-in for the PhotoView library's zoomable image view (PhotoView): a fitted ImageView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is no pinch zoom or pan, unlike PhotoView, which scales and moves the image with
        // gestures.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
