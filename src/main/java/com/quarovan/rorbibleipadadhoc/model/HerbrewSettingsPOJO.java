/*
 * Holds text-styling settings for eight text kinds (name, phon, langWord, meaning, keynum and the
 * three dictLink groups) plus a book background colour, and turns their raw strings into Android
 * values on demand. The fields are laid out for Gson, with hyphenated density keys mapped onto
 * underscore fields. Colour getters put "#" in front of the trimmed hex text, parse it with
 * Color.parseColor, and fall back to -1; each has* companion runs the same parse and reports
 * whether it succeeded. Size getters pick the field that matches the static HomeActivity.DENSITY,
 * truncate it to an int, and fall back to 0. DENSITY must be set before any size getter runs.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quarovan.rorbibleipadadhoc.HomeActivity;

import java.io.Serializable;

/**
 * Every value stays the raw string from the source, so nothing is checked when the object is
 * filled; a malformed value only shows up as a fallback result when a getter parses it.
 */
public class HerbrewSettingsPOJO implements Serializable {

	/**
	 * Hex digits without a leading '#', because the colour getters add one; for example "1A2B3C"
	 * (RRGGBB), or eight digits with alpha first.
	 */
	public String nameColor;

	public String nameFontName;

	public String nameFontSize;

	/**
	 * A hyphen cannot appear in a Java identifier, so this annotation binds the JSON key to the
	 * underscore field; every density variant below follows the same pattern. Only mdpi, xhdpi,
	 * xxhdpi and xxxhdpi variants exist, matching the four switch cases in the size getters.
	 */
	@SerializedName("nameFontSize-mdpi")
	public String nameFontSize_mdpi;

	@SerializedName("nameFontSize-xhdpi")
	public String nameFontSize_xhdpi;

	@SerializedName("nameFontSize-xxhdpi")
	public String nameFontSize_xxhdpi;

	@SerializedName("nameFontSize-xxxhdpi")
	public String nameFontSize_xxxhdpi;

	public String phonColor;

	public String phonFontName;

	public String phonFontSize;

	@SerializedName("phonFontSize-mdpi")
	public String phonFontSize_mdpi;

	@SerializedName("phonFontSize-xhdpi")
	public String phonFontSize_xhdpi;

	@SerializedName("phonFontSize-xxhdpi")
	public String phonFontSize_xxhdpi;

	@SerializedName("phonFontSize-xxxhdpi")
	public String phonFontSize_xxxhdpi;

	public String langWordColor;

	public String langWordFontName;

	public String langWordFontSize;

	@SerializedName("langWordFontSize-mdpi")
	public String langWordFontSize_mdpi;

	@SerializedName("langWordFontSize-xhdpi")
	public String langWordFontSize_xhdpi;

	@SerializedName("langWordFontSize-xxhdpi")
	public String langWordFontSize_xxhdpi;

	@SerializedName("langWordFontSize-xxxhdpi")
	public String langWordFontSize_xxxhdpi;

	public String meaningColor;

	public String meaningFontName;

	public String meaningFontSize;

	@SerializedName("meaningFontSize-mdpi")
	public String meaningFontSize_mdpi;

	@SerializedName("meaningFontSize-xhdpi")
	public String meaningFontSize_xhdpi;

	@SerializedName("meaningFontSize-xxhdpi")
	public String meaningFontSize_xxhdpi;

	@SerializedName("meaningFontSize-xxxhdpi")
	public String meaningFontSize_xxxhdpi;

	public String keynumColor;

	public String keynumFontName;

	public String keynumFontSize;

	@SerializedName("keynumFontSize-mdpi")
	public String keynumFontSize_mdpi;

	@SerializedName("keynumFontSize-xhdpi")
	public String keynumFontSize_xhdpi;

	@SerializedName("keynumFontSize-xxhdpi")
	public String keynumFontSize_xxhdpi;

	@SerializedName("keynumFontSize-xxxhdpi")
	public String keynumFontSize_xxxhdpi;

	public String dictLinkHColor;

	public String dictLinkHFontName;

	public String dictLinkHFontSize;

