/*
 * Holds a verse page's display settings: the background color and, for verse text, verse numbers
 * and superscripts, their font names, colors and sizes, with each size given per screen density as
 * a string. The three size getters share one pattern. Each switches on HomeActivity.DENSITY, picks
 * that density's string and truncates it to an int, returning 0 for an unknown density, a missing
 * value or a parse failure. HomeActivity.DENSITY must hold a non-null string when a getter runs,
 * because a switch on a null String throws NullPointerException.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quarovan.rorbibleipadadhoc.HomeActivity;

import java.io.Serializable;

/**
 * Verse Settings POJO.
 */
public class VerseSettingsPOJO implements Serializable {
    /**
     * Colors and font names are kept as the raw strings received and are never parsed or checked
     * here.
     */
    public String PageBGColor;
    public String VerseFontName;

    /**
     * Gson's SerializedName binds the hyphenated JSON key to this underscore field, and the same
     * mapping applies to every per-density size below.
     */
    @SerializedName("VerseFontSize-mdpi")
    public String VerseFontSize_mdpi;

    @SerializedName("VerseFontSize-xhdpi")
    public String VerseFontSize_xhdpi;

    @SerializedName("VerseFontSize-xxhdpi")
    public String VerseFontSize_xxhdpi;

    @SerializedName("VerseFontSize-xxxhdpi")
    public String VerseFontSize_xxxhdpi;

    public String VerseFontColor;
    public String VerseNumberColor;

    @SerializedName("VerseNumberSize-mdpi")
    public String VerseNumberSize_mdpi;

    @SerializedName("VerseNumberSize-xhdpi")
    public String VerseNumberSize_xhdpi;

    @SerializedName("VerseNumberSize-xxhdpi")
    public String VerseNumberSize_xxhdpi;

    @SerializedName("VerseNumberSize-xxxhdpi")
    public String VerseNumberSize_xxxhdpi;


    /**
     * The superscript color field below is SuperScriptFontcolor with a lowercase c, and because it
     * has no SerializedName, that exact spelling is also its JSON key.
     */
    public String SuperScriptFontName;

    @SerializedName("SuperScriptFontSize-mdpi")
    public String SuperScriptFontSize_mdpi;

    @SerializedName("SuperScriptFontSize-xhdpi")
    public String SuperScriptFontSize_xhdpi;

    @SerializedName("SuperScriptFontSize-xxhdpi")
    public String SuperScriptFontSize_xxhdpi;

    @SerializedName("SuperScriptFontSize-xxxhdpi")
    public String SuperScriptFontSize_xxxhdpi;

    public String SuperScriptFontcolor;

    /**
     * Reads the verse text size. With DENSITY "xhdpi" and VerseFontSize_xhdpi "20.5", the xhdpi
     * branch parses 20.5 and the cast returns 20. With DENSITY "hdpi", no case matches and 0 is
     * returned.
     */
    public int getFontSize() {

        int value = 0;

        // A switch on a String compares with equals, so the density must match in case exactly,
        // and "XHDPI" falls through to 0.
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                // A null or empty size string skips parsing and leaves value at 0.
                if (VerseFontSize_mdpi != null && !TextUtils.isEmpty(VerseFontSize_mdpi)) {
                    try {
                        value = (int) Float.parseFloat(VerseFontSize_mdpi.trim());
                    } catch (Exception e) {
                        // A non-numeric string such as "big" makes parseFloat throw, and the size
                        // silently becomes 0.
                        value = 0;
                    }
                }
                break;
            case "xhdpi":
                if (VerseFontSize_xhdpi != null && !TextUtils.isEmpty(VerseFontSize_xhdpi)) {
                    try {
                        value = (int) Float.parseFloat(VerseFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
            case "xxhdpi":
                if (VerseFontSize_xxhdpi != null && !TextUtils.isEmpty(VerseFontSize_xxhdpi)) {
                    try {
                        value = (int) Float.parseFloat(VerseFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
            case "xxxhdpi":
                if (VerseFontSize_xxxhdpi != null && !TextUtils.isEmpty(VerseFontSize_xxxhdpi)) {
                    try {
                        value = (int) Float.parseFloat(VerseFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
        }
        return value;
    }

    /**
     * Performs the same lookup for the superscript size, so the superscript can come out as 0
     * while the verse size is set if the JSON has only one of the two keys for that density.
     */
    public int getSuperScriptFontSize() {

        int value = 0;

        // Any density label other than the four with fields, such as ldpi or hdpi, falls through
        // and leaves value at 0.
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                if (SuperScriptFontSize_mdpi != null && !TextUtils.isEmpty(SuperScriptFontSize_mdpi)) {
                    try {
                        value = (int) Float.parseFloat(SuperScriptFontSize_mdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
            case "xhdpi":
                if (SuperScriptFontSize_xhdpi != null && !TextUtils.isEmpty(SuperScriptFontSize_xhdpi)) {
                    try {
                        value = (int) Float.parseFloat(SuperScriptFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
            case "xxhdpi":
                if (SuperScriptFontSize_xxhdpi != null && !TextUtils.isEmpty(SuperScriptFontSize_xxhdpi)) {
                    try {
                        value = (int) Float.parseFloat(SuperScriptFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
            case "xxxhdpi":
                if (SuperScriptFontSize_xxxhdpi != null && !TextUtils.isEmpty(SuperScriptFontSize_xxxhdpi)) {
                    try {
                        value = (int) Float.parseFloat(SuperScriptFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        value = 0;
                    }
                }
                break;
        }
        return value;
    }

    /**
     * Performs the same lookup for verse numbers, except that a parse failure also prints its
     * stack trace before returning 0, so only this getter leaves a trace of bad input.
     */
    public int getVerseNumberFontSize() {

        int value = 0;

        switch (HomeActivity.DENSITY) {
            case "mdpi":
                if (VerseNumberSize_mdpi != null && !TextUtils.isEmpty(VerseNumberSize_mdpi)) {
                    try {
                        value = (int) Float.parseFloat(VerseNumberSize_mdpi.trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = 0;
                    }
                }
                break;
            case "xhdpi":
                if (VerseNumberSize_xhdpi != null && !TextUtils.isEmpty(VerseNumberSize_xhdpi)) {
                    try {
                        value = (int) Float.parseFloat(VerseNumberSize_xhdpi.trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = 0;
                    }
                }
                break;
            case "xxhdpi":
                if (VerseNumberSize_xxhdpi != null && !TextUtils.isEmpty(VerseNumberSize_xxhdpi)) {
                    try {
                        value = (int) Float.parseFloat(VerseNumberSize_xxhdpi.trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = 0;
                    }
                }
                break;
            case "xxxhdpi":
                if (VerseNumberSize_xxxhdpi != null && !TextUtils.isEmpty(VerseNumberSize_xxxhdpi)) {
                    try {
                        value = (int) Float.parseFloat(VerseNumberSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = 0;
                    }
                }
                break;
        }
        return value;
    }
}
