package com.quarovan.rorbibleipadadhoc.model;

/**
 * A selectable reader colour: its name and colour value.
 */
public class BibleColor {
    public String colorName;
    public int colorCode;

    public BibleColor(String colorName, int colorCode) {
        this.colorName = colorName;
        this.colorCode = colorCode;
    }
}
