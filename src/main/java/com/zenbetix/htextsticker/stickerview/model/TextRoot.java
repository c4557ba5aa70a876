/*
 * Top-level wrapper that holds the text data under text_json.
 */
package com.zenbetix.htextsticker.stickerview.model;

public class TextRoot {
    public TextJson text_json;
}
