/*
 * Holds deserialized layout settings in sections for book title, book add, chapter title, verses,
 * section headers and annotations. Flat accessors reach into one section and turn its raw strings
 * into values that can be drawn. Every accessor falls back instead of throwing when its section is
 * missing or a string is empty or unparseable: 0 for sizes, Color.WHITE for colours and "" for
 * font names. Colours are stored as hex digits without a '#', so each colour getter prepends one
 * before calling Color.parseColor. Each has* twin repeats the same checks and parse but reports
 * only whether a real colour was found, so callers can tell a configured white from the fallback.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

public class BibleLayoutPOJO implements Serializable {
    /**
     * A section stays null when the input has no such block, so each accessor below checks its
     * section for null before reading it.
     */
    private BookTitlePOJO BookTitle;
    private BookAddPOJO BookAdd;
    private ChapterTitlePOJO ChapterTitle;
    private VerseSettingsPOJO VerseSettings;
    private SectionHeaderPOJO SectionHeader;
    private AnnotationsSettingsPOJO AnnotationsSettings;
    /**
     * These three sections are public and have no accessors in this class, so callers read them
     * directly and must do their own null checks.
     */
    public GreekSettingsPOJO GreekSettings;
    public HerbrewSettingsPOJO HebrewSettings;
    public ConcordanceSettingsPOJO ConcordanceSettings;

    /**
     * The size comes from the section's density-specific value. Any exception from that lookup
     * gives 0, the same result as a missing section.
     */
    public int getAnnotationsSettingsFontSize() {
        if(AnnotationsSettings!=null) {
            try {
                return AnnotationsSettings.getFontSize();
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Example: FontColor " FF8800 " is trimmed to "FF8800" and parsed as "#FF8800", giving
     * 0xFFFF8800. A value such as "GG0000" makes parseColor throw, so the method returns
     * Color.WHITE.
     */
    public int getAnnotationsSettingsTextColor() {
        int color = Color.WHITE;
        if(AnnotationsSettings!=null && !TextUtils.isEmpty(AnnotationsSettings.FontColor)) {
            try {
                // parseColor accepts six digits (RRGGBB) or eight digits (AARRGGBB) after the '#',
                // so a stored string can carry an alpha channel.
                color = Color.parseColor("#" + AnnotationsSettings.FontColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }
    /**
     * True only when FontColor is non-empty and parses. A stored "FFFFFF" gives true here, while
     * getAnnotationsSettingsTextColor returns the same Color.WHITE it would use as a fallback.
     */
    public boolean hasAnnotationsSettingsTextColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(AnnotationsSettings!=null && !TextUtils.isEmpty(AnnotationsSettings.FontColor)) {
            try {
                color = Color.parseColor("#" + AnnotationsSettings.FontColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }
    /**
     * The annotation page background is read from the annotation section's own PageBGColor, not
     * from the verse PageBGColor used by getPageBackgroundColor.
     */
    public int getAnnotationsSettingsPageBgColor() {
        int color = Color.WHITE;
        if(AnnotationsSettings!=null && !TextUtils.isEmpty(AnnotationsSettings.PageBGColor)) {
            try {
                color = Color.parseColor("#" + AnnotationsSettings.PageBGColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }

    /**
     * True only when the annotation PageBGColor string parses; the parsed colour itself is not
     * returned.
     */
    public boolean hasAnnotationsSettingsPageBgColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(AnnotationsSettings!=null && !TextUtils.isEmpty(AnnotationsSettings.PageBGColor)) {
            try {
                color = Color.parseColor("#" + AnnotationsSettings.PageBGColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }


    /**
     * Trimming happens only after the emptiness check, so a name of only spaces comes back as "".
     * Callers test for an empty string, never for null.
     */
    public String getAnnotationsSettingsFontName() {
        String fontName = "";
        if(AnnotationsSettings!=null && !TextUtils.isEmpty(AnnotationsSettings.FontName)) {
            try {
                fontName = AnnotationsSettings.FontName.trim();
            } catch (Exception ex) {
                fontName = "";
            }
        }
        return fontName;
    }
    /**
     * A result of 0 covers both a missing section header block and a size that is unusable for the
     * current density.
     */
    public int getSectionHeaderFontSize() {
        if(SectionHeader!=null) {
            try {
                return SectionHeader.getFontSize();
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Same parse-with-white-fallback as the other colour getters, applied to the section header's
     * FontColor.
     */
    public int getSectionHeaderTextColor() {
        int color = Color.WHITE;
        if(SectionHeader!=null && !TextUtils.isEmpty(SectionHeader.FontColor)) {
            try {
                color = Color.parseColor("#" + SectionHeader.FontColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }
    /**
     * True only when the section header's FontColor is present and parses as a colour.
     */
    public boolean hasSectionHeaderTextColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(SectionHeader!=null && !TextUtils.isEmpty(SectionHeader.FontColor)) {
            try {
                color = Color.parseColor("#" + SectionHeader.FontColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }

    /**
     * Returns the section header font name trimmed, or "" when the section or the name is missing.
     */
    public String getSectionHeaderFontName() {
        String fontName = "";
        if(SectionHeader!=null && !TextUtils.isEmpty(SectionHeader.FontName)) {
            try {
                fontName = SectionHeader.FontName.trim();
            } catch (Exception ex) {
                fontName = "";
            }
        }
        return fontName;
    }
    /**
     * BookAddPOJO.getFontSize already maps bad numbers to 0. This wrapper also catches anything
     * else thrown during the lookup.
     */
    public int getBookAddFontSize() {
        if(BookAdd!=null) {
            try {
                return BookAdd.getFontSize();
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The book add colour follows the same rules: a missing section, an empty string or a bad hex
     * value all give Color.WHITE.
     */
    public int getBookAddTextColor() {
        int color = Color.WHITE;
        if(BookAdd!=null && !TextUtils.isEmpty(BookAdd.FontColor)) {
            try {
                color = Color.parseColor("#" + BookAdd.FontColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }
    /**
     * True only when BookAdd.FontColor parses, so callers can skip applying a colour that was
     * never configured.
     */
    public boolean hasBookAddTextColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(BookAdd!=null && !TextUtils.isEmpty(BookAdd.FontColor)) {
            try {
                color = Color.parseColor("#" + BookAdd.FontColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }

    /**
     * Returns the book add font name trimmed, or "" when it is absent.
     */
    public String getBookAddFontName() {
        String fontName = "";
        if(BookAdd!=null && !TextUtils.isEmpty(BookAdd.FontName)) {
            try {
                fontName = BookAdd.FontName.trim();
            } catch (Exception ex) {
                fontName = "";
            }
        }
        return fontName;
    }
    /**
     * Book title size comes from BookTitlePOJO.getFontSize, so it depends on the density value
     * read there; exceptions become 0.
     */
    public int getBookFontSize() {
        if(BookTitle!=null) {
            try {
                return BookTitle.getFontSize();
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Book title colour is taken from BookTitle.FontColor, with Color.WHITE on any failure.
     */
    public int getBookTextColor() {
        int color = Color.WHITE;
        if(BookTitle!=null && !TextUtils.isEmpty(BookTitle.FontColor)) {
            try {
                color = Color.parseColor("#" + BookTitle.FontColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }
    /**
     * True only when the book title FontColor string parses as a colour.
     */
    public boolean hasBookTextColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(BookTitle!=null && !TextUtils.isEmpty(BookTitle.FontColor)) {
            try {
                color = Color.parseColor("#" + BookTitle.FontColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }

    /**
     * Returns the trimmed book title font name, or "" when the section or name is missing.
     */
    public String getBookFontName() {
        String fontName = "";
        if(BookTitle!=null && !TextUtils.isEmpty(BookTitle.FontName)) {
            try {
                fontName = BookTitle.FontName.trim();
            } catch (Exception ex) {
                fontName = "";
            }
        }
        return fontName;
    }


    /**
     * Verse body size. Unlike the two size getters that follow, this one catches exceptions from
     * the section and returns 0.
     */
    public int getVerseFontSize() {
        if(VerseSettings!=null) {
            try {
                return VerseSettings.getFontSize();
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * There is no try/catch here. Only a null section is mapped to 0, and anything
     * VerseSettings.getVerseNumberFontSize throws reaches the caller.
     */
    public int getVerseNumberSize() {
        return VerseSettings != null ? VerseSettings.getVerseNumberFontSize() : 0;
    }

    /**
     * Same shape as getVerseNumberSize: 0 only for a null section, and exceptions are not caught.
     */
    public int getSuperScriptFontSize() {
        return VerseSettings != null ? VerseSettings.getSuperScriptFontSize() : 0;
    }

    /**
     * Verse text colour is read from VerseFontColor, not from a field named FontColor as in the
     * other sections.
     */
    public int getVerseTextColor() {
        int color = Color.WHITE;
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.VerseFontColor)) {
            try {
                color = Color.parseColor("#" + VerseSettings.VerseFontColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }
    /**
     * True only when VerseFontColor is non-empty and parses.
     */
    public boolean hasVerseTextColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.VerseFontColor)) {
            try {
                color = Color.parseColor("#" + VerseSettings.VerseFontColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }
    /**
     * The main page background comes from the verse section's PageBGColor and falls back to
     * Color.WHITE.
     */
    public int getPageBackgroundColor() {
        int color = Color.WHITE;
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.PageBGColor)) {
            try {
                color = Color.parseColor("#" + VerseSettings.PageBGColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }
    /**
     * Lets callers tell a configured verse page background apart from the white fallback.
     */
    public boolean hasPageBackgroundColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.PageBGColor)) {
            try {
                color = Color.parseColor("#" + VerseSettings.PageBGColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }
    /**
     * Verse number colour has its own field, VerseNumberColor, separate from the verse text
     * colour.
     */
    public int getVerseNumberColor() {
        int color = Color.WHITE;
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.VerseNumberColor)) {
            try {
                color = Color.parseColor("#" + VerseSettings.VerseNumberColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }
    /**
     * True only when VerseNumberColor parses as a colour.
     */
    public boolean hasVerseNumberColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.VerseNumberColor)) {
            try {
                color = Color.parseColor("#" + VerseSettings.VerseNumberColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }

    /**
     * Reads SuperScriptFontcolor, spelled with a lower-case 'c', so the field name must be kept as
     * is.
     */
    public int getSuperScriptFontColor() {
        int color = Color.WHITE;
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.SuperScriptFontcolor)) {
            try {
                color = Color.parseColor("#" + VerseSettings.SuperScriptFontcolor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }

    /**
     * True only when the superscript colour string parses.
     */
    public boolean hasSuperScriptFontColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.SuperScriptFontcolor)) {
            try {
                color = Color.parseColor("#" + VerseSettings.SuperScriptFontcolor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }

    /**
     * Returns the superscript font name trimmed, or "" when it is absent.
     */
    public String getSuperScriptFontName() {
        String fontName = "";
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.SuperScriptFontName)) {
            try {
                fontName = VerseSettings.SuperScriptFontName.trim();
            } catch (Exception ex) {
                fontName = "";
            }
        }
        return fontName;
    }

    /**
     * Returns the verse font name trimmed, or "" when the verse section or the name is missing.
     */
    public String getVerseFontName() {
        String fontName = "";
        if(VerseSettings!=null && !TextUtils.isEmpty(VerseSettings.VerseFontName)) {
            try {
                fontName = VerseSettings.VerseFontName.trim();
            } catch (Exception ex) {
                fontName = "";
            }
        }
        return fontName;
    }

    /**
     * Chapter title size for the current density, or 0 when the section is missing or the lookup
     * throws.
     */
    public int getChapterFontSize() {
        if(ChapterTitle!=null) {
            try {
                return ChapterTitle.getFontSize();
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Chapter title text colour comes from ChapterTitle.FontColor, with white as the fallback.
     */
    public int getChapterTextColor() {
        int color = Color.WHITE;
        if(ChapterTitle!=null && !TextUtils.isEmpty(ChapterTitle.FontColor)) {
            try {
                color = Color.parseColor("#" + ChapterTitle.FontColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }
    /**
     * True only when the chapter title FontColor parses.
     */
    public boolean hasChapterTextColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(ChapterTitle!=null && !TextUtils.isEmpty(ChapterTitle.FontColor)) {
            try {
                color = Color.parseColor("#" + ChapterTitle.FontColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }

    /**
     * The chapter title background is read from ChapterTitle.BGColor, a field name different from
     * the PageBGColor used in other sections.
     */
    public int getChapterBackgroundColor() {
        int color = Color.WHITE;
        if(ChapterTitle!=null && !TextUtils.isEmpty(ChapterTitle.BGColor)) {
            try {
                color = Color.parseColor("#" + ChapterTitle.BGColor.trim());
            } catch (Exception ex) {
                color = Color.WHITE;
            }
        }
        return color;
    }

    /**
     * True only when ChapterTitle.BGColor is present and parses.
     */
    public boolean hasChapterBackgroundColor() {
        boolean hasColor = false;
        int color = Color.WHITE;
        if(ChapterTitle!=null && !TextUtils.isEmpty(ChapterTitle.BGColor)) {
            try {
                color = Color.parseColor("#" + ChapterTitle.BGColor.trim());
                hasColor = true;
            } catch (Exception ex) {
                color = Color.WHITE;
                hasColor = false;
            }
        }
        return hasColor;
    }

    /**
     * Returns the chapter title font name trimmed, or "" when it is absent.
     */
    public String getChapterFontName() {
        String fontName = "";
        if(ChapterTitle!=null && !TextUtils.isEmpty(ChapterTitle.FontName)) {
            try {
                fontName = ChapterTitle.FontName.trim();
            } catch (Exception ex) {
                fontName = "";
            }
        }
        return fontName;
    }
}
