package com.quarovan.rorbibleipadadhoc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.GreekSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.model.HerbrewSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ktx.CloudSyncWorker;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public TextView txt_chapter_verse;
    private int count = 0;
    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();

    public int highlightsCount = 0;
    private View utilityPopup;
    private View biblePageHeaderLayout;

    private TextView txt_searchCount, txt_searchingText;
    private WebView searchResultView;

    public int getChaptersCountOfMainBible(String name) {
        try {
            String[] arr_books = getOldTestamentsFullNamesArray();
            List<String> list = new ArrayList<>(Arrays.asList(arr_books));
            int position = list.indexOf(String.valueOf(name));
            if (position < 0) {
                arr_books = getNewTestamentsFullNamesArray();
                list = new ArrayList<>(Arrays.asList(arr_books));
                position = list.indexOf(String.valueOf(name));

                return getNewTestamentsChapters()[position];
            } else {
                return getOldTestamentsChapters()[position];
            }

        } catch (Exception e) {
            return 0;
        }
    }

    public String getNextBookOfMainBible(String name) {
        try {
            String[] arr_books = getOldTestamentsFullNamesArray();

            List<String> list = new ArrayList<>(Arrays.asList(arr_books));
            int position = list.indexOf(String.valueOf(name));
            if (position < 0) {
                arr_books = getNewTestamentsFullNamesArray();
                list = new ArrayList<>(Arrays.asList(arr_books));
                position = list.indexOf(String.valueOf(name));
                if ((position >= 0) && ((position + 1) < (list.size()))) {
                    return arr_books[position + 1];
                }
            } else if ((position >= 0) && ((position + 1) < (list.size()))) {
                return arr_books[position + 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getFirstBookOfMainBible() {
        try {
            String[] arr_books = getOldTestamentsFullNamesArray();
            return arr_books[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public String getPreviousBookOfMainBible(String name) {
        try {
            String[] oldBooks = getOldTestamentsFullNamesArray();
            List<String> list = new ArrayList<>(Arrays.asList(oldBooks));
            int position = list.indexOf(String.valueOf(name));
            if (position < 0) {
                String[] arr_books = getNewTestamentsFullNamesArray();
                list = new ArrayList<>(Arrays.asList(arr_books));
                position = list.indexOf(String.valueOf(name));
                if (position == 0) {
                    return oldBooks[oldBooks.length - 1];
                } else if (position > 0) {
                    return arr_books[position - 1];
                }
            } else if (position > 0) {
                return oldBooks[position - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public ArrayList<String> getPreviousVerseDetailsMainBible(String bookName, String chapter, String verse) {

        ArrayList<String> list = new ArrayList<>();

        int versCount = getVerseCountOfMainBible(bookName, chapter);
        if (verse != null) {
            versCount = Integer.parseInt(verse);
        }

        if ((versCount - 1) > 0) {
            verse = String.valueOf(versCount - 1);
        } else if ((Integer.parseInt(chapter) - 1) > 0) {
            chapter = String.valueOf(Integer.parseInt(chapter) - 1);
            verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
        } else {
            bookName = getPreviousBookOfMainBible(bookName);
            chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
            verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
        }

        list.add(bookName);

        if (chapter.equalsIgnoreCase("0")) {
            chapter = "1";
        }
        list.add(chapter);

        if (verse.equalsIgnoreCase("0")) {
            verse = "1";
        }
        list.add(verse);

        return list;
    }

    public ArrayList<String> getPreviousRootVerseDetailsMainBible(String bookName, String chapter, String verse, int total) {

        ArrayList<String> list = new ArrayList<>();

        int versCount = TextUtils.isEmpty(verse) ? getVerseCountOfMainBible(bookName, chapter) : Integer.parseInt(verse);

        if (versCount > total) {
            verse = String.valueOf(versCount - total);
        } else {

            int remaining = versCount;

            while (remaining < total) {

                if ((Integer.parseInt(chapter) - 1) > 0) {
                    chapter = String.valueOf(Integer.parseInt(chapter) - 1);
                    versCount = getVerseCountOfMainBible(bookName, chapter);
                } else {

                    bookName = getPreviousBookOfMainBible(bookName);
                    chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
                    versCount = getVerseCountOfMainBible(bookName, chapter);
                }

                if (versCount == 0) {
                    bookName = getFirstBookOfMainBible();
                    chapter = "1";
                    verse = "1";
                    remaining = total;
                } else if ((total - remaining) > versCount) {
                    remaining += versCount;
                    verse = String.valueOf(versCount);
                } else {
                    verse = String.valueOf(versCount - (total - remaining));
                    remaining = total;
                }
            }
        }

        list.add(bookName);

        if (chapter.equalsIgnoreCase("0")) {
            chapter = "1";
        }

        list.add(chapter);

        if (verse.equalsIgnoreCase("0")) {
            verse = "1";
        }

        list.add(verse);

        return list;
    }

    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean isGranted);
    }

    private OnPermissionGrantListener permissionGrantListener;

    public void showBiblePlainHTMLView(String selectedSubtitle, BookEntity book) {

        String bookName = getBookId(selectedSubtitle);
        String splitValue = "mp://app_action?sel=dTW:&vD=" + bookName + "Bookxmltrans.htm#";
        String filePaths = CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getBibleBookFilePath(this, book.ProductId)) + "/" + bookName + "Bookxmltrans.htm#" + selectedSubtitle;

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_REFERENCE_URI", filePaths);
        bundle.putString("BUNDLE_BOOK_ID", bookName);
        bundle.putString("BUNDLE_REF_ID", selectedSubtitle);
        bundle.putString("POPUP_TITLE_WITH_REFERENCE", selectedSubtitle);
        bundle.putBoolean("SHOW_STATIC_BIBLE", true);


        Intent intent = new Intent(this, PopupActivity.class);
        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", book.ProductId);
        intent.putExtras(bundle);

        HighlightDBHelper highlightDBHelper = new HighlightDBHelper(this);
        highlightsCount = highlightDBHelper.read().size();
        showReferencePopupView(intent, 7454);
    }

    public void showStrongBibleTextPopup(String strongText, String selectedSubtitle, BookEntity
            book, HerbrewSettingsPOJO herbrewSettings, GreekSettingsPOJO greekSettings,
                                         String dictionaryFIlePath) {

        String bookName = getBookId(selectedSubtitle);
        String splitValue = "mp://app_action?sel=dTW:&vD=" + bookName + "Bookxmltrans.htm#";
        boolean isResource = book.isResource();
        String filePaths = (isResource ? CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getRORFreeBibleDirPath(this)) :
                CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getBibleBookFilePath(this, book.ProductId))) + "/" +
                bookName + "Bookxmltrans.htm#" + selectedSubtitle;
        Intent intent = new Intent(this, StrongBibleTextPopupActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_RESOURCE", isResource);
        bundle.putString("BUNDLE_REFERENCE_URI", filePaths);
        bundle.putString("BUNDLE_BOOK_ID", bookName);
        bundle.putString("BUNDLE_REF_ID", selectedSubtitle);
        bundle.putString("POPUP_TITLE_WITH_REFERENCE", selectedSubtitle);
        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", book.ProductId);
        bundle.putString("BUNDLE_STRONG_TEXT", strongText);
        bundle.putSerializable("BUNDLE_HERBREW_SETTINGS", herbrewSettings);
        bundle.putSerializable("BUNDLE_GREEK_SETTINGS", greekSettings);
        bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", dictionaryFIlePath);

        intent.putExtras(bundle);
        startActivity(intent);
    }


    public boolean isBookMarked() {
        try {
            String[] subTitles = txt_chapter_verse.getText().toString().split("[\u2013]");
            String title;
            if (subTitles.length > 1) {
                title = subTitles[1].trim();
            } else {
                title = subTitles[0].trim();
            }

            String where = "BookMarkTitle=\""
                    + title
                    + "\" AND iBookId = \"" + getSelectedBibleID() + "\"";

            BookmarkDBHelper dbHelper = new BookmarkDBHelper(this);

            List<BookmarkEntity> bookmarkList = dbHelper.read(null, where, null, null);

            if (bookmarkList != null && !bookmarkList.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isLastVerse(String bookName, String chapter, String verseNo) {
        try {
            if (TextUtils.isEmpty(getNextBookOfMainBible(bookName))) {
                if (chapter.equalsIgnoreCase(String.valueOf(getChaptersCountOfMainBible(bookName)))) {
                    if (verseNo.equalsIgnoreCase(String.valueOf(getVerseCountOfMainBible(bookName, chapter)))) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean isFirstVerse(String bookName, String chapter, String verseNo) {
        try {
            String firstBook = getFirstBookOfMainBible();
            if (!TextUtils.isEmpty(firstBook)) {
                if (firstBook.equalsIgnoreCase(bookName)) {
                    if (chapter.equalsIgnoreCase("1") && verseNo.equalsIgnoreCase("1")) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void requestPermission(String[] permission, OnPermissionGrantListener permissionGrantListener) {
        this.permissionGrantListener = permissionGrantListener;
        ActivityCompat.requestPermissions(this, permission,
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                boolean isGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (permissionGrantListener != null) {
                    permissionGrantListener.onPermissionGranted(isGranted);
                }
                permissionGrantListener = null;
                return;
            }
        }
    }

    public boolean hasDeepLink(Intent intent) {
        try {
            if (intent != null && intent.getData() != null) {
                String str = intent.getData().toString();
                if (str.startsWith(getResources().getString(R.string.deep_link_schema))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void launchProductDetail(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, sku);
        Intent intent = new Intent(HomeActivity.this, StoreProductDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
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
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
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
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.shareNotes();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.bookMarkMultipleVerses();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.highlightMultipleVerses();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.shareVerses();
                    hideUtilityPopup();
                }
            }
        });

        utilityPopup.findViewById(R.id.img_aircommand_relatedpost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = UserPreferences.getInstance(HomeActivity.this).getEmail();
                if (TextUtils.isEmpty(email)) {
                    CommonUtils.showUtilitiesAlert(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideUtilityPopup();
                            dialogInterface.dismiss();
                            HomeActivity.this.navigateToSignUpLayout();
                        }
                    });
                } else {
                    HomeActivity.this.moveToSelectedVerse();
                    hideUtilityPopup();
                }
            }
        });

        biblePageHeaderLayout = findViewById(R.id.biblePageHeaderLayout);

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

    public void performCloudSync() {
        UserPreferences prefs = UserPreferences.getInstance(this);
        if (!TextUtils.isEmpty(prefs.getUserId()) && !prefs.firstTimeCloudSyncDone()) {
            OneTimeWorkRequest oneTimeRequest = OneTimeWorkRequest.from(CloudSyncWorker.class);
            WorkManager
                    .getInstance()
                    .enqueue(oneTimeRequest);
            setPeriodicCloudSync();
        }
    }

    private void setPeriodicCloudSync() {
        WorkManager workManager = WorkManager.getInstance();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(CloudSyncWorker.class, 8, TimeUnit.HOURS)
                        .setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                        .build();

        workManager.enqueueUniquePeriodicWork("cloud_sync_worker", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }

    private class DictionaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String dictionariesType = strings[0];
            String filePath = strings[1];
            File dicFile = new File(filePath);
            StrongTextParser parser = new StrongTextParser();

            if (dictionariesType.equalsIgnoreCase("Greek")) {

                greekStrongNumbersList = parser.loadStrongTextList(dicFile);
            } else {
                herbrewStrongNumbersList = parser.loadStrongTextList(dicFile);
            }
            return null;
        }
    }

    public void handleAudioBibleClick() {
    }

    private class SearchTask extends AsyncTask<String, String, String> {

        boolean shouldSave = false;


        public SearchTask(boolean shouldSave) {
            this.shouldSave = shouldSave;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String query = params[0];
            String fullName = params[1];

            return searchText(query, fullName, shouldSave);
        }

        @Override
        protected void onPostExecute(final String text) {
            super.onPostExecute(text);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        txt_searchCount.setText(String.valueOf(count));
                        String encode = Base64.encodeToString(text.getBytes(), Base64.NO_PADDING);
                        searchResultView.loadData(encode, "text/html", "base64");
                        txt_searchingText.setVisibility(View.GONE);
                        searchResultView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
