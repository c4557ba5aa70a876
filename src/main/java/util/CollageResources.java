/*
 * Collects the app resource ids the collage view reads in one place, here the default frame width.
 */
package util;

import com.hstech.photocollagemaker.R;

/**
 * The app resources the collage view reads.
 */
public class CollageResources {

    public static class DimenResources {
        /** Frame band width used until one is set. */
        public static final int defaultFrameWidth = R.dimen._10sdp;
    }
}
