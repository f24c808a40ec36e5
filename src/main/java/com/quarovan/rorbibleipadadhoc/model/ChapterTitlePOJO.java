/*
 * Holds the styling for a chapter title as read from JSON: font color, font name, background color
 * and one font size per screen density. It also turns the size for the current density into a
 * whole number.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quarovan.rorbibleipadadhoc.HomeActivity;

import java.io.Serializable;

public class ChapterTitlePOJO implements Serializable {
    public String FontColor;

    /**
     * Gson reads the hyphenated JSON key into this underscore-named field. The other three size
     * fields follow the same pattern.
     */
    @SerializedName(value = "FontSize-mdpi")
    public String FontSize_mdpi;

    @SerializedName(value = "FontSize-xhdpi")
    public String FontSize_xhdpi;

    @SerializedName(value = "FontSize-xxhdpi")
    public String FontSize_xxhdpi;

    @SerializedName(value = "FontSize-xxxhdpi")
    public String FontSize_xxxhdpi;

    public String FontName;
    public String BGColor;

    /**
     * Chooses the size field that matches HomeActivity.DENSITY, trims it, parses it as a float and
     * truncates it to an int, so "18.9" gives 18. A null or empty field, text that does not parse,
     * or a density outside these four (such as "hdpi") all give 0. A null DENSITY makes the string
     * switch throw NullPointerException.
     */
    public int getFontSize() {
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                if (FontSize_mdpi != null && !TextUtils.isEmpty(FontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(FontSize_mdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xhdpi":
                if (FontSize_xhdpi != null && !TextUtils.isEmpty(FontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(FontSize_xhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxhdpi":
                if (FontSize_xxhdpi != null && !TextUtils.isEmpty(FontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(FontSize_xxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxxhdpi":
                if (FontSize_xxxhdpi != null && !TextUtils.isEmpty(FontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(FontSize_xxxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
        }
        // Every path that did not return a parsed size ends here, so 0 is the only fallback value.
        return 0;
    }


}
