/*
 * Plain mutable holder of an int res value with a title and a content string. All three are set
 * through the constructor or the setters, and the class is not Parcelable.
 */
package com.zenbetix.photocollagemaker.bean;

public class IntroItem {
    private String content;
    private int res;
    private String title;

    public IntroItem(int res, String title, String content) {
        this.res = res;
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public int getRes() {
        return this.res;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
