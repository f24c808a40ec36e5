/*
 * Describes one row of a settings menu: title, optional subtitle, drawable resource id, arrow
 * visibility, check state and how a check box is shown. One of five constructors sets the values,
 * and they are then read or changed through public fields. Any flag a constructor does not take
 * keeps its false default.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class DisplaySettingsMenu  {

    public String menuTitle;
    public int menuDrawable;
    public boolean showArrow;
    public String subTitle;
    public boolean isChecked = false;
    public boolean fromMyAccount = false;
    public boolean fromExport = false;
    public boolean showCheckBox = false;
    public boolean isCheckBoxTypeTickMark = false;

    public DisplaySettingsMenu(String menuTitle, int menuDrawable, boolean showArrow) {
        this.menuTitle = menuTitle;
        this.menuDrawable = menuDrawable;
        this.showArrow = showArrow;
    }

    public DisplaySettingsMenu(String menuTitle, int menuDrawable, boolean showArrow, boolean isChecked) {
        this.menuTitle = menuTitle;
        this.menuDrawable = menuDrawable;
        this.showArrow = showArrow;
        this.isChecked = isChecked;
    }

    public DisplaySettingsMenu(String menuTitle, int menuDrawable, boolean showArrow, boolean isChecked, boolean showCheckBox, boolean isCheckBoxTypeTickMark) {
        this.menuTitle = menuTitle;
        this.menuDrawable = menuDrawable;
        this.showArrow = showArrow;
        this.isChecked = isChecked;
        this.showCheckBox = showCheckBox;
        this.isCheckBoxTypeTickMark = isCheckBoxTypeTickMark;
    }

    /**
     * This is the only constructor that takes fromMyAccount. Passing false here gives the same row
     * as the six-argument constructor.
     */
    public DisplaySettingsMenu(String menuTitle, int menuDrawable, boolean showArrow, boolean isChecked, boolean showCheckBox, boolean isCheckBoxTypeTickMark, boolean fromMyAccount) {
        this.menuTitle = menuTitle;
        this.menuDrawable = menuDrawable;
        this.showArrow = showArrow;
        this.isChecked = isChecked;
        this.showCheckBox = showCheckBox;
        this.isCheckBoxTypeTickMark = isCheckBoxTypeTickMark;
        this.fromMyAccount = fromMyAccount;
    }

    /**
     * Unlike the other constructors, this one takes subTitle second, before the drawable, and it
     * always sets fromExport to true. It is the only constructor that sets subTitle or fromExport,
     * so rows built any other way have a null subtitle unless the field is assigned later.
     */
    public DisplaySettingsMenu(String menuTitle, String subTitle, int menuDrawable, boolean showArrow, boolean isChecked, boolean showCheckBox, boolean isCheckBoxTypeTickMark) {
        this.menuTitle = menuTitle;
        this.menuDrawable = menuDrawable;
        this.showArrow = showArrow;
        this.isChecked = isChecked;
        this.subTitle = subTitle;
        this.fromExport = true;
        this.showCheckBox = showCheckBox;
        this.isCheckBoxTypeTickMark = isCheckBoxTypeTickMark;
    }
}
