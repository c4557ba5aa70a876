/*
 * Holds the two thumbnail base names and the extension that StickerFormat appends.
 */
package com.zenbetix.photocollagemaker.bean.sticker;

public class StickerConfig {
    public String thumb_big;
    public String thumb_small;
    public String extension_file;
}
