/*
 * Carries styling read from JSON for several text parts (name, the dictLinkB, dictLinkG and
 * dictLinkH links, meaning, phon, langWord and keynum) plus one background colour, all kept as raw
 * strings in public fields. The SerializedName annotations let Gson fill the density-specific size
 * fields from hyphenated keys, which are not legal Java names. Colour getters add "#" to the
 * stored hex digits and parse them with Color.parseColor. They return Color.WHITE when the string
 * is empty or cannot be parsed, and each has* twin reports whether that same parse succeeds, so a
 * caller can tell a real white from the fallback. Font-size getters read the static
 * HomeActivity.DENSITY at call time, pick the field for mdpi, xhdpi, xxhdpi or xxxhdpi, and return
 * the parsed number cut to an int, or 0 when the bucket is unknown or the value is missing or bad.
 * No method changes a field, so a result changes only when the fields or DENSITY change.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quarovan.rorbibleipadadhoc.HomeActivity;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written with Java object serialization, and since
 * every field is a String, no extra handling is needed.
 */
public class GreekSettingsPOJO implements Serializable {

    /**
     * Colour strings hold hex digits with no leading "#", because every colour getter adds one:
     * "ff0000" becomes "#ff0000", which is opaque red, while a stored "#ff0000" becomes
     * "##ff0000", fails to parse and falls back to white. No method in this class reads
     * nameFontSize or nameFontName; size lookups use the density fields below.
     */
    public String nameColor, nameFontSize, nameFontName;
    /**
     * Gson maps the hyphenated JSON key onto this field because a hyphen cannot appear in a Java
     * identifier, and the same pattern repeats for every density field below.
     */
    @SerializedName("nameFontSize-xxxhdpi")
    public String nameFontSize_xxxhdpi;
    @SerializedName("nameFontSize-xxhdpi")
    public String nameFontSize_xxhdpi;
    @SerializedName("nameFontSize-xhdpi")
    public String nameFontSize_xhdpi;
    @SerializedName("nameFontSize-mdpi")
    public String nameFontSize_mdpi;
    /**
     * Same colour, size and font-name trio as the name fields; dictLinkBColor is read by
     * getDictBLinkColor and hasDictBLinkColor.
     */
    public String dictLinkBColor, dictLinkBFontSize, dictLinkBFontName;
    @SerializedName("dictLinkBFontSize-xxxhdpi")
    public String dictLinkBFontSize_xxxhdpi;
    @SerializedName("dictLinkBFontSize-xxhdpi")
    public String dictLinkBFontSize_xxhdpi;
    @SerializedName("dictLinkBFontSize-xhdpi")
    public String dictLinkBFontSize_xhdpi;
    @SerializedName("dictLinkBFontSize-mdpi")
    public String dictLinkBFontSize_mdpi;
    public String dictLinkGColor, dictLinkGFontSize, dictLinkGFontName;
    @SerializedName("dictLinkGFontSize-xxxhdpi")
    public String dictLinkGFontSize_xxxhdpi;
    @SerializedName("dictLinkGFontSize-xxhdpi")
    public String dictLinkGFontSize_xxhdpi;
    @SerializedName("dictLinkGFontSize-xhdpi")
    public String dictLinkGFontSize_xhdpi;
    @SerializedName("dictLinkGFontSize-mdpi")
    public String dictLinkGFontSize_mdpi;
    public String dictLinkHColor, dictLinkHFontSize, dictLinkHFontName;
    @SerializedName("dictLinkHFontSize-xxxhdpi")
    public String dictLinkHFontSize_xxxhdpi;
    @SerializedName("dictLinkHFontSize-xxhdpi")
    public String dictLinkHFontSize_xxhdpi;
    @SerializedName("dictLinkHFontSize-xhdpi")
    public String dictLinkHFontSize_xhdpi;
    @SerializedName("dictLinkHFontSize-mdpi")
    public String dictLinkHFontSize_mdpi;
    public String meaningColor, meaningFontSize, meaningFontName;
    @SerializedName("meaningFontSize-xxxhdpi")
    public String meaningFontSize_xxxhdpi;
    @SerializedName("meaningFontSize-xxhdpi")
    public String meaningFontSize_xxhdpi;
    @SerializedName("meaningFontSize-xhdpi")
    public String meaningFontSize_xhdpi;
    @SerializedName("meaningFontSize-mdpi")
    public String meaningFontSize_mdpi;
    public String phonColor, phonFontSize, phonFontName;
    @SerializedName("phonFontSize-xxxhdpi")
    public String phonFontSize_xxxhdpi;
    @SerializedName("phonFontSize-xxhdpi")
    public String phonFontSize_xxhdpi;
    @SerializedName("phonFontSize-xhdpi")
    public String phonFontSize_xhdpi;
    @SerializedName("phonFontSize-mdpi")
    public String phonFontSize_mdpi;
    public String langWordColor, langWordFontSize, langWordFontName;
    @SerializedName("langWordFontSize-xxxhdpi")
    public String langWordFontSize_xxxhdpi;
    @SerializedName("langWordFontSize-xxhdpi")
    public String langWordFontSize_xxhdpi;
    @SerializedName("langWordFontSize-xhdpi")
    public String langWordFontSize_xhdpi;
    @SerializedName("langWordFontSize-mdpi")
    public String langWordFontSize_mdpi;
    public String keynumColor, keynumFontSize, keynumFontName;
    @SerializedName("keynumFontSize-xxxhdpi")
    public String keynumFontSize_xxxhdpi;
    @SerializedName("keynumFontSize-xxhdpi")
    public String keynumFontSize_xxhdpi;
    @SerializedName("keynumFontSize-xhdpi")
    public String keynumFontSize_xhdpi;
    @SerializedName("keynumFontSize-mdpi")
    public String keynumFontSize_mdpi;
    /**
     * Background colour as hex digits without "#"; with no SerializedName, it is matched by its
     * own name, capital B included, under Gson's default naming.
     */
    public String BookBGColor;

