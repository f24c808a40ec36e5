package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.HighlightTable;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.RefItem;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.parser.RefClickListener;
import com.quarovan.rorbibleipadadhoc.parser.RefClickableSpan;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StudentBibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {

    private String bid, id;
    private boolean isNightMode;
    private BookEntity bookEntity;
    private HomeActivity homeActivity;
    private HighlightDBHelper highlightDBHelper;
    private boolean refItemClicked = false, strongTextClicked = false;

    private void highlightColor(int highlightColor) {
        UserPreferences.getInstance(homeActivity).setHighlight(true);
        UserPreferences.getInstance(homeActivity).setHighlightColor(highlightColor);
    }

    private SpannableString updateRefernces(final ChapterData data, final String verseText, SpannableString result, TextView tv) {

        String textWithoutAnn = verseText.trim();

        if (result.toString().trim().length() != 0) {
            if (textWithoutAnn.length() != 0) {

                HashMap<Integer, RefItem> refItemHashMap = data.refItemHashMap;

                int wocColor = CommonUtils.getBibleInternalSettingsWOCColor(bookEntity.ProductId, homeActivity);

                result = setAnnotationImageSpan(textWithoutAnn, result, tv, data);

                if (textWithoutAnn.startsWith("D")) {
                    return result;
                }

                if (data.wocList != null && !data.wocList.isEmpty()) {
                    for (String wocText : data.wocList) {

                        if (wocText.endsWith(textWithoutAnn)) {
                            result.setSpan(new ForegroundColorSpan(wocColor), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            if (wocText.length() > textWithoutAnn.length()) {
                                wocText = wocText.substring(0, textWithoutAnn.length());
                            }

                            if (!textWithoutAnn.contains(wocText) && textWithoutAnn.length() > 0 && Character.isDigit(textWithoutAnn.charAt(0))) {
                                int lastindex = wocText.length() - textWithoutAnn.indexOf(" ");
                                wocText = wocText.substring(0, lastindex);
                            }

                            if (textWithoutAnn.contains(wocText)) {
                                ArrayList<Integer> indexList = CommonUtils.getOccurances(textWithoutAnn, wocText);

                                for (final int startIndex : indexList) {
                                    int stopIndex = startIndex + wocText.length();
                                    result.setSpan(new ForegroundColorSpan(wocColor), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                }

                if (data.stList != null && !data.stList.isEmpty()) {
                    for (final String stName : data.stList) {
                        if (textWithoutAnn.contains(stName)) {
                            ArrayList<Integer> indexList = CommonUtils.getOccurances(textWithoutAnn, stName);

                            for (final int startIndex : indexList) {
                                int stopIndex = startIndex + stName.length();
                                if (UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed()) {
                                    ForegroundColorSpan fcs = setSuperScriptTextColor();
                                    if (fcs == null)
                                        fcs = new ForegroundColorSpan(getResources().getColor(R.color.biblesettings_darkgreen));
                                    result.setSpan(fcs, startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    result = setSuperScriptFont(homeActivity.selectedBiblePath, result, startIndex, stopIndex);
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            strongTextClicked = true;
                                            if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                                                homeActivity.hideGrid();
                                            }
                                            if (TextUtils.isEmpty(stName))
                                                return;
                                            homeActivity.showStrongTextPopupView(stName, homeActivity.bibleLayoutPOJO, homeActivity.selectedBiblePath, bookEntity);
                                        }
                                    };

                                    result.setSpan(clickableSpan, startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                                    result.setSpan(superscriptSpan, startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    if (homeActivity.bibleLayoutPOJO.getSuperScriptFontSize() > 0) {
                                        int superScriptFontSize = homeActivity.bibleLayoutPOJO.getSuperScriptFontSize();
                                        result = CommonUtils.setFontSize(result, startIndex, stopIndex, superScriptFontSize);
                                    } else {
                                        result.setSpan(new RelativeSizeSpan(.85f), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                } else {
                                    result.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    result.setSpan(new AbsoluteSizeSpan(0), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }

                    if (!UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed()) {
                        String[] words = textWithoutAnn.trim().split(" ");
                        ArrayList<String> wordList = new ArrayList<>(Arrays.asList(words));
                        for (final String stName : data.stList) {
                            for (int i = 0; i < wordList.size(); i++) {
                                String word = wordList.get(i);
                                if (word.trim().endsWith(stName.trim()) || word.trim().contains(stName.trim())) {
                                    if (!word.trim().equalsIgnoreCase(stName.trim())) {
                                        ArrayList<Integer> indexList = CommonUtils.getOccurances(textWithoutAnn.trim(), word);
                                        for (int j = 0; j < indexList.size(); j++) {
                                            final int startIndex = indexList.get(j);
                                            int stopIndex = startIndex + word.trim().length() - stName.trim().length();
                                            ClickableSpan clickableSpan = new ClickableSpan() {
                                                @Override
                                                public void onClick(View widget) {
                                                    strongTextClicked = true;
                                                    if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                                                        homeActivity.hideGrid();
                                                    }
                                                    if (TextUtils.isEmpty(stName))
                                                        return;
                                                    homeActivity.showStrongTextPopupView(stName, homeActivity.bibleLayoutPOJO, homeActivity.selectedBiblePath, bookEntity);
                                                }

                                                @Override
                                                public void updateDrawState(TextPaint ds) {
                                                    super.updateDrawState(ds);
                                                    ds.setUnderlineText(false);
                                                }
                                            };

                                            result.setSpan(clickableSpan, startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            result.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.strong_number_color)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                if (refItemHashMap != null && !refItemHashMap.isEmpty()) {
                    for (Map.Entry<Integer, RefItem> item : refItemHashMap.entrySet()) {
                        Integer i = item.getKey();

                        //this text is trimmed, adjust the position of ref manually
                        if (!data.data.startsWith(textWithoutAnn)) {
                            int diff = data.data.indexOf(textWithoutAnn);
                            i -= diff;
                        } else {
                            if (i > textWithoutAnn.length() - 1) {
                                i = -1;
                            }
                        }

                        if (i < 0)
                            continue;

                        final RefItem refItem = item.getValue();
                        RefClickableSpan refClickableSpan = new RefClickableSpan(refItem, new RefClickListener() {
                            @Override
                            public void onRefItemClicked(RefItem refItem) {
                                refItemClicked = true;

                                if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                                    homeActivity.hideGrid();
                                }

                                String uri = "mp://app_action?sel=dTW:&vD=" + refItem.id;

                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_REFERENCE_URI", uri);
                                bundle.putString("BUNDLE_BOOK_ID", refItem.bid);
                                bundle.putString("BUNDLE_REF_ID", refItem.id);
                                bundle.putString("POPUP_TITLE_WITH_REFERENCE", refItem.refLocation + " -  {Ref. " + refItem.refLetter + "}");

                                Intent intent = new Intent(homeActivity, PopupActivity.class);
                                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());

                                intent.putExtras(bundle);
                                List<HighlightEntity> hlistForFont = highlightDBHelper.read();
                                homeActivity.highlightsCount = hlistForFont.size();
                                homeActivity.showReferencePopupView(intent, 7454);
                            }
                        });

                        if (UserPreferences.getInstance(homeActivity).isReferenceNumberDisplayed()) {
                            result.setSpan(refClickableSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.setSpan(new RelativeSizeSpan(.85f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            result.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.setSpan(new AbsoluteSizeSpan(0), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ChapterViewFragment chapterViewFragment = new ChapterViewFragment();

            Bundle args = new Bundle();
            args.putString("BUNDLE_BIBLE_PRODUCT_ID", homeActivity.getSelectedBibleID());
            args.putString("BUNDLE_ASSET_FILE_PATH", data.getStringExtra("BUNDLE_ASSET_FILE_PATH"));
            args.putString("BUNDLE_BOOK_TITLE", data.getStringExtra("BUNDLE_BOOK_TITLE"));
            chapterViewFragment.setArguments(args);

            homeActivity.hideBackIcon(false);
            homeActivity.showFragmentWithAdd(chapterViewFragment, true);
        }

    }

    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    private void insertInDeletedRecords(HighlightEntity highlightEntity) {
        DeletedDataDBHelper deletedDataDBHelper = new DeletedDataDBHelper(homeActivity);
        DeletedDataEntity deletedDataEntity = new DeletedDataEntity();
        deletedDataEntity.userId = UserPreferences.getInstance(homeActivity).getUserId();
        deletedDataEntity.vTablename = HighlightTable.TABLENAME;
        deletedDataEntity.vRecordDetails = getRowDataAsJSON(highlightEntity);
        deletedDataDBHelper.insert(deletedDataEntity);
    }

    private String getRowDataAsJSON(HighlightEntity highlightEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserID", UserPreferences.getInstance(homeActivity).getUserId());
            jsonObject.put("HighlightsId", highlightEntity.HighlightsId);
            jsonObject.put("HighlightsTitle", highlightEntity.HighlightsTitle);
            jsonObject.put("HighlightsDate", highlightEntity.HighlightsDate);
            jsonObject.put("SupportingLink", "");
            jsonObject.put("x", "");
            jsonObject.put("y", "");
            jsonObject.put("PageNumber", "");
            jsonObject.put("ColumnNumber", "");
            jsonObject.put("lineNumber", "");
            jsonObject.put("chapter", highlightEntity.chapter);
            jsonObject.put("verse", highlightEntity.verse);
            jsonObject.put("changeFont", CommonUtils.getBibleInternalSettingsFont(highlightEntity.iBookId, homeActivity));
            jsonObject.put("FontSize", CommonUtils.getBibleInternalSettingsFontSize(highlightEntity.iBookId, homeActivity));
            jsonObject.put("FontColor", CommonUtils.getHighlightFontColorName(homeActivity, Integer.parseInt(highlightEntity.FontColor)));
            jsonObject.put("detailItem", highlightEntity.detailItem);
            jsonObject.put("iBookId", highlightEntity.iBookId);
            jsonObject.put("vXmlBookName", highlightEntity.vXmlBookName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void setBookProperties(TextView textView) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasBookTextColor()) {
                textView.setTextColor(homeActivity.bibleLayoutPOJO.getBookTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getBookFontName());
            if (homeActivity.bibleLayoutPOJO.getBookFontSize() > 0) {
                CommonUtils.setFontSize(textView, homeActivity.bibleLayoutPOJO.getBookFontSize());
            }
        }
    }

    private void setBookAddProperties(TextView textView) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasBookAddTextColor()) {
                textView.setTextColor(homeActivity.bibleLayoutPOJO.getBookAddTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getBookAddFontName());
            if (homeActivity.bibleLayoutPOJO.getBookAddFontSize() > 0) {
                CommonUtils.setFontSize(textView, homeActivity.bibleLayoutPOJO.getBookAddFontSize());
            }
        }
    }

    private void setChapterProperties(TextView textView) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasChapterTextColor()) {
                textView.setTextColor(homeActivity.bibleLayoutPOJO.getChapterTextColor());
            }
            if (isNightMode) {
                textView.setTextColor(Color.WHITE);
            }
            homeActivity.setFontFromBibleLayout(textView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getChapterFontName());
            if (homeActivity.bibleLayoutPOJO.getChapterFontSize() > 0) {
                CommonUtils.setFontSize(textView, homeActivity.bibleLayoutPOJO.getChapterFontSize());
            }
        }
    }

}
