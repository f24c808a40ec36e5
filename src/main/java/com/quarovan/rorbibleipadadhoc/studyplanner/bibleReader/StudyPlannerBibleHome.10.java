package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity;
import com.quarovan.rorbibleipadadhoc.StrongBibleTextPopupActivity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudyPlannerBibleHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View biblePageHeaderLayout;
    private View utilityPopup;

    public TextView txt_chapter_verse;

    private void initDrawerLayout() {
    }

    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean isGranted);
    }

    private OnPermissionGrantListener permissionGrantListener;

    public boolean hasDeepLink(Intent intent) {
        boolean has = false;
        try {
            if (intent != null && intent.getData() != null && intent.getData().toString().startsWith(getResources().getString(R.string.deep_link_schema)))
                has = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return has;
    }

    public void requestPermission(String[] permissions, OnPermissionGrantListener permissionGrantListener) {
        this.permissionGrantListener = permissionGrantListener;
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionGrantListener != null)
                    permissionGrantListener.onPermissionGranted(granted);
                permissionGrantListener = null;

            }

        }

    }

    private void setUtilityViews() {
        utilityPopup = findViewById(R.id.utilityPopupHeaderLayout);
        ((TextView) utilityPopup.findViewById(R.id.txt_dismiss)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf"));

        utilityPopup.findViewById(R.id.txt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUtilityPopup();
            }
        });


        utilityPopup.findViewById(R.id.img_aircommand_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {
                    copyVerses();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {
                    shareNotes();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {
                    bookMarkMultipleVerses();
                    hideUtilityPopup();
                }

            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {

                    highlightMultipleVerses();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {

                    shareVerses();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_relatedpost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(StudyPlannerBibleHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(StudyPlannerBibleHome.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideUtilityPopup();
                            dialog.dismiss();
                            navigateToSignUpLayout();
                        }
                    });
                } else {

                    moveToSelectedVerse();
                    hideUtilityPopup();
                }
            }
        });

        biblePageHeaderLayout = findViewById(R.id.biblePageHeaderLayout);

    }


    public void launchProductDetail(String productId) {
        Bundle bundle = new Bundle();
        bundle.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, productId);
        Intent detailIntent = new Intent(this, StoreProductDetailActivity.class);
        detailIntent.putExtras(bundle);
        StudyPlannerBibleHome.this.startActivity(detailIntent);

    }

    public void handleAudioBibleClick() {
    }

    public void copyVerses() {
        ((BibleReaderFragment) getCurrentFragment()).copyVerses();
    }

    public void shareNotes() {
        ((BibleReaderFragment) getCurrentFragment()).shareNotes();
    }

    public void bookMarkMultipleVerses() {
        ((BibleReaderFragment) getCurrentFragment()).bookMarkMultipleVerses();
    }

    public void highlightMultipleVerses() {
        ((BibleReaderFragment) getCurrentFragment()).highlightMultipleVerses();
    }

    public void shareVerses() {
        ((BibleReaderFragment) getCurrentFragment()).shareVerses();
    }

    public void moveToSelectedVerse() {
        ((BibleReaderFragment) getCurrentFragment()).moveToSelectedVerse();
    }

    public void showUtilityPopup() {
        utilityPopup.setVisibility(View.VISIBLE);
        biblePageHeaderLayout.setVisibility(View.GONE);
        ((BibleReaderFragment) getCurrentFragment()).hideChapterImage();
    }

    public void hideUtilityPopup() {
        utilityPopup.setVisibility(View.GONE);
        biblePageHeaderLayout.setVisibility(View.VISIBLE);
        ((BibleReaderFragment) getCurrentFragment()).hideTickMarks();
    }

    public void showBiblePlainHTMLView(String verseNumber, BookEntity entity) {
        String bookId = getBookId(verseNumber);
        String bookName = bookId + "Bookxmltrans.htm#";
        String deepLinkUrl = "mp://app_action?sel=dTW:&vD=" + bookName;
        String filePath = CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getBibleBookFilePath(this, entity.ProductId)) + "/" + bookId + "Bookxmltrans.htm#" + verseNumber;
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_REFERENCE_URI", filePath);
        bundle.putString("BUNDLE_BOOK_ID", bookId);
        bundle.putString("BUNDLE_REF_ID", verseNumber);
        bundle.putString("POPUP_TITLE_WITH_REFERENCE", verseNumber);
        bundle.putBoolean("SHOW_STATIC_BIBLE", true);
        Intent popupIntent = new Intent(StudyPlannerBibleHome.this, PopupActivity.class);
        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", entity.ProductId);
        popupIntent.putExtras(bundle);
        highlightsCount = new HighlightDBHelper(StudyPlannerBibleHome.this).read().size();
        // 7454 is the request code for the reference popup
        showReferencePopupView(popupIntent, 7454);
    }

    public void showStrongBibleTextPopup(String strongBookNumber, String refId, BookEntity entity, HerbrewSettingsPOJO hebrewSettingPOJO, GreekSettingsPOJO greekSettingsPOJO, String selectedDictionaryPath) {

        String bookId = getBookId(refId);
        String bookName = bookId + "Bookxmltrans.htm#";
        String deepLinkUrl = "mp://app_action?sel=dTW:&vD=" + bookName;
        boolean isResourceBook = entity.isResource();
        String rorFreeBiblePath = isResourceBook ? CommonUtils.getRORFreeBibleDirPath(this) : CommonUtils.getBibleBookFilePath(this, entity.ProductId);
        String filePath = CommonUtils.getRORBibleHTMLFilesPath(rorFreeBiblePath) + "/" + bookId + "Bookxmltrans.htm#" + refId;
        Intent strongPopupActIntent = new Intent(StudyPlannerBibleHome.this, StrongBibleTextPopupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_RESOURCE", isResourceBook);
        bundle.putString("BUNDLE_REFERENCE_URI", filePath);
        bundle.putString("BUNDLE_BOOK_ID", bookId);
        bundle.putString("BUNDLE_REF_ID", refId);
        bundle.putString("POPUP_TITLE_WITH_REFERENCE", refId);
        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", entity.ProductId);
        bundle.putString("BUNDLE_STRONG_TEXT", strongBookNumber);
        bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", hebrewSettingPOJO);
        bundle.putSerializable("BUNDLE_GREEK_SETTINGS", greekSettingsPOJO);
        bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryPath);
        strongPopupActIntent.putExtras(bundle);
        startActivity(strongPopupActIntent);
    }

    public boolean isBookMarked() {
        String reference = "";
        try {
            String[] split = txt_chapter_verse.getText().toString().split("[\u2013]");
            reference = split.length > 1 ? split[1].trim() : split[0].trim();
            String query = "BookMarkTitle=\"" + reference + "\" AND iBookId = \"" + getSelectedBibleID() + "\"";
            BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);
            List<BookmarkEntity> bookmarks = bookmarkDBHelper.read(null, query, null, null);
            if (bookmarks != null && !bookmarks.isEmpty())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isLastVerse(String bookName, String chapterNumber, String verse) {
        boolean isLast = false;
        try {
            String nextBook = getNextBookOfMainBible(bookName);
            if (TextUtils.isEmpty(nextBook) && chapterNumber.equalsIgnoreCase(String.valueOf(getChaptersCountOfMainBible(bookName)))) {
                isLast = verse.equalsIgnoreCase(String.valueOf(getVerseCountOfMainBible(bookName, chapterNumber)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLast;
    }

    public boolean isFirstVerse(String bookName, String chapterNumber, String verse) {
        boolean isFirstVerse = false;
        try {
            String firstBook = getFirstBookOfMainBible();
            if (!TextUtils.isEmpty(firstBook) && firstBook.equalsIgnoreCase(bookName) && chapterNumber.equalsIgnoreCase("1") && verse.equalsIgnoreCase("1")) {
                isFirstVerse = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFirstVerse;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //------------------------------ Loading Herbrew and Greek strong number lists -------------------------------------/
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();

    private class DictionaryTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String dictionaryType = params[0];
            String selectedDictionary = params[1];
            File fis = new File(selectedDictionary);
            StrongTextParser strongTextParser = new StrongTextParser();
            if (dictionaryType.equalsIgnoreCase("Greek")) {
                greekStrongNumbersList = strongTextParser.loadStrongTextList(fis);
            } else {
                herbrewStrongNumbersList = strongTextParser.loadStrongTextList(fis);
            }
            return null;
        }
    }

    /********************************
     * **********Search Task ************************
     *********************************/
    private class SearchTask extends AsyncTask<String, String, String> {

        boolean shouldSave;

        public SearchTask(boolean shouldSave) {
            this.shouldSave = shouldSave;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            return searchText(params[0], params[1], shouldSave);
        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        txt_searchCount.setText(String.valueOf(count));
                        searchResultView.loadData(data, "text/html", "UTF-8");
                        txt_searchingText.setVisibility(View.GONE);
                        searchResultView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private WebView searchResultView;
    private TextView txt_searchingText;
    private TextView txt_searchCount;
    private int count = 0;

    public int highlightsCount = 0;

}
