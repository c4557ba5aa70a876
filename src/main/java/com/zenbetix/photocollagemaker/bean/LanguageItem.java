/*
 * Mutable language entry that pairs a language string with either an int flag, or a display name
 * and a checked state.
 */
package com.zenbetix.photocollagemaker.bean;

public class LanguageItem {
    private int flag;
    private String language;
    private String name;
    private boolean isCheck;

    /**
     * Leaves name null and isCheck false.
     */
    public LanguageItem(String language, int flag) {
        this.language = language;
        this.flag = flag;
    }

    /**
     * Leaves flag at 0, so getFlag returns 0 for entries built this way.
     */
    public LanguageItem(String language, String name, boolean isCheck) {
        this.language = language;
        this.name = name;
        this.isCheck = isCheck;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getName() {
        return this.name;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }
}
