/*
 * Builds asset-relative paths for frame images under the frame/ prefix. Each method joins the
 * category folder with one name part from FrameConfig and the shared extension. All but the
 * category thumbnail also insert the frame's own folder name between that name part and the
 * extension.
 */
package com.zenbetix.photocollagemaker.bean.frame;

import android.content.Context;

import java.util.Locale;

public class FrameFormat {
    private static final String PREFIX_FRAME = "frame/";
    /**
     * The category thumbnail path has no per-frame part. Example: folder "wood", category_thumb
     * "cover" and extension ".png" give "frame/wood/cover.png".
     */
    public static String getCategoryThumbPath(Context context, String category_folder, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s", PREFIX_FRAME, category_folder, frameConfig.category_thumb, frameConfig.extension_file);
    }
    /**
     * Per-frame paths put the config part before folder_frame. Example: folder "wood", file_thumb
     * "thumb_", folder_frame "3" and extension ".png" give "frame/wood/thumb_3.png".
     */
    public static String getFrameThumbPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_thumb, folder_frame, frameConfig.extension_file);
    }
    /**
     * The eight edge and corner getters differ only in the FrameConfig field they use: file_t,
     * file_b, file_l and file_r for the sides, and file_tl, file_tr, file_bl and file_br for the
     * corners. With file_t set to "t_", the earlier example becomes "frame/wood/t_3.png".
     */
    public static String getFrameTopPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_t, folder_frame, frameConfig.extension_file);
    }
    public static String getFrameBotPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_b, folder_frame, frameConfig.extension_file);
    }
    public static String getFrameLeftPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_l, folder_frame, frameConfig.extension_file);
    }
    public static String getFrameRightPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_r, folder_frame, frameConfig.extension_file);
    }
    public static String getFrameTopLeftPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_tl, folder_frame, frameConfig.extension_file);
    }
    public static String getFrameTopRightPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_tr, folder_frame, frameConfig.extension_file);
    }
    public static String getFrameBotLeftPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_bl, folder_frame, frameConfig.extension_file);
    }
    /**
     * String.format writes a null argument as the text null, so each config part and extension
     * used here must be set.
     */
    public static String getFrameBotRightPath(Context context, String category_folder, String folder_frame, FrameConfig frameConfig) {
        return String.format(Locale.US, "%s%s/%s%s%s", PREFIX_FRAME, category_folder, frameConfig.file_br, folder_frame, frameConfig.extension_file);
    }


}
