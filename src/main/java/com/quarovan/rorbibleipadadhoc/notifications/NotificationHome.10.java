package com.quarovan.rorbibleipadadhoc.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import java.util.Arrays;
import java.util.List;

public class NotificationHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, NotificationCallbacks {
    private WebView searchResultView;
    private TextView txt_searchingText;
    private TextView txt_searchCount;
    private View utilityPopup;
    private View biblePageHeaderLayout;
    public TextView txt_chapter_verse;
    private OnPermissionGrantListener permissionGrantListener;
    private int count = 0;

    public ArrayList<String> herbrewStrongNumbersList = new ArrayList<>();
    public ArrayList<String> greekStrongNumbersList = new ArrayList<>();
    public int highlightsCount = 0;
    public int getChaptersCountOfMainBible(String bookName) {
        try {
            List<String> bibleBooksList = new ArrayList<String>(Arrays.asList(getOldTestamentsFullNamesArray()));
            int bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
            if (bookIndex < 0) {
                bibleBooksList = new ArrayList<String>(Arrays.asList(getNewTestamentsFullNamesArray()));
                bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
                return getNewTestamentsChapters()[bookIndex];
            }
            return getOldTestamentsChapters()[bookIndex];
        } catch (Exception e) {
        }
        return 0;
    }

