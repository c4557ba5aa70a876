/*
 * Pairs the sticker category list with the shared sticker path settings.
 */
package com.zenbetix.photocollagemaker.bean.sticker;

import java.util.ArrayList;

public class StickerJson {
    public ArrayList<CategoriesSticker> categories_sticker;
    public StickerConfig sticker_config;
}
