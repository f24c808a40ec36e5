package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudentBibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {

    private HomeActivity homeActivity;
    private View rootView;
    private String id, bid;
    private ArrayList<ChapterData> inspaArticlesList = new ArrayList<ChapterData>();
    private View sectionHeaderLayout, inspaArticleLayout, sectionHeaderLayout_Relative, inspaArticleLayout_Relative;
    private LinearLayout leftLayout, rightLayout, currentBibleView;
    private String text;
    private View leftMainLayout, leftMainLayout_Relative;
    private View rightMainLayout, rightMainLayout_Relative;
    private RelativeLayout leftLayout_Relative, rightLayout_Relative;
    private boolean addFromBottom = false;
    private ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();
    private boolean isBookDisplayed = false;
    private int viewIdLeft = 1;
    public String leftText = "";
    public ChapterData nextVerseData;

    public void showData() {

        leftLayout = (LinearLayout) rootView.findViewById(R.id.leftLayout);
        leftLayout.setOnClickListener(this);
        leftLayout.removeAllViews();
        rightLayout = (LinearLayout) rootView.findViewById(R.id.rightLayout);
        rightLayout.setOnClickListener(this);
        rightLayout.removeAllViews();

        leftLayout_Relative = (RelativeLayout) rootView.findViewById(R.id.leftLayout_relative);
        leftLayout_Relative.setOnClickListener(this);
        leftLayout_Relative.removeAllViews();
        rightLayout_Relative = (RelativeLayout) rootView.findViewById(R.id.rightLayout_relative);
        rightLayout_Relative.setOnClickListener(this);
        rightLayout_Relative.removeAllViews();

        viewIdLeft = 1;

        if (chapterDataList.isEmpty() == true) {
            if(TextUtils.isEmpty(bid)) {
                BibleReaderFragment bibleReaderFragment = ((BibleReaderFragment) homeActivity.getCurrentFragment());
                bibleReaderFragment.setFirstPage();
            }
            return;
        }
        addChapterAndBookDataIfMissing();

        if (inspaArticlesList.isEmpty() == true) {
            if (nextVerseData != null) {
                if (nextVerseData.inspaList != null) {
                    if (nextVerseData.inspaList.isEmpty() == false) {
                        inspaArticlesList = new ArrayList<>(nextVerseData.inspaList);
                    }
                }
            }
        }

        setInspaArticleData();

        setAnnotationProperties();

        if (addFromBottom == true) {

            leftMainLayout_Relative.setVisibility(View.VISIBLE);
            rightMainLayout_Relative.setVisibility(View.VISIBLE);
            leftMainLayout.setVisibility(View.GONE);
            rightMainLayout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(leftText) == false) {
                currentBibleView = new LinearLayout(homeActivity);
                currentBibleView.setLayoutParams(getLayoutParams());
                currentBibleView.setTag("VERSE");
                View bibleTextView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                TextView txtText = (TextView) bibleTextView.findViewById(R.id.txt_bible_text);

                txtText.setText(leftText);
                setVerseProperties(txtText);
                setSpannableBibleText(txtText, nextVerseData, leftText);

                currentBibleView.addView(bibleTextView);
                rightLayout_Relative.addView(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }
            addBibleVerses(viewIdLeft);

            if (currentBibleView != null) {
                rightLayout_Relative.addView(currentBibleView);
            }

        } else {
            leftMainLayout_Relative.setVisibility(View.GONE);
            rightMainLayout_Relative.setVisibility(View.GONE);
            leftMainLayout.setVisibility(View.VISIBLE);
            rightMainLayout.setVisibility(View.VISIBLE);


            if (TextUtils.isEmpty(leftText) == false) {
                currentBibleView = new LinearLayout(homeActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                currentBibleView.setLayoutParams(layoutParams);
                currentBibleView.setTag("VERSE");

                View bibleTextView = LayoutInflater.from(homeActivity).inflate(R.layout.layout_bibleverse, null);
                TextView txtText = (TextView) bibleTextView.findViewById(R.id.txt_bible_text);

                txtText.setText(leftText);
                setVerseProperties(txtText);
                setSpannableBibleText(txtText, nextVerseData, leftText);

                currentBibleView.addView(bibleTextView);
                leftLayout.addView(currentBibleView);
                leftText = "";
                nextVerseData = null;
            }
            addBibleVerses(viewIdLeft);

            if (currentBibleView != null) {
                if (leftLayout.getChildCount() == 1 && chapterDataList.get(viewIdLeft - 1).dataType == 1 && (leftLayout.getChildAt(0).getTag() == null || leftLayout.getChildAt(0).getTag().toString().equalsIgnoreCase("CHAPTER") == false)) {
                    rightLayout.addView(currentBibleView);
                } else {
                    leftLayout.addView(currentBibleView);
                }
            }
        }
    }

    private void addChapterAndBookDataIfMissing() {
        ChapterData chapData = chapterDataList.get(0);
        if (chapData.dataType == 3 && chapData.verseId != null && chapData.verseId.equalsIgnoreCase("1") && chapData.cid != null && chapData.cid.equalsIgnoreCase("1")) {
            ChapterData chapterData = new ChapterData();
            chapterData.data = chapData.cid;
            chapterData.dataType = 1;
            chapterData.sectionHeader = chapData.sectionHeader;
            chapterDataList.add(0, chapterData);
            int dataType = chapterDataList.get(0).dataType;

            ChapterData bookData = new ChapterData();
            bookData.data = chapData.bid;
            bookData.dataType = 2;
            bookData.bookAddName = chapData.bookAddName;
            chapterDataList.add(0, bookData);
            dataType = chapterDataList.get(0).dataType;
        } else if (chapData.dataType == 3 && chapData.verseId != null && chapData.verseId.equalsIgnoreCase("1")) {
            ChapterData chapterData = new ChapterData();
            chapterData.data = chapData.cid;
            chapterData.dataType = 1;
            chapterData.sectionHeader = chapData.sectionHeader;
            chapterDataList.add(0, chapterData);
            int dataType = chapterDataList.get(0).dataType;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.leftLayout || view.getId() == R.id.rightLayout || view.getId() == R.id.txt_bible_text || view.getId() == R.id.layoutRootView) {
            if (homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE) {
                homeActivity.hideGrid();
            }
        }
    }

    private View loadVerseView(LayoutInflater inflater, ViewGroup container) {
        View mView = inflater.inflate(R.layout.student_bible_reader_viewpager_layout, container, false);
        return mView;
    }

    private View loadTextView() {
        TextView textView = new TextView(homeActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextSize(30);
        textView.setTextColor(Color.RED);
        return textView;
    }

    // The position is always taken from viewIdLeft; the parameter is not used.
    private void addBibleVerses(int nextView) {
        int pos = viewIdLeft - 1;
        ChapterData chapterData = chapterDataList.get(pos);
        switch (chapterData.dataType) {
            case 1:
                getChapter(chapterData);
                break;
            case 2:
                isBookDisplayed = true;
                getBook(chapterData);
                int size = chapterDataList.size();

                chapterDataList.remove(pos);
                size = chapterDataList.size();
                addBibleVerses(viewIdLeft);
                break;
            case 3:
                getText(chapterData, pos);
                break;
            case 4:
                inspaArticlesList.add(chapterData);
                setInspaArticleData();

                chapterDataList.remove(pos);
                addBibleVerses(viewIdLeft);
                break;
            default:
                break;
        }
    }

    private void setInspaArticleData() {

        if (inspaArticlesList.isEmpty() == true) {
            return;
        }

        try {
            ChapterData chapterData = inspaArticlesList.get(0);
            String whereClause = "inspa_id = " + "\"" + chapterData.data + "\"";
            List<InspaArticleEntity> articles = new InspArticlesDBHelper(homeActivity).read(null, whereClause, null, null);
            if (articles.size() > 0 && articles.get(0) != null) {
                final InspaArticleEntity inspaArticleEntity = articles.get(0);


                View mainView, btnRead, btnAudio;
                TextView txtArticle;

                if (addFromBottom == true) {
                    sectionHeaderLayout_Relative.setVisibility(View.GONE);
                    inspaArticleLayout_Relative.setVisibility(View.VISIBLE);
                    mainView = (View) inspaArticleLayout_Relative.findViewById(R.id.inspaArticleMainView);
                    txtArticle = (TextView) inspaArticleLayout_Relative.findViewById(R.id.txt_inspa_Article_Text);
                    btnRead = (View) inspaArticleLayout_Relative.findViewById(R.id.img_read);
                    btnAudio = (View) inspaArticleLayout_Relative.findViewById(R.id.img_Audio);
                }

                else {
                    sectionHeaderLayout.setVisibility(View.GONE);
                    inspaArticleLayout.setVisibility(View.VISIBLE);
                    mainView = (View) inspaArticleLayout.findViewById(R.id.inspaArticleMainView);
                    txtArticle = (TextView) inspaArticleLayout.findViewById(R.id.txt_inspa_Article_Text);
                    btnRead = (View) inspaArticleLayout.findViewById(R.id.img_read);
                    btnAudio = (View) inspaArticleLayout.findViewById(R.id.img_Audio);
                }

                if(homeActivity.bibleLayoutPOJO != null ) {
                    if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsPageBgColor()) {
                        mainView.setBackgroundColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsPageBgColor());
                    }
                    if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsTextColor()) {
                        txtArticle.setTextColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsTextColor());
                    }

                    homeActivity.setFontFromBibleLayout(txtArticle, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
                    if (homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize() > 0) {
                        CommonUtils.setFontSize(txtArticle, homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize());
                    }
                }

                txtArticle.setText(inspaArticleEntity.title + " - " + chapterData.author);

                btnRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String fPath = CommonUtils.getRORBibleInspaArticlesPath(homeActivity.getSelectedBibleFilePath())+ "/" + inspaArticleEntity.readURL;
                        File f = new File(fPath);
                        if (f.exists() == false) {
                            return;
                        }


                        String title = inspaArticleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", fPath);
                        bundle.putString("BUNDLE_BOOK_TITLE", title);
                        Intent intent = new Intent(homeActivity, InspirationArticlePopupActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                    }
                });

                btnAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = inspaArticleEntity.title;
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_AUDIO_URL", inspaArticleEntity.audioURL);
                        bundle.putString("BUNDLE_BOOK_TITLE", title);
                        Intent intent = new Intent(homeActivity, InspirationAudioPlayerPage3Activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    private boolean isViewVisible() {
        View viewToBeChecked;
        View parentView;
        if (addFromBottom == true) {
            if (leftLayout_Relative.getChildCount() > 0) {
                parentView = (View) leftLayout_Relative;
                viewToBeChecked = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 1);
            } else {
                parentView = (View) rightLayout_Relative;
                viewToBeChecked = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
            }
        } else {
            if (rightLayout.getChildCount() > 0) {
                parentView = (View) rightLayout;
                viewToBeChecked = rightLayout.getChildAt(rightLayout.getChildCount() - 1);
            } else {
                parentView = (View) leftLayout;
                viewToBeChecked = leftLayout.getChildAt(leftLayout.getChildCount() - 1);
            }
        }

        Rect parentRect = new Rect();
        parentView.getDrawingRect(parentRect);
        Rect viewRect = new Rect();
        viewToBeChecked.getDrawingRect(viewRect);
        int visiblePercentage = getVisiblePercent(viewToBeChecked);

        if (!(viewToBeChecked.getVisibility() == View.VISIBLE && viewToBeChecked.getLocalVisibleRect(parentRect) && visiblePercentage == 100)) {
            return false;
        }
        return true;
    }

    // Share of the view's area visible on screen, in percent; -1 if the view is not shown.
    private int getVisiblePercent(View v) {
        if (v.isShown()) {
            final Rect displayRect = new Rect();
            v.getGlobalVisibleRect(displayRect);
            double areaVisible = displayRect.width() * displayRect.height();
            double areaTotal = v.getWidth() * v.getHeight();
            double percentVisible = (areaVisible * 100) / areaTotal;
            return (int) percentVisible;
        }
        return -1;
    }

    @Override
    public void onGlobalLayout() {
        if (chapterDataList.isEmpty() == true) {
            return;
        }
        boolean isVisible = isViewVisible();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentBibleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            currentBibleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (addFromBottom == true) {
            addFromBottom(isVisible);
        } else {
            addFromTop(isVisible);
        }
    }
}
