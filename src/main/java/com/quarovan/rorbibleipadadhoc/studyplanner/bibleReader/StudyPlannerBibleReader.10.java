package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.BibleReaderFragment;
import com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment;
import com.quarovan.rorbibleipadadhoc.NotesActivity;
import com.quarovan.rorbibleipadadhoc.PopupActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPlannerBibleReader extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

    /**
     * This Activity Request Object For Strong Text
     */
    public static int STRONG_TEXT_ACTIVITY_REQUEST_CODE = 119;


    public View topBar;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    boolean isLoading = false;
    private ProgressDialog myProgressDialog;
    private int[] oldTestamentChapters;
    private int[] newTestamentChapters;
    private String[] oldTestamentShortNames;
    private String[] newTestamentShortNames;
    private String[] oldTestamentFullNames;
    private String[] newTestamentFullNames;
    private boolean isProductUpdate = false;
    public String cidSelected;
    public String bidSelected;
    public String idSelected;
    public boolean refreshScreen = false;
    public int viewPagerId = 585;
    public boolean isFromNote = false;
    private boolean showNotesInSplitView;
    private boolean showReferencesInSplitView;
    private String popupUri;
    private String popupBid;
    private String popupRefId;
    private String popupProductId;
    public int highlightsCount = 0;
    private JSONObject dictVerseObj;
    private String popupReferenceTitle;

    public int getVerseCountOfMainBible(String bookName, String chapterSelected) {

        String verseCount = "0";
        try {
            verseCount = dictVerseObj.getString(bookName + " " + chapterSelected);
        } catch (Exception e) {
            return 0;
        }

        int verseCountOfMainBible = 0;
        if (dictVerseObj != null) {
            verseCountOfMainBible = Integer.parseInt(verseCount);
        }
        return verseCountOfMainBible;
    }

    public int[] getOldTestamentsChapters()
    {
        return oldTestamentChapters;
    }
    private void setOldTestamentsChapters(int[] oldTestamentChapters)
    {
        this.oldTestamentChapters = oldTestamentChapters;
    }

    public int[] getNewTestamentsChapters()
    {
        return newTestamentChapters;
    }
    private void setNewTestamentsChapters(int[] newTestamentChapters)
    {
        this.newTestamentChapters = newTestamentChapters;
    }

    public String[] getOldTestamentsShortNamesArray()
    {
        return oldTestamentShortNames;
    }
    private void setOldTestamentShortNames(String[] oldTestamentShortNames)
    {
        this.oldTestamentShortNames = oldTestamentShortNames;
    }

    public String[] getNewTestamentsShortNamesArray()
    {
        return newTestamentShortNames;
    }
    private void setNewTestamentShortNames(String[] newTestamentShortNames)
    {
        this.newTestamentShortNames = newTestamentShortNames;
    }

    public String[] getOldTestamentsFullNamesArray()
    {
        return oldTestamentFullNames;
    }
    private void setOldTestamentFullNames(String[] oldTestamentFullNames)
    {
        this.oldTestamentFullNames = oldTestamentFullNames;
    }

    public String[] getNewTestamentsFullNamesArray()
    {
        return newTestamentFullNames;
    }
    private void setNewTestamentFullNames(String[] newTestamentFullNames)
    {
        this.newTestamentFullNames = newTestamentFullNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("FROM_NOTES_SCRIPTURE")) {
            return;
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == STRONG_TEXT_ACTIVITY_REQUEST_CODE && data != null) {

            String bid_ = data.getExtras().getString("bid");
            String cid_ = data.getExtras().getString("cid");
            String id_ = data.getExtras().getString("id");

            if (topBar.getVisibility() == View.VISIBLE || topBar.getVisibility() == View.GONE) {
                topBar.setVisibility(View.VISIBLE);
            }

            showChapter(bid_, cid_, id_, true);
        }
        if (requestCode == 2341) {
            showKingsJamesVersion(getFirstBookOfMainBible(), "1", "1", false);
            return;
        }
        if (requestCode == 7454 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("SHOW_POPUP_MAINWINDOW")) {
            if(data.getStringExtra("fromPopUpView") != null) {
                showChapter(data.getStringExtra("BUNDLE_BOOK_ID"), data.getStringExtra("BUNDLE_CHAPTER_ID"), data.getStringExtra("BUNDLE_VERSE_ID"), false);
            } else {
                String refId = data.getStringExtra("POPUP_REF_ID");
                String bid = getBookId(refId).trim();
                refId = refId.split(":")[0];
                String[] refIds = refId.split(" ");
                int lastIndex = refIds.length - 1;

                String cid = refIds[lastIndex].trim();
                cid = cid.split(":")[0].trim();
                String actualCid = cid;

                refId = data.getStringExtra("POPUP_REF_ID");
                refIds = refId.split(":");
                String vid = refIds[1].trim();

                showChapter(bid, actualCid, vid, true);
            }
        }
        else if (requestCode == 7454 && highlightsCount != new HighlightDBHelper(this).read().size()) {
            if ((resultCode == Activity.RESULT_OK && requestCode == 745) || requestCode == 7454) {
                if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                    if (data.hasExtra("START_NOTES_ACTIVITY")) {
                        Bundle resultExtras = data.getExtras();
                        Intent startNoteActivity = new Intent(StudyPlannerBibleReader.this, NotesActivity.class);
                        startNoteActivity.putExtras(resultExtras);
                        startActivityForResult(startNoteActivity, requestCode);
                        return;
                    } else if (data.hasExtra("START_POPUP_ACTIVITY")) {
                        Bundle resultExtras = data.getExtras();
                        Intent startPopupActivity = new Intent(StudyPlannerBibleReader.this, PopupActivity.class);
                        startPopupActivity.putExtras(resultExtras);
                        startActivityForResult(startPopupActivity, requestCode);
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
                        } catch (Exception e) {}
                        showReferencesInSplitView = true;
                    }
                } else {
                    if (requestCode == 745) {
                        showNotesInSplitView = true;
                    } else if (requestCode == 7454) {
                        try
                        {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                            popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                            popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {}
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        showReferencesInSplitView = true;
                    }
                }
            }
            refreshScreen = true;
            mNavigationDrawerFragment.closeDrawer();
        }

        else if (requestCode == 741 && !TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail()))
        {
            refreshScreen = true;
            mNavigationDrawerFragment.closeDrawer();

            if (isFromNote == true)
            {
                isFromNote = false;
                callNotesIntent();
            }
        }

        else if ((resultCode == Activity.RESULT_OK && requestCode == 745) || requestCode == 7454) {
            if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                if (data.hasExtra("START_NOTES_ACTIVITY")) {
                    callNotesIntent();
                } else if (data.hasExtra("START_POPUP_ACTIVITY")) {
                    Bundle resultExtras = data.getExtras();
                    Intent startPopupActivity = new Intent(StudyPlannerBibleReader.this, PopupActivity.class);
                    startPopupActivity.putExtras(resultExtras);
                    startActivityForResult(startPopupActivity, requestCode);
                } else if (data.hasExtra("show_note_view")) {
                    showNotesInSplitView = true;
                    showNotesOrReferencesInSplitView();
                } else {

                    try {
                        if (data.getStringExtra("fromPopUpView") != null) {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            String POPUP_TITLE_WITH_REF = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            String refId = data.getExtras().getString("BUNDLE_REF_ID");
                            String productId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");

                            String bookId = data.getExtras().getString("BUNDLE_BOOK_ID");
                            String chapterId = data.getExtras().getString("BUNDLE_CHAPTER_ID");
                            String verseId = data.getExtras().getString("BUNDLE_VERSE_ID");

                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {}

                            showReferencesInSplitView = true;
                            showJsonReferencesInSplitView(POPUP_TITLE_WITH_REF, refId, productId, bookId, chapterId, verseId);
                        } else {
                            popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                            popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                            popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                            popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");

                            try {
                                popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                            } catch (Exception e) {}

                            showReferencesInSplitView = true;
                            showNotesOrReferencesInSplitView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (requestCode == 745) {
                    showNotesInSplitView = true;
                    showNotesOrReferencesInSplitView();
                } else if (requestCode == 7454) {
                    try
                    {
                        popupUri = data.getExtras().getString("BUNDLE_REFERENCE_URI");
                        popupBid = data.getExtras().getString("BUNDLE_BOOK_ID");
                        popupRefId = data.getExtras().getString("BUNDLE_REF_ID");
                        popupProductId = data.getExtras().getString("BUNDLE_BIBLE_PRODUCT_ID");
                        try {
                            popupReferenceTitle = data.getExtras().getString("POPUP_TITLE_WITH_REFERENCE");
                        } catch (Exception e) {}

                        showReferencesInSplitView = true;
                        showNotesOrReferencesInSplitView();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        } else if (requestCode == 745 && resultCode == 100) {
            showChapter(bidSelected, cidSelected, idSelected, true);
        }
    }

    public void refreshScreen(String message)
    {
        if (isLoading == false)
        {
            viewPagerId = viewPagerId + 1;

            try
            {
                final BibleReaderFragment bibleReaderFragment = (BibleReaderFragment)getCurrentFragment();
                bibleReaderFragment.addToHistory = false;
                bibleReaderFragment.leftText = "";

                isLoading = true;

                bibleReaderFragment.nextVerseData = null;
                bibleReaderFragment.showBook = true;
                bibleReaderFragment.showChapter = true;
                bibleReaderFragment.isStudentBible = getSelectedBibleID().equalsIgnoreCase("15");

                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.detach(bibleReaderFragment);
                trans.commitAllowingStateLoss();

                myProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
                myProgressDialog.setMessage(message);
                myProgressDialog.show();

                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        bibleReaderFragment.isLoading = false;
                        isLoading = false;
                        myProgressDialog.dismiss();

                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.attach(bibleReaderFragment);
                        trans.commitAllowingStateLoss();
                    }
                }, 900);

                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);

                        bibleReaderFragment.isLoading = false;
                        isLoading = false;
                        myProgressDialog.dismiss();

                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.attach(bibleReaderFragment);
                        trans.commitAllowingStateLoss();
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void showProductUpdateAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(getString(R.string.mes_product_update_completed));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();

                try
                {
                    if (getCurrentFragment() != null && getCurrentFragment().isSameFragment(BibleReaderFragment.class))
                    {
                        isProductUpdate = false;
                        if (getSelectedBibleFilePath().equalsIgnoreCase(CommonUtils.getRORFreeBibleDirPath(StudyPlannerBibleReader.this)))
                        {
                            showKingsJamesVersion(null, null, null, false);
                        }
                        else
                        {
                            showPaidBible(getSelectedBibleFilePath(), getSelectedBibleName(), getSelectedBibleID(), null, null, null, false);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public ArrayList<BibleSubMenuPOJO> setSubMenu(String path)
    {
        try
        {
            String bibleSubMenu = CommonUtils.readFile(new File(CommonUtils.getRORBibleSubMenu(path)));
            JSONObject jsonObject = new JSONObject(bibleSubMenu);

            String jsonData = jsonObject.getJSONArray("BibleSubmenuItems").toString();

            Type collectionType = new TypeToken<Collection<BibleSubMenuPOJO>>()
            {
            }.getType();
            Collection<BibleSubMenuPOJO> listItems = new Gson().fromJson(jsonData, collectionType);

            return new ArrayList<>(listItems);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void setFontFromBibleLayout(TextView textView, String bibleDirPath, String fontName)
    {
        try
        {
            String fontsPath = CommonUtils.getRORBibleLayoutFontsPath(bibleDirPath);

            String fileName = fontName + ".ttf";
            Typeface typeFace = Typeface.createFromFile(new File(fontsPath, fileName));
            textView.setTypeface(typeFace);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getHeaderImagePath(String bibleDirPath)
    {
        try
        {
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/header.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getBookImagePath(String bibleDirPath)
    {
        try
        {
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/book_image.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getChapterImagePath(String bibleDirPath)
    {
        try
        {
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/hdrchpt.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getInspaAudioPlayPath(String bibleDirPath)
    {
        try
        {
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/ic_audio.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getInspaAudioReadPath(String bibleDirPath)
    {
        try
        {
            String headerImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleDirPath) + "/ic_read.png";
            if (new File(headerImagePath).exists())
            {
                return headerImagePath;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public int getChaptersCountOfMainBible(String bookSelected)
    {
        int chaptersOfMainBible = 0;
        int indexOfBook = 0;

        try
        {
            String[] oldTestamentFullNames = getOldTestamentsFullNamesArray();
            indexOfBook = new ArrayList(Arrays.asList(oldTestamentFullNames)).indexOf(String.valueOf(bookSelected));
            if (indexOfBook < 0)
            {
                String[] newTestamentFullNames = getNewTestamentsFullNamesArray();
                indexOfBook = new ArrayList(Arrays.asList(newTestamentFullNames)).indexOf(String.valueOf(bookSelected));

                chaptersOfMainBible = getNewTestamentsChapters()[indexOfBook];
            }
            else
            {
                chaptersOfMainBible = getOldTestamentsChapters()[indexOfBook];
            }
        }
        catch (Exception e) {
        }

        return chaptersOfMainBible;
    }

    public String getNextBookOfMainBible(String bookSelected)
    {
        String nextBookOfMainBible = "";

        try
        {
            int indexOfBook = 0;
            String[] oldTestamentFullNames = getOldTestamentsFullNamesArray();
            ArrayList<String> listOfOldTestamentBooks = new ArrayList(Arrays.asList(oldTestamentFullNames));

            indexOfBook = listOfOldTestamentBooks.indexOf(String.valueOf(bookSelected));
            if (indexOfBook < 0)
            {
                String[] newTestamentFullNames = getNewTestamentsFullNamesArray();
                ArrayList<String> listOfNewTestamentBooks = new ArrayList(Arrays.asList(newTestamentFullNames));
                indexOfBook = listOfNewTestamentBooks.indexOf(String.valueOf(bookSelected));

                if (indexOfBook >= 0 && (indexOfBook + 1) < listOfNewTestamentBooks.size())
                {
                    nextBookOfMainBible = newTestamentFullNames[indexOfBook + 1];
                }
                else
                {
                    // Else no need to do anything
                }
            }
            else
            {
                if (indexOfBook >= 0 && (indexOfBook + 1) < listOfOldTestamentBooks.size())
                {
                    nextBookOfMainBible = oldTestamentFullNames[indexOfBook + 1];
                }
                else
                {
                    // Else no need to do anything
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return nextBookOfMainBible;
    }

    public String getFirstBookOfMainBible()
    {
        String firstBook = "";
        try
        {
            firstBook = getOldTestamentsFullNamesArray()[0];
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return firstBook;
    }
    public String getPreviousBookOfMainBible(String bookSelected)
    {
        String previousBookOfMainBible = "";

        try
        {
            int indexOfBook = 0;
            String[] oldTestamentFullNames = getOldTestamentsFullNamesArray();
            indexOfBook = new ArrayList(Arrays.asList(oldTestamentFullNames)).indexOf(String.valueOf(bookSelected));

            if (indexOfBook < 0)
            {
                String[] newTestamentFullNames = getNewTestamentsFullNamesArray();
                indexOfBook = new ArrayList(Arrays.asList(newTestamentFullNames)).indexOf(String.valueOf(bookSelected));

                if (indexOfBook == 0)
                {
                    previousBookOfMainBible = oldTestamentFullNames[oldTestamentFullNames.length - 1];
                }
                else if (indexOfBook > 0)
                {
                    previousBookOfMainBible = newTestamentFullNames[indexOfBook - 1];
                }
                else
                {
                    // Else no need to do anything
                }
            }
            else
            {
                if (indexOfBook > 0)
                {
                    previousBookOfMainBible = oldTestamentFullNames[indexOfBook - 1];
                }
                else
                {
                    // Else no need to do anything
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return previousBookOfMainBible;
    }
}