	@SerializedName("dictLinkHFontSize-mdpi")
	public String dictLinkHFontSize_mdpi;

	@SerializedName("dictLinkHFontSize-xhdpi")
	public String dictLinkHFontSize_xhdpi;

	@SerializedName("dictLinkHFontSize-xxhdpi")
	public String dictLinkHFontSize_xxhdpi;

	@SerializedName("dictLinkHFontSize-xxxhdpi")
	public String dictLinkHFontSize_xxxhdpi;

	public String dictLinkGColor;

	public String dictLinkGFontName;

	public String dictLinkGFontSize;

	@SerializedName("dictLinkGFontSize-mdpi")
	public String dictLinkGFontSize_mdpi;

	@SerializedName("dictLinkGFontSize-xhdpi")
	public String dictLinkGFontSize_xhdpi;

	@SerializedName("dictLinkGFontSize-xxhdpi")
	public String dictLinkGFontSize_xxhdpi;

	@SerializedName("dictLinkGFontSize-xxxhdpi")
	public String dictLinkGFontSize_xxxhdpi;

	public String dictLinkBColor;

	public String dictLinkBFontName;

	public String dictLinkBFontSize;

	@SerializedName("dictLinkBFontSize-mdpi")
	public String dictLinkBFontSize_mdpi;

	@SerializedName("dictLinkBFontSize-xhdpi")
	public String dictLinkBFontSize_xhdpi;

	@SerializedName("dictLinkBFontSize-xxhdpi")
	public String dictLinkBFontSize_xxhdpi;

	@SerializedName("dictLinkBFontSize-xxxhdpi")
	public String dictLinkBFontSize_xxxhdpi;

	public String BookBGColor;

	/**
	 * The no-argument constructor leaves every field null, which each getter treats the same as a
	 * missing value.
	 */
	public HerbrewSettingsPOJO() {
	}

