package com.quarovan.rorbibleipadadhoc.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.NotesActivity;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHome extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener, NotificationCallbacks {
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;
    public BookEntity audioBookLoaded;
    public boolean isAudioBible;
    private int[] newTestamentChapters;
    private String[] newTestamentFullNames;
    private String[] newTestamentShortNames;
    private int[] oldTestamentChapters;
    private String[] oldTestamentFullNames;
    private String[] oldTestamentShortNames;
    String bidSelected;
    String cidSelected;
    String idSelected;
    boolean isLoading = false;
    public boolean refreshScreen = false;
    public int viewPagerId = 585;
    public boolean isFromNote = false;
    public int highlightsCount = 0;

    private GridLayout oldTestamentLayout;
    private GridLayout newTestamentLayout;
    private JSONObject dictChaptersObj;
    private JSONObject dictVerseObj;
    private boolean isBooksAndChapterUpdated = false;
    private ProgressDialog myProgressDialog;
    private String popupBid;
    private String popupProductId;
    private String popupRefId;
    private String popupReferenceTitle;
    private String popupUri;
    public String selectedBiblePath;
    public View topBar;
    private boolean isProductUpdate = false;
    private String selectedBibleID = "";
    private boolean showNotesInSplitView;
    private boolean showReferencesInSplitView;

    private String[] convertJSONArrayToStringArray(JSONArray arrayBooks) {
        if(arrayBooks==null || arrayBooks.length()==0){
            return null;
        }
        String[] books = new String[arrayBooks.length()];
        String value = arrayBooks.toString();
        Type type = new TypeToken<Collection<String>>() {
        }.getType();
        Gson gson = new Gson();
        Collection<String> list = gson.fromJson(value, type);
        list.toArray(books);
        return books;
    }

    public void initialzeGridData() {
        BookDBHelper booksDb = new BookDBHelper(this);
        List<BookEntity> stringList = booksDb.read(null, "ProductId = \"" + selectedBibleID + "\"", null, null);
        if (!stringList.isEmpty()) {
            String productType = stringList.get(0).ProductType;
            if (productType.equalsIgnoreCase("Audio")) {
                isAudioBible = true;
                this.audioBookLoaded = stringList.get(0);
            }
        } else {
            isAudioBible = false;
        }


        if (oldTestamentLayout != null && newTestamentLayout != null && isBooksAndChapterUpdated) {
            oldTestamentLayout.removeAllViews();
            newTestamentLayout.removeAllViews();
            addGridItems(oldTestamentLayout, this.getOldTestamentsShortNamesArray());
            addGridItems(newTestamentLayout, this.getNewTestamentsShortNamesArray());
            isBooksAndChapterUpdated = false;
        }
    }

    private void setBooksAndChaptersData() {

        try {
            isBooksAndChapterUpdated = true;
            File jsonFileInRawDirectory = new File(CommonUtils.getRORBibleDataJSONFilePath(selectedBiblePath));

            final String jsonString = CommonUtils.readFile(jsonFileInRawDirectory);
            JSONObject jsonObject = new JSONObject(jsonString);


            JSONObject bibleData = jsonObject.getJSONObject("bibleData");

            JSONArray Testaments = bibleData.getJSONArray("Testaments");


            JSONArray arrayBooks = bibleData.getJSONArray("arrayBooks");
            dictChaptersObj = bibleData.getJSONObject("dictChapters");
            dictVerseObj = bibleData.getJSONObject("dictVerse");
            String[] oldTestamentShortNames;
            String[] newTestamentShortNames;
            String shortName = null;
            int oldCount = 0;
            int newCount = 0;

            String[] oldTestamentFullNames;
            String[] newTestamentFullNames;
            int[] oldTestamentChapters;
            int[] newTestamentChapters;
            boolean isOldTestamentFirst = Testaments.getJSONObject(0).getString("Testament Name").equalsIgnoreCase("Old Testament");
            if (isOldTestamentFirst) {
                try {
                    oldCount = Integer.parseInt(Testaments.getJSONObject(0).getString("BooksCount"));
                } catch (Exception ignored) {
                }
                try {
                    newCount = Integer.parseInt(Testaments.getJSONObject(1).getString("BooksCount"));
                } catch (Exception ignored) {
                }

            } else {
                try {
                    oldCount = Integer.parseInt(Testaments.getJSONObject(1).getString("BooksCount"));
                } catch (Exception ignored) {
                }
                try {
                    newCount = Integer.parseInt(Testaments.getJSONObject(0).getString("BooksCount"));
                } catch (Exception ignored) {
                }
            }

            oldTestamentShortNames = new String[oldCount];
            newTestamentShortNames = new String[newCount];
            oldTestamentFullNames = new String[oldCount];
            newTestamentFullNames = new String[newCount];
            oldTestamentChapters = new int[oldCount];
            newTestamentChapters = new int[newCount];

            for (int i = 0; i < oldCount; i++) {
                shortName = arrayBooks.getString(i);

                oldTestamentFullNames[i] = shortName;
                if (shortName.equalsIgnoreCase("Philemon"))
                    shortName = "Phlemon";
                oldTestamentChapters[i] = Integer.parseInt(dictChaptersObj.getString(shortName));
                oldTestamentShortNames[i] = (shortName.length() > 3) ? shortName.substring(0, 3) : shortName;
                // a three-letter prefix holding a space gets a fourth letter from the full name
                if (oldTestamentShortNames[i].contains(" ")) {
                    shortName = (shortName.length() > 3) ? shortName.substring(0, 4) : shortName;
                    oldTestamentShortNames[i] = shortName;
                }
            }

            for (int i = 0, j = oldCount; j < arrayBooks.length(); j++, i++) {
                shortName = arrayBooks.getString(j);
                newTestamentFullNames[i] = shortName;
                newTestamentChapters[i] = Integer.parseInt(dictChaptersObj.getString(shortName));
                if (shortName.equalsIgnoreCase("Philemon"))
                    shortName = "Phlemon";
                newTestamentShortNames[i] = (shortName.length() > 3) ? shortName.substring(0, 3) : shortName;
                if (newTestamentShortNames[i].contains(" ")) {
                    shortName = (shortName.length() > 3) ? shortName.substring(0, 4) : shortName;
                    newTestamentShortNames[i] = shortName;
                }
            }


            this.setOldTestamentShortNames(oldTestamentShortNames);
            this.setNewTestamentShortNames(newTestamentShortNames);
            this.setOldTestamentFullNames(oldTestamentFullNames);
            this.setNewTestamentFullNames(newTestamentFullNames);
            this.setOldTestamentsChapters(oldTestamentChapters);
            this.setNewTestamentsChapters(newTestamentChapters);

        } catch (Exception e) {
            // unreadable bible data leaves the previous book and chapter arrays in place
        }
    }

    public int getVerseCountOfMainBible(String bookId, String chapterId) {
        int verseCount = 0;
        String jsonKeyVerseCountPerChapter = null;

        try {
            jsonKeyVerseCountPerChapter = dictVerseObj.getString(bookId + " " + chapterId);
        } catch (Exception e) {
            return verseCount;
        }
        if (dictVerseObj != null) {
            verseCount = Integer.parseInt(jsonKeyVerseCountPerChapter);
        }
        return verseCount;
    }

    public int[] getOldTestamentsChapters() {
        return this.oldTestamentChapters;
    }

    private void setOldTestamentsChapters(int[] oldTestamentsChapters) {
        this.oldTestamentChapters = oldTestamentsChapters;
    }

    public int[] getNewTestamentsChapters() {
        return this.newTestamentChapters;
    }

    private void setNewTestamentsChapters(int[] newTestamentsChapters) {
        this.newTestamentChapters = newTestamentsChapters;
    }

    public String[] getOldTestamentsShortNamesArray() {
        return this.oldTestamentShortNames;
    }

    private void setOldTestamentShortNames(String[] oldTestamentShortNames) {
        this.oldTestamentShortNames = oldTestamentShortNames;
    }


    public String[] getNewTestamentsShortNamesArray() {
        return this.newTestamentShortNames;
    }

    private void setNewTestamentShortNames(String[] newTestamentShortNames) {
        this.newTestamentShortNames = newTestamentShortNames;
    }

    public String[] getOldTestamentsFullNamesArray() {
        return this.oldTestamentFullNames;
    }

    private void setOldTestamentFullNames(String[] oldTestamentFullNames) {
        this.oldTestamentFullNames = oldTestamentFullNames;
    }


    public String[] getNewTestamentsFullNamesArray() {
        return this.newTestamentFullNames;
    }

    private void setNewTestamentFullNames(String[] newTestamentFullNames) {
        this.newTestamentFullNames = newTestamentFullNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("FROM_NOTES_SCRIPTURE")) {
            return;
        } else if (resultCode == Activity.RESULT_OK && requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE && data != null) {
            final String BUNDLE_BOOK_ID = "bid";
            final String BUNDLE_CHAPTER_ID = "cid";
            final String BUNDLE_VERSE_ID = "id";
            String strong_BOOK_ID = data.getExtras().getString(BUNDLE_BOOK_ID);
            String strong_CHAPTER_ID = data.getExtras().getString(BUNDLE_CHAPTER_ID);
            String strong_VERSE_ID = data.getExtras().getString(BUNDLE_VERSE_ID);

            if (topBar.getVisibility() == View.VISIBLE || topBar.getVisibility() == View.GONE) {
                topBar.setVisibility(View.VISIBLE);
            }


            this.showChapter(strong_BOOK_ID, strong_CHAPTER_ID, strong_VERSE_ID, true);

        }
       if (requestCode == 2341) {
            showKingsJamesVersion(this.getFirstBookOfMainBible(), "1", "1", false);
        } else if (requestCode == 7454 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("SHOW_POPUP_MAINWINDOW")) {
            if (data.getStringExtra("fromPopUpView") != null) {
                String bidStr = data.getStringExtra("BUNDLE_BOOK_ID");
                String cidStr = data.getStringExtra("BUNDLE_CHAPTER_ID");
                String idStr = data.getStringExtra("BUNDLE_VERSE_ID");
                this.showChapter(bidStr, cidStr, idStr, false);
            } else {
                String refIdStr = data.getStringExtra("POPUP_REF_ID");

                String bid = getBookId(refIdStr).trim();
                String cid = refIdStr.split(":")[0];
                String temp[] = cid.split(" ");
                cid = temp[temp.length - 1].trim();
                String id = refIdStr.split(":")[1].trim();
                this.showChapter(bid, cid, id, true);
            }
        } else if (requestCode == 7454 && highlightsCount != new HighlightDBHelper(this).read().size()) {
            if ((resultCode == Activity.RESULT_OK && requestCode == 745) || requestCode == 7454) {
                if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                    if (data.hasExtra("START_NOTES_ACTIVITY")) {
                        Bundle bundle = data.getExtras();
                        Intent intent = new Intent(this, NotesActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, requestCode);
                        return;
                    } else if (data.hasExtra("START_POPUP_ACTIVITY")) {
                        Bundle bundle = data.getExtras();
                        Intent intent = new Intent(this, PopupActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, requestCode);
                        return;
                    } else if (data.hasExtra("show_note_view")) {
                        showNotesInSplitView = true;
                    } else {

                        popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                        popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                        popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                        popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                        try {
                            popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                        } catch (Exception e) {
                        }
                        showReferencesInSplitView = true;
                    }
                } else if (requestCode == 745) {
                    showNotesInSplitView = true;
                } else if (requestCode == 7454) {
                    try {
                        popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                        popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                        popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                        popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                        try {
                            popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showReferencesInSplitView = true;
                }
            }
            refreshScreen = true;

        } else if (requestCode == 741 && !TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
            refreshScreen = true;
            if (isFromNote) {
                isFromNote = false;
                callNotesIntent();
            }
        } else if ((resultCode == Activity.RESULT_OK && requestCode == 745) || requestCode == 7454) {
            if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                if (data.hasExtra("START_NOTES_ACTIVITY")) {
                    callNotesIntent();
                } else if (data.hasExtra("START_POPUP_ACTIVITY")) {
                    Bundle bundle = data.getExtras();
                    Intent intent = new Intent(this, PopupActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                } else if (data.hasExtra("show_note_view")) {
                    showNotesInSplitView = true;
                    showNotesOrReferencesInSplitView();
                } else {
                    try {
                        if (data.getStringExtra("fromPopUpView") != null) {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            String title = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            String refId = data.getExtras().getString("BUNDLE_REF_ID");
                            String refProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                            String refBookId = data.getExtras().getString("BUNDLE_BOOK_ID");
                            String refChapterId = data.getExtras().getString("BUNDLE_CHAPTER_ID");
                            String refVerseId = data.getExtras().getString("BUNDLE_VERSE_ID");
                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {
                            }
                            showReferencesInSplitView = true;
                            showJsonReferencesInSplitView(title, refId, refProductId, refBookId, refChapterId, refVerseId);
                        } else {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                            popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                            popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {
                            }
                            showReferencesInSplitView = true;
                            showNotesOrReferencesInSplitView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (requestCode == 745) {
                showNotesInSplitView = true;
                showNotesOrReferencesInSplitView();
            } else if (requestCode == 7454) {
                try {
                    popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                    popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                    popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                    popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                    try {
                        popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                    } catch (Exception e) {
                    }
                    showReferencesInSplitView = true;
                    showNotesOrReferencesInSplitView();
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 745 && resultCode == 100) {
            showChapter(bidSelected, cidSelected, idSelected, true);
        }
    }

    public void refreshScreen(final String message) {
        if (!isLoading) {
            viewPagerId += 1;
            try {
                final BibleReaderFragment fragment = (BibleReaderFragment) getCurrentFragment();
                fragment.addToHistory = false;
                fragment.leftText = "";
                isLoading = true;
                fragment.nextVerseData = null;
                fragment.showBook = true;
                fragment.showChapter = true;
                fragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.detach(fragment);
                ft.commitAllowingStateLoss();

                myProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
                myProgressDialog.setMessage(message);
                myProgressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.isLoading = false;
                        isLoading = false;
                        myProgressDialog.dismiss();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.attach(fragment);
                        ft.commitAllowingStateLoss();
                    }
                }, 900);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        fragment.isLoading = false;
                        isLoading = false;
                        myProgressDialog.dismiss();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.attach(fragment);
                        ft.commitAllowingStateLoss();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void showProductUpdateAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(getString(R.string.mes_product_update_completed));

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        try {
                            if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)) {
                                isProductUpdate = false;
                                if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(NotificationHome.this))) {
                                    showKingsJamesVersion(null, null, null, false);
                                } else {
                                    showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );
        builder.create().show();
    }

    public ArrayList<BibleSubMenuPOJO> setSubMenu(String productId) {

        try {
            File jsonFileInRawDirectory = new File(CommonUtils.getRORBibleSubMenu(productId));
            final String jsonString = CommonUtils.readFile(jsonFileInRawDirectory);

            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray arraySubMenuItems = jsonObject.getJSONArray("BibleSubmenuItems");

            String t1 = arraySubMenuItems.toString();
            Type type = new TypeToken<Collection<BibleSubMenuPOJO>>() {
            }.getType();
            Gson gson = new Gson();
            Collection<BibleSubMenuPOJO> list = gson.fromJson(t1, type);
            return new ArrayList<BibleSubMenuPOJO>(list);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<BibleSubMenuPOJO>();

        }
    }

    public void setFontFromBibleLayout(TextView textView, String bibleProductId, String fontName) {

        try {
            String proDirectory = CommonUtils.getRORBibleLayoutFontsPath(bibleProductId);
            fontName = fontName + ".ttf";

            textView.setTypeface(Typeface.createFromFile(new File(proDirectory, fontName)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getHeaderImagePath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/header.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getBookImagePath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/book_image.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getChapterImagePath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/hdrchpt.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public String getInspaAudioPlayPath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/ic_audio.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getInspaAudioReadPath(String productId) {

        try {
            String proDirectory = CommonUtils.getRORBibleGeneralImagesPath(productId);
            proDirectory += "/ic_read.png";
            File file = new File(proDirectory);
            if (file.exists()) {
                return proDirectory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
