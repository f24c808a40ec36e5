package com.quarovan.rorbibleipadadhoc;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;

public class StudentBibleInfiniteVerseFragment extends Fragment implements
        UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener,
        View.OnClickListener, ChapterListener {

    private HomeActivity homeActivity;

    private LinearLayout leftLayout;
    private boolean addFromBottom = false;

    private ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();

    private String id, next_id;
    private String bid, next_bid, cid, next_cid;
    private String text;
    private LinearLayout currentBibleView;
    private HighlightDBHelper highlightDBHelper;

    private boolean isBookDisplayed = false;
    private boolean isNightMode;

    // child views
    private View bookHeaderLayout, chapterHeaderLayout, sectionHeaderLayout, annotationLayout, inspaArticleLayout;
    private View bookHeaderLayout_Relative, chapterHeaderLayout_Relative, sectionHeaderLayout_Relative,
             annotationLayout_Relative, inspaArticleLayout_Relative;
    private int viewIdLeft = 1;
    private boolean refItemClicked = false;
    private boolean strongTextClicked = false;
    private int count = 0;
    private RelativeLayout leftLayout_Relative;
    private boolean showPopupWindow = false;

    private void getBook(ChapterData chapterData) {
        TextView bookName = null;
        TextView bookAddName = null;
        ImageView image = null;

        if (addFromBottom) {
            bookHeaderLayout_Relative.setVisibility(View.VISIBLE);

            leftLayout_Relative.setVisibility(View.GONE);

            image = (ImageView) bookHeaderLayout_Relative.findViewById(R.id.image2);
            bookAddName = (TextView) bookHeaderLayout_Relative.findViewById(R.id.txt_bookAddName);
            bookName = (TextView) bookHeaderLayout_Relative.findViewById(R.id.txt_bookName);
        } else {
            bookHeaderLayout.setVisibility(View.VISIBLE);

            leftLayout.setVisibility(View.GONE);

            image = (ImageView) bookHeaderLayout.findViewById(R.id.image2);
            bookAddName = (TextView) bookHeaderLayout.findViewById(R.id.txt_bookAddName);
            bookName = (TextView) bookHeaderLayout.findViewById(R.id.txt_bookName);

        }


        bookName.setText(chapterData.data);
        bookAddName.setText(chapterData.bookAddName);

        String imagePath = getBookImage2Path();

        setBookImage(image, imagePath);

        setBookProperties(bookName);

        setBookAddProperties(bookAddName);

    }

    /**
     * Refresh and apply available setting on Annotations view
     */
    private void setAnnotationProperties() {

        View annotationsView = null;
        TextView annotationsText = null;
        TextView annotationsTitle = null;

        if (addFromBottom) {
            annotationsView = annotationLayout_Relative.findViewById(R.id.annotationView);
            annotationsText = (TextView) annotationLayout_Relative.findViewById(R.id.txt_annotations_text);
            annotationsTitle = (TextView) annotationLayout_Relative.findViewById(R.id.txt_annotationstitle);

        } else {
            annotationsView = annotationLayout.findViewById(R.id.annotationView);
            annotationsText = (TextView) annotationLayout.findViewById(R.id.txt_annotations_text);
            annotationsTitle = (TextView) annotationLayout.findViewById(R.id.txt_annotationstitle);
        }

        if (homeActivity.bibleLayoutPOJO != null) {

            // set background
            if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsPageBgColor()) {
                annotationsView.setBackgroundColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsPageBgColor());
            }

            // set text font
            homeActivity.setFontFromBibleLayout(annotationsText, homeActivity.getSelectedBibleFilePath(),
                    homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
            homeActivity.setFontFromBibleLayout(annotationsTitle, homeActivity.getSelectedBibleFilePath(),
                    homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());

            // set text font size
            if (homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize() > 0) {
                CommonUtils.setFontSize(annotationsText, homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize());
                CommonUtils.setFontSize(annotationsTitle, homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize());
            }


        }
    }

    private void applyAnnotationsTextColor(TextView textView) {
        if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsTextColor()) {
            textView.setTextColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsTextColor());
        }
    }

    private void setBookImage(ImageView image, String imagePath) {

        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
            image.setVisibility(View.VISIBLE);
            image.setImageBitmap(myBitmap);
        } else
            image.setVisibility(View.GONE);
    }

    private void setPlayImage(ImageView image) {

        if (!TextUtils.isEmpty(homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()))) {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioPlayPath(homeActivity.getSelectedBibleFilePath()));
            image.setImageBitmap(myBitmap);
        }

    }

    private void setReadImage(ImageView image) {

        if (!TextUtils.isEmpty(homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()))) {
            Bitmap myBitmap = BitmapFactory.decodeFile(homeActivity.getInspaAudioReadPath(homeActivity.getSelectedBibleFilePath()));
            image.setImageBitmap(myBitmap);
        }

    }

    private void getChapter(ChapterData chapterData) {

        if (isBookDisplayed) {

            TextView sectionHeaderTxt = null;
            TextView chapterNameTxt = null;
            ImageView userImage = null;
            ImageView sectionImage = null;

            if (addFromBottom) {
                sectionHeaderLayout_Relative.setVisibility(View.VISIBLE);
                inspaArticleLayout_Relative.setVisibility(View.GONE);

                bookHeaderLayout_Relative.setVisibility(View.VISIBLE);
                leftLayout_Relative.setVisibility(View.GONE);

                userImage = (ImageView) bookHeaderLayout_Relative.findViewById(R.id.image1);
                sectionImage = (ImageView) sectionHeaderLayout_Relative.findViewById(R.id.image3);
                chapterNameTxt = (TextView) bookHeaderLayout_Relative.findViewById(R.id.txt_chapterName);
                sectionHeaderTxt = (TextView) sectionHeaderLayout_Relative.findViewById(R.id.txt_sectionHeader);
            } else {
                sectionHeaderLayout.setVisibility(View.VISIBLE);
                inspaArticleLayout.setVisibility(View.GONE);

                bookHeaderLayout.setVisibility(View.VISIBLE);
                leftLayout.setVisibility(View.GONE);

                userImage = (ImageView) bookHeaderLayout.findViewById(R.id.image1);
                sectionImage = (ImageView) sectionHeaderLayout.findViewById(R.id.image3);
                chapterNameTxt = (TextView) bookHeaderLayout.findViewById(R.id.txt_chapterName);
                sectionHeaderTxt = (TextView) sectionHeaderLayout.findViewById(R.id.txt_sectionHeader);
            }

            chapterNameTxt.setText(chapterData.data);
            sectionHeaderTxt.setText(chapterData.sectionHeader);

            String imagePath1 = getBookImage1Path();
            String imagePath3 = getBookImage3Path();

            setBookImage(userImage, imagePath1);
            setBookImage(sectionImage, imagePath3);

            setChapterProperties(chapterNameTxt);
            setSectionHeaderProperties(sectionHeaderTxt);

            chapterDataList.remove(viewIdLeft - 1);
            addBibleVerses(viewIdLeft);

        } else {

            TextView sectionHeaderTxt = null;

            ImageView sectionImage = null;

            if (addFromBottom) {
                sectionHeaderLayout_Relative.setVisibility(View.VISIBLE);
                inspaArticleLayout_Relative.setVisibility(View.GONE);
                bookHeaderLayout_Relative.setVisibility(View.GONE);
                chapterHeaderLayout_Relative.setVisibility(View.GONE);
                leftLayout_Relative.setVisibility(View.VISIBLE);

                sectionImage = (ImageView) sectionHeaderLayout_Relative.findViewById(R.id.image3);
                sectionHeaderTxt = (TextView) sectionHeaderLayout_Relative.findViewById(R.id.txt_sectionHeader);
            } else {
                sectionHeaderLayout.setVisibility(View.VISIBLE);
                inspaArticleLayout.setVisibility(View.GONE);
                bookHeaderLayout.setVisibility(View.GONE);
                chapterHeaderLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);

                sectionImage = (ImageView) sectionHeaderLayout.findViewById(R.id.image3);
                sectionHeaderTxt = (TextView) sectionHeaderLayout.findViewById(R.id.txt_sectionHeader);

            }

            sectionHeaderTxt.setText(chapterData.sectionHeader);

            String imagePath3 = getBookImage3Path();

            setBookImage(sectionImage, imagePath3);

            setSectionHeaderProperties(sectionHeaderTxt);

            getChapterText(chapterData, viewIdLeft - 1);
        }

    }

    private View getChapterText(ChapterData chapterData, int index) {

        currentBibleView = new LinearLayout(homeActivity);
        currentBibleView.setId(index + 1);
        currentBibleView.setTag("CHAPTER");

        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        }

        View child = LayoutInflater.from(homeActivity).inflate(
                R.layout.layout_studentbible_chapter_header, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER_HORIZONTAL;
        child.setLayoutParams(params);
        TextView tv = (TextView) child
                .findViewById(R.id.txt_chapterName);
        tv.setText(chapterData.data);

        setChapterProperties(tv);

        ImageView imageView = (ImageView) child.findViewById(R.id.image1);

        String imagePath = getBookImage1Path();

        setBookImage(imageView, imagePath);

        child.getViewTreeObserver().addOnGlobalLayoutListener(this);
        currentBibleView.addView(child);
        return currentBibleView;
    }

    private View getText(final ChapterData chapterData, int verseNo) {
        next_id = chapterData.verseId;
        next_bid = chapterData.bid;
        next_cid = chapterData.cid;

        currentBibleView = new LinearLayout(homeActivity);
        if (addFromBottom) {
            currentBibleView.setLayoutParams(getLayoutParams());
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            currentBibleView.setLayoutParams(params);
        }

        currentBibleView.setId(verseNo + 1);
        currentBibleView.setTag("VERSE");

        LayoutInflater inflater = LayoutInflater.from(homeActivity);
        View child;

        child = inflater.inflate(R.layout.layout_bibleverse, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER_HORIZONTAL;
        child.setLayoutParams(params);

        final TextView textView = (TextView) child
                .findViewById(R.id.txt_bible_text);

        textView.setOnClickListener(this);

        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                boolean result = view.onTouchEvent(motionEvent);

                if (isNightMode)
                    return result;

                if (chapterData.dataType == 3 && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (UserPreferences.getInstance(homeActivity).isHighlight()) {

                        try {

                            if (showPopupWindow) {
                                showPopupWindow = false;
                                return result;
                            }

                            if (refItemClicked) {
                                refItemClicked = false;
                                return result;
                            }

                            if (strongTextClicked) {
                                strongTextClicked = false;
                                return result;
                            }

                            highlightVerse(view, chapterData);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    } else {
                        return result;
                    }
                } else
                    return result;
            }
        });

        textView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (homeActivity.mNavigationDrawerFragment.isDrawerOpen())
                    return false;

                showPopupWindow = true;

                BibleReaderFragment ff = (BibleReaderFragment) homeActivity.getCurrentFragment();

                ff.showPopupWindowNew((View) v.getParent(), homeActivity.touchX, homeActivity.touchY, chapterData, false, textView);


                return true;
            }
        });


        textView.setText(chapterData.data);

        setVerseProperties(textView);

        if (count == 0) {
            setSpannableBibleText(textView, chapterData, chapterData.data);

            count++;
        }
        /**
         * Refresh Annotation Settings
         */
        setAnnotationProperties();

        child.getViewTreeObserver().addOnGlobalLayoutListener(this);

        currentBibleView.addView(child);

        return currentBibleView;
    }

    private void highlightVerse(View view, ChapterData chapterData) {
        try {

            highlightDBHelper = new HighlightDBHelper(homeActivity);

            TextView tView = ((TextView) view);

            Spannable spannable = (Spannable) tView.getText();

            if (tView.getLayout() != null) {

                int length = trimTrailingWhitespace(tView.getText()).length();

                String title = bid + " " + cid + ":"
                        + chapterData.verseId;

                String where = "HighlightsTitle=\""
                        + title + "\"" + " AND iBookId"
                        + " = \"" + homeActivity.getSelectedBibleID() + "\"";

                List<HighlightEntity> list = highlightDBHelper.read(null, where,
                        null, null);

                if (list == null || list.isEmpty()) {
                    spannable.setSpan(new BackgroundColorSpan(
                            UserPreferences.getInstance(homeActivity)
                                    .getHighlightColor()), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    HighlightEntity highlightEntity = new HighlightEntity();
                    highlightEntity.HighlightsDate = CommonUtils.getCurrentGMTDateinIOSFormat();
                    highlightEntity.chapter = cid;
                    highlightEntity.verse = chapterData.verseId;
                    highlightEntity.SupportingLink = bid;
                    highlightEntity.FontColor = String
                            .valueOf(UserPreferences.getInstance(homeActivity)
                                    .getHighlightColor());
                    highlightEntity.detailItem = bid;
                    highlightEntity.HighlightsTitle = bid + " " + cid + ":"
                            + chapterData.verseId;
                    highlightEntity.iBookId = homeActivity.getSelectedBibleID();
                    highlightEntity.vXmlBookName = homeActivity.getSelectedBibleName();
                    highlightDBHelper.insert(highlightEntity);
                } else {

                    HighlightEntity highlightEntity = list.get(0);
                    highlightDBHelper.delete(highlightEntity);
                    insertInDeletedRecords(highlightEntity);
                    spannable.setSpan(new BackgroundColorSpan(0), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