    /**
     * Returns the ARGB int for dictLinkBColor after trimming it and adding "#". TextUtils.isEmpty
     * covers both null and "", and any parse failure is caught, so this never throws and gives
     * Color.WHITE instead. Example: "80ff0000" gives 0x80FF0000, which is half-transparent red.
     */
    public int getDictBLinkColor() {
        if (!TextUtils.isEmpty(dictLinkBColor)) {
            try {
                // A value made only of spaces passes the emptiness check and trims to "". A lone
                // "#" then makes parseColor throw, so the catch returns white.
                return Color.parseColor("#" + dictLinkBColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        } else
            return Color.WHITE;
    }

    /**
     * Repeats the parse done by getDictBLinkColor and discards the result. It returns true exactly
     * when that getter would return a parsed colour rather than the fallback, so call it first
     * when white must be told apart from "not set".
     */
    public boolean hasDictBLinkColor() {
        if (dictLinkBColor != null && !TextUtils.isEmpty(dictLinkBColor)) {

            try {
                Color.parseColor("#" + dictLinkBColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * Same lookup as the other colour getters, applied to nameColor: a null, empty or unparsable
     * value gives Color.WHITE, so a white result alone says nothing about whether a colour was
     * set.
     */
    public int getNameFontColor() {
        if (!TextUtils.isEmpty(nameColor)) {

            try {
                return Color.parseColor("#" + nameColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        }
        return Color.WHITE;
    }

    /**
     * True only when "#" plus the trimmed nameColor parses. Pair it with getNameFontColor, which
     * returns white both for a stored white and for a failure.
     */
    public boolean hasNameFontColor() {
        if (nameColor != null && !TextUtils.isEmpty(nameColor)) {

            try {
                Color.parseColor("#" + nameColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Two-step lookup: the first switch turns HomeActivity.DENSITY into an index from 0 to 3, and
     * the second reads the matching nameFontSize_* field. The value is parsed as a float and cast,
     * which truncates toward zero, so "14.7" gives 14 and "-2.5" gives -2. DENSITY must be
     * non-null, because a switch on a null String throws NullPointerException before any case is
     * tried.
     */
    public int getNameFontSize() {
        int density;
        // Only these four bucket strings are recognised, and matching is exact and case-sensitive,
        // so "hdpi", "ldpi" or "XHDPI" falls to -1 and the method returns 0.
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                density = 0;
                break;
            case "xhdpi":
                density = 1;
                break;
            case "xxhdpi":
                density = 2;
                break;
            case "xxxhdpi":
                density = 3;
                break;
            default:
                density = -1;
                break;
        }
        // Every branch ends in a return, so no case falls through into the next even though there
        // is no break.
        switch (density) {
            case 0:
                if (nameFontSize_mdpi != null && !TextUtils.isEmpty(nameFontSize_mdpi)) {
                    try {
                        // The cast after parseFloat turns NaN into 0 and turns values beyond int
                        // range into Integer.MAX_VALUE or Integer.MIN_VALUE, so "1e10" gives
                        // 2147483647. A non-number such as "12sp" throws NumberFormatException and
                        // gives 0.
                        return (int) Float.parseFloat(nameFontSize_mdpi.trim());

                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 1:
                if (nameFontSize_xhdpi != null && !TextUtils.isEmpty(nameFontSize_xhdpi)) {
                    try {
                        return (int) Float.parseFloat(nameFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 2:
                if (nameFontSize_xxhdpi != null && !TextUtils.isEmpty(nameFontSize_xxhdpi)) {
                    try {
                        return (int) Float.parseFloat(nameFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 3:
                if (nameFontSize_xxxhdpi != null && !TextUtils.isEmpty(nameFontSize_xxxhdpi)) {
                    try {
                        return (int) Float.parseFloat(nameFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            default:
                return 0;
        }
    }

    /**
     * Same density dispatch as getNameFontSize, reading the dictLinkBFontSize_* fields. It returns
     * 0 when the bucket is not one of the four or the field is null, empty or not a number. With
     * DENSITY "xxhdpi" and dictLinkBFontSize_xxhdpi "18.0", the index is 2 and the result is 18.
     */
    public int getDictLinkBFontSize() {
       int density;
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                density = 0;
                break;
            case "xhdpi":
                density = 1;
                break;
            case "xxhdpi":
                density = 2;
                break;
            case "xxxhdpi":
                density = 3;
                break;
            default:
                density = -1;
                break;
        }
        switch (density) {
            case 0:
                if (dictLinkBFontSize_mdpi != null && !TextUtils.isEmpty(dictLinkBFontSize_mdpi)) {
                    try {
                        return (int) Float.parseFloat(dictLinkBFontSize_mdpi.trim());

                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 1:
                if (dictLinkBFontSize_xhdpi != null && !TextUtils.isEmpty(dictLinkBFontSize_xhdpi)) {
                    try {
                        return (int) Float.parseFloat(dictLinkBFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 2:
                if (dictLinkBFontSize_xxhdpi != null && !TextUtils.isEmpty(dictLinkBFontSize_xxhdpi)) {
                    try {
                        return (int) Float.parseFloat(dictLinkBFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 3:
                if (dictLinkBFontSize_xxxhdpi != null && !TextUtils.isEmpty(dictLinkBFontSize_xxxhdpi)) {
                    try {
                        return (int) Float.parseFloat(dictLinkBFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            default:
                return 0;
        }

    }

    /**
     * Density dispatch for the dictLinkGFontSize_* fields. A result of 0 can mean an unset value,
     * an unknown bucket or an explicit "0", and the return value alone cannot tell these apart.
     */
    public int getDictLinkGFontSize() {
        int density;
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                density = 0;
                break;
            case "xhdpi":
                density = 1;
                break;
            case "xxhdpi":
                density = 2;
                break;
            case "xxxhdpi":
                density = 3;
                break;
            default:
                density = -1;
                break;
        }
        switch (density) {
            case 0:
                if (dictLinkGFontSize_mdpi != null && !TextUtils.isEmpty(dictLinkGFontSize_mdpi)) {
                    try {
                        return (int) Float.parseFloat(dictLinkGFontSize_mdpi.trim());

                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 1:
                if (dictLinkGFontSize_xhdpi != null && !TextUtils.isEmpty(dictLinkGFontSize_xhdpi)) {
                    try {
                        return (int) Float.parseFloat(dictLinkGFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 2:
                if (dictLinkGFontSize_xxhdpi != null && !TextUtils.isEmpty(dictLinkGFontSize_xxhdpi)) {
                    try {
                        return (int) Float.parseFloat(dictLinkGFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 3:
                if (dictLinkGFontSize_xxxhdpi != null && !TextUtils.isEmpty(dictLinkGFontSize_xxxhdpi)) {
                    try {
                        return (int) Float.parseFloat(dictLinkGFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            // Index -1 from the first switch, meaning any DENSITY outside the four buckets, lands
            // here.
            default:return 0;
        }

    }

    /**
     * Same dispatch for dictLinkHFontSize_*. For DENSITY "xhdpi" the index is 1, so only
     * dictLinkHFontSize_xhdpi is read; the other three fields are ignored even if set, and there
     * is no fallback to a neighbouring density when the chosen one is empty.
     */
    public int getDictLinkHFontSize() {
        int density;
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                density = 0;
                break;
            case "xhdpi":
                density = 1;
                break;
            case "xxhdpi":
                density = 2;
                break;
            case "xxxhdpi":
                density = 3;
                break;
            default:
                density = -1;
                break;
        }
        switch (density) {
            case 0:
                if (dictLinkHFontSize_mdpi != null && !TextUtils.isEmpty(dictLinkHFontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(dictLinkHFontSize_mdpi.trim());

                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 1:
                if (dictLinkHFontSize_xhdpi != null && !TextUtils.isEmpty(dictLinkHFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(dictLinkHFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 2:
                if (dictLinkHFontSize_xxhdpi != null && !TextUtils.isEmpty(dictLinkHFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(dictLinkHFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 3:
                if (dictLinkHFontSize_xxxhdpi != null && !TextUtils.isEmpty(dictLinkHFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(dictLinkHFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            default:
                return 0;
        }

    }

    /**
     * Same dispatch for meaningFontSize_*. The check here is TextUtils.isEmpty alone, which
     * already returns true for null, so this behaves the same as the getters that also test for
     * null.
     */
    public int getMeaningFontSize() {
       int density;
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                density = 0;
                break;
            case "xhdpi":
                density = 1;
                break;
            case "xxhdpi":
                density = 2;
                break;
            case "xxxhdpi":
                density = 3;
                break;
            default:
                density = -1;
                break;
        }
        switch (density) {
            case 0:
                // Here a null field counts as empty and gives 0 without reaching trim, so no
                // NullPointerException can occur.
                if (!TextUtils.isEmpty(meaningFontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(meaningFontSize_mdpi.trim());

                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 1:
                if (!TextUtils.isEmpty(meaningFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(meaningFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 2:
                if (!TextUtils.isEmpty(meaningFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(meaningFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 3:
                if (!TextUtils.isEmpty(meaningFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(meaningFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            default:
                return 0;
        }


    }

    /**
     * Dispatch for phonFontSize_*. A value with surrounding spaces such as " 12.5 " is trimmed
     * before parsing and gives 12.
     */
    public int getPhonFontSize() {
        int density;
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                density = 0;
                break;
            case "xhdpi":
                density = 1;
                break;
            case "xxhdpi":
                density = 2;
                break;
            case "xxxhdpi":
                density = 3;
                break;
            default:
                density = -1;
                break;
        }
        switch (density) {
            case 0:
                if (!TextUtils.isEmpty(phonFontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(phonFontSize_mdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 1:
                if (!TextUtils.isEmpty(phonFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(phonFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 2:
                if (!TextUtils.isEmpty(phonFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(phonFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 3:
                if (!TextUtils.isEmpty(phonFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(phonFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            default:
                return 0;
        }

    }

    /**
     * Dispatch for langWordFontSize_*. DENSITY is read on every call, so if it changes between
     * calls, the same object can return different sizes.
     */
    public int getLangWordFontSize() {
        int density;
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                density = 0;
                break;
            case "xhdpi":
                density = 1;
                break;
            case "xxhdpi":
                density = 2;
                break;
            case "xxxhdpi":
                density = 3;
                break;
            default:
                density = -1;
                break;
        }
        switch (density) {
            case 0:
                if (!TextUtils.isEmpty(langWordFontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(langWordFontSize_mdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 1:
                if (!TextUtils.isEmpty(langWordFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(langWordFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 2:
                if (!TextUtils.isEmpty(langWordFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(langWordFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 3:
                if (!TextUtils.isEmpty(langWordFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(langWordFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            default:
                return 0;
        }

    }

    /**
     * Dispatch for keynumFontSize_*. Example: DENSITY "mdpi" with keynumFontSize_mdpi "11" gives
     * index 0 and the result 11, while DENSITY "hdpi" gives 0 whatever the fields hold.
     */
    public int getKeyNumFontSize() {
        int density;
        switch (HomeActivity.DENSITY) {
            case "mdpi":
                density = 0;
                break;
            case "xhdpi":
                density = 1;
                break;
            case "xxhdpi":
                density = 2;
                break;
            case "xxxhdpi":
                density = 3;
                break;
            default:
                density = -1;
                break;
        }
        switch (density) {
            case 0:
                if (!TextUtils.isEmpty(keynumFontSize_mdpi)) {

                    try {
                        return (int) Float.parseFloat(keynumFontSize_mdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 1:
                if (!TextUtils.isEmpty(keynumFontSize_xhdpi)) {

                    try {
                        return (int) Float.parseFloat(keynumFontSize_xhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 2:
                if (!TextUtils.isEmpty(keynumFontSize_xxhdpi)) {

                    try {
                        return (int) Float.parseFloat(keynumFontSize_xxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            case 3:
                if (!TextUtils.isEmpty(keynumFontSize_xxxhdpi)) {

                    try {
                        return (int) Float.parseFloat(keynumFontSize_xxxhdpi.trim());
                    } catch (Exception e) {
                        return 0;
                    }
                } else
                    return 0;
            default:
                return 0;
        }

    }

    /**
     * Colour for phonColor, white when the value is null, empty, only spaces or unparsable. Only
     * six- or eight-digit hex works after "#" is added, so the three-digit "0f0" gives white, not
     * green, and a name such as "red" fails too.
     */
    public int getPhonColor() {
        if (!TextUtils.isEmpty(phonColor)) {

            try {
                return Color.parseColor("#" + phonColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        } else
            return Color.WHITE;
    }

    /**
     * True only for values that parse once "#" is added, that is, six or eight hex digits after
     * trimming; "0f0" returns false.
     */
    public boolean hasPhonColor() {

        if (phonColor != null && !TextUtils.isEmpty(phonColor)) {

            try {
                Color.parseColor("#" + phonColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * Colour for langWordColor with the same white fallback. An eight-digit value keeps its alpha,
     * so "00000000" gives fully transparent black rather than white.
     */
    public int getLangWordColor() {
        if (!TextUtils.isEmpty(langWordColor)) {

            try {
                return Color.parseColor("#" +langWordColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        } else
            return Color.WHITE;
    }

    /**
     * Lets a caller tell a stored "ffffff" from a missing langWordColor, since getLangWordColor
     * returns Color.WHITE for both.
     */
    public boolean hasLangWordColor() {

        if (langWordColor != null && !TextUtils.isEmpty(langWordColor)) {

            try {
                Color.parseColor("#" +langWordColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * Parses meaningColor afresh on every call. Nothing is cached, so a later assignment to the
     * public field shows up on the next call.
     */
    public int getMeaningColor() {
        if (!TextUtils.isEmpty(meaningColor)) {

            try {
                return Color.parseColor("#" + meaningColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        } else
            return Color.WHITE;
    }

    /**
     * Same validity test as the other has* methods, applied to meaningColor. It does the full
     * parse and throws the value away, so calling it and then getMeaningColor parses twice.
     */
    public boolean hasMeaningColor() {

        if (meaningColor != null && !TextUtils.isEmpty(meaningColor)) {

            try {
                Color.parseColor("#" + meaningColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * No call order is needed between a has* method and its getter, because each reads the field
     * on its own; this one tests keynumColor.
     */
    public boolean hasKeyNumColor() {

        if (keynumColor != null && !TextUtils.isEmpty(keynumColor)) {
            try {
                Color.parseColor("#" + keynumColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * Colour for keynumColor, or Color.WHITE (0xFFFFFFFF) for any missing or bad value.
     */
    public int getKeyNumColor() {
        if (!TextUtils.isEmpty(keynumColor)) {

            try {
                return Color.parseColor("#" + keynumColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        } else
            return Color.WHITE;
    }

    /**
     * Validity test for dictLinkHColor. Catching Exception covers both IllegalArgumentException
     * for a wrong length and NumberFormatException for non-hex characters.
     */
    public boolean hasdictLinkHColor() {

        if (dictLinkHColor != null && !TextUtils.isEmpty(dictLinkHColor)) {
            try {
                Color.parseColor("#" + dictLinkHColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * Colour for dictLinkHColor with the white fallback. "0000ff" gives opaque blue 0xFF0000FF,
     * because a six-digit value gets full alpha.
     */
    public int getdictLinkHColor() {
        if (!TextUtils.isEmpty(dictLinkHColor)) {

            try {
                return Color.parseColor("#" + dictLinkHColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        } else
            return Color.WHITE;
    }

    /**
     * Validity test for dictLinkGColor, following the same rules as hasdictLinkHColor.
     */
    public boolean hasdictLinkGColor() {

        if (dictLinkGColor != null && !TextUtils.isEmpty(dictLinkGColor)) {
            try {
                Color.parseColor("#" + dictLinkGColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * Colour for dictLinkGColor. Because the value is trimmed, " 00ff00\n" still parses to opaque
     * green.
     */
    public int getdictLinkGColor() {
        if (!TextUtils.isEmpty(dictLinkGColor)) {

            try {
                return Color.parseColor("#" + dictLinkGColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        } else
            return Color.WHITE;
    }

    /**
     * True when BookBGColor holds six or eight hex digits after trimming, so a caller can tell a
     * real background colour from the white that getBookBGColor returns on failure.
     */
    public boolean hasBookBGColor() {
        if (BookBGColor != null && !TextUtils.isEmpty(BookBGColor)) {

            try {
                Color.parseColor("#" + BookBGColor.trim());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * Background colour from BookBGColor, or white when it is missing or unparsable, so a caller
     * that applies the result without checking gets a white background for a bad value.
     */
    public int getBookBGColor() {
        if (!TextUtils.isEmpty(BookBGColor)) {

            try {
                return Color.parseColor("#" + BookBGColor.trim());
            } catch (Exception e) {
                return Color.WHITE;
            }
        } else
            return Color.WHITE;
    }
}
