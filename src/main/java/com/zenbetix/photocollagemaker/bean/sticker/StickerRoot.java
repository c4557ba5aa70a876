/*
 * Outer wrapper whose only field holds the sticker data.
 */
package com.zenbetix.photocollagemaker.bean.sticker;

public class StickerRoot {
    public StickerJson sticker_json;
}
