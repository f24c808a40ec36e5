/*
 * Builds the styled form of one verse from its chapter's parsed data: phrases listed in wocList
 * are coloured, strong numbers listed in stList are either shown as small coloured superscript
 * runs or hidden with their host word tinted instead, and reference markers from refItemHashMap
 * are shown in red or hidden. Offsets are found in the trimmed verse text but applied to the
 * spannable, so every placement goes through the same leading-space correction. The spannable
 * passed in is changed in place and returned. The two private helpers supply the superscript font
 * and colour from the layout settings.
 */
package com.quarovan.rorbibleipadadhoc.note;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.RefItem;
import com.quarovan.rorbibleipadadhoc.parser.RefClickListener;
import com.quarovan.rorbibleipadadhoc.parser.RefClickableSpan;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SpannableUtil {
    /**
     * Preconditions: context, chapterData, mVerseText, spannableString and mBook must be non-null.
     * spannableString is expected to hold the verse text, possibly with a leading space. The same
     * spannable it received is returned with spans added.
     */
    public static SpannableString updateRefernces(Context context,
                                                  ChapterData chapterData, String mVerseText, SpannableString spannableString, BookEntity mBook, BibleLayoutPOJO bPojo, String selectedBibleFilePath) {
        // Trimming makes offsets from getOccurances relative to the text without leading blanks.
        // The spannable is not trimmed, which is why later steps shift by one when it starts with
        // a space.
        mVerseText = mVerseText.trim();
        // There is nothing to style when either text is blank, so the input is returned unchanged.
        if ((spannableString.toString().trim().length() == 0) || (mVerseText.length() == 0)) {
            return spannableString;
        }
        HashMap<Integer, RefItem> refMap = chapterData.refItemHashMap;
        // The colour comes from the book's product settings and is used for every wocList match
        // below.
        int mInternalSettingsWOC = CommonUtils.getBibleInternalSettingsWOCColor(mBook.ProductId, context);

        if (chapterData.wocList != null && !chapterData.wocList.isEmpty()) {
            for (String str : chapterData.wocList) {
                // A wocList entry that ends with the whole verse means the verse lies entirely
                // inside that run, so the full spannable is coloured.
                if (str.endsWith(mVerseText)) {
                    spannableString.setSpan(new ForegroundColorSpan(mInternalSettingsWOC), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String tempstr = str;
                    // Only a prefix as long as the verse is compared, so an entry that runs past
                    // this verse can still match its start.
                    if (str.length() > mVerseText.length()) {
                        tempstr = str.substring(0, mVerseText.length());
                    }
                    if (!mVerseText.contains(tempstr)) {
                        if (mVerseText.length() > 0) {
                            // When the verse begins with a digit, the prefix loses as many
                            // trailing characters as the index of the verse's first space, which
                            // is the length of that leading number.
                            if (Character.isDigit(mVerseText.charAt(0))) {
                                int count = mVerseText.indexOf(" ");
                                tempstr = tempstr.substring(0, tempstr.length() - count);
                            }
                        }
                    }
                    if (mVerseText.contains(tempstr)) {
                        // Every occurrence of the matched text is coloured, not just the first.
                        for (Integer occurance : CommonUtils.getOccurances(mVerseText, tempstr)) {
                            spannableString.setSpan(new ForegroundColorSpan(mInternalSettingsWOC), occurance, occurance + tempstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        if (chapterData.stList != null && !chapterData.stList.isEmpty()) {
            //for strong number...
            for (String str : chapterData.stList) {
                if (mVerseText.contains(str)) {
                    for (Integer occurance : CommonUtils.getOccurances(mVerseText, str)) {
                        try {
                            // This offset correction is shared by all three passes. On a space
                            // followed by a non-space, the offset moves onto the next character.
                            // On a double space, the offset is kept only if the previous character
                            // is also a space; otherwise the match is dropped with -1. When the
                            // character is not a space but the spannable starts with one, the
                            // offset moves by one to make up for the trimmed verse. An
                            // out-of-range charAt throws and is caught, leaving the offset as it
                            // was.
                            if (spannableString.charAt(occurance) == ' ') {
                                if (spannableString.charAt(occurance + 1) == ' ') {
                                    if (spannableString.charAt(occurance - 1) == ' ') {
                                    } else {
                                        occurance = -1;
                                    }
                                } else {
                                    occurance++;
                                }
                            } else if (spannableString.toString().startsWith(" ")) {
                                occurance++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (occurance < 0) {
                            continue;
                        }
                        // The preference is read again for each occurrence.
                        boolean strongNumShow = UserPreferences.getInstance(context).isStrongNumberDisplayed();
                        if (strongNumShow) {
                            // A colour from the layout settings wins; dark green is the fallback
                            // when none is set.
                            ForegroundColorSpan temp = setSuperScriptTextColor(bPojo);
                            if (temp == null) {
                                temp = new ForegroundColorSpan(context.getResources().getColor(R.color.biblesettings_darkgreen));
                            }
                            spannableString.setSpan(temp, occurance, occurance + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString = setSuperScriptFont(selectedBibleFilePath, spannableString, occurance, occurance + str.length(), bPojo);
                            spannableString
                                    .setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                        }
                                    }, occurance, occurance + str.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Shown strong numbers are drawn at 75% of the surrounding text size.
                            spannableString.setSpan(new RelativeSizeSpan(0.75f), occurance, occurance + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Hidden strong numbers stay in the text but get colour 0, which is
                            // fully transparent, and a zero text size.
                            spannableString.setSpan(new ForegroundColorSpan(0), occurance, occurance + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(0), occurance, occurance + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // With strong numbers hidden, the word they are attached to is tinted instead. Each
            // space-separated word that contains a strong number, without being equal to it, gets
            // its leading part coloured.
            if (!UserPreferences.getInstance(context).isStrongNumberDisplayed()) {
                String[] strongphrases = mVerseText.trim().split(" ");
                ArrayList<String> mStringList = new ArrayList<String>(Arrays.asList(strongphrases));
                for (String puja : chapterData.stList) {
                    for (int i = 0; i < mStringList.size(); i++) {
                        String str = mStringList.get(i);
                        if ((str.trim().endsWith(puja.trim()) || str.trim().contains(puja.trim())) && (!str.trim().equalsIgnoreCase(puja.trim()))) {
                            ArrayList<Integer> occurances = CommonUtils.getOccurances(mVerseText.trim(), str);
                            for (int k = 0; k < occurances.size(); k++) {
                                int occurance = occurances.get(k);
                                // The end leaves out the strong number's length. For a word
                                // "abc12" with strong number "12" at offset 10, endIndex is 10 + 5
                                // - 2 = 13, so only "abc" is coloured.
                                int endIndex = occurance + str.trim().length() - puja.trim().length();
                                try {
                                    if (spannableString.charAt(occurance) == ' ') {
                                        if (spannableString.charAt(occurance + 1) == ' ') {
                                            if (spannableString.charAt(occurance - 1) == ' ') {
                                            } else {
                                                occurance = -1;
                                                endIndex = -1;
                                            }
                                        } else {
                                            occurance++;
                                            endIndex++;
                                        }
                                    } else if (spannableString.toString().startsWith(" ")) {
                                        occurance++;
                                        endIndex++;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        // The underline is turned off so the clickable word looks
                                        // like plain coloured text.
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                    }
                                }, occurance, endIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.strong_number_color)),
                                        occurance, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        }

        // Reference markers are processed only when the chapter has any.
        if (refMap == null || refMap.isEmpty()) {
            return spannableString;
        }

        for (Map.Entry<Integer, RefItem> ref : refMap.entrySet()) {
            Integer location = ref.getKey();

            // the key is an offset into the whole chapter data; shift it into this verse
            if (!chapterData.data.startsWith(mVerseText)) {
                // Example: if this verse starts at index 40 of the chapter data and a key is 45,
                // the marker lands at offset 5 of the verse. Keys past the verse end give -1 and
                // are skipped, as does a verse that is not found in the data (indexOf returns -1).
                int indexOfVerse = chapterData.data.indexOf(mVerseText);
                location = location - indexOfVerse;
                if (indexOfVerse < 0 || location > (mVerseText.length() - 1)) {
                    location = -1;
                }
            } else {
                // When the chapter data starts with this verse, keys are already verse offsets, so
                // only the upper bound is checked; negative keys are dropped just below.
                if (location > (mVerseText.length() - 1)) {
                    location = -1;
                }
            }
            if (location < 0) {
                continue;
            }
            try {
                if (spannableString.charAt(location) == ' ') {
                    if (spannableString.charAt(location + 1) == ' ') {
                        if (spannableString.charAt(location - 1) == ' ') {
                        } else {
                            location = -1;
                        }
                    } else {
                        location++;
                    }
                } else if (spannableString.toString().startsWith(" ")) {
                    location++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (location < 0) {
                continue;
            }
            RefItem item = ref.getValue();
            ClickableSpan span = new RefClickableSpan(item, new RefClickListener() {
                @Override
                public void onRefItemClicked(RefItem item) {
                }
            });
            // Each marker is styled as a single character at the corrected offset.
            boolean referenceLinkDisplay = UserPreferences.getInstance(context).isReferenceNumberDisplayed();
            if (referenceLinkDisplay) {
                // Shown markers are red at 85% size. Hidden ones get transparent colour 0 and zero
                // size, the same as hidden strong numbers.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), location, (location + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.85f), location, (location + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(0), location, (location + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(0), location, (location + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Loads the superscript font name plus ".ttf" from the selected bible's layout fonts folder
     * and applies it to the range from start to end. Any failure, such as a null bPojo or a
     * missing font file, is swallowed, and the spannable is returned without the font span.
     */
    private static SpannableString setSuperScriptFont(String selectedBiblePath, SpannableString spannableString, int start, int end, BibleLayoutPOJO bPojo) {
        try {
            String strongFontFileName = bPojo.getSuperScriptFontName() + ".ttf";
            String fontPath = CommonUtils.getRORBibleLayoutFontsPath(selectedBiblePath);
            Typeface tf = Typeface.createFromFile(new File(fontPath,
                    strongFontFileName));
            spannableString.setSpan(new CustomTypefaceSpan("", tf), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
        }
        return spannableString;
    }

    /**
     * Returns null when there is no layout or it defines no superscript colour, which lets the
     * caller choose its default.
     */
    private static ForegroundColorSpan setSuperScriptTextColor(BibleLayoutPOJO bPojo) {
        if (bPojo != null && bPojo.hasSuperScriptFontColor()) {
            return new ForegroundColorSpan(bPojo.getSuperScriptFontColor());
        }
        return null;
    }


}
