/*
 * Holds font sizes as JSON strings for four kinds of concordance text: reference text, section
 * names, translation links and bible links, each in four screen densities. Each getter switches on
 * HomeActivity.DENSITY and picks its own field for mdpi, xhdpi, xxhdpi or xxxhdpi. It then parses
 * that field by the same rules, so all four getters share 0 as their fallback. Only the xxxhdpi
 * fields start with a value; the others start null.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quarovan.rorbibleipadadhoc.HomeActivity;

import java.io.Serializable;

public class ConcordanceSettingsPOJO implements Serializable {

    /**
     * Gson reads the hyphenated JSON key into this field. Every field below pairs a key of the
     * same form with an underscore-named field.
     */
    @SerializedName(value = "refTextFontSize-mdpi")
    public String refTextFontSize_mdpi;

    @SerializedName(value = "refTextFontSize-xhdpi")
    public String refTextFontSize_xhdpi;

    @SerializedName(value = "refTextFontSize-xxhdpi")
    public String refTextFontSize_xxhdpi;

    /**
     * Starts as "60", so getRefItemFontSize returns 60 on an xxxhdpi device unless this field is
     * replaced. The lower densities have no starting value and give 0 until they are set.
     */
    @SerializedName(value = "refTextFontSize-xxxhdpi")
    public String refTextFontSize_xxxhdpi = "60";

    @SerializedName(value = "sectionNameFontSize-mdpi")
    public String sectionNameFontSize_mdpi;

    @SerializedName(value = "sectionNameFontSize-xhdpi")
    public String sectionNameFontSize_xhdpi;

    @SerializedName(value = "sectionNameFontSize-xxhdpi")
    public String sectionNameFontSize_xxhdpi;

    /**
     * Starts as "70", so getSectionNameFontSize returns 70 on xxxhdpi unless this field is
     * replaced.
     */
    @SerializedName(value = "sectionNameFontSize-xxxhdpi")
    public String sectionNameFontSize_xxxhdpi = "70";

    @SerializedName(value = "transLinkFontSize-mdpi")
    public String transLinkFontSize_mdpi;

    @SerializedName(value = "transLinkFontSize-xhdpi")
    public String transLinkFontSize_xhdpi;

    @SerializedName(value = "transLinkFontSize-xxhdpi")
    public String transLinkFontSize_xxhdpi;

    /**
     * Starts as "66", which is what getTransLinkFontSize returns on xxxhdpi unless this field is
     * replaced.
     */
    @SerializedName(value = "transLinkFontSize-xxxhdpi")
    public String transLinkFontSize_xxxhdpi = "66";

    @SerializedName(value = "bibleLinkFontSize-mdpi")
    public String bibleLinkFontSize_mdpi;

    @SerializedName(value = "bibleLinkFontSize-xhdpi")
    public String bibleLinkFontSize_xhdpi;

    @SerializedName(value = "bibleLinkFontSize-xxhdpi")
    public String bibleLinkFontSize_xxhdpi;

    /**
     * Also starts as "66", the xxxhdpi result of getBibleLinkFontSize unless this field is
     * replaced.
     */
    @SerializedName(value = "bibleLinkFontSize-xxxhdpi")
    public String bibleLinkFontSize_xxxhdpi = "66";

    /**
     * Returns the reference-text size for the current density. The chosen field is trimmed, parsed
     * as a float and truncated, so " 42.5 " gives 42. A null, empty or unparsable field, or a
     * density other than the four handled, falls through to 0. A null HomeActivity.DENSITY makes
     * the string switch throw NullPointerException instead of returning 0.
     */
    public int getRefItemFontSize() {
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                if (refTextFontSize_mdpi != null && !TextUtils.isEmpty(refTextFontSize_mdpi)) {

                    try {
                        // The cast drops the fraction rather than rounding, so "59.9" gives 59.
                        return (int) Float.parseFloat(refTextFontSize_mdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                // A parse failure is caught and ignored in the block above, so control reaches
                // this break and then the final return of 0.
                break;
            case "xhdpi":
                if (refTextFontSize_xhdpi != null && !TextUtils.isEmpty(refTextFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(refTextFontSize_xhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxhdpi":
                if (refTextFontSize_xxhdpi != null && !TextUtils.isEmpty(refTextFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(refTextFontSize_xxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxxhdpi":
                if (refTextFontSize_xxxhdpi != null && !TextUtils.isEmpty(refTextFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(refTextFontSize_xxxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
        }
        // Reached only when a case ends without returning a parsed size.
        return 0;
    }

    /**
     * Uses the same lookup as getRefItemFontSize, but over the translation-link fields. With only
     * the starting values, it returns 66 on xxxhdpi and 0 on the other densities.
     */
    public int getTransLinkFontSize() {
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                if (transLinkFontSize_mdpi != null && !TextUtils.isEmpty(transLinkFontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(transLinkFontSize_mdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xhdpi":
                if (transLinkFontSize_xhdpi != null && !TextUtils.isEmpty(transLinkFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(transLinkFontSize_xhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxhdpi":
                if (transLinkFontSize_xxhdpi != null && !TextUtils.isEmpty(transLinkFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(transLinkFontSize_xxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxxhdpi":
                if (transLinkFontSize_xxxhdpi != null && !TextUtils.isEmpty(transLinkFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(transLinkFontSize_xxxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
        }
        return 0;
    }

    /**
     * Uses the same lookup over the bible-link fields. With nothing loaded, it returns 0 on mdpi,
     * xhdpi and xxhdpi, and 66 on xxxhdpi.
     */
    public int getBibleLinkFontSize() {
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                if (bibleLinkFontSize_mdpi != null && !TextUtils.isEmpty(bibleLinkFontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(bibleLinkFontSize_mdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xhdpi":
                if (bibleLinkFontSize_xhdpi != null && !TextUtils.isEmpty(bibleLinkFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(bibleLinkFontSize_xhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxhdpi":
                if (bibleLinkFontSize_xxhdpi != null && !TextUtils.isEmpty(bibleLinkFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(bibleLinkFontSize_xxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxxhdpi":
                if (bibleLinkFontSize_xxxhdpi != null && !TextUtils.isEmpty(bibleLinkFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(bibleLinkFontSize_xxxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
        }
        return 0;
    }

    /**
     * Uses the same lookup over the section-name fields. "70" on xxxhdpi gives 70, and an unknown
     * density gives 0.
     */
    public int getSectionNameFontSize() {
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                if (sectionNameFontSize_mdpi != null && !TextUtils.isEmpty(sectionNameFontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(sectionNameFontSize_mdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xhdpi":
                if (sectionNameFontSize_xhdpi != null && !TextUtils.isEmpty(sectionNameFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(sectionNameFontSize_xhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxhdpi":
                if (sectionNameFontSize_xxhdpi != null && !TextUtils.isEmpty(sectionNameFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(sectionNameFontSize_xxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
            case "xxxhdpi":
                if (sectionNameFontSize_xxxhdpi != null && !TextUtils.isEmpty(sectionNameFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(sectionNameFontSize_xxxhdpi.trim());
                    } catch (Exception exc) {
                    }

                }
                break;
        }
        return 0;
    }

}