    public String getNextBookOfMainBible(String bookName) {
        try {
            List<String> bibleBooksList = new ArrayList<String>(Arrays.asList(getOldTestamentsFullNamesArray()));
            int bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
            if (bookIndex < 0) {
                bibleBooksList = new ArrayList<String>(Arrays.asList(getNewTestamentsFullNamesArray()));
                bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
                if (bookIndex >= 0) {
                    bookIndex = bookIndex + 1;
                    if (bookIndex < bibleBooksList.size()) {
                        String[] booksArray = getNewTestamentsFullNamesArray();
                        return booksArray[bookIndex];
                    }
                }
            } else {
                if (bookIndex >= 0) {
                    bookIndex = bookIndex + 1;
                    if (bookIndex < bibleBooksList.size()) {
                        String[] booksArray = getOldTestamentsFullNamesArray();
                        return booksArray[bookIndex];
                    }
                    // the book after the last Old Testament book is the first New Testament book
                    String[] newTestamentBooks = getNewTestamentsFullNamesArray();
                    if (newTestamentBooks.length > 0) {
                        return newTestamentBooks[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getFirstBookOfMainBible() {
        try {
            String[] booksArray = getOldTestamentsFullNamesArray();
            return booksArray[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getPreviousBookOfMainBible(String bookName) {
        try {
            List<String> bibleBooksList = new ArrayList<String>(Arrays.asList(getOldTestamentsFullNamesArray()));
            int bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
            if (bookIndex < 0) {
                bibleBooksList = new ArrayList<String>(Arrays.asList(getNewTestamentsFullNamesArray()));
                bookIndex = bibleBooksList.indexOf(String.valueOf(bookName));
                if (bookIndex == 0) {
                    String[] booksArray = getOldTestamentsFullNamesArray();
                    return booksArray[booksArray.length - 1];
                } else if (bookIndex > 0) {
                    bookIndex = bookIndex - 1;
                    String[] booksArray = getNewTestamentsFullNamesArray();
                    return booksArray[bookIndex];
                }
            } else {
                if (bookIndex > 0) {
                    bookIndex = bookIndex - 1;
                    String[] booksArray = getOldTestamentsFullNamesArray();
                    return booksArray[bookIndex];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public ArrayList<String> getPreviousVerseDetailsMainBible(String bookName, String chapter, String verse) {
        ArrayList<String> verseDetailsList = new ArrayList<>();
        int verseCount = getVerseCountOfMainBible(bookName, chapter);
        if (verse != null) {
            verseCount = Integer.parseInt(verse);
        }

        if (verseCount - 1 > 0) {
            verse = String.valueOf(verseCount - 1);
        } else {
            int chapCount = Integer.parseInt(chapter);
            if (chapCount - 1 > 0) {
                chapter = String.valueOf(chapCount - 1);
                verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
            } else {
                bookName = getPreviousBookOfMainBible(bookName);
                chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
                verse = String.valueOf(getVerseCountOfMainBible(bookName, chapter));
            }
        }
        verseDetailsList.add(bookName);
        verseDetailsList.add(chapter.equalsIgnoreCase("0") ? "1" : chapter);
        verseDetailsList.add(verse.equalsIgnoreCase("0") ? "1" : verse);

        return verseDetailsList;
    }

    public ArrayList<String> getPreviousRootVerseDetailsMainBible(String bookName, String chapter, String verse, int rootCount) {
        ArrayList<String> verseDetailsList = new ArrayList<>();
        int prevVerseCount = 0;
        int count, verseCount = 0;

        if (TextUtils.isEmpty(verse)) {
            verseCount = getVerseCountOfMainBible(bookName, chapter);
        } else {
            verseCount = Integer.parseInt(verse);
        }
        if (verseCount > rootCount) {
            verse = String.valueOf(verseCount - rootCount);
        } else {
            count = verseCount;
            while (count < rootCount) {
                int chapCount = Integer.parseInt(chapter);
                if (chapCount - 1 > 0) {
                    chapter = String.valueOf(chapCount - 1);
                    prevVerseCount = getVerseCountOfMainBible(bookName, chapter);
                } else {
                    bookName = getPreviousBookOfMainBible(bookName);
                    chapter = String.valueOf(getChaptersCountOfMainBible(bookName));
                    prevVerseCount = getVerseCountOfMainBible(bookName, chapter);
                }

                if (prevVerseCount == 0) { // if the first verse of the first chapter of main bible has been reached
                    verse = "1";
                    chapter = "1";
                    bookName = getFirstBookOfMainBible();
                    count = rootCount;
                } else {
                    int left = rootCount - count;
                    if (left > prevVerseCount) {
                        verse = String.valueOf(prevVerseCount);
                        count += prevVerseCount;
                    } else {
                        verse = String.valueOf(prevVerseCount - left);
                        count = rootCount;
                    }
                }
            }
        }
        verseDetailsList.add(bookName);
        verseDetailsList.add(chapter.equalsIgnoreCase("0") ? "1" : chapter);
        verseDetailsList.add(verse.equalsIgnoreCase("0") ? "1" : verse);

        return verseDetailsList;
    }

    public void showBiblePlainHTMLView(String referenceId, BookEntity bible) {
        String bookId = getBookId(referenceId);
        String bookPath = CommonUtils.getRORBibleHTMLFilesPath(CommonUtils.getBibleBookFilePath(NotificationHome.this, bible.ProductId)) + "/" + bookId + "Bookxmltrans.htm#" + referenceId;
        String dummyURLPath = "mp://app_action?sel=dTW:&vD=" + bookId + "Bookxmltrans.htm#";
        Bundle b = new Bundle();
        b.putString("BUNDLE_REFERENCE_URI", bookPath);
        b.putString("BUNDLE_BOOK_ID", bookId);
        b.putString("BUNDLE_REF_ID", referenceId);
        b.putString("POPUP_TITLE_WITH_REFERENCE", referenceId);
        b.putBoolean("SHOW_STATIC_BIBLE", true);
        Intent i = new Intent(NotificationHome.this, PopupActivity.class);
        b.putString("BUNDLE_BIBLE_PRODUCT_ID", bible.ProductId);
        i.putExtras(b);
        highlightsCount = new HighlightDBHelper(NotificationHome.this).read().size();
        showReferencePopupView(i, 7454);
    }

    public void showStrongBibleTextPopup(String strongTagText, String referenceId, BookEntity bible, HerbrewSettingsPOJO herbrewSettingsPOJO, GreekSettingsPOJO greekSettingsPOJO, String dictionaryFilePath) {
        String bookId = getBookId(referenceId);
        String dummyURLPath = "mp://app_action?sel=dTW:&vD=" + bookId + "Bookxmltrans.htm#";
        String bookPath = CommonUtils.getRORBibleHTMLFilesPath(bible.isResource() ? CommonUtils.getRORFreeBibleDirPath(NotificationHome.this) : CommonUtils.getBibleBookFilePath(NotificationHome.this, bible.ProductId)) + "/" + bookId + "Bookxmltrans.htm#" + referenceId;
        Intent i = new Intent(NotificationHome.this, StrongBibleTextPopupActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("IS_RESOURCE", bible.isResource());
        b.putString("BUNDLE_REFERENCE_URI", bookPath);
        b.putString("BUNDLE_BOOK_ID", bookId);
        b.putString("BUNDLE_REF_ID", referenceId);
        b.putString("POPUP_TITLE_WITH_REFERENCE", referenceId);
        b.putString("BUNDLE_BIBLE_PRODUCT_ID", bible.ProductId);
        b.putString("BUNDLE_STRONG_TEXT", strongTagText);
        b.putSerializable("BUNDLE_HERBREW_SETTINGS", herbrewSettingsPOJO);
        b.putSerializable("BUNDLE_GREEK_SETTINGS", greekSettingsPOJO);
        b.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", dictionaryFilePath);
        i.putExtras(b);
        startActivity(i);
    }




    public void closeCurrentFragment() {

    }

    public void handleAudioBibleClick() {

    }

    public void navigateToSettingsFragment() {

    }

    public void showStoresFragment(int position) {

    }

    public boolean isBookMarked() {
        try {
            String[] chapterVerse = txt_chapter_verse.getText().toString().split("[–]");
            String whereClause = "BookMarkTitle" + "=\"" + (chapterVerse.length > 1 ? chapterVerse[1].trim() : chapterVerse[0].trim()) + "\"" + " AND " + "iBookId" + " = \"" + getSelectedBibleID() + "\"";
            BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(NotificationHome.this);
            List<BookmarkEntity> listBookMarks = bookmarkDBHelper.read(null, whereClause, null, null);
            if (listBookMarks != null && !listBookMarks.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isLastVerse(String book, String chapter, String verse) {
        try {
            if (TextUtils.isEmpty(getNextBookOfMainBible(book)) && chapter.equalsIgnoreCase(String.valueOf(getChaptersCountOfMainBible(book)))) {
                return verse.equalsIgnoreCase(String.valueOf(getVerseCountOfMainBible(book, chapter)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isFirstVerse(String book, String chapter, String verse) {
        try {
            String bibleBook = getFirstBookOfMainBible();
            return !TextUtils.isEmpty(bibleBook) && bibleBook.equalsIgnoreCase(book)
                    && chapter.equalsIgnoreCase("1")
                    && verse.equalsIgnoreCase("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void requestPermission(String[] permissionsList, OnPermissionGrantListener permissionGrantListener) {
        this.permissionGrantListener = permissionGrantListener;
        ActivityCompat.requestPermissions(this, permissionsList, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean granted = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            if (this.permissionGrantListener != null) {
                this.permissionGrantListener.onPermissionGranted(granted);
            }
            this.permissionGrantListener = null;
        }
    }

    public boolean hasDeepLink(Intent intent) {
        boolean deepLinkIntent = false;
        try {
            if (intent != null && intent.getData() != null && intent.getData().toString().startsWith(getResources().getString(R.string.deep_link_schema))) {
                deepLinkIntent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deepLinkIntent;
    }

    public void launchProductDetail(String skuName) {
        Bundle bundle = new Bundle();
        bundle.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, skuName);
        Intent productDetailIntent = new Intent(this, StoreProductDetailActivity.class);
        productDetailIntent.putExtras(bundle);
        startActivity(productDetailIntent);
    }

    public interface OnPermissionGrantListener {
        void onPermissionGranted(boolean isGranted);
    }

    private void setUtilityViews() {
        utilityPopup = findViewById(R.id.utilityPopupHeaderLayout);
        ((TextView) utilityPopup.findViewById(R.id.txt_dismiss)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Raleway/Raleway-Bold_0.ttf"));
        utilityPopup.findViewById(R.id.txt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideUtilityPopup();
            }
        });
        utilityPopup.findViewById(R.id.img_aircommand_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserPreferences.getInstance(NotificationHome.this).getEmail())) {
                    CommonUtils.showUtilitiesAlert(NotificationHome.this, new DialogInterface.OnClickListener() {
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
        protected String doInBackground(String... strings) {
            return searchText(strings[0], strings[1], shouldSave);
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

    private class DictionaryTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String dictionaryType = strings[0];
            String filePath = strings[1];
            File dictionaryFile = new File(filePath);
            StrongTextParser strongTextParser = new StrongTextParser();
            if (dictionaryType.equalsIgnoreCase("Greek")) {
                greekStrongNumbersList = strongTextParser.loadStrongTextList(dictionaryFile);
            } else {
                herbrewStrongNumbersList = strongTextParser.loadStrongTextList(dictionaryFile);
            }
            return null;
        }
    }

    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> mFragmentList = new ArrayList<>();
        public ArrayList<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
