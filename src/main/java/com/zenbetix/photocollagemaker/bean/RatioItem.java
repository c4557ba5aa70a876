/*
 * Plain holder for one aspect-ratio option: a display name, the width and height parts of the
 * ratio, and two int values for the dark and light avatar. The constructor sets every field, and
 * getters and setters read or replace them with no checks on the values.
 */
package com.zenbetix.photocollagemaker.bean;

public class RatioItem {

    private String name;

    private float ratioW;

    private float ratioH;

    private int avatarDark;

    private int avatarLight;

    public RatioItem(String name, float ratioW, float ratioH, int avatarDark, int avatarLight) {
        this.name = name;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
        this.avatarDark = avatarDark;
        this.avatarLight = avatarLight;
    }

    public int getAvatarDark() {
        return avatarDark;
    }

    public int getAvatarLight() {
        return avatarLight;
    }

    public String getName() {
        return name;
    }

    public float getRatioH() {
        return ratioH;
    }

    public float getRatioW() {
        return ratioW;
    }

    public void setAvatarDark(int avatarDark) {
        this.avatarDark = avatarDark;
    }

    public void setAvatarLight(int avatarLight) {
        this.avatarLight = avatarLight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatioH(float ratioH) {
        this.ratioH = ratioH;
    }

    public void setRatioW(float ratioW) {
        this.ratioW = ratioW;
    }
}
