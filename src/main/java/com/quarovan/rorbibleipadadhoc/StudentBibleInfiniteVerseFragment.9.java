package com.quarovan.rorbibleipadadhoc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.parser.RORBibleParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

public class StudentBibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {

    private String id; // verse Id
    private String bid; //Book Id
    private String cid; //Chapter Id


    private HomeActivity homeActivity;

    public boolean showBook=true;
    public boolean showChapter=true;

    public ChapterData nextVerseData;


    private MyProgressDialog customProgressDialog;

    private boolean addFromBottom=false;

    private ArrayList<ChapterData> inspaArticlesList = new ArrayList<>();

    private View sectionHeaderLayout;

    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();

    private View annotationView;

    private void showVideo(final AnnotationsEntity annotationsEntity) {
        try {

            annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationCommentaryView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationObservationView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationRenderingView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationPictureView).setVisibility(View.GONE);
            View annotationVideoView = annotationView.findViewById(R.id.annotationVideoView);
            annotationVideoView.setVisibility(View.VISIBLE);

            TextView txtAnnotationTitle = (TextView) annotationVideoView.findViewById(R.id.txt_annotationstitle);
            TextView txtAnnotationSubTitle = (TextView) annotationVideoView.findViewById(R.id.txt_annotations_subtitle);
            TextView txtAnnotationText = (TextView) annotationVideoView.findViewById(R.id.txt_annotations_text);

            setAnnotationItemProperties(annotationVideoView, txtAnnotationTitle, txtAnnotationSubTitle, txtAnnotationText);

            txtAnnotationTitle.setText("Video");

            txtAnnotationSubTitle.setText(annotationsEntity.getVerseText());

            txtAnnotationText.setText(annotationsEntity.getVideoNote());

            setAnnotationBottomViewClickListeners(annotationVideoView, annotationsEntity, 5);


            annotationVideoView.findViewById(R.id.img_play_video_fullscreen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(homeActivity, AnnotationVideoFullViewActivity.class);
                    intent.putExtra("BUNDLE_ANNOTAION", annotationsEntity);
                    startActivity(intent);
                }
            });


        } catch (Exception e) {

        }

    }


    private void showPicture(final AnnotationsEntity annotationsEntity) {
        try {

            annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationCommentaryView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationObservationView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationRenderingView).setVisibility(View.GONE);
            annotationView.findViewById(R.id.annotationVideoView).setVisibility(View.GONE);
            View annotationPictureView = annotationView.findViewById(R.id.annotationPictureView);
            annotationPictureView.setVisibility(View.VISIBLE);

            TextView txtAnnotationTitle = (TextView) annotationPictureView.findViewById(R.id.txt_annotationstitle);
            TextView txtAnnotationSubTitle = (TextView) annotationPictureView.findViewById(R.id.txt_annotations_subtitle);
            TextView txtAnnotationText = (TextView) annotationPictureView.findViewById(R.id.txt_annotations_text);

            setAnnotationItemProperties(annotationPictureView, txtAnnotationTitle, txtAnnotationSubTitle, txtAnnotationText);


            txtAnnotationTitle.setText("Picture");

            txtAnnotationSubTitle.setText(annotationsEntity.getVerseText());

            if (annotationsEntity.hasPictureNote()) {
                txtAnnotationText.setText(annotationsEntity.getPictureNote());
            } else {
                txtAnnotationText.setVisibility(View.GONE);
            }

            ImageView imgAnnotation = (ImageView) annotationPictureView.findViewById(R.id.img_annotationPicture);

            Picasso.with(homeActivity).load(Uri.parse(annotationsEntity.vPicture)).into(imgAnnotation);

            annotationPictureView.findViewById(R.id.pictureLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(homeActivity, AnnotationImageFullViewActivity.class);
                    intent.putExtra("BUNDLE_ANNOTAION", annotationsEntity);
                    startActivity(intent);
                }
            });
            setAnnotationBottomViewClickListeners(annotationPictureView, annotationsEntity, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setAnnotationBottomViewClickListeners(final View annotationView, final AnnotationsEntity annotationsEntity, int issueType) {
        annotationView.findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.setVisibility(View.GONE);
            }
        });

        String temp = "";
        switch (issueType) {
            case 1:
                temp = annotationsEntity.getCommentary();
                break;
            case 2:
                temp = annotationsEntity.getObservation();
                break;
            case 3:
                temp = annotationsEntity.getRendering();
                break;
            case 4:
                temp = annotationsEntity.getPictureNote();
                break;
            case 5:
                temp = annotationsEntity.getVideoNote();
                break;
        }

        final String annotationData = temp;
        final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) (homeActivity.getCurrentFragment());
        annotationView.findViewById(R.id.img_aircommand_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.findViewById(R.id.annotationTextContentLayout).setVisibility(View.VISIBLE);
                annotationView.findViewById(R.id.pcdl_layout).setVisibility(View.GONE);
                bibleReaderFragment.handleBookMarkFromMainBible(annotationsEntity.getVerseText(), annotationsEntity.vBook, annotationsEntity.vChapter, annotationsEntity.vVerseId);
            }
        });

        annotationView.findViewById(R.id.img_aircommand_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.findViewById(R.id.annotationTextContentLayout).setVisibility(View.VISIBLE);
                annotationView.findViewById(R.id.pcdl_layout).setVisibility(View.GONE);
                bibleReaderFragment.handleNotesFromMainBible(annotationsEntity.vBook, annotationsEntity.vChapter, annotationsEntity.vVerseId, annotationData, false,false,null);
            }
        });


        annotationView.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.findViewById(R.id.annotationTextContentLayout).setVisibility(View.VISIBLE);
                annotationView.findViewById(R.id.pcdl_layout).setVisibility(View.GONE);
                CommonUtils.defaultAppShare(homeActivity, annotationData);
            }
        });


        annotationView.findViewById(R.id.img_aircommand_pcdl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotationView.findViewById(R.id.annotationTextContentLayout).setVisibility(View.GONE);
                annotationView.findViewById(R.id.pcdl_layout).setVisibility(View.VISIBLE);
            }
        });

        annotationView.findViewById(R.id.img_pcdl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonUtils.showMutiButtonAlert(homeActivity, "Confirm",
                        "You're about to launch the Harbor Digital Library app. Tap 'OK' to continue", "Cancel", "OK",
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchDigitalLibrary();
                            }
                        });

            }
        });


    }


    private void launchDigitalLibrary() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.lwnm.digitallib"));
        homeActivity.startActivity(i);
    }

    private void setAnnotationItemProperties(View item, TextView txtTitle, TextView txtSubTitle, TextView txtText) {
        if (homeActivity.bibleLayoutPOJO != null) {
            if (homeActivity.bibleLayoutPOJO.hasAnnotationsSettingsPageBgColor()) {
                item.setBackgroundColor(homeActivity.bibleLayoutPOJO.getAnnotationsSettingsPageBgColor());
            }

            homeActivity.setFontFromBibleLayout(txtTitle, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
            homeActivity.setFontFromBibleLayout(txtSubTitle, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
            if (txtText != null) {
                homeActivity.setFontFromBibleLayout(txtText, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontName());
            }

            if (homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize() > 0) {
                homeActivity.bibleLayoutPOJO.getAnnotationsSettingsFontSize();
            }
        }
    }


    private void sendInspaArticleData() {
        if (sectionHeaderLayout != null && sectionHeaderLayout.getVisibility() == View.VISIBLE) {

            if (!inspaArticlesList.isEmpty()) {
                nextVerseData.inspaList = new ArrayList<>(inspaArticlesList);
            }
        } else if (inspaArticlesList.size() > 1) {
            ArrayList<ChapterData> inspaList = new ArrayList<>(inspaArticlesList);
            inspaList.remove(0);
            nextVerseData.inspaList = new ArrayList<>(inspaList);
        }
    }


    private void setSpannableStringLeftText() {

    }


    private class ParserTask extends AsyncTask<Boolean, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (customProgressDialog != null && !customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }

        }

        @Override
        protected String doInBackground(Boolean... booleen) {

            RORBibleParser rorBibleParser = new RORBibleParser(homeActivity);

            if (addFromBottom) {
                ArrayList<String> dataList = homeActivity.getPreviousRootVerseDetailsMainBible(bid, cid, id, CommonUtils.MAX_PREVIOUS_VERSE_COUNT_STUDENT_BIBLE);
                if (!dataList.isEmpty() && !TextUtils.isEmpty(dataList.get(0))) {
                    showBook = true;
                    showChapter = true;
                    rorBibleParser.loadVersesStudentBible(dataList.get(0), dataList.get(1), dataList.get(2), CommonUtils.MAX_VERSE_COUNT_STUDENT_BIBLE, StudentBibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath());
                }
            } else {
                rorBibleParser.loadVersesStudentBible(bid, cid, id, CommonUtils.MAX_VERSE_COUNT_STUDENT_BIBLE, StudentBibleInfiniteVerseFragment.this, showChapter, showBook, homeActivity.getSelectedBibleFilePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
            inspaArticlesList.clear();
            ArrayList<ChapterData> chapterDatas = new ArrayList<>(chapterDataList);
            boolean isChapterClicked = false;
            if (addFromBottom) {
                // Walking from the end, drop items until the requested verse's chapter entry (type 3); type 4 items are kept
                Collections.reverse(chapterDatas);
                for (ListIterator<ChapterData> iter = chapterDatas.listIterator(); iter.hasNext(); ) {
                    ChapterData chapterData = iter.next();

                    isChapterClicked = chapterData.dataType == 3 && chapterData.bid.equalsIgnoreCase(bid) && chapterData.cid.equalsIgnoreCase(cid) && chapterData.verseId.equalsIgnoreCase(id);
                    if (isChapterClicked) {
                        break;
                    } else {
                        if (chapterData.dataType != 4) {
                            iter.remove();
                        }
                    }
                }
            }

            chapterDataList = new ArrayList<>();

            for (ChapterData chapterData : chapterDatas) {
                chapterDataList.add(chapterData);
            }

            UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed();
            loadVerseData();
        }
    }


}
