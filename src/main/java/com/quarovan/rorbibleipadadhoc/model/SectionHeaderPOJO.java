/*
 * Describes a section header's font color, font name and per-density font sizes. getFontSize picks
 * the size string that matches HomeActivity.DENSITY and turns it into a whole number. Because the
 * class is Serializable, the whole object can be written at once.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quarovan.rorbibleipadadhoc.HomeActivity;

import java.io.Serializable;

/**
 * Section header in SubMenuPOJO.
 */
public class SectionHeaderPOJO implements Serializable {
    public String FontColor;
    public String FontName;

    /**
     * SerializedName binds the hyphenated JSON key, which cannot be a Java field name, to this
     * underscore field for Gson.
     */
    @SerializedName("FontSize-mdpi")
    public String FontSize_mdpi;

    @SerializedName("FontSize-xhdpi")
    public String FontSize_xhdpi;

    @SerializedName("FontSize-xxhdpi")
    public String FontSize_xxhdpi;

    @SerializedName("FontSize-xxxhdpi")
    public String FontSize_xxxhdpi;

    /**
     * Returns 0 when the density matches none of the four cases, when the chosen string is null or
     * empty, or when parsing fails. Otherwise the parsed float is truncated toward zero, so "18.9"
     * gives 18.
     */
    public int getFontSize() {

        int value = 0;

        switch (HomeActivity.DENSITY) {
            case "mdpi":
                if (FontSize_mdpi != null && !TextUtils.isEmpty(FontSize_mdpi)) {
                    try {
                        value = (int) Float.parseFloat(FontSize_mdpi.trim());
                    } catch (Exception e) {
                        // A malformed size such as "large" ends up here, and the header gets 0
                        // instead of an exception.
                        value = 0;
                    }
                }
                break;
            case "xhdpi":
                if (FontSize_xhdpi != null && !TextUtils.isEmpty(FontSize_xhdpi)) {
                    try {
                        value = (int) Float.parseFloat(FontSize_xhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
            case "xxhdpi":
                if (FontSize_xxhdpi != null && !TextUtils.isEmpty(FontSize_xxhdpi)) {
                    try {
                        value = (int) Float.parseFloat(FontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
            case "xxxhdpi":
                if (FontSize_xxxhdpi != null && !TextUtils.isEmpty(FontSize_xxxhdpi)) {
                    try {
                        value = (int) Float.parseFloat(FontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
        }
        return value;
    }
}
