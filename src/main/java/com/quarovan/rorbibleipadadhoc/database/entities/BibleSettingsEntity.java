/*
 * Holds reader display settings as strings and converts them on read: colour and font size parse
 * to int with fallbacks, and the night-mode and rotation flags map between booleans and
 * "Yes"/"No".
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

import android.graphics.Color;
import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.Serializable;

public class BibleSettingsEntity implements Serializable {

    public static final String DEFAULT_WOC_COLOR = "#B20000";
    public static final String DEFAULT_FONT = "Default";

    public String SettingsID = "";
    public String UserID = "";
    public String FontSize = "";
    public String FontName = "";
    public String WordsFontColor = "";
    public String NightMode = "";
    public String AllowRotation = "";
    public String iBookId = "";

    /**
     * The stored value must be a decimal int string: "-65536" returns -65536, while "", null, "0"
     * or text such as "#FF0000" keeps the parsed default constant.
     */
    public int getWordsFontColor(){
        int color = Color.parseColor(DEFAULT_WOC_COLOR);
        if(!TextUtils.isEmpty(WordsFontColor) && !WordsFontColor.equalsIgnoreCase("0")) {
            try {
                color = Integer.parseInt(WordsFontColor);
            } catch (Exception ignored){
            }
        }
        return color;
    }

    public String getBibleSettingsFontName(){
        String font = DEFAULT_FONT;
        if(!TextUtils.isEmpty(FontName)){
            font = FontName;
        }
        return font;
    }

    /**
     * "18" returns 18; "", null, "0" or unparsable text falls through to the CommonUtils default.
     */
    public int getBibleSettingsFontSize(){
        if(!TextUtils.isEmpty(FontSize) && !FontSize.equalsIgnoreCase("0")) {
            try {
                return Integer.parseInt(FontSize);
            } catch (Exception ignored){
            }
        }
        return CommonUtils.getBibleInternalSettingsDefaultFontSize();
    }

    /**
     * Any non-empty value other than "No" in any letter case counts as on, so "Yes" and "1" both
     * do; null or "" is off.
     */
    public boolean isNightMode(){
        return !TextUtils.isEmpty(NightMode) && !NightMode.equalsIgnoreCase("No");
    }

    public void setNightMode(boolean mode){
        NightMode = mode ? "Yes" : "No";
    }
    /**
     * Same rule as isNightMode, applied to AllowRotation.
     */
    public boolean isRotationMode(){
        return !TextUtils.isEmpty(AllowRotation) && !AllowRotation.equalsIgnoreCase("No");
    }

    public void setRotationMode(boolean mode){
        AllowRotation = mode ? "Yes" : "No";
    }

    /**
     * Returns UserID, with null mapped to "".
     */
    public String getVersion(){
        return UserID == null ? "" : UserID;
    }
}
