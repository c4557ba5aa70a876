package collageutil;

import com.hstech.photocollagemaker.R;

/**
 * The app resources the collage cells draw with.
 */
public class AppResources {

    public static class color {
        /** Outline of a cell. */
        public static final int outline = R.color.white;
        /** Highlight of the selected cell and the empty-cell cross. */
        public static final int accent = R.color.colorAccent;
    }

    public static class dimen {
        /** Stroke width of the highlight and the cross. */
        public static final int highlightStroke = R.dimen._2sdp;
    }
}