	/**
	 * A value of "1A2B3C" becomes "#1A2B3C" and parses to 0xFF1A2B3C. Null, empty and unparseable
	 * text all give -1, which is the int form of 0xFFFFFFFF, opaque white. A stored "FFFFFF"
	 * therefore returns the same number as a failure, so callers need hasDictBLinkColor to tell
	 * them apart.
	 */
	public int getDictBLinkColor() {
		int color = -1;
		// TextUtils.isEmpty is true for both null and "". A whitespace-only value passes this
		// test, trims to "", and makes parseColor throw on a bare "#", giving -1.
		if (!TextUtils.isEmpty(dictLinkBColor)) {
			try {
				color = Color.parseColor("#" + dictLinkBColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

	/**
	 * This repeats the parse from getDictBLinkColor and throws the result away. It returns true
	 * only when the getter would return a real parsed colour, even if that colour is white.
	 */
	public boolean hasDictBLinkColor() {
		if (dictLinkBColor != null && !TextUtils.isEmpty(dictLinkBColor)) {
			try {
				Color.parseColor("#" + dictLinkBColor.trim());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Uses the same "#"-prefix parse and the same -1 fallback as getDictBLinkColor, here for
	 * nameColor.
	 */
	public int getNameFontColor() {
		int color = -1;
		if (!TextUtils.isEmpty(nameColor)) {
			try {
				color = Color.parseColor("#" + nameColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

	/**
	 * Pair with getNameFontColor, because -1 from that getter can mean either white or no usable
	 * value.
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
	 * Switching on a String throws NullPointerException if HomeActivity.DENSITY is null. A density
	 * outside the four cases, such as "hdpi", skips every branch and returns 0. The parse goes
	 * through float so that decimals are accepted. The cast then truncates toward zero: "14.7"
	 * gives 14, "-3.9" gives -3. A result of 0 cannot be told apart from an explicit "0".
	 */
	public int getNameFontSize() {
		int size = 0;
		switch (HomeActivity.DENSITY) {
		case "mdpi":
			// Only the field for the current density is read. If it is empty, the method does not
			// fall back to another density or to nameFontSize.
			if (nameFontSize_mdpi != null && !TextUtils.isEmpty(nameFontSize_mdpi)) {
				try {
					// A float cast to int saturates, so "1e10" gives Integer.MAX_VALUE and "NaN"
					// gives 0, with no exception. Text such as "12px" throws NumberFormatException
					// and is caught, giving 0.
					size = (int) Float.parseFloat(nameFontSize_mdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xhdpi":
			if (nameFontSize_xhdpi != null && !TextUtils.isEmpty(nameFontSize_xhdpi)) {
				try {
					size = (int) Float.parseFloat(nameFontSize_xhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxhdpi":
			if (nameFontSize_xxhdpi != null && !TextUtils.isEmpty(nameFontSize_xxhdpi)) {
				try {
					size = (int) Float.parseFloat(nameFontSize_xxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxxhdpi":
			if (nameFontSize_xxxhdpi != null && !TextUtils.isEmpty(nameFontSize_xxxhdpi)) {
				try {
					size = (int) Float.parseFloat(nameFontSize_xxxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		}
		return size;
	}

	/**
	 * Same density selection, truncation and 0 fallback as getNameFontSize, reading the dictLinkB
	 * size fields.
	 */
	public int getDictLinkBFontSize() {
		int size = 0;
		switch (HomeActivity.DENSITY) {
		case "mdpi":
			if (dictLinkBFontSize_mdpi != null && !TextUtils.isEmpty(dictLinkBFontSize_mdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkBFontSize_mdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xhdpi":
			if (dictLinkBFontSize_xhdpi != null && !TextUtils.isEmpty(dictLinkBFontSize_xhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkBFontSize_xhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxhdpi":
			if (dictLinkBFontSize_xxhdpi != null && !TextUtils.isEmpty(dictLinkBFontSize_xxhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkBFontSize_xxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxxhdpi":
			if (dictLinkBFontSize_xxxhdpi != null && !TextUtils.isEmpty(dictLinkBFontSize_xxxhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkBFontSize_xxxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		}
		return size;
	}

	/**
	 * Same density selection, truncation and 0 fallback as getNameFontSize, reading the dictLinkG
	 * size fields.
	 */
	public int getDictLinkGFontSize() {
		int size = 0;
		switch (HomeActivity.DENSITY) {
		case "mdpi":
			if (dictLinkGFontSize_mdpi != null && !TextUtils.isEmpty(dictLinkGFontSize_mdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkGFontSize_mdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xhdpi":
			if (dictLinkGFontSize_xhdpi != null && !TextUtils.isEmpty(dictLinkGFontSize_xhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkGFontSize_xhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxhdpi":
			if (dictLinkGFontSize_xxhdpi != null && !TextUtils.isEmpty(dictLinkGFontSize_xxhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkGFontSize_xxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxxhdpi":
			if (dictLinkGFontSize_xxxhdpi != null && !TextUtils.isEmpty(dictLinkGFontSize_xxxhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkGFontSize_xxxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		}
		return size;
	}

	/**
	 * Same density selection, truncation and 0 fallback as getNameFontSize, reading the dictLinkH
	 * size fields.
	 */
	public int getDictLinkHFontSize() {
		int size = 0;
		switch (HomeActivity.DENSITY) {
		case "mdpi":
			if (dictLinkHFontSize_mdpi != null && !TextUtils.isEmpty(dictLinkHFontSize_mdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkHFontSize_mdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xhdpi":
			if (dictLinkHFontSize_xhdpi != null && !TextUtils.isEmpty(dictLinkHFontSize_xhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkHFontSize_xhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxhdpi":
			if (dictLinkHFontSize_xxhdpi != null && !TextUtils.isEmpty(dictLinkHFontSize_xxhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkHFontSize_xxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxxhdpi":
			if (dictLinkHFontSize_xxxhdpi != null && !TextUtils.isEmpty(dictLinkHFontSize_xxxhdpi)) {
				try {
					size = (int) Float.parseFloat(dictLinkHFontSize_xxxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		}
		return size;
	}

	/**
	 * Only TextUtils.isEmpty guards each branch here. It already returns true for null, so this
	 * behaves exactly like the getters with an explicit null check.
	 */
	public int getMeaningFontSize() {
		int size = 0;
		switch (HomeActivity.DENSITY) {
		case "mdpi":
			if (!TextUtils.isEmpty(meaningFontSize_mdpi)) {
				try {
					size = (int) Float.parseFloat(meaningFontSize_mdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xhdpi":
			if (!TextUtils.isEmpty(meaningFontSize_xhdpi)) {
				try {
					size = (int) Float.parseFloat(meaningFontSize_xhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxhdpi":
			if (!TextUtils.isEmpty(meaningFontSize_xxhdpi)) {
				try {
					size = (int) Float.parseFloat(meaningFontSize_xxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxxhdpi":
			if (!TextUtils.isEmpty(meaningFontSize_xxxhdpi)) {
				try {
					size = (int) Float.parseFloat(meaningFontSize_xxxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		}
		return size;
	}

	/**
	 * Phon sizes by density, with the same truncation and 0 fallback. For example, with DENSITY
	 * "xxhdpi" and phonFontSize_xxhdpi " 18.0 ", the trimmed text parses to 18.0f, which casts to
	 * 18.
	 */
	public int getPhonFontSize() {
		int size = 0;
		switch (HomeActivity.DENSITY) {
		case "mdpi":
			if (!TextUtils.isEmpty(phonFontSize_mdpi)) {
				try {
					size = (int) Float.parseFloat(phonFontSize_mdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xhdpi":
			if (!TextUtils.isEmpty(phonFontSize_xhdpi)) {
				try {
					size = (int) Float.parseFloat(phonFontSize_xhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxhdpi":
			if (!TextUtils.isEmpty(phonFontSize_xxhdpi)) {
				try {
					size = (int) Float.parseFloat(phonFontSize_xxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxxhdpi":
			if (!TextUtils.isEmpty(phonFontSize_xxxhdpi)) {
				try {
					size = (int) Float.parseFloat(phonFontSize_xxxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		}
		return size;
	}

	/**
	 * LangWord sizes by density, using the same rules as getMeaningFontSize.
	 */
	public int getLangWordFontSize() {
		int size = 0;
		switch (HomeActivity.DENSITY) {
		case "mdpi":
			if (!TextUtils.isEmpty(langWordFontSize_mdpi)) {
				try {
					size = (int) Float.parseFloat(langWordFontSize_mdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xhdpi":
			if (!TextUtils.isEmpty(langWordFontSize_xhdpi)) {
				try {
					size = (int) Float.parseFloat(langWordFontSize_xhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxhdpi":
			if (!TextUtils.isEmpty(langWordFontSize_xxhdpi)) {
				try {
					size = (int) Float.parseFloat(langWordFontSize_xxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxxhdpi":
			if (!TextUtils.isEmpty(langWordFontSize_xxxhdpi)) {
				try {
					size = (int) Float.parseFloat(langWordFontSize_xxxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		}
		return size;
	}

	/**
	 * Keynum sizes by density, using the same rules as getMeaningFontSize. The method name
	 * capitalises "Num", while the fields use "keynum".
	 */
	public int getKeyNumFontSize() {
		int size = 0;
		switch (HomeActivity.DENSITY) {
		case "mdpi":
			if (!TextUtils.isEmpty(keynumFontSize_mdpi)) {
				try {
					size = (int) Float.parseFloat(keynumFontSize_mdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xhdpi":
			if (!TextUtils.isEmpty(keynumFontSize_xhdpi)) {
				try {
					size = (int) Float.parseFloat(keynumFontSize_xhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxhdpi":
			if (!TextUtils.isEmpty(keynumFontSize_xxhdpi)) {
				try {
					size = (int) Float.parseFloat(keynumFontSize_xxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		case "xxxhdpi":
			if (!TextUtils.isEmpty(keynumFontSize_xxxhdpi)) {
				try {
					size = (int) Float.parseFloat(keynumFontSize_xxxhdpi.trim());
				} catch (Exception e) {
					size = 0;
				}
			}
			break;
		}
		return size;
	}

	/**
	 * Parses phonColor with the "#" prefix. It returns -1 when the value is empty or unparseable,
	 * and also for a genuine white.
	 */
	public int getPhonColor() {
		int color = -1;
		if (!TextUtils.isEmpty(phonColor)) {
			try {
				color = Color.parseColor("#" + phonColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

	/**
	 * True only if phonColor parses, letting a caller keep its own default instead of applying the
	 * -1 fallback.
	 */
	public boolean hasPhonColor() {
		if (phonColor != null && !TextUtils.isEmpty(phonColor)) {
			try {
				Color.parseColor("#" + phonColor.trim());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Parses langWordColor with the "#" prefix and -1 fallback.
	 */
	public int getLangWordColor() {
		int color = -1;
		if (!TextUtils.isEmpty(langWordColor)) {
			try {
				color = Color.parseColor("#" + langWordColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

	/**
	 * Checks that langWordColor parses, so that white can be told apart from a missing value.
	 */
	public boolean hasLangWordColor() {
		if (langWordColor != null && !TextUtils.isEmpty(langWordColor)) {
			try {
				Color.parseColor("#" + langWordColor.trim());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Parses meaningColor with the "#" prefix and -1 fallback.
	 */
	public int getMeaningColor() {
		int color = -1;
		if (!TextUtils.isEmpty(meaningColor)) {
			try {
				color = Color.parseColor("#" + meaningColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

	/**
	 * Checks that meaningColor parses, so that white can be told apart from a missing value.
	 */
	public boolean hasMeaningColor() {
		if (meaningColor != null && !TextUtils.isEmpty(meaningColor)) {
			try {
				Color.parseColor("#" + meaningColor.trim());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Here the has-check comes before its getter, but neither method depends on the other, so
	 * calling order does not matter.
	 */
	public boolean hasKeyNumColor() {
		if (keynumColor != null && !TextUtils.isEmpty(keynumColor)) {
			try {
				Color.parseColor("#" + keynumColor.trim());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Parses keynumColor with the "#" prefix and -1 fallback.
	 */
	public int getKeyNumColor() {
		int color = -1;
		if (!TextUtils.isEmpty(keynumColor)) {
			try {
				color = Color.parseColor("#" + keynumColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

	/**
	 * The lower-case "d" in the name differs from hasDictBLinkColor, so callers must use these
	 * exact spellings.
	 */
	public boolean hasdictLinkHColor() {
		if (dictLinkHColor != null && !TextUtils.isEmpty(dictLinkHColor)) {
			try {
				Color.parseColor("#" + dictLinkHColor.trim());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Parses dictLinkHColor with the "#" prefix and -1 fallback.
	 */
	public int getdictLinkHColor() {
		int color = -1;
		if (!TextUtils.isEmpty(dictLinkHColor)) {
			try {
				color = Color.parseColor("#" + dictLinkHColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

	/**
	 * Checks that dictLinkGColor parses, so that white can be told apart from a missing value.
	 */
	public boolean hasdictLinkGColor() {
		if (dictLinkGColor != null && !TextUtils.isEmpty(dictLinkGColor)) {
			try {
				Color.parseColor("#" + dictLinkGColor.trim());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Parses dictLinkGColor with the "#" prefix and -1 fallback.
	 */
	public int getdictLinkGColor() {
		int color = -1;
		if (!TextUtils.isEmpty(dictLinkGColor)) {
			try {
				color = Color.parseColor("#" + dictLinkGColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

	/**
	 * Checks that BookBGColor parses. When it is false, the -1 from getBookBGColor would paint an
	 * opaque white background if applied directly.
	 */
	public boolean hasBookBGColor() {
		if (BookBGColor != null && !TextUtils.isEmpty(BookBGColor)) {
			try {
				Color.parseColor("#" + BookBGColor.trim());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Parses BookBGColor with the "#" prefix. An eight-digit value such as "80FFFFFF" keeps its
	 * alpha, giving half-transparent white.
	 */
	public int getBookBGColor() {
		int color = -1;
		if (!TextUtils.isEmpty(BookBGColor)) {
			try {
				color = Color.parseColor("#" + BookBGColor.trim());
			} catch (Exception e) {
				color = -1;
			}
		}
		return color;
	}

}
