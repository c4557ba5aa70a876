/*
 * Holder for parsed font and text-art category lists.
 */
package com.zenbetix.htextsticker.stickerview.model;

import java.util.ArrayList;

public class TextJson {
    public ArrayList<ListTextFont> list_text_font;
    public ArrayList<CategoriesTextArt> categories_text_art;
}
