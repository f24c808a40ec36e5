package com.quarovan.rorbibleipadadhoc;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public String DEFAULT_BOOK_ID = "";
    public String DEFAULT_CHAPTER_ID = "1";
    public String DEFAULT_VERSE_ID = "1";
    public String audioBid;
    public String audioCid;
    public String audioVerseId;

    public View searchViewLayout;
    public View searchOptionsLayout;

    private String selectedBibleName = "";
    private String selectedBibleID = "";

    public String selectedBiblePath;
    public boolean isAudioBible;

    private HIstoryAdapter hIstoryAdapter;

    private int count = 0;

    public BookEntity audioBookLoaded;

    public boolean hasAuiodBibleLoaded = false;

    public String theLastSavedAudioBible = "";
    private String[] booksOfTheBibleArray, oldTestamentArray, newTestamentArray, theLawArray, theProphetArray;
    private String[] wisdomArray, gospelArray, epistlesArray;

    private RadioButton ch_exactMatchSearch, ch_anyWordSearch, ch_oldTestament, ch_newTestament;
    private RadioButton ch_law, ch_prophet, ch_wisdom, ch_gospel, ch_epistles;

    private View searchOptionsSelectionLayout, predictiveSearchOptionsSelectionLayout;
    private EditText et_searchRequest;
    private TextView txt_exactMatchSearch, txt_searchType, txt_searchCount, txt_searchTitle, txt_searchBackText;
    private WebView searchResultView;

    private class DictionaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String bibleType = strings[0];
            String dicPath = strings[1];
            File file = new File(dicPath);

            StrongTextParser strongTextParser = new StrongTextParser();
            if (bibleType.equalsIgnoreCase("Greek")) {
                greekStrongNumbersList = strongTextParser.loadStrongTextList(file);
            } else {
                herbrewStrongNumbersList = strongTextParser.loadStrongTextList(file);
            }

            return null;
        }
    }

    public void getLastVisitedPage() {
        List<LastVisitedBookEntity> data = new LastVisitedBookDBHelper(this).read();
        if (data != null && !data.isEmpty()) {
            DEFAULT_VERSE_ID = data.get(0).Verse;
            DEFAULT_CHAPTER_ID = data.get(0).Chapter;
            DEFAULT_BOOK_ID = data.get(0).Title;
            if (!TextUtils.isEmpty(data.get(0).vXmlBookName)) {
                String condition = "PDFUrl LIKE '%" + data.get(0).vXmlBookName + "%'";
                List<BookEntity> data1 = new BookDBHelper(this).read(null, condition, null, null);
                if (!data1.isEmpty()) {
                    BookEntity book = data1.get(0);
                    String url = book.PDFUrl;
                    selectedBiblePath = CommonUtils.getRORBibleFilesDir(this).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(url);
                    selectedBibleName = CommonUtils.getFilenameFromURL(url);
                    selectedBibleID = book.ProductId;

                    String condition2 = "ProductId = \"" + selectedBibleID + "\"";
                    List<BookEntity> data4 = new BookDBHelper(this).read(null, condition2, null, null);

                    if (hasAuiodBibleLoaded == false) {
                        if (!data4.isEmpty()) {
                            if (data4.get(0).ProductType.equalsIgnoreCase("Audio")) {
                                isAudioBible = true;
                                hasAuiodBibleLoaded = true;
                                audioBookLoaded = data4.get(0);
                                audioBid = DEFAULT_BOOK_ID;
                                audioCid = DEFAULT_CHAPTER_ID;
                                audioVerseId = DEFAULT_VERSE_ID;
                            } else {
                                isAudioBible = false;
                                hasAuiodBibleLoaded = false;
                            }
                        } else {
                            isAudioBible = false;
                            hasAuiodBibleLoaded = false;
                        }
                    }
                }
            }
        }
    }

    public void clearHistory(View view) {
        new HistoryDBHelper(this).delete((String) null);
        hIstoryAdapter.updateAdapter(new ArrayList<>());
    }

    public void backToSearch(View view) {
        if (txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")) {
            searchViewLayout.setVisibility(View.VISIBLE);
            searchOptionsLayout.setVisibility(View.GONE);
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
            CommonUtils.showSoftKeyBoard(this, et_searchRequest);
        } else {
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
            clearAll();
        }
    }

    public void go(View view) {
        searchViewLayout.setVisibility(View.VISIBLE);
        searchOptionsLayout.setVisibility(View.GONE);

        if (txt_searchBackText.getText().toString().trim().equalsIgnoreCase("Search")) {
            txt_searchType.setText("Active Search Range : ");
            if (ch_exactMatchSearch.isChecked()) {
                txt_exactMatchSearch.setText("Exact Match Search");
            } else if (ch_anyWordSearch.isChecked()) {
                txt_exactMatchSearch.setText("Any Word Search");
            } else {
                txt_exactMatchSearch.setText("Exact Match Search");
            }
        } else {
            txt_searchType.setText("Predictive Search Range : ");

            StringBuilder searchCriteria = new StringBuilder();

            if (ch_oldTestament.isChecked()) {
                searchCriteria.append("Old Testament,");
            }
            if (ch_newTestament.isChecked()) {
                searchCriteria.append("New Testament,");
            }
            if (ch_law.isChecked()) {
                searchCriteria.append("Law,");
            }
            if (ch_prophet.isChecked()) {
                searchCriteria.append("Prophet,");
            }

            if (ch_wisdom.isChecked()) {
                searchCriteria.append("Wisdom,");
            }
            if (ch_gospel.isChecked()) {
                searchCriteria.append("Gospel,");
            }
            if (ch_epistles.isChecked()) {
                searchCriteria.append("Epistles,");
            }

            if (searchCriteria.length() > 0) {
                txt_exactMatchSearch.setText(searchCriteria.deleteCharAt(searchCriteria.length() - 1).toString());
            }

            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        }

        CommonUtils.showSoftKeyBoard(this, et_searchRequest);
        et_searchRequest.setText("");
        count = 0;
        txt_searchCount.setText("");
        searchResultView.setVisibility(View.GONE);
    }

    public void exactMatchSearch(View v) {
        if (ch_exactMatchSearch.isChecked()) {
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(false);
        } else {
            ch_exactMatchSearch.setChecked(true);
            ch_anyWordSearch.setChecked(false);
        }
    }

    public void selectPredictiveSearch(View v) {
        LinearLayout ll = (LinearLayout) v;
        setSelection(ll.getChildAt(0).getId(), false);
    }

    private void setSelection(int id, boolean isAdd) {
        clearSelection();
        switch (id) {
            case R.id.ch_anyWordSearch:
                ch_anyWordSearch.setChecked(true);
                ch_exactMatchSearch.setChecked(false);
                UserPreferences.getInstance(this).setSearchOption("Any Word Search");
                break;

            case R.id.ch_exactMatchSearch:
                ch_anyWordSearch.setChecked(false);
                ch_exactMatchSearch.setChecked(true);
                UserPreferences.getInstance(this).setSearchOption("Exact Match Search");
                break;

            case R.id.ch_oldTestament:
                if (ch_oldTestament.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_oldTestament.setChecked(true);
                        setSelection();
                    }
                    return;
                } else {
                    ch_oldTestament.setChecked(true);
                    ch_newTestament.setChecked(false);
                    ch_law.setChecked(false);
                    ch_prophet.setChecked(false);
                    ch_wisdom.setChecked(false);
                    ch_gospel.setChecked(false);
                    ch_epistles.setChecked(false);
                }
                break;

            case R.id.ch_newTestament:
                if (ch_newTestament.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_newTestament.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(true);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_law:
                if (ch_law.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_law.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(true);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_prophet:
                if (ch_prophet.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_prophet.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(true);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_wisdom:
                if (ch_wisdom.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_wisdom.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(true);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_gospel:
                if (ch_gospel.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_gospel.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(true);
                ch_epistles.setChecked(false);
                break;

            case R.id.ch_epistles:
                if (ch_epistles.isChecked()) {
                    clearAll();
                    if (isAdd) {
                        ch_epistles.setChecked(true);
                        setSelection();
                    }
                    return;
                }

                ch_oldTestament.setChecked(false);
                ch_newTestament.setChecked(false);
                ch_law.setChecked(false);
                ch_prophet.setChecked(false);
                ch_wisdom.setChecked(false);
                ch_gospel.setChecked(false);
                ch_epistles.setChecked(true);
                break;
        }
        setSelection();
    }

    private void clearSelection() {
        ch_oldTestament.setOnCheckedChangeListener(null);
        ch_newTestament.setOnCheckedChangeListener(null);
        ch_law.setOnCheckedChangeListener(null);
        ch_prophet.setOnCheckedChangeListener(null);
        ch_wisdom.setOnCheckedChangeListener(null);
        ch_gospel.setOnCheckedChangeListener(null);
        ch_epistles.setOnCheckedChangeListener(null);
        ch_exactMatchSearch.setOnCheckedChangeListener(null);
        ch_anyWordSearch.setOnCheckedChangeListener(null);
    }

    private void setSelection() {
        ch_oldTestament.setOnCheckedChangeListener(this);
        ch_newTestament.setOnCheckedChangeListener(this);
        ch_law.setOnCheckedChangeListener(this);
        ch_prophet.setOnCheckedChangeListener(this);
        ch_wisdom.setOnCheckedChangeListener(this);
        ch_gospel.setOnCheckedChangeListener(this);
        ch_epistles.setOnCheckedChangeListener(this);
        ch_exactMatchSearch.setOnCheckedChangeListener(this);
        ch_anyWordSearch.setOnCheckedChangeListener(this);
    }

    private void clearAll() {
        ch_oldTestament.setChecked(false);
        ch_newTestament.setChecked(false);
        ch_law.setChecked(false);
        ch_prophet.setChecked(false);
        ch_wisdom.setChecked(false);
        ch_gospel.setChecked(false);
        ch_epistles.setChecked(false);
    }

    public void anyWordSearch(View v) {
        if (ch_anyWordSearch.isChecked()) {
            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);
        } else {
            ch_exactMatchSearch.setChecked(false);
            ch_anyWordSearch.setChecked(true);
        }
    }

    public void showPredictiveSearchOptions(View view) {
        clearAll();
        predictiveSearchOptionsSelectionLayout.setVisibility(View.VISIBLE);
        searchOptionsSelectionLayout.setVisibility(View.GONE);
        txt_searchBackText.setText("Search Option");
        txt_searchTitle.setText("Predictive Search");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setSelection(buttonView.getId(), true);
    }

    public String getSelectedBibleFilePath() {
        return selectedBiblePath;
    }

    public void setSelectedBibleFilePath(String selectedBibleFilePath) {
        this.selectedBiblePath = selectedBibleFilePath;
    }

    public void initializeBibleData(String bibleFilePath) {
        setSelectedBibleFilePath(bibleFilePath);
        setBibleLayoutData();
        setGreekHerbrewXMLData();

        //Set books and chapters
        setBooksAndChaptersData();

        //Set search data
        setSearchData();

        //Save Inspiration articles data
        saveInspirationArticlesDataToDB();

        //Save Audio bible data
        saveAudioBibleDataToDB();
    }

    private void setGreekHerbrewXMLData() {
        try {
            //Add dictionary data
            File greekDicXML = new File(CommonUtils.getRORBibleGreekDictionaryXMLPath(getSelectedBibleFilePath(), false));
            if (greekDicXML.exists()) {
                parseDictionaryStrongTextList(greekDicXML, "Greek");
            }
            File hebrewDicXML = new File(CommonUtils.getRORBibleHebrewDictionaryXMLPath(getSelectedBibleFilePath(), false));
            if (hebrewDicXML.exists()) {
                parseDictionaryStrongTextList(hebrewDicXML, "Herbrew");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDictionaryStrongTextList(File file, String bibleType) {
        new DictionaryTask().execute(new String[]{bibleType, file.getAbsolutePath()});
    }

    private void saveInspirationArticlesDataToDB() {
        InspArticlesDBHelper dbHelper = new InspArticlesDBHelper(HomeActivity.this);
        try {
            File insaArticlesPath = new File(CommonUtils.getRORBibleInspaArticlesPath(selectedBiblePath));
            if (insaArticlesPath.isDirectory() && insaArticlesPath.exists() && insaArticlesPath.listFiles() != null && insaArticlesPath.listFiles().length > 0) {
                CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath);
                File file = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(selectedBiblePath));
                if (file.exists()) {
                    String searchJsonData = CommonUtils.readFile(file);
                    JSONObject jsonObject = new JSONObject(searchJsonData);

                    JSONArray jsonArray = jsonObject.names();
                    List<InspaArticleEntity> insaArticleEntities = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        InspaArticleEntity entity = new InspaArticleEntity();
                        entity.inspa_id = jsonArray.getString(i);

                        JSONObject articleJSONObject = jsonObject.getJSONObject(entity.inspa_id);
                        entity.audioURL = articleJSONObject.getString("audioURL");
                        entity.readURL = articleJSONObject.getString("readURL");
                        entity.title = articleJSONObject.getString("title");

                        insaArticleEntities.add(entity);
                    }
                    dbHelper.bulkInsert(insaArticleEntities);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveAudioBibleDataToDB() {
        Log.d("lastSave", theLastSavedAudioBible + " selected bible path " + selectedBiblePath);

        if (theLastSavedAudioBible.equalsIgnoreCase(selectedBiblePath)) {
            Log.d("theRepetition", "we have saved this before");
        } else {
            Log.d("theAudio", "we are saving our audio bbibl3 now");
            AudioBibleDBHelper dbHelper = new AudioBibleDBHelper(HomeActivity.this);
            List<ChangedAudioPathEntity> listOfPaths = new ChangedAudioPathEntityDBHelper(this).read(null, "selected_bible_path = \"" +
                    selectedBiblePath + "\"", null, null);

            if (listOfPaths.isEmpty()) {
                try {
                    Log.d("thePath for AUDIO", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    theLastSavedAudioBible = selectedBiblePath;
                    File file = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(selectedBiblePath));
                    if (file.exists()) {
                        String audioBibleJsonData = CommonUtils.readFile(file);
                        JSONObject jsonObject = new JSONObject(audioBibleJsonData);
                        JSONObject audioJsonObject = jsonObject.getJSONObject("audioBible");
                        JSONArray jsonArray = audioJsonObject.names();
                        Log.d("selected bible", selectedBiblePath);
                        List<AudioBibleEntity> audioBibleEntities = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AudioBibleEntity entity = new AudioBibleEntity();
                            entity.audiobibleId = jsonArray.getString(i);
                            entity.bookName = selectedBiblePath;
                            entity.audio_id = String.valueOf(i);
                            entity.audiobibleurl = audioJsonObject.getString(jsonArray.getString(i));
                            Log.d("audios", entity.audiobibleurl);
                            audioBibleEntities.add(entity);
                        }
                        dbHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        dbHelper.bulkInsert(audioBibleEntities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String path = listOfPaths.get(0).newJsonFilePath;
                try {
                    Log.d("thePath for AUDIO1", CommonUtils.getRORBibleAudioBibleDataJSONFilePath(path));
                    theLastSavedAudioBible = selectedBiblePath;
                    File file = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(path));
                    if (file.exists()) {
                        String audioBibleJsonData = CommonUtils.readFile(file);
                        JSONObject jsonObject = new JSONObject(audioBibleJsonData);
                        JSONObject audioJsonObject = jsonObject.getJSONObject("audioBible");
                        JSONArray jsonArray = audioJsonObject.names();
                        Log.d("selected bible1", selectedBiblePath);
                        List<AudioBibleEntity> audioBibleEntities = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AudioBibleEntity entity = new AudioBibleEntity();
                            entity.audiobibleId = jsonArray.getString(i);
                            entity.bookName = selectedBiblePath;
                            entity.audio_id = String.valueOf(i);
                            String[] bookArray = audioJsonObject.getString(jsonArray.getString(i)).split("/");
                            String newBook = bookArray[2] + "/" + bookArray[3];
                            entity.audiobibleurl = path + "/" + newBook;
                            audioBibleEntities.add(entity);
                        }
                        dbHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        dbHelper.bulkInsert(audioBibleEntities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setSearchData() {
        try {
            File file = new File(CommonUtils.getRORBibleSearchDataJSONFilePath(selectedBiblePath));
            String searchJsonData = CommonUtils.readFile(file);
            JSONObject jsonObject = new JSONObject(searchJsonData);
            booksOfTheBibleArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("booksOfTheBible"));
            oldTestamentArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("oldTestament"));
            newTestamentArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("newTestament"));
            theLawArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("theLaw"));
            theProphetArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("theProphet"));
            wisdomArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("wisdom"));
            gospelArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("gospel"));
            epistlesArray = convertJSONArrayToStringArray(jsonObject.getJSONArray("epistles"));
        } catch (Exception e) {

        }
    }

}
