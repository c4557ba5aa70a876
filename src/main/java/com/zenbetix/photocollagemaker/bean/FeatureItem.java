/*
 * An immutable value, set once in the constructor and only read through its getters; icon and
 * color are resource ids, not colour values.
 */
package com.zenbetix.photocollagemaker.bean;

/**
 * A premium feature shown on the paywall: its label, icon drawable and a colour resource id.
 */
public class FeatureItem {
    private final String name;
    private final int icon;
    private final int color;

    public FeatureItem(String name, int icon, int color) {
        this.name = name;
        this.icon = icon;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }
}
