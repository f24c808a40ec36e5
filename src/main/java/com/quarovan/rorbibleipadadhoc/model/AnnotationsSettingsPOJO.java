package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quarovan.rorbibleipadadhoc.HomeActivity;

import java.io.Serializable;

/**
 * Annotations settings in BibleLayoutPOJO.
 */
public class AnnotationsSettingsPOJO implements Serializable {
    public String FontName;
    public String FontColor;
    public String PageBGColor;
    @SerializedName(value = "FontSize-mdpi")
    public String FontSize_mdpi;
    @SerializedName(value = "FontSize-xhdpi")
    public String FontSize_xhdpi;
    @SerializedName(value = "FontSize-xxhdpi")
    public String FontSize_xxhdpi;
    @SerializedName(value = "FontSize-xxxhdpi")
    public String FontSize_xxxhdpi;

    public int getFontSize() {
        String size = "0";
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                size = FontSize_mdpi;
                break;
            case "xhdpi":
                size = FontSize_xhdpi;
                break;
            case "xxhdpi":
                size = FontSize_xxhdpi;
                break;
            case "xxxhdpi":
                size = FontSize_xxxhdpi;
                break;
        }
        if (!TextUtils.isEmpty(size)) {
            try {
                return (int) Float.parseFloat(size.trim());
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }
}
